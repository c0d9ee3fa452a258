/*
 * Icon-click handler that opens the owner's winModal_fsp window, reaching the owner through the
 * Closure3 instance passed to its constructor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3x3
    implements IconClickHandler
{
  final DetalleFormatoPagoPlanPagosContratistaTRClosure3 parent;

  DetalleFormatoPagoPlanPagosContratistaTRClosure3x3(DetalleFormatoPagoPlanPagosContratistaTRClosure3 parent) {
    this.parent = parent;
  }
  
  public void onIconClick(IconClickEvent event) {
    // Each click calls iniciarWinModal again on the same window object the owner holds; nothing is
    // stored here.
    this.parent.owner.winModal_fsp.iniciarWinModal();
  }
}
