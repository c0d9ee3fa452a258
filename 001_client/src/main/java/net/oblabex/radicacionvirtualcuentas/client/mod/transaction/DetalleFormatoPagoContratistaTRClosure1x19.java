/*
 * Opens the owner's winModal_factura window when the field's icon is clicked, reaching the owner
 * through the enclosing closure.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoContratistaTRClosure1x19 implements IconClickHandler {
	final DetalleFormatoPagoContratistaTRClosure parent;

	DetalleFormatoPagoContratistaTRClosure1x19(DetalleFormatoPagoContratistaTRClosure parent) {
		this.parent = parent;
	}

	public void onIconClick(IconClickEvent event) {
		this.parent.owner.winModal_factura.iniciarWinModal();
	}
}
