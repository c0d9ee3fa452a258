/*
 * Attaches the download action to each attachment row's button in the query modal. On a click it
 * builds a file service URL carrying the screen's date filters. Then, depending on tipo_adjunto,
 * it either opens a file through Window.open or asks the transaction screen for a PDF Jasper
 * report. The screen is reached through modal.handler.grid.tr.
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
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

/**
 * configuracion del botón de descarga de adjuntos
 */

class FirmarFormatoPagoSupTRClosure13x1x1x2  implements JasperRecordComponent{
	final FirmarFormatoPagoSupTR.DescargarAdjuntosModal modal;
	FirmarFormatoPagoSupTRClosure13x1x1x2 (FirmarFormatoPagoSupTR.DescargarAdjuntosModal modal){
		this.modal = modal; 
	}
	/* (non-Javadoc)
	 * @see net.oblabex.client.util.tools.interfaces.JasperRecordComponent#jasperRecordConfiguration(com.smartgwt.client.widgets.ImgButton, net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper, com.smartgwt.client.data.Record)
	 */
	public void jasperRecordConfiguration(ImgButton btn, FormatJasper format,
			final Record record1) {
		final Record finalRecord = record1;
		btn.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				
				// The base is service_url plus file/list.json plus the getAdicionalesSF output;
				// the filter pairs and file parameters follow, each led by &.
				String aUrl = AppPropertiesHolder.getInstance()
						.getPropiedadAplicacion("service_url")
						.getValue()
						+ "file/list.json"
						+ ServicesPropertiesHandler.getInstance()
								.getAdicionalesSF();
				// Built on every click, so filter changes made after the modal opened are
				// included.
				Criteria cri = ServicesPropertiesHandler.getInstance()
						.mapDateToCriteria(
								modal.handler.grid.tr.getFilterForm(), modal.handler.grid.tr.filterFechas());
				for (String c : cri.getAttributes()) {
					aUrl += "&" + c + "=" + cri.getAttribute(c);
				}

				// Codes 0, 3, 4 and 5 differ only in the funcionalidad value placed before
				// file_name. For code 4 with nombre_adjunto a.pdf the tail is
				// &funcionalidad=adj_actividades&file_name=a.pdf. The codes are exclusive, so at
				// most one branch runs, and codes such as 2 or 6 do nothing.
				if ("0".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
					aUrl += "&funcionalidad=adjuntos"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()); 
					Window.open(aUrl,"","");
				}
				// Codes 1 and 7 skip the URL and send the whole record to jasperService, under the
				// report names informe_actividades and orden_pago_tesoreria.
				if ("1".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
					modal.handler.grid.tr.jasperService(
							FormatJasper.PDF,
							"informe_actividades",finalRecord);
				}
				if ("3".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
					aUrl += "&funcionalidad=adj_declaracion"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
					Window.open(aUrl,"","");
				}
				if ("4".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
					aUrl += "&funcionalidad=adj_actividades"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
					Window.open(aUrl,"","");
				}
				if ("5".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
					aUrl += "&funcionalidad=adj_contratistas"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
					Window.open(aUrl,"","");
				}
				if ("7".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
					// Stores id_pago_obl back as its string form before the record goes to the
					// report.
					finalRecord.setAttribute("id_pago_obl",finalRecord.getAttributeAsString("id_pago_obl"));
					modal.handler.grid.tr.jasperService(
							FormatJasper.PDF,
							"orden_pago_tesoreria",finalRecord);
				}
			}
		});
		
	}

}
