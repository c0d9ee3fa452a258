/*
 * Acts on a yes/no answer for one invoice record. On true it sends the record to
 * UpdateFormatoFacturaEstadoDS as an update; on false it does nothing.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.UpdateFormatoFacturaEstadoDS;

	class FormatoFacturaTRClosure5 implements BooleanCallback {
		final FormatoFacturaTR tr;
		final Record rec;

		FormatoFacturaTRClosure5(FormatoFacturaTR t, Record record) {
			this.tr = t;
			this.rec = record;
		}

		@Override
		public void execute(Boolean value) {
			if (value) {
				// When the update replies, the response messages are shown and success adds the
				// "Firmado exitoso." alert. The editor's filter reruns in both cases, so the grid
				// picks up the new state.
				UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							tr.eventoFiltrarTransaction();
							return;
						}
						AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
						tr.eventoFiltrarTransaction();
					}
				});
			}
		}
	}
