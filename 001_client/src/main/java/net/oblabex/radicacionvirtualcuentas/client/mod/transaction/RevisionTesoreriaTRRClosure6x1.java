package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

/**
 * Reloads the RevisionTesoreriaTRR grid after any response, without checking the response status.
 */
class RevisionTesoreriaTRRClosure6x1 implements DSCallback {
		final RevisionTesoreriaTRR exterior;
		
		RevisionTesoreriaTRRClosure6x1(RevisionTesoreriaTRR param1) {
			this.exterior = param1;
		}

		@Override
		public void execute(DSResponse response, Object rawData, DSRequest request) {
			this.exterior.eventoFiltrarTransaction();
		}		
}
