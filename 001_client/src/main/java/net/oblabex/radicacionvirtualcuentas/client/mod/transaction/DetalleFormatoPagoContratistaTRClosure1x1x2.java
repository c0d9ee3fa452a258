/*
 * Callback that receives the suspension days for a payment and prorates the contract's monthly
 * value. It stores the days on the screen and derives the payable days from the payment's start
 * and end dates. It then puts the prorated amount in the static
 * DetalleFormatoPagoContratistaTR.valor_mens_2. When fewer than 30 days remain, it fetches the
 * most recent active, approved payment and writes either that payment's valor_mensual or the
 * prorated amount into the form, then recalculates.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaValMenDS;

class DetalleFormatoPagoContratistaTRClosure1x1x2 implements DSCallback {
			private final DetalleFormatoPagoContratistaTR pantalla;

			DetalleFormatoPagoContratistaTRClosure1x1x2(DetalleFormatoPagoContratistaTR pantalla) {
				this.pantalla = pantalla;
			}

			public void execute(DSResponse response, Object rawData, DSRequest request) {
				// The message window is called for every response, whatever its status.
				WinModalError.mostrarMensaje(response,rawData,request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
				} else {
					com.smartgwt.client.data.Record rec[]=response.getData();
					// Reads the first record only, so the response must hold at least one row.
					int dias=rec[0].getAttributeAsInt("num_dias");
					pantalla.dias_susp=dias;
					int dia_ini=Integer.parseInt(DateToolSH.getDay(pantalla.fecha_ini_pago));
					int dia_fin=Integer.parseInt(DateToolSH.getDay(pantalla.fecha_fin_pago));
					int mes=Integer.parseInt(DateToolSH.getMonth(pantalla.fecha_ini_pago));
					int year=Integer.parseInt(DateToolSH.getYear(pantalla.fecha_ini_pago));
					// valor_mens_2 is static, so the screen class shares it; it is reset here and
					// set again below before the inner callback reads it.
					DetalleFormatoPagoContratistaTR.valor_mens_2=0;
					double valor_mensual_sus=Double.parseDouble(pantalla.getRecordItem().getAttributeAsString("valor_mensualizado"));
					// cantidad_dias gives the days in the payment period; the suspended days are
					// then taken off.
					int dias_val_sus=pantalla.cantidad_dias(dia_ini,dia_fin,mes,year,pantalla.numero_pago);
					dias_val_sus=dias_val_sus-pantalla.dias_susp;
					// Prorates on a 30-day month: 3,000,000 with 30 days less 5 suspended gives
					// 3,000,000 / 30 × 25 = 2,500,000.
					valor_mensual_sus=Math.round((valor_mensual_sus/30.0)*dias_val_sus);
					DetalleFormatoPagoContratistaTR.valor_mens_2=valor_mensual_sus;
					// With 30 or more payable days, the form's valor_mensual is not changed here.
					if(dias_val_sus<30){
						Criteria crit=new Criteria();
						crit.setAttribute("id_contrato", DetalleFormatoPagoContratistaTR.id_contrato);
						crit.setAttribute("id_contratista", DetalleFormatoPagoContratistaTR.id_contratista);
						crit.addCriteria("estado", "1");
						crit.addCriteria("aprobado", "1");
						// The "-" prefix sorts by id_numero_pago in descending order, so rec[0] is
						// the newest matching payment.
						crit.addCriteria("_sortBy", "-id_numero_pago");
						FormatoPagoContratistaValMenDS.getInstance().fetchData(crit,new com.smartgwt.client.data.DSCallback() {
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
									return;
								} else {
									com.smartgwt.client.data.Record rec[]=response.getData();
									// f is true only when a row exists and its "paso" flag is set;
									// with no rows the previous value is 0.
									boolean f=rec.length>0&&rec[0].getAttributeAsBoolean("paso");
									double valor_mensual=rec.length>0?Double.parseDouble(rec[0].getAttributeAsString("valor_mensual")):0;
									// The prorated amount is capped by the previous value:
									// 2,500,000 against a previous 2,000,000 with paso set gives
									// 2,000,000.
									if(f&&DetalleFormatoPagoContratistaTR.valor_mens_2>valor_mensual){
										pantalla.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
									}else{
										pantalla.getFilterForm().getField("valor_mensual").setValue(DetalleFormatoPagoContratistaTR.valor_mens_2);
									}
									pantalla.calcularValores();
								}
							}
						});
					}

				}
			}
	}
