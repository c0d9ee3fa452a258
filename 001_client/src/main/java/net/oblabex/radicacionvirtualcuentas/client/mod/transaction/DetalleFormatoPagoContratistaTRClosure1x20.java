package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoContratistaTRClosure1x20 implements ClickHandler {
	final DetalleFormatoPagoContratistaTR$1 parent;

	DetalleFormatoPagoContratistaTRClosure1x20(DetalleFormatoPagoContratistaTR$1 parent) {
		this.parent = parent;
	}

	public void onClick(ClickEvent event) {
		this.parent.this$0.nombreArchivo_medicina.clearValue();
		this.parent.this$0.archivo_factura.habilitarNuevaCarga();
	}
}
