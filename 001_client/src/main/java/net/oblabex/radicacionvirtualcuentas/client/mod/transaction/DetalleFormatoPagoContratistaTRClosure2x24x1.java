/*
 * Finishes a data-source request. On failure it shows the error through WinModalError and stops.
 * On success it resets the screen's filter form to a new record and calls the parent screen if one
 * is set.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class DetalleFormatoPagoContratistaTRClosure2x24x1 implements
	DSCallback {
		final DetalleFormatoPagoContratistaTRClosure2x24 owner;

		DetalleFormatoPagoContratistaTRClosure2x24x1(DetalleFormatoPagoContratistaTRClosure2x24 owner) {
			this.owner = owner;
		}

		public void execute(DSResponse response, Object rawData,
				DSRequest request) {
		
			// Returning here means a failed request leaves the form as it was and never calls the
			// parent.
			if (response.getStatus() != DSResponse.STATUS_SUCCESS) { 
				WinModalError.mostrarMensaje(response, rawData, request);
				return;
			}
			
			// The screen is reached two owners up: first the icon handler, then
			// DetalleFormatoPagoContratistaTRClosure2.
			owner.owner.detalle.getFilterForm().editNewRecord();
			// invocarPadre is skipped when getPadre() returns null.
			if (owner.owner.detalle.getPadre() != null) {
				owner.owner.detalle.invocarPadre();
			}
			
		} 
		
	}
