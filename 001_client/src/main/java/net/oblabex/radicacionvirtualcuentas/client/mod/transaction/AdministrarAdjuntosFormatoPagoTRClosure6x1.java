/*
 * Callback for a SmartGWT data source request made by the transaction screen. When the response
 * status is success it asks the owner to refilter its transactions; on any other status it shows
 * the response in an error modal.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class AdministrarAdjuntosFormatoPagoTRClosure6x1 implements DSCallback  {

    final AdministrarAdjuntosFormatoPagoTR owner;

    AdministrarAdjuntosFormatoPagoTRClosure6x1(AdministrarAdjuntosFormatoPagoTR owner) {
        this.owner = owner;
    }
    
    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        // Any status other than success returns here, so the owner's list is not refreshed after a
        // failed request.
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            WinModalError.mostrarMensaje(response, rawData, request);
            return;
        }
        
        owner.eventoFiltrarTransaction();
        
    }
    
}
