// Pantalla hija escrita para esta compilacion desde su llamador (UsuarioCenOpTR, "Asignar Usuarios") y sus DS UsuarioCenOPTRDS / UsuarioTRDS.
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.ModalSelectedGrid;
import net.oblabex.radicacionvirtualcuentas.client.ds.ingreso.CentroOperacionDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.UsuarioCenOPTRDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.UsuarioTRDS;

/**
 * Child screen listing the users of one operation center. The center always comes from the
 * parent's record item, never from user input.
 */
public class AsignacionUsuCenOp extends FiltroGeneralTR {

	// el centro de operacion del padre va en id_punto_venta, la llave de UsuarioCenOPTRDS
	private CcTextItem id_punto_venta;
	/**
	 * Keep these fields without initializers. Field initializers run after the superclass
	 * constructor and would overwrite any value an overridden method set during it. record is the
	 * grid selection, and button 2 is enabled only while it is non-null.
	 */
	private ListGridRecord record;

	public AsignacionUsuCenOp() {
		super(UsuarioCenOPTRDS.getInstance());
		init();
	}

	private void init() {
		this.setTitulo("Asignar Usuarios al Centro de Operaci\u00f3n");
		this.setVisibleVolverButton(true);
		// The only filter is the hidden center id taken from the parent, so the form and the
		// filter button are hidden and the center cannot be changed here.
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);

		this.getButton1().setTitle("Asignar Usuario");
		this.getButton1().setWidth(150);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setTitle("Activar/Inactivar");
		this.getButton2().setWidth(150);
		this.getButton2().setIcon("./icon/edit.png");
		// Stays disabled until cambiaSelectedRecord receives a row.
		this.getButton2().setDisabled(true);

		this.getPdfButton().setVisible(false);
		this.getExcelButton().setVisible(false);
		this.getJasperButton().setVisible(false);
	}

	@Override
	public void actualizarEstadoItem() {
		// With no parent or no parent record there is no center to filter on, so nothing is
		// fetched.
		if (this.getPadre() == null || this.getRecordItem() == null) {
			return;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("Prefijo", CentroOperacionDS.Fields.prefijo.toString());
		map.put("Centro Operaci\u00f3n", CentroOperacionDS.Fields.nom_cen_op.toString());
		createHtmlHead(map, 2);
		// The center must be set before refiltering so the fetch uses this center and not the
		// previous one.
		id_punto_venta.setValue(this.getRecordItem().getAttribute(CentroOperacionDS.Fields.id_cen_op.toString()));
		this.eventoFiltrarTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// The item name must equal UsuarioCenOPTRDS id_punto_venta so its value is sent as that
		// criterion.
		id_punto_venta = new CcTextItem(UsuarioCenOPTRDS.Fields.id_punto_venta.toString(), "Centro Operaci\u00f3n");
		id_punto_venta.setVisible(false);
		FormItem[] array = { id_punto_venta };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		// Deselecting a row (null) disables Activar/Inactivar again.
		this.getButton2().setDisabled(record == null);
	}

	/** "Asignar Usuario": escoge un usuario (UsuarioTRDS) y lo agrega al centro de operacion. */
	@Override
	protected void eventoBoton1() {
		// The new assignment copies center data from the parent record and user data from the
		// picked user.
		ModalSelectedGrid gridSelected = new ModalSelectedGrid() {
			@Override
			protected void seleccionoRecord(ListGridRecord selectedRecord) {
				// Read when the user is picked, not when the dialog opens.
				ListGridRecord cenOp = getRecordItem();
				Record rec = new Record();
				rec.setAttribute(UsuarioCenOPTRDS.Fields.username.toString(), selectedRecord.getAttribute(UsuarioTRDS.Fields.username.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.id_punto_venta.toString(), cenOp.getAttribute(CentroOperacionDS.Fields.id_cen_op.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.nombre_pv.toString(), cenOp.getAttribute(CentroOperacionDS.Fields.nom_cen_op.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.descripcion_pv.toString(), cenOp.getAttribute(CentroOperacionDS.Fields.descr_cen_op.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.abreviatura.toString(), cenOp.getAttribute(CentroOperacionDS.Fields.prefijo.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.num_doc.toString(), selectedRecord.getAttribute(UsuarioTRDS.Fields.num_doc.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.nombre.toString(), selectedRecord.getAttribute(UsuarioTRDS.Fields.nombre.toString()));
				rec.setAttribute(UsuarioCenOPTRDS.Fields.apellido.toString(), selectedRecord.getAttribute(UsuarioTRDS.Fields.apellido.toString()));
				// New assignments always start active.
				rec.setAttribute(UsuarioCenOPTRDS.Fields.estado.toString(), true);
				UsuarioCenOPTRDS.getInstance().addData(rec, new DSCallback() {

					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// On failure there is no message from this code and the list is not
						// refreshed.
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						AlertMessagePanel.getInstance().successfulMessage("Usuario asignado.");
						eventoFiltrarTransaction();
					}
				});
			}
		};

		ListGrid grilla = new ListGrid();
		grilla.setWidth(550);
		grilla.setHeight(250);
		grilla.setDataSource(UsuarioTRDS.getInstance());
		grilla.setFields(UsuarioTRDS.getInstance().defineListGridFields());
		grilla.setTitle("Seleccione el usuario que va a asignar");
		// Fetches every UsuarioTRDS user with no criteria before the dialog is shown.
		grilla.fetchData();

		gridSelected.setSeleccionObligatoria(true);
		gridSelected.setTitulo("Usuarios");
		gridSelected.setGrid(grilla);
		WinModal modal = new WinModal();
		modal.setWidth(600);
		modal.setHeight(380);
		modal.setWinModalAcciones(gridSelected);
		modal.iniciarWinModal();
	}

	/** "Activar/Inactivar": cambia el estado de la asignacion seleccionada. */
	@Override
	protected void eventoBoton2() {
		if (record == null) {
			return;
		}
		Record rec = new Record();
		// username and id_punto_venta identify the assignment. Only they and the new estado are
		// sent.
		rec.setAttribute(UsuarioCenOPTRDS.Fields.username.toString(), record.getAttribute(UsuarioCenOPTRDS.Fields.username.toString()));
		rec.setAttribute(UsuarioCenOPTRDS.Fields.id_punto_venta.toString(), record.getAttribute(UsuarioCenOPTRDS.Fields.id_punto_venta.toString()));
		// Only TRUE becomes false, and false or null becomes true. For example, a row with no
		// estado gets activated.
		rec.setAttribute(UsuarioCenOPTRDS.Fields.estado.toString(), !Boolean.TRUE.equals(record.getAttributeAsBoolean(UsuarioCenOPTRDS.Fields.estado.toString())));
		UsuarioCenOPTRDS.getInstance().updateData(rec, new DSCallback() {

			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				AlertMessagePanel.getInstance().successfulMessage("Estado actualizado.");
				eventoFiltrarTransaction();
			}
		});
	}
}
