/*
 * Downloads an attachment when a grid row's button is clicked. The request URL starts from the
 * configured service_url plus the extra service parameters. The filter form's date criteria from
 * the owning RegistroActaInicioTR are appended, then the attachment file name, and the URL is
 * opened in a new browser window. If the row's estado flag is false, only a message is shown.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;

class RegistroActaInicioTRClosure4x1 implements ClickHandler {

	RegistroActaInicioTRClosure4x1(
			RegistroActaInicioTR registroActaInicioTRDownloadComponent,
			Record finalRecord) {
		owner = registroActaInicioTRDownloadComponent;
		this.finalRecord = finalRecord;
	}

	/**
	 * Source of the filter form and date items whose current values are sent with the request.
	 */
	final RegistroActaInicioTR owner;
	/**
	 * The grid row whose estado flag and adjunto file name drive the download.
	 */
	final Record finalRecord;

	public  void onClick(ClickEvent event) {
		if (finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())) {
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			// Criteria come from the owner's date items, so the download uses the filter dates in
			// effect at click time.
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(owner.getFilterForm(), owner.filterFechas());
			for (String s : cri.getAttributes()) {
				// Each criteria attribute becomes one "&name=value" pair in order. Two attributes
				// add two pairs ahead of the funcionalidad parameter.
				url+="&"+s+"="+cri.getAttribute(s);
			}
			url+="&funcionalidad=adjuntos&file_name="+finalRecord.getAttributeAsString(ActaInicioDS.Fields.adjunto.toString());
			Window.open(url, "", "");
		}else{
			SC.say("No se permite decargar.");
		}


	}
}
