/*
 * Drives the contract registration screen: a filter form and result grid over ContratoDS, plus
 * seven action buttons whose availability depends on the entidad_cliente application property, the
 * user's profile and the selected row. The constructor registers three child transactions and then
 * runs inicializar, which configures buttons, locks the contractor filter to the logged-in user
 * unless the profile is an administrator, and triggers the first filter. Each grid selection goes
 * through cambiaSelectedRecord, which stores the row in record and re-enables only the buttons
 * that row allows. The button handlers read that stored row to open child screens, download
 * attachments, edit contract terms or toggle the contract's estado, and most of them refilter the
 * grid when the server answers.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.BalanceContratoEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActualizarContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcBeneficiarioEstampilla;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * Builds on CompoundEditorTR, which supplies the filter form, edit form, grid hooks, the numbered
 * buttons and child-transaction navigation used throughout.
 */
public class RegistroContratoTR extends CompoundEditorTR{
	/**
	 * Also the default value of the hidden nombre_reporte filter item, so the same text reaches
	 * the filter criteria.
	 */
	private final String titulo="Registro Contrato";
	
	//filtros
	private CcTextItem nombre_reporte;
	/**
	 * The two date filters are required and are also the pair returned by filterFechas for the
	 * date-to-criteria mapping used in the download URLs.
	 */
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	/**
	 * Built in defineAdminGrid; rows selected here reach cambiaSelectedRecord.
	 */
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, or null; buttons 3, 4, 5, 6 and 7 act on it, and
	 * buttons 3, 4 and 6 are only enabled while it is non-null.
	 */
	private ListGridRecord record;
	/**
	 * Contractor item of the edit form, captured in eventoBoton1 only for non-administrator
	 * profiles.
	 */
	CcContratista id_contratista_edit;
	/**
	 * True when id_perfil appears in the comma-separated perfilAdmin application property; when
	 * false the contractor pickers are pinned to the user's own document.
	 */
	boolean tag_peril_admin;
	/**
	 * Document number of the logged-in user, used as the num_doc attribute filter on the
	 * contractor pickers and as the fallback picker value when no contractor matches.
	 */
	String num_doc;
	/**
	 * Profile ids that get extended rights (contractor picker unlocked, Button2 and Button6 shown)
	 * when entidad_cliente is not 1; inicializar checks it for value 2 only in some places.
	 */
	String [] peril_admin_rvc={"1","87","148","149","150","110","117"};
	/**
	 * Profile ids with the same extended rights when entidad_cliente is 1.
	 */
	String [] peril_admin_rvc_sgc={"1","87","110","117","82"};
	/**
	 * Profile id of the logged-in user, read once in inicializar.
	 */
	String id_perfil;
	
	/**
	 * Child screen opened by Button5 ("Registrar + RPs") when entidad_cliente is not 1.
	 */
	private RpsContratoTR rps_contrato;
	/**
	 * Child screen opened by Button5 ("Valor Mensualizado") when entidad_cliente is 1.
	 */
	private RvcNovContraValMensTR nov_contra_val_mens = new RvcNovContraValMensTR();
	
	/**
	 * Child screen opened by Button7 ("Plan de Pagos").
	 */
	private RvcPlanPagosContTR rvcPlanPagosContTR;
	
	public RegistroContratoTR()
	{
		// ContratoDS is the data source for the filter, grid and the estado toggle in
		// eventoBoton6.
		super(ContratoDS.getInstance());
		// Each child is registered with addTransaction before invocarHijo can open it from a
		// button handler.
		addTransaction(nov_contra_val_mens);
		rps_contrato=new RpsContratoTR();
		addTransaction(rps_contrato);

		rvcPlanPagosContTR = new RvcPlanPagosContTR();
		addTransaction(rvcPlanPagosContTR);
		
		// Runs last because it needs the filter items and buttons the parent has already set up
		// and adds Button7 to the filter button layout.
		inicializar();
	}
	
	/**
	 * Extra button not supplied by the parent; stays null until inicializar creates it, which is
	 * why cambiaSelectedRecord checks it for null.
	 */
	private IButton Button7;

	/**
	 * Sets up buttons and profile rules; nombre_reporte, fecha_ini, fecha_fin and id_contratista
	 * come from generarFilterItems and must already exist here, otherwise the calls on them would
	 * throw NullPointerException.
	 */
	private void  inicializar(){
		setTitulo(titulo);
		setDrag(true);
		
		getFiltrarButton().setWidth(100);
		// Button1 starts hidden and only the usuario_soporte username makes it visible again
		// further down.
		getButton1().setVisible(false);

		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton3().setTitle("Descargar Contrato");
		getButton3().setWidth(140);
		// Download buttons stay disabled until cambiaSelectedRecord finds an attachment name on
		// the selected row.
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/download.png");
		getButton4().setVisible(true);
		getButton4().setTitle("Descargar Poliza");
		getButton4().setWidth(140);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/download.png");
		
		// entidad_cliente must parse as an integer or Integer.parseInt throws
		// NumberFormatException; the value 1 picks the monthly-value flow for Button5 and the
		// value 2 alone shows Button7.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		// Both branches only differ in Button5's title; the action behind it is chosen again at
		// click time in eventoBoton5.
		if(aplica_emp==1){
			getButton5().setVisible(true);
			getButton5().setTitle("Valor Mensualizado");
			getButton5().setWidth(140);
			getButton5().setDisabled(true);
			getButton5().setIcon("./icon/view.png");
		}else{
			getButton5().setVisible(true);
			getButton5().setTitle("Registrar + RPs");
			getButton5().setWidth(140);
			getButton5().setDisabled(true);
			getButton5().setIcon("./icon/view.png");
		}
		
		//Button 6, cambia el estado del registro
		getButton6().setVisible(true);
		getButton6().setTitle("Activar/Inactivar");
		getButton6().setWidth(140);
		getButton6().setDisabled(true);
		getButton6().setIcon("./icon/start.png");
		
		//plan de pagos, solo visible cuando entidad_cliente es 2
		Button7= new IButton();
		Button7.setTitle("Plan de Pagos");
		Button7.setWidth(200);
		Button7.setIcon("./icon/add.png");
		Button7.disable();
		// Example: entidad_cliente 2 shows the button, while 1 or 3 hide it; it starts disabled
		// either way until a row with id_contrato is selected.
		if(aplica_emp!=2){
			Button7.setVisible(false);
		}else{
			Button7.setVisible(true);
		}
		
		Button7.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		// Placed next to the filter button so it sits in the parent's filter button layout.
		getFilterButtonLayout().addMember(Button7);
		
		// Hidden but still part of the filter form, so its default title value is sent with the
		// filter.
		nombre_reporte.setVisible(false);
		
		//si debe ser requerido el campo
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		// Passes the year of fecha_ini's current date value to updateFirstDay.
		int year=Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate()));
		fecha_ini.updateFirstDay(year);
		
		tag_peril_admin=false;
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// Example: perfilAdmin "1,87" with id_perfil "87" sets tag_peril_admin to true; the pieces
		// are not trimmed, so "1, 87" would not match "87".
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String parts[]= peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}
		// The support username re-shows Button1, which was hidden above; Button2 is already
		// visible from earlier.
		if(AppPropertiesHolder.getInstance().getProperty("username").equalsIgnoreCase("usuario_soporte")){
			getButton1().setVisible(true);
			getButton2().setVisible(true);
		}

		// For entidad_cliente 2 the rvc list applies and for any other value the sgc list does.
		if(aplica_emp==2){
			if(Arrays.asList(peril_admin_rvc).contains(id_perfil)){
				getButton2().setVisible(true);
			}
		}else{
			if(Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
				getButton2().setVisible(true);
			}
		}
		
		// Non-administrator profiles get a contractor picker restricted to their own document;
		// only profiles in the entity's list may still change it.
		if(!tag_peril_admin){
			
			if(aplica_emp==2){
				if(Arrays.asList(peril_admin_rvc).contains(id_perfil)){
					id_contratista.setDisabled(false);
				}else{
					id_contratista.setDisabled(true);
				}
			}else{
				if(Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
					id_contratista.setDisabled(false);
				}else{
					id_contratista.setDisabled(true);
				}
			}
			
			// Restricts the picker's data to contractors whose num_doc is the logged-in user's
			// document.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record [] datos=response.getData();
					// With no match the picker falls back to the raw document number and the user
					// is warned; otherwise the first match's id_contratista becomes the value.
					if(datos.length==0){
						id_contratista.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else{
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
					}
					
					// The second fetch refreshes the picker with its new value, and its callback
					// re-runs the filter so the grid reflects the pinned contractor.
					id_contratista.fetchData(new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							RegistroContratoTR.this.eventoFiltrarTransaction();
						}
					});
				}
			});
		}
		
		// Runs immediately for every profile; for non-administrators this first filter can run
		// before the asynchronous contractor lookup above finishes, and the callback filters again
		// afterwards.
		this.eventoFiltrarTransaction();
		
		if(!tag_peril_admin){
			
			// Asks BalanceContratoEstadoDS for records with aplica_apertura_regcontra set to 1; an
			// unsuccessful response disables Button1 so new contracts cannot be started from this
			// screen.
			Criteria cri=new Criteria();
			cri.addCriteria("aplica_apertura_regcontra", "1");
			BalanceContratoEstadoDS.getInstance().fetchData(cri, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					// Shows any server error to the user before the status check.
					WinModalError.mostrarMensaje(response, rawData, request);
					if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
						getButton1().setDisabled(true);
						return;
					}				
				}
			});	

		}
		
		// Button6 (activate/inactivate) is shown for the fixed document number 800189921 or a
		// profile in the list matching entidad_cliente; here 1 picks the sgc list and any other
		// value the rvc list.
		if(aplica_emp==1){
			if(num_doc.equals("800189921") || Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
				getButton6().setVisible(true);
			}else{
				getButton6().setVisible(false);
			}	
		}else{
			if(num_doc.equals("800189921") || Arrays.asList(peril_admin_rvc).contains(id_perfil)){
				getButton6().setVisible(true);
			}else{
				getButton6().setVisible(false);
			}
		}
		
		
	}
	
	/**
	 * Opens the payment-plan child with the stored row; the button is only enabled when that row
	 * has an id_contrato.
	 */
	public void eventoBoton7(){

		
		// The record and INICIALIZAR action must be set before invocarHijo so the child starts
		// from the selected contract.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(rvcPlanPagosContTR);
		
	}
	
	/**
	 * Builds the filter form items; the fields assigned here are the ones inicializar configures
	 * afterwards.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden item whose default value is the screen title, carried along with the filter
		// values.
		nombre_reporte=new CcTextItem("nombre_reporte","nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        
        fecha_ini=new CcDateItem("fecha_ini","Fecha Inicial Contrato",true,true);
        
        fecha_fin=new CcDateItem("fecha_fin","Fecha Final Contrato",false,true);
        
        // Links the two date items through DateToolSH.validarRangoFechas.
        DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
        
        id_contratista=new CcContratista();
        
        
        // id_contratista is registered as a filter item of id_contrato through addItemFiltro.
        id_contrato = new CcContrato();
        id_contrato.addItemFiltro(id_contratista);
        // Clicking the contractor picker clears both it and the contract selection, so a stale
        // contract cannot stay paired with a different contractor.
        id_contratista.addClickHandler( new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {
			
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
				// Re-reads the profile from the properties instead of using the id_perfil field,
				// shadowing it inside this handler.
				String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
        		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
        		// Profiles in the list for the current entity lose the num_doc attribute filter on
        		// click, letting them pick any contractor; other profiles keep the restriction
        		// added in inicializar.
        		if(aplica_emp==1){
        			if(Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
            			id_contratista.removeAllAttributeFilter();
            		}     					
				}else{
					if(Arrays.asList(peril_admin_rvc).contains(id_perfil)){
	        			id_contratista.removeAllAttributeFilter();
		    		}
				}
				
			}
		});
        
        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor=new CcApoyoSupervisor();

        // Order here is the order the items appear in the filter form.
        FormItem[] array={
                nombre_reporte,fecha_ini,        fecha_fin,
                id_contratista,id_contrato,
                id_supervisor,
                id_apoyo_supervisor
                };
        return array;
	}
	

	@Override
	protected FormItem[] filterFechas(){
		FormItem array[]={fecha_ini,fecha_fin};
		return array;
	}
	
    protected String defineServicioJasper(){
    	return ContratoDS.getInstance().JASPER_NAME.toString();
    }
    
    /**
     * Defines the result grid columns from ContratoDS field definitions.
     */
    @Override
	protected ListGridSH defineAdminGrid(){
        int i=0;
            // The array length must equal the number of names assigned below: there are 11, so
            // adding a column means raising the size or the next assignment throws
            // ArrayIndexOutOfBoundsException.
            String ListGridField[]=new String[11];
            
            //campos que se muestran en el admin grid
            ListGridField[i++]="num_doc";
            ListGridField[i++]="razon_social";
            ListGridField[i++]="id_anhos";
            ListGridField[i++]="num_contrato";
            ListGridField[i++]="fecha_contrato";
            ListGridField[i++]="estado";
            ListGridField[i++]="rp";
            ListGridField[i++]="fecha_rp";
            ListGridField[i++]="valor_contrato";
            ListGridField[i++]="completo_sup";
            ListGridField[i++]="completo_apo";

        // Converts the field names into ListGridField definitions taken from ContratoDS.
        ListGridField[] fields=ContratoDS.getInstance().getDefineListGridFields(ListGridField);
        adminGrid= new ListGridSH() {
			
		};
        // Auto fetch is off so the grid only loads through eventoFiltrarTransaction, which
        // inicializar triggers.
        adminGrid.setAutoFetchData(false);
        adminGrid.setAdminFields(fields);
        // Rows are requested from the server 100 at a time.
        adminGrid.getListGrid().setDataPageSize(100);
        adminGrid.setTituloGrilla("Contratistas");
        
        return adminGrid;
	}
	
	

	/**
	 * Opens the parent's edit form for a new record, then re-applies the contractor lock on the
	 * edit form's contractor item.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// The contractor item is looked up by the ActaInicioDS field name; it is enabled first and
		// may be disabled again below for non-administrators.
		this.editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(false);
		if(!tag_peril_admin){
			// The cast requires the edit form's id_contratista item to be a CcContratista.
			this.id_contratista_edit=(CcContratista) editForm.getField(ActaInicioDS.Fields.id_contratista.toString());
			int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			if(aplica_emp==1){
				if(Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
					id_contratista_edit.setDisabled(false);
				}else{
					id_contratista_edit.setDisabled(true);
				}
			}else{
				if(Arrays.asList(peril_admin_rvc).contains(id_perfil)){
					id_contratista_edit.setDisabled(false);
				}else{
					id_contratista_edit.setDisabled(true);
				}
			}
			
			// Same lookup as in inicializar: filter by the user's num_doc, take the first match's
			// id_contratista, or fall back to num_doc and warn.
			id_contratista_edit.addAttributeFilter("num_doc", num_doc);
			id_contratista_edit.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record [] datos=response.getData();
					if(datos.length==0){
						id_contratista_edit.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else{
						id_contratista_edit.setValue(datos[0].getAttributeAsString("id_contratista"));
					}
				}
			});
			
			// Attaches the RegistroContratoTRClosure7 click handler to the edit form's contractor
			// item.
			id_contratista_edit.addClickHandler(new RegistroContratoTRClosure7(this));
		}
	}
	
	/**
	 * Called with the newly selected grid row, or null when nothing is selected.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Stored for the button handlers, which read this field rather than querying the grid
		// again.
		record=listGridRecord;
		// Every row-dependent button is disabled first, so each one ends enabled only if a rule
		// below enables it for this row.
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		// Button7 is null until inicializar creates it.
		if(Button7!=null){
			Button7.disable();
		}
		// Without a row only Button1 (new record) remains usable.
		if (listGridRecord==null){
			getButton1().enable();
			getButton5().disable();
			getButton6().disable();
			if(Button7!=null){
				Button7.disable();	
			}
		}
		else {
			getButton1().enable();
			// Button2 is enabled only when firmado_acta_ini is "0"; for entidad_cliente 1 the rule
			// further down can also enable it.
			if(listGridRecord.getAttributeAsString(ContratoDS.Fields.firmado_acta_ini.toString()).equals("0")){
				getButton2().enable();
			}
			
			// Button5 needs the contract to be active (estado true).
			if(record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString())){
				getButton5().enable();
			}
			
			// A download button is enabled only when the row carries the matching attachment name,
			// which eventoBoton3 and eventoBoton4 put into the URL.
			if((record.getAttributeAsString(ContratoDS.Fields.adjunto_contrato.toString())!=null)){
				getButton3().enable();
				
			}
			if((record.getAttributeAsString(ContratoDS.Fields.adjunto_poliza.toString())!=null)){
				getButton4().enable();
			}
			
			// Rows with an id_contrato allow the payment plan and the estado toggle.
			if((record.getAttributeAsString(ContratoDS.Fields.id_contrato.toString()))!=null){
				if(Button7!=null){
					Button7.enable();
				}
				// The toggle's title and icon show the action it will perform: an active contract
				// offers "Inactivar", an inactive one "Activar".
				if(record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString())){
					getButton6().setTitle("Inactivar");
					getButton6().setIcon("./icon/run.png");
					getButton6().enable();
				}else{
					getButton6().setTitle("Activar");
					getButton6().setIcon("./icon/start.png");
					getButton6().enable();
				}
			}
			
			// For entidad_cliente 1 and an active contract the sgc profile list overrides the
			// earlier rules.
			int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			if(aplica_emp==1){
				if(record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString())){
					
					// Example: profile "87" enables Button2 and Button5 even when firmado_acta_ini
					// is not "0"; profile "2" gets Button5 disabled even though estado enabled it
					// above.
					if(Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
						getButton2().enable();
						getButton5().enable();
					}else{
						getButton5().disable();
					}
				}
			}
			
			
			
		}

	}
	
	/**
	 * For entidad_cliente 1 opens a dialog that edits the selected contract's term, payment and
	 * stamp data; for any other value it adjusts the edit form's budget fields by tipo_recurso and
	 * delegates to the parent's edit action.
	 */
	@Override
	protected void eventoBoton2() {
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp==1){
			// Final so the dialog's accept and cancel handlers can destroy its window.
			final WinModal win=new WinModal();
			WinModalAcciones acc=new WinModalAcciones()
			{
				DynamicForm dyn;
				private RadioGroupItem select_estampilla;		
				private BooleanItem aplica_estampilla;
				private CcBeneficiarioEstampilla beneficiario_estampilla;
				private CcTextItem valor_primer_pago;
				private CcTextItem numero_pago;
				private CcTextItem meses_plazo;
				private CcTextItem dias_plazo;
				private CcDateItem fecha_ini;
				private CcDateItem fecha_fin;
				@Override
				public Canvas defineCuerpoWinModal() {
					
					// These item names are ContratoDS field names, so getName later yields the
					// matching criteria keys for the update request.
					fecha_ini=new CcDateItem(ContratoDS.Fields.fecha_ini.toString(), "Fecha Inicial de Ejecución", false);
					fecha_ini.setRequired(true);
					fecha_fin=new CcDateItem(ContratoDS.Fields.fecha_fin.toString(), "Fecha Terminación", false);
					fecha_fin.setRequired(true);
					
					meses_plazo=new CcTextItem("meses_plazo", "Meses Plazo");
					meses_plazo.setWidth(100);
					meses_plazo.setLength(2);
					meses_plazo.setKeyPressFilter("[0-9]");
					meses_plazo.setTextAlign(Alignment.CENTER);
					meses_plazo.setRequired(true);

					dias_plazo=new CcTextItem("dias_plazo", "Dias Plazo");
					dias_plazo.setWidth(100);
					dias_plazo.setLength(2);
					dias_plazo.setKeyPressFilter("[0-9]");
					dias_plazo.setTextAlign(Alignment.CENTER);
					dias_plazo.setRequired(true);

					numero_pago=new CcTextItem("numero_pago","Numero de Pagos");
					numero_pago.setRequired(true);
					numero_pago.setWidth(100);
					numero_pago.setLength(2);
					numero_pago.setKeyPressFilter("[0-9]");
					numero_pago.setTextAlign(Alignment.CENTER);
					
					// Defaults come from the selected row, so the dialog opens showing the
					// contract's current values.
					meses_plazo.setDefaultValue(getSelectedRecord().getAttribute(ContratoDS.Fields.meses_plazo.toString()));
					dias_plazo.setDefaultValue(getSelectedRecord().getAttribute(ContratoDS.Fields.dias_plazo.toString()));
					numero_pago.setDefaultValue(getSelectedRecord().getAttribute(ContratoDS.Fields.numero_pago.toString()));
					
					valor_primer_pago=new CcTextItem("valor_primer_pago","Valor Primer Pago (Producto)");
					valor_primer_pago.setWidth(150);
					valor_primer_pago.setLength(20);
					valor_primer_pago.setKeyPressFilter("[0-9]");
					valor_primer_pago.setMoney(true);
					valor_primer_pago.setDefaultValue(Integer.valueOf(0));
					valor_primer_pago.setRequired(true);
					
					beneficiario_estampilla=new CcBeneficiarioEstampilla();
					beneficiario_estampilla.setName("id_benef_estampilla");
					beneficiario_estampilla.setRedrawOnChange(true);
					
					// Hidden item that carries the stamp choice as a boolean; the radio group
					// below keeps it in step.
					aplica_estampilla=new BooleanItem("aplica_estampilla","aplica_estampilla");
					aplica_estampilla.setVisible(false);
					
					
					
					// The Si/No choice drives both the hidden boolean and the beneficiary picker:
					// "Si" makes the beneficiary required, enabled and shown, "No" makes it
					// optional, disabled and hidden.
					select_estampilla=new RadioGroupItem("select_estampilla", "Aplica Estampilla?");
				    select_estampilla.setValueMap("Si","No");
				    select_estampilla.addChangedHandler(new ChangedHandler() {
						
						@Override
						public void onChanged(ChangedEvent event) {
							String valor_estam=select_estampilla.getValueAsString();
							if(valor_estam.equals("Si")){
								beneficiario_estampilla.setRequired(true);
								beneficiario_estampilla.setDisabled(false);
								aplica_estampilla.setValue(Boolean.TRUE);
								beneficiario_estampilla.show();
							}else{
								beneficiario_estampilla.setRequired(false);
								beneficiario_estampilla.setDisabled(true);
								aplica_estampilla.setValue(Boolean.FALSE);
								beneficiario_estampilla.hide();
								
							}
						}
					});
				    select_estampilla.setRequired(true);
				    // Redrawing re-evaluates this condition, so the beneficiary picker is only
				    // displayed while "Si" is selected.
				    beneficiario_estampilla.setShowIfCondition(new FormItemIfFunction() {
						
						@Override
						public boolean execute(FormItem item, Object value, DynamicForm form) {
							String valor_estam=select_estampilla.getValueAsString();
							if(valor_estam.equals("Si")){
								return true;
							}else{
								return false;
							}
							
						}
					});
				    
				    valor_primer_pago.setDefaultValue(getSelectedRecord().getAttribute(ContratoDS.Fields.valor_primer_pago.toString()));
				    
				    // The radio group's starting value is derived from the row's
				    // aplica_estampilla: true gives "Si", anything else "No".
				    aplica_estampilla.setValue(getSelectedRecord().getAttributeAsBoolean(ContratoDS.Fields.aplica_estampilla.toString()));
					beneficiario_estampilla.setValue(getSelectedRecord().getAttribute(ContratoDS.Fields.id_benef_estampilla.toString()));
					if(aplica_estampilla.getValueAsBoolean()){
						select_estampilla.setValue("Si");						
					}else{
						select_estampilla.setValue("No");
						
					}
					
					fecha_ini.setValue(getSelectedRecord().getAttributeAsDate(ContratoDS.Fields.fecha_ini.toString()));
					fecha_fin.setValue(getSelectedRecord().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
					
					// The start date is shown but cannot be edited; its value is still sent in the
					// update criteria.
					fecha_ini.setDisabled(true);
					
					
					// Four columns lay the nine items out in pairs of label and field.
					dyn=new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(new FormItem[]{fecha_ini,fecha_fin,meses_plazo,dias_plazo,numero_pago,valor_primer_pago,select_estampilla,aplica_estampilla,beneficiario_estampilla});
					return dyn;
				}

				@Override
				public boolean permiteCancelar(){

				    return true;
				}
				@Override
				public void eventoCancelar()
				{

					// Cancel destroys the window without sending anything.
					win.getWindow().destroy();
				}
				
				@Override
				public void eventoAceptar(WinModal winModal) {
					// Nothing is sent unless every required item validates and the user then
					// confirms the change.
					if (dyn.validate()){				
						SC.confirm("Con esta operación cambiara datos del contrato, esta seguro de proceder.",new BooleanCallback() {
							
							@Override
							public void execute(Boolean value) {
								if(value){
									
									// The update is sent as fetch criteria: id_contrato plus each
									// item whose value is non-null, keyed by the item name.
									Criteria cri=new Criteria();

									String id_contrato=getSelectedRecord().getAttribute(ContratoDS.Fields.id_contrato.toString());
									cri.addCriteria("id_contrato", id_contrato);
									
									if(meses_plazo.getValueAsString()!=null){
										cri.addCriteria(meses_plazo.getName(), meses_plazo.getValueAsString());
									}
									if(dias_plazo.getValueAsString()!=null){
										cri.addCriteria(dias_plazo.getName(), dias_plazo.getValueAsString());
									}
									if(numero_pago.getValueAsString()!=null){
										cri.addCriteria(numero_pago.getName(), numero_pago.getValueAsString());
									}
									if(valor_primer_pago.getValueAsString()!=null){
										cri.addCriteria(valor_primer_pago.getName(), valor_primer_pago.getValueAsString());
									}
									// Example: choosing "No" sends aplica_estampilla false; the
									// beneficiary value is still added whenever it is non-null.
									if(aplica_estampilla.getValue()!=null){
										cri.addCriteria(aplica_estampilla.getName(), aplica_estampilla.getValueAsBoolean());
									}
									if(beneficiario_estampilla.getValueAsString()!=null){
										cri.addCriteria(beneficiario_estampilla.getName(), beneficiario_estampilla.getValueAsString());
									}
									
									// Dates are sent in the text format produced by
									// getValueAsStringOblaBex.
									if(fecha_ini.getValueAsDate()!=null){
										cri.addCriteria(fecha_ini.getName(), fecha_ini.getValueAsStringOblaBex());
									}
									
									if(fecha_fin.getValueAsDate()!=null){
										cri.addCriteria(fecha_fin.getName(), fecha_fin.getValueAsStringOblaBex());
									}
								
								                             	
									// ActualizarContratoDS receives the changes through fetchData;
									// on success a message is shown and the grid is refiltered.
									ActualizarContratoDS.getInstance().fetchData(cri, new DSCallback() {
										
										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) {
											WinModalError.mostrarMensaje(response, rawData, request);
											
											
											// On failure mostrarMensaje has already reported the
											// error and the grid is left as it was.
											if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
												
												return;
											}
										   
											AlertMessagePanel.getInstance().successfulMessage("Actualización exitosa.");
											eventoFiltrarTransaction();
										}
									});
									// The window is destroyed as soon as the request is sent,
									// without waiting for the server's answer.
									win.getWindow().destroy();
								}
							}
						});
				        
						
					}
				}

				@Override
				public String defineTituloWinModal() {
					return "Actualización Contrato";
				}

				@Override
				public void postDraw() {					
				}			
			};
			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(250);
			

			win.setEspacioTop("5%");
			win.iniciarWinModal();
		}else{
			// In this branch the contractor of an existing contract cannot be changed.
			this.editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(true);
			// tipo_recurso picks which budget field set is shown and required: "0" the anm set,
			// "1" the sgr set, "2" both, and any other value neither.
			String tipo_recurso=getSelectedRecord().getAttribute(ContratoDS.Fields.tipo_recurso.toString());
			if(tipo_recurso=="0"){
				
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(false);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(false);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(false);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(false);

				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(false);
				
				// Required mirrors visibility in every branch, so a hidden field never blocks
				// validation of the edit form.
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(false);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(false);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(false);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(false);

				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(false);

			}else if(tipo_recurso=="1"){
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(true);
				
				
			}else if(tipo_recurso=="2"){
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(true);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(true);

				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(true);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(true);
				
				
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(true);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(true);

				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(true);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(true);

				
			}else{
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(false);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(false);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(false);

				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(false);
				
				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(false);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(false);
				
				
				this.editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(false);
				
				this.editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(false);
				
				this.editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(false);
				
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(false);

				this.editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(false);
				this.editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(false);
				
			}
			// The parent's edit action runs only after the field visibility and required flags are
			// set.
			super.eventoBoton2();
		}
		
	}

	/**
	 * Opens the contract attachment through the file service in a new browser window.
	 */
	@Override
	protected void eventoBoton3(){
        // The base URL is service_url, the file/list.json endpoint and the parameters from
        // getAdicionalesSF; the loop below appends "&key=value" pairs to it.
        String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		// Adds every date filter value as a query parameter, for example fecha_ini=X becomes
		// "&fecha_ini=X".
		Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url+="&"+s+"="+cri.getAttribute(s);
        }	
		// The file name comes from the stored row's adjunto_contrato, which cambiaSelectedRecord
		// required to be non-null before enabling this button.
		url+="&funcionalidad=adj_contrato&file_name="+record.getAttributeAsString(ContratoDS.Fields.adjunto_contrato.toString());

		Window.open(url ,"" ,"");
	}
	@Override
	protected void eventoBoton4()
	{
        // Builds the URL the same way as eventoBoton3; only the file name differs.
        String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();

		Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url+="&"+s+"="+cri.getAttribute(s);
        }	
		// The file name comes from the stored row's adjunto_poliza.
		url+="&funcionalidad=adj_contrato&file_name="+record.getAttributeAsString(ContratoDS.Fields.adjunto_poliza.toString());
		Window.open(url,"" ,"");
	}
	
	/**
	 * Opens the child screen that matches entidad_cliente with the stored row.
	 */
	@Override
	protected void eventoBoton5(){
		
		// entidad_cliente 1 opens the monthly-value child with no further check; any other value
		// requires the row to have an id_contrato before opening the RPs child.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if(aplica_emp==1){
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(nov_contra_val_mens);
		}else if(getSelectedRecord().getAttributeAsString(ContratoDS.Fields.id_contrato.toString())!=null){
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(rps_contrato);
		}else{
			// Reached when the selected row has no id_contrato.
			SC.say("Debe seleccionar un registro");
		}
		

		
	}
	
	/**
	 * Flips the stored contract's estado and saves it through ContratoDS.updateData.
	 */
	@Override
	protected void eventoBoton6(){
		if(record.getAttributeAsString(ContratoDS.Fields.id_contrato.toString())!=null){
			// d is the same object as record, so the attributes set below also change the stored
			// row before the server answers.
			Record d=this.record;
			d.setAttribute("id_contrato", record.getAttribute("id_contrato"));
			// bandera_editar "1" is sent together with the new estado.
			d.setAttribute("bandera_editar", "1");
			
			// Example: an active row (estado true) is sent with estado "0", an inactive one with
			// "1".
			if(record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString())){
				d.setAttribute("estado","0");
			}else{
				d.setAttribute("estado","1");				
			}

			ContratoDS.getInstance().updateData(d,new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					
					
					// The grid is refiltered on success and on failure, so the rows shown are
					// reloaded from the server's data in both cases.
					if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
						
						eventoFiltrarTransaction();
						return;
					}
					AlertMessagePanel.getInstance().successfulMessage("Actualizado.");
					eventoFiltrarTransaction();
				}
			});	
		}
	}

}
