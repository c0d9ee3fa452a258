/*
 * Sets valor_mensual to the smaller of two candidates: the first returned payment's value, used
 * only when its paso flag is true, or the value in the shared valor_mens_2. It then recalculates.
 * The owner is reached through the parent's parent. Unlike Closure1x2, valor_mens_2 is left
 * unchanged here.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

class DetalleFormatoPagoContratistaTRClosure1x3x1 implements DSCallback {
	final DetalleFormatoPagoContratistaTRClosure1x3 parent;

	DetalleFormatoPagoContratistaTRClosure1x3x1(DetalleFormatoPagoContratistaTRClosure1x3 parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			Record[] rec = response.getData();
			// Empty data gives a false flag, so the else branch uses valor_mens_2.
			boolean f = rec.length > 0 && rec[0].getAttributeAsBoolean("paso");
			double valor_mensual = rec.length > 0 ? Double.parseDouble(rec[0].getAttributeAsString("valor_mensual")) : 0;
			if (f && DetalleFormatoPagoContratistaTR.valor_mens_2 > valor_mensual) {
				DetalleFormatoPagoContratistaTR.console("valor_mens > valor_mensual " + DetalleFormatoPagoContratistaTR.valor_mens_2 + " - " + valor_mensual);
				this.parent.parent.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
			} else {
				DetalleFormatoPagoContratistaTR.console("valor_mens <= valor_mensual " + DetalleFormatoPagoContratistaTR.valor_mens_2 + " - " + valor_mensual);
				this.parent.parent.owner.getFilterForm().getField("valor_mensual").setValue(DetalleFormatoPagoContratistaTR.valor_mens_2);
			}

			this.parent.parent.owner.calcularValores();
		}
	}
}
