/*
 * Client screen that lists contractor payment formats in a filtered grid and lets the user replace
 * a format's supporting attachments, open the full format editor, or download attachments one at a
 * time or as one consolidated PDF. The constructor registers the editor child. init then sets up
 * the buttons, works out from the profile properties whether the user is an administrator, and for
 * other users locks the contractor filter to the logged-in document before searching. Selecting a
 * row stores it in record, and cambiaSelectedRecord enables the action buttons from its estado,
 * firmado and nivel_rechazo values; both button handlers read that stored record. The icon in the
 * adjuntos column opens a download window whose grid, together with identifiers copied into
 * instance fields, feeds eventoBotonConsolidado.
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
import com.smartgwt.client.rpc.RPCResponse;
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
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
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
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdministrarAdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * The overridden methods below supply the filter items, date items, result grid and button actions
 * for the FiltroGeneralTR base, which is built over FormatoPagoContratistaDS.
 */
public class AdministrarAdjuntosFormatoPagoTR extends FiltroGeneralTR{

	DynamicForm dyn;
	StaticTextItem titulo_dyn;
	StaticTextItem sti;
	/**
	 * Each attachment kind uses three members: the text item holding the stored file name, the
	 * uploader bound to that item, and the modal window that shows the uploader. All three are
	 * rebuilt every time eventoBoton1 builds its window body.
	 */
	CcTextItem nombreArchivo_salud;
	private WinModalFileUpload archivo_salud;
	private WinModal winModal_salud;

	CcTextItem nombreArchivo_pension;
	private WinModalFileUpload archivo_pension;
	private WinModal winModal_pension;

	CcTextItem nombreArchivo_fsp;
	private WinModalFileUpload archivo_fsp;
	private WinModal winModal_fsp;

	CcTextItem nombreArchivo_arl;
	private WinModalFileUpload archivo_arl;
	private WinModal winModal_arl;

	CcTextItem nombreArchivo_arl2;
	private WinModalFileUpload archivo_arl2;
	private WinModal winModal_arl2;

	CcTextItem nombreArchivo_cert_salud;
	private WinModalFileUpload archivo_cert_salud;
	private WinModal winModal_cert_salud;

	CcTextItem nombreArchivo_afc;
	private WinModalFileUpload archivo_afc;
	private WinModal winModal_afc;

	CcTextItem nombreArchivo_volunt;
	private WinModalFileUpload archivo_volunt;
	private WinModal winModal_volunt;

	String nombre_vivie = null;
	CcTextItem nombreArchivo_vivienda;
	private WinModalFileUpload archivo_vivienda;
	private WinModal winModal_vivienda;

	String nombre_depen = null;
	CcTextItem nombreArchivo_depen;
	private WinModalFileUpload archivo_depen;
	private WinModal winModal_depen;

	String nombre_medic = null;
	CcTextItem nombreArchivo_medicina;
	private WinModalFileUpload archivo_medicina;
	private WinModal winModal_medicina;

	String nombre_factu = null;
	CcTextItem nombreArchivo_factura;
	private WinModalFileUpload archivo_factura;
	private WinModal winModal_factura;

	String nombre_acta_inicio = null;
	CcTextItem nombreArchivo_acta_inicio;
	private WinModalFileUpload archivo_acta_inicio;
	private WinModal winModal_acta_inicio;

	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private String titulo = "Administrar Adjuntos Formato de Pago";

	private CcTextItem nombre_reporte,
	no_radicado;

	private CcDateItem fecha_ini,
	fecha_fin;

	private CcContratista id_contratista;
	/**
	 * The contract selector is filtered by the contractor selector (see generarFilterItems), so
	 * clearing the contractor also affects which contracts can be picked.
	 */
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;	
	private CcNumeroPago id_numero_pago;
	private SelectItem selection;	
	/**
	 * Client-only data source holding the status options shown by the selection picklist; it is
	 * filled in init from Estados.
	 */
	private DataSource ds;

	/**
	 * Status ids are strings that match the comma-separated values placed in null_estado_general.
	 * RECHAZADO is declared last with id "0", so values() yields ids 1 to 7 and then 0, and that
	 * is the order in which options are added to the picklist.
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
	 * Placeholder that init replaces with all eight status ids; the picklist's changed handler
	 * falls back to this list when nothing is selected.
	 */
	private String[]  estados = new String[] {};

	private ListGridSH adminGrid;
	/**
	 * Row last passed to cambiaSelectedRecord; null until a row is chosen. Both button handlers
	 * dereference it, and cambiaSelectedRecord keeps the buttons disabled while it is null.
	 */
	private ListGridRecord record;
	/**
	 * Grid of the most recently opened download window; eventoBotonConsolidado reads its loaded
	 * records.
	 */
	ListGridSH creditoList;
	/**
	 * Identifiers copied from the row whose download window was opened last.
	 * eventoBotonConsolidado sends these, so they describe that window's row, not necessarily the
	 * row selected in the main grid.
	 */
	String id_formato_pago ="";
	String id_numero_pago_txt ="";
	String num_doc_txt ="";
	String razon_social_txt ="";
	String num_contrato_txt ="";
	String num_doc;

	/**
	 * Hidden filter item whose value is the comma-separated list of selected status ids, such as
	 * "1,0".
	 */
	private CcTextItem  	null_estado_general;
	/**
	 * Profile id that unlocks the contractor selector and button 1. It stays "0" for
	 * administrators and is set to "87" in init for everyone else.
	 */
	String peril_admin_rvc = "0";
	/**
	 * Set in init when the user's id_perfil appears in the perfilAdmin application property.
	 */
	boolean  tag_peril_admin = false;

	/**
	 * Editor child registered in the constructor and opened by button 2 with the selected record.
	 */
	EditarFormatoPagoContratistaTR detalle= new EditarFormatoPagoContratistaTR();;

	/**
	 * addTransaction runs before init, and init must follow the super call because it dereferences
	 * filter items that generarFilterItems creates.
	 */
	public AdministrarAdjuntosFormatoPagoTR() {
		super(FormatoPagoContratistaDS.getInstance(), true);

		addTransaction(detalle);
		init();
	}
	private void init() {		
		setTitulo(titulo);
		setDrag(true);

		getButton1().setTitle("Cambiar Adjuntos");
		getButton1().setWidth(180);
		// Both action buttons start disabled; only cambiaSelectedRecord enables them once a
		// suitable row is selected.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/edit.png");

		getButton2().setTitle("Editar Formato");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/edit.png");

		getButton3().setVisible(false);
		getButton4().setVisible(false);

		// The report name item stays in the filter form carrying titulo but is not shown.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		hideResultadosLayout(null);		

		tag_peril_admin = false;

		// Document number of the logged-in user, used below to find that user's contractor record.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// perfilAdmin holds a comma-separated list of administrator profile ids; the property must
		// exist, since getValue is called on the lookup result directly.
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Split on "," with no trimming and compared case-insensitively. For example, "3,5" with
		// id_perfil "5" marks an administrator, while "3, 5" would yield " 5", which does not
		// match "5".
		String[] parts = peril_admin.split(",");
		for(String parte:parts){
			if (id_perfil.equalsIgnoreCase(parte)) {		
				tag_peril_admin = true;
				break;
			};
		}

		// For non-administrators the contractor filter is pinned to the user's own contractor
		// record before searching.
		if (!tag_peril_admin) {
			peril_admin_rvc = "87";

			// Only the profile in peril_admin_rvc may change the contractor; every other
			// non-administrator gets a disabled selector.
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {		
				id_contratista.setDisabled(false);
			}else{
				id_contratista.setDisabled(true);
			}
			// Restricts the contractor options to the one whose num_doc equals the user's
			// document.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			// The fetch is asynchronous, so init carries on and the search at the end of init runs
			// before this callback sets the contractor.
			id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// With no matching contractor, the raw document number is put in as the value
					// and a warning is shown, but the search in the inner callback still runs.
					if (datos.length == 0) {
						id_contratista.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");			
					}else{						
						// If several contractors share the document, the first returned record is
						// used.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
					}	

					// Second fetch; only when it completes is the search rerun, so this later
					// search uses the contractor id just set.
					id_contratista.fetchData(new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							eventoFiltrarTransaction ();
						}});
				}});
		}

		// estados	
		ds = new DataSource();
		// "id" is the primary key and matches the picklist's value field set below; "nombre" is
		// the display field.
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);		
		// Client-only, so addData below stores the option records in the browser without a server
		// request.
		ds.setClientOnly(true);

		estados = new String [] {"0","1","2","3","4","5","6","7"};		

		// Arrays.toString gives "[0, 1, 2, 3, 4, 5, 6, 7]", and stripping the brackets leaves "0,
		// 1, 2, 3, 4, 5, 6, 7", with a space after each comma.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		// todos los estados		
		for(Estados est : Estados.values()) {
			// Each enum constant passes this check today because estados lists all eight ids;
			// removing an id from estados drops that option from the picklist.
			if(Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}

		// Replaces the all-states value set above so the first search matches the preselected
		// picklist entries, Pendiente ("1") and Rechazado ("0").
		null_estado_general.setValue("1,0");
		// Only the first two slots are filled; the other eighteen stay null.
		String[] defecto = new String [20];
		defecto[0]="1";
		defecto[1]="0";
		selection.setValues(defecto);

		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");

		// First search. For non-administrators a second search follows once the contractor fetch
		// chain completes.
		eventoFiltrarTransaction ();
	}
	@Override
	public void eventoFiltrarTransaction () {		
		super.eventoFiltrarTransaction ();
		showResultadosLayout(null);
	}
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		// Both buttons are reset first so that each new row starts disabled and only the rules
		// below enable them.
		getButton1().disable();
		getButton2().disable();  

		if (listGridRecord==null) {
			getButton1().disable();
			getButton2().disable();
			return;
		}
		
		// An active format (estado true) that is not yet signed allows both changing attachments
		// and editing the format.
		if (record.getAttributeAsBoolean("estado")
				&& !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
				)  {	
			getButton1().enable();
			getButton2().enable();	
		}
		
		// An inactive format rejected at nivel_rechazo "4" allows only changing attachments. A row
		// with estado false must carry nivel_rechazo, because equalsIgnoreCase is called on it
		// directly.
		if ( !record.getAttributeAsBoolean("estado")
				&& record.getAttribute(FormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equalsIgnoreCase("4")	
				)  {		
			getButton1().enable();
			
		}

		// Profile overrides: the peril_admin_rvc profile and administrators always get button 1.
		// For example, a non-administrator with another profile on a row with estado false and
		// nivel_rechazo "2" ends with both buttons disabled.
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {			
			getButton1().enable();
		}
		if(tag_peril_admin){
			getButton1().enable();
		}
	}
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte  =   new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		// Links the two date items through DateToolSH.validarRangoFechas; both are made required
		// in init.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);		
		id_contratista =  new CcContratista();		
		id_contrato    =  new CcContrato();
		id_contrato.addItemFiltro(id_contratista);
		// Clicking the contractor selector clears both contractor and contract. For the
		// peril_admin_rvc profile it also removes the num_doc filter added in init, so any
		// contractor can then be picked.
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {				
				id_contratista.clearValue();
				id_contrato.clearValue();

				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {	
					id_contratista.removeAllAttributeFilter();
				}
			}
		});
		id_numero_pago =  new CcNumeroPago();
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();

		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		// Only digits can be typed into the radicado filter.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);

		// Hidden carrier for the status filter; the picklist itself is not where the ids are read
		// from, this item's value is.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		// Copies the picklist selection into the hidden status item on each change.
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());

				// En caso de que no seleccione ninguna opción, se activan todas
				if(null_estado_general.getValueAsString()== ""){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
		null_estado_general.setVisible(false);

		FormItem[] array = {
				nombre_reporte,							
				fecha_ini,
				fecha_fin,
				id_contratista,
				id_contrato,
				id_supervisor,
				id_apoyo_supervisor,
				id_numero_pago,
				no_radicado,
				selection,
				null_estado_general
		};
		return array;	
	}
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = {
				fecha_ini,
				fecha_fin
		};
		return array;
	}
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	@Override
	protected void eventoBoton2() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle);
	}
	@Override
	protected void eventoBoton1() {
		//preparamos los adjuntos para que se vean
		String[] extention = new String[1];
		// PDF-only is applied only to uploaders that call setValidExtensions below; the salud,
		// pension, fsp and depen uploaders do not.
		extention[0] = "pdf";
		// Each amount must be present on the record: a missing attribute makes String.valueOf
		// return "null", which parseDouble rejects with NumberFormatException before the window
		// opens.
		final double valor_dep  =Double.parseDouble(String.valueOf(record.getAttributeAsString("valor_dependientes")));
		double valor_afc  =Double.parseDouble(String.valueOf(record.getAttributeAsString("aporte_volun_afc")));
		double valor_vol  =Double.parseDouble(String.valueOf(record.getAttributeAsString("aporte_volun_pen")));
		double valor_viv  =Double.parseDouble(String.valueOf(record.getAttributeAsString("valor_intereses_vivienda")));
		double valor_med  =Double.parseDouble(String.valueOf(record.getAttributeAsString("valor_medicina")));
		double valor_arl_arp  =Double.parseDouble(String.valueOf(record.getAttributeAsString("aporte_arl")));

		// Inside this method the local id_numero_pago hides the CcNumeroPago field of the same
		// name.
		final String id_numero_pago  =String.valueOf(record.getAttributeAsString("id_numero_pago"));
		final String numero_pago  =String.valueOf(record.getAttributeAsString("numero_pago"));

		WinModal win = new WinModal();			
		WinModalAcciones acc = new WinModalAcciones() {
			DynamicForm dyn;
			// Collects the file names to send; it is filled only in eventoAceptar.
			Criteria criteria = new Criteria();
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
				// Nothing is sent unless every required attachment item holds a value.
				if(dyn.validate()){					

					win.getWindow().destroy();

					// A single space is the placeholder for "no attachment", so any item still
					// holding " " is left out of the request. For example, with valor_afc at 0,
					// adjunto_afc stays " " and is not sent.
					if (!nombreArchivo_acta_inicio.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString(), nombreArchivo_acta_inicio.getValueAsString());
					}

					if (!nombreArchivo_salud.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_salud.toString(), nombreArchivo_salud.getValueAsString());
					}

					if (!nombreArchivo_pension.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_pension.toString(), nombreArchivo_pension.getValueAsString());	
					}

					if (!nombreArchivo_fsp.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_fsp.toString(), nombreArchivo_fsp.getValueAsString());	
					}

					if (!nombreArchivo_arl.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_arl.toString(), nombreArchivo_arl.getValueAsString());	
					}

					if (!nombreArchivo_arl2.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional.toString(), nombreArchivo_arl2.getValueAsString());	
					}

					if (!nombreArchivo_afc.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_afc.toString(), nombreArchivo_afc.getValueAsString());	
					}

					if (!nombreArchivo_volunt.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString(), nombreArchivo_volunt.getValueAsString());	
					}

					if (!nombreArchivo_vivienda.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString(), nombreArchivo_vivienda.getValueAsString());	
					}

					if (!nombreArchivo_depen.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_depen.toString(), nombreArchivo_depen.getValueAsString());	
					}

					if (!nombreArchivo_factura.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_factura.toString(), nombreArchivo_factura.getValueAsString());	
					}

					if (!nombreArchivo_medicina.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString(), nombreArchivo_medicina.getValueAsString());	
					}

					if (!nombreArchivo_cert_salud.getValueAsString().equals(" ")) {
						criteria.setAttribute(FormatoPagoContratistaDS.Fields.adjunto_cert_salud.toString(), nombreArchivo_cert_salud.getValueAsString());	
					}
					// The format id is always added so the request targets the selected format.
					criteria.setAttribute("id_formato_pago", record.getAttributeAsString("id_formato_pago"));

					// The data source fetch carries the new file names. A failed status shows the
					// error and leaves the grid as it is, while success reruns the search to show
					// the updated row.
					AdministrarAdjuntosFormatoPagoDS.getInstance().fetchData(criteria, new DSCallback() {						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							if (response.getStatus() != RPCResponse.STATUS_SUCCESS) {
								WinModalError.mostrarMensaje(response, rawData, request);
								return;
							}
							eventoFiltrarTransaction();
						}
					});					
				}
			}

			@Override
			public String defineTituloWinModal() {
				return "Adjunto de Soportes de Pago";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				// item codigoTimeLog
				String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());

				// File prefix shared by all uploads. For example, num_doc 123, num_contrato 45 and
				// numero_pago 2 give "Doc-123_45_Pago-2_", to which each uploader adds its own
				// kind and the time code.
				String nombre_adj  = "Doc-"+record.getAttributeAsString("num_doc")+
						"_"+record.getAttributeAsString("num_contrato")+
						"_Pago-"+numero_pago+"_";				

				nombreArchivo_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_salud.toString(),"Aporte obligatorio a salud");
				nombreArchivo_salud.setColSpan(4);
				// The uploader is bound to the text item; at accept time that item's value is what
				// is sent as the attachment name.
				archivo_salud = new WinModalFileUpload("adjuntos",nombreArchivo_salud,nombre_adj+"Salud_"+codigoTimeLog+"_");

				winModal_salud = new WinModal();	
				winModal_salud.setHeight(250);
				// Single-file upload for each attachment kind.
				archivo_salud.setMultiCarga(false);
				winModal_salud.setWinModalAcciones(archivo_salud);

				// The item's icon opens the modal window hosting its uploader.
				nombreArchivo_salud.setIcons(new FormItemIcon ());
				nombreArchivo_salud.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_salud.iniciarWinModal();
					}});
				// An empty character class matches no character, so nothing can be typed and the
				// name can only arrive through the uploader.
				nombreArchivo_salud.setKeyPressFilter ("[]");

				nombreArchivo_pension = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_pension.toString(),"Aporte obligatorio a pensión");
				nombreArchivo_pension.setColSpan(4);
				archivo_pension = new WinModalFileUpload("adjuntos",nombreArchivo_pension,nombre_adj+"Pension_"+codigoTimeLog+"_");

				winModal_pension = new WinModal();	
				winModal_pension.setHeight(250);
				archivo_pension.setMultiCarga(false);
				winModal_pension.setWinModalAcciones(archivo_pension);

				nombreArchivo_pension.setIcons(new FormItemIcon ());
				nombreArchivo_pension.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_pension.iniciarWinModal();
					}});
				nombreArchivo_pension.setKeyPressFilter ("[]");

				nombreArchivo_fsp = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_fsp.toString(),"Aporte obligatorio a FSP");
				nombreArchivo_fsp.setColSpan(4);
				archivo_fsp = new WinModalFileUpload("adjuntos",nombreArchivo_fsp,nombre_adj+"FSP_"+codigoTimeLog+"_");

				winModal_fsp = new WinModal();	
				winModal_fsp.setHeight(250);
				archivo_fsp.setMultiCarga(false);
				winModal_fsp.setWinModalAcciones(archivo_fsp);

				nombreArchivo_fsp.setIcons(new FormItemIcon ());
				nombreArchivo_fsp.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_fsp.iniciarWinModal();
					}});
				nombreArchivo_fsp.setKeyPressFilter ("[]");

				nombreArchivo_arl = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_arl.toString(),"Planilla PILA o Radicación pago SS");
				nombreArchivo_arl.setColSpan(4);
				archivo_arl = new WinModalFileUpload("adjuntos",nombreArchivo_arl,nombre_adj+"Planilla_PILA_"+codigoTimeLog+"_");

				winModal_arl = new WinModal();	
				winModal_arl.setHeight(250);
				archivo_arl.setMultiCarga(false);
				winModal_arl.setWinModalAcciones(archivo_arl);

				nombreArchivo_arl.setIcons(new FormItemIcon ());
				nombreArchivo_arl.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_arl.iniciarWinModal();
					}});
				archivo_arl.setBloquedar_text(false);
				archivo_arl.setValidExtensions(extention);

				// Clicking the name clears it and calls habilitarNuevaCarga on the uploader so a
				// different file can be loaded.
				nombreArchivo_arl.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_arl.clearValue();
						archivo_arl.habilitarNuevaCarga();

					}
				});

				nombreArchivo_arl.setKeyPressFilter ("[]");

				nombreArchivo_arl2 = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional.toString(),"Planilla opcional");
				nombreArchivo_arl2.setColSpan(4);
				archivo_arl2 = new WinModalFileUpload("adjuntos",nombreArchivo_arl2,nombre_adj+"Planilla_2_"+codigoTimeLog+"_");

				winModal_arl2 = new WinModal();	
				winModal_arl2.setHeight(250);
				archivo_arl2.setMultiCarga(false);
				winModal_arl2.setWinModalAcciones(archivo_arl2);

				nombreArchivo_arl2.setIcons(new FormItemIcon ());
				nombreArchivo_arl2.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_arl2.iniciarWinModal();
					}});
				archivo_arl2.setBloquedar_text(false);
				archivo_arl2.setValidExtensions(extention);

				nombreArchivo_arl2.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_arl2.clearValue();
						archivo_arl2.habilitarNuevaCarga();

					}
				});

				nombreArchivo_arl2.setKeyPressFilter ("[]");	
				// The second planilla is never required and starts as " ", so it is sent only if a
				// file is uploaded.
				nombreArchivo_arl2.setTooltip("Es posible cargar una segunda planilla PILA o radicación pago SS");

				nombreArchivo_cert_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_cert_salud.toString(),"Certificación de Salud en el trabajo");
				nombreArchivo_cert_salud.setColSpan(4);
				archivo_cert_salud = new WinModalFileUpload("adjuntos",nombreArchivo_cert_salud,nombre_adj+"cert_salud"+codigoTimeLog+"_");

				winModal_cert_salud = new WinModal();	
				winModal_cert_salud.setHeight(250);
				archivo_cert_salud.setMultiCarga(false);
				winModal_cert_salud.setWinModalAcciones(archivo_cert_salud);

				nombreArchivo_cert_salud.setIcons(new FormItemIcon ());
				nombreArchivo_cert_salud.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_cert_salud.iniciarWinModal();
					}});
				archivo_cert_salud.setBloquedar_text(false);
				archivo_cert_salud.setValidExtensions(extention);

				nombreArchivo_cert_salud.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_cert_salud.clearValue();
						archivo_cert_salud.habilitarNuevaCarga();
					}
				});

				nombreArchivo_cert_salud.setKeyPressFilter ("[]");

				nombreArchivo_afc = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_afc.toString(),"Aporte a cuentas AFC");
				nombreArchivo_afc.setColSpan(4);
				archivo_afc = new WinModalFileUpload("adjuntos",nombreArchivo_afc,nombre_adj+"AFC_"+codigoTimeLog+"_");

				winModal_afc = new WinModal();	
				winModal_afc.setHeight(250);
				archivo_afc.setMultiCarga(false);
				winModal_afc.setWinModalAcciones(archivo_afc);

				nombreArchivo_afc.setIcons(new FormItemIcon ());
				nombreArchivo_afc.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_afc.iniciarWinModal();
					}});
				archivo_afc.setBloquedar_text(false);
				archivo_afc.setValidExtensions(extention);

				nombreArchivo_afc.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_afc.clearValue();
						archivo_afc.habilitarNuevaCarga();
					}
				});

				nombreArchivo_afc.setKeyPressFilter ("[]");




				nombreArchivo_volunt = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString(),"Aporte Voluntarios");
				nombreArchivo_volunt.setColSpan(4);
				archivo_volunt = new WinModalFileUpload("adjuntos",nombreArchivo_volunt,nombre_adj+"Volunt_"+codigoTimeLog+"_");

				winModal_volunt = new WinModal();	
				winModal_volunt.setHeight(250);
				archivo_volunt.setMultiCarga(false);
				winModal_volunt.setWinModalAcciones(archivo_volunt);

				nombreArchivo_volunt.setIcons(new FormItemIcon ());
				nombreArchivo_volunt.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_volunt.iniciarWinModal();
					}});
				archivo_volunt.setBloquedar_text(false);
				archivo_volunt.setValidExtensions(extention);

				nombreArchivo_volunt.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_volunt.clearValue();
						archivo_volunt.habilitarNuevaCarga();
					}
				});

				nombreArchivo_volunt.setKeyPressFilter ("[]");

				nombreArchivo_vivienda = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString(),"Prestamo Vivienda");
				nombreArchivo_vivienda.setColSpan(4);
				archivo_vivienda = new WinModalFileUpload("adjuntos",nombreArchivo_vivienda,nombre_adj+"Vivien_"+codigoTimeLog+"_");

				winModal_vivienda = new WinModal();	
				winModal_vivienda.setHeight(250);
				archivo_vivienda.setMultiCarga(false);
				winModal_vivienda.setWinModalAcciones(archivo_vivienda);

				nombreArchivo_vivienda.setIcons(new FormItemIcon ());
				nombreArchivo_vivienda.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_vivienda.iniciarWinModal();
					}});
				archivo_vivienda.setBloquedar_text(false);
				archivo_vivienda.setValidExtensions(extention);

				nombreArchivo_vivienda.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_vivienda.clearValue();
						archivo_vivienda.habilitarNuevaCarga();
					}
				});
				nombreArchivo_vivienda.setKeyPressFilter ("[]");

				nombreArchivo_depen = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_depen.toString(),"Dependientes");
				nombreArchivo_depen.setColSpan(4);
				archivo_depen = new WinModalFileUpload("adjuntos",nombreArchivo_depen,nombre_adj+"Depend_"+codigoTimeLog+"_");

				winModal_depen = new WinModal();	
				winModal_depen.setHeight(250);
				archivo_depen.setMultiCarga(false);
				winModal_depen.setWinModalAcciones(archivo_depen);

				nombreArchivo_depen.setIcons(new FormItemIcon ());
				nombreArchivo_depen.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_depen.iniciarWinModal();
					}});
				nombreArchivo_depen.setKeyPressFilter ("[]");

				nombreArchivo_factura = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_factura.toString(),"Factura");
				nombreArchivo_factura.setColSpan(4);
				archivo_factura = new WinModalFileUpload("adjuntos",nombreArchivo_factura,nombre_adj+"Factura_"+codigoTimeLog+"_");

				winModal_factura = new WinModal();	
				winModal_factura.setHeight(250);
				archivo_factura.setMultiCarga(false);
				winModal_factura.setWinModalAcciones(archivo_factura);

				nombreArchivo_factura.setIcons(new FormItemIcon ());
				nombreArchivo_factura.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_factura.iniciarWinModal();
					}});
				archivo_factura.setBloquedar_text(false);
				archivo_factura.setValidExtensions(extention);

				nombreArchivo_factura.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_factura.clearValue();
						archivo_factura.habilitarNuevaCarga();
					}
				});
				nombreArchivo_factura.setKeyPressFilter ("[]");

				nombreArchivo_medicina = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString(),"Salud (prepagada)");
				nombreArchivo_medicina.setColSpan(4);
				archivo_medicina = new WinModalFileUpload("adjuntos",nombreArchivo_medicina,nombre_adj+"Prepag_"+codigoTimeLog+"_");

				winModal_medicina = new WinModal();	
				winModal_medicina.setHeight(250);
				archivo_medicina.setMultiCarga(false);
				winModal_medicina.setWinModalAcciones(archivo_medicina);

				nombreArchivo_medicina.setIcons(new FormItemIcon ());
				nombreArchivo_medicina.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_medicina.iniciarWinModal();
					}});
				archivo_medicina.setBloquedar_text(false);
				archivo_medicina.setValidExtensions(extention);

				nombreArchivo_medicina.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_medicina.clearValue();
						archivo_medicina.habilitarNuevaCarga();
					}
				});

				nombreArchivo_medicina.setKeyPressFilter ("[]");

				nombreArchivo_acta_inicio = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString(),"Acta de Inicio");
				nombreArchivo_acta_inicio.setColSpan(4);
				archivo_acta_inicio = new WinModalFileUpload("adjuntos",nombreArchivo_acta_inicio,nombre_adj+"Acta_Inicio_"+codigoTimeLog+"_");

				winModal_acta_inicio = new WinModal();	
				winModal_acta_inicio.setHeight(250);
				archivo_acta_inicio.setMultiCarga(false);
				winModal_acta_inicio.setWinModalAcciones(archivo_acta_inicio);

				nombreArchivo_acta_inicio.setIcons(new FormItemIcon ());
				nombreArchivo_acta_inicio.addIconClickHandler (new IconClickHandler () {
					public void onIconClick (IconClickEvent event) {
						winModal_acta_inicio.iniciarWinModal();
					}});
				archivo_acta_inicio.setBloquedar_text(false);
				archivo_acta_inicio.setValidExtensions(extention);

				nombreArchivo_acta_inicio.addClickHandler(new ClickHandler() {	
					@Override
					public void onClick(ClickEvent event) {
						nombreArchivo_acta_inicio.clearValue();
						archivo_acta_inicio.habilitarNuevaCarga();
					}
				});

				nombreArchivo_acta_inicio.setKeyPressFilter ("[]");

				titulo_dyn  = new StaticTextItem();
				titulo_dyn.setShowTitle(false);
				titulo_dyn.setColSpan(4);
				titulo_dyn.setName("titulo");
				titulo_dyn.setValue("Adjuntos de soporte");				

				// Untitled four-column static item used as a spacer between groups of items in the
				// form below.
				sti  = new StaticTextItem();
				sti.setShowTitle(false);
				sti.setColSpan(4);
				sti.setName("sti");
				

				// The branch that makes the invoice required and prefills the stored name is taken
				// only when tipo_regimen compares equal to "COMUN"; otherwise the invoice is
				// hidden and holds the " " placeholder.
				if (record.getAttributeAsString(ContratoDS.Fields.tipo_regimen.toString())=="COMUN") {
					nombreArchivo_factura.setRequired(true);
					nombreArchivo_factura.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_factura.toString()));
					nombreArchivo_factura.setVisible(true);
				}else{
					nombreArchivo_factura.setRequired(false);
					nombreArchivo_factura.setDefaultValue(" ");
					nombreArchivo_factura.setVisible(false);
				}
				// The start certificate is required only when the record's id_numero_pago is "1";
				// for any other value it is hidden with the placeholder.
				if (id_numero_pago.equalsIgnoreCase("1")) {
					nombreArchivo_acta_inicio.setRequired(true);
					nombreArchivo_acta_inicio.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString()));
					nombreArchivo_acta_inicio.setVisible(true);
				}else{
					nombreArchivo_acta_inicio.setRequired(false);
					nombreArchivo_acta_inicio.setDefaultValue(" ");
					nombreArchivo_acta_inicio.setVisible(false);
				}

				// Health, pension and FSP items are always hidden with the placeholder, so the
				// accept step never sends them from this window.
				nombreArchivo_salud.setRequired(false);
				nombreArchivo_salud.setDefaultValue(" ");
				nombreArchivo_salud.setVisible(false);

				nombreArchivo_pension.setRequired(false);
				nombreArchivo_pension.setDefaultValue(" ");
				nombreArchivo_pension.setVisible(false);

				nombreArchivo_fsp.setRequired(false);
				nombreArchivo_fsp.setDefaultValue(" ");
				nombreArchivo_fsp.setVisible(false);

				// The PILA planilla is always required and starts with the name already stored on
				// the record.
				nombreArchivo_arl.setRequired(true);
				nombreArchivo_arl.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_arl.toString()));
				nombreArchivo_arl2.setDefaultValue(" ");
				
				// The workplace health certificate is required but starts with the " " placeholder
				// rather than a stored name.
				nombreArchivo_cert_salud.setRequired(true);
				nombreArchivo_cert_salud.setDefaultValue(" ");

				// Each optional contribution follows the same rule: a positive amount makes its
				// attachment required and prefills the stored name. For example, valor_afc 150000
				// makes AFC required, while 0 leaves it optional with " ".
				if (valor_afc>0){
					nombreArchivo_afc.setRequired(true);
					nombreArchivo_afc.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_afc.toString()));
				}else{
					nombreArchivo_afc.setRequired(false);
					nombreArchivo_afc.setDefaultValue(" ");
				}
				if (valor_vol>0){
					nombreArchivo_volunt.setRequired(true);
					nombreArchivo_volunt.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString()));
				}else{
					nombreArchivo_volunt.setRequired(false);
					nombreArchivo_volunt.setDefaultValue(" ");
				}
				if (valor_viv>0){
					nombreArchivo_vivienda.setRequired(true);
					nombreArchivo_vivienda.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString()));
				}else{
					nombreArchivo_vivienda.setRequired(false);
					nombreArchivo_vivienda.setDefaultValue(" ");
				}
				// The dependants item is disabled in both branches. When valor_dep is positive, a
				// non-null nombre_depen replaces the stored name as the default.
				if (valor_dep>0){					
					nombreArchivo_depen.setRequired(true);
					nombreArchivo_depen.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_depen.toString()));
					nombreArchivo_depen.setDisabled(true);
					if (nombre_depen!=null){
						nombreArchivo_depen.setDefaultValue(nombre_depen);
					}
				}else{
					nombreArchivo_depen.setRequired(false);
					nombreArchivo_depen.setDefaultValue(" ");
					nombreArchivo_depen.setDisabled(true);
				}

				// With a positive prepaid-health amount, a non-null nombre_medic is set as the
				// current value on top of the stored default.
				if (valor_med>0){					
					nombreArchivo_medicina.setRequired(true);
					nombreArchivo_medicina.setDefaultValue(record.getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString()));
					if (nombre_medic!=null){
						nombreArchivo_medicina.setValue(nombre_medic);
					}
				}else{
					nombreArchivo_medicina.setRequired(false);
					nombreArchivo_medicina.setDefaultValue(" ");
				}


				// Four columns with each item spanning four, so every item takes a full row.
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setWrapItemTitles(false);
				dyn.setAlign(Alignment.CENTER);
				dyn.setFields(
						nombreArchivo_acta_inicio,
						nombreArchivo_salud,				
						nombreArchivo_pension,											
						nombreArchivo_fsp,
						nombreArchivo_arl,
						nombreArchivo_arl2,
						sti,
						nombreArchivo_afc,
						nombreArchivo_volunt,
						nombreArchivo_vivienda,
						nombreArchivo_factura,
						nombreArchivo_medicina,
						nombreArchivo_depen,
						sti,
						nombreArchivo_cert_salud,
						sti
						);
				return dyn;
			}				
		};
		win.setWinModalAcciones(acc);
		win.setWidth(600);
		win.setHeight(400);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	@Override
	protected ListGridSH defineAdminGrid() {
		int i = 0;
		// Sized exactly for thirteen columns; adding a column needs a larger array, or the last
		// assignment throws ArrayIndexOutOfBoundsException.
		String[] listFields = new String[13];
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
		listFields[i++] = "adjuntos";

		ListGridField[] fields = FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);

		adminGrid = new AdministrarAdjuntosFormatoPagoTRClosure5(this);
		adminGrid.setAdminFields(fields);
		// Rows are requested in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Pago");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf");
		// Only the adjuntos column gets a widget (a view icon); every other column returns null
		// and gets none.
		adminGrid.setRecordComponent(new RecordComponent() {			
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {	
				// Kept so the click handler below can read the row it was built for.
				final Record finalRecord = record;
				if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())) {

					ImgButton pdf = new ImgButton();   	    			
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						// Opens a window listing the row's attachments, with a per-file download
						// and a consolidated PDF button.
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

									// definir campos del grid
									int i = 0;
									// Seven columns taken from AdjuntosFormatoPagoDS.
									String[] listFields = new String[7];
									listFields[i++] = "id_formato_pago";
									listFields[i++] = "num_doc";
									listFields[i++] = "num_contrato";
									listFields[i++] = "numero_pago";
									listFields[i++] = "tipo";
									listFields[i++] = "valor_a_pagar";
									listFields[i++] = "nombre_adjunto";

									ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);

									// definir filtros		
									Criteria criteria = new Criteria();
									// Copied into the outer fields so eventoBotonConsolidado can
									// build its report after this method returns; opening another
									// row's window overwrites them.
									id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
									id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
									num_doc_txt = finalRecord.getAttributeAsString("num_doc");
									razon_social_txt = finalRecord.getAttributeAsString("razon_social");
									num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");

									// Attachments are selected by contractor, contract and format
									// id of the clicked row.
									criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
									criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
									criteria.setAttribute("id_formato_pago", id_formato_pago);

									// creación del Grid 
									creditoList = new ListGridSH(){
										@Override
										public boolean validarEstadoPDF(ListGridRecord record){
											if (record.getAttribute("nombre_adjunto") != null) {
												return true;
											}	
											return false;
										}
									};
									creditoList.setVisibleColJasperButtons(true);
									creditoList.setVisibleEXCEL(false);
									creditoList.setTituloColJasper("Descargar");
									creditoList.setJasperConfiguration(new JasperRecordComponent () {
										@Override
										public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

											final Record finalRecord = record;
											button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){									
												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event){
													// The URL is the service_url property,
													// "file/list.json" and the extra parameters from
													// ServicesPropertiesHandler; every criterion mapped
													// from the filter form and date items is then
													// appended as "&name=value", with no encoding step
													// here.
													String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
													Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());

													for (String s : cri.getAttributes()){
														url = url+"&"+s+"="+cri.getAttribute(s);
													}

													// tipo_adjunto picks the source: "0" opens adjuntos,
													// "3" adj_declaracion, "4" adj_actividades and "5"
													// adj_contratistas, each with the stored file name.
													// "1" runs the informe_actividades Jasper report
													// instead, and any other type does nothing on click.
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
														url = url+"&funcionalidad=adjuntos&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());	
														Window.open(url, "",""); 
													}

													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
														jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
													}

													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
														url = url+"&funcionalidad=adj_declaracion&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());	
														Window.open(url, "",""); 											
													}

													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
														url = url+"&funcionalidad=adj_actividades&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());	
														Window.open(url, "",""); 	
													}
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
														url = url+"&funcionalidad=adj_contratistas&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());	
														Window.open(url, "",""); 	
													}
												}});
										}});
									creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
									creditoList.getListGrid().setHeight("200");
									creditoList.getListGrid().setWidth("900");
									creditoList.getListGrid().setTop("20");
									creditoList.getListGrid().setFields(fields);							
									// Automatic fetching is off; the explicit fetchData with the
									// row's criteria below loads the grid.
									creditoList.getListGrid().setAutoFetchData(false);

									creditoList.getListGrid().setCanDrag(true);
									// Dragging rows out of this grid copies them rather than
									// moving them.
									creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);

									creditoList.getListGrid().fetchData(criteria);

									creditoList.getListGrid().setShowAllRecords(true);	
									creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

									ccLayout = new VLayout(); 
									ccLayout.setAlign(VerticalAlignment.TOP);
									buttonLayout = new HLayout();
									buttonLayout.setAutoHeight();
									gridLayout = new HLayout();
									// Spacer between the consolidated button and the grid.
									VLayout espacio = new VLayout();
									espacio.setHeight("80%");	

									consolidado = new IButton();
									consolidado.setTitle("Consolidado Documentos Adjuntos");
									consolidado.setWidth(250);
									consolidado.setIcon("./buttons/pdf.png");
									consolidado.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
										@Override
										public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
											eventoBotonConsolidado ();
										}});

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
							// The standard buttons are hidden and only the close button is shown,
							// after the window has been started.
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
	 * Builds one PDF combining all attachments loaded in the last download grid, sending file
	 * names grouped by attachment type to the consolidado_documentos_adjuntos Jasper report.
	 */
	private void eventoBotonConsolidado (){

		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String texto = "@";

		ListGrid list = creditoList.getListGrid();
		// Uses only records already loaded in the grid; while the fetch has not returned, or when
		// there are none, the message below is shown instead.
		if (list.getRecords().length >0){

			// Header values come from the fields copied when the download window was opened, not
			// from the main grid selection.
			Record recordInfo = new Record();
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);

			for (ListGridRecord item : list.getRecords()) {

				// Here tipo_adjunto is read as an int: types 0, 3, 4, 5 and 6 each feed their own
				// list, and any other type, such as 2, is left out.
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==0) {
					whereArrayAdjuntos =whereArrayAdjuntos+item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}
				
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==1) {
					// Informe de actividades has no file name; a single flag "1" tells the report
					// to include it.
					recordInfo.setAttribute("informe_actividades", "1");
				}				
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==3) {
					whereArrayAdjuntosDeclara =whereArrayAdjuntosDeclara+item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==4) {
					whereArrayAdjuntosActivid =whereArrayAdjuntosActivid+item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}	
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==5) {
					whereArrayAdjuntosContrat =whereArrayAdjuntosContrat+item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}	
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==6) {
					whereArrayAdjuntosNovedad =whereArrayAdjuntosNovedad+item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}				

			}	
			// Types with no files send an empty string.
			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
			
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);
		}else{
			SC.say("No hay registros para descargar.");	
		}	
	}

}
