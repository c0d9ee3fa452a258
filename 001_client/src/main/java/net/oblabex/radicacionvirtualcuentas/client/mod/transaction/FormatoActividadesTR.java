/*
 * Builds the activity-report query screen over FormatoPagoContratistaDS. generarFilterItems
 * creates the filter form items, and init, called from the constructor, expects them to exist and
 * configures them, including filling the state picker. For profiles outside the configured admin
 * list, init resolves the user's document to a supervisor or contractor through chained
 * asynchronous fetches and then runs the filter itself. Selecting a grid row stores it and toggles
 * the first button, which hands the row to the child ActividadObligacionTR transaction. Each row's
 * report button is configured by FormatoActividadesTRClosure6, and a hidden text item carries the
 * chosen state codes under the name estado_general.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class FormatoActividadesTR extends FiltroGeneralTR {

	private final String titulo = "Formato de Actividades";

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;

	/**
	 * Package-visible so ContratistaLookupResult can set or clear it; it is also the filter item
	 * for the contract picker.
	 */
	CcContratista id_contratista;
	/**
	 * Hidden second contractor item, filled in init when the user is a supervisor, while the
	 * visible contractor item is cleared and enabled.
	 */
	private CcContratista id_contratista_aux;

	private CcContrato id_contrato;
	CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;

	private CcNumeroPago id_numero_pago;
	private CcTextItem no_radicado;

	/**
	 * Multi-select of states; its options come from the client-only ds built in init, and
	 * EstadoChangedHandler reads its value.
	 */
	SelectItem selection;
	private DataSource ds;

	/**
	 * State codes with display names; only codes listed in estados become picker options, and
	 * RECHAZADO uses "0".
	 */
	protected enum Estados {
		PENDIENTE("1", "Pendiente"),
		FIRMADO("2", "Firmado"), 
		REVISADO("3", "Revisado"), 
		AUTORIZADO("4", "Autorizado"), 
		RADICADO("5", "Radicado"), 
		APROBADO("6", "Aprobado"), 
		PAGADO("7", "Pagado"), 
		RECHAZADO("0", "Rechazado");

		private String id;
		private String nombre;

		private Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}
	}

	/**
	 * State codes offered in the picker; empty until init sets all eight codes, and
	 * EstadoChangedHandler uses it as the fallback filter value.
	 */
	String[] estados = {};

	private ListGridSH adminGrid;

	/**
	 * Last row passed to cambiaSelectedRecord, null when nothing is selected; eventoBoton1
	 * forwards it to the child transaction.
	 */
	private ListGridRecord record;
	private ActividadObligacionTR actividadObligacionTR;

	/**
	 * The logged-in user's document number, read from the nitocc property in init.
	 */
	String num_doc;

	/**
	 * Hidden item whose value, a comma-separated list of state codes, is the form value named
	 * estado_general; the visible picker only feeds it.
	 */
	CcTextItem null_estado_general;

	/**
	 * Profile id compared with id_perfil in init and in the contractor click handler; it keeps "0"
	 * for admin profiles and is set to "87" for all others.
	 */
	String peril_admin_rvc = "0";

	public FormatoActividadesTR() {

		super(FormatoPagoContratistaDS.getInstance(), true);
		actividadObligacionTR = new ActividadObligacionTR();
		this.addTransaction(actividadObligacionTR);
		init();
	}

	/**
	 * Static route to jasperService, used by FormatoActividadesTRClosure6 for the newest report
	 * template.
	 */
	static void abrirReporte(FormatoActividadesTR formato, ConsultaGenerica.FormatJasper format, String reporte,
			Record rec) {
		formato.jasperService(format, reporte, rec);
	}

	/**
	 * Sets the title and buttons, then the user-dependent contractor and supervisor values, then
	 * the state picker; button 1 starts disabled until cambiaSelectedRecord enables it.
	 */
	private void init() {
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton1().setTitle("Registrar Obligaciones");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();

		hideResultadosLayout(null);
		boolean tag_peril_admin = false;

		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();

		// perfilAdmin is a comma-separated list of profile ids matched case-insensitively; for
		// example "1,2" with id_perfil "2" sets tag_peril_admin and stops the loop.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		// Administrative users get no automatic lookup or filter; every other user is resolved
		// from num_doc.
		if (!tag_peril_admin) { // Tag. de perfiles Administrativos.

			// Only the profile equal to peril_admin_rvc keeps the contractor item editable.
			peril_admin_rvc = "87";
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				this.id_contratista.setDisabled(false);
			} else {
				this.id_contratista.setDisabled(true);
			}
			// Si el usuario no es administrador se busca si es supervisor con su documento.
			Criteria cri = new Criteria();
			// Active supervisors (estado 1) with the user's document decide which branch follows.
			cri.addCriteria("estado", "1");
			cri.addCriteria("num_doc", num_doc);
			SupervisorDS.getInstance().fetchData(cri, new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// Supervisor branch: the supervisor item is set and locked unless the profile
					// matches peril_admin_rvc, and the user's own contractor id goes into the
					// hidden auxiliary item.
					if (datos.length > 0) {
						id_contratista.clearValue();// Valor de Contratista limpio, para busccar el id real del
						// supervisor.
						id_contratista.setDisabled(false);
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
							id_supervisor.setDisabled(false);
						} else {
							id_supervisor.setDisabled(true);
						}
						id_contratista_aux.addAttributeFilter("num_doc", num_doc);
						id_contratista_aux.fetchData(new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record[] datos = response.getData();
								// No contractor with that document: the raw document number is
								// used as the value instead.
								if (datos.length == 0) {
									id_contratista_aux.setValue(num_doc);
								} else {
									id_contratista_aux.setValue(datos[0].getAttributeAsString("id_contratista"));

								}
								// A second fetch runs with the new value in place, and only its
								// callback starts the filter, so the query runs after both lookups
								// finish.
								id_contratista_aux.fetchData(new DSCallback() {

									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										eventoFiltrarTransaction();

									}

								});
							}
						});
					} else {
						// Si no es supervisor se asigna el id_contratista por su documento.
						id_contratista.addAttributeFilter("num_doc", num_doc);
						// Contractor branch: the visible item is restricted to the user's document
						// and set to the matching contractor id.
						id_contratista.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record[] datos = response.getData();
								// Missing contractor: falls back to the document number and warns
								// the user.
								if (datos.length == 0) {
									id_contratista.setValue(num_doc);
									SC.warn(
											"El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
								} else {
									id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));

								}
								// As in the supervisor branch, the filter starts only from this
								// second fetch's callback.
								id_contratista.fetchData(new DSCallback() {
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										eventoFiltrarTransaction();
									}
								});
							}
						});
					}
				}
			});
		}

		// Client-only data source with an id key and a nombre label, used just to feed the state
		// picker.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);

		estados = new String[] { "0", "1", "2", "3", "4", "5", "6", "7" };

		// Default filter covers every state, "0, 1, 2, 3, 4, 5, 6, 7", before the user picks
		// anything.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Adds one record per Estados constant whose id appears in estados; with all eight codes
		// listed, every constant becomes an option.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}

		}

		// The picker stores the id codes while showing the names.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

	}

	/**
	 * The results layout is shown after the parent filter without checking its outcome.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);// Se puede hacer validacion para mostrar el Layout solo si se formulario es exitoso;
	}

	/**
	 * Buttons 1 to 3 are disabled first and re-enabled in two cases: an active record not yet
	 * firmado, or an inactive one whose nivel_rechazo is "4". For example estado true with firmado
	 * false enables them; estado true with firmado true leaves them disabled.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		this.getButton1().disable();
		this.getButton2().disable();
		this.getButton3().disable();
		// No selection keeps all three buttons disabled and skips the attribute checks.
		if (listGridRecord == null) {
			this.getButton1().disable();
			this.getButton2().disable();
			this.getButton3().disable();
			return;
		}
		if (record.getAttributeAsBoolean("estado")&& !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())) {
			this.getButton1().enable();
			this.getButton2().enable();
			this.getButton3().enable();
		}

		if (!record.getAttributeAsBoolean("estado") &&  record.getAttribute(FormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equalsIgnoreCase("4")) {
			this.getButton1().enable();
			this.getButton2().enable();
			this.getButton3().enable();
		}

	}

	@SuppressWarnings("deprecation")
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contratista_aux = new CcContratista();
		id_contratista_aux.setName("id_contratista_aux");
		id_contratista_aux.setVisible(false);
		id_contrato = new CcContrato();
		// The contract picker is filtered by the chosen contractor, which is why clearing the
		// contractor also clears the contract.
		id_contrato.addItemFiltro(id_contratista);

		// Click para limpiar el campo en contratista

		id_contratista.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking resets the contractor and its dependent contract; for the
				// peril_admin_rvc profile it also drops the attribute filters, including the
				// num_doc filter set in init.
				id_contratista.clearValue();
				id_contrato.clearValue();// limpiar la informacion de id de contato.
				final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					// Limpiamos los filtros.
					id_contratista.removeAllAttributeFilter();
				}

			}
		});

		id_numero_pago = new CcNumeroPago();
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		// Only digits can be typed into the filing number.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Each picker change rewrites the hidden estado_general item.
		selection.addChangedHandler(new EstadoChangedHandler(this));

		// Hidden because the user edits the state codes through selection.
		null_estado_general.setVisible(false);

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contratista_aux, id_contrato,
				id_supervisor, id_apoyo_supervisor, id_numero_pago, no_radicado, selection, null_estado_general };

		return array;
	}

	/**
	 * The start and end dates are the only date filters.
	 */
	protected FormItem[] filterFechas() {

		FormItem[] array = { fecha_ini, fecha_fin };

		return array;
	}

	/**
	 * Returns null; reports are opened per row through the grid's Jasper column.
	 */
	protected String defineServicioJasper() {
		return null;
	}

	/**
	 * Passes the selected row to ActividadObligacionTR with the INICIALIZAR action;
	 * cambiaSelectedRecord enables this button only for a non-null row.
	 */
	protected void eventoBoton1() {
		// Hay q mandar datos para el hijo
		this.setRecordItem(record);
		this.setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(actividadObligacionTR);

	}

	/**
	 * Twelve columns, matching the array size, for the grid of payment formats; data is paged 100
	 * rows at a time, Excel export is hidden, and each row gets a report button wired by
	 * FormatoActividadesTRClosure6.
	 */
	protected ListGridSH defineAdminGrid() {
		int i = 0;
		String[] listFields = new String[12];
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "num_contrato";
		listFields[i++] = "numero_radicado";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_ini_pago";
		listFields[i++] = "fecha_fin_pago";

		listFields[i++] = "numero_pago";

		listFields[i++] = "valor_mensual";
		listFields[i++] = "desc_estado_general";
		listFields[i++] = "valor_a_pagar";

		ListGridField[] fields = FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);
		adminGrid = new ListGridSH() {

		};

		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Formatos de Pago");

		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Actividades");
		
		adminGrid.setJasperConfiguration(new FormatoActividadesTRClosure6(this));

		return adminGrid;
	}
}
