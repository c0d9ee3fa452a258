/*
 * Handles the response to the contract update sent by RegistroContratoTRClosure7x1: the response
 * always goes to WinModalError.mostrarMensaje first, and only on success a confirmation is shown
 * and the RegistroContratoTR listing is filtered again.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.rpc.RPCResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class RegistroContratoTR$7$1$1 implements DSCallback {
	final RegistroContratoTRClosure7x1 exterior;
	
	RegistroContratoTR$7$1$1(RegistroContratoTRClosure7x1 param1) {
		this.exterior = param1;
	}
	
	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {

		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != RPCResponse.STATUS_SUCCESS)
			return;
		AlertMessagePanel.getInstance().successfulMessage("Actualización exitosa.");
		// exterior.exterior is the RegistroContratoTRClosure7, whose registro field holds the form
		// that is refreshed.
		this.exterior.exterior.registro.eventoFiltrarTransaction();
	}		
}
