/*
 * Configures a picker for budget items drawn from the RubroRpsDS instance, storing id_rubro_rps_v
 * and showing the rubro code. Five pick list columns are built, with description given no width so
 * it takes the remaining room in the 650-pixel list. The sgr column is rendered as a boolean.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RubroRpsDS;

public class CcRubroRps extends CcBasic {
	private RubroRpsDS rpsDS= RubroRpsDS.getInstance(); 
public CcRubroRps() {
	super(RubroRpsDS.Fields.id_rubro_rps_v.toString(), "Rubro Presupuestal");
	// Either branch passes the instance itself, so the type check does not change which data
	// source is used.
	if (rpsDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
		setOptionDataSource(rpsDS);
	} else {
		setOptionDataSource(rpsDS);
	}
	
	ListGridField rubro= new ListGridField(RubroRpsDS.Fields.rubro.toString(), "Codigo", 200);
	ListGridField descripcion= new ListGridField(RubroRpsDS.Fields.descripcion.toString(),  "Descripción");
	ListGridField abreviatura= new ListGridField(RubroRpsDS.Fields.abreviatura.toString(),  "Tipo Rec.", 60);
	ListGridField codigo_rec= new ListGridField(RubroRpsDS.Fields.codigo_rec.toString(),  "Codigo Rec.", 70);
	ListGridField sgr= new ListGridField(RubroRpsDS.Fields.sgr.toString(), "SGR", 50);
	rubro.setAlign(Alignment.LEFT);
	descripcion.setAlign(Alignment.LEFT);
	abreviatura.setAlign(Alignment.CENTER);
	codigo_rec.setAlign(Alignment.CENTER);
	sgr.setAlign(Alignment.CENTER);
	 // Typing sgr as BOOLEAN makes the grid render its value as a true/false image instead of raw
	 // text.
	 sgr.setType(ListGridFieldType.BOOLEAN);
	setPickListFields(new ListGridField[] {rubro, descripcion,abreviatura,codigo_rec,sgr});

	// The stored value is the id, while display uses rubro, so the box shows the code but submits
	// the id.
	setValueField(RubroRpsDS.Fields.id_rubro_rps_v.toString());
	setDisplayField(RubroRpsDS.Fields.rubro.toString());

	setPickListWidth(650);
	setWidth(300);
	setOnClickClear(true);
}

}
