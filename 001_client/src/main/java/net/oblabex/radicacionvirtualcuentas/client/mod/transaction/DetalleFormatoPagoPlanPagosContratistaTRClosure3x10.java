/*
 * Responds to an icon click on a form item by calling iniciarWinModal on the owner's winModal_afc,
 * and does nothing else.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3x10 implements IconClickHandler {
   final DetalleFormatoPagoPlanPagosContratistaTR owner;

   DetalleFormatoPagoPlanPagosContratistaTRClosure3x10(DetalleFormatoPagoPlanPagosContratistaTR owner) {
      this.owner = owner;
   }

   public void onIconClick(IconClickEvent event) {
      owner.winModal_afc.iniciarWinModal();
   }
}
