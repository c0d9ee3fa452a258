/*
 * Handles the payment-plan reply for a first payment: on success it stores the plan records in the
 * owner's plan_pagos_contrato, builds the first-payment format from them and recalculates the
 * totals, and on failure it only shows an error message.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.SC;

class DetalleFormatoPagoPlanPagosContratistaTRClosure2x1x1 implements DSCallback {
   final DetalleFormatoPagoPlanPagosContratistaTR owner;

   DetalleFormatoPagoPlanPagosContratistaTRClosure2x1x1(DetalleFormatoPagoPlanPagosContratistaTR owner) {
      this.owner = owner;
   }

   public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
      if (dsResponse.getStatus() == DSResponse.STATUS_SUCCESS) {
         DetalleFormatoPagoPlanPagosContratistaTR.console("respondio servicio plan pagos");
         owner.plan_pagos_contrato = dsResponse.getData();
         owner.genFormatoPagoPrimerPago(owner.plan_pagos_contrato);
         owner.calcularValores();
      } else {
         SC.say("Error al obtener plan de pagos");
      }

   }
}
