/*
 * Puts the download action on each row's jasper button in the attachments grid by attaching a
 * click handler that holds that row. The requested format is ignored, because the handler chooses
 * between a file download and a report by itself.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class AdjuntoJasperConfiguration implements JasperRecordComponent {
   final FirmarFormatoPagoTRClosure12x1x1 owner;

   AdjuntoJasperConfiguration(FirmarFormatoPagoTRClosure12x1x1 owner) {
      this.owner = owner;
   }

   public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
      Record finalRecord = record;
      button.addClickHandler(new AdjuntoDownloadClickHandler(this, finalRecord));
   }
}
