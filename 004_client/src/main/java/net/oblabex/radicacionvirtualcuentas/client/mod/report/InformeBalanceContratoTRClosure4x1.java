package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;

class InformeBalanceContratoTRClosure4x1 implements  ClickHandler{
	
	final Record rec;
	final InformeBalanceContratoTR$4 parent;
	
	InformeBalanceContratoTRClosure4x1(InformeBalanceContratoTR$4 parent, Record record) {
		this.parent = parent;
		this.rec = record;
	}
	public void onClick(final ClickEvent event) {
		InformeBalanceContratoTR._access$300(parent.this$0, ConsultaGenerica.FormatJasper.PDF, "balance_contrato", rec);
		
	}

}
