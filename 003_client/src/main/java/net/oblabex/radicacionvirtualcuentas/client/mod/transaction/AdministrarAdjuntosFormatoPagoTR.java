/*
 * Provides a search screen over contractor payment formats where the user filters by dates,
 * contractor, contract, supervisor, payment number, filing number and state, then acts on the
 * selected row. init reads the logged-in profile and may pre-fill and lock the contractor or
 * supervisor filter before starting a search automatically. Selecting a grid row enables the two
 * action buttons through cambiaSelectedRecord. Button 1 opens an attachment-change modal and
 * button 2 hands the row to the detalle child. The adjuntos column opens a modal listing the
 * format's attachments, with per-row downloads and a consolidated PDF built by
 * eventoBotonConsolidado from fields that modal stores on this instance.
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
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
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
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class AdministrarAdjuntosFormatoPagoTR extends FiltroGeneralTR{
	DynamicForm dyn;
	StaticTextItem titulo_dyn;
	StaticTextItem sti;
	CcTextItem nombreArchivo_salud;
	WinModalFileUpload archivo_salud;
	WinModal winModal_salud;
	
	CcTextItem nombreArchivo_pension;
	WinModalFileUpload archivo_pension;
	WinModal winModal_pension;
	
	CcTextItem nombreArchivo_fsp;
	WinModalFileUpload archivo_fsp;
	WinModal winModal_fsp;
	
	CcTextItem nombreArchivo_arl;
	WinModalFileUpload archivo_arl;
	WinModal winModal_arl;

	CcTextItem nombreArchivo_arl2;
	WinModalFileUpload archivo_arl2;
	WinModal winModal_arl2;
	
	CcTextItem nombreArchivo_cert_salud;
	WinModalFileUpload archivo_cert_salud;
	WinModal winModal_cert_salud;
	
	CcTextItem nombreArchivo_afc;
	WinModalFileUpload archivo_afc;
	WinModal winModal_afc;
	
	CcTextItem nombreArchivo_volunt;
	WinModalFileUpload archivo_volunt;
	WinModal winModal_volunt;
	
	// ADJUNTOS SOPORTES PREKB
	String nombre_vivie = null;
	CcTextItem nombreArchivo_vivienda;
	WinModalFileUpload archivo_vivienda;
	WinModal winModal_vivienda;
	
	// otros adjuntos
	String nombre_depen = null;
	CcTextItem nombreArchivo_depen;
	WinModalFileUpload archivo_depen;
	WinModal winModal_depen;
	
	String nombre_medic = null;
	CcTextItem nombreArchivo_medicina;
	WinModalFileUpload archivo_medicina;
	WinModal winModal_medicina;
	
	String nombre_factu = null;
	CcTextItem nombreArchivo_factura;
	WinModalFileUpload archivo_factura;
	WinModal winModal_factura;
	
	// Acta de Inicio
	String nombre_acta_inicio = null;
	CcTextItem nombreArchivo_acta_inicio;
	WinModalFileUpload archivo_acta_inicio;
	WinModal winModal_acta_inicio;
	
	
	
	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private String titulo = "Administrar Adjuntos Formato de Pago";
	private CcTextItem nombre_reporte; 
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private CcTextItem no_radicado;
	private SelectItem selection;
	/**
	 * Client-only option source for the state picker, filled in init from the Estados constants.
	 */
	private DataSource ds;
	
	/**
	 * Enumerador correspondiente a estados
	 */
    protected static enum Estados {
        PENDIENTE("1","Pendiente"), FIRMADO("2","Firmado"), REVISADO("3", "Revisado"), 
        AUTORIZADO("4", "Autorizado"), RADICADO("5", "Radicado"), APROBADO("6", "Aprobado"), 
        PAGADO("7", "Pagado"), RECHAZADO("0", "Rechazado");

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
     * Holds every state code once init runs. The picker's change handler falls back to this list
     * when the user clears all selections.
     */
    private String[] estados = new String [0];
	private ListGridSH adminGrid;
	/**
	 * The row most recently selected in the results grid, or null. eventoBoton1 and eventoBoton2
	 * read it, and they are only reachable while cambiaSelectedRecord has left a button enabled.
	 */
	ListGridRecord record;
	/**
	 * Attachment grid of the most recently opened "Descargar Adjuntos" modal.
	 * eventoBotonConsolidado reads its loaded records, so it must be built before that method
	 * runs.
	 */
	ListGridSH creditoList;
	/**
	 * These text fields are written when an attachment modal builds its body. The consolidated
	 * report reads them later, so opening another modal overwrites them.
	 */
	String id_formato_pago = "";
	String id_numero_pago_txt = "";
	String num_doc_txt = "";
	String razon_social_txt = "";
	String num_contrato_txt = "";
	String fecha_creacion_txt = "";
	/**
	 * Document number of the logged-in user, read from the "nitocc" property and used to look up
	 * the matching contractor or supervisor.
	 */
	String num_doc;
	/**
	 * Hidden filter item whose comma-separated state codes are what the search sends. The visible
	 * selection item only feeds it.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Keeps "0" for profiles listed in perfilAdmin. Other profiles set it to "87" in init, and
	 * that value is then compared with id_perfil to grant free contractor choice and button 1.
	 */
	String peril_admin_rvc = "0";
	/**
	 * Profile ids treated as supervisors. It is filled only for non-admin profiles, so it stays
	 * empty for admins.
	 */
	ArrayList<String> perfil_supervisor_rvc=new ArrayList<String>();	
	boolean tag_peril_admin=false;

	
	/**
	 * Child transaction opened by eventoBoton2. The constructor registers it before init runs.
	 */
	EditarFormatoPagoContratistaTR detalle = new EditarFormatoPagoContratistaTR();


	/**
	 * init dereferences filter items such as nombre_reporte, fecha_ini and selection, so those
	 * items must already exist from generarFilterItems when init is called here.
	 */
	public AdministrarAdjuntosFormatoPagoTR() {		
		super(FormatoPagoContratistaDS.getInstance(),true);
		addTransaction(detalle);
		init();
	}
	
	private void init(){
		setTitulo(titulo);
		setDrag(true);

		// Both action buttons start disabled. Only cambiaSelectedRecord enables them once a row is
		// selected.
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
		int year = 2017;
		fecha_ini.updateFirstDay(year);
		// Results stay hidden until the first search. eventoFiltrarTransaction shows them again.
		hideResultadosLayout(null);

		tag_peril_admin=false;
		num_doc =AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil =AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// perfilAdmin is a comma-separated list of profile ids matched case-insensitively against
		// id_perfil. For example, with "3,12" and id_perfil "12", the loop sets tag_peril_admin to
		// true and stops. Admin profiles skip the whole block below, so they get no pre-filled
		// filter and no automatic search.
		String peril_admin =AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String parte : parts) {
			if (id_perfil.equalsIgnoreCase(parte)) {
				tag_peril_admin=true;
				break;
			}
		}
		if (tag_peril_admin==false) {
			peril_admin_rvc = "87";
			perfil_supervisor_rvc.addAll(Arrays.asList("75","77", "86", "90", "91", "92", "96"));
			// Profile 87 may choose any contractor. Supervisor profiles keep the contractor item
			// as it is. Every other profile has it disabled, which locks it to the value filled in
			// below.
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			}else {
				if (perfil_supervisor_rvc.indexOf(id_perfil)<0) {
					id_contratista.setDisabled(true);
				}
			}
			// For non-supervisor profiles the contractor is looked up by the user's document. When
			// nothing is found, the raw document is put in the item and a warning is shown. The
			// second fetch happens only after the value is set, and the search starts in its
			// callback, so the automatic filter always runs with the contractor already chosen.
			if (perfil_supervisor_rvc.indexOf(id_perfil)<0) {				
				id_contratista.addAttributeFilter("num_doc", num_doc);
				id_contratista.fetchData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record datos[] = response.getData();
						if (datos.length == 0) {
							id_contratista.setValue(num_doc);
		                    SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
						} else {			
							id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						}
						id_contratista.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								//Buscar automaticamente
								eventoFiltrarTransaction();
							}
						});					
					}
				});						
			}
			// Supervisor profiles follow the same lookup, fallback and automatic search, but on
			// the supervisor item, which is then disabled so the user cannot search under another
			// supervisor.
			if (perfil_supervisor_rvc.indexOf(id_perfil)>=0) {		
				id_supervisor.addAttributeFilter("num_doc", num_doc);
				id_supervisor.fetchData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record datos[] = response.getData();
						if (datos.length == 0) {
							id_supervisor.setValue(num_doc);
		                    SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
						} else {			
							id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						}
						id_supervisor.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								//Buscar automaticamente
								eventoFiltrarTransaction();
							}
						});					
					}
				});		
			  id_supervisor.setDisabled(true);
			}
		}
		
		// The integer primary key "id" and the text field "nombre" match the valueField and
		// displayField set on the picker at the end of init.
		ds = new DataSource(); 
		DataSourceIntegerField pkField = new DataSourceIntegerField("id"); 
		pkField.setPrimaryKey(true); 
		DataSourceTextField labelField = new DataSourceTextField("nombre"); 
		ds.setFields(new DataSourceField[]{pkField, labelField});   
		ds.setClientOnly(true);				
					

		this.estados = new String[]{"0","1", "2", "3", "4", "5","6","7"};
		null_estado_general.setValue(Arrays.toString(this.estados).replace("[", "").replace("]", ""));
		
		// All eight codes are in estados, so every constant becomes an option, added in enum
		// declaration order.
		for(Estados est: Estados.values()){
				if (Arrays.asList(this.estados).contains(est.getid())) {
					Record rec = new Record();  
					rec.setAttribute("id", est.getid());  
					rec.setAttribute("nombre", est.getNombre());  
					ds.addData(rec); 
				}
        }
		
		// Keeps the hidden filter in step with the preselected picker values below, so the first
		// search covers Pendiente and Rechazado only.
		null_estado_general.setValue("1,0");
        
        // Only the first two slots are filled, with the PENDIENTE and RECHAZADO codes, and these
        // become the picker's initial selection.
        String[] defecto = new String[20];
        defecto[0]="1"; //PENDIENTE
        defecto[1]="0"; //RECHAZADO
        selection.setValues(defecto);
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
		selection.setDisplayField("nombre");
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		 
		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
	        return;
	    }
		// An active format that is not yet signed allows changing attachments and editing the
		// format.
		if ((record.getAttributeAsBoolean("estado") == true)  && (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())!=true)) {
		   getButton1().enable();
		   getButton2().enable();
		}
		// An inactive format whose rejection level is "4" only allows changing attachments.
		if (record.getAttributeAsBoolean("estado")!=true  && record.getAttribute(FormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equalsIgnoreCase("4") ) {
			getButton1().enable();
		}

		// Profile 87 and admin profiles can always change attachments. For example, an admin
		// selecting a signed active record gets button 1 enabled while button 2 stays disabled.
		// For admins peril_admin_rvc is still "0", so the first check compares against that value.
		String id_perfil =AppPropertiesHolder.getInstance().getProperty("id_perfil");
		if (id_perfil.equalsIgnoreCase(peril_admin_rvc) ) {
			getButton1().enable();
		}
		if (tag_peril_admin==true  ) {
			getButton1().enable();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini	= new CcDateItem("fecha_ini","Fecha Inicial Pago", true, true);
		fecha_fin	= new CcDateItem("fecha_fin","Fecha Final Pago", false, true);

		// Links the two date items so the inherited range validation applies between them.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// Makes the contract list depend on the chosen contractor.
		id_contrato.addItemFiltro(id_contratista);
		
		// Clicking the contractor clears both contractor and contract so a stale contract cannot
		// remain. For profile 87 it also drops the num_doc filter so every contractor can be
		// listed again.
		id_contratista.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
				String id_perfil =AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
				
			}
		});
		
		id_numero_pago = new CcNumeroPago();
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado"); 
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
	    no_radicado.setTextAlign(Alignment.RIGHT);
	    no_radicado.setOnClickClear(true);
	    
	    // The name "estado_general" is what the search uses, while "select_estado_general" only
	    // drives this item through the change handler.
	    null_estado_general = new CcTextItem("estado_general", "null_estado_general");
	    selection = new SelectItem("select_estado_general","Estado");
	    selection.setMultiple(true);
	    selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
	    selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picker's current selection as a string into the hidden item. When the
				// picker is emptied, the item falls back to all codes, "0, 1, 2, 3, 4, 5, 6, 7",
				// instead of sending an empty state filter.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// Sin seleccion se filtra por todos los estados
				if ("".equals(null_estado_general.getValueAsString())) {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
	    	
		});
	    null_estado_general.setVisible(false);
	    
		
		FormItem[] items = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor, id_numero_pago, no_radicado, selection, null_estado_general};

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] items = { fecha_ini, fecha_fin };
		return items;
	}

	@Override
	protected String defineServicioJasper() {
		// Returns no report service for the main grid; reports are requested by name through
		// jasperService in the attachment modal.
		return null;
	}

	@Override
	protected void eventoBoton2() {
		// Passes the selected row and the INICIALIZAR action to the child before opening it, so
		// detalle starts from that format.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle);
	}

	@Override
	protected void eventoBoton1() {
		String [] extention = {"pdf"};
		// The amounts come as strings. A missing attribute turns into the text "null" through
		// String.valueOf, and parseDouble then throws NumberFormatException before the modal
		// opens.
		double valor_dep = Double.parseDouble(String.valueOf(record.getAttributeAsString("valor_dependientes")));
		double valor_afc = Double.parseDouble(String.valueOf(record.getAttributeAsString("aporte_volun_afc")));
		double valor_vol = Double.parseDouble(String.valueOf(record.getAttributeAsString("aporte_volun_pen")));
		double valor_viv = Double.parseDouble(String.valueOf(record.getAttributeAsString("valor_intereses_vivienda")));
		double valor_med = Double.parseDouble(String.valueOf(record.getAttributeAsString("valor_medicina")));
		double valor_arl = Double.parseDouble(String.valueOf(record.getAttributeAsString("aporte_arl")));
		String id_numero_pago = String.valueOf(record.getAttributeAsString("id_numero_pago"));
		String numero_pago = String.valueOf(record.getAttributeAsString("numero_pago"));
		
		WinModal win = new WinModal();
		// The modal's body and its accept and cancel behaviour live in the closure class. Only pdf
		// is passed as the allowed extension.
		WinModalAcciones acc = new AdministrarAdjuntosFormatoPagoTRClosure5(this, win, numero_pago, extention, id_numero_pago, valor_afc, valor_vol, valor_viv, valor_dep, valor_med);
		win.setWinModalAcciones(acc);
		win.setWidth(600);
        win.setHeight(400);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
		
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// i advances once per column up to 13, the array size, so adding a column means enlarging
		// the array.
		int i=0;
		String listFields[] = new String[13];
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
		adminGrid = new AdministrarAdjuntosFormatoPagoTRClosure6(this);
		adminGrid.setAdminFields(fields);
		// Grid pages are requested 500 rows at a time.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Pago");
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf");

		// Builds a cell component only for the adjuntos column, an eye icon. Every other column
		// returns null and shows its plain value.
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record) {
				final Record finalRecord = record;

				//Descargar adjunto
				if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())) {
					ImgButton pdf = new ImgButton();
	                pdf.setShowDown(false);
	                pdf.setShowRollOver(false);
	                pdf.setLayoutAlign(Alignment.CENTER);
	                pdf.setSrc("./icon/view.png");
	                pdf.setHeight(16);
	                pdf.setWidth(16);

	                pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
	                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
	                    	//window - Archivo 
	                		WinModal win = new WinModal();
	                		// Modal listing the attachments of the clicked format. Cancel and
	                		// accept both destroy its window.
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
	                				int i = 0;
	                				String listFields[] = new String[7];
	                				listFields[i++] = "id_formato_pago";
	                				listFields[i++] = "num_doc";
	                				listFields[i++] = "num_contrato";
	                				listFields[i++] = "numero_pago";
	                				listFields[i++] = "tipo";
	                				listFields[i++] = "valor_a_pagar";
	                				listFields[i++] = "nombre_adjunto";

	                				ListGridField[] fields = net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
	                				Criteria criteria = new Criteria();
	                				// Stores the clicked format's identifiers on the outer
	                				// instance because the consolidated-PDF button reads them
	                				// later through eventoBotonConsolidado.
	                				id_formato_pago=finalRecord.getAttributeAsString("id_formato_pago");
	                				id_numero_pago_txt=finalRecord.getAttributeAsString("id_numero_pago");
	                				num_doc_txt= finalRecord.getAttributeAsString("num_doc");
	                				razon_social_txt= finalRecord.getAttributeAsString("razon_social");
	                				num_contrato_txt= finalRecord.getAttributeAsString("num_contrato");
	                				fecha_creacion_txt= finalRecord.getAttributeAsString("fecha_creacion");
	                				// The attachment query is limited to this row's contractor,
	                				// contract and payment format.
	                				criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
	                				criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
	                				criteria.setAttribute("id_formato_pago", id_formato_pago);
	                				// The creation date is parsed once here so each download click
	                				// can choose an activity-report template without parsing it
	                				// again.
	                				Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));	                				
	                					                				
	                				creditoList = new ListGridSH() { 
		                				
				                        @Override
				                        public boolean validarEstadoPDF(ListGridRecord record) {
				                            if (record.getAttribute("nombre_adjunto")!= null) {
				                                return true;
				                            }
				                            return false;
				                        }
				                    };

				                    creditoList.setVisibleColJasperButtons(true);
				                    creditoList.setVisibleEXCEL(false);
				                    creditoList.setTituloColJasper("Descargar");

				                    creditoList.setJasperConfiguration(new JasperRecordComponent() {
				                        public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				                        	final Record finalRecord = record;
				                            button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
				                                public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
				                                	// The URL starts from the service_url property plus
				                                	// "file/list.json" and extra service parameters,
				                                	// then gets one "&name=value" pair per attribute
				                                	// mapped from the filter dates.
				                                	String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				                    			    Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
				                    			    for (String s : cri.getAttributes()) {
				                    			        url = url + "&" + s + "=" + cri.getAttribute(s);
				                    			    }
				        							// Types 0, 3, 4 and 5 open the stored file in a new
				        							// window, using funcionalidad adjuntos,
				        							// adj_declaracion, adj_actividades and
				        							// adj_contratistas in that order.
				        							if ("0".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
				        								url = url +"&funcionalidad=adjuntos"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) ;
				        								Window.open(url,"", "");
				        								
				        							} 				
				        							// Type 1 has no file and is generated by Jasper
				        							// instead. The checks are strict, so a creation date
				        							// after the later cutoff uses
				        							// informe_actividades_2020_1, one after the earlier
				        							// cutoff up to the later one uses
				        							// informe_actividades_2019, and one on or before the
				        							// earlier cutoff uses informe_actividades.
				        							if ("1".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
				        								Date date1=DateToolSH.invertFormat("2019-04-11"); 
				        								Date date2=DateToolSH.invertFormat("2020-01-30");
				        								Date dateformato = fecha_creacion_formato_pago;
				        								if ((date2.compareTo(dateformato))<0) {
				        									//Nuevo informe de actividades a partir del 30 de enero 2020
				        									jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
				        								}else if ((date1.compareTo(dateformato))<0){
				        									//Nuevo informe de actividades a partir del 11 de abril 2019
				        									jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
				        								}else {
				        									//Informe de actividades anterior al 11 de abril 2019
				        									jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
				        								}
				        							}
				        							if ("3".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
				        								url = url +"&funcionalidad=adj_declaracion"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) ;
				        								Window.open(url,"", "");
				        							}
				        							if ("4".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
				        								url = url +"&funcionalidad=adj_actividades"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) ;
				        								Window.open(url,"", "");
				        							}
				        							if ("5".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
				        								url = url +"&funcionalidad=adj_contratistas"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) ;
				        								Window.open(url,"", "");
				        							}				        							
				                                }
				                            });
				                        }

				                    });

				                    creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
				                    creditoList.getListGrid().setHeight("200");
				                    creditoList.getListGrid().setWidth("900");
				                    creditoList.getListGrid().setTop("20");
				                    creditoList.getListGrid().setFields(fields);
				                    // Automatic fetch is off, so the only load is the explicit
				                    // fetch with the format criteria below.
				                    creditoList.getListGrid().setAutoFetchData(false);
				                    creditoList.getListGrid().setCanDrag(true);
				                    // Dragging rows out of this grid copies them instead of moving
				                    // them.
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
				                    VLayout espacio = new VLayout();
				                    espacio.setHeight("80%");

				                    consolidado= new IButton();
				                    consolidado.setTitle("Consolidado Documentos Adjuntos");
				                    consolidado.setWidth(250);
				                    consolidado.setIcon("./buttons/pdf.png");

				                    consolidado.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
				                        public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
					                    	// Reads whatever creditoList has loaded at the moment
					                    	// of the click.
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
	                		// Called after iniciarWinModal, this leaves only a close button on the
	                		// download modal.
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
	 * Builds one request record for the "consolidado_documentos_adjuntos" report from the rows
	 * currently loaded in the latest attachment grid and the identifiers the modal stored. When no
	 * rows are loaded, it shows a message and sends nothing.
	 */
	private void eventoBotonConsolidado() {
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = ""; 
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String texto = "@";
		ListGrid list = this.creditoList.getListGrid();
		if (list.getRecords().length > 0) {
			Record recordInfo = new Record();
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), this.id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);
			for (ListGridRecord item : list.getRecords()) {
				if (item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==0) {
					whereArrayAdjuntos = whereArrayAdjuntos +item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				}
				// A type 1 row adds no file name. It sets the informe_actividades flag and picks
				// the template name from the stored creation date, using the same cutoffs and
				// strict comparisons as the single download.
				if (item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==1) {
					recordInfo.setAttribute("informe_actividades", "1");
					Date date1=DateToolSH.invertFormat("2019-04-11"); 
					Date date2 =DateToolSH.invertFormat(fecha_creacion_txt);
					Date date3=DateToolSH.invertFormat("2020-01-30");
					if ((date3.compareTo(date2))<0) {
						//Nuevo informe de actividades a partir del 30 de enero 2020
						recordInfo.setAttribute("informe_actividades_nombre", "informe_actividades_2020_1");
					}else if ((date1.compareTo(date2))<0) {
						//Nuevo informe de actividades a partir del 11 de abril 2019
						recordInfo.setAttribute("informe_actividades_nombre", "informe_actividades_2019");
					}else {
						//Informe de actividades anterior al 11 de abril 2019
						recordInfo.setAttribute("informe_actividades_nombre", "informe_actividades");
					}
				}
				if (item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==3) {
					whereArrayAdjuntosDeclara = whereArrayAdjuntosDeclara +item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				} 
				if (item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==4) {
					whereArrayAdjuntosActivid = whereArrayAdjuntosActivid +item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				} 
				if (item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==5) {
					whereArrayAdjuntosContrat = whereArrayAdjuntosContrat +item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				} 
				// Type 6 names are gathered only for this report, because the single-download
				// handler has no branch for that type.
				if (item.getAttributeAsInt(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==6) {
					whereArrayAdjuntosNovedad = whereArrayAdjuntosNovedad +item.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
				} 				
			}
			recordInfo.setAttribute("whereArrayAdjuntos",whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara",whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid",whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat",whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad",whereArrayAdjuntosNovedad);
			// Lists that match no rows are still sent as empty strings.
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);	
		}else {
			SC.say("No hay registros para descargar.");
		} 

	}

}
