/*
 * Modal-window actions that reactivate the selected payment account on the owning screen. The body
 * is a form with a disabled process date and a required observations box. On accept, once the form
 * validates, an update record is sent and the window is closed. The record carries id_formato_pago
 * and id_numero_pago from the selected row, tipo_boton 7 and the screen's tipo_trans. The update's
 * callback shows the server message and, on success, a confirmation followed by a refresh of the
 * screen's list. defineCuerpoWinModal must run before eventoAceptar, since it creates dyn and
 * observaciones.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InfFormatoPagoContratistaDS;

class RadicarFormatoFinancieraTRClosure7
implements WinModalAcciones {
    final WinModal win;
    final RadicarFormatoFinancieraTR tr;
    private CcDateItem fecha_proceso;
    private TextAreaItem observaciones;
    DynamicForm dyn;

    RadicarFormatoFinancieraTRClosure7(RadicarFormatoFinancieraTR radicarFormatoFinancieraTR, WinModal winModal) {
        this.tr = radicarFormatoFinancieraTR;
        this.win = winModal;
    }

    public void postDraw() {
    }

    public boolean permiteCancelar() {
        return true;
    }

    public void eventoCancelar() {
        this.win.getWindow().destroy();
    }

    public void eventoAceptar(WinModal win) {
        // Validation fails when observaciones is empty because it is marked required, and then the
        // window stays open with nothing sent.
        if (this.dyn.validate()) {
            Record rec = new Record();
            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(), this.tr.getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
            rec.setAttribute("tipo_boton", "7");
            // Unlike the rejection window, tipo_trans is forwarded as is, with no aplica_emp
            // override.
            rec.setAttribute("tipo_trans", this.tr.tipo_trans);
            // id_numero_pago is read from the same selected record as id_formato_pago, so both
            // refer to one row.
            rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString(), this.tr.getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
            if (this.observaciones.getValueAsString() != null) {
                rec.setAttribute(this.observaciones.getName(), this.observaciones.getValueAsString());
            }
            FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback(){

                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    WinModalError.mostrarMensaje(response, rawData, request);
                    if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
                        return;
                    }
                    AlertMessagePanel.getInstance().successfulMessage("Reactivaci\u00f3n de Cuentas exitoso.");
                    tr.eventoFiltrarTransaction();
                }
            });
            // The window closes as soon as the request is sent; the list refresh happens later, in
            // the callback.
            this.win.getWindow().destroy();
        }
    }

    public String defineTituloWinModal() {
        return "Reactivaci\u00f3n de Cuentas";
    }

    public Canvas defineCuerpoWinModal() {
        this.fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
        this.fecha_proceso.setDisabled(true);
        this.observaciones = new TextAreaItem("observaciones", "Observaciones");
        // 4000 caps the length of the observation text the item accepts.
        this.observaciones.setLength(4000);
        this.observaciones.setWidth(600);
        this.observaciones.setColSpan(4);
        this.observaciones.setRequired(true);
        this.dyn = new DynamicForm();
        this.dyn.setNumCols(4);
        this.dyn.setFields(new FormItem[]{this.fecha_proceso, this.observaciones});
        return this.dyn;
    }

}
