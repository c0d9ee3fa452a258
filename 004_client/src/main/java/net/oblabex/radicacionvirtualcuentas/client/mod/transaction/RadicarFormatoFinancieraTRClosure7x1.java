/*
 * Click handler bound to one grid record that holds the owning RadicarFormatoFinancieraTR
 * directly. On click it calls jasperService with the PDF format, FormatoPagoContratistaDS's
 * JASPER_NAME and the stored record.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class RadicarFormatoFinancieraTRClosure7x1 implements ClickHandler
{

	final Record rec;
	final RadicarFormatoFinancieraTR radicar;

	RadicarFormatoFinancieraTRClosure7x1(RadicarFormatoFinancieraTR radicar, Record rec)
	{

		this.radicar = radicar;
		this.rec = rec;
	}

	@Override
	public void onClick(ClickEvent event)
	{

		// The record is fixed at construction, so each handler always reports on the row it was
		// built for.
		this.radicar.jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, this.rec);
	}

}
