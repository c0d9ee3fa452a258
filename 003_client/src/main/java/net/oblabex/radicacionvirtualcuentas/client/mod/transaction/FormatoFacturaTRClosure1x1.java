/*
 * Callback for a data source request from FormatoFacturaTR: it shows the response messages, adds
 * the "Firmado exitoso." alert on success, and reruns the editor's filter in every case.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

	class FormatoFacturaTRClosure1x1 implements DSCallback {
		final FormatoFacturaTR owner;

		FormatoFacturaTRClosure1x1(FormatoFacturaTR o) {
			this.owner = o;
		}

		@Override
		public void execute(DSResponse response, Object rawData, DSRequest request) {
			WinModalError.mostrarMensaje(response, rawData, request);
			// The grid is reloaded on failure too, so it shows the server's current state.
			if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
				owner.eventoFiltrarTransaction();
				return;
			}
			AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
			owner.eventoFiltrarTransaction();
		}
	}
