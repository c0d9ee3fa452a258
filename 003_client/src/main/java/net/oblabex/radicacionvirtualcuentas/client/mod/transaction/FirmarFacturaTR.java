/*
 * Builds the screen for signing, filing, authorizing and rejecting public-service invoice formats:
 * a filter form (issue dates, provider, operation centre, invoice and filing numbers, a state
 * multi-select) over a grid fed by FormatoFacturaDS. The constructor calls init only after
 * super(...), and init dereferences filter items that only generarFilterItems assigns; init then
 * runs the first query. Selecting a row stores it in record and re-enables action buttons. Each
 * action sends a record with the selected row's id_formato_factura and a tipo_boton code to
 * UpdateFormatoFacturaEstadoDS, then refreshes the grid whether or not the update succeeded.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.UpdateFormatoFacturaEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

//@formatter:off
public class FirmarFacturaTR extends FiltroGeneralTR {

	/**
	 * Each constant pairs the string id stored in id_estado with its display name, with ids "1" to
	 * "10" in declaration order. The order of values() sets the order of options in the state
	 * picklist.
	 */
	protected enum Estados {
		PENDIENTE("1", "Pendiente"), 
		FIRMADO("2", "Firmado"), 
		REVISADO("3", "Revisado"), 
		AUTORIZADO("4", "Autorizado"), 
		APROBADO("5", "Aprobado"), 
		CONREGISTROPRESUPUESTAL("6", "Con Registro Presupuestal"), 
		OBLIGADO("7", "Obligado"), 
		PAGADO("8", "Pagado"), 
		RECHAZADO("9", "Rechazado"),
		RADICADO("10","Radicado");

		private String id;
		private String nombre;

		private Estados(String id, String n) {
			this.id = id;
			this.nombre = n;
		}

		public String getNombre() {
			return this.nombre;
		}

		public String getid() {
			return this.id;
		}
	}

	/**
	 * Compile-time constant used both as the screen title and as the default of the hidden
	 * nombre_reporte item.
	 */
	private final String titulo = "Firmar Factura de Servicios Publicos";
	private CcTextItem nombre_reporte;
	private CcTextItem no_factura,no_radicado;
	private CcCentroOperacion cen_op_filter;
	private CcMaeTer mae_ter_filter;
	private CcTipoServicio tipo_servicio_filter;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	
	private SelectItem selection;
	private DataSource ds;
	
	/**
	 * Ids of the states offered in the picklist and used as the all-states filter value; filled in
	 * generarFilterItems.
	 */
	private String[] estados;
	/**
	 * Hidden item named id_estado whose value mirrors the state picklist as a comma-separated list
	 * of ids.
	 */
	private CcTextItem null_estado_general;
	
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, or null when the selection is cleared; eventoBoton1
	 * reads the attachment file name from it.
	 */
	private ListGridRecord record;

	/**
	 * init must run after super(...) because the filter items it configures are only assigned in
	 * generarFilterItems, not in this class's constructor.
	 */
	public FirmarFacturaTR() {
		super(FormatoFacturaDS.getInstance(), true);
		init();
	}

	private void init() {
		// Buttons 1 and 5 stay hidden; 2, 3, 4 and 6 are shown but start disabled until
		// cambiaSelectedRecord enables them for a chosen row.
		getButton1().setVisible(false);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton4().setVisible(true);
		getButton5().setVisible(false);
		getButton6().setVisible(true);

		getButton1().setTitle("Ver Adjunto");
		getButton1().setWidth(160);
		getButton1().setDisabled(false);
		getButton1().setIcon("./icon/view.png");
		getButton1().setVisible(false);

		getButton2().setTitle("Formato Fact.");
		getButton2().setWidth(120);
		getButton2().setDisabled(true);
		getButton2().setIcon("./buttons/pdf.png");
		
		getButton3().setTitle("Firmar");
		getButton3().setWidth(120);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		
		getButton4().setTitle("Radicar");
		getButton4().setWidth(120);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
		
		getButton6().setTitle("Rechazar");
		getButton6().setWidth(120);
		getButton6().setDisabled(true);
		getButton6().setIcon("./icon/run.png");
		
		setTitulo(titulo);
		setDrag(true);
		
		// Setting both state items to "1" here overrides the all-states list written while the
		// items were built, so the first query lists only Pendiente rows.
		cen_op_filter.setRequired(true);
		null_estado_general.setValue("1");
		selection.setValue("1");
		// Options come from the client-only DataSource built in generarFilterItems: the stored
		// value is the id field and the shown text is nombre.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		nombre_reporte.setVisible(false);
		
		// Both issue dates are required, so the filter form cannot validate without a date range.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateFirstDay();
		
		// Runs the initial query with the defaults set above.
		eventoFiltrarTransaction();
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Buttons 2 to 6 are disabled first so that no button stays enabled from a previously
		// selected row; only then are they re-enabled for the new row.
		record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		if(listGridRecord==null){ 
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
		}else{
			if (record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado
					.toString()) == "1") {
				getButton3().enable();
			}
			if (record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado
					.toString()) == "4") {
				getButton4().enable();
			}
			if (record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado
					.toString()) == "2") {
				getButton5().enable();
			}
			if ((record.getAttributeAsString(FormatoFacturaDS.Fields.rechazado
					.toString()) == "0")&&(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado
							.toString()) == "1"
					|| record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado
							.toString()) == "2"
					|| record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado
							.toString()) == "10")) {
				getButton6().enable();
			}
			// The report and attachment buttons are enabled for any non-null row, whatever its
			// state.
			getButton2().enable();
			getButton1().enable();
		} 
		
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden item whose default is the screen title; init hides it again.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setVisible(false); 
		nombre_reporte.setDefaultValue(titulo);

		// The pair maps to fecha_emision_ini and fecha_emision_fin, and filterFechas returns the
		// same two items for date criteria.
		fecha_ini = new CcDateItem("fecha_emision_ini",
				"Fecha Emisión Factura", true, true);
		fecha_fin = new CcDateItem("fecha_emision_fin",
				"Fecha Emisión Factura", false, true);

		mae_ter_filter = new CcMaeTer();
		mae_ter_filter.setName("id_mae_ter");
		mae_ter_filter.setTitle("Proveedor");
		mae_ter_filter.setRedrawOnChange(true);
		
		// The default centre comes from the id_cen_op_log application property, and the centre
		// picker gets the attribute filter username_cen_op set to the logged username.
		final String centro = String.valueOf(AppPropertiesHolder.getInstance().getProperty("id_cen_op_log"));
		cen_op_filter = new CcCentroOperacion();
		cen_op_filter.setName("id_cen_op");
		cen_op_filter.setTitle("Centro Operación");
		cen_op_filter.addAttributeFilter("username_cen_op", String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));
		cen_op_filter.setDefaultValue(centro);

		no_factura = new CcTextItem("no_factura", "Nº Factura");
		// Only digit keystrokes are accepted; the value is right-aligned and the field clears when
		// clicked.
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);
		
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		tipo_servicio_filter = new CcTipoServicio();
		tipo_servicio_filter.setName("id_tipo_servicio");
		tipo_servicio_filter.setTitle("Tipo Servicio");
		// Hidden, yet returned with the filter items so it still belongs to the form.
		tipo_servicio_filter.setVisible(false); 
		
		// Named id_estado so this hidden item, not the visible picklist, carries the state ids
		// under that name.
		null_estado_general = new CcTextItem("id_estado", "null_estado_general");
		null_estado_general.setVisible(false);
		
		estados = new String[] { Estados.PENDIENTE.getid(), Estados.FIRMADO.getid(),
				Estados.REVISADO.getid(), Estados.AUTORIZADO.getid(),
				Estados.APROBADO.getid(), Estados.CONREGISTROPRESUPUESTAL.getid(),
				Estados.OBLIGADO.getid(), Estados.PAGADO.getid(),
				Estados.RECHAZADO.getid(),Estados.RADICADO.getid()};

		// Arrays.toString gives "[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]"; stripping the brackets leaves
		// "1, 2, 3, 4, 5, 6, 7, 8, 9, 10", with a space after each comma.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		// Client-only DataSource with id as primary key and nombre as label, used only as the
		// picklist's option source.
		ds = new DataSource();
		
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);
		
		// Adds a record only for states whose id is in estados, in enum order; because estados
		// lists all ten ids, all ten states become options.
		for (Estados est: Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		
		// Multiple selection shown as a picklist, so one filter can combine several states.
		selection = new SelectItem("select_estado_general","Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);

		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Clears the hidden item, then copies the picklist's value string into it, so the
				// id_estado value follows each change of selection.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection
								.getValueAsString());
				// An empty selection filters by every estado
				if (null_estado_general.getValueAsString() == "") {
					null_estado_general.setValue(Arrays.toString(
							estados).replace("[", "").replace("]", ""));
				}

			}
		});
		
		// Hidden items are returned along with the visible ones so that they are part of the
		// filter form.
		return new FormItem[] { fecha_ini, 
								fecha_fin,
								mae_ter_filter,
								nombre_reporte,
								cen_op_filter, 
								no_factura, 
								no_radicado, 
								tipo_servicio_filter,
								selection,
								null_estado_general};
	}

	@Override
	protected FormItem[] filterFechas() {
		// Date items passed to mapDateToCriteria when the attachment URLs are built.
		return new FormItem[] { fecha_ini, fecha_fin };
	}
	
	@Override
	protected String defineServicioJasper() {
		// Report service name taken from FormatoFacturaDS.
		return FormatoFacturaDS.getInstance().JASPER_NAME;
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {};
		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Factura");
		// Each row's report button passes the whole row record to jasperService with the
		// const_sup_pago_sp report, whereas eventoBoton2 passes only the id.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button,
					ConsultaGenerica.FormatJasper format, Record record) {
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "const_sup_pago_sp", finalRecord);
					}
				});

			}

		});
		// Builds an embedded button only for the archivo_adjunto column; every other field gets
		// null.
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName,
					ListGridRecord record) {
				final Record finalRecord = record;

				if (fieldName.equalsIgnoreCase(FormatoFacturaDS.Fields.archivo_adjunto
						.toString())) {
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./buttons/pdf.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					// The icon is enabled only when the row has a non-null adjunto value, so rows
					// without an attachment show a disabled icon.
					if (finalRecord.getAttribute(FormatoFacturaDS.Fields.adjunto
							.toString()) != null) {
						pdf.enable();
					} else {
						pdf.disable();
					}
					pdf.addClickHandler(new ClickHandler() {
						@Override
						public void onClick(ClickEvent event) { 
							// The URL is service_url, then "file/list.json", then the string from
							// getAdicionalesSF; the current filter criteria and the file name are
							// appended below.
							String url = AppPropertiesHolder.getInstance()
									.getPropiedadAplicacion("service_url")
									.getValue()
									+ "file/list.json"
									+ ServicesPropertiesHandler.getInstance()
											.getAdicionalesSF();
							// Criteria are rebuilt from the filter form and its date items at
							// click time, so they reflect the filters on screen now, not when the
							// row was loaded.
							Criteria cri = ((ServicesPropertiesHandler.getInstance()
									.mapDateToCriteria(
											getFilterForm(), filterFechas())));

							// Each criterion is appended as "&name=value"; for example a criterion
							// id_cen_op with value 3 adds "&id_cen_op=3".
							for (String s : cri.getAttributes()) {
								url += "&" + s + "=" + cri.getAttribute(s);
							}
							// funcionalidad=adj_facturasp and the row's adjunto value as file_name
							// finish the query string.
							url += "&funcionalidad=adj_facturasp&file_name="+finalRecord.getAttributeAsString(FormatoFacturaDS.Fields.adjunto
									.toString());
							// Opens the URL in a new browser window with no name or window
							// features.
							Window.open(url, "", "");
							
						}
					});
					return pdf;
				}
				return null;

			}
		});



		return adminGrid;
	}
	
	@Override
	protected void eventoBoton1() {
		// The id and then the attachment are checked on the selected row, with a message for each
		// missing case; the URL is built the same way as by the grid icon.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.adjunto.toString()) != null){
		String url = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("service_url").getValue()
				+ "file/list.json"
				+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		Criteria cri = ((ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(getFilterForm(), filterFechas())));

		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		// The file name is read from the record field set by cambiaSelectedRecord, while the
		// checks above read getSelectedRecord().
		url += "&funcionalidad=adj_facturasp&file_name="+record.getAttributeAsString(FormatoFacturaDS.Fields.adjunto
				.toString());
		Window.open(url, "", "");
	}else {com.smartgwt.client.util.SC.say("La Factura no Tiene Archivo Adjunto");}
	}else {com.smartgwt.client.util.SC.say("Debe Seleccionar un Registro");}
	}
	
	@Override
	protected void eventoBoton2() {
		Record rec= new Record();
		// Only id_formato_factura is copied into a new record, so the report gets the id alone
		// rather than the whole row.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
		rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord()
				.getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
		jasperService(ConsultaGenerica.FormatJasper.PDF, "const_sup_pago_sp", rec);
	}else {com.smartgwt.client.util.SC.say("Debe Seleccionar un Registro");}
	}
	
	
	@Override
	protected void eventoBoton3() {
		// Signing needs only a confirmation, with no observations dialog.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			final Record rec = new Record();
			rec.setAttribute(
					FormatoFacturaDS.Fields.id_formato_factura
							.toString(),
					getSelectedRecord()
							.getAttribute(
									FormatoFacturaDS.Fields.id_formato_factura
											.toString()));


 
					rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura
							.toString(), getSelectedRecord().getAttribute(
							FormatoFacturaDS.Fields.id_formato_factura
									.toString()));


					// tipo_boton "1" marks this update as a signature; tipo_trans is sent as the
					// integer 1 in all four update actions.
					rec.setAttribute("tipo_boton", "1");
					rec.setAttribute("tipo_trans", 1);
					SC.confirm("AVISO: Esta seguro de Firmar la Factura de servicio publico.", new BooleanCallback() {
					@Override
					public void execute(Boolean value) {
							if(value){
							// The update is sent only when the user confirms; cancelling does
							// nothing.
							UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {
							@Override
							public void execute(DSResponse response,
							Object rawData, DSRequest request) {
								// Errors in the response are shown through WinModalError, and the
								// grid is refreshed in both branches so it shows the state the
								// server now holds.
								WinModalError.mostrarMensaje(response, rawData, request);
								if(response.getStatus()==DSResponse.STATUS_SUCCESS) {
									AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
									eventoFiltrarTransaction();
									}else{
									eventoFiltrarTransaction();
									}
									}
								});
							}
						}
					});
	}else {com.smartgwt.client.util.SC.say("Debe Seleccionar un Registro");}
}
	
	@Override
	protected void eventoBoton4() {
		// Filing opens a modal whose required observations must be entered before the update is
		// sent.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			final Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura
					.toString(), getSelectedRecord().getAttribute(
					FormatoFacturaDS.Fields.id_formato_factura
							.toString()));

			// Final so that the anonymous actions can destroy the window on cancel or after
			// sending.
			final WinModal win = new WinModal();

			WinModalAcciones acc = new WinModalAcciones() {

				DynamicForm dyn;
				private CcDateItem fecha_proceso;
				private TextAreaItem observaciones;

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

					// When validation fails because observaciones is empty, nothing is sent and
					// the window stays open.
					if (dyn.validate()) {

					final Record rec = new Record();
					rec.setAttribute(
							FormatoFacturaDS.Fields.id_formato_factura.toString(),
							getSelectedRecord().getAttribute(
									FormatoFacturaDS.Fields.id_formato_factura.toString()));
					
					// tipo_boton "4" marks this update as filing.
					rec.setAttribute("tipo_boton", "4");
					rec.setAttribute("tipo_trans", 1);
				// Observations are added under the item's own name, "observaciones", only when a
				// value is present.
				if (observaciones.getValueAsString() != null) {
							rec.setAttribute(observaciones.getName(),
									observaciones.getValueAsString());
								}

						UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {

							@Override							
							public void execute(DSResponse response,
									Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
									AlertMessagePanel.getInstance().successfulMessage(
											"Radicado exitoso.");
									eventoFiltrarTransaction();
								} else {
									eventoFiltrarTransaction();
								}

							}
						});

						// The window closes right after the request is sent, without waiting for
						// the reply; the callback still refreshes the grid when it arrives.
						win.getWindow().destroy();
					}

				}

				@Override
				public String defineTituloWinModal() {

					return "Radicar Factura Servicio Publico";
				}

				@Override
				public Canvas defineCuerpoWinModal() {

					// Disabled, display-only date; its value is never copied into the record sent.
					fecha_proceso = new CcDateItem(
							"fecha_proceso",
							"Fecha Proceso", false);
					fecha_proceso.setDisabled(true);
					
					observaciones = new TextAreaItem(
							"observaciones",
							"Observaciones");
					// setLength caps the observations at 4000 characters.
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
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
		}else {com.smartgwt.client.util.SC.say("Debe Seleccionar un Registro");}
	}
	
	@Override
	protected void eventoBoton5() {
		// Same dialog flow as eventoBoton4, except that it sends tipo_boton "3" and reports
		// "Autorizado exitoso." on success.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			final Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura
					.toString(), getSelectedRecord().getAttribute(
					FormatoFacturaDS.Fields.id_formato_factura
							.toString()));

			final WinModal win = new WinModal();

			WinModalAcciones acc = new WinModalAcciones() {

				DynamicForm dyn;
				private CcDateItem fecha_proceso;
				private TextAreaItem observaciones;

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

					if (dyn.validate()) {

					final Record rec = new Record();
					rec.setAttribute(
							FormatoFacturaDS.Fields.id_formato_factura.toString(),
							getSelectedRecord().getAttribute(
									FormatoFacturaDS.Fields.id_formato_factura.toString()));
					rec.setAttribute("tipo_boton", "3");
					rec.setAttribute("tipo_trans", 1);
				if (observaciones.getValueAsString() != null) {
							rec.setAttribute(observaciones.getName(),
									observaciones.getValueAsString());
								}

						UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {

							@Override							
							public void execute(DSResponse response,
									Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
									AlertMessagePanel.getInstance().successfulMessage(
											"Autorizado exitoso.");
									eventoFiltrarTransaction();
								} else {
									eventoFiltrarTransaction();
								}

							}
						});

						// Closes the dialog once the request is sent; the callback refreshes the
						// grid independently.
						win.getWindow().destroy();
					}

				}

				@Override
				public String defineTituloWinModal() {

					return "Autorizar Factura Servicio Publico";
				}

				@Override
				public Canvas defineCuerpoWinModal() {

					fecha_proceso = new CcDateItem(
							"fecha_proceso",
							"Fecha Proceso", false);
					fecha_proceso.setDisabled(true);
					
					observaciones = new TextAreaItem(
							"observaciones",
							"Observaciones");
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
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
		}else {com.smartgwt.client.util.SC.say("Debe Seleccionar un Registro");}
	}

	@Override
	protected void eventoBoton6() {
		// Same dialog flow as filing, except that it sends tipo_boton "5" and reports "Rechazo
		// exitoso." on success.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			final Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura
					.toString(), getSelectedRecord().getAttribute(
					FormatoFacturaDS.Fields.id_formato_factura
							.toString()));

			final WinModal win = new WinModal();

			WinModalAcciones acc = new WinModalAcciones() {

				DynamicForm dyn;
				private CcDateItem fecha_proceso;
				private TextAreaItem observaciones;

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

					if (dyn.validate()) {

						final Record rec = new Record();
						rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura
								.toString(), getSelectedRecord().getAttribute(
								FormatoFacturaDS.Fields.id_formato_factura
										.toString()));

						// tipo_boton "5" marks this update as a rejection.
						rec.setAttribute("tipo_boton", "5");
						rec.setAttribute("tipo_trans", 1);
						if (observaciones.getValueAsString() != null) {
							rec.setAttribute(observaciones.getName(),
									observaciones.getValueAsString());
						}
						
						UpdateFormatoFacturaEstadoDS.getInstance().updateData(
								rec, new DSCallback() {

									@Override
									public void execute(DSResponse response,
											Object rawData, DSRequest request) {
										WinModalError.mostrarMensaje(response, rawData, request);
										if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
											AlertMessagePanel.getInstance()
													.successfulMessage("Rechazo exitoso.");
											eventoFiltrarTransaction();
										} else {
											eventoFiltrarTransaction();
										}

									}
								});

						// Destroyed right after dispatch; if the server rejects the update, only
						// the WinModalError message and the refreshed grid show it.
						win.getWindow().destroy();
					}

				}
				@Override
				public String defineTituloWinModal() {
					return "Rechazar Factura Servicio Publico"; 
				}

				
				
				@Override
				public Canvas defineCuerpoWinModal() {

					fecha_proceso = new CcDateItem(
							"fecha_proceso",
							"Fecha Proceso", false);
					fecha_proceso.setDisabled(true);

					observaciones = new TextAreaItem(
							"observaciones",
							"Observaciones");
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
					observaciones.setRequired(true);

					dyn = new DynamicForm();
					dyn.setNumCols(4);

					dyn.setFields(fecha_proceso, observaciones);

					return dyn;
				}
				
			};

			// Every dialog on this screen is 800 by 350 pixels, with a top offset of 5%.
			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
		}else {com.smartgwt.client.util.SC.say("Debe Seleccionar un Registro");}
	}
	
	
	
		
	
}
