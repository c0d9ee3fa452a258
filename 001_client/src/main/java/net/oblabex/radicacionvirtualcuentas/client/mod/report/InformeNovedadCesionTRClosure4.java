/*
 * Implements JasperRecordComponent for the report screen. For each row's button it adds a click
 * handler that opens the same attachment download URL as eventoBoton1, taking the file name from
 * that row.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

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

class InformeNovedadCesionTRClosure4 implements JasperRecordComponent {
    final InformeNovedadCesionTR informe;
    InformeNovedadCesionTRClosure4(InformeNovedadCesionTR informe) {
	this.informe = informe;
    }

    @Override
    public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format,Record record) {
	// Copied into a final local so the anonymous handler can capture it; each call binds one
	// button to one row.
	final Record finalRecord = record;
	 
	button.addClickHandler(new ClickHandler() {

	    @Override
	    public void onClick(ClickEvent event) {
		// descarga del archivo adjunto del registro
		String url= AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+
			ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		// Filter values are read when the button is clicked, so changing the filters after the
		// grid renders changes the criteria appended to the URL.
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(informe.getFilterForm(),informe.filterFechas());
		for(String s: cri.getAttributes()){
		    url+="&"+s+"="+cri.getAttribute(s); 
		}
		url+="&funcionalidad=adj_novedad&file_name="+finalRecord.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString());
		com.google.gwt.user.client.Window.open(url, "", "");
		
	    }
	});
    }
    
}
