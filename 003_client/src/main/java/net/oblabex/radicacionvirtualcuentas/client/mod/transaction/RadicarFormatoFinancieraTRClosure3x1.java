/*
 * Handles the server reply to an approval request: the reply is always passed to WinModalError for
 * display, and only a successful one also shows a confirmation and reruns the transaction screen's
 * filter.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class RadicarFormatoFinancieraTRClosure3x1 implements DSCallback {

	final RadicarFormatoFinancieraTR tr;

	RadicarFormatoFinancieraTRClosure3x1(RadicarFormatoFinancieraTR tr) {
		this.tr = tr;
	}

	public void execute(DSResponse response, Object data, DSRequest request) {
		WinModalError.mostrarMensaje(response, data, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS)
			return;
		AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");
		tr.eventoFiltrarTransaction();
	}

}
