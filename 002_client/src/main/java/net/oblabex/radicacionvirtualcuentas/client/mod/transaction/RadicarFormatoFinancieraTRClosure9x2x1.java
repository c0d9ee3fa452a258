/*
 * Handles the download click for one attachment row. It starts from the configured service_url,
 * adds the path file/list.json, the service extras and the parent transaction's filter values as
 * query parameters, then branches on the row's tipo_adjunto. Most codes append a funcionalidad and
 * the file name and open that URL in a new browser window. Codes 1 and 7 ask the transaction's
 * jasperService for a PDF instead. The codes compared are all distinct, so at most one branch runs
 * per click, and any other code does nothing.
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

class RadicarFormatoFinancieraTRClosure9x2x1 implements ClickHandler {
	/**
	 * The attachment row whose download button was clicked; its tipo_adjunto selects the branch.
	 */
	final Record finalRecord;
	/**
	 * Variable que contiene los datos del padre
	 */
	final RadicarFormatoFinancieraTRClosure9x2 owner;

	/**
	 * Constructor
	 * 
	 * @param owner objeto padre
	 * @param record registro del adjunto
	 */
	RadicarFormatoFinancieraTRClosure9x2x1(RadicarFormatoFinancieraTRClosure9x2 owner,
			Record record) {
		this.owner = owner;
		this.finalRecord = record;
	}

	public void onClick(ClickEvent event) {
		// Obtener la url del servicio.
		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// Obtener los datos del formulario.
		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(owner.wm.tr.getFilterForm(),
						owner.wm.tr.filterFechas());
		// Each filter attribute is appended as &name=value, in the order getAttributes returns
		// them.
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// Code 0 opens the stored file with funcionalidad adjuntos and the row's nombre_adjunto.
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("0")) {
			url += "&funcionalidad=adjuntos"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}

		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("1")) {

			// The report name begins with today's date, as formatted by DateToolSH.
			String fecha = DateToolSH.formatDate(new Date());
			String rad = owner.wm.tr.numero_rad_text;

			// A missing radicado becomes an empty string; otherwise the concatenation below would
			// insert the text "null".
			if (rad == null) {
				rad = "";
			}

			String num = owner.wm.tr.numero_pago_text;
			String ct = owner.wm.tr.num_contrato_txt;
			String cc = owner.wm.tr.num_doc_txt;
			String ter = owner.wm.tr.razon_social_txt;
			// The company name is made lowercase and spaces become underscores, with one pass
			// collapsing doubled underscores. For example "A  B" becomes "a  b", then "a__b", then
			// "a_b".
			ter = ter.toLowerCase();
			ter = ter.replace(" ", "_");
			ter = ter.replace("__", "_");

			// Example with rad "12", num "3", ct "45", cc "678" and ter "a_b": the name is the
			// date followed by _RVC12_informe_actividades_pago_3_ct_45_CC678_a_b.
			finalRecord.setAttribute(
					"nombre_reporte",
					fecha + 
					"_RVC"
							+ rad
							+ "_informe_actividades_pago_" 
							+ num
							+ "_ct_" 
							+ ct
							+ "_CC" 
							+ cc
							+ "_"
							+ ter);

			// compareTo(...) < 0 means the cut-off is earlier than the creation date. A creation
			// date after 2020-01-30 picks informe_actividades_2020_1. A date after 2019-04-11, up
			// to and including 2020-01-30, picks informe_actividades_2019. Any earlier date,
			// including 2019-04-11 itself, picks informe_actividades.
			Date date1 = DateToolSH.invertFormat("2019-04-11");
			Date date2 = DateToolSH.invertFormat("2020-01-30");
			Date dateformato = owner.fechaCreacionFormatoPago;
			
			// Se elige el formato según la fecha de creación del formato de pago
			if (date2.compareTo(dateformato) < 0) {
				owner.wm.tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
						"informe_actividades_2020_1",
						finalRecord);
			}else {
				if (date1.compareTo(dateformato) < 0) {
					owner.wm.tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"informe_actividades_2019",
							finalRecord);
				} else {
					owner.wm.tr.jasperService(ConsultaGenerica.FormatJasper.PDF,
							"informe_actividades",
							finalRecord);
				}				
			}
		
		}

		// Codes 3, 4, 5, 6, 8, 9 and 10 follow the code 0 pattern, each with its own funcionalidad
		// value. The url string is extended in place, which works because only one code can match
		// on a given click.
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("3")) {
			url += "&funcionalidad=adj_declaracion"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
		
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("4")) {
			url += "&funcionalidad=adj_actividades"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
		
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("5")) {
			url += "&funcionalidad=adj_contratistas"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
		
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("6")) {
			url += "&funcionalidad=adj_novedad"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
		
		// Orden de pago
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()).equals("7")) {
			finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
			// Code 7 builds the orden_pago_tesoreria PDF from the row itself, and the URL built
			// above is not used.
			owner.wm.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
		}

		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("8")) {
			url += "&funcionalidad=acta_inicio"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
		
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("9")) {
			url += "&funcionalidad=formato_pago_adj"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
		
		if (finalRecord
				.getAttributeAsString(
						AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())
				.equals("10")) {
			url += "&funcionalidad=documento_soporte"
					+ "&file_name="
					+ finalRecord.getAttributeAsString(
							AdjuntosFormatoPagoDS.Fields.nombre_adjunto
									.toString());
			Window.open(url, "", "");
		}
	}

}
