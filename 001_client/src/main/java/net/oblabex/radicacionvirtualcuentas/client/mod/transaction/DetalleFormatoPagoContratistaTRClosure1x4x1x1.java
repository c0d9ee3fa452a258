/*
 * Sums the returned commissions and writes the rounded total to valor_comisiones and
 * valor_ing_comisiones. It joins the fields of each commission into comision_form_pago, clears
 * iva_comisiones and recalculates. A failed response only shows its error message. The owner is
 * reached through parent.bloque.outer.owner.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoContratistaTRClosure1x4x1x1 implements DSCallback {
	final DetalleFormatoPagoContratistaTRClosure1x4x1 parent;

	DetalleFormatoPagoContratistaTRClosure1x4x1x1(DetalleFormatoPagoContratistaTRClosure1x4x1 parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			WinModalError.mostrarMensaje(response, rawData, request);
		} else {
			double valor = 0.0D;
			String texto = "";
			boolean tag = false;
			String texto1 = "@";
			String texto2 = ";";
			// A null valor_mensual is set to 0 before calcularValores runs.
			if (this.parent.bloque.outer.owner.getFilterForm().getField("valor_mensual").getValue() == null) {
				this.parent.bloque.outer.owner.getFilterForm().getField("valor_mensual").setValue(0);
			}

			// Commissions are joined with '@'; the fields of each commission with ';'
			for (Record item : response.getData()) {
				// The tag flag skips the separator before the first commission. Empty data leaves
				// the text empty and the total at 0.
				if (tag) {
					texto = texto + texto1;
				} else {
					tag = true;
				}

				// Each value is parsed as a double, and a non-numeric value throws
				// NumberFormatException before anything is written.
				valor += Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
				texto = texto + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + texto2
						+ item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + texto2
						+ item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
			}

			// Rounds to a whole number: 100.4 + 200.3 = 300.7 becomes 301.
			valor = Math.round(valor);
			this.parent.bloque.outer.owner.getFilterForm().getField("valor_comisiones").setValue(valor);
			this.parent.bloque.outer.owner.getFilterForm().getField("comision_form_pago").setValue(texto);
			this.parent.bloque.outer.owner.getFilterForm().getField("valor_ing_comisiones").clearValue();
			this.parent.bloque.outer.owner.getFilterForm().getField("iva_comisiones").clearValue();
			// valor_comisiones was just set, so its total is copied into valor_ing_comisiones.
			if (this.parent.bloque.outer.owner.getFilterForm().getField("valor_comisiones").getValue() != null) {
				this.parent.bloque.outer.owner.getFilterForm().getField("valor_ing_comisiones").setValue(this.parent.bloque.outer.owner.getFilterForm().getField("valor_comisiones").getValue());
			}

			this.parent.bloque.outer.owner.calcularValores();
		}
	}
}
