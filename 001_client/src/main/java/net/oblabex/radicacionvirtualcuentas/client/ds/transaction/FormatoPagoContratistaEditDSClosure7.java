/*
 * Change handler that only reruns calcularValores on the edit form it was given, so any field it
 * is attached to refreshes the computed totals.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

/**
 * Recalcula los valores cuando cambia el campo
 */
class FormatoPagoContratistaEditDSClosure7 implements ChangedHandler {
	final FormatoPagoContratistaEditDS editDS;

	FormatoPagoContratistaEditDSClosure7(FormatoPagoContratistaEditDS editDS) {
            this.editDS = editDS;
          }

	public void onChanged( ChangedEvent event ) {
		editDS.calcularValores();
	}
}
