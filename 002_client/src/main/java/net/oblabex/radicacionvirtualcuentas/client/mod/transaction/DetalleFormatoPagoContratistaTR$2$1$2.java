/*
 * Handles the response to a data source request that returns suspension days for a contractor
 * payment. It stores those days on the shared transaction and, when no first payment value was
 * given, prorates the monthly value by the valid days minus the suspended days. It then sets the
 * planilla fields according to whether the payment month is earlier than or equal to the current
 * period. Finally it hides and zeroes the solidarity contribution fields and recalculates the
 * totals.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;

class DetalleFormatoPagoContratistaTR$2$1$2 implements DSCallback {
	/**
	 * These values are captured by the caller when the request is made, and the callback only
	 * reads them.
	 */
	final double valor_primer_pago;
	final int dias_val;
	final double valor_mensual;
	final int mes;
	final DetalleFormatoPagoContratistaTRClosure2x1 contexto;

	DetalleFormatoPagoContratistaTR$2$1$2(
			final DetalleFormatoPagoContratistaTRClosure2x1 contexto,
			double valor_primer_pago, int dias_val, double valor_mensual,
			int mes) {
		this.contexto = contexto;
		this.valor_primer_pago = valor_primer_pago;
		this.dias_val = dias_val;
		this.valor_mensual = valor_mensual;
		this.mes = mes;
	}

	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		// The error display runs for every response before the status check, so a failed request
		// shows its message and leaves the form unchanged.
		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() == 0) {
			Record[] datos = response.getData();
			// With no records, dias_susp keeps whatever value the transaction already held, and
			// that older value still drives the suspension branch below.
			if (datos.length > 0) {
				int dias = datos[0].getAttributeAsInt("num_dias");
				contexto.contexto.transaccion.dias_susp = dias;
				DetalleFormatoPagoContratistaTR.console("dias_susp: "
						+ Integer.toString(contexto.contexto.transaccion.dias_susp));
			}
			float valor_mensual_sus = 0;
			// When a first payment value exists, valor_mensual_sus stays 0, and only the logging
			// below sees it.
			if (valor_primer_pago == 0) {
				// Caso en el
				// que tenga meses en los que se
				// haya suspendido
				int dias_val_sus = 0;
				// This prorates over a 30-day month: valor_mensual 3,000,000 with dias_val 20
				// gives round(100,000 × 20) = 2,000,000.
				if (dias_val < 30) {
					valor_mensual_sus = (float) Math.round((valor_mensual / 30)
							* (double) dias_val);
					contexto.contexto.transaccion.getFilterForm().getField(
							"valor_mensual").setValue(valor_mensual_sus);
				}
				if (contexto.contexto.transaccion.dias_susp > 0) {
					// Continuing the example, dias_susp 5 leaves 15 days and 1,500,000. If
					// dias_susp exceeds dias_val, the form keeps the value from the step above.
					if (contexto.contexto.transaccion.dias_susp <= dias_val) {
						dias_val_sus = dias_val
								- contexto.contexto.transaccion.dias_susp;
						valor_mensual_sus = (float) Math
								.round((valor_mensual / 30)
										* (double) dias_val_sus);
						contexto.contexto.transaccion.getFilterForm()
								.getField("valor_mensual").setValue(
										valor_mensual_sus);
						DetalleFormatoPagoContratistaTR.console("dias_susp - valor_mensual");
						DetalleFormatoPagoContratistaTR.console(valor_mensual_sus);
					}
				}
			}
			DetalleFormatoPagoContratistaTR.console("valor_mensual");
			DetalleFormatoPagoContratistaTR.console(valor_mensual_sus);
			// Si es pago anterior
			// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
			int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - Integer.parseInt(DateToolSH.getYear(contexto.contexto.transaccion.fecha_ini_pago)));
			// For a past month, planilla data is mandatory and cotiza_ibc_dif is locked. When mes
			// is later than mes_act, neither branch changes these fields.
			if (mes_act > mes) {
				contexto.contexto.transaccion.getFilterForm().getField(
						"cotiza_ibc_dif").setDisabled(true);
				contexto.contexto.transaccion.getFilterForm()
						.getField("aplica_planilla_aportes").setValue("true");
				contexto.contexto.transaccion.getFilterForm().getField(
						"numero_planilla").setRequired(true);
				contexto.contexto.transaccion.getFilterForm()
						.getField("numero_planilla").setDisabled(false);
			}
			if (mes_act == mes) {
				contexto.contexto.transaccion.getFilterForm().getField(
						"cotiza_ibc_dif").setDisabled(false);
				contexto.contexto.transaccion.getFilterForm().getField(
						"cotiza_ibc_dif").setValue("false");
				contexto.contexto.transaccion.getFilterForm().getField(
						"numero_planilla").setRequired(true);
				contexto.contexto.transaccion.getFilterForm()
						.getField("numero_planilla").setDisabled(false);
				contexto.contexto.transaccion.getFilterForm()
						.getField("aplica_planilla_aportes").setValue("true");
			}

			// These solidarity fields are hidden and reset whatever the month, so calcularValores
			// does not pick up stale amounts.
			contexto.contexto.transaccion.getFilterForm().getField(
					"aplica_pension_menor").setVisible(false);
			contexto.contexto.transaccion.getFilterForm().getField(
					"valor_aporte_solidario").setVisible(false);
			contexto.contexto.transaccion.getFilterForm().getField(
					"aplica_aporte_solidario").setVisible(false);
			contexto.contexto.transaccion.getFilterForm().getField(
					"valor_otra_entidad").setVisible(false);
			contexto.contexto.transaccion.getFilterForm().getField(
					"base_aporte_solidario").setVisible(false);
			contexto.contexto.transaccion.getFilterForm().getField(
					"blanco_aporte_solidario").setVisible(false);
			contexto.contexto.transaccion.getFilterForm().getField(
					"valor_aporte_solidario").setValue(0);
			contexto.contexto.transaccion.getFilterForm().getField(
					"aplica_aporte_solidario").setValue("false");
			contexto.contexto.transaccion.getFilterForm().getField(
					"valor_otra_entidad").setValue(0);
			contexto.contexto.transaccion.getFilterForm().getField(
					"base_aporte_solidario").setValue(0);
			// The recalculation runs last, so the totals use the prorated value and the reset
			// fields set above.
			contexto.contexto.transaccion.calcularValores();
		}
	}
}
