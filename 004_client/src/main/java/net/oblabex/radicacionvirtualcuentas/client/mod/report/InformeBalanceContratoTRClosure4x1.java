/*
 * Click handler that asks the owning InformeBalanceContratoTR to build the "balance_contrato"
 * Jasper report as a PDF for the record it was created with.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class InformeBalanceContratoTRClosure4x1 implements  ClickHandler{
	
	final Record rec;
	final InformeBalanceContratoTR parent;
	
	InformeBalanceContratoTRClosure4x1(InformeBalanceContratoTR parent, Record record) {
		this.parent = parent;
		this.rec = record;
	}
	public void onClick(final ClickEvent event) {
		// The record is final and set in the constructor, so each handler always reports the same
		// row.
		parent.jasperService(ConsultaGenerica.FormatJasper.PDF, "balance_contrato", rec);
		
	}

}
