/*
 * Callback for a signing request from FirmarFacturaTR. It passes every response to WinModalError,
 * shows "Firmado exitoso." only on success, and in both outcomes reruns the handler's
 * eventoFiltrarTransaction.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class FirmarFacturaTRClosure2x1 implements DSCallback {

	final FirmarFacturaTR manejador;

	FirmarFacturaTRClosure2x1(FirmarFacturaTR manejador) {
		this.manejador = manejador;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);

		// A failure returns early to skip the success message but still reruns the handler's
		// filter.
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			manejador.eventoFiltrarTransaction();
			return;
		}

		AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
		manejador.eventoFiltrarTransaction();
	}
}
