/*
 * Click handler for the modal's consolidated button. It delegates everything to the transaction
 * screen's eventoBotonConsolidado, reached through the modal's handler, grid and tr chain.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

/**
 * click handler del boton consolidado
 *
 */
class FirmarFormatoPagoSupTRClosure13x1x1x3 implements ClickHandler{
	final FirmarFormatoPagoSupTR.DescargarAdjuntosModal modal;
	FirmarFormatoPagoSupTRClosure13x1x1x3(FirmarFormatoPagoSupTR.DescargarAdjuntosModal modal){
		this.modal = modal;
	}

	/* (non-Javadoc)
	 * @see com.smartgwt.client.widgets.events.ClickHandler#onClick(com.smartgwt.client.widgets.events.ClickEvent)
	 */
	public void onClick(ClickEvent event) {
		modal.handler.grid.tr.eventoBotonConsolidado();
	}
}
