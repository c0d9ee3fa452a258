/*
 * Lists contractor payment formats from FormatoPagoContratistaDS. The list can be filtered by
 * payment dates, contractor, contract, supervisor, payment number, filing number and state. From
 * the list the user can change a format's attachments, edit it through the detalle child
 * transaction, or open a window to download its attachments. init sets up the buttons and checks
 * the user's profile against application properties. It then fills the contractor or supervisor
 * filter from the user's document and runs the filter once those fetches finish.
 * cambiaSelectedRecord enables the buttons for the chosen row. The attachment window fills
 * creditoList and the *_txt fields, so eventoBotonConsolidado only works after that window has
 * been opened for a row.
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
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.ArrayList;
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
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/** 
* Trabsaccion que muestra los datos de la entidad Formato Pago.
*/
public class AdministrarAdjuntosFormatoPagoTR extends FiltroGeneralTR {
	
	DynamicForm dyn;
	StaticTextItem titulo_dyn;
	StaticTextItem sti;
	
	/**
	 * varibables para cargar el adjunto de salud
	 */
	CcTextItem nombreArchivo_salud;
	WinModalFileUpload archivo_salud;
	WinModal winModal_salud;
	
	/**
	 * variables para cargar el adjunto de pension
	 */
	CcTextItem nombreArchivo_pension;
	WinModalFileUpload archivo_pension;
	WinModal winModal_pension;
	
	/**
	 * variables para cargar el adjunto de fondo de solidaridad pensional
	 */
	CcTextItem nombreArchivo_fsp;
	WinModalFileUpload archivo_fsp;
	WinModal winModal_fsp;
	
	/** 
	 * variables para cargar el adjunto riesgos profesionales arl
	 */
	CcTextItem nombreArchivo_arl;
	WinModalFileUpload archivo_arl;
	WinModal winModal_arl;
	
	/** 
	 * variables para cargar el adjunto riesgos profesionales arl 2
	 */
	CcTextItem nombreArchivo_arl2;
	WinModalFileUpload archivo_arl2;
	WinModal winModal_arl2;
	
	/**
	 * variables para cargar el certificado en el formato de pago
	 */
	CcTextItem nombreArchivo_cert_salud;
	WinModalFileUpload archivo_cert_salud;
	WinModal winModal_cert_salud;

	/**
	 * variables para cargar el adjunto del pago de aportes del fondo de 
	 * solidaridad fomentos al empleo y proteccion al desempleado (AFC)
	 */
	CcTextItem nombreArchivo_afc;
	WinModalFileUpload archivo_afc;
	WinModal winModal_afc;
	
	/**
	 * variables para cargar el adjunto del pago de aportes voluntarios --si aplica--
	 */
	CcTextItem nombreArchivo_volunt;
	WinModalFileUpload archivo_volunt;
	WinModal winModal_volunt;
	
	/**
	 * variables para cargar el adjunto de valor_intereses por vivienda --si aplica--
	 */
	String nombre_vivie=null;
	CcTextItem nombreArchivo_vivienda;
	WinModalFileUpload archivo_vivienda;
	WinModal winModal_vivienda;
	
	/**
	 * variables para cargar el adjunto valor dependientes --si aplica--
	 */
	String nombre_depen=null;
	CcTextItem nombreArchivo_depen;
	WinModalFileUpload archivo_depen;
	WinModal winModal_depen;
	
	/**
	 * variables para cargar el adjunto medicina prepagada --si aplica--
	 */
	String nombre_medic=null;
	CcTextItem nombreArchivo_medicina;
	WinModalFileUpload archivo_medicina;
	WinModal winModal_medicina;
	
	/**
	 * variables para cargar el adjunto Cuenta de Cobro, informe de supervición, facturas --si aplica--
	 */
	String nombre_factu=null;
	CcTextItem nombreArchivo_factura;
	WinModalFileUpload archivo_factura;
	WinModal winModal_factura;
	
	/**
	 * variables para cargar el acta_inicio --si aplica--
	 */
	String nombre_acta_inicio=null;
	CcTextItem nombreArchivo_acta_inicio;
	WinModalFileUpload archivo_acta_inicio;
	WinModal winModal_acta_inicio;
	
	/**
	 * variables para cargar otro adjunto
	 */
	String nombre_otro_adjunto=null;
	CcTextItem nombreArchivo_otro_adjunto;
	WinModalFileUpload archivo_otro_adjunto;
	WinModal winModal_otro_adjunto;
	
	
	/**
	 * Used as the screen title and as the default value of the hidden nombre_reporte filter item,
	 * so it is sent along with the filter criteria.
	 */
	private final String titulo= "Administrar Adjuntos Formato de Pago";

	private CcTextItem nombre_reporte;
	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	CcContratista id_contratista;
	private CcContratista id_contratista_aux;
	private CcContrato id_contrato;
	
	CcSupervisor id_supervisor;

	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private CcTextItem no_radicado;
	SelectItem selection;
	private DataSource ds;

	/**
	 * Each state pairs the id string used in the filter criteria with a display name. Ids are not
	 * in declaration order, and the picklist shows states in declaration order. Only the states
	 * whose id appears in estados are loaded into the picklist data source.
	 */
	protected enum Estados { PENDIENTE("1", "Pendiente"), FIRMADO("2", "Firmado"), REVISADO("3", "Revisado"), 
		AUTORIZADO("4", "Autorizado"),
		RADICADO("5", "Radicado"), ASIGNADO("8", "Asignado"), CARGASIIF("10", "CargaSIIF"), 
		OBLIGADO("9", "Obligado"), APROBADO("6", "Aprobado"), 
		PAGADO("7", "Pagado"), RECHAZADO("0", "Rechazado");

		private String id;
		private String nombre;

		Estados(String id, String nombre) {
			this.id=id;
			this.nombre=nombre;
		}

		public String getNombre() {
			return nombre;
		}

		public String getid(){
			return id;	
		}
	}
	
	/**
	 * Ids of the states that apply to the client entity. It is replaced during setup by the short
	 * or the extended list, chosen by the entidad_cliente property.
	 */
	String[] estados= {};
	private ListGridSH adminGrid;
	ListGridRecord record;

	/**
	 * Grid of the attachment window opened last; eventoBotonConsolidado reads its loaded records,
	 * so it is null until that window has been opened once.
	 */
	ListGridSH creditoList;

	/**
	 * These values are copied from the grid row whose attachment window was opened last. Each new
	 * window overwrites them. The download handlers and eventoBotonConsolidado read them to name
	 * reports and to build the consolidated record.
	 */
	String id_formato_pago="";
	String id_numero_pago_txt="";
	String num_doc_txt="";
	String razon_social_txt="";
	String num_contrato_txt="";
	String fecha_creacion_txt="";
	String numero_rad_text="";
	String numero_pago_text="";	

	String num_doc; 
	CcTextItem null_estado_general;
	/**
	 * Holds "0" for admin users. For everyone else init sets it to a fixed profile id, and a user
	 * with that id may pick any contractor and always gets the first button enabled.
	 */
	String peril_admin_rvc="0";
	/**
	 * Profile ids treated as supervisors: those users get the supervisor filter fixed to
	 * themselves instead of a fixed contractor.
	 */
	ArrayList<String> perfil_supervisor_rvc = new ArrayList<String>();
	/**
	 * True when the user's profile is one of the comma-separated ids in the perfilAdmin
	 * application property.
	 */
	boolean tag_peril_admin=false;
    
	/**
	* Constructor de la transaccion
	*/
	public AdministrarAdjuntosFormatoPagoTR(){
		// The parent receives the payment format data source. addTransaction registers detalle as
		// a child so eventoBoton2 can invoke it. Field initializers run right after super returns,
		// so detalle already exists here.
		super(FormatoPagoContratistaDS.getInstance(), true);
		addTransaction(detalle);
		// init writes to nombre_reporte, fecha_ini and the other filter items, which are created
		// in generarFilterItems, so that method must have run before this call.
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);
	
		// parseInt throws NumberFormatException if entidad_cliente is not a number; the value 1
		// selects the extended state list.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().
				getPropiedadAplicacion("entidad_cliente").getValue());

		// Both action buttons start disabled; cambiaSelectedRecord enables them according to the
		// selected row.
		getButton1().setTitle("Cambiar Adjuntos");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/edit.png");
		
		getButton2().setTitle("Editar Formato");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/edit.png");
				
		getButton3().setVisible(false);

		getButton4().setVisible(false);

		nombre_reporte.setVisible(false);

		fecha_ini.setRequired(true);        
		fecha_fin.setRequired(true);

		// Takes the year of the initial date's current value and subtracts two. For a year value
		// of N, updateFirstDay receives N-2, which widens how far back the date picker goes.
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())).intValue()-2;
		fecha_ini.updateFirstDay(year);
			

		// Results stay hidden until the first filter run; eventoFiltrarTransaction shows them
		// again.
		hideResultadosLayout(null);
		
		//Verificacion de perfil para usuario administrador RVC.
		tag_peril_admin=false;
		// The logged-in user's document number; it is used as the num_doc filter when resolving
		// the user's own contractor or supervisor record.
		num_doc= AppPropertiesHolder.getInstance().getProperty("nitocc");

		String id_perfil= AppPropertiesHolder.getInstance().getProperty("id_perfil");

		String peril_admin = AppPropertiesHolder.getInstance().
				getPropiedadAplicacion("perfilAdmin").getValue();

		// perfilAdmin is a comma-separated list compared without trimming. For example, "3,5"
		// matches profile "5", but "3, 5" would not match it because of the leading space.
		String[] parts = peril_admin.split(",");

		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}

		//Verificacion de perfiles de supervisores autoricen pagos
        if(!tag_peril_admin) {
		peril_admin_rvc=""+87;
		perfil_supervisor_rvc.addAll(Arrays.asList(new String[] {"75","77","86","90","91","92","96"}));
		
		// The fixed profile keeps the contractor item editable, and supervisor profiles leave it
		// as it is. Every other profile is locked to its own contractor.
		if(id_perfil.equalsIgnoreCase(peril_admin_rvc)==true){
			id_contratista.setDisabled(false);
		}else {
			if (perfil_supervisor_rvc.indexOf(id_perfil)<0){
				id_contratista.setDisabled(true);
			}	
		}

		// Non-supervisors resolve their contractor by document. With no match, the raw document is
		// put in the item and a warning is shown; otherwise the first record's id_contratista is
		// used. The second fetch reloads the item with that value before filtering, so the filter
		// sees the resolved contractor.
		if (perfil_supervisor_rvc.indexOf(id_perfil)<0){
			id_contratista.addAttributeFilter("num_doc", num_doc);
			id_contratista.fetchData(new DSCallback() {
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {				
					Record[] datos= response.getData();
					if(datos.length==0){
						id_contratista.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else {
						id_contratista.setValue(datos[0].
								getAttributeAsString("id_contratista"));
					}				
					id_contratista.fetchData(new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							eventoFiltrarTransaction();
						}
					});
				}				
			});			
		}

		// Supervisors resolve their supervisor id by document. On a match they also resolve the
		// hidden contractor item, and that chain ends in its own filter run. So a found supervisor
		// triggers eventoFiltrarTransaction twice, and a missing one only once.
		if(perfil_supervisor_rvc.indexOf(id_perfil)>=0){
			id_supervisor.addAttributeFilter("num_doc", num_doc);
			id_supervisor.fetchData(new DSCallback() {
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {				
					Record[] datos= response.getData();
					if(datos.length==0){
						id_supervisor.setValue(num_doc);
						SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
					}else {
						id_supervisor.setValue(datos[0].
								getAttributeAsString("id_supervisor"));
						
						id_contratista_aux.addAttributeFilter("num_doc", num_doc);
						id_contratista_aux.fetchData(new DSCallback() {
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {				
								Record[] datos= response.getData();
								if(datos.length==0){
									id_contratista_aux.setValue(num_doc);
								}else {
									id_contratista_aux.setValue(datos[0].
											getAttributeAsString("id_contratista"));
								}
								id_contratista_aux.fetchData(new DSCallback() {
									public void execute(DSResponse response,Object rawData, DSRequest request) {
										eventoFiltrarTransaction();
									}
								});
							}
						});
					}
					id_supervisor.fetchData(new DSCallback() {
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							eventoFiltrarTransaction();
						}
					});
				}			
			});		
			// The supervisor filter is locked so a supervisor only sees formats under their own
			// id.
			id_supervisor.setDisabled(true);		
		}
	}
		//Mapa de estados
		ds = new DataSource();
		// Client-only data source with an integer key id and a text nombre; it feeds the state
		// picklist without any server call.
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(pkField, labelField);
        ds.setClientOnly(true);

		
		
		//Inicializacion filtros estados
		estados = new String []{"0","1", "2", "3","4","5","6","7"};	

		// With entidad_cliente equal to 1, states 8, 10 and 9 are added between 5 and 6; otherwise
		// only 0 through 7 apply.
		if(aplica_emp == 1) {
			estados = new String []{"0","1", "2", "3","4","5","8","10","9","6","7"};	
		}else {
			estados = new String []{"0","1", "2", "3","4","5","6","7"};	
		}

		// Arrays.toString gives "[0, 1, 2]", and removing the brackets leaves "0, 1, 2" with
		// spaces. The value is replaced by "1,0" further down.
		null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]",""));

		// Walks the enum in declaration order and keeps only ids present in estados. With the
		// short list, ASIGNADO, CARGASIIF and OBLIGADO are left out of the picklist.
		for (Estados est : Estados.values()) {	//Verifica los estado de formato de pago que si aplican a cada empresa

			if (Arrays.asList(estados).contains(est.getid())) {				
				Record rec= new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		// The hidden item and the picklist both start with Pendiente (1) and Rechazado (0), so the
		// first filter run uses those two states.
		null_estado_general.setValue("1,0");

		// Only the first two slots are set; the other eighteen stay null.
		String defecto[] = new String[20];
		defecto[0]="1";
		defecto[1]="0";

		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");	
		
    }

	@Override
	public void eventoFiltrarTransaction() {
		// Runs the parent's filter first, then shows the results area that init hid.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	/**
	 * Keeps the row in record for eventoBoton1 and eventoBoton2. Both buttons are disabled first,
	 * so each rule below only turns buttons on. A null row leaves both disabled.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record= listGridRecord;
		getButton1().disable();
		getButton2().disable();
		
		
		if(listGridRecord==null){
			getButton1().disable();
			getButton2().disable();
			return;
		}		
		// An active (estado true) and unsigned format allows both changing attachments and
		// editing.
		if(record.getAttributeAsBoolean("estado") && 
				!record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())){
			getButton1().enable();
			getButton2().enable();
		}
		
		// An inactive format with nivel_rechazo "4" allows only changing attachments. The && stops
		// early for active rows, so nivel_rechazo is only read when estado is false.
		if(!record.getAttributeAsBoolean("estado") && 
				record.getAttribute(FormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).
				equalsIgnoreCase("4")){
			getButton1().enable();
		}
		
		String id_perfil= AppPropertiesHolder.getInstance().getProperty("id_perfil");
			
		// The fixed profile from init and admin users can always change attachments, whatever the
		// row's state.
		if(id_perfil.equalsIgnoreCase(peril_admin_rvc)==true){
			getButton1().enable();
		}
				
		if(tag_peril_admin){
			getButton1().enable();
		}
	}

	/** 
	 * Crea el layout de búsqueda.
	 * @return FormItem[] con los items de filtros generales para realizar búsqueda
	 */
	protected FormItem[] generarFilterItems() {

		// Hidden item carrying the screen title as a filter value.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		//Para filtro de Fecha.

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		// Links the two date items so that the range between them is checked together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contratista_aux =new CcContratista();
		id_contratista_aux.setName("id_contratista_aux");
		id_contratista_aux.setVisible(false);	
		id_contrato = new CcContrato();
		// The contract item is filtered by the selected contractor.
		id_contrato.addItemFiltro(id_contratista);

		// Clicking the contractor item clears both contractor and contract. For the fixed profile
		// it also drops the num_doc filter added in init, so any contractor can be searched.
		id_contratista.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {			
				id_contratista.clearValue();
				id_contrato.clearValue();

				//Verifica perfil Admin
				String id_perfil= AppPropertiesHolder.getInstance().getProperty("id_perfil");			
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)==true){
					id_contratista.removeAllAttributeFilter();
				}
			}
		});

		//Para filtro de Número de Pago
		id_numero_pago = new CcNumeroPago();
		
		//Para filtro Supervisor
		id_supervisor = new CcSupervisor();
		
		//Para filtro Gestor Administrativo a cargo del Supervisor
		id_apoyo_supervisor = new CcApoyoSupervisor();
			
		//Para filtro de Número de Radicado del Formato de Pago.
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		// Only digits can be typed into the filing-number filter.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		//Para filtro de Estado_General
		null_estado_general = new CcTextItem("estado_general","null_estado_general");
		selection = new SelectItem("select_estado_general", "Estado");				
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new AdministrarAdjuntosFormatoPagoTRClosure4(this));	

		null_estado_general.setVisible(false);

		// The array order is the order in which the filter form lays out its items.
		FormItem[] array = {nombre_reporte, fecha_ini, fecha_fin, id_contratista,id_contratista_aux,id_contrato, id_supervisor, id_apoyo_supervisor,
				id_numero_pago, no_radicado, selection, 
				null_estado_general};		

		return array;
	}

	/** 
	 * Obtiene la lista de FormItem's usados como filtro de fecha
	 * @return FormItem[] con los items de filtro de fecha
	 */
	protected FormItem[] filterFechas() {
		// Only the two date items; the attachment download handler passes them to
		// mapDateToCriteria along with the filter form.
		FormItem[] array = {fecha_ini, fecha_fin};
		return array;
	}

	/**
	 * Metodo que define el servicio Jasper de la transaccion.
	 */
	protected String defineServicioJasper() {
		// null means this screen has no Jasper report of its own.
		return null;
	}

	/**
	 * Metodo que define el comportamiento del segundo boton.
	 */
	protected void eventoBoton2() {
		// Hands the selected row to the detalle child with the INICIALIZAR action, then opens it.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle);
	}
	
	/**
	 * Metodo que define el comportamiento del primer boton.
	 */
	protected void eventoBoton1() {
		
		//Carga de referencias informacion del record seleccionado
		String extention[] = {"pdf"};

		// Each of these attributes must hold a numeric string. String.valueOf turns a missing
		// value into "null", which makes parseDouble throw.
		double valor_dep = Double.parseDouble(String.valueOf(record.getAttributeAsString(
				"valor_dependientes")));
		
		double valor_afc = Double.parseDouble(String.valueOf(record.getAttributeAsString(
				"aporte_volun_afc")));
		
		double valor_vol = Double.parseDouble(String.valueOf(record.getAttributeAsString(
				"aporte_volun_pen")));					

		double valor_viv = Double.parseDouble(String.valueOf(record.getAttributeAsString(
				"valor_intereses_vivienda")));
		
		double valor_med = Double.parseDouble(String.valueOf(record.getAttributeAsString(
				"valor_medicina")));	
		
		Double.parseDouble(String.valueOf(record.getAttributeAsString(
				"aporte_arl")));	
		
		String id_numero_pago = String.valueOf(record.getAttributeAsString(
				"id_numero_pago"));
		
		String numero_pago = String.valueOf(record.getAttributeAsString(
				"numero_pago"));
        

				
		// The attachment-change window (600 by 400) gets its actions from a closure, which
		// receives the screen, the window, the payment number and id, the allowed pdf extension
		// and the parsed amounts.
		WinModal win = new WinModal();
		
		WinModalAcciones acc = new AdministrarAdjuntosFormatoPagoTRClosure5(this, win, numero_pago, extention, id_numero_pago,
				valor_afc, valor_vol, valor_viv, valor_dep, valor_med);
		
		
		win.setWinModalAcciones(acc);
		win.setWidth(600);
		win.setHeight(400);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	/**
	 * Lista con los registros del modulo.
	 * @return ListGrid.
	 */
	protected ListGridSH defineAdminGrid() {		

		// Thirteen column names in display order; the last one, adjuntos, is rendered as a view
		// icon by the record component below.
		int i=0;
		String[] listFields= new String[13];
		listFields[i++]= "num_doc";
		listFields[i++]= "razon_social";
		listFields[i++]= "num_contrato";
		listFields[i++]= "numero_radicado";
		listFields[i++]= "fecha_contrato";
		listFields[i++]= "rp";		
		listFields[i++]= "fecha_ini_pago";
		listFields[i++]= "fecha_fin_pago";
		listFields[i++]= "numero_pago";
		listFields[i++]= "valor_mensual";
		listFields[i++]= "desc_estado_general";
		listFields[i++]= "valor_a_pagar";
		listFields[i++]= "adjuntos";		
		
		
		ListGridField[] fields= FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);	
			
		adminGrid = new AdministrarAdjuntosFormatoPagoTRClosure6(this);
		adminGrid.setAdminFields(fields);
				
		// Loads up to 500 rows per page from the data source.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Pago");		
		
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf");
		
		//Aqui se define el boton del campo adjuntos de la tabla
		adminGrid.setRecordComponent(new RecordComponent() {									
			@Override
			public Canvas recordComponentConfiguration(
					String fieldName, ListGridRecord record){
			
				final Record finalRecord=record;
				if(fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())){

					ImgButton pdf= new  ImgButton(); 	
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");   
					pdf.setHeight(16);   
					pdf.setWidth(16);  
					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

						@Override
						public void onClick(
								com.smartgwt.client.widgets.events.ClickEvent event) {
							
							// Each click builds a new "Descargar Adjuntos" window; cancel and
							// accept both just destroy it.
							final WinModal win = new WinModal();  
							
							WinModalAcciones acc = new WinModalAcciones() {
								private VLayout ccLayout;

								HLayout filtroLayout, buttonLayout, gridLayout;
					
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
									
									format= new CellFormat();					
									int i=0;
									// Seven columns taken from AdjuntosFormatoPagoDS for the
									// attachment list.
									String[] listFields= new String[7];
									listFields[i++]= "id_formato_pago";
									listFields[i++]= "num_doc";
									listFields[i++]= "num_contrato";
									listFields[i++]= "numero_pago";
									listFields[i++]= "tipo";
									listFields[i++]= "valor_a_pagar";	
									listFields[i++]= "nombre_adjunto";												

									ListGridField[] fields= net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance()
											.getDefineListGridFields(listFields);	
					
									Criteria criteria= new Criteria();
														
									// Copies the clicked row into the screen's fields when the
									// window body is built. This lets the download handlers and
									// eventoBotonConsolidado use them later.
									id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
									id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
									num_doc_txt = finalRecord.getAttributeAsString("num_doc");
									razon_social_txt = finalRecord.getAttributeAsString("razon_social");
									num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
									fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
									numero_rad_text = finalRecord.getAttributeAsString("numero_radicado");
									numero_pago_text = finalRecord.getAttributeAsString("numero_pago");
									// Limits the attachment list to this contractor, this contract
									// and this payment format.
									criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
									criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
									criteria.setAttribute("id_formato_pago", id_formato_pago);										

									// Parsed once per window and used below to choose the
									// activities report template.
									Date fecha_creacion_formato_pago= DateToolSH.invertFormat(
											finalRecord.getAttribute("fecha_creacion"));
									
									// A row's download button is active only when the row has a
									// nombre_adjunto.
									creditoList = new ListGridSH(){
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											if(record.getAttribute("nombre_adjunto")!=null){
												return true;
											}else {
												return false;
											}
										};
									};

									creditoList.setVisibleColJasperButtons(true);
									creditoList.setVisibleEXCEL(false);
									creditoList.setTituloColJasper("Descargar");
																
									creditoList.setJasperConfiguration(new JasperRecordComponent() {
										@Override
										public void jasperRecordConfiguration(ImgButton button,
												ConsultaGenerica.FormatJasper format,
												Record record) {
											final Record finalRecord= record;
											button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler () {
												@SuppressWarnings("deprecation")
												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
													
													// The download URL starts from service_url plus
													// "file/list.json" and the extra parameters from
													// ServicesPropertiesHandler. Each criterion from the
													// filter form and the date items is then appended as
													// &name=value, without encoding.
													String url= AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
															+"file/list.json"+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
													Criteria cri= ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
													for(String s: cri.getAttributes() ){
														url+="&"+s+"="+cri.getAttribute(s);
													}				
																			
													// Each branch compares the row's tipo_adjunto with
													// one code. Codes 0, 3, 4 and 5 add a funcionalidad
													// and the stored file name, then open the URL in a
													// new window. Code 1 builds a report instead.
													if(finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.
															AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="0"){	
														
														url+="&funcionalidad=adjuntos&file_name="+finalRecord.
																getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
																																	
														Window.open(url, "", ""); 
													}

													if(finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.
															AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="1"){

														// Builds the report file name. For example, radicado
														// 123, payment 4, contract 55, document 999 and
														// razon social "Casa  Azul" give today's date
														// followed by
														// "_RVC123_informe_actividades_pago_4_ct_55_CC999_casa_azul".
														// A null radicado becomes empty. The single "__"
														// pass leaves "__" when there are three spaces in a
														// row.
														String fecha= DateToolSH.formatDate(new Date());
														String rad= numero_rad_text;
														if(rad==null){
															rad="";
														}
														
														String num=numero_pago_text;
														String ct= num_contrato_txt;
														String cc= num_doc_txt;
														String ter= razon_social_txt;
														ter= ter.toLowerCase();
														ter= ter.replace(" ", "_");
														ter= ter.replace("__", "_");
														
														finalRecord.setAttribute("nombre_reporte", fecha+"_RVC"+rad+"_informe_actividades_pago_"+num+"_ct_"+ct+"_CC"+cc+"_"+ter);
																												
										              	// Chooses the template from the creation date
										              	// against two fixed cutoffs. After the later cutoff
										              	// it is informe_actividades_2020_1, and after the
										              	// earlier one it is informe_actividades_2019.
										              	// Otherwise it is informe_actividades. compareTo
										              	// below zero means strictly after, so a date equal
										              	// to a cutoff gets the older template.
										              	Date date1 = DateToolSH.invertFormat("2019-04-11");
											               
											            Date date2 = DateToolSH.invertFormat("2020-01-30");
											               
											               Date dateformato = fecha_creacion_formato_pago;															                														                
																	                
											              if(date2.compareTo(dateformato) < 0){
											            	  jasperService(ConsultaGenerica.FormatJasper.PDF,"informe_actividades_2020_1", finalRecord);
											                } else {
											                	if(date1.compareTo(dateformato) < 0){
											                		jasperService(ConsultaGenerica.FormatJasper.PDF,"informe_actividades_2019", finalRecord);
											                	} else {
											                		jasperService(ConsultaGenerica.FormatJasper.PDF,"informe_actividades", finalRecord);
											                	}
											                }

													}
													
													if(finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.
															AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="3"){	
														
														url+="&funcionalidad=adj_declaracion&file_name="+finalRecord.
																getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
																																	
														Window.open(url, "", ""); 
													}
												
													if(finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.
															AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="4"){	
														
														url+="&funcionalidad=adj_actividades&file_name="+finalRecord.
																getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
																																	
														Window.open(url, "", ""); 
													}
													
													if(finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.
															AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="5"){	
														
														url+="&funcionalidad=adj_contratistas&file_name="+finalRecord.
																getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
																																	
														Window.open(url, "", ""); 
													}
												}
											});											
										}								
									});
									

									
									// Auto fetch is off, so the explicit fetchData with the
									// criteria is what loads the rows, and only for this payment
									// format.
									creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());
					
									//Para darle un tamaño
									creditoList.getListGrid().setHeight("200");
									creditoList.getListGrid().setWidth("900");
									creditoList.getListGrid().setTop("20");
									creditoList.getListGrid().setFields(fields);
									creditoList.getListGrid().setAutoFetchData(false);
									creditoList.getListGrid().setCanDrag(true);
									creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
									creditoList.getListGrid().fetchData(criteria);
									
									// Shows all rows and lets the grid grow instead of scrolling
									// inside its body.
									creditoList.getListGrid().setShowAllRecords(true);
									creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
									
									// The window stacks the consolidate button row, an 80% spacer
									// and the grid row.
									ccLayout = new VLayout();
					
									ccLayout.setAlign(VerticalAlignment.TOP);
									
									buttonLayout=new HLayout();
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
											// Consolidation reads creditoList and the fields
											// copied above, so it always works on the rows of this
											// window.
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
							win.setWinModalAcciones(acc);
							
							win.setWidth(950);
							win.setHeight(450);
							win.setEspacioTop("5%");
							win.setEspacioBottom("5%");
							win.iniciarWinModal();
							// Called after iniciarWinModal; only the close button stays visible.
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

	//EJECUCION INFORME CONSOLIDADO DOCUMENTOS ADJUNTOS
	
	void eventoBotonConsolidado(){
		
	//Creacion Variables que contienen las rutas de los archivos de los adjuntos
		
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		
		String texto = "@";
		
		ListGrid list= creditoList.getListGrid();
	
		// Only the records already loaded in the window's grid are counted; an empty grid shows a
		// message and no report is requested.
		if (list.getRecords().length > 0) {
			
			Record recordInfo= new Record();
			
			// Agrega los valores a un mapa de registros
        	recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
        	recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(),
        			id_numero_pago_txt);
        	recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
        	recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
        	recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(),num_contrato_txt);
        	
			for (ListGridRecord item : list.getRecords()) {				
				
				// Types 0, 3, 4, 5 and 6 add their file names to separate lists. Type 1 adds no
				// file; it only marks that the activities report must be included. Type 6 appears
				// here but has no single-file download above.
				if(item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==0){
					
					whereArrayAdjuntos = whereArrayAdjuntos+item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
					
				}
				
				if(item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==1){
					recordInfo.setAttribute("informe_actividades", "1");
					
					Date date1 = DateToolSH.invertFormat("2019-04-11");
	               
	                Date date2 = DateToolSH.invertFormat("2020-01-30");
	               
	                // Uses the same cutoffs as the single download, but reads the creation date
	                // from the saved text field instead of the parsed window date.
	                Date dateformato = DateToolSH.invertFormat(fecha_creacion_txt);																                														                
											                
	                if(date2.compareTo(dateformato) < 0){
				         	recordInfo.setAttribute("informe_actividades_nombre","informe_actividades_2020_1");
						} else {
							if(date1.compareTo(dateformato) < 0){
								recordInfo.setAttribute("informe_actividades_nombre", "informe_actividades_2019");
							}else {
								recordInfo.setAttribute("informe_actividades_nombre", "informe_actividades");
							}
					    }	          
				}
				
	     	if(item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==3){
	     			
	     		whereArrayAdjuntosDeclara = whereArrayAdjuntosDeclara+item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
	     			
				}
	     			
	     		if(item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==4){
	     				
	     			whereArrayAdjuntosActivid = whereArrayAdjuntosActivid+item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
	     				
					}
	     				
	     		if(item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==5){
	     					
	     			whereArrayAdjuntosContrat = whereArrayAdjuntosContrat+item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
	     					
					}
	     					
	     		if(item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==6){
	     						
	     			whereArrayAdjuntosNovedad = whereArrayAdjuntosNovedad+item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
	     				
					}
				
              }
			
			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
			
			// The report receives the format's identifiers, the activities flag and template name
			// (when a type 1 row exists), and the five name lists.
			jasperService(ConsultaGenerica.FormatJasper.PDF,"consolidado_documentos_adjuntos", recordInfo);			
			
			} else {
				SC.say("No hay registros para descargar.");
			}		
	
	}

	/**
	 * Detalle del Modulo de CC.
	 */
	EditarFormatoPagoContratistaTR detalle= new EditarFormatoPagoContratistaTR();

}
