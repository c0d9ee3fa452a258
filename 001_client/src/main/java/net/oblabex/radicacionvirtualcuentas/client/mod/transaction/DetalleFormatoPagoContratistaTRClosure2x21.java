/*
 * Click handler that resets the nombreArchivo_medicina / archivo_medicina attachment pair on the
 * screen held by the owning DetalleFormatoPagoContratistaTRClosure2.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoContratistaTRClosure2x21 implements ClickHandler {
	final DetalleFormatoPagoContratistaTRClosure2 owner;

	DetalleFormatoPagoContratistaTRClosure2x21(DetalleFormatoPagoContratistaTRClosure2 owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(ClickEvent event) {
		// The shown file name is cleared first, then habilitarNuevaCarga is called on the matching
		// upload component, so one click resets both.
		owner.detalle.nombreArchivo_medicina.clearValue();
		owner.detalle.archivo_medicina.habilitarNuevaCarga();
		
	}

}
