/*
 * Builds a picker for retention procedure types from TipoProcedReteDS. The list shows abbreviation
 * and description, stores the id and displays the description.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoProcedReteDS;

public class CcTipoProcedRete extends CcBasic {
	
	private TipoProcedReteDS consultaDS = TipoProcedReteDS.getInstance();
	
	public CcTipoProcedRete () {
		super(TipoProcedReteDS.Fields.id_tipo_proced_rete.toString(), "Tipo Procedimiento Retención");

		// A QUERY-type data source is bound directly; otherwise the source from getConsultaDS is
		// used.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			this.setOptionDataSource(consultaDS);
		else
			this.setOptionDataSource(consultaDS.getConsultaDS());
		
		// The abbreviation column is fixed at 80 pixels; the description column takes the
		// remaining pick-list width.
		ListGridField f1 =  new ListGridField(TipoProcedReteDS.Fields.abreviatura.toString(), 80);
		ListGridField f2 =  new ListGridField(TipoProcedReteDS.Fields.descripcion.toString());
		
		this.setPickListFields(f1, f2);
		this.setValueField(TipoProcedReteDS.Fields.id_tipo_proced_rete.toString());
		this.setDisplayField(TipoProcedReteDS.Fields.descripcion.toString());
		// Options are ordered by abbreviation even though the closed field shows the description.
		this.setSortField(TipoProcedReteDS.Fields.abreviatura.toString());

		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
		
		this.setOnClickClear(true);
	}	
}
