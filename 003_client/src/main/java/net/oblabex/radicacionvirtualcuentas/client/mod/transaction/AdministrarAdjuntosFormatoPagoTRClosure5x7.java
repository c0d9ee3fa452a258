/*
 * Handles an icon click by opening the modal window held in tr.winModal_arl2, which it reaches
 * through the AdministrarAdjuntosFormatoPagoTRClosure5 given to its constructor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x7 implements IconClickHandler {
   final AdministrarAdjuntosFormatoPagoTRClosure5 parent;

   AdministrarAdjuntosFormatoPagoTRClosure5x7(AdministrarAdjuntosFormatoPagoTRClosure5 parent) {
      this.parent = parent;
   }

   public void onIconClick(IconClickEvent event) {
      this.parent.tr.winModal_arl2.iniciarWinModal();
   }
}
