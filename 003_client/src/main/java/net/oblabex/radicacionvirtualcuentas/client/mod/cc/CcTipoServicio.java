/*
 * Builds a service type picker that stores id_tipo_servicio and shows, lists and sorts by
 * descripcion. It chooses between the QUERY source and its getConsultaDS() source by type.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoServicioDS;

public class CcTipoServicio extends CcBasic {
	
	private TipoServicioDS consultaDS = TipoServicioDS.getInstance();
	
	public CcTipoServicio() {
		
		super(TipoServicioDS.Fields.id_tipo_servicio.toString(),"Tipo Servicio");
		
	    if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(consultaDS);
        else
        	setOptionDataSource(consultaDS.getConsultaDS());
	    
		// The single column carries the header Descripción; the 300-wide pick list set below is
		// wider than the 200-wide field.
		ListGridField descripcion = new ListGridField(TipoServicioDS.Fields.descripcion.toString(),"Descripción");

        setPickListFields(descripcion);		
	
        setValueField(TipoServicioDS.Fields.id_tipo_servicio.toString());
        setDisplayField(TipoServicioDS.Fields.descripcion.toString());
        
        setSortField(TipoServicioDS.Fields.descripcion.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(200);
        setOnClickClear(true);
        
	}

}
