/*
 * Runs the screen for listing contracts and changing their supervisor or supervisor support,
 * either for one selected contract or in bulk. The filter items built in generarFilterItems feed a
 * contract grid backed by ContratoDS, and the grid also backs the Excel export. Selecting a row
 * stores it in record and switches the buttons through cambiaSelectedRecord. Button 1 hands that
 * record to the child transaction detalle, and button 2 opens a modal form whose accepted values
 * go to NovedadMasivaSupervisorApoyoDS as one fetch. A successful bulk update then refreshes the
 * grid.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadMasivaSupervisorApoyoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadSupervisorApoyoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadSupervisorApoyoTR extends FiltroGeneralTR {

	/**
	 * Shown as the screen title and also used as the default value of the hidden nombre_reporte
	 * filter item.
	 */
	private final String titulo = "Administrar Supervisor o Apoyo";
	// datos de filtro
	private CcTextItem nombre_reporte;
	/**
	 * Required date range; both ends are made mandatory in inicializar, and the start is moved
	 * back a year there.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	// transacciones hijas
	NovedadDetSupervisorApoyoTR detalle = new NovedadDetSupervisorApoyoTR();
	// variables
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, or null; eventoBoton1 forwards it to the child as
	 * is.
	 */
	private ListGridRecord record;

	/**
	 * The child transaction is registered before inicializar runs, so it is attached by the time
	 * the buttons can invoke it.
	 */
	public NovedadSupervisorApoyoTR() {
		super(ContratoDS.getInstance(), true);

		addTransaction(detalle);
		inicializar();
	}

	/**
	 * Dereferences the filter items without null checks, so generarFilterItems must already have
	 * built them when this runs from the constructor.
	 */
	private void inicializar() {
		// ESTANDAR
		setTitulo(titulo);
		setDrag(true);
		getExcelButton().setVisible(true);
		getExcelButton().setTitle("Novedades Cambios - Excel");
		getExcelButton().setWidth(200);
		getPdfButton().setVisible(false);
		// botones de forma independiente según se requiera
		getButton1().setTitle("Actualizar Supervisor o Apoyo");
		getButton1().setWidth(200);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");

		getButton2().setTitle("Actualización Masiva");
		getButton2().setWidth(200);
		getButton2().setDisabled(false);
		getButton2().setIcon("./icon/run.png");
		getButton2().setTooltip("Cambia para todos los contratos el supervisor o apoyo");

		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		// filtros generales
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// el filtro arranca desde el primer día del año anterior
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate()
               )) - 1;
		// The year of the current start date minus one, so a year N becomes N-1; the grid is then
		// loaded once with that range.
		fecha_ini.updateFirstDay(year);
		eventoFiltrarTransaction();
	}

	/**
	 * Buttons 1, 3, 4 and 5 are disabled first, so a null record or one that fails the estado
	 * check leaves them off; button 2 is never disabled here.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		// ESTANDAR
		getButton5().disable();
		getButton4().disable();
		// ESTANDAR
		// VALIDACION DE BOTONES PERSONALIZADA
		getButton1().disable();
		getButton3().disable();
		// Only inside this estado check are the buttons turned back on, so single-contract updates
		// stay unavailable for records that fail it.
		if (listGridRecord != null) {
			if (listGridRecord.getAttribute(ContratistaDS.Fields.estado.toString()) == "true") {
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton1().enable();
			}
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Carries the screen title as its value while hidden.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		// Ties the two date items together as a range before they are placed in the filter form.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// Links the contract picker to the contractor item.
		id_contrato.addItemFiltro(id_contratista);
		// Clicking the contractor clears both the contractor and the contract, so a contract
		// chosen for an earlier contractor does not remain selected.
		id_contratista.addClickHandler(new ClickHandler(){

			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();				
			}});
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		FormItem[] data = new FormItem[] { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato,
				id_supervisor, id_apoyo_supervisor };
		return data;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the two contract dates are returned here, out of the seven filter items.
		FormItem[] data = new FormItem[] { fecha_ini, fecha_fin };
		return data;
	}

	@Override
	protected String defineServicioJasper() {
		// Name of the report service used for this screen's exports.
		return "list_nov_apoy_sup";
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		int i = 0;
		// The array size must equal the number of names assigned below; adding a column without
		// raising the size throws ArrayIndexOutOfBoundsException on the twelfth i++.
		String[] fieldNames = new String[11];
		fieldNames[i++] = "num_doc";
		fieldNames[i++] = "razon_social";
		fieldNames[i++] = "id_anhos";
		fieldNames[i++] = "num_contrato";
		fieldNames[i++] = "fecha_contrato";
		fieldNames[i++] = "estado";
		fieldNames[i++] = "rp";
		fieldNames[i++] = "fecha_rp";
		fieldNames[i++] = "valor_contrato";
		fieldNames[i++] = "completo_sup";
		fieldNames[i++] = "completo_apo";
		ListGridField[] lgf = ContratoDS.getInstance().getDefineListGridFields(fieldNames);
		adminGrid = new ListGridSH() {

		};
		adminGrid.setAdminFields(lgf);
		// Rows are fetched in pages of 500 contracts.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratos");
		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		// The record and the action are set before the child is invoked, so both are in place when
		// detalle starts; record may be from an earlier selection if the button is clicked later.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle);
	}
	
	@Override
	protected void eventoBoton2() {
		// Final so the anonymous actions below can destroy this window on cancel and after a
		// confirmed submit.
		final WinModal win = new WinModal();
		// Holds the bulk-update form state as fields so eventoAceptar can read the items that
		// defineCuerpoWinModal built; the form must be defined before accept can run.
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			private final static String SUPERVISOR = "Actualizar Supervisor";
			private final static String APOYO = "Actualizar Apoyo";
			private RadioGroupItem combo;
			private CanvasItem line;
			private CcSupervisor id_supervisor_old;
			private CcApoyoSupervisor id_apoyo_supervisor_old;
			private CanvasItem line2;
			private CcSupervisor id_supervisor_new;
			private CcApoyoSupervisor id_apoyo_supervisor_new;
			private CcDateItem fecha;
			private CcTextItem numero_doc;
			private CcDateItem fecha_doc;
			private TextAreaItem observaciones;
			CcDateItem fecha_ini_supr;
			CcDateItem fecha_fin_supr;
			private CcTextItem nombre_archivo;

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
				// Validation runs first; only a valid form reaches the confirmation, and only a
				// confirmed one builds and sends the request.
				if (dyn.validate()) {
					SC.confirm(
							"Con esta operación cambiara todos los contratos activos por el nuevo Supervisor o Apoyo, esta seguro de proceder.",
							new BooleanCallback() {

								@Override
								public void execute(Boolean value) {
									if (value) {
										// fecha and tipo_actual are always sent, while numero_doc,
										// fecha_doc, observaciones and adjunto are added only when
										// their item holds a value.
										Criteria cri = new Criteria();
										cri.addCriteria("fecha",
												fecha.getValueAsStringOblaBex());
										cri.addCriteria("tipo_actual",
												combo.getValueAsString());
										if (numero_doc.getValue() != null) {
											cri.addCriteria("numero_doc",
													numero_doc.getValueAsString());
										}
										if (fecha_doc.getValue() != null) {
											cri.addCriteria("fecha_doc",
													fecha_doc.getValueAsStringOblaBex());
										}
										if (observaciones.getValue() != null) {
											cri.addCriteria(
													"observaciones",
													observaciones.getValueAsString());
										}
										// This literal matches the SUPERVISOR constant; changing
										// the constant without this text sends the apoyo branch
										// instead.
										if (combo.getValueAsString() != null
												&& combo.getValueAsString()
														.equalsIgnoreCase("Actualizar Supervisor")) {
											cri.addCriteria(
													"id_supervisor_old",
													id_supervisor_old.getValueAsString());
											cri.addCriteria(
													"id_supervisor_new",
													id_supervisor_new.getValueAsString());										
											cri.addCriteria(
													"fecha_ini_supr",
													fecha_ini_supr.getValueAsStringOblaBex());
											cri.addCriteria(
													"fecha_fin_supr",
													fecha_fin_supr.getValueAsStringOblaBex());
										} else {
											cri.addCriteria(
													"id_apoyo_supervisor_old",
													id_apoyo_supervisor_old.getValueAsString());
											cri.addCriteria(
													"id_apoyo_supervisor_new",
													id_apoyo_supervisor_new.getValueAsString());

										}
										// The attachment name is filled by the upload window, so
										// it is sent only when a file was chosen.
										if(nombre_archivo.getValue()!=null){
											cri.addCriteria(
													"adjunto",
													nombre_archivo.getValueAsString());
										}
										// The update goes out as a fetch with the criteria; the
										// callback shows any error, and only on STATUS_SUCCESS
										// shows the success message and reloads the contract grid.
										NovedadMasivaSupervisorApoyoDS.getInstance().fetchData(cri, new DSCallback() {
											
											public void execute(DSResponse response, Object rawData, DSRequest request) {
												WinModalError.mostrarMensaje(response, rawData, request);
												if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
													return;
												}
												AlertMessagePanel.getInstance().successfulMessage("Actualización exitosa.");
												eventoFiltrarTransaction();
											}
										});
										// The window is destroyed right after the request is
										// issued, without waiting for the response, so errors
										// appear after the form has closed.
										win.getWindow().destroy();
									}
								}
							});
				}
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				// Integer.parseInt throws NumberFormatException if the entidad_cliente property is
				// not numeric; a value of 1 shows the supervision dates, anything else hides them.
				int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
				final String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
				final String nombre_adj = codigoTimeLog;
				final String [] extention = {"pdf"};
				line = new LineItem(NovedadSupervisorApoyoDS.Fields.linea.toString(), "Datos Filtro").getLine();
				line.setVisible(true);
				// Supervisor is the default choice, so the first layout below mirrors the
				// supervisor branch of the change handler: supervisor pickers required and
				// enabled, apoyo pickers disabled.
				combo = new RadioGroupItem("tipo_actual", "Selección de");
				combo.setValueMap(SUPERVISOR, APOYO);
				combo.setDefaultValue(SUPERVISOR);
				combo.setVertical(false);
				combo.setRequired(true);
				combo.setColSpan(4);
				id_supervisor_old = new CcSupervisor();
				id_supervisor_old.setName("id_supervisor_old");
				id_supervisor_old.setTitle("Supervisor Anterior");
				id_supervisor_old.setRequired(true);
				id_apoyo_supervisor_old = new CcApoyoSupervisor();
				id_apoyo_supervisor_old.setName("id_apoyo_supervisor_old");
				id_apoyo_supervisor_old.setTitle("Apoyo al Supervisor Anterior");
				id_apoyo_supervisor_old.setDisabled(true);
				line2 = new LineItem(NovedadSupervisorApoyoDS.Fields.linea2.toString(), "Datos Novedad Actualización")
						.getLine();
				line2.setVisible(true);
				id_supervisor_new = new CcSupervisor();
				id_supervisor_new.setName("id_supervisor_new");
				id_supervisor_new.setTitle("Supervisor Nuevo");
				id_supervisor_new.setRequired(true);
				id_apoyo_supervisor_new = new CcApoyoSupervisor();
				id_apoyo_supervisor_new.setName("id_apoyo_supervisor_new");
				id_apoyo_supervisor_new.setTitle("Apoyo al Supervisor Nuevo");
				id_apoyo_supervisor_new.setDisabled(true);
				fecha = new CcDateItem(NovedadSupervisorApoyoDS.Fields.fecha.toString(), "Fecha", false);
				// Hidden date sent as fecha in every request.
				fecha.setVisible(false);
				numero_doc = new CcTextItem(NovedadSupervisorApoyoDS.Fields.numero_doc.toString(),
						"No. Doc Soporte");
				numero_doc.setWidth(150);
				fecha_doc = new CcDateItem(NovedadSupervisorApoyoDS.Fields.fecha_doc.toString(), "Fecha Doc.",
						false);
				// A plain text field with no date enforcement and a null value lets the document
				// date stay empty, since the date is optional.
				fecha_doc.setUseTextField(true);
				fecha_doc.setEnforceDate(false);
				fecha_doc.setValue((String) null);
				observaciones = new TextAreaItem(NovedadSupervisorApoyoDS.Fields.observaciones.toString(),
						"Observaciones");
				observaciones.setLength(4000);
				observaciones.setColSpan(4);
				observaciones.setHeight(60);
				observaciones.setWidth("100%");
				fecha_ini_supr = new CcDateItem(NovedadSupervisorApoyoDS.Fields.fecha_ini_supr.toString(), "Fecha Inicio Supervisión",
						false);
				fecha_fin_supr = new CcDateItem(NovedadSupervisorApoyoDS.Fields.fecha_fin_supr.toString(), "Fecha Fin Supervisión",
						false);
				// Links the supervision start and end dates as a range.
				DateToolSH.validarRangoFechas(fecha_ini_supr, fecha_fin_supr);
				// The supervision dates are sent only in the supervisor branch of eventoAceptar;
				// when hidden they are set to text mode with no value so they carry no date.
				if(aplica_emp==1){
					fecha_ini_supr.setVisible(true);
					fecha_fin_supr.setVisible(true);
				}else{
					fecha_ini_supr.setVisible(false);
					fecha_ini_supr.setUseTextField(true);
					fecha_ini_supr.setEnforceDate(false);
					fecha_ini_supr.setValue((String) null);
					fecha_fin_supr.setVisible(false);
					fecha_fin_supr.setUseTextField(true);
					fecha_fin_supr.setEnforceDate(false);
					fecha_fin_supr.setValue((String) null);
					
				}
				
				// Switching the choice clears every picker and the supervision dates, then sets
				// required and disabled so only the chosen pair is validated and sent.
				combo.addChangedHandler(new ChangedHandler(){
					public void onChanged(ChangedEvent event) {
						if(combo.getValueAsString() != null
								&& combo.getValueAsString().equalsIgnoreCase("Actualizar Supervisor")){
							id_supervisor_old.clearValue();
							id_supervisor_old.setRequired(true);
							id_supervisor_old.setDisabled(false);
							id_supervisor_new.clearValue();
							id_supervisor_new.setRequired(true);
							id_supervisor_new.setDisabled(false);
							id_apoyo_supervisor_old.clearValue();
							id_apoyo_supervisor_old.setRequired(false);
							id_apoyo_supervisor_old.setDisabled(true);
							id_apoyo_supervisor_new.clearValue();
							id_apoyo_supervisor_new.setRequired(false);
							id_apoyo_supervisor_new.setDisabled(true);
							fecha_ini_supr.setRequired(true);
							fecha_fin_supr.setRequired(true);
							fecha_ini_supr.setDisabled(false);
							fecha_fin_supr.setDisabled(false);
							fecha_ini_supr.clearValue();
							fecha_fin_supr.clearValue();
						}else{
							// Apoyo branch: supervisor pickers and supervision dates are cleared,
							// made optional and disabled, while both apoyo pickers become
							// required.
							id_supervisor_old.clearValue();
							id_supervisor_old.setRequired(false);
							id_supervisor_old.setDisabled(true);
							id_supervisor_new.clearValue();
							id_supervisor_new.setRequired(false);
							id_supervisor_new.setDisabled(true);
							id_apoyo_supervisor_old.clearValue();
							id_apoyo_supervisor_old.setRequired(true);
							id_apoyo_supervisor_old.setDisabled(false);
							id_apoyo_supervisor_new.clearValue();
							id_apoyo_supervisor_new.setRequired(true);
							id_apoyo_supervisor_new.setDisabled(false);
							fecha_ini_supr.setRequired(false);
							fecha_fin_supr.setRequired(false);
							fecha_ini_supr.setDisabled(true);
							fecha_fin_supr.setDisabled(true);
							fecha_ini_supr.setUseTextField(true);
							fecha_ini_supr.setEnforceDate(false);
							fecha_ini_supr.setValue((String) null);
							fecha_ini_supr.clearValue();
							fecha_fin_supr.setUseTextField(true);
							fecha_fin_supr.setEnforceDate(false);
							fecha_fin_supr.setValue((String) null);
							fecha_fin_supr.clearValue();
							
						}
						
					}});
				nombre_archivo = new CcTextItem(NovedadSupervisorApoyoDS.Fields.adjunto.toString(), "Adjunto");
				
				// The condition returns true in every case, so the attachment field is always
				// shown.
				nombre_archivo.setShowIfCondition(new FormItemIfFunction() {
					public boolean execute(FormItem item, Object value, DynamicForm form) {
						
		                   return true;
	                  }
				});
				final WinModalFileUpload archivo;
				// The stored file name starts with a time-log code taken from the current moment,
				// followed by the suffix given here; only pdf is accepted and only one file per
				// upload.
				archivo = new WinModalFileUpload("adj_novedad_sup_apoy", nombre_archivo, nombre_adj + " Adjunto_novedad_sup_apoy");
				// A second modal hosts the upload; it is opened from the icon on the attachment
				// field, not from this form.
				final WinModal winModal = new WinModal();
				winModal.setHeight(250);
				archivo.setMultiCarga(false);
				nombre_archivo.setOnClickClear(true);
				archivo.habilitarNuevaCarga();

				winModal.setWinModalAcciones(archivo);
				
				archivo.setValidExtensions(extention);
				archivo.setBloquedar_text(false);

				// The icon is the only way to fill the attachment field from the user's side.
				nombre_archivo.setIcons(new FormItemIcon());
				nombre_archivo.addIconClickHandler(new IconClickHandler() {
					public void onIconClick(IconClickEvent event) {

						winModal.iniciarWinModal();
					}
				});
				// In a regular expression an empty character class matches no character, so typing
				// into the field is filtered out and its value comes from the upload.
				nombre_archivo.setKeyPressFilter("[]");
				archivo.setValidExtensions(extention);
				nombre_archivo.setRequired(false);
				
				// Four columns per row; combo and observaciones span all four, so each takes a
				// full row.
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(line, combo, id_supervisor_old, id_apoyo_supervisor_old, line2, id_supervisor_new,
						id_apoyo_supervisor_new, fecha_ini_supr, fecha_fin_supr, numero_doc, fecha_doc, observaciones, fecha,nombre_archivo);
				return dyn;
			}

			@Override
			public String defineTituloWinModal() {
				return "Actualización Masiva Supervisor o Apoyo";
			}
		};
		// The actions are attached and the size and top spacing are set before iniciarWinModal
		// opens the window.
		win.setWinModalAcciones(acc);
		win.setWidth(1000);
		win.setHeight(450);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
		// The close button is turned on after the window has been opened.
		win.verBotonCerrar(true);
	}

}
