/*
 * Builds a picker for dependent-condition types, bound to the TipoCondicDependDS instance or the
 * query source it supplies. Each option shows order, abbreviation and status, plus two hidden
 * columns. The item stores the id, displays the abbreviation and sorts by order.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS;

public class CcTipoCondicDepend extends CcBasic {
	
	/**
	 * Instance returned by getInstance, read in the constructor to choose which data source feeds
	 * the options.
	 */
	private TipoCondicDependDS consultaDS = TipoCondicDependDS.getInstance();
	
	public CcTipoCondicDepend () {
		super(TipoCondicDependDS.Fields.id_tipo_condic_depend.toString(), "Tipo Condición Dependientes");

		// A data source whose TYPE is QUERY is bound as is; any other type is swapped for the
		// source returned by getConsultaDS.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			this.setOptionDataSource(consultaDS);
		else
			this.setOptionDataSource(consultaDS.getConsultaDS());
		
		ListGridField f1 =  new ListGridField(TipoCondicDependDS.Fields.orden.toString(), "Orden", 60);
		f1.setAlign(Alignment.CENTER);
		ListGridField f2 =  new ListGridField(TipoCondicDependDS.Fields.abreviatura.toString(), 	"Descripción");
		ListGridField f3 =  new ListGridField(TipoCondicDependDS.Fields.estado.toString(), 			"Estado", 80);
		ListGridField f4 =  new ListGridField(TipoCondicDependDS.Fields.observaciones_soporte.toString(), 	"Observacion");
		ListGridField f5 =  new ListGridField(TipoCondicDependDS.Fields.aplica_soporte.toString(), 	"Aplic. Sop.");
		// Observation and support-applies columns stay in the pick list but are not displayed.
		f4.setHidden(true);
		f5.setHidden(true);

		this.setPickListFields(f1, f2, f3, f4, f5);
		// The stored value is the id, while the user sees the abbreviation; sorting uses the orden
		// field, so options follow that order, not alphabetical text.
		this.setValueField(TipoCondicDependDS.Fields.id_tipo_condic_depend.toString());
		this.setDisplayField(TipoCondicDependDS.Fields.abreviatura.toString());
		this.setSortField(TipoCondicDependDS.Fields.orden.toString());

		this.setShowPickerIcon(true);
		this.setPickListWidth(400);
		this.setWidth(300);
		
		this.setOnClickClear(true);
	}
}
