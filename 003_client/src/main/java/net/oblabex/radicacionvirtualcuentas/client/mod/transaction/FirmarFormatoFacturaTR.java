/*
 * Client screen that lists invoice formats from FormatoFacturaDS through a filter form and grid,
 * and moves the selected invoice through its states: sign, file (radicar), authorize or reject.
 * The constructor's tipo_trans picks the mode: 1 shows sign, file and reject, and defaults the
 * state filter to "1"; 2 shows authorize and reject, and defaults it to "2". Selecting a row runs
 * cambiaSelectedRecord, which stores the row and enables only the actions its id_estado and
 * rechazado allow. Each action sends a Record holding id_formato_factura, a tipo_boton code and
 * tipo_trans to UpdateFormatoFacturaEstadoDS.updateData, then re-runs the filter whatever the
 * outcome.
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
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RvpsEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.UpdateFormatoFacturaEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class FirmarFormatoFacturaTR extends FiltroGeneralTR {
	private String titulo ="Firmar Factura de Servicios Publicos";
	
	private CcTextItem nombre_reporte;
	
	private CcTextItem no_factura;
	private CcTextItem no_radicado;
	private CcCentroOperacion cen_op_filter;
	private CcMaeTer mae_ter_filter;
	private SelectItem select_estado_filter;
	/**
	 * Hidden filter item named id_estado; it carries the selected state ids as one comma-separated
	 * string, which is what the query filters on.
	 */
	private CcTextItem null_estado_general;
	private DataSource ds;
	/**
	 * State ids allowed in the current mode; inicializar fills it, and the select handler falls
	 * back to it when the user clears the picklist.
	 */
	private String[] estados = {};
	private CcTipoServicio tipo_servicio_filter;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	/**
	 * Mode switch. 1 is sign/file and 2 is authorize; any other value hides buttons 1–6 and takes
	 * the "2" state defaults in inicializar.
	 */
	private int tipo_trans = 1;

	/**
	 * Row last passed to cambiaSelectedRecord; the Button2 report prints from it, while the
	 * state-change actions read getSelectedRecord instead.
	 */
	private ListGridRecord record;
	
	private ListGridSH adminGrid;
	/**
	 * Detail transaction, registered with the parent through addTransaction in the constructor.
	 */
	private FormatoFacturaDetalleTR detalle_factura;
	boolean tag_peril_admin;
	String snum_doc;
	
	public FirmarFormatoFacturaTR(int tipo_trans) {

		// The parent is bound to FormatoFacturaDS, so the grid and filter query that data source.
		super(FormatoFacturaDS.getInstance());
		this.tipo_trans = tipo_trans;
		
		detalle_factura =new  FormatoFacturaDetalleTR();
		addTransaction(detalle_factura);

			// inicializar dereferences nombre_reporte, fecha_ini, cen_op_filter and the state
			// items, so it only works once generarFilterItems has created them.
			inicializar();
	}
	String peril_admin_rvc = ("0");
	String id_perfil;

	public void inicializar() {
		
		// Buttons 1–6 are all hidden first, so only the ones switched on by the mode branch below
		// end up visible.
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		getButton6().setVisible(false);
		
		// Sign mode shows the PDF (2), sign (3), file (4) and reject (6) buttons; authorize mode
		// shows PDF (2), authorize (5) and reject (6).
		if(tipo_trans==1){
			titulo = "Firmar Factura de Servicios Publicos";
			getButton1().setVisible(false);
			getButton2().setVisible(true);
			getButton3().setVisible(true);
			getButton4().setVisible(true);
			getButton5().setVisible(false);
			getButton6().setVisible(true);
		}else if(tipo_trans==2){
			titulo = "Autorizar Factura de Servicios Publicos";
			getButton1().setVisible(false);
			getButton2().setVisible(true);
			getButton3().setVisible(false);
			getButton4().setVisible(false);
			getButton5().setVisible(true);
			getButton6().setVisible(true);
		}
			
		setTitulo(titulo);
		setDrag(true);

		getButton2().setTitle("Formato Fact.");
		getButton2().setWidth(120);
		// Every action button starts disabled; cambiaSelectedRecord enables them per row once one
		// is selected.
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
		
		getButton5().setTitle("Autorizar");
		getButton5().setWidth(120);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/start.png");
		
		getButton6().setTitle("Rechazar");
		getButton6().setWidth(120);
		getButton6().setDisabled(true);
		getButton6().setIcon("./icon/run.png");
	
		
		
		// The report-name item stays in the filter criteria but is hidden from the user.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateFirstDay();
		
		tag_peril_admin = (false);
		snum_doc = (AppPropertiesHolder.getInstance().getProperty("nitocc"));
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		cen_op_filter.setRequired(true);
		// Picklist options come from RvpsEstadoDS: the "id" column is the submitted value and
		// "descripcion" is the label shown.
		select_estado_filter.setOptionDataSource(RvpsEstadoDS.getInstance());
		select_estado_filter.setValueField("id");
		select_estado_filter.setDisplayField("descripcion");
		
		// Client-only DataSource with an integer primary key "id" and a text "nombre". It is
		// filled below with the FirmarFormatoPagoTR.Estados entries whose id appears in estados.
		ds = new DataSource();
		// Como muchos DS, tiene dos DataSourceFields
		// id - el id que queremos que el select coja
		// nombre - el nombre que queremos para el select
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");


		ds.setFields(new DataSourceField[]{pkField, labelField});
		ds.setClientOnly(true);
		
		// Example in sign mode: estados = {"1"}. Arrays.toString gives "[1]", stripping the
		// brackets leaves "1", and that becomes the hidden id_estado value.
		if(tipo_trans==1){
			estados = new String[]{"1"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			for (FirmarFormatoPagoTR.Estados est : FirmarFormatoPagoTR.Estados.values()) {
				if(Arrays.asList(estados).contains(est.getid())){
					Record rec = new Record();
					rec.setAttribute("id", est.getid());
					rec.setAttribute("nombre", est.getNombre());
					ds.addData(rec);
				}
			}		
				
			null_estado_general.setValue("1");
			// Only the first slot is set, so the picklist starts with state "1" selected.
			String[] defecto = new String[20];
			defecto[0] ="1";
			select_estado_filter.setValues(defecto);	
		}else{
			estados = new String[]{"2"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			for (FirmarFormatoPagoTR.Estados est : FirmarFormatoPagoTR.Estados.values()) {
				if(Arrays.asList(estados).contains(est.getid())){
					Record rec = new Record();
					rec.setAttribute("id", est.getid());
					rec.setAttribute("nombre", est.getNombre());
					ds.addData(rec);
				}
			}
				
			null_estado_general.setValue("2");
			// Same preselection as the sign branch, with state "2" for authorize or any other
			// mode.
			String[] defecto = new String[20];
			defecto[0] ="2";
			select_estado_filter.setValues(defecto);	
		}	
	}
	
	
	@Override
	protected FormItem[] generarFilterItems() {
		
		// Hidden item whose default is the screen title, so the title travels with the filter
		// values.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// Start and end of the issue-date range; inicializar marks both required, and filterFechas
		// hands this pair to mapDateToCriteria for the attachment URL.
		fecha_ini = new CcDateItem("fecha_emision_ini", "Fecha Emisión Factura", true, true);
		fecha_fin = new CcDateItem("fecha_emision_fin", "Fecha Emisión Factura", false, true);
		
		mae_ter_filter = new CcMaeTer();
		mae_ter_filter.setName("id_mae_ter");
		mae_ter_filter.setTitle("Proveedor");
		mae_ter_filter.setRedrawOnChange(true);	
		
				
		
		// Default operation center is the logged-in user's id_cen_op_log property; inicializar
		// then makes the field required.
		String centro = String.valueOf(AppPropertiesHolder.getInstance()
				.getProperty("id_cen_op_log"));
		
		cen_op_filter = new CcCentroOperacion();
		cen_op_filter.setName("id_cen_op");
		cen_op_filter.setTitle("Centro Operación");
		// Limits the center options to those tied to the current username.
		cen_op_filter.addAttributeFilter("username_cen_op", String.valueOf(AppPropertiesHolder.getInstance()
				.getProperty("username")));
		cen_op_filter.setDefaultValue(centro);
		
		
		// Campo oculto que envía los estados seleccionados separados por coma
		null_estado_general = new CcTextItem("id_estado", "null_estado_general");
		select_estado_filter = new SelectItem("select_estado", "Estado");
		select_estado_filter.setMultiple(true);
		select_estado_filter.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Keeps the hidden id_estado in sync with the multi-select. The picklist's value string is
		// copied in, and when it reads as empty the mode's default list from estados is restored,
		// so the filter still has a state to query on.
		select_estado_filter.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(select_estado_filter.getValueAsString());
				if(null_estado_general.getValueAsString()==""){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
		
		null_estado_general.setVisible(false);
		no_factura = new CcTextItem("no_factura", "Nº Factura");
		// Invoice and filing numbers accept only digit keystrokes, are right-aligned and clear on
		// click.
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);
		
		tipo_servicio_filter= new CcTipoServicio();
		tipo_servicio_filter.setName("id_tipo_servicio");
		tipo_servicio_filter.setTitle("Tipo Servicio");
		// Service type is part of the criteria but never shown.
		tipo_servicio_filter.setVisible(false);
				
		FormItem[] array = {fecha_ini,fecha_fin,
								mae_ter_filter, 
								nombre_reporte,
								cen_op_filter,
								no_factura,
								no_radicado,
								select_estado_filter,
								null_estado_general,
								tipo_servicio_filter
								};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// Only the date pair is returned here; the attachment click handler passes it to
		// mapDateToCriteria along with the filter form.
		FormItem[] array = {fecha_ini, fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return FormatoFacturaDS.getInstance().JASPER_NAME;
	
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
	
		adminGrid = new ListGridSH() {};
		// Fetches grid data in pages of 500 rows.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Factura");
		
		// Each row's report button prints the "const_sup_pago_sp" report as PDF for that row. The
		// format argument passed in is ignored, and PDF is always used.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(final ImgButton button,
												ConsultaGenerica.FormatJasper format,
												final Record record) {
				
				final Record finalRecord = record;
				button.addClickHandler(new ClickHandler() {
					
					@Override
					public void onClick(ClickEvent event) {
						
						jasperService(ConsultaGenerica.FormatJasper.PDF,
								"const_sup_pago_sp",
								finalRecord);
					}
				});
				
			}
		});
		
	
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName,
					ListGridRecord record) {
				final Record finalRecord = record;
				// Only the archivo_adjunto column gets an embedded component; every other field
				// returns null further down and renders normally.
				if (fieldName.equalsIgnoreCase(FormatoFacturaDS.Fields.archivo_adjunto.toString())) {
					
					
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./buttons/pdf.png");
					pdf.setHeight(16);
					pdf.setWidth(16);

					// The icon is clickable only when the row has an adjunto value.
					if (finalRecord.getAttribute(FormatoFacturaDS.Fields.adjunto.toString()) != null) {
						pdf.enable();
					} else {
						pdf.disable();
					}

					pdf.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {
							String funcionalidad ="adj_facturasp";
						
							// Download URL: the service_url property, then "file/list.json", then
							// the extra service parameters, then each filter criterion as
							// "&name=value". For example, criteria {id_cen_op: 3} give
							// "...&id_cen_op=3&funcionalidad=adj_facturasp&file_name=" followed by
							// the row's adjunto.
							String url = AppPropertiesHolder.getInstance()
									.getPropiedadAplicacion("service_url")
									.getValue()
									+ "file/list.json"
									+ ServicesPropertiesHandler.getInstance()
											.getAdicionalesSF();
	
							Criteria cri = ServicesPropertiesHandler
									.getInstance().mapDateToCriteria(
											getFilterForm(), filterFechas());
							for (String s : cri.getAttributes()) {
								url = url + "&" + s + "="
										+ cri.getAttribute(s);
							}
							
							url += "&funcionalidad=" + funcionalidad + "&file_name=" + finalRecord.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString());
							// Opens the URL in a new browser window, which fetches the file.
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
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

			
		// Stored before the null check, so a cleared selection also clears the row that Button2
		// prints from.
		record = listGridRecord;
		
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		
		// With no row selected all actions stay disabled and the state rules below are skipped.
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			getButton6().disable();
			return;
		}		
	
		// Forward action by state: "1" enables sign, "4" enables file, "2" enables authorize.
		// These checks ignore the mode because buttons hidden by inicializar stay hidden even when
		// enabled.
		if(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "1"){
			getButton3().enable();
		}
		if(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "4"){
			getButton4().enable();
		}
		if(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "2"){
			getButton5().enable();
		}
		
			// Reject is offered only for rows with rechazado "0". In sign mode that means states
			// 1, 2 or 10, and in authorize mode states 2 or 4.
			if(record.getAttributeAsString(FormatoFacturaDS.Fields.rechazado.toString()) == "0"){
				if(tipo_trans==1){
					if(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "1" 
							|| record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "2" 
							|| record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "10" ){
						getButton6().enable();
					}
				}if(tipo_trans==2){
					if(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "2"
							|| record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()) == "4"){
						getButton6().enable();
					}
				}
			}	
			
			// The PDF report is available for any selected row, whatever its state.
			getButton2().enable();
		
	}
	@Override
	protected void eventoBoton2() {
		// Prints the same "const_sup_pago_sp" PDF as the per-row grid button, using the row kept
		// by cambiaSelectedRecord.
		jasperService(ConsultaGenerica.FormatJasper.PDF,
				"const_sup_pago_sp",
				record);		
		
	}
		
	@Override
	protected void eventoBoton3() {//Firmar
		// Sign request: the selected invoice's id, tipo_boton "1" and the current mode. It is
		// built before the confirm dialog and sent only if the user accepts.
		final Record rec = new Record();
		rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
		rec.setAttribute("tipo_boton", "1");
		rec.setAttribute("tipo_trans", tipo_trans);

		SC.confirm("AVISO: Esta seguro de Firmar la Factura de servicio publico." ,
		new BooleanCallback(){
			public void execute (Boolean value){
				if(value){									
		
							// WinModalError.mostrarMensaje gets the response before the status
							// check. On failure the grid is still refiltered, but the success
							// notice is skipped.
							UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec,new DSCallback() {
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										WinModalError.mostrarMensaje(response, rawData, request);
										if(response.getStatus() != DSResponse.STATUS_SUCCESS){
											eventoFiltrarTransaction();
											return;
										}
											AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
											eventoFiltrarTransaction();
										}
								});
						}
				}
			});
	}
	
	@Override
	protected void eventoBoton4() {//Radicar
		// File action opens a modal that requires observations. On accept it sends tipo_boton "4"
		// with the selected id, the mode and the text.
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
				// Cancel only destroys the window; no request is sent.
				win.getWindow().destroy();
			}

			@Override
			public void eventoAceptar(WinModal winModal) {

				// validate enforces the required observations field, so the request is built only
				// when it is filled.
				if (dyn.validate()) {

					final Record rec = new Record();
					rec.setAttribute(
									FormatoFacturaDS.Fields.id_formato_factura.toString(),
									FirmarFormatoFacturaTR.this.getSelectedRecord()
											.getAttribute(
													(FormatoFacturaDS.Fields.id_formato_factura
															.toString())));
					rec.setAttribute("tipo_boton", "4");
					rec.setAttribute("tipo_trans", tipo_trans);

					// Observations go under the item's own name, "observaciones". fecha_proceso is
					// never copied into the record.
					if(observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
				
					// The server response is handled in this callback: the message comes first,
					// then the success notice on success only, then a refilter either way.
					UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec,new DSCallback() {
									@Override
									public void execute(DSResponse response,
														Object rawData,
														DSRequest request) {
										WinModalError.mostrarMensaje(response, rawData, request);
										if(response.getStatus() != DSResponse.STATUS_SUCCESS){
											eventoFiltrarTransaction();
											return;
										}
										AlertMessagePanel.getInstance().successfulMessage("Radicado exitoso.");
										eventoFiltrarTransaction();
									}
								});							
						
						// The window is destroyed right after the request is issued, without
						// waiting for the server response.
						win.getWindow().destroy();						
					}
			}

			@Override
			public String defineTituloWinModal() {
				return "Radicar Factura Servicio Publico";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Process date is disabled, so it is display-only in the modal.
				this.fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				this.fecha_proceso.setDisabled(true);
				
				// Required free text, capped at 4000 characters, spanning all four form columns.
				observaciones = new TextAreaItem("observaciones","Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true); 

				this.dyn = new DynamicForm();
				this.dyn.setNumCols(4);
				this.dyn.setFields(new FormItem[] { 
						fecha_proceso,
						observaciones});

				return this.dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	@Override
	protected void eventoBoton5() {//Autorizar
		// Authorize modal has the same layout and flow as the file modal, but the request carries
		// tipo_boton "3".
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
					rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(),
									FirmarFormatoFacturaTR.this.getSelectedRecord()
											.getAttribute((FormatoFacturaDS.Fields.id_formato_factura.toString())));
					// Authorize maps to code "3", not "5"; the button number and the action code
					// differ.
					rec.setAttribute("tipo_boton", "3");
					rec.setAttribute("tipo_trans", tipo_trans);

					if(observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
				
					UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec,new DSCallback() {
									@Override
									public void execute(DSResponse response,
														Object rawData,
														DSRequest request) {
										WinModalError.mostrarMensaje(response, rawData, request);
										if(response.getStatus() != DSResponse.STATUS_SUCCESS){
											eventoFiltrarTransaction();
											return;
										}
										AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
										eventoFiltrarTransaction();
									}
								});							
						
						win.getWindow().destroy();						
					}
			}

			@Override
			public String defineTituloWinModal() {
				return "Autorizar Factura Servicio Publico";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				this.fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				this.fecha_proceso.setDisabled(true);
				
				observaciones = new TextAreaItem("observaciones","Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true); 

				this.dyn = new DynamicForm();
				this.dyn.setNumCols(4);
				this.dyn.setFields(new FormItem[] { 
						fecha_proceso,
						observaciones});

				return this.dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	@Override
	protected void eventoBoton6() {//Rechazar
		// Reject modal has the same layout and flow; its request carries tipo_boton "5" and the
		// required observations.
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
					rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(),
									FirmarFormatoFacturaTR.this.getSelectedRecord()
											.getAttribute((FormatoFacturaDS.Fields.id_formato_factura.toString())));
					// Reject maps to code "5", although it is wired to button 6.
					rec.setAttribute("tipo_boton", "5");
					rec.setAttribute("tipo_trans", tipo_trans);

					if(observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
				
					UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec,new DSCallback() {
									@Override
									public void execute(DSResponse response,
														Object rawData,
														DSRequest request) {
										WinModalError.mostrarMensaje(response, rawData, request);
										if(response.getStatus() != DSResponse.STATUS_SUCCESS){
											eventoFiltrarTransaction();
											return;
										}
										AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
										eventoFiltrarTransaction();
									}
								});							
						
						// Closed as soon as the reject request is sent; the refilter in the
						// callback later drops the row from the grid if its state changed.
						win.getWindow().destroy();						
					}
			}

			@Override
			public String defineTituloWinModal() {
				return "Rechazar Factura Servicio Publico";
			}

			@Override
			public Canvas defineCuerpoWinModal() {

				// Display-only date, disabled and not sent with the reject request.
				this.fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				this.fecha_proceso.setDisabled(true);
				
				observaciones = new TextAreaItem("observaciones","Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true); 

				this.dyn = new DynamicForm();
				this.dyn.setNumCols(4);
				this.dyn.setFields(new FormItem[] { 
						fecha_proceso,
						observaciones});

				return this.dyn;
			}
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
}
