/*
 * Click handler for the consolidated-attachments button, shared by two screens; it calls
 * eventoBotonConsolidado on whichever owner it was built with.
 */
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

	RadicarFormatoFinancieraTRClosure9 radicacion;

	ConsolidadoClickHandler(RadicarFormatoFinancieraTRClosure9 o)
	{
		super();
		this.modal = null;
		this.radicacion = o;
	}

	public void onClick(ClickEvent event)
	{
		// radicacion stays null under the modal constructor, so its being set selects this path.
		// The early return keeps the modal path, where modal is null, from also running.
		if (radicacion != null) { radicacion.radicacion.eventoBotonConsolidado(); return; }
		modal.clickHandler.owner.tr.eventoBotonConsolidado();
	}
}
