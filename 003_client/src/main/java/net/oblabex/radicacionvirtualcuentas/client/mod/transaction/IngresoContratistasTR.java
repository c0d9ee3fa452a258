/*
 * Builds a contractor registry screen on CompoundEditorTR, backed by IngresoContratistasDS. It has
 * filter items for contractor, city and a multi-select status that is turned into a hidden estado
 * value. It has an admin grid of contractors with a view icon on each row. The icon opens a modal
 * listing that contractor's attachments with download buttons. The constructor hands the data
 * source to the superclass and then calls inicializar, which uses the filter items built in
 * generarFilterItems, so those items must exist before it runs. For non-admin profiles,
 * inicializar looks up the contractor by the user's document number and then runs the filter.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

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
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.IngresoContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class IngresoContratistasTR extends CompoundEditorTR {
	private final String titulo = "Registro Contratistas";
	// filtros
	private CcTextItem nombre_reporte;
	private FormItem tipo_recurso;
	private CcTextItem num_doc;
	private CCCiudad id_ciudad;
	private CcTipoRegTributario id_tipo_regimen;
	private CcContratista id_contratista; // desplegable
	/**
	 * Hidden item that carries the status code sent as the filter criterion; its value is derived
	 * from estadoCompleto's selection.
	 */
	private CcTextItem estado; // TODOS
	SelectItem estadoCompleto; // SelectItem de todos los estados SH
	private CcTextItem estado_nombre; // TODOS
	/**
	 * Display names used both as the pick-list options and as the substrings matched against the
	 * selected value.
	 */
	protected enum Estados {

		ACTIVO("Activo"),
		ANULADO("Inactivo");


		private String nombre;

		Estados(String nombre) {
			this.nombre = nombre;
		}

		/** Retorna el Nombre. */
		public String getNombre() {
			return nombre;
		}

	}

	private ListGridSH adminGrid;


	public IngresoContratistasTR() {
		super(IngresoContratistasDS.getInstance());
		inicializar();
	}

	/**
	 * Set to true when the user's id_perfil equals, ignoring case, one entry of the
	 * comma-separated perfilAdmin property.
	 */
	boolean tag_peril_admin;
	String snum_doc;
	/**
	 * Stays "0" for admins; non-admins get "87", which the contractor click handler compares
	 * against.
	 */
	String peril_admin_rvc = "0";
	String id_perfil;

	public void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		estado_nombre.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);
		// Fails when nothing is selected, so the required status filter cannot be left empty.
		CustomValidator val = new CustomValidator() {
			protected boolean condition(Object value) {
				if (estadoCompleto.getValues().length == 0) {
					return false;
				}
				return true;
			}
		};
		estadoCompleto.setValidators(new Validator[] { val });


		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// The multi-select string holds the selected names, and the checks use
				// case-sensitive contains. For example, with only "Inactivo" selected, the string
				// does not contain "Activo", so the code reaches the third branch and sends FALSE.
				String s = estadoCompleto.getValueAsString();
				if (s == null) s = "";
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
					//si contiene todos los estado se envia este estado como valor
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				} else if (s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Inactivos");
				} else {
					// With no status selected, estado is emptied while estado_nombre keeps its
					// previous text.
					estado.setValue("");
				}
			}
		});

		estadoCompleto.setValues(new String[] { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() });

		tag_peril_admin = false;
		snum_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		// Se obtiene el valor del perfil
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// Entries are compared as split, without trimming, so a space around an id in the property
		// prevents a match.
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// Only non-admins take this path: admins get no contractor lookup and no automatic
		// filtering here. Profile "87" may still change the contractor; other non-admin profiles
		// are locked to their own.
		if (!tag_peril_admin) {
			peril_admin_rvc = "87";
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			} else {
				id_contratista.setDisabled(true);
			}

			// Limits the contractor list to the logged-in user's document number.
			id_contratista.addAttributeFilter("num_doc", snum_doc);
			id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// When no contractor matches, the raw document number is used as the value so
					// the filter still has something to send.
					if (datos.length == 0) {
						id_contratista.setValue(snum_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					} else {
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
					}

					// The second fetch reloads the list, and its callback runs the filter whatever
					// the first lookup found.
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

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		id_contratista = new CcContratista();
		// Clicking empties the selection. For profile peril_admin_rvc it also drops the num_doc
		// restriction so any contractor can be picked.
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
			}
		});

		id_ciudad = new CCCiudad();

		// Estado LIQUIDACION SH
		estado_nombre = new CcTextItem("estado_nombre","estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		String[] estados =  { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		// Multi-select pick list offering the two Estados names; its clicks clear the current
		// selection before picking again.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
		estadoCompleto.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();
			}
		});
		estadoCompleto.setRequired(true);

		// Estado
		estado = new CcTextItem(ContratistaDS.Fields.estado.toString(),"Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		FormItem[] array = { nombre_reporte, id_contratista, id_ciudad, estado, estadoCompleto, estado_nombre };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return IngresoContratistasDS.getInstance().JASPER_NAME;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Loads automatically when shown, requesting rows in pages of 500.
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratistas");
		adminGrid.setRecordComponent(new RecordComponent() {
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				final Record finalRecord = record;
				// Only the ver_adjuntos column gets a component; returning null leaves the other
				// cells as plain values.
				if (fieldName.equalsIgnoreCase(ContratistaDS.Fields.ver_adjuntos.toString())) {
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					// Each button keeps its own row so the modal shows that row's contractor.
					pdf.addClickHandler(new IngresoContratistasTRClosure5x1(finalRecord));
					return pdf;
				}
				return null;
			}
		});
		return adminGrid;
	}

	/** Abre la ventana con los adjuntos del contratista del registro. */
	class IngresoContratistasTRClosure5x1 implements com.smartgwt.client.widgets.events.ClickHandler {
		/**
		 * Row whose id_contratista selects the attachments listed in the modal.
		 */
		final Record finalRecord;

		IngresoContratistasTRClosure5x1(Record finalRecord) {
			this.finalRecord = finalRecord;
		}

		@Override
		public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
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
					// Cancel and accept both destroy the window; nothing else is saved or changed.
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

					int i = 0;
					// Sized to exactly the seven names below; adding a column means enlarging the
					// array.
					String listFields[] = new String[7];
					listFields[i++] = "id_contratista";
					listFields[i++] = "num_doc";
					listFields[i++] = "razon_social";
					listFields[i++] = "estado_cont";
					listFields[i++] = "tipo";
					listFields[i++] = "nombre_adjunto";
					listFields[i++] = "estado";

					// Establecemos los fieldName que componen el ListGrid
					ListGridField fields[] = AdjuntosContratistasDS.getInstance().getDefineListGridFields(listFields);

					Criteria criteria = new Criteria();
					// Limits the attachment query to the clicked row's contractor.
					criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));

					grillaList = new ListGridSH() {

						@Override
						public boolean validarEstadoPDF(ListGridRecord record) {
							// Treats a row as having a file only when nombre_adjunto is present.
							if (record.getAttribute("nombre_adjunto") != null) {
								return true;
							}
							return false;
						}
					};

					//se agrega un boton por cada registro, para descargar el adjunto
					grillaList.setVisibleColJasperButtons(true);
					grillaList.setVisibleEXCEL(false);
					grillaList.setTituloColJasper("Descargar");
					grillaList.setJasperConfiguration(new JasperRecordComponent() {
						@Override
						public void jasperRecordConfiguration(final ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
							final Record finalRecord = record;
							button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
								@Override
								public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
									// Download is offered only when the attachment's estado is
									// true; otherwise a message is shown.
									if (finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())) {

										// The URL is service_url plus "file/list.json", the extra
										// service parameters, and every criterion from the main
										// filter form as "&name=value". Then funcionalidad and the
										// file name are added. For example, a filter
										// id_contratista=12 adds "&id_contratista=12".
										String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json";
										url+=ServicesPropertiesHandler.getInstance().getAdicionalesSF();
										Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
										for(String s:cri.getAttributes()){
											url+="&"+ s +"="+cri.getAttribute(s);
										}

										url+="&funcionalidad=adj_contratistas&file_name="+finalRecord.getAttributeAsString(AdjuntosContratistasDS.Fields.nombre_adjunto.toString());
										// Opens the download in a new browser window rather than
										// through the grid's data source.
										Window.open(url, "", "");
									} else {
										SC.say("No se permite decargar.");
									}
								}
							});
						}
					});

					// Auto-fetch is turned off and fetchData is called with the criteria, so only
					// this contractor's attachments load.
					grillaList.getListGrid().setDataSource(AdjuntosContratistasDS.getInstance());
					grillaList.getListGrid().setHeight("200");
					grillaList.getListGrid().setWidth("900");
					grillaList.getListGrid().setTop("20");
					grillaList.getListGrid().setFields(fields);
					grillaList.getListGrid().setAutoFetchData(false);
					grillaList.getListGrid().setCanDrag(true);
					grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);
					grillaList.getListGrid().fetchData(criteria);
					// Shows every record and lets the grid grow instead of scrolling inside its
					// body.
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
			// The button settings below are applied after the modal has been started.
			win.iniciarWinModal();
			win.setVerBotones(false);
			win.verBotonCerrar(true);
		}
	}
}
