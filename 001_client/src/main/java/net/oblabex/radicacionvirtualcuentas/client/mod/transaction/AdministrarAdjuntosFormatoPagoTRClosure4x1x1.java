/*
 * Second-stage callback of the num_doc lookup that copies id_contratista from the first
 * ContratistaDS record into the owner's id_contratista field. When no contractor matches, it
 * clears both id_contratista and id_supervisor instead.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

class AdministrarAdjuntosFormatoPagoTRClosure4x1x1 implements DSCallback {
    final AdministrarAdjuntosFormatoPagoTRClosure4x1 parent;

    AdministrarAdjuntosFormatoPagoTRClosure4x1x1(AdministrarAdjuntosFormatoPagoTRClosure4x1 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        Record[] datos = response.getData();
        if (datos.length > 0) {
            // parent.parent.owner walks from this callback through
            // AdministrarAdjuntosFormatoPagoTRClosure4x1 and
            // AdministrarAdjuntosFormatoPagoTRClosure4 to the form, and any records after the
            // first are ignored.
            this.parent.parent.owner.id_contratista.setValue(datos[0].getAttribute("id_contratista"));
        } else {
            this.parent.parent.owner.id_contratista.clearValue();
            this.parent.parent.owner.id_supervisor.clearValue();
        }
    }
}
