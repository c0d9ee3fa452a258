/*
 * Callback for a data-source request made through the edit form: a successful response is ignored,
 * and any other status is passed whole to the shared error window.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class FormatoPagoContratistaEditDSClosure14x1 implements DSCallback {
   final FormatoPagoContratistaEditDS parent;

   FormatoPagoContratistaEditDSClosure14x1(FormatoPagoContratistaEditDS parent) {
      this.parent = parent;
   }

   public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
      if (dsResponse.getStatus() != DSResponse.STATUS_SUCCESS) {
         WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
      }

   }
}
