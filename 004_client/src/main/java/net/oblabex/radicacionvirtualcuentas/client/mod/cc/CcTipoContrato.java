/*
 * Contract-type picker over TipoContratoDS. It has a description column and a 120-pixel
 * abbreviation column, sorts by descripcion, stores id_tipo_contrato and displays descripcion.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoContratoDS;

public class CcTipoContrato extends CcBasic {
	
	private TipoContratoDS consultaDS = TipoContratoDS.getInstance();
	
	public CcTipoContrato(){
		super(TipoContratoDS.Fields.id_tipo_contrato.toString(),"Tipo de Contrato");
		
		// A QUERY-typed singleton is bound directly; any other type falls back to the data source
		// from getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
	
		// obs holds descripcion, the same field used below for display and sorting.
		ListGridField obs = new ListGridField(TipoContratoDS.Fields.descripcion.toString(), "Descripción");
		
		ListGridField abreviatura = new ListGridField(TipoContratoDS.Fields.abreviatura.toString(), "Abreviatura", 120);

		
		setPickListFields(obs, abreviatura);
		setValueField(TipoContratoDS.Fields.id_tipo_contrato.toString());
		setDisplayField(TipoContratoDS.Fields.descripcion.toString());
		setSortField(TipoContratoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
