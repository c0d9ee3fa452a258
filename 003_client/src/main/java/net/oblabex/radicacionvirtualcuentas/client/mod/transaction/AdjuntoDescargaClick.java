/*
 * Click handler for one attachment row's download button. It builds a file-list URL from the
 * service base URL plus the current filter form's criteria, then acts on the row's tipo_adjunto
 * code. Codes 0, 3, 4, 5 and 8 open that URL in a new browser window, adding a funcionalidad value
 * and the attachment's file name. Codes 1 and 7 instead ask the transaction screen, reached
 * through config.modal.clickHandler.owner.tr, to render a PDF report. The record and config are
 * fixed at construction, one handler per row.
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
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

class AdjuntoDescargaClick implements ClickHandler
{
	/**
	 * Supplies the path back to the transaction screen and the payment format's creation date,
	 * which picks the report template.
	 */
	final AdjuntoJasperConfig config;
	final Record finalRecord;

	AdjuntoDescargaClick(AdjuntoJasperConfig o, Record record)
	{
		super();
		this.config = o;
		this.finalRecord = record;
	}

	public void onClick(ClickEvent event)
	{

		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
					+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(config.modal.clickHandler.owner.tr.getFilterForm(),
					config.modal.clickHandler.owner.tr.filterFechas());
		// Each filter criterion is appended as an extra query parameter, so the download request
		// carries the same filter the screen is showing.
		for (String s : cri.getAttributes())
		{
			url = url + "&" + s + "=" + (cri.getAttribute(s));
		}
		// Cada tipo de adjunto se descarga como archivo o se genera como reporte
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0")

		{
			// The plain-file branches differ only in the funcionalidad value sent with the file
			// name. Each check is a separate if, and a code with no branch, such as 2 or 6, leaves
			// the click without effect.
			url = url + "&funcionalidad=adjuntos" + "&file_name="
						+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

			Window.open(url, "", "");
		}
		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1")
		{

			// Picks the activity report template by the payment format's creation date. A date
			// strictly after the later cutoff selects the _2020_1 template, and one after only the
			// earlier cutoff selects _2019. Any other date, including one equal to a cutoff, gets
			// the base template.
			Date date1 = DateToolSH.invertFormat("2019-04-11");
			Date date2 = DateToolSH.invertFormat("2020-01-30");
			// fechaCreacionFormatoPago must be non-null, since compareTo is called with it and
			// dereferences it.
			Date dateformato = config.fechaCreacionFormatoPago;

			
			if (date2.compareTo(dateformato)<0)
			{
				config.modal.clickHandler.owner.tr.jasperService(FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);	
			}
			else if (date1.compareTo(dateformato) < 0)
			{
				config.modal.clickHandler.owner.tr.jasperService(FormatJasper.PDF, "informe_actividades_2019", finalRecord);
			}
			else
			{
				config.modal.clickHandler.owner.tr.jasperService(FormatJasper.PDF, "informe_actividades", finalRecord);
			}
			
			

		}

		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3")

		{
			url = url + "&funcionalidad=adj_declaracion" + "&file_name="
						+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

			Window.open(url, "", "");
		}

		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4")

		{
			url = url + "&funcionalidad=adj_actividades" + "&file_name="
						+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

			Window.open(url, "", "");
		}

		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5")

		{
			url = url + "&funcionalidad=adj_contratistas" + "&file_name="
						+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
			Window.open(url, "", "");
		}

		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7")
		{
			// Code 7 renders the treasury payment order report from the record itself; id_pago_obl
			// is first rewritten with its string form.
			finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
			config.modal.clickHandler.owner.tr.jasperService(FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
		}

		if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8")

		{
			url = url + "&funcionalidad=acta_inicio" + "&file_name="
						+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

			Window.open(url, "", "");
		}
	}
}
