/*
 * Click handler bound to one grid record. On click it reaches the owning
 * RadicarFormatoFinancieraTR through the list's radicar field and calls jasperService with the PDF
 * format, FormatoPagoContratistaDS's JASPER_NAME and the stored record.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class RadicarFormatoFinancieraTRClosure6x1 implements ClickHandler
{

	final Record rec;
	final RadicarFormatoFinancieraTRClosure6 lista;

	RadicarFormatoFinancieraTRClosure6x1(RadicarFormatoFinancieraTRClosure6 lista, Record rec)
	{

		this.lista = lista;
		this.rec = rec;
	}

	@Override
	public void onClick(ClickEvent event)
	{

		// The record is fixed at construction, so each handler always acts on the row it was built
		// for.
		this.lista.radicar.jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, this.rec);
	}

}
