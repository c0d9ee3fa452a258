/*
 * Chains a save after an earlier data-source request. If that request failed, it shows the error
 * and saves nothing. If it succeeded, it saves the filter form and passes the save's reply to
 * DetalleFormatoPagoContratistaTRClosure2x26x1.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class DetalleFormatoPagoContratistaTRClosure2x26 implements
	DSCallback {
		final DetalleFormatoPagoContratistaTRClosure2 owner;

		DetalleFormatoPagoContratistaTRClosure2x26(DetalleFormatoPagoContratistaTRClosure2 owner) {
			this.owner = owner;
		}

		public void execute(DSResponse response, Object rawData,
				DSRequest request) {
		
			// On failure no save is started, so the form keeps its values and the follow-up
			// callback never runs.
			if (response.getStatus() != DSResponse.STATUS_SUCCESS) { 
				WinModalError.mostrarMensaje(response, rawData, request);
		   	} else {
				// The save starts only inside this success branch, so the two requests always run
				// one after the other and never overlap.
				owner.detalle.getFilterForm().saveData(
				new DetalleFormatoPagoContratistaTRClosure2x26x1(this));
		   	}
		} 
		
	}
