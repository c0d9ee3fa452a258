/*
 * Callback for a signing request. It shows any message in the response through WinModalError, then
 * refreshes the owner's transaction list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class FirmarFormatoPagoSupTRClosure7x1 implements DSCallback {
    final FirmarFormatoPagoSupTR parent;

    FirmarFormatoPagoSupTRClosure7x1(FirmarFormatoPagoSupTR parent) {
        this.parent = parent;
    }

    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData, request);
        // On a non-success status the list is still refreshed, but the early return skips the
        // success alert.
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            this.parent.eventoFiltrarTransaction();
            return;
        }
        AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
        this.parent.eventoFiltrarTransaction();
    }
}
