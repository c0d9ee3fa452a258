package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class FirmarFormatoPagoSupTRClosure3x1 implements DSCallback {
    final FirmarFormatoPagoSupTR$3 parent;

    FirmarFormatoPagoSupTRClosure3x1(FirmarFormatoPagoSupTR$3 parent) {
        this.parent = parent;
    }

    @Override
    public void execute(DSResponse response, Object rawData, DSRequest request) {
        this.parent.this$0.eventoFiltrarTransaction();
    }
}
