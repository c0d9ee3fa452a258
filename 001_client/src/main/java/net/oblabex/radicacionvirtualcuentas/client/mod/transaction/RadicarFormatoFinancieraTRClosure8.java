/*
 * Modal body and actions for bulk approval of payment formats. defineCuerpoWinModal builds a form
 * with a filing-date range and observations. eventoAceptar validates the form, sends an update
 * with tipo_boton 8 and the screen's tipo_trans to FormatoPagoContratistaDS, and closes the
 * window. The form fields exist only after defineCuerpoWinModal runs, so it must run before
 * eventoAceptar.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class RadicarFormatoFinancieraTRClosure8 implements WinModalAcciones {

	DynamicForm dyn;
	private CcDateItem fecha_ini,fecha_fin;
	private TextAreaItem observaciones;

	final WinModal win;
	final RadicarFormatoFinancieraTR radicacion;

	RadicarFormatoFinancieraTRClosure8(RadicarFormatoFinancieraTR radicacion, WinModal win) {
		this.radicacion = radicacion;
		this.win = win;
	}
	
	@Override
	public void postDraw() { 
	}

	@Override
	public boolean permiteCancelar() { return true; }

	@Override
	public void eventoCancelar() { win.getWindow().destroy(); }

	@Override
	public void eventoAceptar(final WinModal winModal) {
		// While validation fails, nothing is sent and the window stays open.
		if (dyn.validate()) {
			Record rec = new Record();
			rec.setAttribute("tipo_boton", "8");
			rec.setAttribute("tipo_trans", radicacion.tipo_trans);
			rec.setAttribute("fecha_ini", fecha_ini.getValueAsStringOblaBex());
			rec.setAttribute("fecha_fin", fecha_fin.getValueAsStringOblaBex());
			// Observations are sent only when entered, so an empty text area leaves the attribute
			// out of the update.
			if(observaciones.getValueAsString() != null) 
				rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
			FormatoPagoContratistaDS.getInstance().updateData(rec, new RadicarFormatoFinancieraTRClosure8x1(radicacion));
			// The window closes right after the update is issued without waiting for the callback,
			// which is given the radicacion screen.
			win.getWindow().destroy();
		}
	}

	@Override
	public String defineTituloWinModal() { return "Aprobación Masiva Formato Pago"; }

	@Override
	public Canvas defineCuerpoWinModal() {
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Radicado Desde:", false);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Radicado Hasta:", false);
		observaciones = new TextAreaItem("observaciones", "Observaciones");
		observaciones.setLength(4000); observaciones.setWidth(600); observaciones.setColSpan(4);
		dyn = new DynamicForm();
		dyn.setNumCols(4);
		dyn.setFields(new FormItem[] {fecha_ini, fecha_fin, observaciones});
		return dyn;
	}
}
