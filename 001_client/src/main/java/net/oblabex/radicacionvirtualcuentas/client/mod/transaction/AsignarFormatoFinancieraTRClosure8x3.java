package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

/**
 * Click handler that passes any click straight to the owner's eventoBotonConsolidado, reached
 * through the Closure8 instance; the event itself is ignored.
 */
class AsignarFormatoFinancieraTRClosure8x3 implements ClickHandler {
	final AsignarFormatoFinancieraTRClosure8 outer;

	AsignarFormatoFinancieraTRClosure8x3(AsignarFormatoFinancieraTRClosure8 outer) {
		this.outer = outer;
	}

	public void onClick(ClickEvent event) {
		outer.owner.eventoBotonConsolidado();
	}
}
