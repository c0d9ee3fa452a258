/*
 * Fills in the owner view's contractor payment form once a data fetch answers. With records
 * returned, it hands them to the owner to build a later payment and recalculates. With none, it
 * sets up the first payment: it derives the period from the contract start, the contract end and
 * the fecha_inicio_cesion dates, sets the amount, locks the period fields and starts a second
 * fetch handled by DetalleFormatoPagoContratistaTRClosure1x1x1. It reads and writes many fields of
 * parent.owner, so those must be set before the response arrives.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoContratistaTRClosure1x1 implements DSCallback {
	final DetalleFormatoPagoContratistaTRClosure parent;

	DetalleFormatoPagoContratistaTRClosure1x1(DetalleFormatoPagoContratistaTRClosure parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// A non-success status does nothing: no form change and no message.
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			Record[] datos = response.getData();
			if (datos.length > 0) {
				DetalleFormatoPagoContratistaTR.console("genFormatoPagoDos");
				DetalleFormatoPagoContratistaTR.console(datos);
				this.parent.owner.genFormatoPagoDos(datos, 0);
				this.parent.owner.calcularValores();
			} else {
				DetalleFormatoPagoContratistaTR.console("primer pago");
				// Both attributes must hold numeric text; a missing or non-numeric value makes
				// parseDouble throw and stops the setup here.
				double valor_mensual = Double.parseDouble(this.parent.owner.getRecordItem().getAttributeAsString("valor_mensualizado"));
				double valor_primer_pago = Double.parseDouble(this.parent.owner.getRecordItem().getAttributeAsString("valor_primer_pago"));
				this.parent.owner.num_pago.setValue(1);
				this.parent.owner.numero_pago = 1;
				this.parent.owner.set_primer_pago(1);
				this.parent.owner.fecha_ini = this.parent.owner.getRecordItem().getAttributeAsDate("fecha_ini");
				this.parent.owner.fecha_ini_pago = this.parent.owner.getRecordItem().getAttributeAsDate("fecha_ini");
				// The start moves to fecha_inicio_cesion_ini only when that date is strictly after
				// the contract start and before the contract end. It must also fall before the end
				// of the start month and before fecha_inicio_cesion_ter when that is set. Example:
				// start on day 2, cesion_ini on day 15 of the same month, no ter date, gives a
				// start on day 15.
				if (this.parent.owner.fecha_inicio_cesion_ini != null && this.parent.owner.fecha_inicio_cesion_ini.compareTo(this.parent.owner.fecha_ini) > 0
						&& this.parent.owner.fecha_inicio_cesion_ini.compareTo(
								this.parent.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) < 0) {
					// getLastOfMonth moves this copy to month end, so fecha_ini itself stays
					// unchanged.
					Date fecha_ini_final_mes = CalendarUtil.copyDate(this.parent.owner.fecha_ini);
					DateToolSH.getLastOfMonth(fecha_ini_final_mes);
					if (this.parent.owner.fecha_inicio_cesion_ini.compareTo(fecha_ini_final_mes) < 0) {
						if (this.parent.owner.fecha_inicio_cesion_ter != null) {
							if (this.parent.owner.fecha_inicio_cesion_ini.compareTo(this.parent.owner.fecha_inicio_cesion_ter) < 0) {
								this.parent.owner.fecha_ini = CalendarUtil.copyDate(this.parent.owner.fecha_inicio_cesion_ini);
								this.parent.owner.fecha_ini_pago = CalendarUtil.copyDate(this.parent.owner.fecha_inicio_cesion_ini);
							}
						} else {
							this.parent.owner.fecha_ini = CalendarUtil.copyDate(this.parent.owner.fecha_inicio_cesion_ini);
							this.parent.owner.fecha_ini_pago = CalendarUtil.copyDate(this.parent.owner.fecha_inicio_cesion_ini);
						}
					}
				}

				// The copy keeps the period start, because the next steps move fecha_ini to the
				// last day of its month.
				Date fecha_ini_inicial_mes = CalendarUtil.copyDate(this.parent.owner.fecha_ini);
				this.parent.owner.getFilterForm().getField("fecha_ini_pago").setValue(this.parent.owner.fecha_ini);
				DateToolSH.getLastOfMonth(this.parent.owner.fecha_ini);
				// If fecha_inicio_cesion_ter falls inside this month, after its start and before
				// both month end and contract end, the period ends on that date. When a cesion_ini
				// date exists, ter must also be later than it.
				if (this.parent.owner.fecha_inicio_cesion_ter != null && this.parent.owner.fecha_inicio_cesion_ter.compareTo(fecha_ini_inicial_mes) > 0
						&& this.parent.owner.fecha_inicio_cesion_ter.compareTo(
								this.parent.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) < 0
						&& this.parent.owner.fecha_inicio_cesion_ter.compareTo(this.parent.owner.fecha_ini) < 0) {
					if (this.parent.owner.fecha_inicio_cesion_ini != null) {
						if (this.parent.owner.fecha_inicio_cesion_ter.compareTo(this.parent.owner.fecha_inicio_cesion_ini) > 0) {
							this.parent.owner.fecha_ini = this.parent.owner.fecha_inicio_cesion_ter;
						}
					} else {
						this.parent.owner.fecha_ini = this.parent.owner.fecha_inicio_cesion_ter;
					}
				}

				// A month end on or after the contract end clamps the period to the contract end
				// and marks it as the last payment. Example: contract ending on day 20, month
				// ending on day 31, gives an end on day 20 and ultimo_pago 1.
				if (this.parent.owner.fecha_ini
						.compareTo(this.parent.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) >= 0) {
					this.parent.owner.fecha_fin = this.parent.owner.getRecordItem()
							.getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
					this.parent.owner.getFilterForm().getField("fecha_fin_pago").setValue(this.parent.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
					this.parent.owner.fecha_fin_pago = this.parent.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
					this.parent.owner.ultimo_pago = 1;
					this.parent.owner.set_ultimo_pago();
				} else {
					// Otherwise the period ends at month end, or at the cesion_ter date picked
					// above, and it is not the last payment.
					this.parent.owner.fecha_fin = this.parent.owner.fecha_ini;
					this.parent.owner.getFilterForm().getField("fecha_fin_pago").setValue(this.parent.owner.fecha_ini);
					this.parent.owner.fecha_fin_pago = this.parent.owner.fecha_fin;
					this.parent.owner.ultimo_pago = 0;
					this.parent.owner.set_ultimo_pago();
				}

				// A zero first-payment value means the full monthly value is shown.
				if (valor_primer_pago == 0.0D) {
					this.parent.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
				} else {
					this.parent.owner.getFilterForm().getField("valor_mensual").setValue(valor_primer_pago);
				}

				// The derived period and amount are locked, so the user cannot edit them for a
				// first payment.
				this.parent.owner.num_pago.setDisabled(true);
				this.parent.owner.getFilterForm().getField("fecha_ini_pago").setDisabled(true);
				this.parent.owner.getFilterForm().getField("fecha_fin_pago").setDisabled(true);
				this.parent.owner.getFilterForm().getField("valor_mensual").setDisabled(true);
				Criteria criteria = new Criteria();
				criteria.setAttribute("nitocc", this.parent.owner.getRecordItem().getAttributeAsString("num_doc"));
				criteria.setAttribute("fecha_ini", DateToolSH.formatDate(this.parent.owner.fecha_ini));
				criteria.setAttribute("fecha_fin", DateToolSH.formatDate(this.parent.owner.fecha_fin_pago));
				criteria.setAttribute("ultimo_pago", this.parent.owner.ultimo_pago);
				// The fetch is asynchronous; the proration and field setup below run before its
				// callback fires.
				ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DetalleFormatoPagoContratistaTRClosure1x1x1(this.parent.owner));
				// Day numbers, month and year come as text from DateToolSH and are parsed; dia_fin
				// is the last day of the payment's start month.
				int dia_ini = Integer.parseInt(DateToolSH.getDay(this.parent.owner.fecha_ini_pago));
				int dia_fin = Integer.parseInt(DateToolSH.getDay(DateToolSH.getLastOfMonth(this.parent.owner.fecha_ini_pago)));
				int mes = Integer.parseInt(DateToolSH.getMonth(this.parent.owner.fecha_ini_pago));
				int year = Integer.parseInt(DateToolSH.getYear(this.parent.owner.fecha_ini_pago));
				int dias_val = this.parent.owner.cantidad_dias(dia_ini, dia_fin, mes, year, this.parent.owner.numero_pago);
				// Only without an explicit first-payment value, and for fewer than 30 days, is the
				// monthly value prorated on a 30-day basis. Example: 2,000,000 for 15 days gives
				// round(2,000,000 / 30 × 15) = 1,000,000.
				if (valor_primer_pago == 0.0D && dias_val < 30) {
					valor_mensual = Math.round(valor_mensual / 30.0D * dias_val);
					this.parent.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
				}

				// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
				int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - year);
				// Example: periodo 3 and a payment in month 11 of the year before vigencia give
				// mes_act 3 + 12 = 15, above 11. That is a past period, so planilla data is
				// required and cotiza_ibc_dif is locked.
				if (mes_act > mes) {
					this.parent.owner.getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);
					this.parent.owner.getFilterForm().getField("aplica_planilla_aportes").setValue("true");
					this.parent.owner.getFilterForm().getField("numero_planilla").setRequired(true);
					this.parent.owner.getFilterForm().getField("numero_planilla").setDisabled(false);
				}

				// A payment in the current period leaves cotiza_ibc_dif editable, resets it to
				// false and still requires a planilla number.
				if (mes_act == mes) {
					this.parent.owner.getFilterForm().getField("cotiza_ibc_dif").setDisabled(false);
					this.parent.owner.getFilterForm().getField("cotiza_ibc_dif").setValue("false");
					this.parent.owner.getFilterForm().getField("numero_planilla").setRequired(true);
					this.parent.owner.getFilterForm().getField("numero_planilla").setDisabled(false);
					this.parent.owner.getFilterForm().getField("aplica_planilla_aportes").setValue("true");
				}

				// The solidarity and other-entity fields are hidden and zeroed before
				// calcularValores runs. The calculation therefore sees zeros rather than leftover
				// values.
				this.parent.owner.getFilterForm().getField("aplica_pension_menor").setVisible(false);
				this.parent.owner.getFilterForm().getField("valor_aporte_solidario").setVisible(false);
				this.parent.owner.getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
				this.parent.owner.getFilterForm().getField("valor_otra_entidad").setVisible(false);
				this.parent.owner.getFilterForm().getField("base_aporte_solidario").setVisible(false);
				this.parent.owner.getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
				this.parent.owner.getFilterForm().getField("valor_aporte_solidario").setValue(0);
				this.parent.owner.getFilterForm().getField("aplica_aporte_solidario").setValue("false");
				this.parent.owner.getFilterForm().getField("valor_otra_entidad").setValue(0);
				this.parent.owner.getFilterForm().getField("base_aporte_solidario").setValue(0);
				// Recalculates with the values set here; comission data from the fetch above may
				// not have arrived yet.
				this.parent.owner.calcularValores();
			}
		}

	}
}
