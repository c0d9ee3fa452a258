/*
 * Builds a modal form for reactivating the payment format selected on the screen and sends it as
 * one update through FormatoPagoContratistaDS. WinModal must call defineCuerpoWinModal before
 * eventoAceptar, because that method creates dyn and observaciones; accepting before then fails on
 * null. On accept, the selected record's ids, action code "7", tipo_trans and the notes are sent.
 * The window closes at once, and the asynchronous callback later reports the outcome and refreshes
 * the screen's list.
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

class RadicarFormatoFinancieraTRClosure6 implements WinModalAcciones {

	final WinModal win;
	final RadicarFormatoFinancieraTR tr;
	DynamicForm dyn;
	private CcDateItem fecha_proceso;
	private TextAreaItem observaciones;
	
	RadicarFormatoFinancieraTRClosure6(RadicarFormatoFinancieraTR tr, WinModal win) {
		this.tr = tr;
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
		win.getWindow().destroy();
	}

	@Override
	public void eventoAceptar(WinModal window) {
		// validate() fails while observaciones is empty because it is marked required, so the
		// window stays open and nothing is sent.
		if (dyn.validate()) {
			Record rec = new Record();
			// Both ids come from tr.getSelectedRecord(), so a row must be selected on the screen
			// before this window is accepted.
			rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
					tr.getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
			rec.setAttribute("tipo_boton", "7");
			rec.setAttribute("tipo_trans", tr.tipo_trans);
			rec.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(),
					tr.getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
			if (observaciones.getValueAsString() != null) {
				rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
			}
			FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object data, DSRequest request) {
					
					WinModalError.mostrarMensaje(response, data, request);
					if (response.getStatus() != DSResponse.STATUS_SUCCESS)
						return;
					AlertMessagePanel.getInstance().successfulMessage("Reactivación de Cuentas exitoso.");
					tr.eventoFiltrarTransaction();
				}
				
			});
			// The window is closed right after the request is issued, not in the callback, so an
			// error reply is shown after the form is gone and the notes must be typed again.
			win.getWindow().destroy();
		}		
	}

	@Override
	public String defineTituloWinModal() {
		return "Reactivación de Cuentas";
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
		// The date is display-only; eventoAceptar never reads it.
		fecha_proceso.setDisabled(true);
		observaciones = new TextAreaItem("observaciones", "Observaciones");
		observaciones.setLength(4000);
		observaciones.setWidth(600);
		observaciones.setColSpan(4);
		observaciones.setRequired(true);

		dyn = new DynamicForm();
		dyn.setNumCols(4);
		dyn.setFields(new FormItem[] { fecha_proceso, observaciones });
		return dyn;
	}

}
