/*
 * First link of a two-step save chain: when the preceding data source request succeeds, it saves
 * the owner's filter form and hands the result to Closure3x26x1. When the request fails, it shows
 * the error and stops, so the form is not saved.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3x26
		implements DSCallback {
	final DetalleFormatoPagoPlanPagosContratistaTRClosure3 parent;

	DetalleFormatoPagoPlanPagosContratistaTRClosure3x26(
			DetalleFormatoPagoPlanPagosContratistaTRClosure3 parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			WinModalError.mostrarMensaje(response, rawData, request);
		} else {
			// The nested callback receives this instance so it can reach the owner through
			// parent.parent; the save starts only on the success branch.
			this.parent.owner.getFilterForm().saveData(
					new DetalleFormatoPagoPlanPagosContratistaTRClosure3x26x1(
							this));
		}
	}
}
