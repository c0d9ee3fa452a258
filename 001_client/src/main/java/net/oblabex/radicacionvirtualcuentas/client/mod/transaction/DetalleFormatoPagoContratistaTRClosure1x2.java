/*
 * Lowers the form's valor_mensual to the first returned record's value when that record's paso
 * flag is true and its value is below the shared static valor_mens_2. The new value is also stored
 * in valor_mens_2, and the form is then recalculated.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

class DetalleFormatoPagoContratistaTRClosure1x2 implements DSCallback {
	final DetalleFormatoPagoContratistaTRClosure parent;

	DetalleFormatoPagoContratistaTRClosure1x2(DetalleFormatoPagoContratistaTRClosure parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			Record[] rec = response.getData();
			// Empty data gives a false flag and a value of 0, so nothing changes.
			boolean f = rec.length > 0 && rec[0].getAttributeAsBoolean("paso");
			double valor_mensual_S = rec.length > 0 ? Double.parseDouble(rec[0].getAttributeAsString("valor_mensual")) : 0;
			if (f && DetalleFormatoPagoContratistaTR.valor_mens_2 > valor_mensual_S) {
				this.parent.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual_S);
				DetalleFormatoPagoContratistaTR.valor_mens_2 = valor_mensual_S;
				this.parent.owner.calcularValores();
			}

		}
	}
}
