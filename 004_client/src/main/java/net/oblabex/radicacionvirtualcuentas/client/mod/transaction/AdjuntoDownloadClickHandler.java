/*
 * Handles a click on one attachment row's download button. It builds a URL to the file listing
 * service from the configured service_url, the extra service parameters and the main screen's date
 * filter, then acts on the row's tipo_adjunto. Types "0" and "3" open that URL in a new browser
 * window, each with its own funcionalidad value. Type "1" asks the main screen to render a PDF
 * report instead.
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
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

class AdjuntoDownloadClickHandler implements ClickHandler {
   /**
    * Attachment row captured when the button was configured; its tipo_adjunto picks the action and
    * its nombre_adjunto names the file.
    */
   final Record finalRecord;
   final AdjuntoJasperConfiguration owner;

   AdjuntoDownloadClickHandler(AdjuntoJasperConfiguration owner, Record record) {
      this.owner = owner;
      this.finalRecord = record;
   }

   public void onClick(ClickEvent event) {
      String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
      // The five-step owner chain reaches the FirmarFormatoPagoTR screen, whose filter form and
      // date filter become the query criteria.
      Criteria criteria = ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.owner.owner.owner.owner.owner.getFilterForm(), this.owner.owner.owner.owner.owner.filterFechas());
      String[] attributes = criteria.getAttributes();
      int count = attributes.length;

      for(int index = 0; index < count; ++index) {
         String attribute = attributes[index];
         // Each criteria attribute is appended as "&name=value" with its raw value, so criteria
         // holding a and b turn base into base&a=1&b=2.
         url = url + "&" + attribute + "=" + criteria.getAttribute(attribute);
      }

      // tipo_adjunto: "0" y "3" se descargan como archivo, "1" se genera como informe
      if("0".equals(this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
         url = url + "&funcionalidad=adjuntos&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
         Window.open(url, "", "");
      }

      // The report path does not use the built URL; the row itself goes to the main screen's PDF
      // generation under the report name informe_actividades.
      if("1".equals(this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
         FirmarFormatoPagoTR._access$700(this.owner.owner.owner.owner.owner, ConsultaGenerica.FormatJasper.PDF, "informe_actividades", this.finalRecord);
      }

      // Only the funcionalidad value differs from type "0". Any other tipo_adjunto, including
      // null, matches no branch, and the click does nothing.
      if("3".equals(this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
         url = url + "&funcionalidad=adj_declaracion&file_name=" + this.finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
         Window.open(url, "", "");
      }

   }
}
