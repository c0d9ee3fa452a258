/*
 * Picker for dependent-condition types over TipoCondicDependDS, ordered by orden, storing
 * id_tipo_condic_depend and displaying abreviatura. Its pick list shows order and abbreviation
 * columns and also carries two hidden columns, observaciones_soporte and aplica_soporte.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS;

public class CcTipoCondicDepend extends CcBasic {
	
	private TipoCondicDependDS consultaDS = TipoCondicDependDS.getInstance();
	
	public CcTipoCondicDepend(){
		super(TipoCondicDependDS.Fields.id_tipo_condic_depend.toString(),"Tipo Condición Dependientes");
		
		// The singleton is bound only when its TYPE text equals QUERY; any other type is replaced
		// by getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField orden  = new ListGridField(TipoCondicDependDS.Fields.orden.toString(), "Orden", 60);
		orden.setAlign(Alignment.CENTER);

		ListGridField abreviatura = new ListGridField(TipoCondicDependDS.Fields.abreviatura.toString(), "Descripción");
		
		ListGridField obs = new ListGridField(TipoCondicDependDS.Fields.observaciones_soporte.toString(), "Observacion");
		
		ListGridField aplica_sop = new ListGridField(TipoCondicDependDS.Fields.aplica_soporte.toString(), "Observacion");

		// Both fields stay in the pick-list field list but are hidden, so they take no column
		// space in the 300-pixel list.
		obs.setHidden(true);
		aplica_sop.setHidden(true);
		
		setPickListFields(orden, abreviatura, obs, aplica_sop);
		setValueField(TipoCondicDependDS.Fields.id_tipo_condic_depend.toString());
		setDisplayField(TipoCondicDependDS.Fields.abreviatura.toString());
		// Sorting by orden keeps the list in the order column's sequence rather than alphabetical
		// by description.
		setSortField(TipoCondicDependDS.Fields.orden.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
