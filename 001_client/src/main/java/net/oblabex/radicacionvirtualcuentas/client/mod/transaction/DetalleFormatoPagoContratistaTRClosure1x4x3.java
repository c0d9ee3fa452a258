/*
 * Uses the same error handling and commission query as the sibling callback, but handles the
 * commission reply inline. It totals the commission values and encodes each commission as a text
 * entry. Both go into the owner's filter form, and the derived commission fields are reset. The
 * owner's calcularValores runs twice: once right after the request is sent, and again after the
 * commissions are written.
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

class DetalleFormatoPagoContratistaTRClosure1x4x3 implements DSCallback {





	final DetalleFormatoPagoContratistaTRClosure1x4 bloque;

DetalleFormatoPagoContratistaTRClosure1x4x3(
		DetalleFormatoPagoContratistaTRClosure1x4 bloque) {
	this.bloque = bloque;
}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			WinModalError.mostrarMensaje(response, rawData, request);
			bloque.outer.owner.eventoVolverTransaction();
		}else{

			Criteria criteria=new Criteria();
			criteria.setAttribute("nitocc", bloque.outer.owner.getRecordItem().getAttributeAsString("num_doc"));
			criteria.setAttribute("fecha_ini", DateToolSH.formatDate(bloque.outer.owner.fecha_ini));
			criteria.setAttribute("fecha_fin", DateToolSH.formatDate(bloque.outer.owner.fecha_fin_pago));
			criteria.setAttribute("id_contrato", bloque.outer.owner.getRecordItem().getAttributeAsString("id_contrato"));
			criteria.setAttribute("id_contratista", bloque.outer.owner.getRecordItem().getAttributeAsString("id_contratista"));
			criteria.setAttribute("ultimo_pago", bloque.outer.owner.ultimo_pago);

			ListaComisionesFormPagoDS.getInstance().fetchData(criteria,
					new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
								WinModalError.mostrarMensaje(response, rawData, request);
							}else{						
								double valor=0;
								String texto="";
								boolean tag=false;
								String texto1="@",texto2=";";
								// A null valor_mensual becomes 0 before the totals are written, so
								// the recomputation below sees a number.
								if(bloque.outer.owner.getFilterForm().getField("valor_mensual").getValue()==null){bloque.outer.owner.getFilterForm().getField("valor_mensual").setValue(0);}	
								for(Record item:response.getData()){
									// tag is false only for the first record, so "@" goes between
									// entries and never before the first.
									if(tag==true)texto+=texto1;else tag=true;
									valor+=Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
									// Each entry is
									// sgr;id_rp_comis;id_vigencia;vigencia;resolucion;valor. For
									// example, two commissions of 100 and 200 give
									// "a;b;c;d;e;100@f;g;h;i;j;200" and a total of 300.
									texto+=item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
								}
								// The sum is rounded once, not each record. An empty reply leaves
								// a total of 0 and an empty text.
								valor = Math.round(valor);
								bloque.outer.owner.getFilterForm().getField("valor_comisiones").setValue(valor);
								bloque.outer.owner.getFilterForm().getField("comision_form_pago").setValue(texto);

								// Both derived fields are cleared first, so values from an earlier
								// run do not survive. valor_ing_comisiones then receives a copy of
								// the new total.
								bloque.outer.owner.getFilterForm().getField("valor_ing_comisiones").clearValue();
								bloque.outer.owner.getFilterForm().getField("iva_comisiones").clearValue();
								if(bloque.outer.owner.getFilterForm().getField("valor_comisiones").getValue()!=null){bloque.outer.owner.getFilterForm().getField("valor_ing_comisiones").setValue(bloque.outer.owner.getFilterForm().getField("valor_comisiones").getValue());}

								bloque.outer.owner.calcularValores();
							}
						}
					});
			// This runs right after the request is sent, before the inline callback fills the
			// commission fields.
			bloque.outer.owner.calcularValores();
		}
	}
}
