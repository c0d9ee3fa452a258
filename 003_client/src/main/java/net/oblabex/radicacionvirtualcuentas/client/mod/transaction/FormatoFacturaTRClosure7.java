/*
 * Supplies the modal window used to reject the transaction's selected formato factura record.
 * defineCuerpoWinModal builds the form that eventoAceptar later validates, so it must run first.
 * On accept, a record with the selected id, tipo_boton "5", the transaction's tipo_trans and any
 * observations is sent through UpdateFormatoFacturaEstadoDS. The reply goes to
 * FormatoFacturaRechazoCallback, which reaches the transaction through this object's transaction
 * field.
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
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.UpdateFormatoFacturaEstadoDS;

class FormatoFacturaTRClosure7 implements WinModalAcciones{
	final FormatoFacturaTR transaction;
	final WinModal win; 
	
	FormatoFacturaTRClosure7(FormatoFacturaTR tr, WinModal modal) {
		transaction= tr;
		win = modal; 
		}

	public void postDraw() {}

	/*---------------------------------------------------------------------*/
	public boolean permiteCancelar() {
		return true;
	}

	/*---------------------------------------------------------------------*/
	public void eventoCancelar() {
		win.getWindow().destroy();
	}

	/*---------------------------------------------------------------------*/
	public void eventoAceptar(WinModal winModal) {

	if (dyn.validate()) {
		Record rec = new Record();
		/*Parámetro llave primaria*/
		rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(),
				transaction.getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
		// Fixed code "5" whatever tipo_trans holds, unlike the two codes chosen in
		// FormatoFacturaTRClosure6.
		rec.setAttribute("tipo_boton","5");
		rec.setAttribute("tipo_trans", transaction.tipo_trans);
		//Observaciones. 		
		if (observaciones.getValueAsString() != null)
			rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
	
		// The callback receives this closure only to refilter the transaction. The window is
		// destroyed right after the request is issued, so the callback must not depend on it.
		UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new FormatoFacturaRechazoCallback(this));
		/*Se cierra la ventana*/
		win.getWindow().destroy();
	}

	}
	/*---------------------------------------------------------------------*/
	public String defineTituloWinModal() {
		return "Rechazar Factura Servicio Publico";
	}

	/*---------------------------------------------------------------------*/
	 DynamicForm dyn;
	private CcDateItem fecha_proceso;
	private TextAreaItem observaciones;
	
	public Canvas defineCuerpoWinModal() {
		fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);

		fecha_proceso.setDisabled(true);
		
		observaciones= new TextAreaItem("observaciones", "Observaciones");
		observaciones.setLength(4000);
		observaciones.setWidth(600);
		observaciones.setColSpan(4);
		// Being required is what makes validate() refuse an empty rejection reason and keep the
		// window open.
		observaciones.setRequired(true);
		
		dyn = new DynamicForm();
		dyn.setNumCols(4);
		dyn.setFields(new FormItem[] { fecha_proceso, observaciones});

		return dyn;
	}
}
