/*
 * Callback that copies the deduction value from the first returned record into the parent form's
 * deduction field, then has the parent recalculate its totals; a failed request changes nothing.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.radicacionvirtualcuentas.client.ds.query.DeduccionNovedadDS;

class FormatoPagoContratistaEditDSClosure4x1 implements DSCallback {
   final FormatoPagoContratistaEditDS parent;

   FormatoPagoContratistaEditDSClosure4x1(FormatoPagoContratistaEditDS parent) {
      this.parent = parent;
   }

   public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
      if (dsResponse.getStatus() == DSResponse.STATUS_SUCCESS) {
         Record[] data_ = dsResponse.getData();
         if (data_.length > 0) {
            this.parent.valor_deduccion.setValue(data_[0].getAttributeAsString(DeduccionNovedadDS.Fields.valor_deduccion.toString()));
         }

         // Recalculation also runs when no record comes back, so the totals are recomputed from
         // whatever deduction value the field already held.
         this.parent.calcularValores();
      }

   }
}
