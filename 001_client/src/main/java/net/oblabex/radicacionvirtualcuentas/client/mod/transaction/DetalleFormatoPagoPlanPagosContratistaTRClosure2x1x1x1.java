/*
 * Turns a commissions reply into values on the owner's form. It sums each record's valor into
 * valor_comisiones, rounded to a whole number, and joins the fields of every record into the
 * comision_form_pago text. valor_ing_comisiones receives the same total, iva_comisiones is
 * cleared, and calcularValores then recomputes the totals. A failed reply only opens the error
 * window. The owner is taken from the parent callback given to the constructor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoPlanPagosContratistaTRClosure2x1x1x1 implements DSCallback {
   final DetalleFormatoPagoPlanPagosContratistaTR owner;

   DetalleFormatoPagoPlanPagosContratistaTRClosure2x1x1x1(DetalleFormatoPagoPlanPagosContratistaTRClosure2x1x1 parent) {
      this.owner = parent.owner;
   }

   public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
      if (dsResponse.getStatus() != DSResponse.STATUS_SUCCESS) {
         WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
      } else {
         double valor = 0.0D;
         String comision_form_pago = "";
         boolean tag = false;
         String separador_registro = "@";
         String separador_campo = ";";
         // An empty valor_mensual is set to 0; a value that is already present is kept.
         if (owner.getFilterForm().getField("valor_mensual").getValue() == null) {
            owner.getFilterForm().getField("valor_mensual").setValue(0);
         }

         // registros separados por "@", campos de cada comisión separados por ";"
         for (Record r : dsResponse.getData()) {
            // tag records that a record has already been written, so "@" goes only between records
            // and never before the first one.
            if (tag) {
               comision_form_pago = comision_form_pago + separador_registro;
            } else {
               tag = true;
            }

            // Each valor must be text that Double.parseDouble accepts; a null or non-numeric value
            // throws and stops the update before any field is set.
            valor += Double.parseDouble(r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
            // Each record adds six fields in a fixed order
            // (sgr;id_rp_comis;id_vigencia;vigencia;resolucion;valor), so two records give that
            // group twice, joined by "@".
            comision_form_pago = comision_form_pago + r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString()) + separador_campo + r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + separador_campo + r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + separador_campo + r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + separador_campo + r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + separador_campo + r.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
         }

         // Math.round gives the nearest whole number, so a sum of 1234.5 is shown as 1235.
         valor = (double)Math.round(valor);
         owner.getFilterForm().getField("valor_comisiones").setValue(valor);
         owner.getFilterForm().getField("comision_form_pago").setValue(comision_form_pago);
         owner.getFilterForm().getField("valor_ing_comisiones").clearValue();
         owner.getFilterForm().getField("iva_comisiones").clearValue();
         // Copies the rounded commission total into valor_ing_comisiones, which was cleared just
         // above.
         if (owner.getFilterForm().getField("valor_comisiones").getValue() != null) {
            owner.getFilterForm().getField("valor_ing_comisiones").setValue(owner.getFilterForm().getField("valor_comisiones").getValue());
         }

         owner.calcularValores();
      }

   }
}
