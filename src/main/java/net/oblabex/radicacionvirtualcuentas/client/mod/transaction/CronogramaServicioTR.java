// Pantalla escrita para esta compilacion desde su llamador (ModuleHolderRadicacionVirtualCuentas, "cronograma_servicio") y sus DS CronogramaServicioDS / CronogramaProyectarDS.
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.CronogramaProyectarDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.CronogramaServicioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMes;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class CronogramaServicioTR extends CompoundEditorTR {

	/**
	 * The same title string is used for the window title and as the hidden report name sent with
	 * the filter.
	 */
	private String titulo = "Cronograma Servicios Públicos";
	private CcTextItem nombre_reporte;
	private CcAnho id_anhos;
	private CcMes id_meses;
	private CcCentroOperacion id_cen_op;
	private CcTipoServicio id_tipo_servicio;
	/**
	 * Last row reported by cambiaSelectedRecord, read later by eventoBoton4. It is null when
	 * nothing is selected.
	 */
	private ListGridRecord record;

	public CronogramaServicioTR() {
		super(CronogramaServicioDS.getInstance());
		// inicializar dereferences the filter items that only generarFilterItems creates, so it
		// must run after that method; calling it earlier throws NullPointerException.
		inicializar();
	}

	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton3().setVisible(true);
		nombre_reporte.setVisible(false);
		nombre_reporte.setValue(titulo);

		// Pre-selects the logged-in user's operations centre. If the property is absent, the
		// filter is left empty.
		String centro = AppPropertiesHolder.getInstance().getProperty("id_cen_op_log");
		if (centro != null) {
			id_cen_op.setValue(centro);
		}
		id_cen_op.setTitle("Sede");
		id_tipo_servicio.setTitle("Servicio Público");

		getButton4().setTitle("Proyectar");
		getButton4().setWidth(120);
		getButton4().setIcon("./icon/run.png");
		// Proyectar starts disabled and is enabled only by cambiaSelectedRecord once a row is
		// selected.
		getButton4().setDisabled(true);
		getButton4().setVisible(true);
	}

	@Override
	protected FormItem[] generarFilterItems() {
		//campo oculto que pasa el nombre del reporte en el criterio al datasource
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");

		id_anhos = new CcAnho();
		id_anhos.setTitle("Vigencia");
		id_meses = new CcMes();
		id_cen_op = new CcCentroOperacion();
		id_tipo_servicio = new CcTipoServicio();

		FormItem[] array = { nombre_reporte, id_anhos, id_meses, id_cen_op, id_tipo_servicio };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns null, so this screen has no date-range filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return CronogramaServicioDS.getInstance().JASPER_NAME;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		// The base handling runs first. A null record, meaning deselection, disables Proyectar
		// again.
		super.cambiaSelectedRecord(record);
		this.record = record;
		getButton4().setDisabled(record == null);
	}

	/** "Proyectar": copia el cronograma seleccionado a la vigencia y el mes escogidos (CronogramaProyectarDS). */
	@Override
	protected void eventoBoton4() {
		// Guards against the button firing with no current selection.
		if (record == null) {
			return;
		}
		// The id is copied into a final local so the modal keeps the row that was selected when it
		// opened, even if the selection changes afterwards.
		final String id_cronograma = record.getAttribute(CronogramaServicioDS.Fields.id_cronograma_servicio.toString());
		final WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			// dyn, anho and mes are assigned only in defineCuerpoWinModal, so eventoAceptar works
			// only after the window has built its body.
			DynamicForm dyn;
			CcAnho anho;
			CcMes mes;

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
			public void eventoAceptar(WinModal winModal) {
				// The year and month are required, so validation fails while either is empty and
				// the window stays open.
				if (!dyn.validate()) {
					return;
				}
				Record rec = new Record();
				rec.setAttribute(CronogramaProyectarDS.Fields.id_cronograma_servicio.toString(), id_cronograma);
				rec.setAttribute(CronogramaProyectarDS.Fields.id_anhos.toString(), anho.getValueAsString());
				rec.setAttribute(CronogramaProyectarDS.Fields.id_meses.toString(), mes.getValueAsString());
				// Sends the source id plus the target year and month. On a non-success status the
				// callback returns without a message. On success it re-runs the filter so the
				// projected schedule appears.
				CronogramaProyectarDS.getInstance().addData(rec, new DSCallback() {

					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						AlertMessagePanel.getInstance().successfulMessage("Cronograma proyectado.");
						eventoFiltrarTransaction();
					}
				});
				// The window is destroyed right after the asynchronous request is sent, without
				// waiting for the response.
				win.getWindow().destroy();
			}

			@Override
			public String defineTituloWinModal() {
				return "Proyectar Cronograma";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				anho = new CcAnho();
				anho.setTitle("Vigencia");
				anho.setRequired(true);
				mes = new CcMes();
				mes.setRequired(true);
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(anho, mes);
				return dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(450);
		win.setHeight(180);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
}
