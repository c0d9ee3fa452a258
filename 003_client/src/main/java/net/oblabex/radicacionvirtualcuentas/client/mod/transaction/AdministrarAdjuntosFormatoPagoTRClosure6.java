/*
 * A ListGridSH that keeps the AdministrarAdjuntosFormatoPagoTR passed in, so handlers such as
 * Closure6x1 can reach it through tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class AdministrarAdjuntosFormatoPagoTRClosure6 extends ListGridSH {
   final AdministrarAdjuntosFormatoPagoTR tr;

   AdministrarAdjuntosFormatoPagoTRClosure6(AdministrarAdjuntosFormatoPagoTR tr) {
      this.tr = tr;
   }
}
