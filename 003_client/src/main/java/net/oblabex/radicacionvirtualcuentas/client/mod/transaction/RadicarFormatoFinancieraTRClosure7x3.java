/*
 * Forwards a click to the transaction screen's eventoBotonConsolidado, reaching the screen through
 * the tr field of the RadicarFormatoFinancieraTRClosure7 it was built with.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class RadicarFormatoFinancieraTRClosure7x3 implements ClickHandler {

	final RadicarFormatoFinancieraTRClosure7 owner;
	
	RadicarFormatoFinancieraTRClosure7x3(RadicarFormatoFinancieraTRClosure7 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		owner.tr.eventoBotonConsolidado();

	}

}
