/*
 * Callback for a data source request. It first lets WinModalError.mostrarMensaje report the
 * response. On success it also shows "Firmado exitoso.". Either way it re-runs the parent's filter
 * so the grid matches the server state.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class FirmarFormatoPagoTRClosure6x1 implements
		DSCallback {
	final FirmarFormatoPagoTR closure;

	FirmarFormatoPagoTRClosure6x1(FirmarFormatoPagoTR closure) {
		this.closure = closure;
	}

	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		WinModalError
				.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			closure.eventoFiltrarTransaction();
		} else {
			AlertMessagePanel
					.getInstance()
					.successfulMessage(
							"Firmado exitoso.");
			closure.eventoFiltrarTransaction();
		}
	}
}
