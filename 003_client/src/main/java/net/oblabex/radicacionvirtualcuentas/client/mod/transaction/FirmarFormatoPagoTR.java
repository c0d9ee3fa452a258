/*
 * Builds a Smart GWT screen that lists contractor payment formats and moves the selected format
 * through signing, Revisar, authorization, filing and rejection. The constructor's tipo_trans (1,
 * 2 or 3) picks which of these steps the screen offers. On construction, init sets up the buttons
 * and, for users outside the admin profile list, finds the contractor, support or supervisor
 * record that matches the logged-in document number before it runs the filter. Each row selection
 * passes through cambiaSelectedRecord, which enables only the buttons the row's status flags
 * allow. Each action sends an update to FormatoPagoContratistaDS tagged with tipo_boton and
 * tipo_trans, then re-runs the filter when the answer arrives. A per-row attachments window opens
 * files or Jasper reports by attachment type and leaves the row's identifiers in fields that
 * eventoBotonConsolidado reads to build one merged PDF.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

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
 * Filter-and-grid screen bound to FormatoPagoContratistaDS. The parent supplies the filter form,
 * the five numbered action buttons and the result grid, and this class adapts them to tipo_trans.
 */
public class FirmarFormatoPagoTR extends FiltroGeneralTR {

    /**
     * Grid of the attachments window. It is rebuilt each time that window opens, and
     * eventoBotonConsolidado reads it, so the consolidated report covers whichever window was
     * built last.
     */
    ListGridSH creditoList;
    
    /**
     * Identifiers of the format whose attachments window was built last. They are written in that
     * window's defineCuerpoWinModal and copied into the consolidated report parameters; they hold
     * empty strings until a window has been built.
     */
    String id_formato_pago = ""; 
    String id_numero_pago_txt = "";
    String num_doc_txt= "";
    String razon_social_txt= "";
    String num_contrato_txt= "";
    
    /**
     * Multi-select of status ids whose options come from the client-only ds. Its value is mirrored
     * into the hidden null_estado_general item, which is the item that carries the status list in
     * the filter.
     */
    private SelectItem selection;
	/**
	 * Client-only option source for selection, filled in init with one row per Estados constant
	 * allowed for tipo_trans.
	 */
	private DataSource ds;
	
	/**
	 * Status ids of a payment format with their display labels. init turns the subset allowed for
	 * tipo_trans into picklist rows, using getid() as the id and getNombre() as the label.
	 */
	protected enum Estados{
		PENDIENTE("1","Pendiente" ),FIRMADO("2","Firmado"), REVISADO("3","Revisado"),
		AUTORIZADO("4","Autorizado"),RADICADO("5","Radicado"),APROBADO("6","Aprobado"),PAGADO("7","Pagado"),RECHAZADO("0","Rechazado");
				
		private String id;
		private String nombre;
		
		Estados(String id,  String nombre) { 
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
     * Status ids offered in the picklist for the current tipo_trans. When the selection changes
     * and the fallback branch of the changed handler runs, these ids are joined into a comma list
     * and written back.
     */
    private String[] estados = {};
    /**
     * 1 = contractor signs and files, 2 = support person runs the Revisar step, 3 = supervisor
     * authorizes. The value picks the title, the visible buttons, the default status filter and
     * the enabling rules; any other value falls through every default branch.
     */
    private int tipo_trans = 1;
    private String titulo = "Firmar Formato Pago por ...";
    
    /**
     * One title per tipo_trans; init copies the matching one into titulo and passes it to
     * setTitulo.
     */
    private String titulo1 = "Firmar Formato Pago por Contatistas";
    private String titulo2 = "Firmar Revisión Pago por Apoyo Supervisor";
    private String titulo3 = "Firmar Aprobación Pago por Supervisor";

    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;

    /**
     * Contractor picker. Contract choices are filtered by it, and init may narrow it to the user's
     * own document number.
     */
    CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcSupervisor id_supervisor;
    private CcApoyoSupervisor id_apoyo_supervisor;
    private CcNumeroPago id_numero_pago;

	private ListGridSH adminGrid;
	private ListGridRecord record;

	/**
	 * True when the user's id_perfil is one of the comma-separated ids in the perfilAdmin
	 * property. Admins skip the per-user lookups in init and the document check in eventoBoton2,
	 * and in the Revisar and authorization dialogs they may pick the person freely.
	 */
	boolean tag_peril_admin ;
	/**
	 * The user's document number, read from the nitocc property. It drives the supervisor,
	 * contractor and support lookups in init and is compared against the row's num_doc_apo before
	 * the Revisar step.
	 */
	String num_doc ;
	/**
	 * Hidden filter item. Only tipo_trans 2 gives it a value: the literal text NOT NULL.
	 */
	private CcTextItem null_apoyo_supervisor;

	/**
	 * Hidden filter item named estado_general. It carries the comma-separated status ids the
	 * search should include.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Profile id allowed to browse contractors freely. It stays "0" unless the non-admin
	 * tipo_trans 1 branch of init sets it; the contractor click handler and the supervisor
	 * callback compare id_perfil against it.
	 */
	String peril_admin_rvc="0";
	private CcTextItem no_radicado;
	/**
	 * Extra button added to the filter button bar. It is enabled only for a row whose estado
	 * attribute reads "true".
	 */
	private IButton Button6;

	
    /**
     * tipo_trans is stored before init runs because every switch in init branches on it.
     */
    public FirmarFormatoPagoTR(int tipo_trans) {
        super(FormatoPagoContratistaDS.getInstance(), true);
        this.tipo_trans=tipo_trans;
        init();
    }

    /**
     * Reads the filter items created in generarFilterItems, so those items must exist before this
     * runs. The steps run in order: title, button captions, the extra button, per-user lookups,
     * visible buttons, then the status picklist.
     */
    private void init() {
		

    	switch (tipo_trans) {
		case 1:
			titulo = titulo1;
			break;
		case 2:
			titulo = titulo2;
			// For tipo_trans 2 the hidden item sends NOT NULL as the null_apoyo_supervisor filter
			// value.
			null_apoyo_supervisor.setValue("NOT NULL");
			break;
		case 3:
			titulo = titulo3;
			break;

		default:
			break;
		}
		setTitulo(titulo);
        setDrag(true);

        // All five action buttons start disabled; cambiaSelectedRecord enables the right ones when
        // a row is selected.
        getButton1().setTitle("Firmar");
        getButton1().setWidth(120);
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/start.png");

        getButton2().setTitle("Revisar");
        getButton2().setWidth(120);
        getButton2().setDisabled(true);
        getButton2().setIcon("./icon/run.png");

        
        getButton3().setTitle("Autorizar");
        getButton3().setWidth(120);
        getButton3().setDisabled(true);
        getButton3().setIcon("./icon/run.png");
        
        getButton4().setTitle("Radicar");
        getButton4().setWidth(120);
        getButton4().setDisabled(true);
        getButton4().setIcon("./icon/start.png");

        getButton5().setTitle("Rechazar");
        getButton5().setWidth(120);
        getButton5().setDisabled(true);
        getButton5().setIcon("./icon/run.png");

        // Not one of the parent's numbered buttons: it is added to the filter button bar, and its
        // click handling is handed to FirmarFormatoPagoTRClosure with this screen.
        Button6 = new IButton();
        Button6.setTitle("Descargar Otro Si");
        Button6.setWidth(200);
        Button6.setIcon("./icon/download.png"); 
        Button6.setDisabled(true);
        Button6.setVisible(true);
        Button6.addClickHandler(new FirmarFormatoPagoTRClosure(this));
        getFilterButtonLayout().addMember(Button6);
		
        // The report-name item stays hidden, and both payment dates are required. fecha_ini's
        // updateYearFirstDay is called after the required flags are set.
        nombre_reporte.setVisible(false);
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        fecha_ini.updateYearFirstDay();
        
        null_apoyo_supervisor.setVisible(false);
    	        
        // The results section stays hidden until eventoFiltrarTransaction runs; that method shows
        // it again.
        hideResultadosLayout(null);
        
        tag_peril_admin = false;
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        //Obtengo el ID del perfil admin    
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();     
        // The admin check splits perfilAdmin on commas and compares each part ignoring case.
        // Example: perfilAdmin "1,12" with id_perfil "12" sets the flag. Parts are not trimmed, so
        // "1, 12" would not match "12".
        String[] parts = peril_admin.split(",");
        for (String parte : parts){
        	if(id_perfil.equalsIgnoreCase(parte)){
        		tag_peril_admin = true;
        		break;
        	} 
        }
        
		//Verifica si el perfil no es admin, aplica los filtros interno de acuerdo a la transacción y perfil de usuario
		if(!tag_peril_admin){
	        // Only non-admin users reach these lookups. Each lookup is asynchronous, and the
	        // filter runs from inside its callbacks, so the grid stays hidden until the lookup
	        // chain reaches eventoFiltrarTransaction.
	        switch (tipo_trans) {
			case 1:
				// In the contractor screen, only this profile id leaves the contractor picker
				// enabled at first; every other profile finds it locked.
				peril_admin_rvc ="87";
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
					id_contratista.setDisabled(false);
				}else{
					id_contratista.setDisabled(true);
				}

				// Looks for an active (estado 1) supervisor row with the user's document number. A
				// hit means the user is a supervisor working on the contractor screen.
				Criteria cri=new Criteria();
		        cri.addCriteria("estado", "1");
		        cri.addCriteria("num_doc", num_doc);        							        		
		        SupervisorDS.getInstance().fetchData(cri,
		                new DSCallback() {
		                    @Override
		                    public void execute(DSResponse response, Object rawData, DSRequest request) {
		                    	final Record[] datos = response.getData();

		                        	// Supervisor found: the contractor picker is cleared and
		                        	// unlocked, and the supervisor is preselected, locked for
		                        	// every profile except peril_admin_rvc. This path never calls
		                        	// eventoFiltrarTransaction, so results appear only after the
		                        	// user filters.
		                        	if(datos.length>0){
		        						id_contratista.clearValue();
		        						id_contratista.setDisabled(false);
		        						
		        						//Selecciona el supervisor
		        						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor")); 
		        						if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
		        							id_supervisor.setDisabled(false); 
		        						}else{
		        							id_supervisor.setDisabled(true);
		        						}

		        					}else{
		        						// No es supervisor: se busca el contratista por el documento del usuario
		        						id_contratista.addAttributeFilter("num_doc", num_doc);
		        						id_contratista.fetchData(new DSCallback() {						
		        							@Override
		        							public void execute(DSResponse response, Object rawData, DSRequest request) {
		        								Record[] datos = response.getData();
		        	        					if (datos.length==0){
		        	        						// No contractor matched: the raw document number
		        	        						// becomes the value, a warning is shown, and the
		        	        						// chain still goes on to the filter.
		        	        						id_contratista.setValue(num_doc);
		        	        						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
		        	        					}else {
		        	        						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
		        	        					}
		        	        					
		        	        					// The filter runs only after this second fetch of
		        	        					// the picker returns, which is after the value above
		        	        					// has been set.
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

		                }
		        );
				
				
				break;
			case 2:
		        // Obtener los datos del apoyo
				id_apoyo_supervisor.setDisabled(true); 
				id_apoyo_supervisor.addAttributeFilter("num_doc", num_doc);
				id_apoyo_supervisor.fetchData(new DSCallback() {						
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						if (datos.length==0){
							id_apoyo_supervisor.setValue(num_doc);
							SC.warn("El apoyo del supervisor no se encontro con el documento, favor verificar parametrización.");
						}else {
							id_apoyo_supervisor.setValue(datos[0].getAttributeAsString("id_apoyo_supervisor"));
						}
						
						id_apoyo_supervisor.fetchData(new DSCallback() {						
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								eventoFiltrarTransaction();
							}
						});
					}
				});					

				break;
			// Supervisor screen: like the support case, except that eventoFiltrarTransaction is
			// called only when a matching supervisor exists. With no match, only the warning
			// appears and the results stay hidden.
			case 3:
		        // Obtener los datos del supervisor

				id_supervisor.setDisabled(true); 
				id_supervisor.addAttributeFilter("num_doc", num_doc);
				id_supervisor.fetchData(new DSCallback() {						
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						Record[] datos = response.getData();
						if (datos.length==0){
							id_supervisor.setValue(num_doc);
							SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
						}else {
							id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));	
							
							id_supervisor.fetchData(new DSCallback() {						
								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									eventoFiltrarTransaction();
								}
							});
						}
					}
				});				

				break;
			default:
				break;
			}
		}

        // Visible buttons per screen. tipo 1 shows Firmar, Radicar and Rechazar; tipo 2 shows
        // Revisar and Rechazar; tipo 3 shows Autorizar and Rechazar. Visibility is fixed here, and
        // enabling is decided per row.
        switch (tipo_trans) {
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

		default:
			break;
		}		
		// Local DataSource with an integer primary key "id" and a text "nombre" field.
		// setClientOnly keeps its rows in the browser, so the picklist never fetches statuses from
		// a server.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField(
				"id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField(
				"nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		
		switch (tipo_trans) {
		case 1:
			// Arrays.toString gives "[0, 1, 2, 3, 4, 5, 6, 7]", and removing the brackets leaves
			// "0, 1, 2, 3, 4, 5, 6, 7" with spaces. For tipo 1 this full list is replaced a few
			// lines below by the default "1,2,3,4".
			estados = new String[]{"0","1","2","3","4","5","6","7"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

			// Looping over Estados.values() rather than over estados makes the options follow the
			// enum's declaration order, so Rechazado ("0") is listed last even though it is first
			// in estados.
			for (Estados est : Estados.values()) {
				if (Arrays.asList(estados).contains(est.getid())) {

					 Record rec = new Record();
					 rec.setAttribute("id", est.getid());
					 rec.setAttribute("nombre", est.getNombre());
					 ds.addData(rec);
				}
			}	
			null_estado_general.setValue("1,2,3,4"); 
			// Only the first four slots are set; the other sixteen entries stay null in the array
			// given to setValues.
			String[] defecto = new String[20];
			defecto[0]="1";
			defecto[1]="2";
			defecto[2]="3";
			defecto[3]="4";
			selection.setValues(defecto);
			break;
		case 2:
			
			// tipo 2 and tipo 3 offer every status except Pendiente ("1"). tipo 2 starts with only
			// Firmado ("2") selected and searched.
			estados = new String[]{"0","2","3","4","5","6","7"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

			for (Estados est : Estados.values()) {
				if (Arrays.asList(estados).contains(est.getid())) {

					Record rec = new Record();
					rec.setAttribute("id", est.getid());
					rec.setAttribute("nombre", est.getNombre());
					ds.addData(rec);
				}
			}		
			null_estado_general.setValue("2");
			selection.setValue("2"); 

			break;
		case 3:
			
			// tipo 3 sets no default selection, so null_estado_general keeps the full list "0, 2,
			// 3, 4, 5, 6, 7" and the first search covers every offered status.
			estados = new String[]{"0","2","3","4","5","6","7"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

			for (Estados est : Estados.values()) {
				if (Arrays.asList(estados).contains(est.getid())) {

					Record rec = new Record();
					rec.setAttribute("id", est.getid());
					rec.setAttribute("nombre", est.getNombre());
					ds.addData(rec);
				}
			}	
			
			break;

		default:
			break;
		}			
		
		// The picklist is bound to the local source only after it has been filled, and it shows
		// nombre while storing id.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre"); 

    }
    


    /**
     * Every action callback and the init lookup chains end here, so the parent's filter runs again
     * and the results section is revealed after each update.
     */
    @Override
    public void eventoFiltrarTransaction() {
        //Llama al método de la clase padre para filtrar por reporte
        super.eventoFiltrarTransaction();
        //Muestra la sección donde está el grid y los botones
        showResultadosLayout(null);
    }

    /**
     * Every button is disabled first, so a button ends up enabled only when the current row meets
     * its rule; a null record leaves them all disabled. The status flags are read as booleans from
     * FormatoPagoContratistaDS fields, and the row is kept in record for eventoBotons6.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord){
        record=listGridRecord;
        
        getButton1().disable();
        getButton2().disable();
        getButton3().disable();
        getButton4().disable();
        getButton5().disable();
        Button6.disable();       
    	
        if (listGridRecord == null){
            getButton1().disable();
            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            Button6.disable();            
            return;
        }
    	
		// Button6 looks at the attribute named by ContratoDS's estado field and compares its
		// string form with "true".
		if (record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true")){
        	Button6.enable();
        }else{
        	Button6.disable();
            
        }

		// tipo 1 rules: Firmar needs an active row that is not signed; Radicar needs active,
		// authorized and not filed; Rechazar needs active and not filed. Example: estado true,
		// firmado true, autorizado true, radicado false enables Radicar and Rechazar but not
		// Firmar.
		switch (tipo_trans) {
		case 1:

			if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())){
	            getButton1().enable();
	        }

			if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
		                && record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString())
		                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
				getButton4().enable();
			}					
			
            
            if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
                    && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
                getButton5().enable();
            }
			
			
			break;
		case 2:

			//Activa si firmado = true, revisado = false y radicado = false
			
			
			if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
	                && record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString())
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
	            getButton2().enable();
	            
	        }
			
			// Rejection on the support screen also needs the row to be not yet authorized, but it
			// does not look at revisado.
			if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
	                && record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString())){
	            getButton5().enable();
	            
	        }			
			
			break;
		case 3:

            // The Revisar requirement is waived when the row has no support person. Example:
            // estado true, firmado true, revisado false, id_apoyo_supervisor null, autorizado
            // false, radicado false enables Autorizar and also Rechazar.
            if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
	                && record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
	                && (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString())
	                		|| record.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_apoyo_supervisor.toString())==null)
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString())
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
                getButton3().enable();
            }    	
            

            // The supervisor's rejection rule matches the authorize rule except that an already
            // authorized row can still be rejected, as long as it is not filed.
            if (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) 
	                && record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString())
	                && (record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString())
	                		|| record.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_apoyo_supervisor.toString())==null)
	                && !record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString())){
                getButton5().enable();                
            }					
			
			
			break;

		default:
			break;
		}

    }    

    
    /**
     * Creates every filter item that init and the handlers use. The returned array's order is the
     * form's field order, and the hidden items are included so their values go out with the
     * filter.
     */
    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);

        // Both date items are created before validarRangoFechas links them as a start and end
        // pair.
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago" , true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago" , false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        id_contratista = new CcContratista();
        id_contrato = new CcContrato();
        // Contract choices are filtered by the selected contractor.
        id_contrato.addItemFiltro(id_contratista);
        // Clicking the contractor picker clears both contractor and contract. Only the profile
        // stored in peril_admin_rvc also drops the picker's attribute filters, such as the num_doc
        // filter init may set, so that profile can choose any contractor.
        id_contratista.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
            	id_contratista.clearValue();
            	id_contrato.clearValue();  // Limpiar contratos
            	
            	final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){	

            		id_contratista.removeAllAttributeFilter();             	            	
            				
        		}
            }
        });
        
	    

		null_estado_general= new CcTextItem(
				"estado_general", "null_estado_general");
		

		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picklist's value into the hidden status item. The fallback branch
				// writes the full estados list back, so the status filter then covers every status
				// the screen offers.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString()); 
				if (null_estado_general.getValueAsString()== ""){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", "")); 
				}				
			}
		});

        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();
        id_numero_pago = new CcNumeroPago();
        null_apoyo_supervisor = new CcTextItem("null_apoyo_supervisor", "null_apoyo_supervisor");

        null_estado_general.setVisible(false);   
        
        // Filing-number filter: keystrokes are limited to digits, and the text is right-aligned.
        no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
        no_radicado.setKeyPressFilter("[0-9]");
        no_radicado.setWidth(150); 
        no_radicado.setTextAlign(Alignment.RIGHT); 
        no_radicado.setOnClickClear(true);	
        
        return new FormItem[]{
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
                null_apoyo_supervisor,
                null_estado_general
               };
    }

    /**
     * The same date pair is handed to mapDateToCriteria when download URLs are built in
     * eventoBotons6 and in the attachments window.
     */
    @Override
    protected FormItem[] filterFechas() {
        return new FormItem[]{fecha_ini, fecha_fin};
    }



    /**
     * Every tipo_trans, including values outside 1 to 3, yields the same Jasper service name.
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

		default:
			break;
		}		
		return "revision_formato_pago";
    }

    //tipo 1
    @Override
    protected void eventoBoton1() {
        
        // The update record carries only the format key, tipo_boton "1" and tipo_trans; no other
        // column of the row is sent.
        final Record rec = new Record();
        rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
        rec.setAttribute("tipo_boton", "1");
        rec.setAttribute("tipo_trans", tipo_trans);
        
        // Nothing is sent if the user cancels. Once the server answers, WinModalError shows any
        // error, and the grid is re-filtered on success and on failure alike.
        SC.confirm("AVISO: Esta seguro de Firmar el Pago.",new BooleanCallback() {
			@Override
			public void execute(Boolean value) {
				if(value){	
					 FormatoPagoContratistaDS.getInstance().updateData(rec,new DSCallback() {
					     @Override
					     public void execute(DSResponse response, Object rawData, DSRequest request) {
					         WinModalError.mostrarMensaje(response, rawData, request);
					         if( response.getStatus() != DSResponse.STATUS_SUCCESS){
					             eventoFiltrarTransaction();
					         }else{
					             AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
					             eventoFiltrarTransaction();
					         }
					     }
					 });
				}
			}
		});  


    }


    //tipo 2
    @Override
    protected void eventoBoton2() {

        //Validación de perfil con usuario Apoyo Supervisor
    	boolean apoyo_tag  = true;
    	// Compares the user's document with the support person stored on the row. Example: user
    	// "123" and num_doc_apo "456" shows the mismatch message; a non-admin stops there, and an
    	// admin sees the message but the dialog still opens. A null num_doc_apo counts as a
    	// mismatch because equalsIgnoreCase returns false for null.
    	String num_apoy= num_doc;
    	String num_apoy_rec= getSelectedRecord().getAttributeAsString("num_doc_apo");

    	
    	if(!num_apoy.equalsIgnoreCase(num_apoy_rec)){ 		
    		SC.say("El apoyo("+num_apoy+") no corresponde con el registrado en el contrato("+num_apoy_rec+"), verificar.");
    		apoyo_tag=false;	
    		if (tag_peril_admin){
    			apoyo_tag=true;
    		}else{
    			apoyo_tag=false;
    		}
    	} 
    	
    	if(apoyo_tag){
	        // The dialog's behaviour comes from the anonymous WinModalAcciones below, and
	        // iniciarWinModal builds and shows it once the size and top offset are set.
	        WinModal win = new WinModal();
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
	
	            @Override
	            public void eventoAceptar( WinModal winModal) {
	                // Nothing is sent unless the dialog form validates; that form holds only the
	                // three items built in defineCuerpoWinModal.
	                if (dyn.validate()){
	
	                    final Record rec = new Record();
	                    rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
	                    rec.setAttribute("tipo_boton", "2");
	                    rec.setAttribute("tipo_trans", tipo_trans);
	                    // The chosen support person is sent as id_apoyo_supervisor. fecha_proceso
	                    // is display-only and is not part of the update.
	                    rec.setAttribute("id_apoyo_supervisor",apoyo_supervisor.getValue());	                    
	                    // Observations go in the update only when the text area holds a value,
	                    // stored under the item's own name.
	                    if(observaciones.getValueAsString() != null){
	                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
	                    }          
	                    
	                    FormatoPagoContratistaDS.getInstance().updateData(rec,new DSCallback() {
	                        @Override
	                        public void execute(DSResponse response, Object rawData, DSRequest request) {
	                            WinModalError.mostrarMensaje(response, rawData, request);
	                            if( response.getStatus() != DSResponse.STATUS_SUCCESS){
	                                eventoFiltrarTransaction();
	                            }else{
	                                AlertMessagePanel.getInstance().successfulMessage("Revisado exitoso.");
	                                eventoFiltrarTransaction();
	                            }
	                        }
	                    });
	                    // The window is destroyed right after the request is sent, without waiting
	                    // for the answer; the callback still shows errors and re-filters.
	                    win.getWindow().destroy();
	                }
	            }
	
	            @Override
	            public String defineTituloWinModal() {
	                return "Revisar Formato Pago";
	            }
	
	            @Override
	            public Canvas defineCuerpoWinModal() {
	
	                fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",false);
	                fecha_proceso.setDisabled(true);    //indica si el item está en modo sólo lectura (TextItem con el fondo gris)
	                observaciones = new TextAreaItem("observaciones","Observaciones");
	                observaciones.setLength(4000);
	                observaciones.setWidth(600);
	                observaciones.setColSpan(4);
	
					apoyo_supervisor = new CcApoyoSupervisor();
					apoyo_supervisor.setAutoFetchData(true);
					apoyo_supervisor.setRequired(true);
	
					// Non-admins get a locked picker that copies the screen's support filter when
					// that item has a selected record, and is left empty otherwise. Admins start
					// from the row's own support person and may change it.
					if (!tag_peril_admin){
						apoyo_supervisor.setDisabled(true);
						if (id_apoyo_supervisor.getSelectedRecord()!=null){
							apoyo_supervisor.setValue(id_apoyo_supervisor.getValue());   
						}else{
							apoyo_supervisor.clearValue(); 
						}
					}else{
						apoyo_supervisor.setValue(getSelectedRecord().getAttribute("id_apoyo_supervisor")); 
					}
	                
	
	                dyn = new DynamicForm();
	                dyn.setNumCols(4);
	
	                dyn.setFields(new FormItem[]{fecha_proceso, apoyo_supervisor,observaciones});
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
    

    //tipo 3
    @Override
    protected void eventoBoton3() {
        
        // Same dialog pattern as eventoBoton2, with a supervisor picker and tipo_boton "3". No
        // document comparison runs before it opens.
        WinModal win = new WinModal();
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
            public void eventoAceptar( WinModal winModal) {
                if (dyn.validate()){
    
                    final Record rec = new Record();
                    // Update for authorization: the format key, tipo_boton "3", tipo_trans, the
                    // chosen supervisor, and observations when given.
                    rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
                    rec.setAttribute("tipo_boton", "3");
                    rec.setAttribute("tipo_trans", tipo_trans);
                    rec.setAttribute("id_supervisor",supervisor.getValue());
                    if(observaciones.getValueAsString() != null){
                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                    }            
                    
                    FormatoPagoContratistaDS.getInstance().updateData(rec,new DSCallback() {
                        @Override
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if( response.getStatus() != DSResponse.STATUS_SUCCESS){
                                eventoFiltrarTransaction();
                            }else{
                                AlertMessagePanel.getInstance().successfulMessage("Autorizado exitoso.");
                                eventoFiltrarTransaction();
                            }
                        }
                    });
                    // As in the Revisar dialog, the window closes right after sending; the
                    // callback refreshes the grid later.
                    win.getWindow().destroy();
                }
            }
    
            @Override
            public String defineTituloWinModal() {
                return "Autorizar Formato Pago";
            }
    
            @Override
            public Canvas defineCuerpoWinModal() {
    
                fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",false);
                fecha_proceso.setDisabled(true);    //indica si el item está en modo sólo lectura (TextItem con el fondo gris)
                observaciones = new TextAreaItem("observaciones","Observaciones");
                observaciones.setLength(4000);
                observaciones.setWidth(600);
                observaciones.setColSpan(4);
                
                supervisor = new CcSupervisor();
                supervisor.setAutoFetchData(true);
                supervisor.setRequired(true);

				// Non-admins are locked to the supervisor that init resolved in the filter, or get
				// an empty value when that filter item has no selected record. Admins start from
				// the row's supervisor and may change it.
				if (!tag_peril_admin){
					supervisor.setDisabled(true);
					if (id_supervisor.getSelectedRecord()!=null){
						supervisor.setValue(id_supervisor.getValue());   
					}else{
						supervisor.clearValue(); 
					}
				}else{
					supervisor.setValue(getSelectedRecord().getAttribute("id_supervisor")); 
				}
                             
    
                dyn = new DynamicForm();
                dyn.setNumCols(4);
    
                dyn.setFields(new FormItem[]{fecha_proceso,supervisor,observaciones});
                return dyn;
            }
        };
        win.setWinModalAcciones(acc);

        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    }

    //tipo 4
    @Override
    protected void eventoBoton4() {
     
        
        // Filing sends only the key, tipo_boton "4" and tipo_trans, after a confirmation dialog.
        final Record rec = new Record();
        rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
        rec.setAttribute("tipo_boton", "4");
        rec.setAttribute("tipo_trans", tipo_trans);
        
        SC.confirm("AVISO: Esta seguro de Radicar el Pago.",new BooleanCallback() {
            @Override
            public void execute(Boolean value) {
                if(value){	
                	FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
	                        WinModalError.mostrarMensaje(response, rawData, request);
	                        if( response.getStatus() != DSResponse.STATUS_SUCCESS){
	                            eventoFiltrarTransaction();
	                        }else{

	                       		// On success the first returned record's numero_radicado is shown
	                       		// to the user. An empty response gets the generic success text,
	                       		// and both paths re-filter.
	                       		Record[] datos = response.getData();

	                       		if(datos.length>0){
	                           	 SC.say("Su cuenta fue radicada exitosamente. con el Nª de RADICADO "+datos[0].getAttributeAsString("numero_radicado"));                           	 
	                           	 				 
	                       		}else{
	                       			SC.say("Su cuenta fue radicada exitosamente");
	                       		}
	                            eventoFiltrarTransaction();
	                        }
						}
					});
                }
            }
        });
        

    }

    //tipo 5
    @Override
    protected void eventoBoton5() {
        
        // Rejection dialog sending tipo_boton "5". Unlike the other dialogs, it has no person
        // picker.
        WinModal win = new WinModal();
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
            public void eventoAceptar( WinModal winModal) {
                if (dyn.validate()){
    
                    final Record rec = new Record();
                    rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
                    rec.setAttribute("tipo_boton", "5");
                    rec.setAttribute("tipo_trans", tipo_trans);
                    if(observaciones.getValueAsString() != null){
                        rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                    }          
                    
                    FormatoPagoContratistaDS.getInstance().updateData(rec,new DSCallback() {
                        @Override
                        public void execute(DSResponse response, Object rawData, DSRequest request) {
                            WinModalError.mostrarMensaje(response, rawData, request);
                            if( response.getStatus() != DSResponse.STATUS_SUCCESS){
                                eventoFiltrarTransaction();
                            }else{
                                AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
                                eventoFiltrarTransaction();
                            }
                        }
                    });
                    win.getWindow().destroy();
                }
            }
    
            @Override
            public String defineTituloWinModal() {
                return "Rechazar Formato Pago";
            }
    
            @Override
            public Canvas defineCuerpoWinModal() {
    
                fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso",false);
                fecha_proceso.setDisabled(true);    //indica si el item está en modo sólo lectura (TextItem con el fondo gris)
                observaciones = new TextAreaItem("observaciones","Observaciones");
                observaciones.setLength(4000);
                observaciones.setWidth(600);
                observaciones.setColSpan(4);
                // The reason is required, so validate stops an empty rejection before any update
                // is sent.
                observaciones.setRequired(true);
                

    
                dyn = new DynamicForm();
                dyn.setNumCols(4);
    
                dyn.setFields(new FormItem[]{fecha_proceso,observaciones});
                return dyn;
            }
        };
        win.setWinModalAcciones(acc);

        win.setWidth(800);
        win.setHeight(350);
        win.setEspacioTop("5%");
        win.iniciarWinModal();
    
    
    }    
    


//boton 6 descargar otro si
        public void eventoBotons6() {
        
        // The adjunto check reads getSelectedRecord, while the file name is taken from record, the
        // last row passed to cambiaSelectedRecord. The URL is service_url plus "file/list.json",
        // the extra parameters, each filter criterion as "&name=value", then
        // funcionalidad=adj_novedad and the file name. Example: criterion a=x and file f.pdf end
        // with "&a=x&funcionalidad=adj_novedad&file_name=f.pdf".
        if(getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString())!=null){

			String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			Criteria cri= ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
			for (String s:cri.getAttributes())
			{
			url= url+"&"+s+"="+cri.getAttribute(s);
			}
			url= url+"&funcionalidad=adj_novedad&file_name="+record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString());
			// The URL is opened in a new browser window through GWT's Window.open, and the
			// server's response is shown there.
			com.google.gwt.user.client.Window.open(url, "",  "");
			
			
        }else{
        	SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");
        }
    }
    
    
    
    @Override
    protected ListGridSH defineAdminGrid() {
        // The grid comes from FirmarFormatoPagoTRClosure12 bound to this screen. Each fetch asks
        // for pages of 100 rows.
        adminGrid = new FirmarFormatoPagoTRClosure12(this);
        adminGrid.getListGrid().setDataPageSize(100);
        adminGrid.setTituloGrilla("Formatos de Pago");
        
        adminGrid.setVisibleColJasperButtons(true);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Formato");
        
        // Per-row Jasper buttons are enabled with the column titled "Formato"; their click
        // handling comes from FirmarFormatoPagoTRClosure13.
        adminGrid.setJasperConfiguration(new FirmarFormatoPagoTRClosure13(this));
        
        adminGrid.setRecordComponent(new RecordComponent() {

            @Override
            public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
                final Record finalRecord = record;
                // Only the adjuntos column gets an embedded widget, a 16x16 view icon; for every
                // other field the method returns null.
                if (fieldName.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString())) {
        ImgButton pdf = new ImgButton(); 
        pdf.setShowDown(false);
        pdf.setShowRollOver(false);
        pdf.setLayoutAlign(Alignment.CENTER);
        pdf.setSrc("./icon/view.png");
        pdf.setHeight(16);
        pdf.setWidth(16);
        pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
			
			@Override
			public void onClick( com.smartgwt.client.widgets.events.ClickEvent event) {
												        		
				// Each click builds a new attachments window for that grid row only; its accept
				// and cancel actions both just destroy it.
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
						int i = 0;
						// The array holds exactly seven entries, one per column name below, and
						// getDefineListGridFields turns them into the grid's fields.
						String[] listFields = new String[7];						
						           
			 			//Listfields para incluir en el grid 

						listFields[i++] = "id_formato_pago";
						listFields[i++] = "num_doc";
						listFields[i++] = "num_contrato";
						listFields[i++] = "numero_pago";
						listFields[i++] = "tipo";
						listFields[i++] = "valor_a_pagar";
						listFields[i++] = "nombre_adjunto";

						//verifica los campos extraidos de la bd que incluiran en el grid
						final ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance()
								.getDefineListGridFields(listFields);
						
				            Criteria criteria = new Criteria();
								// The clicked row's identifiers are copied into the outer fields
								// for eventoBotonConsolidado. Opening another row's window
								// overwrites them.
								id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
								id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
								num_doc_txt = finalRecord.getAttributeAsString("num_doc");
								razon_social_txt = finalRecord.getAttributeAsString("razon_social");
								num_contrato_txt = finalRecord.getAttributeAsString("num_contrato"); 
				            	// Attachments are limited to this row's contractor, contract and
				            	// format.
				            	criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
				            	criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
				            	criteria.setAttribute("id_formato_pago", id_formato_pago);
			    			
			    			// The format's creation date is parsed once, and the download handler
			    			// below uses it to choose the activities-report template.
			    			final Date fecha_creacion_formato_pago=DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));

				            creditoList = new  ListGridSH() {

				            	@Override
				    			public boolean validarEstadoPDF( ListGridRecord record){
				                    
				    				// Returns true only for attachment rows that have a file name.
				    				if(record.getAttribute("nombre_adjunto")!=null)
				    					 return true;

				    				return false;
				    			}				    			

				            };
				            
				            creditoList.setVisibleColJasperButtons(true);
				            creditoList.setVisibleEXCEL(false);
				            creditoList.setTituloColJasper("Descargar");        
				            
				            // Each attachment row's button dispatches on tipo_adjunto. Codes 0, 3,
				            // 4, 5 and 8 open a stored file with a different funcionalidad; codes
				            // 1 and 7 generate a Jasper PDF from the row. Code 6 has no branch
				            // here.
				            creditoList.setJasperConfiguration(new JasperRecordComponent() {
				            	
				                @Override
				            	public void jasperRecordConfiguration(  ImgButton button, final ConsultaGenerica.FormatJasper format,  Record record) {
				                	
				                	final Record finalRecord1=record;
				               	 								
				                    button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
				                        @Override
				                        public void onClick( com.smartgwt.client.widgets.events.ClickEvent event) {
				                        	// The URL prefix is built the same way as in
				                        	// eventoBotons6: service prefix, extra parameters,
				                        	// then each current filter criterion.
				                        	String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				                        	Criteria cri= ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
				                        	for (String s:cri.getAttributes())
				                        	{
				                        		url= url+"&"+s+"="+cri.getAttribute(s);
				                        	}

				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="0"){
				                        		url= url+"&funcionalidad=adjuntos&file_name="+finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
				                        		com.google.gwt.user.client.Window.open(url, "",  "");
				                        		
				                        	}
				                        	
				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="1"){
				                        		
				            		
				                        		// Two cutoffs choose the template. A format created
				                        		// after the later cutoff uses the newest report, one
				                        		// created only after the earlier cutoff uses the
				                        		// middle one, and anything else uses
				                        		// informe_actividades. compareTo is strictly below
				                        		// zero, so a format created exactly on a cutoff
				                        		// falls to the older template.
				                        		Date date1=DateToolSH.invertFormat("2019-04-11");
				                       			Date date2=DateToolSH.invertFormat("2020-01-30");
				                       			Date dateformato=fecha_creacion_formato_pago;

				                       			if (date2.compareTo(dateformato)<0){
				                       				jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1",finalRecord1);
				        					    }else{
				        					    	if (date1.compareTo(dateformato)<0){
				           				    			jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019",finalRecord1);
				        					    	}else{
				        					    		jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades",finalRecord1);
				                        					    	}
				                       					}
				                        		
				                        	}
				                        	
				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="3"){//Declaración del supervisor
				                        		url= url+"&funcionalidad=adj_declaracion&file_name="+finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
				                        		com.google.gwt.user.client.Window.open(url, "",  "");
				                        		
				                        	}                        	
				                        	
				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="4"){//Plan de actividaes contratista, documento del contratista
				                        		url= url+"&funcionalidad=adj_actividades&file_name="+finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
				                        		com.google.gwt.user.client.Window.open(url, "",  "");
				                        		
				                        	} 
				                        	
				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="5"){//Adjuntos

				                            	
				                        		url= url+"&funcionalidad=adj_contratistas&file_name="+finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
				                        		com.google.gwt.user.client.Window.open(url, "",  "");
				                        		
				                        	} 
				                        	
				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="7"){//orden de transferencia bancaria, documento generado
				                        		// id_pago_obl is stored back as its string form
				                        		// before the row goes to the treasury-order report.
				                        		finalRecord1.setAttribute("id_pago_obl",finalRecord1.getAttributeAsString("id_pago_obl"));
				                        		jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria",finalRecord1);
				                        		
				                        	} 
				                        	
				                        	if(finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())=="8"){//Acta de inicio
				                        		url= url+"&funcionalidad=acta_inicio&file_name="+finalRecord1.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
				                        		com.google.gwt.user.client.Window.open(url, "",  "");
				                        		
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
				            // Auto fetch is off, so only the explicit fetch below loads rows,
				            // using the criteria set above.
				            creditoList.getListGrid().setAutoFetchData(false);
				            creditoList.getListGrid().setCanDrag(true);
				            // Rows dragged out of the grid are copied, not moved.
				            creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
				            creditoList.getListGrid()
				                    .fetchData(criteria);                    
				            creditoList.getListGrid().setShowAllRecords(true);
				            creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				            creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

				//Layouts
				ccLayout = new VLayout();
				// Top-aligned layout stacking the centred consolidated-button row, an 80% spacer
				// and the centred grid.
				ccLayout.setAlign(VerticalAlignment.TOP);
						
				buttonLayout = new HLayout();
				buttonLayout.setAutoHeight();
				gridLayout = new HLayout();
										
				VLayout espacio = new VLayout();
				espacio.setHeight("80%");
				
				//Adiciona los botones consolidados
				consolidado = new IButton();
				consolidado.setTitle("Consolidado Documentos Adjuntos");
				consolidado.setWidth(250);
				consolidado.setIcon("./buttons/pdf.png");
				
				consolidado.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						// Builds the merged PDF from the rows this grid holds when the button is
						// clicked.
						eventoBotonConsolidado();
					}
				});

				buttonLayout.addMember(consolidado);

				//Grid
				gridLayout.addMember(creditoList.getListGrid());

				//Alinear
				buttonLayout.setAlign(Alignment.CENTER);
				gridLayout.setAlign(Alignment.CENTER);

			
				//Adicionar contenedores en el canvas principal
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
		// setVerBotones and verBotonCerrar are called after iniciarWinModal: the standard buttons
		// are turned off and the close button is turned on.
		win.setVerBotones(false);
		win.verBotonCerrar(true);
				
			}
					
		});
                    // The icon returned here is the widget embedded in the adjuntos cell.
                    return pdf;
                }
                return null;
            }
        });
        
        return adminGrid;
    }    

    /**
     * Reads creditoList and the identifier fields left by the latest attachments window, so it
     * only makes sense from that window's button. It sends one Jasper request that groups
     * attachment names by type into separate parameters.
     */
    final void eventoBotonConsolidado(){
		//llamar el jasper 
		//definir los parametros a intercambiar
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String whereArrayIdPagoObl = "";
		String texto="@";
		final ListGrid list = creditoList.getListGrid();
		// Only rows already loaded in the grid are counted. If the fetch has not returned yet, the
		// length is zero and the "no records" message appears instead.
		if( list.getRecords().length > 0 ){

			// Header values for the report, all taken from the shared fields written when the
			// window was built.
			Record recordInfo = new Record();
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);
			

			

			//recorrer los adjuntos para buscar formatos con adjuntos
			for (ListGridRecord item : list.getRecords()) {
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==0){                	              		              		
            		whereArrayAdjuntos = whereArrayAdjuntos+ item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
            	}

            	// Types 1 and 7 set a "1" flag on the report record. Type 1 adds no file name,
            	// while type 7 also collects an id below.
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==1){                	              		              		
            		recordInfo.setAttribute("informe_actividades","1"); 
            	}
            	
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==3){                	              		              		
            		whereArrayAdjuntosDeclara = whereArrayAdjuntosDeclara+ item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
            	}
            	
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==4){                	              		              		
            		whereArrayAdjuntosActivid = whereArrayAdjuntosActivid+ item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
            	}
            	
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==5){                	              		              		
            		whereArrayAdjuntosContrat = whereArrayAdjuntosContrat+ item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
            	}
            	
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==6){                	              		              		
            		whereArrayAdjuntosNovedad = whereArrayAdjuntosNovedad+ item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString())+texto;
            	}
            	
            	if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())==7){                	              		              		
            		// Type 7 collects payment-order ids read as ints, not file names. Example: ids
            		// 10 and 11 give "10@11@".
            		whereArrayIdPagoObl = whereArrayIdPagoObl+ item.getAttributeAsInt("id_pago_obl")+texto;  
            		recordInfo.setAttribute("orden_pago_tesoreria","1"); 
            	}            	

			}
			//armar jasper          	
			recordInfo.setAttribute("whereArrayAdjuntos",whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara",whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid",whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat",whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad",whereArrayAdjuntosNovedad);
			recordInfo.setAttribute("whereArrayIdPagoObl",whereArrayIdPagoObl);
			
			// Exactly one PDF request is made, carrying the header values, the flags and the six
			// "@"-separated lists.
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos",recordInfo);
			

		}else{
			SC.say("No hay registros para descargar.");
		}		

	}    
    

}
