package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoContratistaTRClosure1x19 implements IconClickHandler {
	final DetalleFormatoPagoContratistaTR$1 parent;

	DetalleFormatoPagoContratistaTRClosure1x19(DetalleFormatoPagoContratistaTR$1 parent) {
		this.parent = parent;
	}

	public void onIconClick(IconClickEvent event) {
		this.parent.this$0.winModal_factura.iniciarWinModal();
	}
}
