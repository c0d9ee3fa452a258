/*
 * Builds a state picker over RvpsEstadoDS that stores the id and uses descripcion as both the list
 * column and the display text. It binds the QUERY source directly or uses its getConsultaDS()
 * source, depending on the data source type.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RvpsEstadoDS;

public class CcEstado extends CcBasic {
	
	private RvpsEstadoDS consultaDS = RvpsEstadoDS.getInstance();
	
	public CcEstado() {
		
		super(RvpsEstadoDS.Fields.id.toString(),"Estado");
		
	    if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(consultaDS);
        else
        	setOptionDataSource(consultaDS.getConsultaDS());
	    
        ListGridField car = new ListGridField(RvpsEstadoDS.Fields.descripcion.toString());
        setPickListFields(car);		
	
        setValueField(RvpsEstadoDS.Fields.id.toString());
        setDisplayField(RvpsEstadoDS.Fields.descripcion.toString());
        
        // Sorting by id rather than by descripcion keeps the list in id order while the user sees
        // only the descriptions.
        setSortField(RvpsEstadoDS.Fields.id.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
        
	}

}
