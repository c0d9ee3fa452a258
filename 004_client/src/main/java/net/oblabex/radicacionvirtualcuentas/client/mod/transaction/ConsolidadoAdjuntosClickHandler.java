/*
 * Handles the Consolidado Documentos Adjuntos button by passing the tr, reached through
 * acciones.handler.grid.tr, to _access$700; the click event itself is not used.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

class ConsolidadoAdjuntosClickHandler implements ClickHandler{
	final DescargarAdjuntosAcciones acciones;
	ConsolidadoAdjuntosClickHandler(DescargarAdjuntosAcciones o){
		acciones=o;
	}

	@Override
	public void onClick(ClickEvent event) {
		AdministrarAdjuntosFormatoPagoTR._access$700(acciones.handler.grid.tr);
		
	}
}
