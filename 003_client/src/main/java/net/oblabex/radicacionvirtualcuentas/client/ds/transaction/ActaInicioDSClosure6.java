/*
 * Click handler that resets a fixed set of values owned by an ActaInicioDS: each click calls
 * clearValue on thirty members, reached either directly through package-visible fields or through
 * the static _access$ methods of ActaInicioDS. It keeps no state beyond the owning instance, and
 * it neither validates nor saves anything.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class ActaInicioDSClosure6 implements ClickHandler {
	/**
	 * Owner whose members are cleared; set once in the constructor, so every click acts on that
	 * same instance.
	 */
	final ActaInicioDS actaInicioDS;

	ActaInicioDSClosure6(ActaInicioDS actaInicioDS) {
		this.actaInicioDS = actaInicioDS;
	}

	public void onClick(ClickEvent event) {
		// Each call only clears a value and none reads another's result, so the order has no
		// effect; a member that must also be reset needs its own line here.
		this.actaInicioDS.id_contrato.clearValue();
		ActaInicioDS._access$2300(actaInicioDS).clearValue();
		this.actaInicioDS.id_apoyo_supervisor.clearValue();
		ActaInicioDS._access$2500(actaInicioDS).clearValue();
		ActaInicioDS._access$2600(actaInicioDS).clearValue();
		ActaInicioDS._access$2700(actaInicioDS).clearValue();
		ActaInicioDS._access$2800(actaInicioDS).clearValue();
		ActaInicioDS._access$2900(actaInicioDS).clearValue();
		ActaInicioDS._access$700(actaInicioDS).clearValue();
		actaInicioDS.num_contrato.clearValue();
		ActaInicioDS._access$800(actaInicioDS).clearValue();
		ActaInicioDS._access$900(actaInicioDS).clearValue();
		ActaInicioDS._access$1000(actaInicioDS).clearValue();
		ActaInicioDS._access$1100(actaInicioDS).clearValue();
		ActaInicioDS._access$1200(actaInicioDS).clearValue();
		ActaInicioDS._access$1300(actaInicioDS).clearValue();
		actaInicioDS.valor_sgr.clearValue();
		ActaInicioDS._access$1500(actaInicioDS).clearValue();
		ActaInicioDS._access$1600(actaInicioDS).clearValue();
		ActaInicioDS._access$1700(actaInicioDS).clearValue();
		ActaInicioDS._access$1800(actaInicioDS).clearValue();
		ActaInicioDS._access$1900(actaInicioDS).clearValue();
		actaInicioDS.usuario_log.clearValue();
		ActaInicioDS._access$2000(actaInicioDS).clearValue();
		ActaInicioDS._access$2100(actaInicioDS).clearValue();
		ActaInicioDS._access$2200(actaInicioDS).clearValue();
		ActaInicioDS._access$3000(actaInicioDS).clearValue();
		ActaInicioDS._access$400(actaInicioDS).clearValue();
		ActaInicioDS._access$3100(actaInicioDS).clearValue();
		ActaInicioDS._access$3200(actaInicioDS).clearValue();
	}

}
