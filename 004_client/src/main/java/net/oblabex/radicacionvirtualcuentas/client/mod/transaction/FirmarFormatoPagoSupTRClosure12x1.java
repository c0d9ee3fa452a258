/*
 * Click handler that asks the owning transaction screen, reached through the grid's tr field, for
 * a PDF Jasper report. The report is named by FormatoPagoContratistaDS and built for the one
 * record given at construction.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class FirmarFormatoPagoSupTRClosure12x1 implements ClickHandler {
	final FirmarFormatoPagoSupTRClosure12 grid;
	/**
	 * Row captured when the handler was built; every click reports on this same record.
	 */
	final Record rec;

	/**
	 * 
	 * @param grid
	 * @param rec
	 */
	FirmarFormatoPagoSupTRClosure12x1(FirmarFormatoPagoSupTRClosure12 grid,Record rec) {
		this.grid=grid;
		this.rec = rec;

	}

	public void onClick(ClickEvent event) {

		grid.tr.jasperService(
				ConsultaGenerica.FormatJasper.PDF,
				FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);

	}
}
