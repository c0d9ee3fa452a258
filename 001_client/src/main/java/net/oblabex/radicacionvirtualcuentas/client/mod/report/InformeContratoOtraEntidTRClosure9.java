/*
 * Click handler that empties the other-entity picker of a given report form, reaching the private
 * field through the static getOtraCompleto accessor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class InformeContratoOtraEntidTRClosure9 implements ClickHandler {

	final InformeContratoOtraEntidTR informe;

	InformeContratoOtraEntidTRClosure9(InformeContratoOtraEntidTR informe) {
		this.informe = informe;
	}

	public void onClick(ClickEvent event) {
		InformeContratoOtraEntidTR.getOtraCompleto(informe).clearValue();
	}
}
