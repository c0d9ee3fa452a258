/*
 * Icon click handler that calls iniciarWinModal on what _access$2700 returns for padre.adjuntos.
 * The event is ignored.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class  AdministrarAdjuntosFormatoPagoTRClosure4x18 implements IconClickHandler {

	/**
	 * This is fixed at construction, so every click uses the same adjuntos. If it is null,
	 * onIconClick throws.
	 */
	final AdministrarAdjuntosFormatoPagoTR$4 padre;
	
	AdministrarAdjuntosFormatoPagoTRClosure4x18(AdministrarAdjuntosFormatoPagoTR$4 padre) {
		this.padre = padre;
	}
	
	public void onIconClick(IconClickEvent event) {
		AdministrarAdjuntosFormatoPagoTR._access$2700(padre.adjuntos).iniciarWinModal();
	}
}
