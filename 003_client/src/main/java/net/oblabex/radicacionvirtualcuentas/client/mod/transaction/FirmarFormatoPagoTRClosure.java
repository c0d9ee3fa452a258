/*
 * Click handler that forwards every click to eventoBotons6 on the transaction screen it was built
 * with.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class FirmarFormatoPagoTRClosure implements ClickHandler
{
	final FirmarFormatoPagoTR tr;

	FirmarFormatoPagoTRClosure(FirmarFormatoPagoTR tr)
	{
		this.tr = tr;
	}

	public void onClick(ClickEvent event)
	{
		tr.eventoBotons6();
	}
}
