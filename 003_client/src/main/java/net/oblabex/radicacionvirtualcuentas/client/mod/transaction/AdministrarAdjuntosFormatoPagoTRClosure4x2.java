/*
 * Icon click handler that calls iniciarWinModal on winModal_salud. It reaches that field through
 * owner on the AdministrarAdjuntosFormatoPagoTRClosure4 it was given.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class  AdministrarAdjuntosFormatoPagoTRClosure4x2 implements IconClickHandler {

	/**
	 * Unlike the other handlers here, this holds an AdministrarAdjuntosFormatoPagoTRClosure4 and
	 * reads the window straight from owner.
	 */
	final AdministrarAdjuntosFormatoPagoTRClosure4 padre;
	
	AdministrarAdjuntosFormatoPagoTRClosure4x2(AdministrarAdjuntosFormatoPagoTRClosure4 padre) {
		this.padre = padre;
	}
	
	public void onIconClick(IconClickEvent event) {
		padre.owner.winModal_salud.iniciarWinModal();
	}
}
