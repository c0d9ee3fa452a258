package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

// Clase faltante del modulo, escrita desde su llamador (FormatoPagoContratistaDS: valor_comisiones)
// y el manejador en linea equivalente de la copia 003 (igual a FormatoPagoContratistaEditDSClosure6).
class FormatoPagoContratistaDSClosure12 implements ChangedHandler {
   final FormatoPagoContratistaDS ds;

   FormatoPagoContratistaDSClosure12(FormatoPagoContratistaDS ds) {
      this.ds = ds;
   }

   public void onChanged(ChangedEvent event) {
      // Clearing first means an empty valor_comisiones also leaves valor_ing_comisiones empty
      // instead of keeping a stale value.
      this.ds.valor_ing_comisiones.clearValue();
      if (this.ds.valor_comisiones.getValue() != null) {
         this.ds.valor_ing_comisiones.setValue(this.ds.valor_comisiones.getValue());
      }

      // Runs after the copy so the recalculation sees the new valor_ing_comisiones.
      this.ds.calcularValores();
   }
}
