/*
 * Click handler that forwards every click on its widget straight to the owner's eventoBoton7
 * method, with no other logic.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class FirmarFormatoPagoTRClosure2 implements ClickHandler{
	final FirmarFormatoPagoTR owner;

	FirmarFormatoPagoTRClosure2(FirmarFormatoPagoTR owner) {
		this.owner = owner;
	}

	public void onClick(ClickEvent event)
	{
		this.owner.eventoBoton7();
	}
}
