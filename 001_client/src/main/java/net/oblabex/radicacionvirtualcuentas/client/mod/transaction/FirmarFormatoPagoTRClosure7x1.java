/*
 * Callback run when the sign request returns. It passes the response to the error dialog helper,
 * shows a success notice only when the status is success, and refilters the transaction grid of
 * the owning FirmarFormatoPagoTR in either case.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Callback que muestra el resultado de la firma y actualiza el grid de la transacción.
 */
class FirmarFormatoPagoTRClosure7x1 implements DSCallback {
    final FirmarFormatoPagoTR contexto;

    FirmarFormatoPagoTRClosure7x1(FirmarFormatoPagoTR firmarFormatoPagoTR$7) {
        this.contexto = firmarFormatoPagoTR$7;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData, request);
        // On any non-success status the grid is still refiltered, but no success notice is shown.
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            contexto.eventoFiltrarTransaction();
            return;
        }
        AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
        contexto.eventoFiltrarTransaction();
    }
}
