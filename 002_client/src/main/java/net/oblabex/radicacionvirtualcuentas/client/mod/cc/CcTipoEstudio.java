/*
 * Builds a picker for study levels from TipoEstudioDS, storing the id and showing, displaying and
 * sorting by the description.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoEstudioDS;

public class CcTipoEstudio extends CcBasic {
	
	private TipoEstudioDS consultaDS = TipoEstudioDS.getInstance();
	
	public CcTipoEstudio () {
		super(TipoEstudioDS.Fields.id_tipo_estudio.toString(), "Nivel de Estudio");

		// A QUERY-type data source is bound directly; otherwise the one from getConsultaDS is
		// used.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
			this.setOptionDataSource(consultaDS);
		else
			this.setOptionDataSource(consultaDS.getConsultaDS());
		
		ListGridField f1 =  new ListGridField(TipoEstudioDS.Fields.descripcion.toString());
		
		this.setPickListFields(f1);
		// Only the id is stored; the description is both the visible text and the sort key.
		this.setValueField(TipoEstudioDS.Fields.id_tipo_estudio.toString());
		this.setDisplayField(TipoEstudioDS.Fields.descripcion.toString());
		this.setSortField(TipoEstudioDS.Fields.descripcion.toString());

		this.setShowPickerIcon(true);
		this.setPickListWidth(300);
		this.setWidth(300);
		
		this.setOnClickClear(true);
	}	
}
