/*
 * Click handler that downloads the attachment of one captured row, reading the report's filters
 * through the grid's informe reference.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;

class InformeNovedadCesionTRClosure3x1 implements ClickHandler {
    final Record finalRecord;
    final InformeNovedadCesionTRClosure3 grid;

    InformeNovedadCesionTRClosure3x1(InformeNovedadCesionTRClosure3 grid, Record record) {
	this.grid = grid;
	this.finalRecord = record;
    }

    @Override
    public void onClick(ClickEvent event) {
	// descarga del archivo adjunto del registro
	String url= AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+
		ServicesPropertiesHandler.getInstance().getAdicionalesSF();
	// The report screen's current filter form and date items are read here, so the URL reflects
	// the filters at click time, not when the handler was created; the file name comes from the
	// row captured in the constructor.
	Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(grid.informe.getFilterForm(),grid.informe.filterFechas());
	for(String s: cri.getAttributes()){
	    url+="&"+s+"="+cri.getAttribute(s); 
	}
	url+="&funcionalidad=adj_novedad&file_name="+finalRecord.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString());
	com.google.gwt.user.client.Window.open(url, "", "");
    }
}
