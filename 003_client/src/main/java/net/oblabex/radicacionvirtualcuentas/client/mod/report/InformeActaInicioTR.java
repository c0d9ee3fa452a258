/*
 * Builds a screen that lists acta de inicio records from ActaInicioDS, with filters for year,
 * contract dates, contractor, contract, supervisor and support supervisor. The constructor's
 * tipo_trans picks the mode: 1 is a plain report, and 3 adds the Autorizar and Rechazar actions.
 * During setup, the user's profile is checked against a comma-separated admin list. For
 * non-admins, the contractor or supervisor filter is preset from their document number before the
 * first grid query runs. Selecting a row enables actions according to its signed and authorized
 * flags, and each action posts a state change to ActaInicioEstadoDS and then refilters the grid.
 * Grid rows also carry buttons to open the acta PDF or signed file, list the contractor's
 * attachments, and download the acta's attachment.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ActaInicioEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeBalanceContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * Editor whose title and buttons depend on tipo_trans. For a value other than 1 or 3, the default
 * title is kept and no button visibility is changed, but buttons 4 and 5 are still retitled and
 * disabled.
 */
public class InformeActaInicioTR extends CompoundEditorTR {

	/**
	 * Default title, used only when tipo_trans matches neither case in inicializar.
	 */
	private String titulo = "Informe Acta Inicio...";
	private String titulo1 = "Informe Acta Inicio";
	private String titulo3 = "Autorización Acta Inicio";

	private CcTextItem nombre_reporte;
	private CcAnho id_anho;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;

	private ListGridSH adminGrid;

	/**
	 * Profile id of the logged-in user, read in inicializar from the "id_perfil" application
	 * property.
	 */
	String id_perfil;
	/**
	 * True when id_perfil equals, ignoring case, one entry of the "perfilAdmin" property. Admins
	 * get no preset filter, and the action modals take the supervisor from the selected row.
	 */
	boolean tag_peril_admin;
	String num_doc;
	/**
	 * Stays "0" for admins and becomes "87" for everyone else. Only a non-admin whose own profile
	 * is "87" gets an editable contractor filter whose filters can be cleared.
	 */
	String peril_admin_rvc = "0";
	private int tipo_trans = 1;

	/**
	 * tipo_trans is assigned before inicializar runs, so both switches there see the caller's
	 * value rather than the field's default of 1.
	 */
	public InformeActaInicioTR(int tipo_trans) {
		super(ActaInicioDS.getInstance(), true);
		this.tipo_trans = tipo_trans;
		inicializar();
	}

	/**
	 * Runs after the parent constructor and uses the filter items built in generarFilterItems, so
	 * those items must already exist at this point. The first call to eventoFiltrarTransaction is
	 * deferred until the user's contractor or supervisor has been resolved.
	 */
	private void inicializar() {

		switch (tipo_trans) {
		case 1:
			titulo = titulo1;
			break;

		case 3:
			titulo = titulo3;
			break;
		}

		setTitulo(titulo);
		setDrag(true);

		// Both action buttons start disabled. cambiaSelectedRecord is the only place in this class
		// that enables them, depending on the row's flags.
		getButton5().setTitle("Autorizar");
		getButton5().setWidth(120);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/start.png");

		getButton4().setTitle("Rechazar");
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/run.png");

		switch (tipo_trans) {

		case 1:
			getButton1().setVisible(false);
			getButton2().setVisible(true);
			getButton3().setVisible(false);
			getButton4().setVisible(false);
			getButton5().setVisible(false);
			break;

		case 3:
			getButton1().setVisible(false);
			getButton2().setVisible(false);
			getButton3().setVisible(false);
			getButton4().setVisible(true);
			getButton5().setVisible(true);
			break;

		}

		// Hidden item whose default value is the screen title, so the title travels with the
		// filter form.
		nombre_reporte.setVisible(false);

		id_anho.setRequired(true);
		id_anho.setColSpan(4);

		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// The year passed to updateFirstDay is fixed here rather than taken from the current date.
		int year = 2017;
		fecha_ini.updateFirstDay(year);

		tag_peril_admin = false;
		// obtengo los datos del usuario
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Plain comma split with no trimming. With perfilAdmin "1,5", profile "5" is an admin, but
		// an entry written as " 5" would not match.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Non-admin path: lock the filters to the user's own identity.
		if (!tag_peril_admin) {
			peril_admin_rvc = "87";
			// Obtengo datos filtrados y de usuario.
			switch (tipo_trans) {

			case 1:

				// The contractor combo stays editable only for profile "87". Every other non-admin
				// sees it disabled and fixed to their own record.
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.setDisabled(false);
				} else {
					id_contratista.setDisabled(true);
				}

				// Restricts the combo to records whose num_doc equals the user's document. The
				// first match's id_contratista becomes the value, and if there are none, the raw
				// document number is used and a warning is shown.
				id_contratista.addAttributeFilter("num_doc", num_doc);
				id_contratista.fetchData(new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						if (datos.length == 0) {
							id_contratista.setValue(num_doc);
							SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
						} else {
							id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						}
						// Second fetch runs with the value already set. Filtering starts only from
						// its callback, so the first grid query already includes the chosen
						// contractor.
						id_contratista.fetchData(new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoFiltrarTransaction();
							}

						});

					}
				});

				break;

			case 3:

				// Unlike the contractor case, there is no else branch, so for other profiles the
				// supervisor combo keeps whatever disabled state it already had.
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_supervisor.setDisabled(false);
				}

				// Same two-step lookup as for contractors: resolve id_supervisor from num_doc,
				// fall back to num_doc with a warning, refetch, then filter.
				id_supervisor.addAttributeFilter("num_doc", num_doc);
				id_supervisor.fetchData(new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						if (datos.length == 0) {
							id_supervisor.setValue(num_doc);
							SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
						} else {
							id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						}

						id_supervisor.fetchData(new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {

								eventoFiltrarTransaction();

							}

						});

					}
				});

				break;
			}
		} else {
			// Ahora se filtra la entidad.
			eventoFiltrarTransaction();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		id_anho = new CcAnho();

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);

		// Ties the two dates together as a range before either is placed on a form.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();

		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new ClickHandler() {

			public void onClick(ClickEvent event) {

				// Clicking the contractor combo clears both it and the dependent contract value,
				// so a stale contract cannot remain after the contractor changes.
				id_contratista.clearValue();
				id_contrato.clearValue();

				// Reads the profile again from the properties instead of the field. For profile
				// "87", all attribute filters are dropped so every contractor can be chosen, not
				// only the num_doc match.
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(InformeActaInicioTR.this.peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
			}
		});

		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();

		return new FormItem[] { nombre_reporte, id_anho, id_contratista, id_contrato, id_supervisor,
				id_apoyo_supervisor };

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();

		if (listGridRecord == null) {
			return;
		}

		switch (tipo_trans) {
		case 3:
			// Flags are compared as strings. firmado "1" with autorizado "0" enables both
			// Autorizar and Rechazar. firmado "1" with autorizado "1" enables only Rechazar. Any
			// other combination, such as an unsigned acta, enables neither.
			if ("1".equals(listGridRecord.getAttributeAsString(ActaInicioDS.Fields.firmado_acta_ini.toString()))
					&& "0".equals(listGridRecord.getAttributeAsString(ActaInicioDS.Fields.autorizado_acta_ini.toString()))) {

				getButton5().enable();
				getButton4().enable();
			} else {
				if ("1".equals(listGridRecord.getAttributeAsString(ActaInicioDS.Fields.autorizado_acta_ini.toString()))
						&& "1".equals(listGridRecord.getAttributeAsString(ActaInicioDS.Fields.firmado_acta_ini.toString()))) {
					getButton4().enable();
				}
			}
			break;

		}

	}

	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		// Sized to exactly 16 names, matching the assignments below. Adding a column means
		// enlarging the array as well.
		String[] listFields = new String[16];
		int i = 0;

		listFields[i++] = "id_acta_inicio";
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "id_anhos";
		listFields[i++] = "num_contrato";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "estado";
		listFields[i++] = "desc_estado_general_acta_ini";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_rp";
		listFields[i++] = "valor_contrato";
		listFields[i++] = "completo_sup";
		listFields[i++] = "completo_apo";
		listFields[i++] = "adjunto";
		listFields[i++] = "ver_adjuntos";
		listFields[i++] = "adjuntos";

		ListGridField[] fields = ActaInicioDS.getInstance().getDefineListGridFields(listFields);

		adminGrid = new ListGridSH() {
		};

		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Up to 500 actas are requested per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Actas de Inicio");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Acta Inicio");

		// Called once per row button. rec keeps only the acta, contractor and contract ids, and it
		// is used as the report parameters when no signed file is available.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

				final Record selectedrecord = record;

				Record rec = new Record();

				rec.setAttribute(ActaInicioDS.Fields.id_acta_inicio.toString(),
						record.getAttribute(ActaInicioDS.Fields.id_acta_inicio.toString()));
				rec.setAttribute(ActaInicioDS.Fields.id_contratista.toString(),
						record.getAttribute(ActaInicioDS.Fields.id_contratista.toString()));
				rec.setAttribute(ActaInicioDS.Fields.id_contrato.toString(),
						record.getAttribute(ActaInicioDS.Fields.id_contrato.toString()));

				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
								+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						// Read when the button is clicked. An authorized acta opens its stored
						// signed file (adjunto_acta_firmado) under funcionalidad=acta_inicio. Any
						// other acta generates the "registro_acta_inicio" PDF from rec.
						if ("1".equals(selectedrecord.getAttributeAsString(ActaInicioDS.Fields.autorizado_acta_ini.toString()))) {

							url += "&funcionalidad=acta_inicio&file_name="
									+ selectedrecord.getAttributeAsString(ActaInicioDS.Fields.adjunto_acta_firmado.toString());

							Window.open(url, "", "");

						} else {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "registro_acta_inicio", rec);
						}
					}
				});
			}
		});

		// Embeds a button in two columns: ver_adjuntos gets a view icon that opens an attachment
		// list, and adjuntos gets a download icon. Every other field gets null, meaning no
		// embedded component.
		adminGrid.setRecordComponent(new RecordComponent() {

			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {

				final Record finalRecord = record;

				if (fieldName.equalsIgnoreCase(ActaInicioDS.Fields.ver_adjuntos.toString())) {
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);

					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

							// Each click creates a new modal. Both cancel and accept only destroy
							// the window.
							final WinModal win = new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {

								ListGridSH grillaList;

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
									return "Descargar Adjuntos";
								}

								@Override
								public Canvas defineCuerpoWinModal() {
									format = new CellFormat();

									// Array length 7 must match the seven column names assigned
									// below.
									String[] listFields = new String[7];
									int i = 0;

									listFields[i++] = "id_contratista";
									listFields[i++] = "num_doc";
									listFields[i++] = "razon_social";
									listFields[i++] = "estado_cont";
									listFields[i++] = "tipo";
									listFields[i++] = "nombre_adjunto";
									listFields[i++] = "estado";

									ListGridField[] fields = AdjuntosContratistasDS.getInstance()
											.getDefineListGridFields(listFields);

									// Lists only the attachments of the clicked acta's contractor.
									Criteria criteria = new Criteria();
									criteria.setAttribute("id_contratista",
											finalRecord.getAttributeAsString("id_contratista"));

									grillaList = new ListGridSH() {
										// A row counts as having a PDF only when nombre_adjunto is
										// present. An empty attachment slot returns false.
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											if (record.getAttribute("nombre_adjunto") != null) {
												return true;
											}
											return false;
										}
									};

									grillaList.setVisibleColJasperButtons(true);
									grillaList.setVisibleEXCEL(false);
									grillaList.setTituloColJasper("Descargar");

									grillaList.setJasperConfiguration(new JasperRecordComponent() {
										@Override
										public void jasperRecordConfiguration(ImgButton button,
												ConsultaGenerica.FormatJasper format, Record record) {

											final Record finalRecord = record;

											button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
													// Download is allowed only when the attachment's
													// estado is true. Otherwise the user gets a refusal
													// message instead of a URL.
													if (finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado
															.toString())) {

														String url = AppPropertiesHolder.getInstance()
																.getPropiedadAplicacion("service_url").getValue()
																+ "file/list.json" + ServicesPropertiesHandler
																		.getInstance().getAdicionalesSF();

														// Copies each criterion from the main filter form,
														// with dates mapped by mapDateToCriteria, into the
														// query string as name=value pairs. The file name is
														// appended last.
														Criteria cri = ServicesPropertiesHandler.getInstance()
																.mapDateToCriteria(getFilterForm(), filterFechas());
														for (String s : cri.getAttributes()) {
															url += "&" + s + "=" + cri.getAttribute(s);
														}

														url += "&funcionalidad=adj_contratistas&file_name="
																+ finalRecord.getAttributeAsString(
																		AdjuntosContratistasDS.Fields.nombre_adjunto
																				.toString());
														Window.open(url, "", "");
													} else {
														SC.say("No se permite decargar.");
													}
												}
											});
										}
									});

									grillaList.getListGrid().setDataSource(AdjuntosContratistasDS.getInstance());
									grillaList.getListGrid().setHeight("200");
									grillaList.getListGrid().setWidth("900");
									grillaList.getListGrid().setTop("20");
									grillaList.getListGrid().setFields(fields);
									// Auto-fetch is off so that the explicit fetch with the
									// contractor criteria is the only load.
									grillaList.getListGrid().setAutoFetchData(false);
									grillaList.getListGrid().setCanDrag(true);
									grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);
									grillaList.getListGrid().fetchData(criteria);
									grillaList.getListGrid().setShowAllRecords(true);
									grillaList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									grillaList.getListGrid().setOverflow(Overflow.VISIBLE);

									return grillaList.getListGrid();

								}

							};

							win.setWinModalAcciones(acc);
							win.setWidth(950);
							win.setHeight(450);
							win.setEspacioTop("5%");
							win.setEspacioBottom("5%");
							win.iniciarWinModal();
							// Applied after iniciarWinModal. The modal then shows only a close
							// button, not accept or cancel.
							win.setVerBotones(false);
							win.verBotonCerrar(true);

						}
					});
					return pdf;
				}
				
				else if (fieldName.equalsIgnoreCase(ContratoDS.Fields.adjuntos.toString())) {
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/download.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							if (finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())) {

								String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
										+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

								Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
										filterFechas());
								for (String s : cri.getAttributes()) {
									url += "&" + s + "=" + cri.getAttribute(s);
								}

								url += "&funcionalidad=adjuntos&file_name="
										+ finalRecord.getAttributeAsString(ActaInicioDS.Fields.adjunto.toString());
								Window.open(url, "", "");
							} else {
								SC.say("No se permite decargar.");
							}
						}
					});
					return pdf;
				}

				else {

					// Columns with no special handling render normally.
					return null;
				}
			}
		});

		return adminGrid;
	}

	// Botones de rechazar
	protected void eventoBoton4() {

		final WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcSupervisor supervisor;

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

				// The supervisor item is required, so validation blocks submission when it has no
				// value.
				if (dyn.validate()) {

					Record rec = new Record();

					// The key name comes from the InformeBalanceContratoDS enum, while the
					// authorize path uses ActaInicioDS. The value is taken from the selected row
					// either way.
					rec.setAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString(),
							getSelectedRecord().getAttribute(InformeBalanceContratoDS.Fields.id_acta_inicio.toString()));
					rec.setAttribute(ActaInicioDS.Fields.num_contrato.toString(),
							getSelectedRecord().getAttribute(ActaInicioDS.Fields.num_contrato.toString()));

					// tipo_boton "5" marks a rejection. The authorize path sends "3" to the same
					// data source.
					rec.setAttribute("tipo_boton", "5");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_supervisor", supervisor.getValue());

					// Observations are sent only when the text area has a value, so an empty
					// reject omits the attribute.
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					ActaInicioEstadoDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {

							// Any server message is shown first. The grid is refiltered on both
							// success and failure, so the row's flags and buttons are refreshed
							// either way.
							WinModalError.mostrarMensaje(response, rawData, request);

							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}

							AlertMessagePanel.getInstance().successfulMessage("Rechazado exitoso.");
							eventoFiltrarTransaction();
						}
					});

					// The window closes right after the request is sent, without waiting for the
					// callback.
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazado de Acta de Inicio";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Read-only display. Its value is not copied into the record that is sent.
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				// Creo el Item.
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				supervisor = new CcSupervisor();
				supervisor.setAutoFetchData(true);
				supervisor.setRequired(true);

				// Non-admins cannot change the supervisor. If the main supervisor filter has no
				// selected record, the value is cleared. Because the item is required, validate
				// then fails and nothing can be submitted.
				if (!tag_peril_admin) {
					supervisor.setDisabled(true);

					if (id_supervisor.getSelectedRecord() != null) {
						supervisor.setValue(id_supervisor.getValue());
					} else {
						supervisor.clearValue();
					}

				} else {
					// Admins get the supervisor stored on the selected acta row.
					supervisor.setValue(getSelectedRecord().getAttribute("id_supervisor"));
				}

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, supervisor, observaciones);

				return dyn;

			}

		};

		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

	// Botones de Autorizaciones.
	protected void eventoBoton5() {

		final WinModal win = new WinModal();

		WinModalAcciones acc = new WinModalAcciones() {

			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcSupervisor supervisor;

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

				// Same precondition as rejection: a row must be selected, because
				// getSelectedRecord is used without a null check.
				if (dyn.validate()) {

					Record rec = new Record();

					rec.setAttribute(ActaInicioDS.Fields.id_acta_inicio.toString(),
							getSelectedRecord().getAttribute(ActaInicioDS.Fields.id_acta_inicio.toString()));
					rec.setAttribute(ActaInicioDS.Fields.num_contrato.toString(),
							getSelectedRecord().getAttribute(ActaInicioDS.Fields.num_contrato.toString()));

					rec.setAttribute("tipo_boton", "3");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_supervisor", supervisor.getValue());

					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}

					// On success, the grid refresh re-runs cambiaSelectedRecord for the new flags.
					// An authorized and signed row then offers only Rechazar.
					ActaInicioEstadoDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {

							WinModalError.mostrarMensaje(response, rawData, request);

							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}

							AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
							eventoFiltrarTransaction();
						}
					});

					// Closed immediately, as in the reject path. Feedback arrives later through
					// the callback.
					win.getWindow().destroy();
				}

			}

			@Override
			public String defineTituloWinModal() {
				return "Autorización Acta de Inicio";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);

				// Creo el Item.
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);

				supervisor = new CcSupervisor();
				supervisor.setAutoFetchData(true);
				supervisor.setRequired(true);

				// Same locking rule as the reject modal. Non-admins without a selected supervisor
				// in the filter cannot pass validation.
				if (!tag_peril_admin) {
					supervisor.setDisabled(true);

					if (id_supervisor.getSelectedRecord() != null) {
						supervisor.setValue(id_supervisor.getValue());
					} else {
						supervisor.clearValue();
					}

				} else {
					supervisor.setValue(getSelectedRecord().getAttribute("id_supervisor"));
				}

				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, supervisor, observaciones);

				return dyn;

			}

		};

		// Same window size and top spacing as the reject modal. Unlike the attachment modal, the
		// default buttons are kept so Aceptar triggers eventoAceptar.
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();

	}

}
