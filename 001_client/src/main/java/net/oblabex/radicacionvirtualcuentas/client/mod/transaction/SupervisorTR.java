/*
 * Builds the supervisor maintenance screen on SupervisorDS. It allows dragging, shows Eliminar,
 * and filters only by a supervisor selector. Reports use the datasource's JASPER_NAME.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class SupervisorTR extends CompoundEditorTR {
	
	private String titulo = "Supervisor";
	private CcTextItem nombre_reporte;
	

	public SupervisorTR() {
		super(SupervisorDS.getInstance());
		inicializar();
	}

	public void inicializar() {

		setTitulo(titulo);
		setDrag(true);
		getButton3().setVisible(true);
		// this screen never creates a report-name filter item
		if (nombre_reporte != null) {
			nombre_reporte.setVisible(false);
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {

		// The supervisor selector is the only filter item, and it is rebuilt on each call.
		CcSupervisor id_supervisor = new CcSupervisor();
		
		FormItem items[] = {id_supervisor};

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		
		// The report name is read from the datasource instance rather than held on this screen.
		return SupervisorDS.getInstance().JASPER_NAME.toString();
	}
	

}
