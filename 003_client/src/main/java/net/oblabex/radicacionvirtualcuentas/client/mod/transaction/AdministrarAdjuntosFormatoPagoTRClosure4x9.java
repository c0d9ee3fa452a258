/*
 * Icon click handler that calls iniciarWinModal on what _access$1700 returns for padre.adjuntos.
 * The event argument is not read.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class  AdministrarAdjuntosFormatoPagoTRClosure4x9 implements IconClickHandler {

	/**
	 * This is set once in the constructor, so every click uses the same adjuntos. A null value
	 * makes onIconClick throw.
	 */
	final AdministrarAdjuntosFormatoPagoTR$4 padre;
	
	AdministrarAdjuntosFormatoPagoTRClosure4x9(AdministrarAdjuntosFormatoPagoTR$4 padre) {
		this.padre = padre;
	}
	
	public void onIconClick(IconClickEvent event) {
		AdministrarAdjuntosFormatoPagoTR._access$1700(padre.adjuntos).iniciarWinModal();
	}
}
