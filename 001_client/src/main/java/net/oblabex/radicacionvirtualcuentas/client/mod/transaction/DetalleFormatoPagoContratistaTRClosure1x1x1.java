/*
 * Runs as the callback of an earlier data request for the contractor payment-form screen held in
 * pantalla. If that request fails, it shows the error and sends the screen back. If it succeeds,
 * it fetches the contractor's commissions for the payment period, writes their rounded total and a
 * serialized list into form fields, and calls the screen's calcularValores.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

/**
 * Keeps a reference to the screen; every read and write below goes through its record, dates and
 * filter form.
 */
class DetalleFormatoPagoContratistaTRClosure1x1x1 implements DSCallback {
			private final DetalleFormatoPagoContratistaTR pantalla;

			DetalleFormatoPagoContratistaTRClosure1x1x1(DetalleFormatoPagoContratistaTR pantalla) {
				this.pantalla = pantalla;
			}

			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					WinModalError.mostrarMensaje(response,rawData,request);
					// A failed response shows the error and leaves the screen, so no commission
					// lookup is made.
					pantalla.eventoVolverTransaction();
				} else {
					com.smartgwt.client.data.Criteria criteria=new com.smartgwt.client.data.Criteria();
					criteria.setAttribute("nitocc", pantalla.getRecordItem().getAttributeAsString("num_doc"));
					// The commission range runs from fecha_ini to fecha_fin_pago, both formatted
					// by DateToolSH, and is sent together with the document number, contract and
					// contractor ids.
					criteria.setAttribute("fecha_ini", DateToolSH.formatDate(pantalla.fecha_ini));
					criteria.setAttribute("fecha_fin", DateToolSH.formatDate(pantalla.fecha_fin_pago));
					criteria.setAttribute("id_contrato", pantalla.getRecordItem().getAttributeAsString("id_contrato"));
					criteria.setAttribute("id_contratista", pantalla.getRecordItem().getAttributeAsString("id_contratista"));
					criteria.setAttribute("ultimo_pago", pantalla.ultimo_pago);
					ListaComisionesFormPagoDS.getInstance().fetchData(criteria,new com.smartgwt.client.data.DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								WinModalError.mostrarMensaje(response,rawData,request);
							} else {
								double valor=0;
								String texto="";
								boolean tag=false;
								String texto1="@";
								String texto2=";";
								if(pantalla.getFilterForm().getField("valor_mensual").getValue()==null){
									// Gives valor_mensual a 0 when it is empty, so calcularValores
									// below has a number to read.
									pantalla.getFilterForm().getField("valor_mensual").setValue(0);
								}

								// Each commission is serialized as fields separated by ';', records separated by '@'
								for(Record item:response.getData()){
									// tag is false only for the first record, so '@' goes between
									// records and never at the start; two records give
									// "s1;r1;v1;g1;res1;100@s2;r2;v2;g2;res2;50".
									if(tag){
										texto+=texto1;
									}else{
										tag=true;
									}
									// Double.parseDouble throws on a null or non-numeric valor,
									// which stops the callback before any field is written.
									valor+=Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
									texto+=item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString())+
											texto2+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString())+
											texto2+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString())+
											texto2+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString())+
											texto2+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString())+
											texto2+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
								}
								// The sum is rounded to a whole number, e.g. 100.4 + 50.3 = 150.7
								// becomes 151; an empty result leaves 0 and an empty string.
								valor=Math.round(valor);
								pantalla.getFilterForm().getField("valor_comisiones").setValue(valor);
								pantalla.getFilterForm().getField("comision_form_pago").setValue(texto);
								// Both derived fields are cleared first, so values from an earlier
								// lookup do not remain; iva_comisiones stays cleared.
								pantalla.getFilterForm().getField("valor_ing_comisiones").clearValue();
								pantalla.getFilterForm().getField("iva_comisiones").clearValue();
								if(pantalla.getFilterForm().getField("valor_comisiones").getValue()!=null){
									pantalla.getFilterForm().getField("valor_ing_comisiones").setValue(pantalla.getFilterForm().getField("valor_comisiones").getValue());
								}
								// Recalculates once the commission total is in the form.
								pantalla.calcularValores();
							}
						}
					});
					// This call runs at once with the form's current values, before the commission
					// fetch returns; the inner callback calls it again afterwards.
					pantalla.calcularValores();
				}
			}
	}
