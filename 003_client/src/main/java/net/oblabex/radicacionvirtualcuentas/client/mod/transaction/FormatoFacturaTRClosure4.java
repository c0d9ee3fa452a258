/*
 * Supplies per-row cell components for the invoice grid. For the archivo_adjunto column it returns
 * a 16x16 PDF icon button that downloads that row's attachment; for any other column it returns
 * null. The download URL is built the same way as in FormatoFacturaTR.eventoBoton4, but it names
 * this row's file instead of the selected record's.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;

	class FormatoFacturaTRClosure4 implements RecordComponent {
		final FormatoFacturaTR tr;

		FormatoFacturaTRClosure4(FormatoFacturaTR t) {
			this.tr = t;
		}

		@Override
		public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
			final Record finalRecord = record;
			// Column names are compared ignoring case.
			if (fieldName.equalsIgnoreCase(FormatoFacturaDS.Fields.archivo_adjunto
					.toString())) {
				ImgButton pdf = new ImgButton();
				pdf.setShowDown(false);
				pdf.setShowRollOver(false);
				pdf.setLayoutAlign(Alignment.CENTER);
				pdf.setSrc("./buttons/pdf.png");
				pdf.setHeight(16);
				pdf.setWidth(16);
				// The button is disabled when the row has no adjunto value, so rows without a file
				// can't start a download.
				if (finalRecord.getAttribute(FormatoFacturaDS.Fields.adjunto
						.toString()) != null) {
					pdf.enable();
				} else {
					pdf.disable();
				}
				pdf.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
								+ "file/list.json";
						url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						// Date criteria come from the owning editor's current filter form, so the
						// URL reflects the filter at click time, not at the moment the cell was
						// drawn.
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
								tr.getFilterForm(), tr.filterFechas());
						for (String s : cri.getAttributes()) {
							url += "&" + s + "=" + cri.getAttribute(s);
						}
						url = url + "&funcionalidad=adj_facturasp&file_name="
								+ finalRecord.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString());
						Window.open(url, "", "");
					}
				});
				return pdf;
			}
			return null;
		}
	}
