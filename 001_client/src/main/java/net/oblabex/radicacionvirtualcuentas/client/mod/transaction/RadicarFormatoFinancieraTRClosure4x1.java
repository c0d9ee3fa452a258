/*
 * Data-source callback for an approval update: it always passes the response to
 * WinModalError.mostrarMensaje first, then, only when the status is success, shows a confirmation
 * and re-runs the owning screen's filter so its grid reloads.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class RadicarFormatoFinancieraTRClosure4x1
implements DSCallback {
    final RadicarFormatoFinancieraTR tr;

    RadicarFormatoFinancieraTRClosure4x1(RadicarFormatoFinancieraTR radicarFormatoFinancieraTR) {
        this.tr = radicarFormatoFinancieraTR;
    }

    public void execute(DSResponse response, Object rawData, DSRequest request) {
        WinModalError.mostrarMensaje(response, rawData, request);
        // A failed response stops here, and the grid is not refreshed.
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            return;
        }
        AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");
        tr.eventoFiltrarTransaction();
    }
}
