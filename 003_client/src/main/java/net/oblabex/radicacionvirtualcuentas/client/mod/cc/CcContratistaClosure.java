/*
 * Cell formatter that ignores the cell value and labels each row from its tipo_recurso attribute.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;

class CcContratistaClosure implements CellFormatter {
	
	final private CcContratista ccContratista;
	
	CcContratistaClosure(CcContratista ccContratista) {
		this.ccContratista = ccContratista;
	}

    public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
     // Only a value of exactly 1 yields SGR; any other value, such as 0 or 2, yields ANM.
     if (record.getAttributeAsInt(ContratistaDS.Fields.tipo_recurso.toString()) == 1) {
       return "SGR";
     } 
     else { 
       return "ANM";
     }
    }
}
