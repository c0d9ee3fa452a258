package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class ConsolidadoClickHandler implements ClickHandler
{
	final FirmarFormatoPagoTRClosure13x1x1 modal;

	ConsolidadoClickHandler(FirmarFormatoPagoTRClosure13x1x1 o)
	{
		super();
		this.modal = o;
	}

	public void onClick(ClickEvent event)
	{
		modal.clickHandler.owner.tr.eventoBotonConsolidado();
	}
}
