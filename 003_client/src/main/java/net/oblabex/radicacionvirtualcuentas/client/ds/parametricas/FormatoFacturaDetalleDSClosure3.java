/*
 * Change handler that sets the interest item of a FormatoFacturaDetalleDS from its IVA, subtotal
 * and total items, which it reads through the package-visible fields of the instance given at
 * construction.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

class FormatoFacturaDetalleDSClosure3 implements ChangedHandler {

	final FormatoFacturaDetalleDS detalleDS;

	FormatoFacturaDetalleDSClosure3(FormatoFacturaDetalleDS detalleDS) {
		this.detalleDS = detalleDS;
	}

	public void onChanged(ChangedEvent event) {
		// Float.parseFloat throws if any of the three items is null or not a plain number, which
		// leaves the interest item unchanged; with total 119, subtotal 100 and IVA 19, interest
		// becomes 119 + 100 - 19 = 200.
		float iva = Float.parseFloat(detalleDS.iva_total_factura.getValueAsString());
		float subtotal = Float.parseFloat(detalleDS.subtotal_total_factura.getValueAsString());
		float valor = Float.parseFloat(detalleDS.valor.getValueAsString());
		float total = valor + subtotal - iva;
		detalleDS.valor_intereses.setValue(total);
	}

}
