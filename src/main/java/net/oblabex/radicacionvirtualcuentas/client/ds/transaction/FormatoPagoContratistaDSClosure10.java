package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

// Clase faltante del modulo, escrita desde su llamador (FormatoPagoContratistaDS: valor_cotiza_ibc)
// y el manejador en linea equivalente de la copia 003 de FormatoPagoContratistaDS.
class FormatoPagoContratistaDSClosure10 implements ChangedHandler {
   final FormatoPagoContratistaDS ds;

   FormatoPagoContratistaDSClosure10(FormatoPagoContratistaDS ds) {
      this.ds = ds;
   }

   /**
    * Any change to the field this handler is attached to triggers a full recalculation. The new
    * value is not checked here.
    */
   public void onChanged(ChangedEvent event) {
      this.ds.calcularValores();
   }
}
