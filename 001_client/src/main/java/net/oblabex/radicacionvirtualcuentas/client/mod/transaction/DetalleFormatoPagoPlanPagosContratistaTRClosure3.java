/*
 * Handles the reply to a data source request made for the owning payment detail transaction. On
 * failure it shows the error and calls the owner's return routine. On success it builds criteria
 * from the owner's current record, payment dates and last-payment flag, starts a fetch on
 * ListaComisionesFormPagoDS, and recalculates the owner's values. The numbered handler classes
 * keep a reference to an instance of this class and reach the shared owner through its field.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3
    implements DSCallback
{
  /**
   * Shared owner whose record, dates, forms and attachment fields the nested handlers read and
   * change through this reference.
   */
  final DetalleFormatoPagoPlanPagosContratistaTR owner;

  DetalleFormatoPagoPlanPagosContratistaTRClosure3(DetalleFormatoPagoPlanPagosContratistaTR owner) {
    this.owner = owner;
  }
  
  public void execute(DSResponse response, Object rawData, DSRequest request) {
    // Any status other than success takes the error path, so no commission fetch and no
    // recalculation happen for a failed request.
    if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
      WinModalError.mostrarMensaje(response, rawData, request);
      this.owner.eventoVolverTransaction();
    } else {
      Criteria criteria = new Criteria();
      // The criteria values come from the owner's record item and fields as they are at the moment
      // the reply arrives; the record's num_doc is sent under the name nitocc.
      criteria.setAttribute("nitocc", this.owner.getRecordItem().getAttributeAsString("num_doc"));
      // Both date bounds are passed through DateToolSH.formatDate, so the criteria carry the
      // formatted values rather than the date objects.
      criteria.setAttribute("fecha_ini", DateToolSH.formatDate(this.owner.fecha_ini));
      criteria.setAttribute("fecha_fin", DateToolSH.formatDate(this.owner.fecha_fin_pago));
      criteria.setAttribute("id_contrato", this.owner.getRecordItem().getAttributeAsString("id_contrato"));
      criteria.setAttribute("id_contratista", this.owner.getRecordItem().getAttributeAsString("id_contratista"));
      criteria.setAttribute("ultimo_pago", this.owner.ultimo_pago);
      
      ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DetalleFormatoPagoPlanPagosContratistaTRClosure3x1(this.owner));
      // This is called right after the fetch is issued, without waiting for its callback to run.
      this.owner.calcularValores();
    }
  }
}
