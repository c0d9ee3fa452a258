/*
 * Click handler that requests the PDF payment format report from the FirmarFormatoPagoTR screen,
 * reached through its FirmarFormatoPagoTRClosure12 owner. It uses the reduced key record that was
 * prepared when the button was configured.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class JasperPdfClickHandler implements ClickHandler {
   final Record rec;
   final FirmarFormatoPagoTRClosure12 owner;

   JasperPdfClickHandler(FirmarFormatoPagoTRClosure12 owner, Record record) {
      this.owner = owner;
      this.rec = record;
   }

   public void onClick(ClickEvent event) {
      this.owner.owner.jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, this.rec);
   }
}
