/*
 * DataSource callback that ignores the response and refreshes the owner's transaction list through
 * eventoFiltrarTransaction, whatever the outcome.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class FirmarFormatoPagoSupTRClosure3x1 implements DSCallback {
    final FirmarFormatoPagoSupTR parent;

    FirmarFormatoPagoSupTRClosure3x1(FirmarFormatoPagoSupTR parent) {
        this.parent = parent;
    }

    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        this.parent.eventoFiltrarTransaction();
    }
}
