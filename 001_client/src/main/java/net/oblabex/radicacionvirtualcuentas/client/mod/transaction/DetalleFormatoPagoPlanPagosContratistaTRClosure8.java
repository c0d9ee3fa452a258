/*
 * Takes the result of a first lookup and fills the yearly exempt-income field from its first
 * record. It then chains two commission fetches, keyed by the contractor's document number, the
 * payment period and the last-payment flag. A failure in the first fetch shows the error and
 * returns the parent to its transaction view. The second fetch narrows the query to the contract
 * and contractor, and its reply fills the commission fields before recalculating.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoPlanPagosContratistaTRClosure8 implements DSCallback {
	final	DetalleFormatoPagoPlanPagosContratistaTR	detalle;
	DetalleFormatoPagoPlanPagosContratistaTRClosure8(DetalleFormatoPagoPlanPagosContratistaTR	detalleFormatoPagoPlanPagosContratistaTR) {
		this.detalle=detalleFormatoPagoPlanPagosContratistaTR;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// The reply's status is not checked here. When no record comes back,
		// valor_renta_excenta_anho is left as it was.
		Record[] datos = response.getData();
		if(datos.length > 0){
			detalle.getFilterForm().getField("valor_renta_excenta_anho").setValue(datos[0].getAttributeAsString("valor"));
		}
		// The dates come from the parent's fecha_ini and fecha_fin_pago, formatted by DateToolSH,
		// so both must be set before this callback runs.
		Criteria comis = new Criteria();
		comis.setAttribute("nitocc", detalle.getRecordItem().getAttributeAsString("num_doc"));
		comis.setAttribute("fecha_ini", DateToolSH.formatDate(detalle.fecha_ini));
		comis.setAttribute("fecha_fin", DateToolSH.formatDate(detalle.fecha_fin_pago));
		comis.setAttribute("ultimo_pago", detalle.ultimo_pago);
		
		ListaComisionesFormPagoDS.getInstance().fetchData(comis, new DSCallback() {
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
					WinModalError.mostrarMensaje(response, rawData, request);
					// After the error window, the parent leaves this screen, so the second fetch
					// is never sent.
					detalle.eventoVolverTransaction();
				}else{
					// This criteria repeats the first one and adds id_contrato and id_contratista,
					// limiting the commissions to this contract.
					Criteria comis = new Criteria();
					comis.setAttribute("nitocc", detalle.getRecordItem().getAttributeAsString("num_doc"));
					comis.setAttribute("fecha_ini", DateToolSH.formatDate(detalle.fecha_ini));
					comis.setAttribute("fecha_fin", DateToolSH.formatDate(detalle.fecha_fin_pago));
					comis.setAttribute("id_contrato", detalle.getRecordItem().getAttributeAsString("id_contrato"));
					comis.setAttribute("id_contratista", detalle.getRecordItem().getAttributeAsString("id_contratista"));
					comis.setAttribute("ultimo_pago", detalle.ultimo_pago);
					ListaComisionesFormPagoDS.getInstance().fetchData(comis, new DSCallback() {
						
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
								WinModalError.mostrarMensaje(response, rawData, request);
							}else{
								double valorcom = 0.0;
								String comision = "";
								boolean tag = false;
								String sepa1 = "@";
								String sepa2 = ";";
								
								if(detalle.getFilterForm().getField("valor_mensual").getValue() == null)
									detalle.getFilterForm().getField("valor_mensual").setValue(0);
								
								// Records are folded into a rounded total of valor and one string
								// of six ";"-joined fields per record, separated by "@". Two
								// records of 10.2 and 5.4 give a total of 16.
								for (Record item:response.getData()) {
									if(tag){
										comision += sepa1;
									}else{
										tag = true;
									}
									
									valorcom += Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
									comision += item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString()) + sepa2 +
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + sepa2 +
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + sepa2 +
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + sepa2 +
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + sepa2 +
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
								}
								
								valorcom = Math.round(valorcom);
								
								detalle.getFilterForm().getField("valor_comisiones").setValue(valorcom);
								detalle.getFilterForm().getField("comision_form_pago").setValue(comision);
								
								detalle.getFilterForm().getField("valor_ing_comisiones").clearValue();
								detalle.getFilterForm().getField("iva_comisiones").clearValue();
								
								if(detalle.getFilterForm().getField("valor_comisiones").getValue() != null){
									detalle.getFilterForm().getField("valor_ing_comisiones").setValue(detalle.getFilterForm().getField("valor_comisiones").getValue());
								}
								
								detalle.calcularValores();
							}

						}
					});
					// fetchData returns before its reply arrives, so this recalculation runs on
					// the current form values. It runs again inside the callback once the
					// commission fields are filled.
					detalle.calcularValores();
				}

			}
		});
	}
}
