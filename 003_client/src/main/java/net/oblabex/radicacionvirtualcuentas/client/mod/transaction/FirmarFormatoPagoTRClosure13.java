/*
 * Sets up each grid row's report button. It copies five identifying attributes from the row into a
 * new record, reads the payment start date and its year, and parses four fixed dates. All of these
 * go to a FirmarFormatoPagoTRClosure13x1 click handler, which runs only when the button is
 * pressed. The enclosing FirmarFormatoPagoTR is kept in tr and passed on through this closure.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import java.util.Date;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class FirmarFormatoPagoTRClosure13 implements
		JasperRecordComponent {
	final FirmarFormatoPagoTR tr;

	FirmarFormatoPagoTRClosure13(FirmarFormatoPagoTR tr) {
		this.tr = tr;
	}

	@Override
	public void jasperRecordConfiguration(ImgButton button,
			ConsultaGenerica.FormatJasper format, final Record record) {
		// A fresh record is built instead of passing the row, so the handler receives only the
		// five copied keys and not the whole row.
		final Record rec = new Record();
		rec.setAttribute(
				FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute(
				FormatoPagoContratistaDS.Fields.id_contratista
						.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString()));
		rec.setAttribute(
				FormatoPagoContratistaDS.Fields.id_contrato
						.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()));
		rec.setAttribute(
				FormatoPagoContratistaDS.Fields.numero_pago
						.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()));
		rec.setAttribute(
				FormatoPagoContratistaDS.Fields.id_numero_pago
						.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
		
		// Converts the year of fecha_ini_pago to an int; a payment starting on any day of 2019
		// gives anho 2019.
		final int anho = Integer.valueOf(DateToolSH
				.getYear(record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));
		
		// The four dates are parsed with the same DateToolSH helper the grid uses for record
		// dates. They are handed to the handler in reverse order: date3, date2, date1, date.
		final Date date = DateToolSH.invertFormat("2019-06-05");
		final Date date1 = DateToolSH.invertFormat("2019-07-18");
		final Date date2 = DateToolSH.invertFormat("2019-08-28");
		final Date date3 = DateToolSH.invertFormat("2019-12-31");

		final Date datepago = record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());

		button.addClickHandler(new FirmarFormatoPagoTRClosure13x1(this, anho, rec, date3, datepago, date2, date1, date));
	}
}
