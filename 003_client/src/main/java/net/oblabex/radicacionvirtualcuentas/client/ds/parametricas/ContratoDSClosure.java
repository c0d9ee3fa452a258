/*
 * Shows a grid cell as the record's rp_detalles text, or as an empty string when that is absent.
 * It also carries the ContratoDS whose form items the contract callbacks reach.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

class ContratoDSClosure implements CellFormatter{
	final ContratoDS ds;
	ContratoDSClosure(ContratoDS ds){
		this.ds = ds;
	}
	public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
		String a = "";
		if(record.getAttributeAsString(ContratoDS.Fields.rp_detalles.toString()) != null)
			a = record.getAttributeAsString(ContratoDS.Fields.rp_detalles.toString());
		return "" + a;
	}
}
