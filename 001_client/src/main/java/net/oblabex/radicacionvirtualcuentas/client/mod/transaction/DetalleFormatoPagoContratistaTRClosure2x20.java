/*
 * Icon-click handler that opens the winModal_medicina modal window on the screen held by the
 * owning DetalleFormatoPagoContratistaTRClosure2.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoContratistaTRClosure2x20 implements
IconClickHandler {
	final DetalleFormatoPagoContratistaTRClosure2 owner;

	DetalleFormatoPagoContratistaTRClosure2x20(DetalleFormatoPagoContratistaTRClosure2 owner) {
		this.owner = owner;
	}

	@Override
	public void onIconClick(IconClickEvent event) {
		// The event is not read; every icon click starts the same modal.
		owner.detalle.winModal_medicina.iniciarWinModal();
	}
}
