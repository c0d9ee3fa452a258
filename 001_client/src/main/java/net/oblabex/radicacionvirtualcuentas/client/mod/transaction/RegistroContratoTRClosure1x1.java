/*
 * Data source callback that ignores the response and its status and reruns
 * eventoFiltrarTransaction on the RegistroContratoTR it was built with, so the listing reloads
 * after the request returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class RegistroContratoTRClosure1x1 implements DSCallback {
	final RegistroContratoTR exterior;
	
	RegistroContratoTRClosure1x1(RegistroContratoTR param1) {
		this.exterior = param1;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		this.exterior.eventoFiltrarTransaction();
	}
			
}
