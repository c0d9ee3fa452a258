/*
 * Confirmation callback that, on a yes answer, sends an update through FormatoPagoContratistaDS
 * for the id text in ftexto. It then reports the outcome and refreshes the owner's listing whether
 * the update succeeded or not. A no answer sends nothing and leaves the listing as it is.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class AsignarFormatoFinancieraTRClosure8 implements BooleanCallback {
	/**
	 * Sent unchanged as id_formato_pago_union, so the caller decides its content and format.
	 */
	final String ftexto;
	final AsignarFormatoFinancieraTR owner;

	AsignarFormatoFinancieraTRClosure8(AsignarFormatoFinancieraTR owner, String ftexto) {
		this.owner = owner;
		this.ftexto = ftexto;
	}

	@Override
	public void execute(Boolean value) {
		if (value) {
			Record rec = new Record();
			rec.setAttribute("id_formato_pago_union", ftexto);
			// Besides the id, the record carries tipo_boton 11, the owner's current tipo_trans and
			// a progress_key naming id_formato_pago.
			rec.setAttribute("tipo_boton", "11");

			rec.setAttribute("tipo_trans", owner.tipo_trans);
			rec.setAttribute("progress_key", "id_formato_pago");

			FormatoPagoContratistaDS.getInstance().updateData(rec,
					new DSCallback() {

						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							// A failed update still refreshes the listing, so it shows the
							// server's state; only success adds the undo notice.
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								owner.eventoFiltrarTransaction();
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage(
									"Deshacer Exitoso.");
							owner.eventoFiltrarTransaction();
						}
					});

		}

	}
}
