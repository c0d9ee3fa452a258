/*
 * Data source callback that takes num_doc from the first returned record and starts a second fetch
 * on ContratistaDS filtered by that num_doc. AdministrarAdjuntosFormatoPagoTRClosure4x1x1 handles
 * the result of that fetch, and this object is passed to it so it can reach the owner form later.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;

class AdministrarAdjuntosFormatoPagoTRClosure4x1 implements DSCallback {
    final AdministrarAdjuntosFormatoPagoTRClosure4 parent;

    AdministrarAdjuntosFormatoPagoTRClosure4x1(AdministrarAdjuntosFormatoPagoTRClosure4 parent) {
        this.parent = parent;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        Record[] datos_f = response.getData();
        // With no records nothing is fetched, so the contractor fields keep their current values;
        // when there are several records, only the first one's num_doc is used.
        if (datos_f.length > 0) {
            Criteria cri = new Criteria();
            cri.addCriteria("num_doc", datos_f[0].getAttributeAsString("num_doc"));
            ContratistaDS.getInstance().fetchData(cri, new AdministrarAdjuntosFormatoPagoTRClosure4x1x1(this));
        }
    }
}
