/*
 * Click handler that clears nombreArchivo_factura on padre.adjuntos. It then calls
 * habilitarNuevaCarga on what _access$2600 returns for that instance.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class  AdministrarAdjuntosFormatoPagoTRClosure4x19 implements ClickHandler {

	final AdministrarAdjuntosFormatoPagoTR$4 padre;
	
	AdministrarAdjuntosFormatoPagoTRClosure4x19(AdministrarAdjuntosFormatoPagoTR$4 padre) {
		this.padre = padre;
	}
	
	public void onClick(ClickEvent event) {
		// The clear comes first, so nombreArchivo_factura is already empty when
		// habilitarNuevaCarga runs.
		padre.adjuntos.nombreArchivo_factura.clearValue();
		AdministrarAdjuntosFormatoPagoTR._access$2600(padre.adjuntos).habilitarNuevaCarga();
	}
}
