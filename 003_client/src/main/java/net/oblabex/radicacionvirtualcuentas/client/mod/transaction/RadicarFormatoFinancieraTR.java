/*
 * Screen for the financial approval step of contractor payment formats. It filters
 * FormatoPagoContratistaDS records by payment date range, contractor, contract, filing number,
 * supervisor, payment number and a multi-select of states, and acts on the selected row. The
 * constructor passes the data source to the superclass and then calls init, which tunes the
 * buttons and hidden filter values and runs a first filter. Selecting a row goes through
 * cambiaSelectedRecord, which stores it in record and enables only the buttons its flags allow.
 * Approve and reject send an update and refilter on success; the other buttons open dialogs, PDF
 * reports through jasperService, or a download URL.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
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
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class RadicarFormatoFinancieraTR extends FiltroGeneralTR {

	/**
	 * Grid read only by eventoBotonConsolidado; it must hold attachment rows before that method
	 * runs.
	 */
	ListGridSH creditoList;
	/**
	 * These five values fill the header of the consolidated attachments report; each stays an
	 * empty string unless assigned elsewhere.
	 */
	String id_formato_pago = "";
	String id_numero_pago_txt = "";
	String num_doc_txt = "";
	String razon_social_txt = "";
	String num_contrato_txt = "";

	private SelectItem selection;
	private DataSource ds;

	/**
	 * Payment-format states keyed by the string id stored in estado_general; getid gives the code
	 * sent to the server, getNombre the label shown in the state selector.
	 */
	protected enum Estados {
		PENDIENTE("1", "Pendiente"), FIRMADO("2", "Firmado"), REVISADO("3", "Revisado"), AUTORIZADO("4",
				"Autorizado"), RADICADO("5", "Radicado"), APROBADO("6", "Aprobado"), PAGADO("7",
						"Pagado"), RECHAZADO("0", "Rechazado"),;

		private String id;
		private String nombre;

		Estados(String id, String nombre) {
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
	 * State codes offered by the selector and used as the filter's fallback when nothing is
	 * selected.
	 */
	private String[] estados;
	/**
	 * Hidden filter item named estado_general that carries the state codes actually sent with the
	 * filter.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Sent as tipo_trans in every approve and reject update.
	 */
	int tipo_trans = 4;

	private String titulo = "Aprobación Financiera";

	// ***** ITEMS de FILTROS *****
	private CcTextItem nombre_reporte;

	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	boolean tag_peril_admin;
	String num_doc;

	private CcTextItem null_apoyo_supervisor;
	private CcTextItem null_radicado;
	private CcTextItem no_radicado;

	/* -------------------- CONSTRUCTOR -------------------- */
	public RadicarFormatoFinancieraTR() {
		// The superclass receives the payment-format data source; init must run after it because
		// it uses items built in generarFilterItems.
		super(FormatoPagoContratistaDS.getInstance(), true);
		init();
	}

	/* -------------------- MÉTODOS -------------------- */

	// Métodos para la configuración.
	private void init() {

		// Configuración de la ventana modal.
		setTitulo(titulo);
		// null_apoyo_supervisor, null_radicado, null_estado_general, selection, nombre_reporte and
		// the date items are assigned in generarFilterItems, so the filter items must already
		// exist when this runs.
		setDrag(true);

		// Configuración de los botones.
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);

		// Botón Aprobar
		getButton1().setTitle("Aprobar");
		getButton1().setWidth(150);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		getButton1().setVisible(true);

		// Botón Rechazar
		getButton2().setTitle("Rechazar");
		getButton2().setWidth(150);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/run.png");
		getButton2().setVisible(true);

		// Botón Reactivación
		getButton3().setTitle("Reactivación");
		getButton3().setWidth(160);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		getButton3().setVisible(true);
		
	
		
		// Botón Aprobar Masiva
		getButton4().setTitle("Aprobacion Masiva");
		getButton4().setWidth(160);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
		getButton4().setVisible(true);

		// Botón Ver Adjuntos
		getButton5().setTitle("Ver Adjuntos");
		getButton5().setWidth(160);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/view.png");
		getButton5().setVisible(true);

		// Botón de Formato PDF
		getButton6().setTitle("Formato");
		getButton6().setDisabled(true);
		getButton6().setIcon("./buttons/pdf.png");
		getButton6().setVisible(true);

		// Botón Down Adjunto
		Button7 = new IButton();
		Button7.setTitle("Descargar Otro Si");
		Button7.setWidth(200);
		Button7.setIcon("./icon/download.png");
		Button7.setDisabled(true);
		Button7.setVisible(true);

		Button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Clicking Button7 downloads the selected row's extension or termination
				// attachment.
				eventoBotons6();
			}
		});
		getFilterButtonLayout().addMember(Button7);

		// *** Operaciones sobre componentes ***
		null_apoyo_supervisor.setVisible(false);

		null_radicado.setVisible(false);

		// Seteo valores
		null_radicado.setValue(1);
		// Hidden value and selector both start at "5" (Radicado), so the first filter lists only
		// filed formats; the selector's ChangedHandler does not fire for this programmatic set,
		// which is why both are set.
		null_estado_general.setValue("5");
		selection.setValue("5");

		// The selector reads its options from the client-only data source built in
		// generarFilterItems: id is the code, nombre the label.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// Sets the start date before the first filter so the date range is filled when
		// eventoFiltrarTransaction runs.
		fecha_ini.updateYearFirstDay();
		eventoFiltrarTransaction();

	}

	/** Actualizar data cuando se hace clic en FILTRAR */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// Redraws the grid after the superclass refilter so the new rows are shown.
		adminGrid.getListGrid().redraw();
		
	}

	/**
	 * Called with the newly selected row, or null when nothing is selected; it stores the row in
	 * record, which eventoBoton6 and eventoBotons6 read later.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;

		// Habilitar Botones
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		// Bulk approval does not depend on the selected row, so button 4 stays enabled even with
		// no row selected.
		getButton4().enable();
		getButton5().disable();
		getButton6().disable();
		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().enable();
			getButton5().disable();
			getButton6().disable();
			return;
		}

		// Boton 5
		getButton5().enable();

		// Boton 6
		getButton6().enable();
		// Button7 is enabled only when the row's estado attribute, read through ContratoDS field
		// names, is the string "true".
		if (record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true")) {
			Button7.enable();
		} else {
			Button7.disable();
		}

		/** Boton 1 - Aprobar_Recurso_Financiero */
		if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString())
				&& record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())
				&& !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.aprobado.toString())) {
			getButton1().enable();
		}

		/** Boton 2 - Rechazar_Recurso_Financiero */
		if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString())
				&& record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) && !record
						.getAttributeAsString(FormatoPagoContratistaDS.Fields.estado_general.toString()).equals("7")) {
			getButton2().enable();
		}

		/** Boton 3 - Reactivación */
		if (!(record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()))
				&& record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())
				&& record.getAttributeAsString(FormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equals("4")) {
			getButton3().enable();
		}
	}

	/**
	 * Builds every filter item, the state selector and its data source; the order of the returned
	 * array is the order the items are handed to the superclass.
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		// *** Valores constantes ***
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		// Links the start and end date items so their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// The contract item gets the contractor item as a filter item.
		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				// Clicking the contractor clears both it and the contract, so a contract chosen
				// for an earlier contractor does not remain.
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});

		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		id_numero_pago = new CcNumeroPago();
		null_apoyo_supervisor = new CcTextItem("null_apoyo_supervisor", "null_apoyo_supervisor");

		// Hidden item whose name is radicado; init sets its value to 1.
		null_radicado = new CcTextItem("radicado", "null_nivel_rechazo");
		null_radicado.setVisible(false);

		no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
		// Only digits can be typed into the filing number.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		// Campo oculto usado para establecer todos los posibles valores de estado
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		// Codes 0, 5, 6 and 7 match Rechazado, Radicado, Aprobado and Pagado in Estados.
		estados = new String[] { "0", "5", "6", "7" };
	
		// Arrays.toString gives "[0, 5, 6, 7]"; stripping the brackets leaves "0, 5, 6, 7", the
		// comma-separated list sent as estado_general.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Generar DataSource dinamicamente
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);

		// The data source lives only in the browser and is never fetched from a server.
		ds.setClientOnly(true);

		// Adicionar data dinamicamente
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();

				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Each change copies the selector's value string into the hidden estado_general item,
		// which is the item the filter sends.
		selection.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				
				// Cleared first so an old selection does not remain when the new value string is
				// empty.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				
				// Sin selección se filtra por todos los estados posibles
				if (null_estado_general.getValueAsString() == null
						|| null_estado_general.getValueAsString().isEmpty()) {
					
					// When the selection is empty, the filter falls back to all four codes, "0, 5,
					// 6, 7", rather than to no state.
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}

		});

		// selection is listed next to the hidden estado_general item; the server receives the
		// hidden value, not the selector's own name.
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, no_radicado,
				id_supervisor, id_numero_pago, id_apoyo_supervisor,selection,null_apoyo_supervisor, null_estado_general,null_radicado };
		return array;

	}

	/**
	 * Date items that eventoBotons6 passes to mapDateToCriteria to build URL parameters.
	 */
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	protected String defineServicioJasper() {
		return null;
	}

	/** (Aprobar) - Evento boton 1 */
	@Override
	protected void eventoBoton1() {
		// Opens the approve dialog; the update goes out only when the user accepts and the form
		// validates.
		final WinModal win = new WinModal();
		@SuppressWarnings("deprecation")
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;

			public void postDraw() {
			}

			public boolean permiteCancelar() {
				return true;
			}

			public void eventoCancelar() {
				win.getWindow().destroy();

			}

			public void eventoAceptar(WinModal winModal) {

				// Observations are optional here, so validation passes with an empty text area.
				if (dyn.validate()) {

					Record rec = new Record();

					rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord()
							.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
					// The update carries the row id, the action code "6" and tipo_trans;
					// fecha_proceso is shown but never sent.
					rec.setAttribute("tipo_boton", "6");
					rec.setAttribute("tipo_trans", tipo_trans);
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							// Errors are reported through WinModalError; the success message and
							// refilter run only on STATUS_SUCCESS.
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Aprobado exitoso.");

							eventoFiltrarTransaction();
						}
					});
					// The window is destroyed right after the request is sent, without waiting for
					// the response.
					win.getWindow().destroy();
				}
			}

			public String defineTituloWinModal() {
				return "Aprobar Formato Pago";
			}

			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				// Observations are capped at 4000 characters.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, observaciones);

				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);

		win.setEspacioTop("5%");

		win.iniciarWinModal();

	}

	/** (Rechazar) - Evento boton 2 */
	@Override
	protected void eventoBoton2() {
		// Same flow as approval, except that observations are required and the action code is "5".
		final WinModal win = new WinModal();
		@SuppressWarnings("deprecation")
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private CcDateItem fecha_proceso;

			private TextAreaItem observaciones;

			public void postDraw() {
			}

			public boolean permiteCancelar() {
				return true;
			}

			public void eventoCancelar() {
				win.getWindow().destroy();

			}

			public void eventoAceptar(WinModal winModal) {

				if (dyn.validate()) {

					Record rec = new Record();

					rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord()
							.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));

					// Action code for rejection, sent together with tipo_trans.
					rec.setAttribute("tipo_boton", "5");
					rec.setAttribute("tipo_trans", tipo_trans);

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());

					}
					FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");

							eventoFiltrarTransaction();
						}
					});
					// As in approval, the window closes before the server responds; the callback
					// then refilters on success.
					win.getWindow().destroy();
				}
			}

			public String defineTituloWinModal() {
				return "Rechazar Formato Pago";
			}

			public Canvas defineCuerpoWinModal() {
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				// Rejection cannot be accepted without observations, because dyn.validate() fails.
				observaciones.setRequired(true);

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, observaciones);

				return dyn;
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);

		win.setEspacioTop("5%");

		win.iniciarWinModal();
	}

	/** (Reactivación) - Evento boton 3 */
	@Override
	protected void eventoBoton3() {
		final WinModal win = new WinModal();
		// The dialog's behaviour comes from RadicarFormatoFinancieraTRClosure6, which receives
		// this screen and the window.
		WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure6(this, win);

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);

		win.setEspacioTop("5%");

		win.iniciarWinModal();
	}

	/** (Aprobar Masiva) - Evento boton 4 */
	@Override
	protected void eventoBoton4() {
		final WinModal win = new WinModal();
		// Bulk approval uses RadicarFormatoFinancieraTRClosure7 with this screen and the window;
		// it does not need a selected row.
		WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure7(this, win);

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);

		win.setEspacioTop("5%");

		win.iniciarWinModal();
	}

	/* VER ADJUNTOS */
	/** View Attachment - Evento boton 5 */
	@Override
	protected void eventoBoton5() {

		final WinModal win = new WinModal();
		// Captured as final so the dialog actions built next receive the row selected when the
		// button was clicked.
		final Record finalRecord = getSelectedRecord();

		DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
		WinModalAcciones acc = new RadicarFormatoFinancieraTRClosure8(this, win, finalRecord);

		win.setWinModalAcciones(acc);

		win.setWidth(950);
		win.setHeight(450);

		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		win.iniciarWinModal();

		// Set after iniciarWinModal, this hides the action buttons and leaves only the close
		// button.
		win.setVerBotones(false);
		win.verBotonCerrar(true);
	}

	/* FORMATO */
	/** PDF - Boton 6 */
	protected void eventoBoton6() {

		// Does nothing when no row is selected; otherwise it copies the row's id, contractor,
		// contract and payment-number fields into the report parameters.
		Record rec = new Record();
		if (getSelectedRecord() != null) {
			rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
					getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
			rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString(),
					getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString()));
			rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString(),
					getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()));
			
			rec.setAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString(),
					getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()));

			rec.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(),
					getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));

			// Year of the payment start date; rows earlier than the year checked below use the
			// data source's own JASPER_NAME report.
			int anho = Integer.valueOf(
					DateToolSH.getYear(getSelectedRecord().getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));

			// Four cutoff dates that choose the report template by payment start date.
			Date date1 = DateToolSH.invertFormat("2019-06-05");
			Date date2 = DateToolSH.invertFormat("2019-07-18");
			Date date3 = DateToolSH.invertFormat("2019-08-28");
			Date date4 = DateToolSH.invertFormat("2019-12-31");

			// Compared with the cutoffs newest first: compareTo < 0 means the payment starts
			// strictly after the cutoff. A payment after the fourth cutoff gets
			// formato_pago_contratista_2020_1; one between the first and second cutoffs gets
			// formato_pago_contratista2019_2; one on a cutoff day itself falls to the next older
			// template.
			Date datepago = record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
			if (anho < 2018) {
				jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME,
						rec);
			} else if (date4.compareTo(datepago) < 0) {
				jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);
			} else if (date3.compareTo(datepago) < 0) {
				jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);
			} else if (date2.compareTo(datepago) < 0) {
				jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);
			} else if (date1.compareTo(datepago) < 0) {
				jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
			} else {
				jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);
			}
		}
	}

	/** Novedad Prorroga, Terminación Anticipada - Evento boton 7 */
	public void eventoBotons6() {
		// Builds a download URL from the service_url property, the file/list.json path and the
		// extra service parameters, then adds every filter date criterion as &name=value and
		// finally the funcionalidad and file_name parameters.
		if (getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString()) != null) {
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
					+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

			for (String s : cri.getAttributes()) {
				url += "&" + s + "=" + cri.getAttribute(s);
			}
			url += "&funcionalidad=adj_novedad&file_name="
					+ record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString());
			// Opens the URL in a new browser window; when there is no attachment, a message is
			// shown instead.
			Window.open(url, "", "");
		} else {
			SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");
		}
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// The grid comes from RadicarFormatoFinancieraTRClosure9, which receives this screen;
		// keeping it in adminGrid lets eventoFiltrarTransaction redraw it.
		adminGrid = new RadicarFormatoFinancieraTRClosure9(this);
		return adminGrid;

	}

	@SuppressWarnings("deprecation")
	final void eventoBotonConsolidado() {

		// Each string collects attachment values as an "@"-terminated list, one list per
		// tipo_adjunto; all are sent as report parameters.
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String whereArrayIdPagoObl = "";
		String texto = "@";

		ListGrid list = creditoList.getListGrid();

		// An empty grid shows a message instead of building the report.
		if (list.getRecords().length > 0) {
			Record recordInfo = new Record();

			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);

			for (ListGridRecord item : list.getRecords()) {

				// Each row is checked against every type code; for example, two type-3 rows with
				// nombre_adjunto 12 and 15 give whereArrayAdjuntosDeclara "12@15@". Type 1 only
				// sets the informe_actividades flag, and type 2 is not collected at all.
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 0) {
					whereArrayAdjuntos += item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())
							+ texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 1) {
					recordInfo.setAttribute("informe_actividades", "1");
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 3) {
					whereArrayAdjuntosDeclara += item
							.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 4) {
					whereArrayAdjuntosActivid += item
							.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 5) {
					whereArrayAdjuntosContrat += item
							.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 6) {
					whereArrayAdjuntosNovedad += item
							.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}

				// Type 7 collects id_pago_obl instead of nombre_adjunto and also sets the
				// orden_pago_tesoreria flag.
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 7) {
					whereArrayIdPagoObl += item.getAttributeAsInt("id_pago_obl") + texto;
					recordInfo.setAttribute("orden_pago_tesoreria", "1");
				}

			}

			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
			recordInfo.setAttribute("whereArrayIdPagoObl", whereArrayIdPagoObl);

			// Lists that received no rows are still sent as empty strings.
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);

		}

		else {
			SC.say("No hay registros para descargar.");
		}
	}

	/**
	 * Created in init and enabled or disabled by cambiaSelectedRecord.
	 */
	private IButton Button7;

}
