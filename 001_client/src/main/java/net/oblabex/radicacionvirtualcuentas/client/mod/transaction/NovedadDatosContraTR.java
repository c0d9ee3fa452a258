/*
 * Edits a contractor's personal, tax, bank and social-security data as a novelty record, on a
 * screen opened from a parent transaction. When the parent asks this item to initialize with a
 * contractor record, actualizarEstadoItem builds a summary header and sets field rules from the
 * record's yes/no flags. It then calls asignarDatosFormulario to copy the record into the edit
 * form's defaults, and runs the filter. The filter form is hidden and carries only the contractor
 * id and a por_administrador value of 0. Each row of the admin grid gets a view icon that opens a
 * modal listing that novelty's attachments with download buttons. The parent's list is refreshed
 * after a CRUD action completes and when going back.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasNovedadDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadDatosContraDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ValidarPagoPrimeroDS;

/**
 * Builds on CompoundEditorTR, which supplies editForm, the filter form and the parent link used
 * throughout this class.
 */
public class NovedadDatosContraTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the current contractor id; asignarDatosFormulario fills it and
	 * the ValidarPagoPrimeroDS lookup reads it back.
	 */
	private CcTextItem id_contratista;
	/**
	 * Set in inicializar when id_perfil matches an entry of the perfilAdmin property.
	 */
	boolean tag_peril_admin;
	/**
	 * Profile value that makes the por_administrador field visible; asignarDatosFormulario
	 * overwrites this initial value before comparing.
	 */
	String peril_admin_rvc="0";
	/**
	 * Current user's profile; asignarDatosFormulario reads it from the application properties.
	 */
	String id_perfil="";
	private ListGridSH adminGrid;
	private ListGridRecord record;
	ListGridSH adjuntoList;
	private DataSource ds;

	/**
	 * Pairs each contractor attachment field name with a readable label; in all six entries id and
	 * nombre carry the same field name.
	 */
	protected enum Adjuntos {
		ARL("adjunto_arl", "adjunto_arl", "ARL"), CAJA_COMP("adjunto_caja_comp", "adjunto_caja_comp", "Caja de Compensacion"), PENSION("adjunto_fondo_pension", "adjunto_fondo_pension", "Fondo de Pension"), SALUD(
				"adjunto_fondo_salud", "adjunto_fondo_salud", "Fondo de Salud"), PENSIONADO("adjunto_pensionado", "adjunto_pensionado", "Pensionado"), RUT("adjunto_rut", "adjunto_rut", "RUT");

		private String id;
		private String nombre;
		private String tipo;

		Adjuntos(String id, String nombre, String tipo) {
			this.id = id;
			this.nombre = nombre;
			this.tipo = tipo;
		}

		public String getTipo() {
			return tipo;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid() {
			return id;
		}

	}

	/**
	 * inicializar runs after super, so the inherited buttons and filter form it hides are already
	 * built.
	 */
	public NovedadDatosContraTR() {
		super(NovedadDatosContraDS.getInstance());
		inicializar();
	}

	/**
	 * Hides the inherited secondary buttons, filter form and filter button, so the screen shows
	 * the edit form, the grid and the back button.
	 */
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		setTitulo("Actualizar Datos y Fondos");
		// se le asigna las acciones a ejecutar apenas se inserte la novedad
		setAccionesPostCRUD(new PostSecuencia() {

			@Override
			public void accionesPostSecuencia() {
				// Refreshes the parent's list first, then hands control back with invocarPadre and
				// shows the confirmation.
				getPadre().eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage("Registro Actualizado");
			}
		});
		
		tag_peril_admin = false;
		// perfilAdmin holds a comma-separated list of profiles; for example "3,7" splits into "3"
		// and "7", and the flag is set if id_perfil equals either one, ignoring case.
		String peril_admin =AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for(String string : parts) {
			// Compares id_perfil as it stands when the constructor runs; asignarDatosFormulario
			// sets it later and does not recompute this flag.
			if (id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when a parent is attached and has asked this item to initialize; other actions
		// leave the form as it is.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Label-to-value pairs for the summary header, kept in insertion order by
				// LinkedHashMap. Most values are ContratistaDS field names, while the yes/no
				// entries hold literal SI or NO text.
				LinkedHashMap<String, String> map = new LinkedHashMap<>();
				map.put("Documento", ContratistaDS.Fields.num_doc.toString());
				map.put("Contratista", ContratistaDS.Fields.razon_social.toString());
				map.put("Régimen del IVA", ContratistaDS.Fields.tipo_regimen.toString());
				map.put("Fondo de Salud", ContratistaDS.Fields.razon_social_fondo_salud.toString());
				// This flag sets both the header text and the field's default, and
				// declarante_renta is shown only when it is true.
				Boolean mas_empleados = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.mas_empleados.toString());
				String mas_empleados_txt;
				if (mas_empleados) {
					mas_empleados_txt = "SI";
					editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("true");
					editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setVisible(true);
				} else {
					mas_empleados_txt = "NO";
					editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("false");
					editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setVisible(false);
				}
				map.put("Usted tiene dos o más Empleados", mas_empleados_txt);
				map.put("Fondo de Pensión", ContratistaDS.Fields.razon_social_fondo_pension.toString());
				Boolean declarante_renta = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.declarante_renta.toString());
				String declarante_renta_txt;
				if (declarante_renta) {
					declarante_renta_txt = "SI";
					editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setDefaultValue("true");
				} else {
					declarante_renta_txt = "NO";
					editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setDefaultValue("false");
				}
				map.put("Es Declarante de Renta", declarante_renta_txt);
				map.put("Caja de Compensación", ContratistaDS.Fields.razon_social_caja_comp.toString());
				// The pensioner flag is also stored in the shared FormatoPagoContratistaDS
				// instance, so later users of that singleton read this contractor's value.
				boolean pensionado = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.pensionado.toString());
				FormatoPagoContratistaDS.getInstance().setPensionado(pensionado);
				String pensionado_txt;
				// For a pensioner, the pensioner attachment is enabled and the pension fund and
				// its attachment become optional; otherwise the pensioner attachment is disabled
				// and both pension fields are required.
				if (pensionado) {
					pensionado_txt = "SI";
					editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("true");
					editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(false);
					editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setRequired(false);
					editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setRequired(false);
				} else {
					pensionado_txt = "NO";
					editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("false");
					editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(true);
					editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setRequired(true);
					editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setRequired(true);
				}
				map.put("Es Pensionado", pensionado_txt);
				map.put("Fondo de ARL", ContratistaDS.Fields.razon_social_fondo_arl.toString());
				createHtmlHead(map, 2);
				asignarDatosFormulario();
			}
			// Runs the filter even when no record was given, so the grid reloads with whatever the
			// hidden filter items hold.
			eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden; its value is filled by asignarDatosFormulario and goes into the filter criteria,
		// which the download handler also reads back from the filter form.
		id_contratista = new CcTextItem(ContratistaDS.Fields.id_contratista.toString(), "id_contratista");
		id_contratista.setVisible(false);
		CcTextItem por_administrador = new CcTextItem("por_administrador", "Cambio por Administrador");
		por_administrador.setVisible(false);
		// Always sent as 0 from this filter form.
		por_administrador.setValue(0);
		FormItem[] array = { id_contratista, por_administrador };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters; this null is also what the download handler passes to
		// mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// No Jasper report service is defined for this screen.
		return null;
	}

	@Override
	public void eventoVolverTransaction() {
		// Refreshes the parent's list before the base class performs the return.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

	@Override
	public void eventoBoton1() {
		// Reapplies the record's values and field rules after the base action runs; this needs
		// getRecordItem() to be non-null.
		super.eventoBoton1();
		asignarDatosFormulario();
	}


	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};

		// Supplies an embedded widget per cell; only the adjuntos column gets one.
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				// Final copy so the click handler below can later read the row's contractor and
				// novelty ids.
				final Record finalRecord = record;
				if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())) {
					// 16x16 view icon, centered in the cell, with no down or rollover images.
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {
							// Each click builds a new modal; Cancelar and Aceptar both just
							// destroy its window.
							final WinModal win = new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {

								// Shadows the outer field of the same name, so the modal's list
								// lives only in this action object.
								ListGridSH adjuntoList;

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
									win.getWindow().destroy();
								}

								@Override
								public String defineTituloWinModal() {
									return "Descargar Adjuntos Novedad";
								}

								@Override
								public Canvas defineCuerpoWinModal() {

									format = new CellFormat();
									int i = 0;
									// Column names from AdjuntosContratistasNovedadDS (type, file
									// name and state), filled from index 0 by i++.
									String listFields[] = new String[7];
									listFields[i++] = "tipo";
									listFields[i++] = "nombre_adjunto";
									listFields[i++] = "estado";

									ListGridField[] fields = AdjuntosContratistasNovedadDS.getInstance().getDefineListGridFields(listFields);

									// Limits the list to the attachments of the clicked row's
									// contractor and novelty.
									Criteria criteria = new Criteria();
									criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
									criteria.setAttribute("id_novedad_contratista", finalRecord.getAttributeAsString("id_novedad_contratista"));

									adjuntoList = new ListGridSH() {

										// A row counts as downloadable only when it has a file
										// name.
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											if (record.getAttribute("nombre_adjunto") != null) {
												return true;
											} else
												return false;
										}
									};

									// Adds a per-row download column titled Descargar and hides
									// the Excel export.
									adjuntoList.setVisibleColJasperButtons(true);
									adjuntoList.setVisibleEXCEL(false);
									adjuntoList.setTituloColJasper("Descargar");
									// Wires each row's download button to open the file through
									// the service URL.
									adjuntoList.setJasperConfiguration(new JasperRecordComponent() {

										@Override
										public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
											final Record finalRecord = record;
											button.addClickHandler(new ClickHandler() {

												@Override
												public void onClick(ClickEvent event) {
													// Example: if the filter criteria hold
													// id_contratista=15 and por_administrador=0 and the
													// row's file is rut.pdf, the URL ends in
													// &id_contratista=15&por_administrador=0&funcionalidad=adj_contratistas&file_name=rut.pdf.
													// That tail follows service_url, file/list.json and
													// the extra parameters from getAdicionalesSF, with
													// the criteria in the order getAttributes returns
													// them.
													String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
													Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
													for (String s : cri.getAttributes()) {
														url += "&" + s + "=" + cri.getAttribute(s);
													}
													String nombreAdjunto = finalRecord.getAttributeAsString("nombre_adjunto");
													// When the row has no file name, the ternary yields
													// null, and string concatenation writes it as the
													// text null.
													url += "&funcionalidad=adj_contratistas" + "&file_name=" + (nombreAdjunto == null ? null : URL.encodeQueryString(nombreAdjunto));

													// Opens the file URL in a new browser window with no
													// name or features.
													Window.open(url, "", "");
												}
											});
										}
									});

									// The list is bound to the attachments data source with auto
									// fetch turned off, so the explicit fetchData with the row's
									// criteria below is what loads it.
									adjuntoList.getListGrid().setDataSource(AdjuntosContratistasNovedadDS.getInstance());
									adjuntoList.getListGrid().setHeight("200");
									adjuntoList.getListGrid().setWidth("900");
									adjuntoList.getListGrid().setTop("20");
									adjuntoList.getListGrid().setFields(fields);

									adjuntoList.getListGrid().setAutoFetchData(false);
									adjuntoList.getListGrid().setCanDrag(true);
									adjuntoList.getListGrid().setDragDataAction(DragDataAction.COPY);

									adjuntoList.getListGrid().fetchData(criteria);
									adjuntoList.getListGrid().setShowAllRecords(true);
									adjuntoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									adjuntoList.getListGrid().setOverflow(Overflow.VISIBLE);
									return adjuntoList.getListGrid();
								}
							};
							// Size and margins are set before iniciarWinModal; after that, the
							// button bar is hidden and only the close control is shown.
							win.setWinModalAcciones(acc);
							win.setWidth(950);
							win.setHeight(450);
							win.setEspacioTop("5%");
							win.setEspacioBottom("5%");
							win.iniciarWinModal();
							win.setVerBotones(false);
							win.verBotonCerrar(true);
						}

					});
					return pdf;
				}
				// Columns other than adjuntos get no embedded component.
				return null;
			}
		});
		return adminGrid;
	}


	/**
	 * Copies the current record's values into the edit form as defaults and sets which fields are
	 * visible, enabled or required. It expects getRecordItem() to be non-null;
	 * actualizarEstadoItem checks this before calling.
	 */
	public void asignarDatosFormulario() {
		// entidad_cliente must be an integer string, or parseInt throws NumberFormatException. A
		// value of 1 turns on the CIIU payments lookup and hides the supervisor approval
		// attachment.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// Carga los datos del contratista en el formulario
		editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
		editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setVisible(false);
		// Also feeds the hidden filter item, which the payments lookup below and the grid filter
		// read.
		id_contratista.setValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
		String tip_ter = getRecordItem().getAttributeAsString(ContratistaDS.Fields.id_tip_ter.toString());
		// A record without a third-party type falls back to "1"; for example null becomes "1" and
		// "2" stays "2".
		if (tip_ter == null)
			tip_ter = "1";
		editForm.getField(ContratistaDS.Fields.id_tip_ter.toString()).setDefaultValue(tip_ter);

		editForm.getField(ContratistaDS.Fields.id_tipo_doc.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_doc.toString()));
		editForm.getField(ContratistaDS.Fields.num_doc.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.num_doc.toString()));
		editForm.getField(ContratistaDS.Fields.pnombre.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.pnombre.toString()));
		editForm.getField(ContratistaDS.Fields.snombre.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.snombre.toString()));
		editForm.getField(ContratistaDS.Fields.papellido.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.papellido.toString()));
		editForm.getField(ContratistaDS.Fields.sapellido.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.sapellido.toString()));
		editForm.getField(ContratistaDS.Fields.id_ciudad.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_ciudad.toString()));

		if (aplica_emp == 1) {
			// si el contratista ya tiene pagos, la actividad CIIU no se puede cambiar
			Criteria cri = new Criteria();
			cri.addCriteria("id_contratista", id_contratista.getValueAsString());
			// Asynchronous: the callback runs after this method has returned, so its CIIU settings
			// land after all the defaults set below.
			ValidarPagoPrimeroDS.getInstance().fetchData(cri, new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					// Status 0 means success; on any other status the CIIU field is left as it
					// was.
					if (response.getStatus() == 0) {
						Record[] datos = response.getData();
						// Any returned row means the contractor already has payments, so the CIIU
						// default is filled from the record and locked. With no rows the field is
						// enabled, but no default is set from the record.
						if (datos.length > 0) {
							editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_actividad_ciiu.toString()));
							editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDisabled(true);
						} else {
							editForm.getField(ContratistaDS.Fields.id_actividad_ciiu.toString()).setDisabled(false);
						}
					}
				}
			});
		}

		editForm.getField(ContratistaDS.Fields.correo.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.correo.toString()));
		editForm.getField(ContratistaDS.Fields.id_pais.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_pais.toString()));
		editForm.getField(ContratistaDS.Fields.id_depto.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_depto.toString()));
		editForm.getField(ContratistaDS.Fields.codmun.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.codmun.toString()));
		editForm.getField(ContratistaDS.Fields.correo_alternativo.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.correo_alternativo.toString()));
		editForm.getField(ContratistaDS.Fields.direccion.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.direccion.toString()));
		editForm.getField(ContratistaDS.Fields.telefono.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.telefono.toString()));
		editForm.getField(ContratistaDS.Fields.id_dian_actividad.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_dian_actividad.toString()));
		editForm.getField(ContratistaDS.Fields.actividad_principal.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.actividad_principal.toString()));
		editForm.getField(ContratistaDS.Fields.id_tipo_regimen.toString()).setValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_regimen.toString()));
		// Logs the raw value to the browser console through the native helper at the end of the
		// class.
		console("responsable_fact_elect:" + getRecordItem().getAttribute(ContratistaDS.Fields.responsable_fact_elect.toString()));

		if (getRecordItem().getAttribute(ContratistaDS.Fields.responsable_fact_elect.toString()) == "1")
			editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDefaultValue("true");
		else
			editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDefaultValue("false");

		// Contractors whose record has aplica_iva set cannot change the electronic invoicing flag.
		if (getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.aplica_iva.toString()))
			editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDisabled(true);
		else
			editForm.getField(ContratistaDS.Fields.responsable_fact_elect.toString()).setDisabled(false);

		editForm.getField(ContratistaDS.Fields.id_fondo_salud.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_salud.toString()));
		editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_pension.toString()));
		editForm.getField(ContratistaDS.Fields.id_caja_comp.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_caja_comp.toString()));
		if (getRecordItem().getAttribute(ContratistaDS.Fields.id_caja_comp.toString()) == "168") {
			editForm.getField("tarifa_caja_comp").setRequired(false);
			editForm.getField("tarifa_caja_comp").setValue("0");
			editForm.getField("tarifa_caja_comp").setDisabled(true);
			editForm.getField("adjunto_caja_comp").setRequired(false);
			editForm.getField("adjunto_caja_comp").setDisabled(true);
		}

		editForm.getField(ContratistaDS.Fields.id_fondo_arl.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_arl.toString()));
		editForm.getField(ContratistaDS.Fields.id_tipo_riesgo.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_riesgo.toString()));

		editForm.getField(ContratistaDS.Fields.adjunto_rut.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_rut.toString()));
		// The RUT generation date is always required; its default is set only when the record has
		// one.
		editForm.getField(ContratistaDS.Fields.fecha_genera_rut.toString()).setRequired(true);
		if (getRecordItem().getAttribute(ContratistaDS.Fields.fecha_genera_rut.toString()) != null) {
			// Stored dates arrive as strings and are converted by DateToolSH.invertFormat before
			// being used as defaults.
			Date fecha_genera_rut = DateToolSH.invertFormat(getRecordItem().getAttributeAsString(ContratistaDS.Fields.fecha_genera_rut.toString()));
			console(getRecordItem().getAttributeAsString(ContratistaDS.Fields.fecha_genera_rut.toString()));
			editForm.getField(ContratistaDS.Fields.fecha_genera_rut.toString()).setDefaultValue(fecha_genera_rut);
		}
		editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_pensionado.toString()));

		editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_arl.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_fondo_salud.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_fondo_salud.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_fondo_pension.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_caja_comp.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_caja_comp.toString()));
		// The rate is parsed as a float only when present; a non-numeric value throws
		// NumberFormatException.
		if (getRecordItem().getAttribute(ContratistaDS.Fields.tarifa_caja_comp.toString()) != null)
			editForm.getField(ContratistaDS.Fields.tarifa_caja_comp.toString()).setDefaultValue(Float.parseFloat(getRecordItem().getAttribute(ContratistaDS.Fields.tarifa_caja_comp.toString())));
		editForm.getField(ContratistaDS.Fields.profesion.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.profesion.toString()));
		// Whatever the record holds, the ARL attachment is enabled, and it is required together
		// with the risk type and the ARL affiliation date.
		editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setDisabled(false);
		editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setRequired(true);
		editForm.getField(ContratistaDS.Fields.id_tipo_riesgo.toString()).setRequired(true);
		editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setRequired(true);
		if (getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_arl.toString()) != null) {
			Date fecha_afilia_arl = DateToolSH.invertFormat(getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_arl.toString()));
			editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setDefaultValue(fecha_afilia_arl);
		}
		editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setRequired(true);
		if (getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_salud.toString()) != null) {
			Date fecha_afilia_salud = DateToolSH.invertFormat(getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_salud.toString()));
			editForm.getField(ContratistaDS.Fields.fecha_afilia_salud.toString()).setDefaultValue(fecha_afilia_salud);
		}
		if (getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_pension.toString()) != null) {
			Date fecha_afilia_pension = DateToolSH.invertFormat(getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_pension.toString()));
			editForm.getField(ContratistaDS.Fields.fecha_afilia_pension.toString()).setDefaultValue(fecha_afilia_pension);
		}

		// Bank data and the supervisor approval attachment come from NovedadDatosContraDS fields
		// rather than ContratistaDS.
		editForm.getField(NovedadDatosContraDS.Fields.id_bn.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.id_bn.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.tipo_cuenta.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.tipo_cuenta.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.num_cuenta.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.num_cuenta.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.adjunto_certif_bancaria.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.adjunto_certif_bancaria.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()));
		peril_admin_rvc ="87";
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		
		// The por_administrador field is shown only when the user's profile equals
		// peril_admin_rvc, ignoring case.
		if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
			editForm.getField(NovedadDatosContraDS.Fields.por_administrador.toString()).setVisible(true);
		}else{
			editForm.getField(NovedadDatosContraDS.Fields.por_administrador.toString()).setVisible(false);
		}

		// Identity fields (third-party type, document type and document number) stay visible but
		// locked.
		editForm.getField(ContratistaDS.Fields.id_tip_ter.toString()).setDisabled(true);
		editForm.getField(ContratistaDS.Fields.id_tipo_doc.toString()).setDisabled(true);
		editForm.getField(ContratistaDS.Fields.num_doc.toString()).setDisabled(true);
		// The supervisor approval attachment is hidden when entidad_cliente is 1 and shown
		// otherwise.
		if (aplica_emp == 1) {
			editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setVisible(false);
		} else {
			editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setVisible(true);
		}
	}

	/**
	 * JSNI bridge to the browser's console.log, used above to trace record values.
	 */
	public static native void console(String mensaje) /*-{
		console.log(mensaje);
	}-*/;
}
