/*
 * Data source callback that checks the response status. On any non-success status it shows the
 * error through WinModalError and stops; on success it calls eventoFiltrarTransaction on the
 * parent's tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class AdministrarAdjuntosFormatoPagoTRClosure5x1 implements DSCallback {
    final AdministrarAdjuntosFormatoPagoTRClosure5 parent;

    AdministrarAdjuntosFormatoPagoTRClosure5x1(AdministrarAdjuntosFormatoPagoTRClosure5 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            WinModalError.mostrarMensaje(response, rawData, request);
            // Returning here means the transaction filter runs only after a successful request,
            // never after a failed one.
            return;
        }
        this.parent.tr.eventoFiltrarTransaction();
    }
}
