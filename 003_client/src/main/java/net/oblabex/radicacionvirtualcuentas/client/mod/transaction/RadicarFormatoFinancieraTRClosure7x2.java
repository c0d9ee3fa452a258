/*
 * Attaches a click action to the download button of one attachment row and picks how to get the
 * file from the row's tipo_adjunto. For file-type attachments it opens a new browser window on the
 * service's file/list.json endpoint, passing the screen's filter dates and the encoded attachment
 * name as query parameters. For report-type attachments it generates a PDF through the screen's
 * jasperService instead. fechaCreacion is fixed at construction and selects the activities-report
 * template.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

@SuppressWarnings("rawtypes")
class RadicarFormatoFinancieraTRClosure7x2 implements JasperRecordComponent {
	
	final Date fechaCreacion;
	final RadicarFormatoFinancieraTRClosure7 owner;
	
	RadicarFormatoFinancieraTRClosure7x2(RadicarFormatoFinancieraTRClosure7 owner, Date fechaCreacion) {
		this.owner = owner;
		this.fechaCreacion = fechaCreacion;
	}
	
	@Override
	public void jasperRecordConfiguration(ImgButton imgButton, FormatJasper format, Record record) {
		// The record is held in a final local so the click handler, which runs later, can read it.
		final Record finalRecord = record;

		imgButton.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// The base URL is the service_url application property, then file/list.json, then
				// the extra parameters from getAdicionalesSF; each criteria attribute is then
				// appended as an ampersand and name=value.
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
						+ "file/list.json"
						+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

				// The dates come from the screen's filter form through owner.tr, so the link
				// reflects whatever dates are set there when the button is clicked.
				Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
						owner.tr.getFilterForm(), owner.tr.filterFechas());
				for (String name : cri.getAttributes()) {
					url += "&" + name + "=" + cri.getAttribute(name);
				}

				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
					// File types 0, 3, 4, 5, 6 and 8 differ only in the funcionalidad value; the
					// file name is query-encoded, and String.valueOf turns a missing name into the
					// text null.
					url += "&funcionalidad=adjuntos" + "&file_name="
							+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())));
					Window.open(url, "", "");
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
					// El informe de actividades depende de la fecha de creación del formato
					Date date1 = DateToolSH.invertFormat("2019-04-11");
					Date date2 = DateToolSH.invertFormat("2020-01-30");
					Date dateformato = fechaCreacion;

					// If fechaCreacion is later than the second cutoff, informe_actividades_2020_1
					// is used; if it is later than the first cutoff but not the second,
					// informe_actividades_2019; otherwise, including a date equal to a cutoff,
					// informe_actividades. A null fechaCreacion makes compareTo throw.
					if (date2.compareTo(dateformato) < 0)
						owner.tr.jasperService(FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
					else if (date1.compareTo(dateformato) < 0)
						owner.tr.jasperService(FormatJasper.PDF, "informe_actividades_2019", finalRecord);
					else
						owner.tr.jasperService(FormatJasper.PDF, "informe_actividades", finalRecord);
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
					url += "&funcionalidad=adj_declaracion" + "&file_name="
							+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())));
					Window.open(url, "", "");
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
					url += "&funcionalidad=adj_actividades" + "&file_name="
							+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())));
					Window.open(url, "", "");
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
					url += "&funcionalidad=adj_contratistas" + "&file_name="
							+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())));
					Window.open(url, "", "");
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
					url += "&funcionalidad=adj_novedad" + "&file_name="
							+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())));
					Window.open(url, "", "");
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {
					// Type 7 builds the orden_pago_tesoreria PDF from the row itself, after
					// setting id_pago_obl again to its own string value.
					finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
					owner.tr.jasperService(FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
				}
				if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
					url += "&funcionalidad=acta_inicio" + "&file_name="
							+ URL.encodeQueryString(String.valueOf(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())));
					Window.open(url, "", "");
				}
			}
		});
	}

}
