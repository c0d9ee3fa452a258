/*
 * Click handler that empties the contract-state picker of a given report form, reaching the
 * private field through the static getEstadoCompleto accessor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class InformeContratoOtraEntidTRClosure8 implements ClickHandler {

	final InformeContratoOtraEntidTR informe;

	InformeContratoOtraEntidTRClosure8(InformeContratoOtraEntidTR informe) {
		this.informe = informe;
	}

	public void onClick(ClickEvent event) {
		InformeContratoOtraEntidTR.getEstadoCompleto(informe).clearValue();
	}
}
