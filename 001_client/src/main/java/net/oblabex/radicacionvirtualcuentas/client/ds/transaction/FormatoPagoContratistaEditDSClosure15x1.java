/*
 * Data-source callback that reports failures: any response whose status is not STATUS_SUCCESS is
 * passed, with its raw data and request, to WinModalError.mostrarMensaje, and a successful
 * response is ignored.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

/*Muestra el mensaje de error cuando la operacion no fue exitosa*/
class FormatoPagoContratistaEditDSClosure15x1 implements DSCallback { 
	
	final FormatoPagoContratistaEditDS outer;
	
	FormatoPagoContratistaEditDSClosure15x1(FormatoPagoContratistaEditDS outer ) {
		this.outer = outer;
	}
	
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			WinModalError.mostrarMensaje(response, rawData, request);
		}

	}
}
