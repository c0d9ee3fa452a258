/*
 * Click handler that asks the owning screen for a PDF of the payment format report named by
 * FormatoPagoContratistaDS's jasper name, built from the record held here.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class FirmarFormatoPagoTRClosure11x1 implements ClickHandler {
    /**
     * Record captured at construction and passed unchanged on every click.
     */
    final Record rec;
    final  FirmarFormatoPagoTR owner;

   FirmarFormatoPagoTRClosure11x1(FirmarFormatoPagoTR owner, Record record) {
      this.owner = owner;
      this.rec = record;
   }

   public void onClick(ClickEvent event) {
      this.owner.jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, this.rec);
   }
}
