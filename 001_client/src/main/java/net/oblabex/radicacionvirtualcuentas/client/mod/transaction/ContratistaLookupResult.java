/*
 * Handles the reply of a contractor lookup. The first returned record's id_contratista becomes the
 * value of the form's contratista item, reached through the lookup's handler and its formato. An
 * empty reply clears both the contratista and supervisor items.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

class ContratistaLookupResult implements DSCallback {
	final FormatoActividadesTRClosure3x1 lookup;

	ContratistaLookupResult(FormatoActividadesTRClosure3x1 lookup) {
		this.lookup = lookup;
	}
	
	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		Record[] datos = response.getData();

		if (datos.length > 0) {
			lookup.handler.formato.id_contratista.setValue(datos[0].getAttribute("id_contratista"));
		} else {
			lookup.handler.formato.id_contratista.clearValue();
			lookup.handler.formato.id_supervisor.clearValue();
		}

	}

}
