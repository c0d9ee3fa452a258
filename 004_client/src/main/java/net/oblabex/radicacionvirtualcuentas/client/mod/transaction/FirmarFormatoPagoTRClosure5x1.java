/*
 * Callback for the signing request. It first shows any error message carried by the response and
 * stops on a non-success status. On success it shows a confirmation and reruns the screen's
 * filter, so the list reflects the signed record.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModalError;

class FirmarFormatoPagoTRClosure5x1 implements DSCallback {
   final FirmarFormatoPagoTR owner;

   FirmarFormatoPagoTRClosure5x1(FirmarFormatoPagoTR owner) {
      this.owner = owner;
   }

   public void execute(DSResponse response, Object rawData, DSRequest request) {
      WinModalError.mostrarMensaje(response, rawData, request);
      if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
         return;
      }

      AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
      this.owner.eventoFiltrarTransaction();
   }
}
