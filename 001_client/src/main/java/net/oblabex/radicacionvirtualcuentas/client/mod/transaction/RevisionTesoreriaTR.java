/*
 * Builds a treasury-review screen over contractor payment formats. A filter form (contract date
 * range, contractor, contract, filing number, supervisor, payment number, a state picklist and
 * hidden carrier items) drives the inherited filter transaction, and its results fill a grid of
 * payment formats. Each grid row gets a PDF button, which picks a report template from the row's
 * payment start date and the client-entity flag, and an attachments icon, which opens a modal
 * listing that row's attachments for download one by one or as one consolidated PDF. Selecting a
 * row toggles the addendum-download and attach-files buttons, and the latter hands the row to the
 * DetalleFormatoPagoAdjTR child transaction. The snapshot string fields are filled when a modal
 * body is built and are read later by that modal's download and consolidate handlers.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcUsuario;

/**
 * Transaccion de revision de tesoreria sobre los formatos de pago.
 */
public class RevisionTesoreriaTR extends FiltroGeneralTR  {

	/**
	 * Client-entity flag parsed from the application property "entidad_cliente". The value 1
	 * selects the longer state list and the SGC branch of the PDF button. Integer.parseInt throws
	 * NumberFormatException if the property is not an integer.
	 */
	int aplica_emp;
	/**
	 * Attachments grid of the most recently built modal. eventoBotonConsolidado reads its records,
	 * so it always works on the last modal opened.
	 */
	ListGridSH creditoList;
	/**
	 * Snapshot of the row whose attachments modal was built last, overwritten on every modal open.
	 * They stay empty strings until a modal opens, and they feed the activities-report file name
	 * and the consolidated report.
	 */
	String  id_formato_pago="", id_numero_pago_txt = "", num_doc_txt = "", razon_social_txt = "", num_contrato_txt = "",  fecha_creacion_txt= "",  numero_rad_text="",numero_pago_text = "" ;
	
	public class getComponent extends Canvas{

	}
	
	/**
	 *  lista con los enumeradores posibles para la lista de estados
	 */
	protected enum Estados{
		
		/**
		 * Ids are strings and their declaration order differs from their numeric order.
		 * Estados.values() follows declaration order, so the picklist shows states in this order,
		 * not sorted by id.
		 */
		PENDIENTE("1","Pendiente"),
		FIRMADO("2","Firmado"),
		REVISADO("3","Revisado"),
		AUTORIZADO("4","Autorizado"),
		RADICADO("5","Radicado"),
		ASIGNADO("8","Asignado"),
		CARGASIIF("10","CargaSIIF"),
		OBLIGADO("9","Obligado"),
		APROBADO("6","Aprobado"),
		PAGADO("7","Pagado"),
		RECHAZADO("0","Rechazado");
		
		
		private String id;
		private String nombre;
		Estados(String id, String nombre) {
			this.id=id;
			this.nombre=nombre;
		}
		public String getNombre() {
			return nombre;
		}
		/**
		 * The id is both the picklist value and the token joined into the hidden estado_general
		 * filter value.
		 */
		public String getid() {
			return id;
		}
	}

	/**
	 *  lista con los estados para mostrar en el filtro
	 */
	private String[] estados;
	/**
	 * Hidden item named "estado_general". It carries the comma-separated state ids that the filter
	 * form actually submits, while selection is only the visible picker.
	 */
	private CcTextItem null_estado_general;

	private int tipo_trans = 4;
	private final String  titulo = "Revisión Tesorería";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private CcUsuario tercero;
	private SelectItem selection;
	/**
	 * Client-only data source of the allowed states, built in generarFilterItems and used as the
	 * picklist's option source.
	 */
	private DataSource ds;
	private ListGridSH adminGrid;
	/**
	 * Row last passed to cambiaSelectedRecord, or null when nothing is selected. eventoBoton3 and
	 * eventoBoton4 read it.
	 */
	private ListGridRecord record;
	boolean tag_peril_admin ;
	String num_doc ;
	private CcTextItem null_apoyo_supervisor;
	/**
	 * Hidden item named "radicado". init fixes it to 1, so the filter form always carries
	 * radicado=1.
	 */
	private CcTextItem null_radicado;
	private CcTextItem no_radicado;
	DetalleFormatoPagoAdjTR detalleFormatoPagoAdjTR;

	/**
	 * Passes the payment-format data source to the base transaction, then configures the
	 * already-built filter items and buttons in init.
	 */
	public RevisionTesoreriaTR(){
		
		super(FormatoPagoContratistaDS.getInstance(),true);
		init();

	}



	/**
	 * Precondition: this dereferences null_apoyo_supervisor, null_radicado, null_estado_general,
	 * selection, ds, nombre_reporte and the date items, all created in generarFilterItems, so they
	 * must exist before init runs.
	 */
	private void init(){
		
		aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		detalleFormatoPagoAdjTR  = new DetalleFormatoPagoAdjTR();
		// Registering the child transaction here lets eventoBoton4 open it later with invocarHijo.
		addTransaction(detalleFormatoPagoAdjTR);


		

		setTitulo(titulo);
		setDrag(true);


		// Button 3 is reused as the addendum download. It starts disabled and cambiaSelectedRecord
		// enables it only for rows whose estado reads "true".
		getButton3().setVisible(true);
		getButton3().setTitle("Descargar Otro Si");
		getButton3().setWidth(200);
		getButton3().setIcon("./icon/download.png");
		getButton3().setDisabled(true);
		
		getButton4().setTitle("Adjuntar Archivos");
		getButton4().setWidth(200);
		getButton4().setIcon("./icon/edit.png");
		getButton4().setDisabled(true);
		getButton4().setVisible(true);

		// Buttons 1, 2 and 5 are hidden. cambiaSelectedRecord still enables and disables 1 and 2,
		// but they never show.
		getButton5().setVisible(false);
		getButton1().setVisible(false);
		getButton2().setVisible(false);

		getExcelButton().setVisible(true);
		getPdfButton().setVisible(true);


		null_apoyo_supervisor.setVisible(false);
		null_radicado.setVisible(false);
		// Default filter is Aprobado (id "6") in both the hidden carrier and the picklist. The
		// first query therefore lists only approved formats, not the full allowed list set in
		// generarFilterItems.
		null_radicado.setValue(1);
		null_estado_general.setValue(Estados.APROBADO.getid());
		selection.setValue(Estados.APROBADO.getid());
			// valueField "id" and displayField "nombre" must match the two fields declared on ds
			// in generarFilterItems.
			selection.setOptionDataSource(ds);
			selection.setValueField("id");
			selection.setDisplayField("nombre");

		nombre_reporte.setVisible(false);
		// Making both dates required means the form cannot filter without a complete range.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		int  year = 2019; 
		fecha_ini.updateFirstDay(year);

		// Hides the results first; the filter call that follows shows them again after fetching.
		hideResultadosLayout(null);
		eventoFiltrarTransaction();

	}


	/**
	 * Runs the inherited filter, then redraws the grid and reveals the results layout. Results
	 * therefore appear after every filter, including the initial one started from init.
	 */
	@Override
	public void eventoFiltrarTransaction() {

		super.eventoFiltrarTransaction();
		adminGrid.getListGrid().redraw();
		showResultadosLayout(null);

	}



	/**
	 * Keeps the row for the button handlers and recomputes which action buttons are usable.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;

		// Buttons 1 and 2 are disabled up front, so they end enabled only when the nested
		// condition below holds.
		getButton1().disable();
		getButton2().disable();

		// With no selection, all four buttons are disabled and nothing else is evaluated.
		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			return;
		}

		// The check is a text comparison against "true" on the attribute named by
		// ContratoDS.Fields.estado. Any other text disables both buttons.
		if (record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true")) {
			getButton3().enable();
			getButton4().enable();
		}else {
			getButton3().disable();
			getButton4().disable();
		}
		// Buttons 1 and 2 are enabled only for a format that is active and filed but not yet
		// approved. For example, estado=true, radicado=true, aprobado=false enables them, and
		// aprobado=true leaves them disabled.
		if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString())
				&& (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()))) {
			if (!(record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.aprobado.toString()))) {
				getButton1().enable();
				getButton2().enable();
			}

		}

	}

	/**
	 * Creates every filter item and the state option source. The returned array order is the form
	 * order, and the hidden items in it carry values into the query.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini =  new CcDateItem("fecha_ini","Fecha Inicial Contrato",true,true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Contrato",false,true);
		// Links the two date items so their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);//validar fechas

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();

		 // The contract picker is filtered by the chosen contractor. Clicking the contractor
		 // clears both, so a contract never stays selected under a different contractor.
		 id_contrato.addItemFiltro(id_contratista);
		id_contratista.addClickHandler(new ClickHandler() {
			
            @Override
            public void onClick(ClickEvent event) {
            	id_contratista.clearValue();
    			id_contrato.clearValue();
                
            }
        });
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor  = new CcApoyoSupervisor();
		id_numero_pago = new CcNumeroPago();


		null_apoyo_supervisor = new CcTextItem("null_apoyo_supervisor","null_apoyo_supervisor");


		null_radicado = new CcTextItem("radicado","null_nivel_rechazo");
		null_radicado.setVisible(false);

		no_radicado = new CcTextItem("numero_radicado","Numero Radicado");
		// Only digits can be typed into the filing number.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(com.smartgwt.client.types.Alignment.RIGHT);
		no_radicado.setOnClickClear(true);


		null_estado_general= new CcTextItem("estado_general","null_estado_general");
		null_estado_general.setVisible(false);


		// Flag 1 allows seven states (adds Asignado, CargaSIIF, Obligado). Any other value allows
		// four: Rechazado, Radicado, Aprobado, Pagado.
		if (aplica_emp == 1) {
			estados  =  new String[] {Estados.RECHAZADO.getid(),Estados.RADICADO.getid(),Estados.ASIGNADO.getid(),Estados.CARGASIIF.getid(),Estados.OBLIGADO.getid(),Estados.APROBADO.getid(),Estados.PAGADO.getid()} ;
		}else {
			estados  =  new String[] {Estados.RECHAZADO.getid(),Estados.RADICADO.getid(),Estados.APROBADO.getid(),Estados.PAGADO.getid()} ;
		}

			// Arrays.toString of {"0","5","6","7"} gives "[0, 5, 6, 7]". Stripping the brackets
			// leaves "0, 5, 6, 7", with a space after each comma, as the "all allowed states"
			// value.
			null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));
			ds = new DataSource();
			DataSourceIntegerField pkField = new DataSourceIntegerField("id");
			pkField.setPrimaryKey(true);
			DataSourceTextField labelField = new DataSourceTextField("nombre");
			ds.setFields(new DataSourceField[] {pkField, labelField});
			ds.setClientOnly(true);
			// Adds one option per enum constant whose id is allowed, in declaration order. With
			// the four-state list this yields Radicado, Aprobado, Pagado, Rechazado.
			for (Estados est : Estados.values()) {
				if ( (Arrays.asList(estados)).contains(est.getid()))
					{
					Record rec = new Record();
					rec.setAttribute("id", est.getid());
					rec.setAttribute("nombre", est.getNombre());
					ds.addData(rec);
					}
			}
			
			selection = new SelectItem("select_estado_general","Estado");
 			// Multi-select picklist, whose value is read back as one string by getValueAsString.
 			selection.setMultiple(true);
			selection.setMultipleAppearance(MultipleAppearance.PICKLIST);			
			// Copies the picklist value into the hidden carrier on each change. When the selection
			// is emptied, the carrier falls back to all allowed states, so an empty picklist means
			// every state.
			selection.addChangedHandler(new ChangedHandler() {
				
				@Override
				public void onChanged(ChangedEvent event) {
					null_estado_general.clearValue();
					null_estado_general.setValue(selection.getValueAsString());
					
					if (null_estado_general.getValueAsString() == "") {
						//todos los estados
						null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));

					}
				}
			});
			
			

		// The user picker is renamed so it filters on the usuario_asignado field.
		tercero = new CcUsuario();
		tercero.setTitle("Responsable Asignado");
		tercero.setName("usuario_asignado");

		// The hidden null_* items must be in this array for their values to be part of the
		// submitted filter.
		FormItem[] array = { nombre_reporte,fecha_ini,fecha_fin, id_contratista, id_contrato, no_radicado, id_supervisor, id_numero_pago, id_apoyo_supervisor,selection,null_apoyo_supervisor,null_estado_general,null_radicado,tercero};
		return array;

	}


	/**
	 * These date items are what mapDateToCriteria receives when the download handlers copy filter
	 * values into file-service URLs.
	 */
	@Override
	protected FormItem[] filterFechas() {

		FormItem[] array = {fecha_ini,fecha_fin};
		return array;
	}


	/**
	 * Name of the Jasper service used for the grid-level report buttons.
	 */
	@Override
	protected String defineServicioJasper() {

			return "inf_rev_tes";

	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		
		// This local shadows the field and is captured by the row click handlers below.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		adminGrid = new ListGridSH() {
		};
		adminGrid.setAutoFetchData(true);
		// Rows are fetched in pages of 200.
		adminGrid.getListGrid().setDataPageSize(200);
		adminGrid.setTituloGrilla("Formatos de Pago");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		// Runs once per row button. It prepares the report record and file name immediately, and
		// the click handler chooses the template when pressed.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

								Record rec = new Record();
								String fecha  = DateToolSH.formatDate(new Date());
								// A missing filing number becomes empty so the name reads
								// "_rvc_ct_" instead of containing "null".
								String rad = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_radicado.toString()); 
									if (rad == null) {
										rad = "";
									}
								String num= record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()); 
								String ct = record.getAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString());
								String cc = record.getAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString());
								String ter = record.getAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString()); 
								// Lowercases, turns spaces into underscores, then collapses
								// doubled underscores in one non-overlapping pass. "ABC  DEF"
								// becomes "abc_def", but three spaces give "abc___def", which only
								// shrinks to "abc__def".
								ter = ter.toLowerCase();
								ter = ter.replace(" ","_");
								ter = ter.replace("__","_");
								// Example: payment 3, no filing, contract 12, document 100, name
								// "abc_def" gives
								// "<today>_Formato_pago_3_rvc_ct_12_CC_100_abc_def".
								String nombre_reporte = fecha+"_Formato_pago_"+num+"_rvc"+rad+"_ct_"+ct+"_CC_"+cc+"_"+ter;
							
								
								// The report receives only these ids, the payment number and the
								// generated name, not the whole row.
								rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
								rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString()));
								rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()));
								rec.setAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()));
								rec.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
								rec.setAttribute("nombre_reporte",nombre_reporte);
									
								// Start year of the payment, used only in the non-client branch.
								int anho = Integer.valueOf(DateToolSH.getYear(record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));
									
								// fechas de corte de las versiones del formato de pago
								Date date1 = DateToolSH.invertFormat("2019-06-05");
								Date date2  = DateToolSH.invertFormat("2019-07-18");
								Date date3 = DateToolSH.invertFormat("2019-08-28");
								Date date4 = DateToolSH.invertFormat("2019-12-31");
								Date date5 = DateToolSH.invertFormat("2023-10-31");
								// Every cutoff test below uses cutoff.compareTo(datepago) < 0,
								// meaning the cutoff is strictly earlier than the payment. A
								// payment falling exactly on a cutoff date takes the older
								// template.
								Date datepago =record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
								Date date1_sgc = DateToolSH.invertFormat("2022-12-31");

								
								
								// Read eagerly, so the click uses the state the row had when its
								// button was configured. The value 7 matches Estados.PAGADO.
								int estado_general = record.getAttributeAsInt(FormatoPagoContratistaDS.Fields.estado_general.toString());
								
								button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
									@Override
									public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

										// Client branch: a paid format opens its stored PDF from
										// the file service, while any other state renders one of
										// the two SGC templates.
										if (aplica_emp == 1) {
										
											if (estado_general ==7) {
												// The URL is the configured service_url plus
												// "file/list.json" plus the extra service
												// parameters. The stored file is looked up as
												// Formato_pago_<id_formato_pago>.pdf, and
												// Window.open shows it in a new browser window.
												String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
												
												url+= "&funcionalidad=formato_pago&file_name=Formato_pago_"+rec.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_formato_pago.toString())+".pdf";
												Window.open(url, "", "");
											}else {
												// Payments after the SGC cutoff use the newer SGC
												// template; otherwise the older one is used.
												if (date1_sgc.compareTo(datepago)<0) {
													jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2023", rec);
													
												}else {
													jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2021", rec);
													
												}	
												
											}
											
											
											
										}else {
											// Payments whose start year is below the threshold use
											// the data source's default JASPER_NAME template.
											if (anho<2018) {
												jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
												
											}else {
												// Cutoffs are tested from newest (date5) to oldest
												// (date1), and the first one strictly before the
												// payment wins. If none qualifies, the base template
												// is used. Testing in any other order would send
												// recent payments to older templates.
												if (date5.compareTo(datepago)<0) {
													jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2023", rec);
												}else {
													if (date4.compareTo(datepago)<0) {
														jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);

													}else {
														if (date3.compareTo(datepago)<0) {
															jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);
												
														}else {
															if (date2.compareTo(datepago)<0) {
																jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);
														
															}else {
																if (date1.compareTo(datepago)<0) {
																	jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
															
																}else {
																		jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);
																
																	
																}
													
															}
													
														}
											
													}
									
												}	
												
											}
										}
										
									

									}
								});

		
					
						
						
						
			}
		});
		
		// Gives a component only to the adjuntos column: a view icon that opens the attachments
		// modal. Every other field gets null, meaning no embedded component.
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(final String fieldName, ListGridRecord record) {
				final Record finalRecord = record;
				if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())) {
					
					
					
					ImgButton pdf = new  ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);

					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							WinModal win = new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {
								
								private VLayout ccLayout;
								HLayout filtroLayout;
					    		HLayout buttonLayout;
					    		HLayout gridLayout;
					    		DynamicForm dyn;
					    		CcNumeroPago numero_pago;
								IButton consolidado;

								@Override
								public void postDraw() {
							
								}
								
								
								
								@Override
								public boolean permiteCancelar() {
							return true;
								}

								// Cancel and accept both destroy the window, so closing has no
								// other effect.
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
									return "Descargar Adjuntos" ;
								}

								// Builds the modal body. It snapshots the row into the outer
								// fields, fetches that format's attachments into a new
								// creditoList, and lays out the consolidate button above the grid.
								public Canvas   defineCuerpoWinModal() {
									
									
									format = new CellFormat();
									int i=0;
									// The array size must equal the number of names assigned
									// below. One more name would throw
									// ArrayIndexOutOfBoundsException, and one fewer would leave a
									// null entry.
									String[] listFields = new String[7];
									listFields[i++] = "id_formato_pago";
									listFields[i++] = "num_doc";
									listFields[i++] = "num_contrato";
									listFields[i++] = "numero_pago";
									listFields[i++] = "tipo";
									listFields[i++] = "valor_a_pagar";
									listFields[i++] = "nombre_adjunto";

																		
									
									
									ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
									Criteria criteria = new Criteria();
									// Overwrites the outer snapshot on every open.
									// eventoBotonConsolidado and the activities download read
									// these values, not finalRecord.
									id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
									id_numero_pago_txt = 	finalRecord.getAttributeAsString("id_numero_pago");
									num_doc_txt = 	finalRecord.getAttributeAsString("num_doc");
									razon_social_txt = 	finalRecord.getAttributeAsString("razon_social");
									num_contrato_txt = 	finalRecord.getAttributeAsString("num_contrato");
									fecha_creacion_txt = 	finalRecord.getAttributeAsString("fecha_creacion");
									numero_rad_text = 	finalRecord.getAttributeAsString("numero_radicado");
									numero_pago_text= 	finalRecord.getAttributeAsString("numero_pago");
									
									
									// The fetch is limited to this contractor, contract and
									// format, and two fixed tags are also sent as "1".
									criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
									criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
									criteria.setAttribute("id_formato_pago", id_formato_pago);
									criteria.setAttribute("tag_act_datos", "1");
									criteria.setAttribute("tag_novedad", "1");

									
									// Captured for the activities-report template choice made when
									// a type-1 row is downloaded.
									Date fecha_creacion_formato_pago =DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion")); 
									
									creditoList = new  ListGridSH() {
										// A row counts as PDF-ready only when it has a
										// nombre_adjunto.
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
										
											if (record.getAttribute("nombre_adjunto")!=null) {
												
												return true;
											}
											return false;
										}
									};
									
									creditoList.setVisibleColJasperButtons(true);
									creditoList.setVisibleEXCEL(false);
									creditoList.setTituloColJasper("Descargar");
									creditoList.setJasperConfiguration(new JasperRecordComponent() {

										@Override
										public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
											final Record finalRecord = record;
											
												button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
													@Override
													public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

													
														
														 // Filter-form values, taken from the main screen
														 // rather than the modal, are appended to the
														 // file-service URL as plain name=value pairs.
														 String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
														 Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
														 for (String s : cri.getAttributes()) {
														 url += "&"+s+"="+cri.getAttribute(s);
													 }
								
																						
														// Dispatch on tipo_adjunto. Stored files (types 0,
														// 3, 4, 5, 6, 8, 9, 10) open through the file
														// service with a per-type funcionalidad. Type 1
														// renders the activities report, type 7 renders the
														// treasury payment order, and any other type does
														// nothing.
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
															url += "&funcionalidad=adjuntos&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
															
																String fecha  = DateToolSH.formatDate(new Date());
																String rad = numero_rad_text; 
																if (rad == null) {
																	rad = "";
																}
																String num= numero_pago_text; 
																String ct = num_contrato_txt;
																String cc = num_doc_txt;
																String ter = razon_social_txt; 
																ter = ter.toLowerCase();
																ter = ter.replace(" ","_");
																ter = ter.replace("__","_");
																// Example: filing empty, payment 3, contract 12,
																// document 100 gives
																// "<today>_RVC_informe_actividades_pago_3_ct_12_CC100_abc_def",
																// with no underscore after "CC" here.
																finalRecord.setAttribute("nombre_reporte",fecha+"_RVC"+rad+"_informe_actividades_pago_"+num+"_ct_"+ct+"_CC"+cc+"_"+ter);
																
																
																Date date1 = DateToolSH.invertFormat("2019-04-11");	
																Date date2  = DateToolSH.invertFormat("2020-01-30");	
																Date dateformato = fecha_creacion_formato_pago;
																
																// A creation date strictly after date2 selects the
																// 2020_1 template, after date1 selects the 2019
																// template, and anything else uses the base report.
																// The same cutoffs set informe_actividades_tag in
																// eventoBotonConsolidado.
																if (date2.compareTo(dateformato)<0) {
																	jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
														
																}else {
																	if (date1.compareTo(dateformato)<0) {
																		jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
															
																	}else {
																		jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
																
																	}
														
																}
															
															
														}
														
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {//declaracion juramentada
															url += "&funcionalidad=adj_declaracion&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
															url += "&funcionalidad=adj_actividades&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
															url += "&funcionalidad=adj_contratistas&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
															url += "&funcionalidad=adj_novedad&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {
															finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));

															jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
															
														}
												
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
															url += "&funcionalidad=acta_inicio&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "9") {
															url += "&funcionalidad=formato_pago_adj&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														
														if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "10") {
															url += "&funcionalidad=documento_soporte&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
															Window.open(url, "", "");
														}
														
													}
												});
										
										}
										
										
									});
									// The grid is bound to the attachments data source with
									// auto-fetch off, then fetched explicitly with this modal's
									// criteria.
									creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
									creditoList.getListGrid().setHeight("200");
									creditoList.getListGrid().setWidth("900");
									creditoList.getListGrid().setTop("20");
									creditoList.getListGrid().setFields(fields);
									creditoList.getListGrid().setAutoFetchData(false);
									creditoList.getListGrid().setCanDrag(true);
									// Rows can be dragged out as copies, leaving the grid's data
									// unchanged.
									creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
									creditoList.getListGrid().fetchData(criteria);
									creditoList.getListGrid().setShowAllRecords(true);
									creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

									
									// Vertical order: consolidate button row, an 80% spacer, then
									// the centered grid.
									ccLayout = new VLayout();
									ccLayout.setAlign(VerticalAlignment.TOP);
								
									
									buttonLayout = new HLayout();
									buttonLayout.setAutoHeight();
									
									
									gridLayout = new HLayout();
									VLayout espacio = new VLayout();
									espacio.setHeight("80%");
						    		
									
									consolidado = new IButton();
									consolidado.setTitle("Consolidado Documentos Adjuntos");
									consolidado.setWidth(250);
									consolidado.setIcon("./buttons/pdf.png");
									consolidado.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
										
										@Override
										public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
											eventoBotonConsolidado();
											
										}
									});
									buttonLayout.addMember(consolidado);
									
									
									gridLayout.addMember(creditoList.getListGrid());
		
									buttonLayout.setAlign(Alignment.CENTER);
									gridLayout.setAlign(Alignment.CENTER);
						    		ccLayout.addMember(buttonLayout);
						    		ccLayout.addMember(espacio);
						    		ccLayout.addMember(gridLayout);
								
									
									
			                          return ccLayout;
			                          
								}
								
								
								
					
							};
							
							

							
							

							// The actions object must be attached before iniciarWinModal. The
							// default buttons are hidden afterwards, so only the close control
							// remains.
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
				
				return null;
			}
		});
		return adminGrid;
	}

	/**
	 * Opens the novedad (extension or termination) attachment of the selected row through the file
	 * service with the current filter values appended. If the row has no adjunto, it only shows a
	 * message.
	 */
	@Override
	protected void eventoBoton3() {
		
			
				
		if(getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString())!=null) {
		
	
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
							for (String s : cri.getAttributes()) {
							url += "&"+s+"="+cri.getAttribute(s);
						}
						url += "&funcionalidad=adj_novedad&file_name="+record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString());
						Window.open(url, "", "");
				}else {
						SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");
				}
				
			
	}

	
	/**
	 * Hands the selected row to the child transaction with an INICIALIZAR action. The button is
	 * enabled only while a row with estado "true" is selected.
	 */
	@Override
	protected void eventoBoton4() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleFormatoPagoAdjTR);
	}
	

	private void eventoBotonConsolidado() {
		
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String whereArrayAdjuntosFormatoPago = "";
		String whereArrayIdPagoObl =  "";
		String whereArrayAdjuntosDocumentoSoporte = "";
		String   texto = "@";


		ListGrid list = creditoList.getListGrid();
		
		// An empty grid, including one whose fetch has not returned yet, only shows a message and
		// sends nothing.
		if (list.getRecords().length > 0) {
			
			
		
			Record recordInfo = new Record();
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);
			
			for (final ListGridRecord item : list.getRecords()) {

				
				// Each row is tested against every type independently. Types 2 and 8 add nothing
				// to the request.
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 0) {
	

					 whereArrayAdjuntos += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+ texto;
				
				}
				
				// Type 1 adds no file name. It flags the activities report and picks its version
				// from the snapshot creation date: "3" after date2, "2" after date1, otherwise
				// "1".
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 1) {
				 
				 recordInfo.setAttribute("informe_actividades", "1");
		
				  Date fecha_creacion_formato_pago =DateToolSH.invertFormat(fecha_creacion_txt); 
					
					Date date1 = DateToolSH.invertFormat("2019-04-11");	
					Date date2  = DateToolSH.invertFormat("2020-01-30");	
					Date dateformato = fecha_creacion_formato_pago;
					
					if (date2.compareTo(dateformato)<0) {
						recordInfo.setAttribute("informe_actividades_tag", "3");
			
					}else {
						if (date1.compareTo(dateformato)<0) {
							recordInfo.setAttribute("informe_actividades_tag", "2");
				
						}else {
							recordInfo.setAttribute("informe_actividades_tag", "1");
						
						}
			
					}
				
				
				}
				
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 3) {
					 whereArrayAdjuntosDeclara += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+ texto;
				}
						
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 4) {
					 whereArrayAdjuntosActivid += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}
				
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 5) {
					 whereArrayAdjuntosContrat += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}
				
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 6) {
					 whereArrayAdjuntosNovedad += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}
				
					// Type 7 contributes the payment-obligation id rather than a file name and
					// flags the treasury payment order.
					if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 7) {//orden de pago
						 whereArrayIdPagoObl += item.getAttributeAsInt("id_pago_obl") +texto;
		
							recordInfo.setAttribute("orden_pago_tesoreria", "1");
					}
					
					if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 9) {//formato de pago generado
						 whereArrayAdjuntosFormatoPago += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
					}
					
					if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 10) {
						 whereArrayAdjuntosDocumentoSoporte += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
					}
		
				
							
				}
				
			
			
		// A type with no rows is sent as an empty string.
		recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
		recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
		recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
		recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
		recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
		recordInfo.setAttribute("whereArrayIdPagoObl", whereArrayIdPagoObl);
		recordInfo.setAttribute("whereArrayAdjuntosFormatoPago", whereArrayAdjuntosFormatoPago);
		recordInfo.setAttribute("whereArrayAdjuntosDocumentoSoporte", whereArrayAdjuntosDocumentoSoporte);
				

jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);
		}else {
			SC.say("No hay registros para descargar.");
		}

	}

}
