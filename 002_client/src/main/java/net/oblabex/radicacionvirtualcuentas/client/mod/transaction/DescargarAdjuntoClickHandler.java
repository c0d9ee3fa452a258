/*
 * Handles a click on one attachment's download button by building a file-service URL and opening
 * it in a new browser window. The URL starts with the configured service_url, then
 * "file/list.json" and extra service parameters. Next come the parent screen's filter and date
 * values as query pairs, and last the functionality name and the row's attachment file name.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;

class DescargarAdjuntoClickHandler implements ClickHandler {
	final AdjuntoJasperComponent jasper;

	final Record finalRecord;

	DescargarAdjuntoClickHandler(AdjuntoJasperComponent adjuntoJasperComponent, Record record) {
		this.jasper = adjuntoJasperComponent;
		this.finalRecord = record;
	}

	public void onClick(ClickEvent event) {
		String url = AppPropertiesHolder
				.getInstance()
				.getPropiedadAplicacion("service_url")
				.getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance()
						.getAdicionalesSF();

		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(
						jasper.acciones.handler.grid.novedadTR.getFilterForm(),
						jasper.acciones.handler.grid.novedadTR.filterFechas());
		// Each attribute adds "&name=value", so two criteria attributes give two pairs, in the
		// order getAttributes returns them.
		for (String s : cri.getAttributes())
			url = url + "&" + s + "=" + cri.getAttribute(s);

		url = url + "&funcionalidad=adj_contratistas"
				+ "&file_name="
				+ finalRecord.getAttributeAsString("nombre_adjunto");

		Window.open(url, "", "");
	}
}
