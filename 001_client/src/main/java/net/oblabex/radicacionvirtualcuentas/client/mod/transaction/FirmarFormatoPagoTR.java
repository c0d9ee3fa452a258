/*
 * Client screen that lists contractor payment formats and moves the selected one through signing,
 * review, authorization, filing or rejection, according to tipo_trans (1, 2 or 3). init depends on
 * the filter items that generarFilterItems creates. It resolves the logged-in user's own record
 * from the "nitocc" property through chained fetches, and the last of those fetches calls
 * eventoFiltrarTransaction to load the grid. cambiaSelectedRecord enables buttons from the
 * selected row's boolean flags, and each action sends an updateData to FormatoPagoContratistaDS
 * tagged with tipo_boton and tipo_trans, then refilters. Each row's attachment button opens a
 * modal over AdjuntosFormatoPagoDS and copies that row's header values into shared instance
 * fields, which the per-attachment download and eventoBotonConsolidado read later.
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
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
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
import net.oblabex.client.util.tools.AlertMessagePanel;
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
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * FirmarFormatoPago|Contratistas; RVC
 */

public class FirmarFormatoPagoTR extends FiltroGeneralTR{

	/**
	 * Grid of the attachments modal opened most recently; eventoBotonConsolidado reads its loaded
	 * records, so it always reflects the last window opened, not the selected main-grid row.
	 */
	ListGridSH creditoList;
	/**
	 * This field and the string fields below it are overwritten each time an attachments modal is
	 * built from a row; the type 1 report name and eventoBotonConsolidado read them.
	 */
	String id_formato_pago = "";
	String id_numero_pago_txt = "";
	String num_doc_txt = "";
	String razon_social_txt = "";
	String num_contrato_txt = "";
	String fecha_creacion_txt = "";
	String numero_rad_text = "";
	String numero_pago_text = "";

	/**
	 * Child transaction registered in init; eventoBoton7 invokes it with the currently stored
	 * record.
	 */
	DetalleModificaProyectoTR detalleModificaTR;

	/**
	 * Multi-select picklist of states; init fills its option data source and default values.
	 */
	private SelectItem selection;
	/**
	 * Client-only source of id/nombre pairs built in init from Estados; only ids present in
	 * estados for the current tipo_trans are added.
	 */
	private DataSource ds;

	/**
	 * Maps each state id string to its display name; init adds records by iterating values(), so
	 * options are inserted in this declaration order, not in the order of the estados array.
	 */
	protected enum Estados{
		PENDIENTE("1","Pendiente"),FIRMADO("2","Firmado"), REVISADO("3","Revisado"), AUTORIZADO("4","Autorizado"), 
		RADICADO("5","Radicado"), ASIGNADO("8","Asignado"),
		CARGASIIF ("10","CargaSIIF"),OBLIGADO("9","Obligado"), APROBADO("6","Aprobado"), PAGADO("7","Pagado"),
		RECHAZADO("0","Rechazado");
		
		private String id;
		private String nombre;
		
		Estados(String id, String name){
			this.id=id;
			this.nombre=name;						
		}
		
		public String getNombre(){
			return nombre;
		}
		
		public String getid(){
			return id;
		}			
	}
	
	/**
	 * Ids allowed for the current tipo_trans; its comma-joined form refills null_estado_general
	 * whenever the selection is emptied, so the state filter is never sent blank.
	 */
	private String[] estados=new String[]{};
    /**
     * Values 1, 2 and 3 select the title, visible buttons, state list and user lookup; any other
     * value keeps the default title and skips every switch in init.
     */
    int tipo_trans = 1;                          
    private String titulo = "Firmar Formato Pago por ...";  // Titulo segun el tipo de transaccion
    private String titulo1 = "Firmar y/o Radicar Formato Pago por Contatistas";
    private String titulo2 = "Firmar Revisión Pago por Apoyo Supervisor";
    private String titulo3 = "Firmar Aprobación Pago por Supervisor";
    
    private CcTextItem nombre_reporte;			// Carga el nombre que va a tener el reporte
	
	private CcDateItem fecha_ini;				// Carga la fecha inicial del reporte
	private CcDateItem fecha_fin;				// Carga la fecha final del reporte
	CcContratista id_contratista;				// Carga el identificador del contratista
	private CcContratista id_contratista_aux;	// Auxiliar para la consulta del contratista por documento
	private CcContrato id_contrato;				// Carga el identificador del contrato
	CcSupervisor id_supervisor;					// Carga el identificador del supervisor
	private CcApoyoSupervisor id_apoyo_supervisor;	// Carga el identificador del apoyo del supervisor
	private CcNumeroPago id_numero_pago;		// Carga el identificador del los numeros de pago
	private ListGridSH adminGrid;				// Carga el identificador del grid
	private ListGridRecord record;				// Carga el identificador del registro
	/**
	 * Set in init when id_perfil matches an entry of the "perfilAdmin" list; admins skip the
	 * own-record lookups and may pick the actor in the review and authorize modals.
	 */
	boolean tag_peril_admin;					// Bandera para la identificacion del perfil en uso
	String num_doc;								// Numero del documento
	
	private CcTextItem null_apoyo_supervisor;	// Carga los apoyos a los supervisores null
	
	/**
	 * Hidden filter item named "estado_general" that carries the chosen state ids as
	 * comma-separated text.
	 */
	private CcTextItem null_estado_general;
	/**
	 * Stays "0" unless the non-admin tipo 1 branch sets it to "87"; the contractor click handler
	 * compares the profile against it.
	 */
	String peril_admin_rvc = "0";				// Carga el identificador del perfil administrador
	/**
	 * Filter on filing number; created in generarFilterItems with a digits-only key filter.
	 */
	private CcTextItem no_radicado;
	
	
	/**
	 * Extra download button; cambiaSelectedRecord enables it only when the row's estado attribute
	 * reads as the text "true".
	 */
	private IButton Button6;
	/**
	 * Dependencies button; shown only when the entity property equals 1, and enabled per row by
	 * cambiaSelectedRecord.
	 */
	private IButton button7;
	
	/**
	 * Hands the FormatoPagoContratistaDS singleton to the superclass, then runs init, which
	 * dereferences items built by generarFilterItems.
	 */
	public FirmarFormatoPagoTR ( int tipo_trans){
		super(FormatoPagoContratistaDS.getInstance(), true);
		this.tipo_trans = tipo_trans;
		init();
	}
	
    /**
     * Configures title, buttons, user-scoped defaults and the state picklist for tipo_trans; the
     * initial grid load happens asynchronously at the end of the lookup chain, not when this
     * method returns.
     */
    private void init() {
	
		// Registered first so that eventoBoton7 can always invoke it, whatever tipo_trans is.
		detalleModificaTR = new DetalleModificaProyectoTR();
		addTransaction(detalleModificaTR);
	
		switch (tipo_trans) {
		case 1:
			titulo = titulo1;
			break;
		case 2:
			titulo = titulo2;
			// The hidden item is part of the filter array, so for tipo 2 every filter request
			// carries null_apoyo_supervisor with the text NOT NULL.
			null_apoyo_supervisor.setValue("NOT NULL");
			break;
		case 3:
			titulo = titulo3;
			break;
		}
    	
		setTitulo(titulo);						// Carga el identificador del titulo del reporte
		setDrag(true);							// Procesos de arrastre del campo (True)
	
		// All superclass buttons start disabled; cambiaSelectedRecord enables them row by row from
		// the record's flags.
		getButton1().setTitle("Firmar");	
		getButton1().setWidth(100);				// Ancho en pixeles
		getButton1().setDisabled(true);			// Se deshabilitan los botones hasta que se de un clic
		getButton1().setIcon("./icon/start.png");
	
		getButton2().setTitle("Revisar");	
		getButton2().setWidth(100);	
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/run.png");
	
		getButton3().setTitle("Autorizar");	
		getButton3().setWidth(110);	
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/run.png");
	
		getButton4().setTitle("Radicar");	
		getButton4().setWidth(100);	
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
	
		getButton5().setTitle("Rechazar");	
		getButton5().setWidth(110);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/run.png");
		
		
		// Built here rather than through the superclass getters and appended to the filter button
		// layout; its click handler is FirmarFormatoPagoTRClosure bound to this screen.
		Button6 = new IButton();
		Button6.setTitle("Descargar Otro Si");	
		Button6.setWidth(160);	
		Button6.setIcon("./icon/download.png");			// Icono de descarga en el boton
		Button6.setDisabled(true);
		Button6.setVisible(true);

		Button6.addClickHandler(new FirmarFormatoPagoTRClosure(this));
		getFilterButtonLayout().addMember(Button6);		
		
		
		button7 = new IButton();
		button7.setTitle("Dependencias");
		button7.setWidth(130);
		button7.setIcon("./icon/add.png");
		button7.setDisabled(true);
		//Visualiza el boton si la entidad aplica dependencias u órganos (aplica_emp = 1)
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// aplica_emp comes from Integer.parseInt on the "entidad_cliente" property, so a
		// non-numeric value throws before this point; the button ends up visible only when the
		// value is 1, and the same value later widens the state list.
		button7.setVisible(true);
		if(aplica_emp != 1){
			button7.setVisible(false);
		}
		else{button7.setVisible(true);}
		button7.addClickHandler(new FirmarFormatoPagoTRClosure2(this));
		getFilterButtonLayout().addMember(button7);
	
		// carga la invisibilidad al nombre del reporte
		nombre_reporte.setVisible(false);
		// Both dates are required, so the filter form does not validate until a range is present.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
	
		// The start date defaults to the first day of the current year; the end date keeps
		// whatever default CcDateItem gives it.
		fecha_ini.updateYearFirstDay();							// Actualiza la fecha inicial al primer dia del año
		null_apoyo_supervisor.setVisible(false);
	
		// The results area stays hidden until eventoFiltrarTransaction shows it after the first
		// filter.
		hideResultadosLayout(null);								// Oculta la capa y el grid
	
		// Admin detection splits "perfilAdmin" on commas and compares each token
		// case-insensitively without trimming; for example "1,5" matches profile "5", but "1, 5"
		// yields the token " 5" and does not.
		tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
	
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin = true;
				break;
			}
		}
	
	
	
		// For non-admins each tipo resolves the user's own contractor, support or supervisor id
		// from num_doc before filtering, so the first grid load is already scoped to that user.
		if(!tag_peril_admin)		// Perfil no administrador
		{
		
			switch (tipo_trans) {
			case 1:
								
				// Only profile "87" keeps the contractor item editable; every other non-admin
				// profile sees it disabled.
				peril_admin_rvc = "87";
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
					id_contratista.setDisabled(false);

				} else {		// Perfil ver solo las cuentas.
					id_contratista.setDisabled(true); // True => Deshabilitado false => Activado
				}
			
				// First checks whether the document belongs to an active supervisor (estado "1");
				// if it does, the user is treated as supervisor and their contractor record is
				// resolved into the hidden aux item, otherwise the visible contractor item is
				// locked to their document.
				Criteria cri = new Criteria();
				cri.addCriteria("estado","1");
				cri.addCriteria("num_doc",num_doc);
			
				SupervisorDS.getInstance().fetchData(cri, new DSCallback(){
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						// Supervisor found: the contractor filter is cleared and enabled so the
						// supervisor can browse, and only the first matching record is used.
						if(datos.length>0){
							id_contratista.clearValue();							// Limpia contratista
							id_contratista.setDisabled(false);
							id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));	// Carga el supervisor
						
							if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
								id_supervisor.setDisabled(false);
							} else {															// Habilita el supervisor true => deshabilitado, false => habilitado 
								id_supervisor.setDisabled(true);
							}
					
							// The hidden aux item gets the matching contractor id, or the raw
							// num_doc when none matches; a second fetch follows, and the filter
							// runs in both cases.
							id_contratista_aux.addAttributeFilter("num_doc", num_doc);
							id_contratista_aux.fetchData(new DSCallback(){
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									Record[] datos = response.getData();
									if(datos.length==0){
										id_contratista_aux.setValue(num_doc);
									}else{
										id_contratista_aux.setValue(datos[0].getAttributeAsString("id_contratista"));
									}
									id_contratista_aux.fetchData(new DSCallback(){
										public void execute(DSResponse response, Object rawData, DSRequest request) {
										eventoFiltrarTransaction();
										}
								});
							}
        	});

		} else{
		
				// Not a supervisor: when no contractor matches, the raw document is used as the
				// value and a warning is shown, but the filter still runs, typically returning
				// that user's rows or none.
				id_contratista.addAttributeFilter("num_doc", num_doc);
				id_contratista.fetchData(new DSCallback(){
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						if(datos.length==0){
							id_contratista.setValue(num_doc);
							SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
						}else{
							id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						}
						id_contratista.fetchData(new DSCallback(){
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoFiltrarTransaction();
							}
						});
					}
        		});
		
			}
			}
		});	
			break;
		
            // Support reviewers are locked to their own support record; as in tipo 1, a missing
            // record falls back to num_doc with a warning, and the filter still runs.
            case 2:
            	id_apoyo_supervisor.setDisabled(true);	
				id_apoyo_supervisor.addAttributeFilter("num_doc", num_doc);
				id_apoyo_supervisor.fetchData(new DSCallback(){
					
					public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					if(datos.length==0){
						id_apoyo_supervisor.setValue(num_doc);
						SC.warn("El apoyo del supervisor no se encontro con el documento, favor verificar parametrización.");
					} else {
						id_apoyo_supervisor.setValue(datos[0].getAttributeAsString("id_apoyo_supervisor"));									
					} 
					
					id_apoyo_supervisor.fetchData(new DSCallback(){
						public void execute(DSResponse response, Object rawData, DSRequest request) {
						eventoFiltrarTransaction();
							}
					});	
				}
	    	});            	
            	break;
            	
            // Supervisors are locked to their own record; unlike the other tipos, the filter only
            // runs automatically when a supervisor is found, and otherwise the warning is shown
            // and the grid stays hidden.
            case 3:
            	id_supervisor.setDisabled(true);
				id_supervisor.addAttributeFilter("num_doc", num_doc);
				id_supervisor.fetchData(new DSCallback(){
					public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					if(datos.length==0){
						id_supervisor.setValue(num_doc);
						SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
					} else {
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						id_supervisor.fetchData(new DSCallback(){
							public void execute(DSResponse response, Object rawData, DSRequest request) {
							eventoFiltrarTransaction();
							}
						});
					}
        	
				}
		    });	
				break;
          }
		}
	
		// Manejo de botones
        switch (tipo_trans) {
        // Visible actions per role: tipo 1 gets Firmar, Radicar and Rechazar; tipo 2 gets Revisar
        // and Rechazar; tipo 3 gets Autorizar and Rechazar.
        case 1:
        	getButton1().setVisible(true);
        	getButton2().setVisible(false);
        	getButton3().setVisible(false);
        	getButton4().setVisible(true);
        	getButton5().setVisible(true);
            break;
        case 2:
        	getButton1().setVisible(false);
        	getButton2().setVisible(true);
        	getButton3().setVisible(false);
        	getButton4().setVisible(false);
        	getButton5().setVisible(true);
            break;
        case 3:
        	getButton1().setVisible(false);
        	getButton2().setVisible(false);
        	getButton3().setVisible(true);
        	getButton4().setVisible(false);
        	getButton5().setVisible(true);
            break;
        }
  
        //  Agregar datos estado a partir de la enumeracion Estados
        ds = new DataSource();
        // "id" is the primary key, so each state id can appear only once in the client-only
        // source.
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(pkField, labelField);
        ds.setClientOnly(true);
        	switch (tipo_trans) {
        		case 1:
					// Contractors also see Pendiente ("1"); tipos 2 and 3 start at "2". An entity
					// value of 1 adds ids 8, 10 and 9 to every list.
					if (aplica_emp == 1){
						estados=new String[]{"0","1","2","3","4","5","8","10","9","6","7"};
					} else {
						estados=new String[]{"0","1","2","3","4","5","6","7"};
					}
					// Arrays.toString gives "[0, 1, 2]", and stripping the brackets leaves "0, 1,
					// 2" with spaces; for tipo 1 this full list is replaced straight away by the
					// default "1,2,3,4".
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
   					for(Estados est:Estados.values()){
						if(Arrays.asList(estados).contains(est.getid())){												
							Record rec =new Record();
		        			rec.setAttribute("id", est.getid());
		        			rec.setAttribute("nombre", est.getNombre());		        	
		        			ds.addData(rec);		        				
						}
					}
       				// Valor por defecto del select
					null_estado_general.setValue("1,2,3,4");
					// Only the first four slots are filled and become the preselected states,
					// mirroring the "1,2,3,4" text placed in the hidden item.
					String[] defecto = new String[20];
					defecto[0] = "1";
					defecto[1] = "2";
					defecto[2] = "3";
					defecto[3] = "4";
		   			selection.setValues(defecto);	
		   			break;

				case 2:  
					if (aplica_emp == 1){
						estados = new String[] { "0", "2", "3", "4", "5", "8", "10", "9", "6", "7" };
					} else {
						estados = new String[] { "0", "2", "3", "4", "5", "6", "7" };
					}
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
   					for(Estados est:Estados.values()){
						if(Arrays.asList(estados).contains(est.getid())){												
							Record rec =new Record();
		        			rec.setAttribute("id", est.getid());
		        			rec.setAttribute("nombre", est.getNombre());		        	
		        			ds.addData(rec);		        				
						}
					}
					// Valor por defecto del select
					null_estado_general.setValue("2");
		   			// Support reviewers default to Firmado ("2") both in the picklist and in the
		   			// hidden filter value.
		   			selection.setValue("2");
		   			break;

				// No default is chosen for tipo 3, so the hidden item keeps the full allowed list
				// and the first filter covers every allowed state.
				case 3:
					if (aplica_emp == 1){
						estados = new String[] { "0", "2", "3", "4", "5", "8", "10", "9", "6", "7" };
					} else {
						estados = new String[] { "0", "2", "3", "4", "5", "6", "7" };
					}
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
   					for(Estados est:Estados.values()){
						if(Arrays.asList(estados).contains(est.getid())){												
							Record rec =new Record();
		        			rec.setAttribute("id", est.getid());
		        			rec.setAttribute("nombre", est.getNombre());		        	
		        			ds.addData(rec);		        				
						}
					}
					break;
        	}
	
        	// Set Rec table para la lectura select
        	selection.setOptionDataSource(ds);
        	// The picklist submits the numeric id and shows the name.
        	selection.setValueField("id");
        	selection.setDisplayField("nombre");
	}

	/**
	 * Runs the superclass filter, then shows the results layout that init hid.
	 */
	@Override
	public void eventoFiltrarTransaction(){
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record){
		this.record = record;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		Button6.disable();
		button7.disable();

		if (record == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			Button6.disable();
			return;
		}
	
		// Verificar que el contrato tenga otro si
		
		if (this.record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true")){
			// The text comparison means only a stored "true" enables the download.
			Button6.enable();
		}else{
			Button6.disable();
		}
	
		// Habilita el boton de dependencias si el formato esta activo, no autorizado y no radicado
		if( this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
			&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString()) 
			&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())
		){
			// Dependencies can only be edited while the format is active and has been neither
			// authorized nor filed.
			button7.enable();
		}

		// Manejo de botones
        switch (tipo_trans) {
        case 1:
			// Worked example for tipo 1: estado true, firmado true, autorizado true, radicado
			// false leaves Firmar off, Radicar on and Rechazar on; once radicado is true, all
			// three stay off.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
			){
				getButton1().enable();
        			}
			if(this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
				&& this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
				getButton4().enable();
					}
			if(this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
				getButton5().enable();
					}
        	break;
        case 2:
			// Review needs an active, signed format that has not yet been reviewed or filed;
			// rejection here also requires that it is not authorized.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
				&& this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
				getButton2().enable();
			}
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
				&& this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString())){
				getButton5().enable();
			}
        	break;
        // A format counts as reviewed when revisado is true or when it has no support assigned
        // (id_apoyo_supervisor is null); for example firmado true, revisado false and no support
        // enables Autorizar because there is no one to review it.
        case 3:
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
				&& this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
				&& (this.record.getAttributeAsBoolean (FormatoPagoContratistaDS.Fields.revisado.toString())
					|| this.record.getAttributeAsString (FormatoPagoContratistaDS.Fields.id_apoyo_supervisor.toString()) == null)
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString())
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
				getButton3().enable();}
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
				&& this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
				&& (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString()) 	// Revisado por el apoyo del supervisor
					|| this.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_apoyo_supervisor.toString()) == null) 	// Si esta vacio el id del apoyo supervisor
				&& !this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())) 	// y no han radicado
			{
				getButton5().enable();
			}
        	break;
        }
	} 
		// Recolecta los items para el filtrado
	protected FormItem[] generarFilterItems() {
		// Builds every filter item and the fields that init and the handlers reuse; the order of
		// the returned array sets the order of the form.
		nombre_reporte = new CcTextItem ("nombre_reporte", "nombre_reporte");			// Presenta el nombre del reporte
		nombre_reporte.setDefaultValue(titulo);					// Establece el nombre del reporte segun los requerimientos
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago",false, true);
		// Ties the start and end items together so the range is validated between them.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista ();					// Carga el identificador del contratista 
		id_contratista_aux = new CcContratista ();				// Carga el identificador del aux_contratista
		id_contratista_aux.setName("id_contratista_aux");
		id_contratista_aux.setVisible(false);
		
		id_contrato = new CcContrato();							// Carga el identificador del contrato
		// The contract picker is filtered by the selected contractor.
		id_contrato.addItemFiltro(id_contratista);

		// Clicking the contractor item resets contractor and contract; for profile "87" it also
		// drops the num_doc attribute filter so the picker lists every contractor.
		id_contratista.addClickHandler(new ClickHandler(){		// Limpia contratista y contrato al hacer click
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();	
				
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
					id_contratista.removeAllAttributeFilter();
				}
									
			}			
		});
		
		// Its name "estado_general" is the key the state ids travel under in the filter request.
		null_estado_general = new CcTextItem ("estado_general", "null_estado_general");
		
	    selection = new SelectItem("select_estado_general", "Estado");
	    selection.setMultiple(true);
	    selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        // Copies the picklist's value text into the hidden item; when that text comes out empty,
        // it refills the item with all allowed ids so that clearing the picklist means "every
        // state".
        selection.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				
				if (null_estado_general.getValueAsString() == ""){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
        
        
		id_supervisor = new CcSupervisor ();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		id_numero_pago = new CcNumeroPago ();

		// Hidden text item; init hides it and fills it only for tipo 2.
		null_apoyo_supervisor = new CcTextItem ("null_apoyo_supervisor", "null_apoyo_supervisor");
		null_estado_general.setVisible(false); 	// Se oculta la seleccion del estado
		// Digits only, right-aligned, and cleared when clicked.
		no_radicado = new CcTextItem ("numero_radicado", "Número Radicado");
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear (true);
	
		FormItem[] array = new FormItem[]{
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				id_contratista,
				id_contratista_aux,
				id_contrato,		
				id_supervisor,
				id_apoyo_supervisor,
				id_numero_pago,
				no_radicado,
				selection,
				null_apoyo_supervisor,
				null_estado_general
		};
		return array;
	}
	
	/**
	 * Returns the two date items that ServicesPropertiesHandler maps into criteria when download
	 * URLs are built.
	 */
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] {
				fecha_ini,
				fecha_fin
		};
		return array;
	}

	/**
	 * Every tipo_trans, and the fallback, returns the same report service name.
	 */
	@Override
	protected String defineServicioJasper() {
    	switch (tipo_trans) {
    	case 1:
        	return "revision_formato_pago";
        case 2:
        	return "revision_formato_pago";
        case 3:
        	return "revision_formato_pago";
    	}
    	return "revision_formato_pago";
	}

	/**
	 * The record is built before the confirm, and updateData runs only on "yes"; WinModalError
	 * shows any error from the response, and the grid is refiltered whether the update succeeds or
	 * fails so the row's flags match the server.
	 */
	@Override
	protected void eventoBoton1() {
		
		final Record rec = new Record();
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute("tipo_boton", "1");
		rec.setAttribute("tipo_trans", tipo_trans);
		
		SC.confirm("AVISO: Esta seguro de Firmar el Pago.", new BooleanCallback() {
			public void execute(Boolean value) {
				if(value){
					FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback(){
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() == RPCResponse.STATUS_SUCCESS){
								AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
								eventoFiltrarTransaction();
							}else{eventoFiltrarTransaction();return;}							
						}
					});							
				}
			}
		});		
	}


	/**
	 * Compares the user's document with the row's num_doc_apo, ignoring case; on a mismatch the
	 * message is always shown, and only admins continue to the review window.
	 */
	@Override
	protected void eventoBoton2() {
		boolean apoyo_tag = true;
		
		String num_apoy = this.num_doc;	
		
		String num_apoy_rec = this.getSelectedRecord().getAttributeAsString("num_doc_apo");
		
		if( !num_apoy.equalsIgnoreCase(num_apoy_rec)){
			SC.say("El apoyo("+num_apoy+") no corresponde con el registrado en el contrato("+num_apoy_rec+"), verificar.");
			apoyo_tag = false;
			if(tag_peril_admin){
				apoyo_tag = true;
			}
		}
		
		if(apoyo_tag){		
			// The review window collects observations and the reviewing support, then sends
			// tipo_boton "2".
			final WinModal win = new WinModal();
			
			WinModalAcciones acc = new WinModalAcciones() {
				
				DynamicForm dyn;
				private CcDateItem fecha_proceso;
				private TextAreaItem observaciones;
				private CcApoyoSupervisor apoyo_supervisor;
				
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
				
				// validate() enforces the required observations and support; the window is
				// destroyed right after the request is sent, without waiting for the response.
				@Override
				public void eventoAceptar(WinModal winModal) {
					if(dyn.validate()){
						Record rec = new Record();
						rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
						rec.setAttribute("tipo_boton", "2");
						rec.setAttribute("tipo_trans", tipo_trans);
						rec.setAttribute("id_apoyo_supervisor", apoyo_supervisor.getValue());

						// Observations are added only when present, under the item's own name
						// "observaciones".
						if (observaciones.getValueAsString() != null) {
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						}
						
						FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback(){
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if (response.getStatus() == RPCResponse.STATUS_SUCCESS){
									AlertMessagePanel.getInstance().successfulMessage("Revisado exitoso.");
									eventoFiltrarTransaction();
								}else{eventoFiltrarTransaction();return;}							
							}
						});
						win.getWindow().destroy();
					}
				}
				
				@Override
				public String defineTituloWinModal() {
					return "Revisar Formato Pago";
				}
				
				@Override
				public Canvas defineCuerpoWinModal() {
					
					// Disabled and not copied into the request, so it is display only.
					fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
					fecha_proceso.setDisabled(true);
					
					observaciones = new TextAreaItem("observaciones", "Observaciones");
					// Caps observations at 4000 characters.
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
					
					apoyo_supervisor = new CcApoyoSupervisor();
					apoyo_supervisor.setAutoFetchData(true);
					apoyo_supervisor.setRequired(true);

					// Non-admins are locked to the support resolved in init; if that item has no
					// selected record, the value is cleared, and the required check then blocks
					// acceptance. Admins get the row's own support preselected and can change it.
					if(!tag_peril_admin){
						apoyo_supervisor.setDisabled(true);
						if(id_apoyo_supervisor.getSelectedRecord()!=null){
							apoyo_supervisor.setValue(id_apoyo_supervisor.getValue());
						}else{
							apoyo_supervisor.clearValue();
						}
					} else { 
						apoyo_supervisor.setValue(getSelectedRecord().getAttribute("id_apoyo_supervisor"));								
					}

					dyn=new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(new FormItem[]{
							fecha_proceso,
							apoyo_supervisor,
							observaciones
					});

					return dyn;
				}
         
			};
				win.setWinModalAcciones(acc);	
				win.setWidth(800);
				win.setHeight(350);
				win.setEspacioTop("5%");
				win.iniciarWinModal();
			}
	}


	/**
	 * Mirrors the review window for the supervisor with tipo_boton "3"; here observations are
	 * optional and only the supervisor is required.
	 */
	@Override
	protected void eventoBoton3() {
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
				if(dyn.validate()){
					Record rec = new Record();
					rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
					rec.setAttribute("tipo_boton", "3");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_supervisor", supervisor.getValue());
					if (observaciones.getValueAsString() != null) {
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					}
					
					FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback(){
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() == RPCResponse.STATUS_SUCCESS){
								AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
								eventoFiltrarTransaction();
							}else{eventoFiltrarTransaction();return;}							
						}
					});
					win.getWindow().destroy();
				}
			}
			
			@Override
			public String defineTituloWinModal() {
				return "Autorizar Formato Pago";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);
				
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
						
				supervisor = new CcSupervisor();
				supervisor.setAutoFetchData(true);
				supervisor.setRequired(true);
				
				// Non-admins are locked to the supervisor resolved in init; an empty value makes
				// validation fail, while admins start from the row's supervisor.
				if(! tag_peril_admin){
					supervisor.setDisabled(true);
					if(id_supervisor.getSelectedRecord()!=null){
						supervisor.setValue(id_supervisor.getValue());
					}else{
						supervisor.clearValue();						
					}					
				} else {
					supervisor.setValue(getSelectedRecord().getAttribute("id_supervisor"));
				}
												
				dyn=new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[]{
						fecha_proceso,
						supervisor,
						observaciones
				});
				
				return dyn;
			}
     
		};
			win.setWinModalAcciones(acc);	
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
	
	}

	/**
	 * Filing confirmation; on success the first returned record, if any, supplies numero_radicado
	 * for the message, and the grid is refiltered on both success and failure.
	 */
	@Override
	protected void eventoBoton4() {
		final Record rec = new Record();
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute("tipo_boton", "4");
		rec.setAttribute("tipo_trans", tipo_trans);
		
		SC.confirm("AVISO: Esta seguro de Radicar el Pago.", new BooleanCallback() {
			public void execute(Boolean value) {
				if(value)
				FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback(){
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() == RPCResponse.STATUS_SUCCESS){
							Record[] datos = response.getData();
							if(datos.length > 0){
								SC.say("Su cuenta fue radicada exitosamente. con el Nª de RADICADO "
										+ datos[0].getAttributeAsString("numero_radicado"));
								} else {
									SC.say("Su cuenta fue radicada exitosamente");
								}
							eventoFiltrarTransaction();
							} else {
							eventoFiltrarTransaction();
							return;
							}
						}
					});
				}
			});
		}

	/**
	 * The rejection window's actions come from FirmarFormatoPagoTRClosure12, which receives this
	 * screen and the window.
	 */
	@Override
	protected void eventoBoton5() {
		WinModal win = new WinModal();
		
		WinModalAcciones acc = new FirmarFormatoPagoTRClosure12(this, win);
			win.setWinModalAcciones(acc);	
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();		
	}
	
	/**
	 * Builds the download URL from "service_url", the "file/list.json" path, extra service
	 * parameters, every filter criterion appended as "&name=value", then funcionalidad=adj_novedad
	 * and the file name; a row without adjunto only gets a message.
	 */
	public void eventoBotons6() {
		if (getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString())!= null){
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
			url += "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
			
			// Values are appended as they come from the criteria, with no encoding in this loop;
			// for example id_contrato 12 adds "&id_contrato=12".
			for (String s:cri.getAttributes()){
				url += "&"+s+"="+cri.getAttribute(s);
			}
			// The file name comes from the record that cambiaSelectedRecord stored, while the
			// presence check above reads getSelectedRecord().
			url += "&funcionalidad=adj_novedad&file_name=" + record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString());
			Window.open(url, "", "");
		} else {
			SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");
		}
	}
	
	/*
	 * Grilla de formatos de pago. Cada registro permite abrir la ventana de adjuntos,
	 * donde el tipo de adjunto define la forma de descarga del documento.
	 */
	protected ListGridSH defineAdminGrid() {
		// Parsed again here and passed to the jasper configuration closure together with this
		// screen.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		adminGrid = new FirmarFormatoPagoTRClosure13(this);
		// The grid pages its data 100 rows at a time.
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Formatos de Pago");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		
		adminGrid.setJasperConfiguration(new FirmarFormatoPagoTRClosure14(this, aplica_emp));	
		
		// Only the adjuntos column gets a component, a 16-pixel view button; every other field
		// returns null and gets no embedded component.
		adminGrid.setRecordComponent(new RecordComponent(){

            @Override
            public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record){
            	final ListGridRecord finalRecord = record;
            	// finalRecord keeps this row available to the click handler that builds the
            	// attachments window later.
            	if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())){					
						ImgButton pdf = new ImgButton();
						pdf.setShowDown(false);
						pdf.setShowRollOver(false);
						pdf.setLayoutAlign(Alignment.CENTER);
						pdf.setSrc("./icon/view.png");
						pdf.setHeight(16);
						pdf.setWidth(16);
									
						pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){									
							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
								
								final WinModal win = new WinModal();
								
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
										
										// Seven attachment columns are requested from
										// AdjuntosFormatoPagoDS in this order.
										int i = 0;
										String[] listFields = new String[7];
										
										listFields[i++] = "id_formato_pago";
										listFields[i++] = "num_doc";
										listFields[i++] = "num_contrato";
										listFields[i++] = "numero_pago";
										listFields[i++] = "tipo";
										listFields[i++] = "valor_a_pagar";
										listFields[i++] = "nombre_adjunto";
						
										ListGridField[] fields = 
												net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
										
										Criteria criteria=new Criteria();
										// These instance fields are overwritten every time a
										// window is built, so the consolidated download and the
										// report name always use the row whose window was opened
										// last.
										id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");	// Carga el id_formato_pago
										id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");	// Carga el id_numero_pago
										num_doc_txt = finalRecord.getAttributeAsString("num_doc");	// Carga el num_doc
										razon_social_txt = finalRecord.getAttributeAsString("razon_social");	// Carga la razon_social
										num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");	// Carga el num_contrato
										fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");	// Carga la fecha_creacion
										numero_rad_text = finalRecord.getAttributeAsString("numero_radicado");
										numero_pago_text = finalRecord.getAttributeAsString("numero_pago");	// Carga el numero_pago
										
										// Attachments are fetched by contractor, contract and
										// format, with tag_act_datos and tag_novedad both set to
										// "1".
										criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
				        				criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
				        				criteria.setAttribute("id_formato_pago", id_formato_pago);
				        				criteria.setAttribute("tag_act_datos", "1");
				        				criteria.setAttribute("tag_novedad", "1");

										//Tratamiento del tipo de formato de pago

				                        Date fecha_creacion_formato_pago;
				                        // The format's creation date is parsed once and used below
				                        // to choose the activity-report template.
				                        fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
										
										// Crear con campos definidos
										creditoList = new ListGridSH(){
											// Answers true only for rows that carry
											// nombre_adjunto.
											@Override
											public boolean validarEstadoPDF(ListGridRecord record){
											    if( record.getAttribute("nombre_adjunto") != null){
											    	    		return true;
											    	    	}
											    	    	return false;
											    	    }
											    
											    };
									
								creditoList.setVisibleColJasperButtons(true);
								creditoList.setVisibleEXCEL(false);
								creditoList.setTituloColJasper("Descargar");
								
								creditoList.setJasperConfiguration(new JasperRecordComponent(){	
									@Override
									public void jasperRecordConfiguration(ImgButton button,  final ConsultaGenerica.FormatJasper format, final Record record){
										final Record finalRecord = record;
										button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){
											@Override
											public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
												// The base URL and criteria are rebuilt on each
												// click; tipos 1 and 7 then produce a report instead
												// of opening the URL.
												String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
												url += "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
												
												Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
												
												for (String s:cri.getAttributes()){
													url += "&"+s+"="+cri.getAttribute(s);
												}
												
												// Each tipo_adjunto selects a funcionalidad value
												// for the file service: 0 adjuntos, 3
												// adj_declaracion, 4 adj_actividades, 5
												// adj_contratistas, 6 adj_novedad, 8 acta_inicio, 9
												// formato_pago_adj and 10 documento_soporte. Tipos 1
												// and 7 call jasperService, and tipo 2 is not
												// handled.
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0"){
													url += "&funcionalidad=adjuntos&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													
													Window.open(url, "", "");
												}
												
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {

													String fecha = DateToolSH.formatDate(new Date());

													String rad = numero_rad_text;
													// A row with no filing number contributes nothing
													// after "_RVC" instead of the text "null".
													if (rad == null) {
														rad = "";
													}
			                            			String num = numero_pago_text;
			                            			String ct = num_contrato_txt;
			                            			String cc = num_doc_txt;
			                            			String ter = razon_social_txt;
			                            			// Example: "Servicios  Tecnicos SAS" becomes
			                            			// "servicios__tecnicos_sas", and the "__" pass gives
			                            			// "servicios_tecnicos_sas"; with three spaces the
			                            			// result keeps a double underscore, because the
			                            			// replacement runs only once.
			                            			ter = ter.toLowerCase();
			                            			ter = ter.replace(" ", "_");
			                            			ter = ter.replace("__", "_");
			                            			
			                            			// The report name is the current formatted date,
			                            			// "_RVC", the filing number,
			                            			// "_informe_actividades_pago_", the payment number,
			                            			// "_ct_", the contract, "_CC", the document, "_" and
			                            			// the cleaned name.
			                            			finalRecord.setAttribute ("nombre_reporte", fecha + "_RVC"+ rad+
			                            					"_informe_actividades_pago_" + num +  "_ct_" + ct+ "_CC" + cc+ "_"+ter);

				                                    Date date1;		// 2019-04-11
				            				        date1 = DateToolSH.invertFormat("2019-04-11");
				                                    Date date2;		// 2020-01-30
				            				        date2 = DateToolSH.invertFormat("2020-01-30");

				            				        Date dateformato;
					       				            dateformato = fecha_creacion_formato_pago;
					       				           
					       				         // The template depends on the creation date: after
					       				         // the later cutoff it is informe_actividades_2020_1,
					       				         // after only the earlier cutoff it is
					       				         // informe_actividades_2019, and on or before the
					       				         // earlier cutoff it is informe_actividades.
					       				         // eventoBotonConsolidado maps the same ranges to
					       				         // tags 3, 2 and 1.
					       				         if (date2.compareTo(dateformato) < 0){
													jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
													}
					       				           else if (date1.compareTo(dateformato) < 0){
													jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
													}
					       				           else {
													jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
					       				           }
												}
												
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
													url += "&funcionalidad=adj_declaracion&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}

												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
													url += "&funcionalidad=adj_actividades&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}
						
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
													url += "&funcionalidad=adj_contratistas&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}
												
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {	// Orden pago tesoreria
													// The tipo 7 report is generated from this
													// attachment row, using its id_pago_obl.
													finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));	// Carga el id_pago_obl
													jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
												}

												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
													url += "&funcionalidad=adj_novedad&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}

												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
													url += "&funcionalidad=acta_inicio&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}
												
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "9") {
													url += "&funcionalidad=formato_pago_adj&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}
												
												if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "10") {
													url += "&funcionalidad=documento_soporte&file_name=" + 
															finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
													Window.open(url, "", "");
												}

											}
										});
									}
								});
								
		                        // Auto-fetch is turned off and the grid is loaded once with the
		                        // criteria built above.
		                        creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());
								creditoList.getListGrid().setHeight("200");
								creditoList.getListGrid().setWidth("900");
								creditoList.getListGrid().setTop("20");
								creditoList.getListGrid().setFields(fields);
								creditoList.getListGrid().setAutoFetchData(false);

								// Rows can be dragged out as copies, so the grid keeps its
								// records.
								creditoList.getListGrid().setCanDrag(true);
								creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);	
								
							    creditoList.getListGrid().fetchData(criteria);
		
							    creditoList.getListGrid().setShowAllRecords(true);
							    creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
						        creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
							
										// Layout from top to bottom: the consolidated button, a
										// spacer at 80% height, then the grid.
										ccLayout = new VLayout();
										ccLayout.setAlign(VerticalAlignment.TOP);
										buttonLayout = new HLayout();
										buttonLayout.setAutoHeight();
										gridLayout = new HLayout();
										
										// Items para verticalarlos
										VLayout espacio = new VLayout();
										espacio.setHeight("80%");
										
										consolidado = new IButton();
										consolidado.setTitle("Consolidado Documentos Adjuntos");
										consolidado.setWidth(250);		
										consolidado.setIcon("./buttons/pdf.png");

										// The consolidated download reads creditoList, which at
										// this point is this window's grid.
										consolidado.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler(){
											@Override
											public void onClick(com.smartgwt.client.widgets.events.ClickEvent event){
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
							// The standard buttons are hidden after the window starts, leaving
							// only the close button.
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
	
	private void eventoBotonConsolidado() {
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid =  "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String whereArrayIdPagoObl = "";
		String whereArrayAdjuntosFormatoPago = "";
		String whereArrayAdjuntosDocumentoSoporte = "";
		String texto = "@";

		// Only records already loaded into the last opened attachments grid are considered.
		ListGrid list = this.creditoList.getListGrid();
		// An empty grid shows a message and sends nothing.
		if (list.getRecords().length>0){
			Record recordInfo = new Record();
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);
			// Format, payment, document, name and contract come from the fields stored when the
			// window was built.
			for (ListGridRecord item:list.getRecords()) {
				// Se refiere al tipo 0, el adjunto solicitado
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 0) {
					whereArrayAdjuntos += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				// Se refiere al tipo 1, informe de actividades
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 1) {
					// The activity report is not a file: it is flagged, and its template tag is
					// derived from the creation date using the same cutoffs as the single
					// download.
					recordInfo.setAttribute("informe_actividades", "1");
                    Date fecha_creacion_formato_pago;
                    fecha_creacion_formato_pago = DateToolSH.invertFormat(fecha_creacion_txt);
                    Date date1;		// 2019-04-11
			        date1 = DateToolSH.invertFormat("2019-04-11");
                    Date date2;		// 2020-01-30
			        date2 = DateToolSH.invertFormat("2020-01-30");
			        Date dateformato;
		            dateformato = fecha_creacion_formato_pago;
			        if (date2.compareTo(dateformato) < 0){
			        	recordInfo.setAttribute ("informe_actividades_tag", "3");
			        }
			        else if (date1.compareTo(dateformato) < 0){
			        	recordInfo.setAttribute ("informe_actividades_tag", "2");
			        }
			        else {
			        	recordInfo.setAttribute ("informe_actividades_tag", "1");
			        }
				}
				// Se refiere al tipo 3, declaración juramentada aportes
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 3) {
					whereArrayAdjuntosDeclara += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				// Se refiere al tipo 4, informe de actividades
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 4) {
					whereArrayAdjuntosActivid += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				// Se refiere al tipo 5, Firma Contratistas
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 5) {
					whereArrayAdjuntosContrat += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				// Se refiere al tipo 6, Novedades de Prorroga y Terminación
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 6) {
					whereArrayAdjuntosNovedad += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				// Se refiere al tipo 7
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 7) {
					// Tipo 7 collects payment obligation ids as integers and flags the treasury
					// payment order for inclusion.
					whereArrayIdPagoObl += item.getAttributeAsInt("id_pago_obl") + texto;
					recordInfo.setAttribute ("orden_pago_tesoreria", "1");
				}
				// Se refiere al tipo 9
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 9) {
					whereArrayAdjuntosFormatoPago += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
				// Se refiere al tipo 10
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 10) {
					whereArrayAdjuntosDocumentoSoporte += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				}
			}
			// Every list is sent, empty ones as "", so the report receives each parameter.
			recordInfo.setAttribute ("whereArrayAdjuntos", whereArrayAdjuntos);
			recordInfo.setAttribute ("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
			recordInfo.setAttribute ("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
			recordInfo.setAttribute ("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
			recordInfo.setAttribute ("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
			recordInfo.setAttribute ("whereArrayIdPagoObl", whereArrayIdPagoObl);
			recordInfo.setAttribute ("whereArrayAdjuntosFormatoPago", whereArrayAdjuntosFormatoPago);
			recordInfo.setAttribute ("whereArrayAdjuntosDocumentoSoporte", whereArrayAdjuntosDocumentoSoporte);
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);
		} else {
			SC.say("No hay registros para descargar.");
		}
	}

	/**
	 * Passes the record stored by cambiaSelectedRecord and the INICIALIZAR action to the child,
	 * then opens it.
	 */
	public void eventoBoton7() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleModificaTR);
	}

}
