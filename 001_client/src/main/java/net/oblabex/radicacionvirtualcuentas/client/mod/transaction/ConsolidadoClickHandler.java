/*
 * Click handler for the consolidated-attachments button; it passes the click to the radicacion
 * screen's eventoBotonConsolidado through the modal it was built with.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class ConsolidadoClickHandler implements ClickHandler {

	final RadicarFormatoFinancieraTRClosure9 modal;

	ConsolidadoClickHandler(RadicarFormatoFinancieraTRClosure9 modal) { this.modal = modal; }

	@Override
	public void onClick(ClickEvent event) { modal.radicacion.eventoBotonConsolidado(); }
}
