/*
 * On click, clears the nombreArchivo_factura value and re-enables a new upload on archivo_factura,
 * so another invoice file can be chosen.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoContratistaTRClosure1x18 implements ClickHandler {
	final DetalleFormatoPagoContratistaTRClosure parent;

	DetalleFormatoPagoContratistaTRClosure1x18(DetalleFormatoPagoContratistaTRClosure parent) {
		this.parent = parent;
	}

	public void onClick(ClickEvent event) {
		this.parent.owner.nombreArchivo_factura.clearValue();
		this.parent.owner.archivo_factura.habilitarNuevaCarga();
	}
}
