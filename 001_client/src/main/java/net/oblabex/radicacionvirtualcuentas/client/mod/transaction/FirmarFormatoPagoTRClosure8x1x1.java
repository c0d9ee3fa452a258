/*
 * Callback that fills the contractor field of the transaction form, reached through the enclosing
 * FirmarFormatoPagoTR$8$1, from the records the request returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

class FirmarFormatoPagoTRClosure8x1x1 implements DSCallback {
    final FirmarFormatoPagoTR$8$1 contexto;

    FirmarFormatoPagoTRClosure8x1x1(FirmarFormatoPagoTR$8$1 firmarFormatoPagoTR$81) {
        this.contexto = firmarFormatoPagoTR$81;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        Record[] datos = response.getData();
        // Only the first record is used. An empty result clears both contractor and supervisor,
        // while a non-empty result leaves the supervisor as it was.
        if (datos.length > 0) {
            contexto.contexto.transaccion.id_contratista.setValue(datos[0].getAttribute("id_contratista"));                  
        } else {
        	contexto.contexto.transaccion.id_contratista.clearValue();
        	contexto.contexto.transaccion.id_supervisor.clearValue();
        }

    }
}
