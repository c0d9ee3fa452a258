/*
 * Supplies the body and actions of a modal window that changes the state of the transaction's
 * selected formato factura record. defineCuerpoWinModal builds a form with a disabled process date
 * and a required observations area. eventoAceptar validates that form and sends an update through
 * UpdateFormatoFacturaEstadoDS, so defineCuerpoWinModal must run first. The transaction's
 * tipo_trans picks the path: 1 sends tipo_boton "4" with callback FormatoFacturaTRClosure6x1, and
 * any other value sends "3" with FormatoFacturaTRClosure6x2. The window is destroyed as soon as
 * the request is sent, so the callbacks work only through the transaction.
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

class FormatoFacturaTRClosure6 implements WinModalAcciones{
	final FormatoFacturaTR transaction;
	final WinModal win; 
	
	FormatoFacturaTRClosure6(FormatoFacturaTR tr, WinModal modal) {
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
	// dyn and observaciones exist only after defineCuerpoWinModal has run. If validation fails,
	// for example because observations are empty, nothing is sent and the window stays open.
	if (dyn.validate()) {

		// tipo de transaccion 1: radicar, otro: autorizar
		if(transaction.tipo_trans == 1)
		{	
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(),
					transaction.getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			rec.setAttribute("tipo_boton","4");
			rec.setAttribute("tipo_trans", transaction.tipo_trans);
			//Observaciones. 		
			if (observaciones.getValueAsString() != null)
				rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
		
			// The record carries the selected row's id_formato_factura, the button code and
			// tipo_trans. Observations are added only when the item's value is not null.
			UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new FormatoFacturaTRClosure6x1(transaction));
		
			
			
			// Destroyed without waiting for the reply, so a failed update is reported by the
			// callback, not in this window.
			win.getWindow().destroy();
		}
		else
		{
				Record rec = new Record();
				rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(),
						transaction.getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
				rec.setAttribute("tipo_boton","3");
				rec.setAttribute("tipo_trans", transaction.tipo_trans);
				//Observaciones. 		
				if (observaciones.getValueAsString() != null)
					rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
			
				// Same record layout as the tipo_trans 1 branch; only the button code and the
				// callback class differ.
				UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new FormatoFacturaTRClosure6x2(transaction));
			
				
				
				win.getWindow().destroy();
		}
		}
	}
	/*---------------------------------------------------------------------*/
	public String defineTituloWinModal() {
		// Uses the same tipo_trans test as eventoAceptar. A value of 1 gives the radicar title,
		// and any other value gives the authorize title.
		if(transaction.tipo_trans == 1)
		{
			return "Radicar Factura Servicio Publico";	
		}
		else
		{
			return "Autorizar Factura Servicio Publico";	
		}
		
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
		// Required, so dyn.validate() in eventoAceptar fails while observations are empty.
		observaciones.setRequired(true);
		
		dyn = new DynamicForm();
		dyn.setNumCols(4);
		dyn.setFields(new FormItem[] { fecha_proceso, observaciones});

		return dyn;
	}
	
}
