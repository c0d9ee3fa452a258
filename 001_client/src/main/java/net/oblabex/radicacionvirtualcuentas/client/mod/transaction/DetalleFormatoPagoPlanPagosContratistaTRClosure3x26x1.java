/*
 * Second link of the save chain started by Closure3x26. It reacts to the filter form's save: on
 * failure it shows the error and returns; on success it resets the form and may notify the owner's
 * padre.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3x26x1
		implements DSCallback {
	final DetalleFormatoPagoPlanPagosContratistaTRClosure3x26 parent;

	DetalleFormatoPagoPlanPagosContratistaTRClosure3x26x1(
			DetalleFormatoPagoPlanPagosContratistaTRClosure3x26 parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			WinModalError.mostrarMensaje(response, rawData, request);
			// The early return skips both the form reset and the padre call, so after a failed
			// save the entered values stay in the form.
			return;
		}

		// editNewRecord runs only after a successful save, so the form is cleared only once its
		// data has been stored.
		this.parent.parent.owner.getFilterForm().editNewRecord();
		// invocarPadre is called only when getPadre returns a non-null value; with no padre set,
		// the chain ends after the reset.
		if (this.parent.parent.owner.getPadre() != null) {
			this.parent.parent.owner.invocarPadre();
		}
	}
}
