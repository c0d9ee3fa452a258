/*
 * Data-source callback for a mass approval: after WinModalError shows the server's message, a
 * successful status brings a confirmation and a refresh of the owning screen's list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import java.util.Date;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class RadicarFormatoFinancieraTRClosure8x1
implements DSCallback {
    /**
     * finalRecord and date2 are not set here. The attachments window reads finalRecord for its
     * criteria, and the download handler compares date2 against a cutoff to pick a report.
     */
    Record finalRecord;
    Date date2;
    final RadicarFormatoFinancieraTR tr;

    RadicarFormatoFinancieraTRClosure8x1(RadicarFormatoFinancieraTR radicarFormatoFinancieraTR) {
        this.tr = radicarFormatoFinancieraTR;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData, request);
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            return;
        }
        AlertMessagePanel.getInstance().successfulMessage("Aprobaci\u00f3n Masiva exitosa.");
        this.tr.eventoFiltrarTransaction();
    }
}
