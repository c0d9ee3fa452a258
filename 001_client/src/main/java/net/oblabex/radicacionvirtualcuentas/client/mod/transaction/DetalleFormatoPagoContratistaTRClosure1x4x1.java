/*
 * Handles the reply to an earlier request made by the enclosing block. On failure it shows the
 * error and calls the owner's eventoVolverTransaction. On success it asks
 * ListaComisionesFormPagoDS for the contractor's commissions between the owner's fecha_ini and
 * fecha_fin_pago, and hands that reply to a follow-up callback.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoContratistaTRClosure1x4x1 implements DSCallback {





	final DetalleFormatoPagoContratistaTRClosure1x4 bloque;

DetalleFormatoPagoContratistaTRClosure1x4x1(
		DetalleFormatoPagoContratistaTRClosure1x4 bloque) {
	this.bloque = bloque;
}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// Any status other than success takes the error path, and the commission query is never
		// sent.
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
					new DetalleFormatoPagoContratistaTRClosure1x4x1x1(this));
			// This runs as soon as the request is issued, before the commission reply arrives, so
			// it works with whatever the form holds at that moment.
			bloque.outer.owner.calcularValores();
		}

	}
}
