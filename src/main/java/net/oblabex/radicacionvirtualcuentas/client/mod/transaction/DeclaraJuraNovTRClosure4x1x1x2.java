/*
 * Adds a click handler to each row's download button. The handler opens a new browser window at
 * service_url plus file/list.json and the extra service parameters. It also appends every
 * criterion taken from the parent screen's filter form and date items, then
 * funcionalidad=adj_declaracion and file_name set to the row's adjunto value.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;

// Clase faltante del modulo, escrita desde su llamador (DeclaraJuraNovTRClosure4x1x1) y el
// JasperRecordComponent en linea equivalente de DeclaraJuraNovTR: descarga el adjunto de la fila.
class DeclaraJuraNovTRClosure4x1x1x2 implements JasperRecordComponent {
	final DeclaraJuraNovTRClosure4x1x1 modal;

	DeclaraJuraNovTRClosure4x1x1x2(DeclaraJuraNovTRClosure4x1x1 modal) {
		this.modal = modal;
	}

	public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
		// A final copy is kept so the anonymous handler can read the record.
		final Record finalRecord = record;
		button.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
						+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				// The criteria are read when the button is clicked, so they reflect the filter
				// values at that moment.
				Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
						modal.tr.getFilterForm(), modal.tr.filterFechas());
				for (String s : cri.getAttributes()) {
					// Each criterion becomes &name=value, appended as-is without URL encoding.
					url += "&" + s + "=" + cri.getAttribute(s);
				}
				url += "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString());

				// An empty window name and feature string open the URL in a new window with
				// default features.
				Window.open(url, "", "");
			}
		});
	}
}
