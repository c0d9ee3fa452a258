/*
 * Attaches the click behaviour for each document record in a payment-format list, with the owner
 * reached as outer.owner through the Closure9 object. On click it builds a file-service URL
 * holding the owner's date filter, then branches on tipo_adjunto. Codes 0, 3, 4, 5, 6, 8, 9 and 10
 * open nombre_adjunto in a new window under their own funcionalidad. Codes 1 and 7 render a PDF
 * Jasper report from the record through the owner instead.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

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
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields;

class AsignarFormatoFinancieraTRClosure9x2 implements JasperRecordComponent {
	private final AsignarFormatoFinancieraTRClosure9 outer;
	/**
	 * Decides which of the three activity-report templates code 1 renders.
	 */
	final Date fechaCreacionFormatoPago;

	AsignarFormatoFinancieraTRClosure9x2(AsignarFormatoFinancieraTRClosure9 outer,
			Date fechaCreacionFormatoPago) {
		this.outer = outer;
		this.fechaCreacionFormatoPago = fechaCreacionFormatoPago;
	}

	/**
	 * Registration only: the handler reads finalRecord and the filter form at click time, not now.
	 */
	@Override
	public void jasperRecordConfiguration(ImgButton ib, FormatJasper format,
			final Record finalRecord) {
		/* Listener para el boton */
		ib.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Service root from the service_url property, plus file/list.json and the
				// getAdicionalesSF text; everything after this is added as &name=value.
				String url = AppPropertiesHolder.getInstance()
						.getPropiedadAplicacion("service_url").getValue()
						+ "file/list.json"
						+ ServicesPropertiesHandler.getInstance()
								.getAdicionalesSF();
				Criteria cri = ServicesPropertiesHandler.getInstance()
						.mapDateToCriteria(outer.owner.getFilterForm(),
								outer.owner.filterFechas());
				// Copies the date criteria built from the filter form into the URL, one pair per
				// attribute, so the file lookup uses the range shown in the listing.
				for (String s : cri.getAttributes()) {
					url += "&" + s + "=" + cri.getAttribute(s);
				}

				// Each code is tested independently, yet the codes are distinct, so a click runs
				// at most one branch; an unlisted code leaves the click without effect.
				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "0") {

					url += "&funcionalidad=adjuntos&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());
					Window.open(url, "", "");

				}
				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "1") {
					Date date1 = DateToolSH
							.invertFormat("2019-04-11");
					Date date2 = DateToolSH
							.invertFormat("2020-01-30");
					Date dateformato = fechaCreacionFormatoPago;
					// A creation date after date2 selects informe_actividades_2020_1. Otherwise a
					// date after date1 selects informe_actividades_2019, else informe_actividades.
					// A date equal to a cut-off gives compareTo zero, so it takes the older
					// template.
					if (date2.compareTo(dateformato) < 0) {
						outer.owner.jasperService(
								FormatJasper.PDF,
								"informe_actividades_2020_1",
								finalRecord);
					} else {
						if (date1.compareTo(dateformato) < 0) {
							outer.owner.jasperService(
									FormatJasper.PDF,
									"informe_actividades_2019",
									finalRecord);
						} else {
							outer.owner.jasperService(
									FormatJasper.PDF,
									"informe_actividades",
									finalRecord);
						}
					}
				}
				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "3") {

					url += "&funcionalidad=adj_declaracion&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");

				}

				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "4") {

					url += "&funcionalidad=adj_actividades&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");

				}
				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "5") {

					url += "&funcionalidad=adj_contratistas&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");

				}
				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "6") {

					url += "&funcionalidad=adj_novedad&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");

				}
				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "7") {
					// Rewrites id_pago_obl with its own string value before the record is passed
					// to orden_pago_tesoreria.
					finalRecord.setAttribute("id_pago_obl",
							finalRecord.getAttributeAsString("id_pago_obl"));

					outer.owner.jasperService(
							FormatJasper.PDF, "orden_pago_tesoreria",
							finalRecord);

				}

				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "8") {

					url += "&funcionalidad=acta_inicio&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");
				}

				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "9") {

					url += "&funcionalidad=formato_pago_adj&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");
				}

				if (finalRecord
						.getAttributeAsString(Fields.tipo_adjunto.toString()) == "10") {

					url += "&funcionalidad=documento_soporte&file_name="
							+ finalRecord
									.getAttributeAsString(Fields.nombre_adjunto
											.toString());

					Window.open(url, "", "");
				}

			}

		});
	}
}
