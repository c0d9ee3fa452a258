/*
 * Handles a click on the parent's form by clearing the value of tr.nombreArchivo_arl2 and then
 * calling habilitarNuevaCarga on tr.archivo_arl2.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x8 implements ClickHandler {
   final AdministrarAdjuntosFormatoPagoTRClosure5 parent;

   AdministrarAdjuntosFormatoPagoTRClosure5x8(AdministrarAdjuntosFormatoPagoTRClosure5 parent) {
      this.parent = parent;
   }

   /**
    * The name field is cleared first, so the shown file name is already blank when
    * habilitarNuevaCarga runs.
    */
   public void onClick(ClickEvent event) {
      this.parent.tr.nombreArchivo_arl2.clearValue();
      this.parent.tr.archivo_arl2.habilitarNuevaCarga();
   }
}
