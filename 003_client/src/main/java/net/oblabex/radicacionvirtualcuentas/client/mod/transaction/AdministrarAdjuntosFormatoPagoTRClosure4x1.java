/*
 * Handles the reply to a SmartGWT data source request. A failed status is shown through
 * WinModalError. A successful one makes padre.adjuntos run eventoFiltrarTransaction.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class  AdministrarAdjuntosFormatoPagoTRClosure4x1 implements DSCallback {

	/**
	 * This is the enclosing handler whose adjuntos field is used on success. If it is null, a
	 * successful reply throws.
	 */
	final AdministrarAdjuntosFormatoPagoTR$4 padre;
	
	AdministrarAdjuntosFormatoPagoTRClosure4x1(AdministrarAdjuntosFormatoPagoTR$4 padre) {
		this.padre = padre;
	}
	
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// Any status other than STATUS_SUCCESS counts as failure, so an error never triggers
		// eventoFiltrarTransaction.
		if(response.getStatus()!= DSResponse.STATUS_SUCCESS) {
			 WinModalError.mostrarMensaje(response, rawData, request);
		 }else {
			 padre.adjuntos.eventoFiltrarTransaction();
		}
	}
}
