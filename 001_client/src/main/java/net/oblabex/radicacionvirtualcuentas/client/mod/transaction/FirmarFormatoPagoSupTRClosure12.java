/*
 * Builds the body and actions of a modal window that rejects the payment format selected on the
 * FirmarFormatoPagoSupTR screen. The body is a form with a disabled process date and a required
 * observations text area. On accept, the form is validated first. An update record is then built
 * from the screen's selected record id, the literal tipo_boton "5", the screen's tipo_trans and
 * the observations, and sent through FormatoPagoContratistaDS. defineCuerpoWinModal must run
 * before eventoAceptar, because it creates the form and the items that eventoAceptar reads.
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

class FirmarFormatoPagoSupTRClosure12 implements WinModalAcciones {

    final WinModal win;
    final FirmarFormatoPagoSupTR pantalla;
    /**
     * Null until defineCuerpoWinModal runs; eventoAceptar dereferences it, so accepting before the
     * body is defined throws a NullPointerException.
     */
    DynamicForm dyn;
    private CcDateItem fecha_proceso;
    private TextAreaItem observaciones;

    FirmarFormatoPagoSupTRClosure12(final FirmarFormatoPagoSupTR pantalla, final WinModal win) {
        this.pantalla = pantalla;
        this.win = win;
    }


    @Override
    public void postDraw() {
    }

    @Override
    public boolean permiteCancelar() {
        return true;
    }

    @Override
    public void eventoCancelar() {
        this.win.getWindow().destroy();
    }

    @Override
    public void eventoAceptar(final WinModal winModal) {
        // Observations is required, so an empty text area fails validation; nothing is sent and
        // the window stays open for correction.
        if (this.dyn.validate()) {
            final Record rec = new Record();
            rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), this.pantalla.getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
            rec.setAttribute("tipo_boton", "5");
            rec.setAttribute("tipo_trans", this.pantalla.tipo_trans);
            // A null observations value is left out of the record entirely rather than being sent
            // as an empty attribute.
            if (this.observaciones.getValueAsString() != null) {
                rec.setAttribute(this.observaciones.getName(), this.observaciones.getValueAsString());
            }
            FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {

                @Override
                public void execute(final DSResponse response, final Object rawData, final DSRequest request) {
                    // Server errors are shown here for every response, before the status is
                    // checked for the success message.
                    WinModalError.mostrarMensaje(response, rawData, request);
                    if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
                        AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
                    }
                    // The screen filter is re-run whatever the status, so the grid is refreshed
                    // after both successful and failed updates.
                    FirmarFormatoPagoSupTRClosure12.this.pantalla.eventoFiltrarTransaction();
                }
            });
            // The window closes as soon as the request is issued; the callback does not touch the
            // window, only the screen.
            this.win.getWindow().destroy();
        }

    }

    @Override
    public String defineTituloWinModal() {
        return "Rechazar Formato Pago";
    }

    @Override
    public Canvas defineCuerpoWinModal() {
        this.fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
        this.fecha_proceso.setDisabled(true);
        this.observaciones = new TextAreaItem("observaciones", "Observaciones");
        // Caps the text area at 4000 characters, which validate() enforces along with the required
        // flag.
        this.observaciones.setLength(4000);
        this.observaciones.setWidth(600);
        this.observaciones.setColSpan(4);
        this.observaciones.setRequired(true);
        this.dyn = new DynamicForm();
        this.dyn.setNumCols(4);
        this.dyn.setFields(new FormItem[]
                {this.fecha_proceso, this.observaciones});
        return this.dyn;
    }

}
