/*
 * Click handler that passes the button press to its DescargaAdjuntos by calling
 * eventoBotonConsolidado and does nothing else.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class RadicarFormatoFinancieraTRClosure8x3 implements ClickHandler {
	
	final DescargaAdjuntos descarga;
	
	RadicarFormatoFinancieraTRClosure8x3(DescargaAdjuntos descarga) {
		this.descarga = descarga;
	}

	@Override
	public void onClick(ClickEvent event) {
		
		descarga.eventoBotonConsolidado();
	}
}
