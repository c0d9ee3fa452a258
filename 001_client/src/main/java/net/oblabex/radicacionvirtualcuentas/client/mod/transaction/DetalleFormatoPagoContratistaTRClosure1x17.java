package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoContratistaTRClosure1x17 implements IconClickHandler {
	final DetalleFormatoPagoContratistaTR$1 parent;

	DetalleFormatoPagoContratistaTRClosure1x17(DetalleFormatoPagoContratistaTR$1 parent) {
		this.parent = parent;
	}

	public void onIconClick(IconClickEvent event) {
		this.parent.this$0.winModal_otra_entid.iniciarWinModal();
	}
}
