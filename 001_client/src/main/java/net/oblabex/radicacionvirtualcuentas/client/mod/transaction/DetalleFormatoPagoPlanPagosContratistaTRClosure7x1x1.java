/*
 * Handles a commission lookup reply. On failure it shows the error window. On success it sums each
 * record's valor into valor_comisiones, stores the records as an "@"-separated list of ";"-joined
 * fields in comision_form_pago, copies the total into valor_ing_comisiones, and calls the parent's
 * calcularValores.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoPlanPagosContratistaTRClosure7x1x1 implements DSCallback {
	final DetalleFormatoPagoPlanPagosContratistaTR padre;
	DetalleFormatoPagoPlanPagosContratistaTRClosure7x1x1(DetalleFormatoPagoPlanPagosContratistaTR padre) {
		this.padre = padre;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
			WinModalError.mostrarMensaje(response, rawData, request);
		}else{
			double valorcom = 0.0;
			String comision = "";
			boolean tag = false;
			String sepa1 = "@";
			String sepa2 = ";";
			
			// valor_mensual is set to 0 only when it has no value, so calcularValores finds a
			// number there.
			if(padre.getFilterForm().getField("valor_mensual").getValue() == null)
				padre.getFilterForm().getField("valor_mensual").setValue(0);
			
			for (Record item:response.getData()) {
				if(tag){
					comision += sepa1;
				}else{
					tag = true;
				}
				
				// Double.parseDouble throws when valor is null or not numeric, and the callback
				// then stops before any field is written.
				valorcom += Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
				comision += item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString()) + sepa2 +
						item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + sepa2 +
						item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + sepa2 +
						item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + sepa2 +
						item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + sepa2 +
						item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
			}
			
			// Math.round takes the sum to the nearest whole unit: 150.5 becomes 151.
			valorcom = Math.round(valorcom);
			
			padre.getFilterForm().getField("valor_comisiones").setValue(valorcom);
			padre.getFilterForm().getField("comision_form_pago").setValue(comision);
			
			// iva_comisiones is cleared, and valor_ing_comisiones is reset to the new total, so
			// values left from an earlier lookup do not survive into calcularValores.
			padre.getFilterForm().getField("valor_ing_comisiones").clearValue();
			padre.getFilterForm().getField("iva_comisiones").clearValue();
			
			if(padre.getFilterForm().getField("valor_comisiones").getValue() != null){
				padre.getFilterForm().getField("valor_ing_comisiones").setValue(padre.getFilterForm().getField("valor_comisiones").getValue());
			}
			
			padre.calcularValores();
		}

	}
}
