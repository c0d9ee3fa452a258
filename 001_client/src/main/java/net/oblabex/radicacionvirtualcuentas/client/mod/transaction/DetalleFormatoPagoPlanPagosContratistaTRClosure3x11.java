/*
 * On a click of a form item, it clears the owner's nombreArchivo_afc value and then calls
 * habilitarNuevaCarga on archivo_afc; no other state is touched.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3x11 implements ClickHandler {
   final DetalleFormatoPagoPlanPagosContratistaTR owner;

   DetalleFormatoPagoPlanPagosContratistaTRClosure3x11(DetalleFormatoPagoPlanPagosContratistaTR owner) {
      this.owner = owner;
   }

   public void onClick(ClickEvent event) {
      owner.nombreArchivo_afc.clearValue();
      owner.archivo_afc.habilitarNuevaCarga();
   }
}
