/*
 * Change handler that mirrors the commissions field into the commissions-input field, leaving it
 * cleared when the source value is null, and then recalculates the parent form's totals.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

class FormatoPagoContratistaEditDSClosure6 implements ChangedHandler {
   final FormatoPagoContratistaEditDS ds;

   FormatoPagoContratistaEditDSClosure6(FormatoPagoContratistaEditDS ds) {
      this.ds = ds;
   }

   public void onChanged(ChangedEvent event) {
      this.ds.valor_ing_comisiones.clearValue();
      if (this.ds.valor_comisiones.getValue() != null) {
         this.ds.valor_ing_comisiones.setValue(this.ds.valor_comisiones.getValue());
      }

      this.ds.calcularValores();
   }
}
