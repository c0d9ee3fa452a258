package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

/**
 * Forwards every click to eventoBotonConsolidado on the owner reached through the Closure9 object,
 * without reading the event.
 */
class AsignarFormatoFinancieraTRClosure9x3 implements ClickHandler {

	private final AsignarFormatoFinancieraTRClosure9 outer;

	AsignarFormatoFinancieraTRClosure9x3(AsignarFormatoFinancieraTRClosure9 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(ClickEvent event) {

		outer.owner.eventoBotonConsolidado();

	}

}
