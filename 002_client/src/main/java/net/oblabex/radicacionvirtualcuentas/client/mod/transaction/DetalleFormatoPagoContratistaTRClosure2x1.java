/*
 * Handles the reply to the query for a contract's existing payment formats. If rows come back, it
 * passes them to genFormatoPagoDos and recalculates. If none come back, it builds the first
 * payment. It takes the period start from the contract start or a cession start, and takes the
 * period end from the month end, a cession end or the contract end. It then fills and locks the
 * form's period and value fields, and sends two more fetches, one for commissions and one for
 * suspension days. Every result is written into the shared transaction reached through
 * contexto.transaccion, which the follow-up callbacks read.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import java.util.Date;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DiasNovSuspDS;

class DetalleFormatoPagoContratistaTRClosure2x1 implements DSCallback {
	final DetalleFormatoPagoContratistaTR$2 contexto;

	DetalleFormatoPagoContratistaTRClosure2x1(
			DetalleFormatoPagoContratistaTR$2 contexto) {
		this.contexto = contexto;
	}

	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		if (response.getStatus() == 0) {
			Record[] datos = response.getData();
			if (datos.length > 0) {
				DetalleFormatoPagoContratistaTR.console("genFormatoPagoDos");
				DetalleFormatoPagoContratistaTR.console(datos);
				contexto.transaccion.genFormatoPagoDos(datos, 0);
				contexto.transaccion.calcularValores();
			} else {
				DetalleFormatoPagoContratistaTR.console("primer pago");
				// Double.parseDouble throws if the record lacks either value or holds a
				// non-numeric string, which stops the first-payment setup at this point.
				double valor_mensual = Double.parseDouble(contexto.transaccion
						.getRecordItem().getAttributeAsString(
								"valor_mensualizado"));
				double valor_primer_pago = Double
						.parseDouble(contexto.transaccion.getRecordItem()
								.getAttributeAsString("valor_primer_pago"));
				// An empty result means there are no earlier payments, so this becomes payment 1;
				// numero_pago is later passed to cantidad_dias.
				contexto.transaccion.num_pago.setValue(1);
				contexto.transaccion.numero_pago = 1;
				contexto.transaccion.set_primer_pago(1);

				contexto.transaccion.fecha_ini = contexto.transaccion
						.getRecordItem().getAttributeAsDate("fecha_ini");
				contexto.transaccion.fecha_ini_pago = contexto.transaccion
						.getRecordItem().getAttributeAsDate("fecha_ini");
				if (contexto.transaccion.fecha_inicio_cesion_ini != null) {
					DetalleFormatoPagoContratistaTR.console("fecha_ini:");
					DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_ini);
					DetalleFormatoPagoContratistaTR.console("fecha_inicio_cesion_ini");
					DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_inicio_cesion_ini);
					// A cession start replaces the contract start only if it falls strictly after
					// that start and strictly before the contract end. Within that window the
					// start is kept only in one case: the cession start is before the end of the
					// start month, and a cession end exists that is on or before the cession
					// start. Every other case moves the start.
					if (contexto.transaccion.fecha_inicio_cesion_ini
							.compareTo(contexto.transaccion.fecha_ini) > 0
							&& contexto.transaccion.fecha_inicio_cesion_ini
									.compareTo(contexto.transaccion
											.getRecordItem()
											.getAttributeAsDate(
													ContratoDS.Fields.fecha_fin
															.toString())) < 0) {
						// The return value of getLastOfMonth is ignored, so the comparison relies
						// on the call moving this copy to the month end. Working on a copy leaves
						// fecha_ini itself untouched.
						Date fecha_ini_final_mes = CalendarUtil
								.copyDate(contexto.transaccion.fecha_ini);
						DateToolSH.getLastOfMonth(fecha_ini_final_mes);
						if (contexto.transaccion.fecha_inicio_cesion_ini
								.compareTo(fecha_ini_final_mes) < 0) {
							if (contexto.transaccion.fecha_inicio_cesion_ter != null) {
								if (contexto.transaccion.fecha_inicio_cesion_ini
										.compareTo(contexto.transaccion.fecha_inicio_cesion_ter) < 0) {
									// These are copies, not references, so later in-place changes
									// to fecha_ini do not alter the cession date.
									contexto.transaccion.fecha_ini = CalendarUtil
											.copyDate(contexto.transaccion.fecha_inicio_cesion_ini);
									contexto.transaccion.fecha_ini_pago = CalendarUtil
											.copyDate(contexto.transaccion.fecha_inicio_cesion_ini);
									DetalleFormatoPagoContratistaTR.console("copiada fecha_inicio_cesion_ini a fecha_ini_pago");
								}
							} else {
								contexto.transaccion.fecha_ini = CalendarUtil
										.copyDate(contexto.transaccion.fecha_inicio_cesion_ini);
								contexto.transaccion.fecha_ini_pago = CalendarUtil
										.copyDate(contexto.transaccion.fecha_inicio_cesion_ini);
								DetalleFormatoPagoContratistaTR.console("copiada fecha_inicio_cesion_ini a fecha_ini_pago");
							}
						} else {
							contexto.transaccion.fecha_ini = CalendarUtil
									.copyDate(contexto.transaccion.fecha_inicio_cesion_ini);
							contexto.transaccion.fecha_ini_pago = CalendarUtil
									.copyDate(contexto.transaccion.fecha_inicio_cesion_ini);
							DetalleFormatoPagoContratistaTR.console("copiada fecha_inicio_cesion_ini a fecha_ini_pago");
						}
					}
				}
				DetalleFormatoPagoContratistaTR.console("fecha_ini:");
				DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_ini);
				DetalleFormatoPagoContratistaTR.console("fecha_ini_pago:");
				DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_ini_pago);
				// Keeps the period start before fecha_ini is moved to the month end below; the
				// cession-end check compares against this copy.
				Date fecha_ini_inicial_mes = CalendarUtil
						.copyDate(contexto.transaccion.fecha_ini);
				// The form gets the start date before fecha_ini is reused as the candidate period
				// end.
				contexto.transaccion.getFilterForm().getField("fecha_ini_pago")
						.setValue(contexto.transaccion.fecha_ini);
				// From here on fecha_ini holds the candidate period end, the last day of the start
				// month.
				DateToolSH.getLastOfMonth(contexto.transaccion.fecha_ini);
				DetalleFormatoPagoContratistaTR.console("fecha_ini_pago Post getLastOfMonth on fecha_ini:");
				DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_ini_pago);
				if (contexto.transaccion.fecha_inicio_cesion_ter != null) {
					// A cession end cuts the period short when it falls after the period start,
					// before the contract end and before the month end. It does not when a cession
					// start exists and the cession end is not after it. Here the reference is
					// assigned, not copied.
					if (contexto.transaccion.fecha_inicio_cesion_ter
							.compareTo(fecha_ini_inicial_mes) > 0
							&& contexto.transaccion.fecha_inicio_cesion_ter
									.compareTo(contexto.transaccion
											.getRecordItem()
											.getAttributeAsDate(
													ContratoDS.Fields.fecha_fin
															.toString())) < 0
							&& contexto.transaccion.fecha_inicio_cesion_ter
									.compareTo(contexto.transaccion.fecha_ini) < 0) {
						if (contexto.transaccion.fecha_inicio_cesion_ini != null) {
							if (contexto.transaccion.fecha_inicio_cesion_ter
									.compareTo(contexto.transaccion.fecha_inicio_cesion_ini) > 0) {
								contexto.transaccion.fecha_ini = contexto.transaccion.fecha_inicio_cesion_ter;
							}
						} else {
							contexto.transaccion.fecha_ini = contexto.transaccion.fecha_inicio_cesion_ter;
						}
					}
				}
				// If the candidate end reaches or passes the contract end, the contract end is
				// used and the payment is flagged as the last one. A contract ending on the 20th
				// of its start month gives ultimo_pago 1 and a period ending on the 20th. One
				// ending months later gives ultimo_pago 0 and a period ending on the month's last
				// day.
				if (contexto.transaccion.fecha_ini.compareTo(contexto.transaccion
						.getRecordItem().getAttributeAsDate(
								ContratoDS.Fields.fecha_fin.toString())) >= 0) {
					contexto.transaccion.fecha_fin = contexto.transaccion
							.getRecordItem().getAttributeAsDate(
									ContratoDS.Fields.fecha_fin.toString());
					contexto.transaccion.getFilterForm().getField(
							"fecha_fin_pago").setValue(
							contexto.transaccion.getRecordItem()
									.getAttributeAsDate(
											ContratoDS.Fields.fecha_fin
													.toString()));
					contexto.transaccion.fecha_fin_pago = contexto.transaccion
							.getRecordItem().getAttributeAsDate(
									ContratoDS.Fields.fecha_fin.toString());
					contexto.transaccion.ultimo_pago = 1;
					contexto.transaccion.set_ultimo_pago();
				} else {
					contexto.transaccion.fecha_fin = contexto.transaccion.fecha_ini;
					contexto.transaccion.getFilterForm().getField(
							"fecha_fin_pago").setValue(contexto.transaccion.fecha_ini);
					contexto.transaccion.fecha_fin_pago = contexto.transaccion.fecha_fin;
					contexto.transaccion.ultimo_pago = 0;
					contexto.transaccion.set_ultimo_pago();
				}
				// A valor_primer_pago of 0 shows the full monthly value; otherwise the separate
				// first-payment amount is shown. The suspension callback may later overwrite this
				// field.
				if (valor_primer_pago == 0) {
					contexto.transaccion.getFilterForm()
							.getField("valor_mensual").setValue(valor_mensual);
				} else {
					contexto.transaccion.getFilterForm().getField(
							"valor_mensual").setValue(valor_primer_pago);
				}
				// The computed number, period and value are locked so the user cannot edit them.
				contexto.transaccion.num_pago.setDisabled(true);
				contexto.transaccion.getFilterForm().getField("fecha_ini_pago")
						.setDisabled(true);
				contexto.transaccion.getFilterForm().getField("fecha_fin_pago")
						.setDisabled(true);
				contexto.transaccion.getFilterForm().getField("valor_mensual")
						.setDisabled(true);

				Criteria criteria = new Criteria();
				criteria.setAttribute("nitocc",
						contexto.transaccion.getRecordItem().getAttributeAsString(
								"num_doc"));
				// fecha_ini is sent as it stands after the steps above, which is the period end
				// rather than the start held in fecha_ini_pago.
				criteria.setAttribute("fecha_ini", DateToolSH
						.formatDate(contexto.transaccion.fecha_ini));
				criteria.setAttribute("fecha_fin", DateToolSH
						.formatDate(contexto.transaccion.fecha_fin_pago));
				criteria.setAttribute("ultimo_pago",
						contexto.transaccion.ultimo_pago);
				criteria.setAttribute("id_contrato",
						contexto.transaccion.getRecordItem().getAttributeAsString(
								"id_contrato"));
				// The commissions fetch and the suspension fetch below are both sent without
				// waiting, so their callbacks may run in either order.
				ListaComisionesFormPagoDS.getInstance().fetchData(criteria,
						new DetalleFormatoPagoContratistaTRClosure2x1x1(this));

				// Cálculo de días no laborados

				DetalleFormatoPagoContratistaTR.console("===============CALCULO_DIAS==============");
				DetalleFormatoPagoContratistaTR.console("fecha_ini_pago:");
				DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_ini_pago);
				// Day, month and year come from fecha_ini_pago and fecha_fin_pago, the start and
				// end shown on the form. The DateToolSH getters return strings, which are parsed
				// here.
				int dia_ini = Integer.parseInt(DateToolSH
						.getDay(contexto.transaccion.fecha_ini_pago));
				DetalleFormatoPagoContratistaTR.console("Dia_ini:" + Integer.toString(dia_ini));
				DetalleFormatoPagoContratistaTR.console("fecha_fin_pago:");
				DetalleFormatoPagoContratistaTR.console(contexto.transaccion.fecha_fin_pago);
				int dia_fin = Integer.parseInt(DateToolSH
						.getDay(contexto.transaccion.fecha_fin_pago));
				DetalleFormatoPagoContratistaTR.console("dia_fin:" + Integer.toString(dia_fin));
				int mes = Integer.parseInt(DateToolSH
						.getMonth(contexto.transaccion.fecha_ini_pago));
				int year = Integer.parseInt(DateToolSH
						.getYear(contexto.transaccion.fecha_ini_pago));
				int dias_val = contexto.transaccion.cantidad_dias(dia_ini, dia_fin,
						mes, year, contexto.transaccion.numero_pago);
				DetalleFormatoPagoContratistaTR.console("Dia_ini:" + Integer.toString(dia_ini));
				DetalleFormatoPagoContratistaTR.console("dia_fin:" + Integer.toString(dia_fin));
				DetalleFormatoPagoContratistaTR.console("mes:" + Integer.toString(mes));
				DetalleFormatoPagoContratistaTR.console("year:" + Integer.toString(year));
				DetalleFormatoPagoContratistaTR.console("dias_val" + Integer.toString(dias_val));
				DetalleFormatoPagoContratistaTR.console("Valor_primer_pago");
				DetalleFormatoPagoContratistaTR.console(valor_primer_pago);
				int id_meses = Integer.parseInt(DateToolSH
						.getMonth(contexto.transaccion.fecha_ini_pago));
				int id_anhos = Integer.parseInt(DateToolSH
						.getYear(contexto.transaccion.fecha_ini_pago));
				Criteria cri = new Criteria();
				cri.setAttribute("id_anhos", id_anhos);
				cri.setAttribute("id_meses", id_meses);
				cri.setAttribute("id_contratista", contexto.transaccion
						.getRecordItem().getAttributeAsString(
								"id_contratista"));
				cri.setAttribute("id_contrato", contexto.transaccion
						.getRecordItem().getAttributeAsString(
								"id_contrato"));
				// Reset before the fetch so that an empty suspension result leaves 0, and the
				// callback then prorates without suspended days.
				contexto.transaccion.dias_susp = 0;

				// The locals the callback needs are passed in because the transaction does not
				// store them.
				DiasNovSuspDS.getInstance().fetchData(
						cri,
						new DetalleFormatoPagoContratistaTR$2$1$2(this, valor_primer_pago, dias_val, valor_mensual, mes));
			}

		}
	}

}
