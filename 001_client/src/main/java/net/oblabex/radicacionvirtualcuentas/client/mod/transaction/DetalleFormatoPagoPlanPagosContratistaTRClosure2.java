/*
 * Handles the reply to a fetch of registered payment formats and decides which of the owner's
 * format builders runs. If records come back, it loads the contract's payment plan by id_contrato,
 * finds the lowest plan number with no registered format, and passes it to genFormatoPagoPlanPago.
 * If none come back, it fetches formats for the same num_contrato with estado 1 and either
 * radicado or aprobado set. A match goes to genFormatoPagoDos; with no match the plan is loaded
 * and genFormatoPagoPrimerPago runs. Each path that loads the plan stores it in
 * owner.plan_pagos_contrato before building, and every builder call is followed by
 * calcularValores.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoPlanPagosContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RvcPlanPagosContDS;

class DetalleFormatoPagoPlanPagosContratistaTRClosure2 implements DSCallback {
   /**
    * Chooses the filter of the fallback query: 1 requires radicado = 1, and any other value
    * requires aprobado = 1.
    */
   final int aplica_emp;
   final DetalleFormatoPagoPlanPagosContratistaTR owner;

   public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
      // If this first fetch fails, nothing happens: there is no message and the screen is not
      // changed.
      if (dsResponse.getStatus() == DSResponse.STATUS_SUCCESS) {
         final Record[] datos = dsResponse.getData();
         if (datos.length > 0) {
            DetalleFormatoPagoPlanPagosContratistaTR.console("No es primer pago");
            Criteria cri = new Criteria();
            cri.addCriteria("id_contrato", owner.getRecordItem().getAttributeAsString("id_contrato"));
            RvcPlanPagosContDS.getInstance().fetchData(cri, new DSCallback() {
               public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
                  if (dsResponse.getStatus() == DSResponse.STATUS_SUCCESS) {
                     DetalleFormatoPagoPlanPagosContratistaTR.console("respondio servicio plan pagos");
                     owner.plan_pagos_contrato = dsResponse.getData();
                     // The search starts at the numero of the first plan record, so the plan reply
                     // must hold at least one record for this index.
                     int num_plan_ini = owner.plan_pagos_contrato[0].getAttributeAsInt("numero");
                     // num_pago, the number on the first format record, is the upper bound of the
                     // search; since that record carries it, only numbers below it can be found
                     // missing.
                     int num_pago = datos[0].getAttributeAsInt(FormatoPagoPlanPagosContratistaDS.Fields.id_numero_pago.toString());
                     int numeroFaltante = num_pago;

                     // menor número de pago del plan que no tiene formato registrado
                     for(int i = num_plan_ini; i <= num_pago; ++i) {
                        boolean faltante = true;

                        for(int j = 0; j < datos.length; ++j) {
                           if (datos[j].getAttributeAsInt(FormatoPagoPlanPagosContratistaDS.Fields.id_numero_pago.toString()) == i) {
                              faltante = false;
                           }
                        }

                        // Example: a plan starting at 1 and formats numbered 4, 3, 1 give num_pago
                        // 4. At i = 2 there is no match and 2 < 4, so numeroFaltante becomes 2.
                        // Any later gap is larger and leaves it alone.
                        if (faltante && i < numeroFaltante) {
                           numeroFaltante = i;
                        }
                     }

                     int indiceFaltante = 0;
                     // With a gap, indiceFaltante points at the format numbered one below it; in
                     // the example, number 1 sits at index 2. If none matches, as with a gap at
                     // the plan's first number, it stays 0. With duplicates, the last match wins.
                     if (numeroFaltante < num_pago) {
                        // índice del pago registrado justo antes del faltante
                        for(int i = 0; i < datos.length; ++i) {
                           if (datos[i].getAttributeAsInt(FormatoPagoPlanPagosContratistaDS.Fields.id_numero_pago.toString()) + 1 == numeroFaltante) {
                              indiceFaltante = i;
                           }
                        }
                     } else if (numeroFaltante + 1 <= owner.plan_pagos_contrato.length) {
                        // With no gap, the number after num_pago is used, but only while it does
                        // not exceed the count of plan records. Formats 3, 2, 1 with six plan
                        // records give 4; with three records it stays 3.
                        ++numeroFaltante;
                     }

                     owner.genFormatoPagoPlanPago(datos, owner.plan_pagos_contrato, indiceFaltante, numeroFaltante);
                     owner.calcularValores();
                  } else {
                     SC.say("Error al obtener plan de pagos");
                  }

               }
            });
         } else {
            Criteria criteria = new Criteria();
            criteria.addCriteria("num_contrato", owner.getRecordItem().getAttributeAsString("num_contrato"));
            String id_contratista = owner.getRecordItem().getAttributeAsString("id_contratista");
            criteria.addCriteria("estado", "1");
            if (aplica_emp == 1) {
               criteria.addCriteria("radicado", "1");
            } else {
               criteria.addCriteria("aprobado", "1");
            }

            // Asks for results ordered from the highest id_numero_pago down.
            criteria.addCriteria("_sortBy", "-id_numero_pago");
            FormatoPagoPlanPagosContratistaDS.getInstance().fetchData(criteria, new DSCallback() {
               public void execute(DSResponse dsResponse2, Object data2, DSRequest dsRequest2) {
                  // A failed fallback fetch also leaves the screen unchanged and shows no message.
                  if (dsResponse2.getStatus() == DSResponse.STATUS_SUCCESS) {
                     Record[] datosDos = dsResponse2.getData();
                     if (datosDos.length > 0) {
                        DetalleFormatoPagoPlanPagosContratistaTR.console("genFormatoPagoDos");
                        DetalleFormatoPagoPlanPagosContratistaTR.console(datosDos);
                        owner.genFormatoPagoDos(datosDos, 0);
                        owner.calcularValores();
                     } else {
                        DetalleFormatoPagoPlanPagosContratistaTR.console("primer pago");
                        Criteria cri = new Criteria();
                        cri.addCriteria("id_contrato", owner.getRecordItem().getAttributeAsString("id_contrato"));
                        RvcPlanPagosContDS.getInstance().fetchData(cri, new DSCallback() {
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
                        });
                     }
                  }

               }
            });
         }
      }

   }

   DetalleFormatoPagoPlanPagosContratistaTRClosure2(DetalleFormatoPagoPlanPagosContratistaTR owner, int aplica_emp) {
      this.owner = owner;
      this.aplica_emp = aplica_emp;
   }
}
