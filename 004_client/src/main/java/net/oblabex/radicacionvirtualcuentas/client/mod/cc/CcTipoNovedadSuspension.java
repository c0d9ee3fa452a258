/*
 * Builds a picker labelled as suspension reasons, fed by the shared TipoNovedadSuspensionDS
 * instance. It keeps id_tipo_novedad_suspension as the value and shows and sorts by the single
 * description column.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoNovedadSuspensionDS;

public class CcTipoNovedadSuspension extends CcBasic  {
	
	private TipoNovedadSuspensionDS consultaDS =  TipoNovedadSuspensionDS.getInstance();

	public CcTipoNovedadSuspension() {
		super(TipoNovedadSuspensionDS.Fields.id_tipo_novedad_suspension.toString(),"Motivo de Suspensión");
			
		// A QUERY-type data source is used as is; other types delegate to the source returned by
		// getConsultaDS().
		if(consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField descripcion = new ListGridField(TipoNovedadSuspensionDS.Fields.descripcion.toString());
		
		setPickListFields(descripcion);
		setValueField(TipoNovedadSuspensionDS.Fields.id_tipo_novedad_suspension.toString());
		setDisplayField(TipoNovedadSuspensionDS.Fields.descripcion.toString());
		setSortField(TipoNovedadSuspensionDS.Fields.descripcion.toString());
		
		
		setShowPickerIcon(true);
		// Pick list and field share the same 200-pixel width here.
		setPickListWidth(200);
		setWidth(200);
		setOnClickClear(true);
	}
	
}
