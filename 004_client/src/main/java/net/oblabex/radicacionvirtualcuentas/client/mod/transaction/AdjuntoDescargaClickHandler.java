/*
 * Reacts to a click on one attachment row's download button. It builds a file-list service URL
 * that carries the filter criteria of the owning tr. It then uses the row's tipo_adjunto code
 * either to open that URL with a file name or to request a PDF report through _access$600. The
 * checks are separate ifs, so a code that matches none of them, such as "2", does nothing.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields;

class AdjuntoDescargaClickHandler implements ClickHandler{
	/**
	 * Link back to the configuration that created this handler; the chain
	 * jasper.acciones.handler.grid.tr reaches the tr whose filter form and date filters supply the
	 * criteria.
	 */
	final AdjuntosJasperConfiguration jasper;
	/**
	 * The grid row whose button was clicked; its tipo_adjunto picks the branch and its
	 * nombre_adjunto becomes file_name.
	 */
	final  Record finalRecord;
	AdjuntoDescargaClickHandler(AdjuntosJasperConfiguration o,Record record){
		jasper=o;
		finalRecord=record;
	}
	public void onClick(ClickEvent event) {
 		String url= AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
 		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(jasper.acciones.handler.grid.tr.getFilterForm(),jasper.acciones.handler.grid.tr.filterFechas());
 		// Each criteria attribute is appended as &name=value, so a criteria holding a=1 and b=2
 		// adds &a=1&b=2 after the base URL and the extra parameters.
 		for(String s:cri.getAttributes())
			url+="&"+s+"="+cri.getAttribute(s);
 		
 		// the attachment type decides which file service (or report) is opened
 		if(finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString())=="0"){
 			url+="&funcionalidad=adjuntos&file_name="+finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
 			Window.open(url,"","");
 			}
				
		// Code "1" opens no URL; the report call receives the tr, the PDF format, the report name
		// informe_actividades and the row.
		if(finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString())=="1")
			AdministrarAdjuntosFormatoPagoTR._access$600(jasper.acciones.handler.grid.tr,ConsultaGenerica.FormatJasper.PDF, "informe_actividades",finalRecord);
 		
		if(finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString())=="3"){
		url+="&funcionalidad=adj_declaracion&file_name="+finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
			Window.open(url,"","");
		}
		
		if(finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString())=="4"){
			url+="&funcionalidad=adj_actividades&file_name="+finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
				Window.open(url,"","");
			}
		
		if(finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString())=="5"){
			url+="&funcionalidad=adj_contratistas&file_name="+finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
				Window.open(url,"","");
			}
 	}
}
