/*
 * Handles a click on one attachment row's download button by branching on the row's tipo_adjunto
 * code. Stored files open in a new browser window through the service's file/list.json URL, which
 * carries the screen's filter criteria, a funcionalidad value and the file name. Codes 1 and 7
 * instead ask the radicacion screen's jasperService for a generated PDF report. Report naming and
 * template choice read the radicacion fields that RadicarFormatoFinancieraTRClosure9 fills from
 * the selected payment format, so that modal body must be built before any click.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

class DescargarAdjuntosClick implements ClickHandler {
	
	final DescargarAdjuntosJasper jasper;
	final Record finalRecord;
	
	DescargarAdjuntosClick(DescargarAdjuntosJasper jasper, Record finalRecord) {
		this.jasper = jasper;
		this.finalRecord = finalRecord;
	}

	@Override
	public void onClick(ClickEvent event) {
		// The base URL is the configured service_url plus file/list.json and the extra parameters
		// from ServicesPropertiesHandler; it is built even for the report codes 1 and 7, which
		// never use it.
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
				.getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(jasper.modal.radicacion.getFilterForm(), jasper.modal.radicacion.filterFechas());

		// Each criteria attribute becomes an &name=value pair, so the file request carries the
		// same filter and date values as the main screen.
		for (String s : cri.getAttributes()) {
			url = url + "&" + s + "=" + cri.getAttribute(s);
		}

		// The branches are separate tests on the same code, so at most one fires and a code with
		// no branch does nothing; codes 0, 3, 4, 5, 6, 8, 9 and 10 differ only in the
		// funcionalidad value sent with the file name.
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
			url = url + "&funcionalidad=adjuntos&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
			String fecha =  DateToolSH.formatDate(new Date());
			String rad = jasper.modal.radicacion.numero_rad_text;
			// A missing radicado number becomes empty, so the name reads _RVC_informe rather than
			// containing null.
			if (rad == null) { rad = "";	}
			String num = jasper.modal.radicacion.numero_pago_text;
			String ct = jasper.modal.radicacion.num_contrato_txt;
			String cc = jasper.modal.radicacion.num_doc_txt;
			String ter = jasper.modal.radicacion.razon_social_txt;
			
			// The business name is lowercased, spaces become underscores, and one pass collapses
			// double underscores; for example "Acme  Ltda" becomes "acme__ltda" and then
			// "acme_ltda".
			ter = ter.toLowerCase();
			ter = ter.replace(" ", "_");
			ter = ter.replace("__", "_");

			// The report name joins today's date, radicado, payment number, contract, document
			// number and name, for example
			// <fecha>_RVC12_informe_actividades_pago_3_ct_45_CC678_acme_ltda.
			finalRecord.setAttribute("nombre_reporte",
					fecha + "_RVC" + rad + "_informe_actividades_pago_"
							+ num + "_ct_" + ct + "_CC" + cc + "_" + ter);

			// Two fixed cutoffs split formats into three template periods. A compareTo result
			// below zero means the cutoff is strictly earlier than the format's creation date, so
			// a format created on a cutoff day falls into the older period.
			Date date1 = DateToolSH.invertFormat("2019-04-11");
			Date date2 = DateToolSH.invertFormat("2020-01-30");

			Date dateformato = jasper.fecha_creacion_formato_pago;

			// La plantilla del informe depende de la fecha de creación del formato de pago
			if (date2.compareTo(dateformato) < 0) {
				jasper.modal.radicacion.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
			} else if (date1.compareTo(dateformato) < 0) {
				jasper.modal.radicacion.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
			} else {
				jasper.modal.radicacion.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
			}
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
			url = url + "&funcionalidad=adj_declaracion&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
			url = url + "&funcionalidad=adj_actividades&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
			url = url + "&funcionalidad=adj_contratistas&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
			url = url + "&funcionalidad=adj_novedad&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {
			// id_pago_obl is written back in its string form before the record is sent as the
			// parameters of the orden_pago_tesoreria report.
			finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
			jasper.modal.radicacion.jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
			url = url + "&funcionalidad=acta_inicio&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "9") {
			url = url + "&funcionalidad=formato_pago_adj&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "10") {
			url = url + "&funcionalidad=documento_soporte&file_name="
					+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}  
	}
}
