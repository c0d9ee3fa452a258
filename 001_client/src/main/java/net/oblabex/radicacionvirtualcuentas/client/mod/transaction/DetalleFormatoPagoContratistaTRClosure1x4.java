/*
 * Fills the payment form for the next contractor payment once a fetch of earlier payment records
 * returns. When at least one record comes back, the callback numbers the new payment one past that
 * record. It then works out the period's start and end from that record's end date, the contract
 * end and any cession dates, and prorates the monthly value by days. It sets the contribution-form
 * flags and starts two further fetches for commissions and suspension days. With no records it
 * sets up payment 1 from the contract's own start date. Every result is written into the owner's
 * fields and form, and the shared static counters steer the repeat loop.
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
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DiasNovSuspDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

/**
 * Callback handed to a data-source fetch; all of its work happens in execute, and it keeps no
 * result of its own beyond writing into the owner.
 */
class DetalleFormatoPagoContratistaTRClosure1x4 implements DSCallback {
	
	/**
	 * Contractor id captured when the callback was built; the attachment names are copied only
	 * when the fetched record carries this same id.
	 */
	final String idContratistaCon;
	/**
	 * Enclosing closure, used only to reach its owner, the screen whose fields and form this
	 * callback writes.
	 */
	final DetalleFormatoPagoContratistaTRClosure outer;
	
	DetalleFormatoPagoContratistaTRClosure1x4(final DetalleFormatoPagoContratistaTRClosure outer, final String idContratistaCon) {
		super();
		this.outer = outer;
		this.idContratistaCon = idContratistaCon;
	}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {

		// Any status other than success is ignored, so the form keeps whatever values it had.
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			Record[] datos = response.getData();
			
			if (datos.length > 0) {
				// The new payment number is the first record's id_numero_pago plus one, so a last
				// payment numbered 4 gives 5.
				outer.owner.num_pago.setValue(datos[0].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()) + 1);
				// Reads the number back from the form item as text so numero_pago matches what is
				// shown; a non-numeric value would throw NumberFormatException here.
				outer.owner.numero_pago = Integer.parseInt(outer.owner.num_pago.getValueAsString());
				DetalleFormatoPagoContratistaTR.console("segundo fetch");
				
				// Repeats the period setup for as long as the shared static valor_mens_2 stays at
				// zero, with ciclo_x_valor_cero choosing a later start date on each pass; this
				// loop alone never assigns valor_mens_2.
				while (DetalleFormatoPagoContratistaTR.valor_mens_2 == 0) {
					DetalleFormatoPagoContratistaTR.console("ciclo_x_valor_cero " + DetalleFormatoPagoContratistaTR.ciclo_x_valor_cero);
					// The start is read again from the record's fecha_fin_pago at the top of every
					// pass and then shifted according to the pass count.
					outer.owner.fecha_ini = datos[0].getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString());
					
					// On the first pass (counter 0) the period starts the day after the record's
					// end date, so an end of March 31 gives April 1.
					if (DetalleFormatoPagoContratistaTR.ciclo_x_valor_cero == 0) {
						CalendarUtil.addDaysToDate(outer.owner.fecha_ini, 1);
					} else {
						// On later passes the start is the first day of that date's month, moved
						// forward by as many months as the counter says.
						CalendarUtil.setToFirstDayOfMonth(outer.owner.fecha_ini);
						CalendarUtil.addMonthsToDate(outer.owner.fecha_ini, DetalleFormatoPagoContratistaTR.ciclo_x_valor_cero);
					}
					
					// A cession start overrides the computed start only when it falls after that
					// start and before the contract end.
					if (outer.owner.fecha_inicio_cesion_ini != null
						&& outer.owner.fecha_inicio_cesion_ini.compareTo(outer.owner.fecha_ini) > 0
						&& outer.owner.fecha_inicio_cesion_ini.compareTo(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) < 0) {
						
						// The month-end is worked on a copy so that fecha_ini itself is not moved
						// at this step.
						Date fecha_ini_final_mes = CalendarUtil.copyDate(outer.owner.fecha_ini);
						DateToolSH.getLastOfMonth(fecha_ini_final_mes);
						
						// The cession start must also fall inside the start's own month, and
						// before the cession end when one is set.
						if (outer.owner.fecha_inicio_cesion_ini.compareTo(fecha_ini_final_mes) < 0) {
							if (outer.owner.fecha_inicio_cesion_ter != null) {
								if (outer.owner.fecha_inicio_cesion_ini.compareTo(outer.owner.fecha_inicio_cesion_ter) < 0) {
									outer.owner.fecha_ini = CalendarUtil.copyDate(outer.owner.fecha_inicio_cesion_ini);
								}
							} else {
								outer.owner.fecha_ini = CalendarUtil.copyDate(outer.owner.fecha_inicio_cesion_ini);
							}
						}
						
					}
					
					outer.owner.getFilterForm().getField("fecha_ini_pago").setValue(outer.owner.fecha_ini);
					// fecha_ini_pago keeps the period start, because fecha_ini is used as the
					// period end from the next step on.
					outer.owner.fecha_ini_pago = CalendarUtil.copyDate(outer.owner.fecha_ini);
					
					DateToolSH.getLastOfMonth(outer.owner.fecha_ini);
					
					// If the month-end reaches or passes the contract end, the contract end closes
					// the period and the payment is flagged as the last one.
					if (outer.owner.fecha_ini.compareTo(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) >= 0) {
						
						outer.owner.fecha_fin = outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
						
						outer.owner.getFilterForm().getField("fecha_fin_pago").setValue(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
						
						outer.owner.fecha_fin_pago = outer.owner.fecha_fin;
						outer.owner.ultimo_pago = 1;
						outer.owner.set_ultimo_pago();
						
					} else {
						
						// Otherwise the period closes at the month-end; fecha_fin and
						// fecha_fin_pago refer to the same Date object as fecha_ini.
						outer.owner.fecha_fin = outer.owner.fecha_ini;
						outer.owner.getFilterForm().getField("fecha_fin_pago").setValue(outer.owner.fecha_ini);
						outer.owner.fecha_fin_pago = outer.owner.fecha_fin;
						outer.owner.ultimo_pago = 0;
						outer.owner.set_ultimo_pago();
						
					}
					
					outer.owner.getFilterForm().getField("valor_intereses_vivienda")
							.setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString()));
					outer.owner.getFilterForm().getField("valor_medicina")
							.setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_medicina.toString()));
					outer.owner.getFilterForm().getField("fecha_cert_seguridad_tra")
							.setValue(datos[0].getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_cert_seguridad_tra.toString()));
					
					String idContratistaDato = datos[0].getAttributeAsString("id_contratista");
					// Null-safe comparison: two null ids count as equal, and a mismatch leaves the
					// previously held attachment names untouched.
					if (idContratistaCon == null ? idContratistaDato == null : idContratistaCon.equals(idContratistaDato)) {
						
						outer.owner.nombre_vivie = datos[0].getAttributeAsString("adjunto_vivienda");
						outer.owner.nombre_medic = datos[0].getAttributeAsString("adjunto_medicina");
						outer.owner.nombre_factu = datos[0].getAttributeAsString("adjunto_factura");
						outer.owner.nombre_cert_salud = datos[0].getAttributeAsString("adjunto_cert_salud");
					}
					
					// ============ DESHABILITAR ESCRITURA EN CAMPOS ============
					outer.owner.num_pago.setDisabled(true);
					// Period dates, number and value are computed here, so their items are locked
					// against editing.
					outer.owner.getFilterForm().getField("fecha_ini_pago").setDisabled(true);
					outer.owner.getFilterForm().getField("fecha_fin_pago").setDisabled(true);
					outer.owner.getFilterForm().getField("valor_mensual").setDisabled(true);
					
					Criteria criteria = new Criteria();
					criteria.setAttribute("nitocc", outer.owner.getRecordItem().getAttributeAsString("num_doc"));
					// At this point fecha_ini holds the period end, not fecha_ini_pago's start, so
					// both date criteria carry end-side dates.
					criteria.setAttribute("fecha_ini", DateToolSH.formatDate(outer.owner.fecha_ini));
					criteria.setAttribute("fecha_fin", DateToolSH.formatDate(outer.owner.fecha_fin_pago));
					criteria.setAttribute("ultimo_pago", outer.owner.ultimo_pago);
					
					// Asynchronous; the commission results are handled in the 1x4x1 callback,
					// which receives this instance.
					ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DetalleFormatoPagoContratistaTRClosure1x4x1(this));
					
					// The contract's valor_mensualizado must parse as a number; a missing value
					// makes Double.parseDouble throw.
					double valor_mensual = Double.parseDouble(outer.owner.getRecordItem().getAttributeAsString("valor_mensualizado"));
					outer.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
					
					int dia_ini = Integer.parseInt(DateToolSH.getDay(outer.owner.fecha_ini_pago));
					int dia_fin = Integer.parseInt(DateToolSH.getDay(outer.owner.fecha_fin_pago));
					int mes = Integer.parseInt(DateToolSH.getMonth(outer.owner.fecha_ini_pago));
					int year = Integer.parseInt(DateToolSH.getYear(outer.owner.fecha_ini_pago));
					
					// Days billed in the period, worked out by the owner from the start and end
					// day, month, year and payment number.
					int dias_val = outer.owner.cantidad_dias(dia_ini, dia_fin, mes, year, outer.owner.numero_pago);
					
					// A period shorter than 30 days is prorated on a 30-day month and rounded to a
					// whole unit; for example 1,000,000 over 20 days is 33,333.33 times 20, which
					// gives 666,667.
					if (dias_val < 30) {
						
						valor_mensual = valor_mensual / 30;
						valor_mensual = (double) Math.round(valor_mensual * dias_val);
						
						outer.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
						
					}
					
					// ============ LOGICA PARA PLANILLA APORTES ============
					// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
					int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - year);
					
					// A payment month before the current one turns on the contribution form and
					// requires its number, and locks cotiza_ibc_dif.
					if (mes_act > mes) {
						
						// Mes Actual Mayor al del Pago
						outer.owner.getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);
						
						outer.owner.getFilterForm().getField("aplica_planilla_aportes").setValue("true");
						outer.owner.getFilterForm().getField("numero_planilla").setRequired(true);
						outer.owner.getFilterForm().getField("numero_planilla").setDisabled(false);
					}
					
					// In the current month cotiza_ibc_dif is enabled and reset to false; a payment
					// month after mes_act matches neither branch and leaves these items unchanged.
					if (mes_act == mes) {
						
						// Mes Actual Igual al del Pago
						outer.owner.getFilterForm().getField("cotiza_ibc_dif").setDisabled(false);
						outer.owner.getFilterForm().getField("cotiza_ibc_dif").setValue("false");
						outer.owner.getFilterForm().getField("numero_planilla").setRequired(true);
						outer.owner.getFilterForm().getField("numero_planilla").setDisabled(false);
						outer.owner.getFilterForm().getField("aplica_planilla_aportes").setValue("true");
					}
					
					// ============ OCULTAR BLOQUE SUM RETENCION PENSION AFP ============
					
					outer.owner.getFilterForm().getField("aplica_pension_menor").setVisible(false);
					outer.owner.getFilterForm().getField("valor_aporte_solidario").setVisible(false);
					outer.owner.getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
					outer.owner.getFilterForm().getField("valor_otra_entidad").setVisible(false);
					outer.owner.getFilterForm().getField("base_aporte_solidario").setVisible(false);
					outer.owner.getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
					
					// The hidden solidarity items are also zeroed, so values left from an earlier
					// pass or record do not reach the totals.
					outer.owner.getFilterForm().getField("valor_aporte_solidario").setValue(0);
					outer.owner.getFilterForm().getField("aplica_aporte_solidario").setValue("false");
					outer.owner.getFilterForm().getField("valor_otra_entidad").setValue(0);
					outer.owner.getFilterForm().getField("base_aporte_solidario").setValue(0);
					
					// ======= dias de suspension del mes =======
					
					int id_meses = Integer.parseInt(DateToolSH.getMonth(outer.owner.fecha_ini_pago));
					// Suspension days are looked up by the start's month number, contractor and
					// contract.
					Criteria cri = new Criteria();
					cri.setAttribute("id_meses", id_meses);
					cri.setAttribute("id_contratista", outer.owner.getRecordItem().getAttributeAsString("id_contratista"));
					cri.setAttribute("id_contrato", outer.owner.getRecordItem().getAttributeAsString("id_contrato"));
					
					// Reset before the fetch so the 1x4x2 callback starts counting from zero.
					outer.owner.dias_susp = 0;
					
					DiasNovSuspDS.getInstance().fetchData(cri, new DetalleFormatoPagoContratistaTRClosure1x4x2(this));
					
					// Called straight after both fetches are issued, without waiting for their
					// callbacks.
					outer.owner.calcularValores();
					
					// Advancing the shared counter makes the next pass start one month further on.
					DetalleFormatoPagoContratistaTR.ciclo_x_valor_cero++;
					DetalleFormatoPagoContratistaTR.console("valor mensual " + DetalleFormatoPagoContratistaTR.valor_mens_2);
					
				} // fin ciclo
				
			} else { // primer pago
				
				// First-payment path: no earlier records were returned, so every date comes from
				// the contract record and the body runs once, with no loop.
				double valor_mensual = Double.parseDouble(outer.owner.getRecordItem().getAttributeAsString("valor_mensualizado"));
				// A non-zero valor_primer_pago replaces the monthly value and turns off proration
				// below.
				double valor_primer_pago = Double.parseDouble(outer.owner.getRecordItem().getAttributeAsString("valor_primer_pago"));
				
				outer.owner.num_pago.setValue(1);
				outer.owner.numero_pago = 1;
				outer.owner.set_primer_pago(1);
				// The contract's fecha_ini is read twice, so fecha_ini and fecha_ini_pago start
				// from separate reads.
				outer.owner.fecha_ini = outer.owner.getRecordItem().getAttributeAsDate("fecha_ini");
				
				outer.owner.fecha_ini_pago = outer.owner.getRecordItem().getAttributeAsDate("fecha_ini");
				
				// Same cession-start rule as the repeat path, except that both the start and
				// fecha_ini_pago move to the cession start.
				if (outer.owner.fecha_inicio_cesion_ini != null
						&& outer.owner.fecha_inicio_cesion_ini.compareTo(outer.owner.fecha_ini) > 0
						&& outer.owner.fecha_inicio_cesion_ini.compareTo(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) < 0) {
					
					Date fecha_ini_final_mes = CalendarUtil.copyDate(outer.owner.fecha_ini);
					DateToolSH.getLastOfMonth(fecha_ini_final_mes);
					
					if (outer.owner.fecha_inicio_cesion_ini.compareTo(fecha_ini_final_mes) < 0) {
						
						if (outer.owner.fecha_inicio_cesion_ter != null) {
							if (outer.owner.fecha_inicio_cesion_ini.compareTo(outer.owner.fecha_inicio_cesion_ter) < 0) {
								
								outer.owner.fecha_ini = CalendarUtil.copyDate(outer.owner.fecha_inicio_cesion_ini);
								
								outer.owner.fecha_ini_pago = CalendarUtil.copyDate(outer.owner.fecha_inicio_cesion_ini);
								
							}
						} else {
							outer.owner.fecha_ini = CalendarUtil.copyDate(outer.owner.fecha_inicio_cesion_ini);
							outer.owner.fecha_ini_pago = CalendarUtil.copyDate(outer.owner.fecha_inicio_cesion_ini);
						}
					}
				}
				
				// Keeps the start before fecha_ini is taken to month-end, so the cession-end check
				// can compare against it.
				Date fecha_ini_inicial_mes = CalendarUtil.copyDate(outer.owner.fecha_ini);
				outer.owner.getFilterForm().getField("fecha_ini_pago").setValue(outer.owner.fecha_ini);
				DateToolSH.getLastOfMonth(outer.owner.fecha_ini);
				
				// A cession end strictly inside the first month, and before the contract end, ends
				// the period early; it must also come after the cession start when one is set.
				if (outer.owner.fecha_inicio_cesion_ter != null
						&& outer.owner.fecha_inicio_cesion_ter.compareTo(fecha_ini_inicial_mes) > 0
						&& outer.owner.fecha_inicio_cesion_ter.compareTo(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) < 0
						&& outer.owner.fecha_inicio_cesion_ter.compareTo(outer.owner.fecha_ini) < 0) {
					if (outer.owner.fecha_inicio_cesion_ini != null) {
						if (outer.owner.fecha_inicio_cesion_ter.compareTo(outer.owner.fecha_inicio_cesion_ini) > 0) {
							
							// Assigned without a copy, so fecha_ini, and later fecha_fin, share
							// the Date object held in fecha_inicio_cesion_ter.
							outer.owner.fecha_ini = outer.owner.fecha_inicio_cesion_ter;
						}
					} else {
						outer.owner.fecha_ini = outer.owner.fecha_inicio_cesion_ter;
					}
				}
				
				// Same last-payment rule as the repeat path: a period end at or past the contract
				// end is replaced by the contract end.
				if (outer.owner.fecha_ini.compareTo(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString())) >= 0) {
					
					outer.owner.fecha_fin = outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
					
					outer.owner.getFilterForm().getField("fecha_fin_pago")
							.setValue(outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
					
					outer.owner.fecha_fin_pago = outer.owner.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
					
					outer.owner.ultimo_pago = 1;
					outer.owner.set_ultimo_pago();
					
				} else {
					
					outer.owner.fecha_fin = outer.owner.fecha_ini;
					outer.owner.getFilterForm().getField("fecha_fin_pago").setValue(outer.owner.fecha_ini);
					outer.owner.fecha_fin_pago = outer.owner.fecha_fin;
					outer.owner.ultimo_pago = 0;
					outer.owner.set_ultimo_pago();
				}
				
				// A zero first-payment value means the plain monthly value is shown instead.
				if (valor_primer_pago == 0) {
					outer.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
				} else {
					outer.owner.getFilterForm().getField("valor_mensual").setValue(valor_primer_pago);
				}
				
				// ============ DESHABILITAR ESCRITURA EN CAMPOS ============
				outer.owner.num_pago.setDisabled(true);
				outer.owner.getFilterForm().getField("fecha_ini_pago").setDisabled(true);
				outer.owner.getFilterForm().getField("fecha_fin_pago").setDisabled(true);
				outer.owner.getFilterForm().getField("valor_mensual").setDisabled(true);
				
				Criteria criteria = new Criteria();
				criteria.setAttribute("nitocc", outer.owner.getRecordItem().getAttributeAsString("num_doc"));
				criteria.setAttribute("fecha_ini", DateToolSH.formatDate(outer.owner.fecha_ini));
				criteria.setAttribute("fecha_fin", DateToolSH.formatDate(outer.owner.fecha_fin_pago));
				criteria.setAttribute("ultimo_pago", outer.owner.ultimo_pago);
				
				// Asynchronous; the commission results for the first payment go to the 1x4x3
				// callback.
				ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DetalleFormatoPagoContratistaTRClosure1x4x3(this));
				
				int dia_ini = Integer.parseInt(DateToolSH.getDay(outer.owner.fecha_ini_pago));
				// Unlike the repeat path, the end day comes from the month-end of the start, not
				// from the computed fecha_fin_pago.
				int dia_fin = Integer.parseInt(DateToolSH.getDay(DateToolSH.getLastOfMonth(outer.owner.fecha_ini_pago)));
				int mes = Integer.parseInt(DateToolSH.getMonth(outer.owner.fecha_ini_pago));
				int year = Integer.parseInt(DateToolSH.getYear(outer.owner.fecha_ini_pago));
				
				int dias_val = outer.owner.cantidad_dias(dia_ini, dia_fin, mes, year, outer.owner.numero_pago);
				
				// Proration applies only when no explicit first-payment value exists; for example
				// 3,000,000 over 15 days gives 1,500,000.
				if (valor_primer_pago == 0 && dias_val < 30) {
					
					valor_mensual = valor_mensual / 30;
					valor_mensual = (double) Math.round(valor_mensual * dias_val);
					
					outer.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
					
				}
				
				// ============ LOGICA PARA PLANILLA APORTES ============
				// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
				int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - year);
				
				// Same contribution-form rules as the repeat path, based on the first payment's
				// year and month.
				if (mes_act > mes) {
					
					// Mes Actual Mayor al del Pago
					outer.owner.getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);
					
					outer.owner.getFilterForm().getField("aplica_planilla_aportes").setValue("true");
					outer.owner.getFilterForm().getField("numero_planilla").setRequired(true);
					outer.owner.getFilterForm().getField("numero_planilla").setDisabled(false);
					
				}
				
				if (mes_act == mes) {
					
					// Mes Actual Igual al del Pago
					outer.owner.getFilterForm().getField("cotiza_ibc_dif").setDisabled(false);
					outer.owner.getFilterForm().getField("cotiza_ibc_dif").setValue("false");
					outer.owner.getFilterForm().getField("numero_planilla").setRequired(true);
					outer.owner.getFilterForm().getField("numero_planilla").setDisabled(false);
					outer.owner.getFilterForm().getField("aplica_planilla_aportes").setValue("true");
				}
				
				// ============ OCULTAR BLOQUE SUM RETENCION PENSION AFP ============
				outer.owner.getFilterForm().getField("aplica_pension_menor").setVisible(false);
				// Unlike the repeat path, this branch does not fetch suspension days and does not
				// reset dias_susp.
				outer.owner.getFilterForm().getField("valor_aporte_solidario").setVisible(false);
				outer.owner.getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
				outer.owner.getFilterForm().getField("valor_otra_entidad").setVisible(false);
				outer.owner.getFilterForm().getField("base_aporte_solidario").setVisible(false);
				outer.owner.getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
				
				outer.owner.getFilterForm().getField("valor_aporte_solidario").setValue(0);
				outer.owner.getFilterForm().getField("aplica_aporte_solidario").setValue("false");
				outer.owner.getFilterForm().getField("valor_otra_entidad").setValue(0);
				outer.owner.getFilterForm().getField("base_aporte_solidario").setValue(0);
				
				// Runs once with the values set above; this branch does not touch the static loop
				// counter.
				outer.owner.calcularValores();
				
			}
		}
	}
}
