/*
 * Builds a contractor picker whose list shows document number and name. The field stores
 * id_contratista and displays the completo field, which is not one of the list columns.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;

public class CcContratista extends CcBasic {

	private ContratistaDS consultaDS = ContratistaDS.getInstance();
	
	public CcContratista() {
		
		super(ContratistaDS.Fields.id_contratista.toString(),"Contratista");
		
	    if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(consultaDS);
        else
        	setOptionDataSource(consultaDS.getConsultaDS());
	    
	    // The 80-wide, right-aligned document column and the name column share the 400-wide pick
	    // list; the name column has no fixed width.
	    ListGridField num_doc = new ListGridField(ContratistaDS.Fields.num_doc.toString(),"Documento",80);
	    num_doc.setAlign(Alignment.RIGHT);
	    ListGridField razon_soc = new ListGridField(ContratistaDS.Fields.razon_social.toString(),"Nombre");
	    
        setPickListFields(num_doc,razon_soc);		
	
        setValueField(ContratistaDS.Fields.id_contratista.toString());
        setDisplayField(ContratistaDS.Fields.completo.toString());
        
        // Entries sort by document number, not by the displayed name.
        setSortField(ContratistaDS.Fields.num_doc.toString());
        setShowPickerIcon(false);
        setPickListWidth(400);
        setWidth(300);
        setOnClickClear(true);
        
	}
}
