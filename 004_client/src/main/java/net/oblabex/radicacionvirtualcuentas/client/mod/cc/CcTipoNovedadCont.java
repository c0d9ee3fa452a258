/*
 * Builds a picker whose options come from the shared TipoNovedadContDS instance, with a single
 * description column. The selected option's id_tipo_novedad_cont is the stored value, while its
 * description is shown and also used for sorting.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoNovedadContDS;

public class CcTipoNovedadCont extends CcBasic  {
	
	private TipoNovedadContDS consultaDS =  TipoNovedadContDS.getInstance();
	
	/**
	 * Constructor de la clase sobre carga el constructor con dos parametros
	 */
	public CcTipoNovedadCont() {
		super(TipoNovedadContDS.Fields.id_tipo_novedad_cont.toString(),"Tipo Novedad");
			
		// When TYPE names QUERY the instance itself feeds the options; otherwise getConsultaDS()
		// supplies them.
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField descripcion = new ListGridField(TipoNovedadContDS.Fields.descripcion.toString());
		
		setPickListFields(descripcion);
		setValueField(TipoNovedadContDS.Fields.id_tipo_novedad_cont.toString());
		setDisplayField(TipoNovedadContDS.Fields.descripcion.toString());
		setSortField(TipoNovedadContDS.Fields.descripcion.toString());
		
		
		// The 300-pixel pick list is wider than the 200-pixel field, so descriptions have more
		// room while the list is open.
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(200);
		setOnClickClear(true);
	}
	
}
