/*
 * Callback that, when its request succeeds, opens a modal window with a checkbox grid of
 * commissions so the user can choose which to deduct; the grid is fetched with values taken from
 * the edit form. A failed request shows the shared error window instead. Accepting sums the chosen
 * values into the deduction field, stores an encoded list of the choices in the commissions field,
 * copies the total into the _access$700 value and recalculates. Cancelling sets those values to 0
 * or clears them and also recalculates. Both paths destroy the window only after recalculating.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class FormatoPagoContratistaEditDSClosure6x1 implements DSCallback {
   final FormatoPagoContratistaEditDSClosure6 parent;

   FormatoPagoContratistaEditDSClosure6x1(FormatoPagoContratistaEditDSClosure6 parent) {
      this.parent = parent;
   }

   public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
      // Any nonzero status counts as failure and only shows the error window; the selection window
      // opens solely on success.
      if (dsResponse.getStatus() != 0) {
         WinModalError.mostrarMensaje(dsResponse, data, dsRequest);
      } else {
         // Kept in a final local so both event handlers of the anonymous actions object can
         // destroy this same window when they finish.
         final WinModal win = new WinModal();
         WinModalAcciones acc = new WinModalAcciones() {
            // Assigned only in defineCuerpoWinModal; eventoAceptar reads its grid, so the window
            // body must be built before the user can accept.
            ListGridSH creditoList;

            public void postDraw() {
            }

            public boolean permiteCancelar() {
               return true;
            }

            // Cancelling discards any choice: a null _access$100 value becomes 0, the deduction
            // and _access$700 values become 0 and the commission list is cleared, then totals are
            // recalculated before the window closes.
            public void eventoCancelar() {
               if (FormatoPagoContratistaEditDS._access$100(parent.ds).getValue() == null) {
                  FormatoPagoContratistaEditDS._access$100(parent.ds).setValue(0);
               }

               parent.ds.valor_deduccion.setValue(0);
               FormatoPagoContratistaEditDS._access$700(parent.ds).setValue(0);
               parent.ds.valor_comisiones.clearValue();
               parent.ds.calcularValores();
               win.getWindow().destroy();
            }

            // Worked example: two selected rows with valor 1500.4 and 2000.3 give a total of
            // 3500.7, rounded to 3501, and descuentos holds the two six-field strings joined by
            // one '@'. A null or non-numeric valor makes parseDouble throw inside the loop, before
            // any deduction field is written.
            public void eventoAceptar(WinModal winModal) {
               ListGrid list = this.creditoList.getListGrid();
               double total = 0.0;
               String descuentos = "";
               boolean ademas = false;
               String _separador = "@";
               String separador = ";";
               // With nothing selected the user only gets a message; the window stays open and no
               // field changes.
               if (list.getSelection().length > 0) {
                  if (FormatoPagoContratistaEditDS._access$100(parent.ds).getValue() == null) {
                     FormatoPagoContratistaEditDS._access$100(parent.ds).setValue(0);
                  }

                  // Each selected commission is encoded as ';'-separated fields, records joined by '@'
                  for (ListGridRecord l : list.getSelection()) {
                     // The flag puts '@' before every record except the first, so the joined
                     // string has no leading or trailing separator.
                     if (ademas) {
                        descuentos = descuentos + _separador;
                     } else {
                        ademas = true;
                     }

                     total += Double.parseDouble(l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
                     descuentos = descuentos + l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString()) + separador + l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + separador + l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + separador + l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + separador + l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + separador + l.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
                  }

                  // Math.round gives the nearest whole number as a long, with halves rounding up,
                  // so the deduction is stored without decimals.
                  total = Math.round(total);
                  parent.ds.valor_deduccion.setValue(total);
                  parent.ds.valor_comisiones.setValue(descuentos);
                  // Cleared first so _access$700 stays empty if the deduction field reads back
                  // null; otherwise it receives the same rounded total.
                  FormatoPagoContratistaEditDS._access$700(parent.ds).clearValue();
                  if (parent.ds.valor_deduccion.getValue() != null) {
                     FormatoPagoContratistaEditDS._access$700(parent.ds).setValue(parent.ds.valor_deduccion.getValue());
                  }

                  parent.ds.calcularValores();
                  win.getWindow().destroy();
               } else {
                  SC.say("Debe seleccionar al menos un registro.");
               }

            }

            public String defineTituloWinModal() {
               return "Selección de Comisiones";
            }

            // The criteria are read from the form once, when the window body is built, so later
            // form edits do not refetch the grid.
            public Canvas defineCuerpoWinModal() {
               Criteria crit = new Criteria();
               crit.setAttribute("nitocc", parent.ds.valor_ing_comisiones.getValueAsString());
               crit.setAttribute("fecha_ini", FormatoPagoContratistaEditDS._access$400(parent.ds).getValueAsStringOblaBex());
               crit.setAttribute("fecha_fin", FormatoPagoContratistaEditDS._access$500(parent.ds).getValueAsStringOblaBex());
               crit.setAttribute("id_contrato", parent.id_contrato.getValueAsString());
               crit.setAttribute("id_contratista", parent.id_contratista.getValueAsString());
               crit.setAttribute("id_formato_pago", parent.ds.num_doc.getValueAsString());
               this.creditoList = new ListGridSH() {
                  public boolean validarEstadoPDF(ListGridRecord r) {
                     return true;
                  }
               };
               this.creditoList.setVisibleColJasperButtons(false);
               this.creditoList.setVisibleEXCEL(false);
               this.creditoList.setTituloColJasper("");
               this.creditoList.getListGrid().setDataSource(ListaComisionesFormPagoDS.getInstance());
               this.creditoList.getListGrid().setShowRecordComponents(true);
               this.creditoList.getListGrid().setShowRecordComponentsByCell(true);
               this.creditoList.getListGrid().setHeight("200");
               this.creditoList.getListGrid().setWidth("770");
               this.creditoList.getListGrid().setTop("20");
               this.creditoList.getListGrid().setFields(ListaComisionesFormPagoDS.getInstance().defineListGridFields());
               // Automatic fetch is off, so the explicit fetchData with the form criteria below is
               // the only load of the grid.
               this.creditoList.getListGrid().setAutoFetchData(false);
               this.creditoList.getListGrid().setCanDrag(true);
               this.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
               this.creditoList.getListGrid().fetchData(crit);
               this.creditoList.getListGrid().setShowAllRecords(true);
               this.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
               this.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
               // SIMPLE selection with checkboxes lets the user toggle several rows independently;
               // eventoAceptar reads exactly that selection.
               this.creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
               this.creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
               return this.creditoList.getListGrid();
            }
         };
         win.setWinModalAcciones(acc);
         win.setWidth(850);
         win.setHeight(350);
         win.setEspacioTop("5%");
         win.setEspacioBottom("5%");
         win.iniciarWinModal();
         win.setVerBotones(true);
         win.verBotonCerrar(true);
      }

   }
}
