/*
 * Configures each grid row's report button: it builds a parameter record with the row's
 * id_formato_pago and a generated file name, then on click opens a PDF whose template depends on
 * the row's fecha_creacion.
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

class FormatoActividadesTRClosure6 implements JasperRecordComponent {
	final FormatoActividadesTR formato;

	FormatoActividadesTRClosure6(FormatoActividadesTR formato) {
		this.formato = formato;
	}

	@Override
	public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
		// Captured for the click handler, which reads fecha_creacion only when the button is
		// clicked.
		final Record finalRecord = record;
		final Record rec = new Record();
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
				record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));

		String fecha = DateToolSH.formatDate(new Date());
		String rad = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_radicado.toString());
		if (rad == null) {
			rad = "";
		}
		String num = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString());
		String ct = record.getAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString());
		String cc = record.getAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString());
		String ter = record.getAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString());
		// File-name example: razon_social "Alfa  Beta" becomes "alfa__beta" after lowercasing and
		// space replacement, then "alfa_beta"; a null numero_radicado yields
		// "..._RVC_informe_actividades_pago_...".
		ter = ter.toLowerCase();
		ter = ter.replace(" ", "_");
		ter = ter.replace("__", "_");
			
		rec.setAttribute("nombre_reporte", fecha + "_" +"RVC" + rad + "_" + "informe_actividades_pago_" + num + "_" + "ct_" + ct + "_" + "CC" + cc + "_" + ter);

		button.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// La plantilla del informe depende de la fecha de creacion del formato.
				Date date1= DateToolSH.invertFormat("2019-04-11");
				Date date2= DateToolSH.invertFormat("2020-01-30");
				Date dateformato=DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
				// compareTo below zero means the cutoff is strictly before the creation date:
				// formats after the later cutoff get the 2020_1 template, those after the earlier
				// cutoff up to and including the later one get the 2019 template, and the rest the
				// base template.
				if (date2.compareTo(dateformato) < 0) {
					FormatoActividadesTR.abrirReporte(formato, ConsultaGenerica.FormatJasper.PDF,
							"informe_actividades_2020_1", rec);
				}else if(date1.compareTo(dateformato) < 0) {
					formato.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", rec);
				}
				else {
					formato.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", rec);
				}
			}
		});
	}
}
