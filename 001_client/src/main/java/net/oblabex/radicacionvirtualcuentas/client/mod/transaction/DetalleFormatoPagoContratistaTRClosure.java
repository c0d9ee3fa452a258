/*
 * Handles the reply to a fetch of embargo records for the owning payment screen. On success it
 * sums the records' valor_embargo into the form's valor_embargo_novedad field, packs the id and
 * value pairs into embargo_form_pago and has the owner recalculate. On failure it shows the
 * response in the error window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadEmbargoFormPagoDS;

class DetalleFormatoPagoContratistaTRClosure implements DSCallback {
	
	final DetalleFormatoPagoContratistaTR owner;
	
	DetalleFormatoPagoContratistaTRClosure(final DetalleFormatoPagoContratistaTR owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			
			double valor = 0;
			String texto = "";
			boolean tag = false;
			String texto1 = "@";
			String texto2 = ";";
			
			// inicializa el valor del embargo si aun no tiene valor
			if ((owner.getFilterForm().getField("valor_embargo_novedad").getValue()) == null) {
				owner.getFilterForm().getField("valor_embargo_novedad").setValue(0);
			}
			
			// Values are joined as "id;valor" with "@" between records, for example records (5,
			// 100.4) and (7, 200.3) give "5;100.4@7;200.3" and a sum of 300.7. No records leave
			// the text empty and the sum 0.
			for (Record item : response.getData()) {
				if (tag)
					texto += texto1;
				else
					tag = true;
				
				// A missing or non-numeric valor_embargo makes parseDouble throw, so the form is
				// left unchanged.
				valor += Double.parseDouble(item.getAttributeAsString(NovedadEmbargoFormPagoDS.Fields.valor_embargo.toString()));
				
				texto += item.getAttributeAsString(NovedadEmbargoFormPagoDS.Fields.id_novedad_embargo.toString()) + texto2
						+ item.getAttributeAsString(NovedadEmbargoFormPagoDS.Fields.valor_embargo.toString());
				
			}
			
			// The sum is rounded to a whole amount, so 300.7 becomes 301.
			valor = (double) Math.round(valor);
			owner.getFilterForm().getField("valor_embargo_novedad").setValue(valor);
			owner.getFilterForm().getField("embargo_form_pago").setValue(texto);
			// Runs only after both fields are set, so the recalculation sees the new embargo
			// values.
			owner.calcularValores();
			
		} else {
			WinModalError.mostrarMensaje(response, rawData, request);
		}
		
	}
}
