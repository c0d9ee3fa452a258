/*
 * Reacts to the server reply for an assignment request. The response always goes to
 * WinModalError.mostrarMensaje first, and a success notice appears only when the status is
 * STATUS_SUCCESS.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class AsignarFormatoFinancieraTRClosure5x1 implements DSCallback {
		private final AsignarFormatoFinancieraTR outer;

		AsignarFormatoFinancieraTRClosure5x1(
				AsignarFormatoFinancieraTR outer) {
			this.outer = outer;
		}

		public void execute(DSResponse response, Object rawData, DSRequest request) {
			WinModalError.mostrarMensaje(response, rawData, request);
			if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
				// The listing is refreshed on the failure path too, and the early return then
				// skips the success notice.
				outer.eventoFiltrarTransaction();
				return;
			}
			AlertMessagePanel.getInstance().successfulMessage(
					"Asignación Exitosa.");
			outer.eventoFiltrarTransaction();
		}
	}
