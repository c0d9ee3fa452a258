/*
 * Attaches a click handler to each row's PDF button that asks the transaction for a payment-format
 * report, choosing the report template from the row's payment start date. The row's identifiers
 * are copied into a new Record when the button is configured. A later click sends that copy, not
 * the live row.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class FirmarFormatoPagoSupTRClosure13 implements JasperRecordComponent {

	final FirmarFormatoPagoSupTR tr;
	
	FirmarFormatoPagoSupTRClosure13(FirmarFormatoPagoSupTR tr) {
		this.tr = tr;
	}

	public void jasperRecordConfiguration(ImgButton imgButton, ConsultaGenerica.FormatJasper format, Record record) {
		// Holds only the five key fields the report is sent. It is built once per button, and
		// because it and the dates are final, the click handler reads these captured values.
		final Record rec = new Record();
		
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
		// Year of fecha_ini_pago as an int. Any year before 2018 takes the data source's default
		// JASPER_NAME template, whatever the threshold dates say.
		final int anho = Integer.valueOf(
				DateToolSH.getYear(record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));
		final Date date1 = DateToolSH.invertFormat("2019-06-05");
		final Date date2 = DateToolSH.invertFormat("2019-07-18");
		final Date date3 = DateToolSH.invertFormat("2019-08-28");
		final Date date4 = DateToolSH.invertFormat("2019-12-31");
		final Date datepago = record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
		
		// the report template depends on the payment start date
		imgButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {

				// Thresholds are tested from latest to earliest, so a date lands in the first
				// range it exceeds. compareTo < 0 means datepago is strictly later, so a date
				// equal to a threshold falls to the older template. Example: a 2019 date between
				// those built from "2019-07-18" and "2019-08-28" fails the date4 and date3 tests,
				// passes date2, and gets formato_pago_contratista2019_3.
				if (anho < 2018) {
					tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
				} else if (date4.compareTo(datepago) < 0) {
					tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"formato_pago_contratista_2020_1", rec);
				} else if (date3.compareTo(datepago) < 0) {
					tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"formato_pago_contratista2019_4", rec);
				} else if (date2.compareTo(datepago) < 0) {
					tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"formato_pago_contratista2019_3", rec);
				} else if (date1.compareTo(datepago) < 0) {
					tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"formato_pago_contratista2019_2", rec);
				} else {
					tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"formato_pago_contratista2019", rec);
				}

			}
		});
	}
}
