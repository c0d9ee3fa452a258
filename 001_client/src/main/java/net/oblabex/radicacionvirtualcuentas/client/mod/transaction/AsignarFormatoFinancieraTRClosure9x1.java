/*
 * Handles the reply to a request issued through the Closure9 object. WinModalError.mostrarMensaje
 * sees every response, and the success notice appears only for STATUS_SUCCESS.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class AsignarFormatoFinancieraTRClosure9x1 implements DSCallback {
	private final AsignarFormatoFinancieraTRClosure9 outer;

	AsignarFormatoFinancieraTRClosure9x1(AsignarFormatoFinancieraTRClosure9 outer) {
		this.outer = outer;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			// The owner's listing is refreshed on failure as well, and the return keeps the
			// success notice from showing.
			outer.owner.eventoFiltrarTransaction();
			return;
		}
		AlertMessagePanel.getInstance().successfulMessage(
				"Obligación Exitosa.");
		outer.owner.eventoFiltrarTransaction();
	}
}
