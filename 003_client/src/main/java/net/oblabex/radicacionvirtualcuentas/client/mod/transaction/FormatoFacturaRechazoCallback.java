/*
 * Handles the server reply to the rejection update sent from FormatoFacturaTRClosure7.
 * WinModalError.mostrarMensaje receives the whole response first, whatever its status. The owning
 * transaction's filter is then rerun, so the list shows the record's current state either way.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class FormatoFacturaRechazoCallback implements DSCallback {
	final FormatoFacturaTRClosure7 acciones;

	/*---------------------------------------------------------------------*/
	FormatoFacturaRechazoCallback(FormatoFacturaTRClosure7 o) {
		this.acciones = o;

	}

	/*---------------------------------------------------------------------*/
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		//si hubo error en el update 
		WinModalError.mostrarMensaje(response, rawData, request);
		
		// Both branches refilter through the closure's transaction field; only a successful status
		// adds the "Rechazo exitoso." alert.
		if ( response.getStatus() != DSResponse.STATUS_SUCCESS) {
			//se actualiza el filtro de la transaccion 
			acciones.transaction.eventoFiltrarTransaction();
		} else {
			//actualizar filtro de la transaccion 
			AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
			acciones.transaction.eventoFiltrarTransaction();
		}

	}

}
