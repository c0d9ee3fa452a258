/*
 * Callback for a data request that first shows any message carried by the response. On success, if
 * the first returned record has a true "resultado", it reopens the owner's withholding child with
 * the owner's selected record and the INICIALIZAR action.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.winModal.WinModalError;

class NovRetencionContTRClosure5 implements DSCallback {
	final NovRetencionContTR owner;

	NovRetencionContTRClosure5(NovRetencionContTR owner) {
		this.owner = owner;
	}
	
	@Override
	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			return;
		}
		
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			// Only the first returned record is examined; any others are ignored.
			Record temp = response.getData()[0];

			if (temp != null) {
				if (temp.getAttribute("resultado") != null) {
					boolean flag = temp.getAttributeAsBoolean("resultado");
					if (flag) {
						
						owner.setRecordItem(NovRetencionContTR.getRecord(owner));
						owner.setAccionItem(ConstanteItem.INICIALIZAR);
						owner.invocarHijo(NovRetencionContTR.getRvcNovRetencionContTR(owner));
					}
				}
			}
		}
	}
}
