/*
 * Builds a picker for operation centers that keeps id_cen_op as the stored value. It shows and
 * sorts by descr_cen_op, the only column in its list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.ingreso.CentroOperacionDS;

public class CcCentroOperacion extends CcBasic {

	private CentroOperacionDS consultaDS = CentroOperacionDS.getInstance();
	
	public CcCentroOperacion() {
	
		super(CentroOperacionDS.Fields.id_cen_op.toString(),"Centro Operaciones");
		
	    // A QUERY-type data source is bound as is; any other type is swapped for the query source
	    // returned by getConsultaDS().
	    if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(consultaDS);
        else
        	setOptionDataSource(consultaDS.getConsultaDS());
	    
        ListGridField car = new ListGridField(CentroOperacionDS.Fields.descr_cen_op.toString());
        setPickListFields(car);		
	
        setValueField(CentroOperacionDS.Fields.id_cen_op.toString());
        setDisplayField(CentroOperacionDS.Fields.descr_cen_op.toString());
        
        setSortField(CentroOperacionDS.Fields.descr_cen_op.toString());
        setShowPickerIcon(true);
        setPickListWidth(300);
        setWidth(300);
        setOnClickClear(true);
        
	}
}
