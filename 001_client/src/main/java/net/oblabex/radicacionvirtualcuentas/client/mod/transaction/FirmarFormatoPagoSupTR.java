/*
 * Builds the payment-format screen for one of three roles, chosen by tipo_trans: 1 is signing by
 * contractors, 2 is review by a support supervisor, and 3 is approval by a supervisor. The role
 * decides the title, which action buttons are shown, which state ids the state picklist offers,
 * and which filter field is locked to the logged-in user's document number. Selecting a grid row
 * runs cambiaSelectedRecord, which enables only the actions that the row's boolean flags allow.
 * Each action sends FormatoPagoContratistaDS an update carrying the format id, a tipo_boton code
 * and tipo_trans, then re-runs the filter so the grid shows the server's new state. The attachment
 * icon in each row opens a modal that lists that format's attachments and copies the row's values
 * into instance fields, which the consolidated download reads later.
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
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.FechaProceso;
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
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * One instance serves one role for its whole life, because tipo_trans is fixed in the constructor
 * and init configures everything from it once. init also uses the filter items that
 * generarFilterItems creates, so those items must already exist when init runs.
 */
public class FirmarFormatoPagoSupTR extends FiltroGeneralTR   
{
	/**
	 * Attachment grid built inside the attachment modal. eventoBotonConsolidado reads its records,
	 * so the consolidated download depends on a modal having been opened first, and it uses
	 * whichever modal was opened most recently.
	 */
	ListGridSH creditoList;	
	/**
	 * These fields hold values copied from the row whose attachment icon was clicked last. The
	 * report file name and the consolidated request read them after the modal has been built, and
	 * each new modal overwrites them.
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
	 * Child transaction that button7 opens with the current row.
	 */
	DetalleModificaProyectoTR detalleModificaTR;
	/**
	 * Multi-select state picklist. Its selection is copied into the hidden null_estado_general
	 * item, and that hidden item is the value the filter actually uses.
	 */
	private SelectItem selection;
	/**
	 * Client-only DataSource filled in init with the Estados entries that the role allows. It
	 * backs the picklist above.
	 */
	private DataSource ds;
	/**
	 * The id is the code that goes into the state filter, and nombre is the label the user sees.
	 * Records are added to ds in this declaration order, not in id order; for example, ASIGNADO
	 * (8) comes before OBLIGADO (9).
	 */
	protected enum Estados {
	PENDIENTE("1", "Pendiente"),
	FIRMADO("2", "Firmado"),
	REVISADO("3", "Revisado"),
	AUTORIZADO("4", "Autorizado"),
	RADICADO("5", "Radicado"),
	ASIGNADO("8", "Asignado"),
	CARGASIIF("10", "CargaSIIF"),
	OBLIGADO("9", "Obligado"),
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
	 * State ids allowed for the current role. When the picklist is emptied, the state filter falls
	 * back to this full list.
	 */
	private String[] estados = new String[0];
	
	/**
	 * Set by the constructor before init runs. Values other than 1, 2 or 3 fall through every
	 * switch and leave the defaults in place.
	 */
	int tipo_trans=1;
	private String  titulo="Firmar Formato Pago por ...";	
	private String  titulo1="Firmar Formato Pago por Contatistas";
	private String  titulo2="Firmar Revisión Pago por Apoyo Supervisor";
	private String  titulo3="Firmar Aprobación Pago por Supervisor";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	/**
	 * True when the user's profile id appears in the perfilAdmin property. An admin profile lifts
	 * the filter locks and the supervisor document and date checks, and may change the supervisor
	 * in the review and authorize dialogs.
	 */
	boolean tag_peril_admin;
	/**
	 * The logged-in user's document number, read from the nitocc property. It is used to preselect
	 * the user's own contractor or supervisor record and to compare against the contract's
	 * supervisor.
	 */
	String num_doc;
	private CcTextItem null_apoyo_supervisor;
	/**
	 * Hidden filter item named estado_general. It holds the selected state ids as one
	 * comma-separated text.
	 */
	private CcTextItem null_estado_general;
    private CcTextItem no_radicado;
	/**
	 * Profile id that may edit the supervisor filter in role 3 and clear its num_doc restriction.
	 * init assigns it again, and the supervisor click handler reads it.
	 */
	String peril_admin_rvc="0";
	private IButton button7;

	
	/**
	 * The constructor of the class.
	 */
	public FirmarFormatoPagoSupTR(int tipo_trans){
		
		// The grid and updates work on FormatoPagoContratistaDS. The meaning of the boolean flag
		// is defined by FiltroGeneralTR.
		super(FormatoPagoContratistaDS.getInstance(),true);
		
		// Must be assigned before init, because every switch in init branches on it.
		this.tipo_trans = tipo_trans;
		init();
	}
	
	/**
	 * The method to initialize the UI.
	 */
	private void init() {
		detalleModificaTR = new DetalleModificaProyectoTR();
		// Registers the dependencies child so that invocarHijo can open it later from
		// eventoBoton7.
		addTransaction(detalleModificaTR);
		// Chooses the title for the role. Role 2 also sets the hidden null_apoyo_supervisor filter
		// to the literal text NOT NULL, which is sent together with the other filter values.
		switch (tipo_trans)
		{
		case 1:
			titulo = titulo1;
			break;
		case 2:
			titulo = titulo2;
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
		
		//=== Button 1		 
		getButton1().setTitle("Firmar");
		getButton1().setWidth(110);  
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		
		//=== Button 2		 
		getButton2().setTitle("Revisar");
		getButton2().setWidth(110);  
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/run.png");		
		
		//=== Button 3		 
		getButton3().setTitle("Autorizar");
		getButton3().setWidth(110);  
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/run.png");		
		
		//=== Button 4		 
		getButton4().setTitle("Radicar");
		getButton4().setWidth(110);  
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
		
		//=== Button 5		 
		getButton5().setTitle("Rechazar");
		getButton5().setWidth(110);  
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/run.png");		
		
		//=== Button 6		 
		getButton6().setVisible(true);
		getButton6().setTitle("Descargar Otro Si");
		getButton6().setWidth(160);  
		getButton6().setIcon("./icon/download.png");		
		getButton6().setDisabled(true);		
		
		// Botón dependencias
		button7 = new IButton();
	    button7.setTitle("Dependencias");
		button7.setWidth(130);  
		button7.setIcon("./icon/add.png");		
		button7.setDisabled(true);	
		// =========== Validar Parametro para inicializar Aplicación 
		int aplica_emp = Integer.parseInt(
					AppPropertiesHolder.getInstance()
					.getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp != 1)
			button7.setVisible(false);
		else
			button7.setVisible(true);		
		button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(button7);
		
		
		// metodo para ocultar el nombre del reporte en la forma de filtros.
		nombre_reporte.setVisible(false); 
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();
		null_apoyo_supervisor.setVisible(false);		
		// Results stay hidden until the first filter run, because the eventoFiltrarTransaction
		// override is what shows them.
		hideResultadosLayout(null);
		
		
		// Tomar el tipo de perfil para saber como eliminar el filtro familia de contratista 
		tag_peril_admin = false; 
		// The profile-id list is split on commas and compared without trimming, ignoring case.
		// With perfilAdmin "3,12" and id_perfil "12" the flag becomes true, but with "3, 12" the
		// entry is " 12" and does not match.
		num_doc    		= AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil   = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");
		for (String string : parts)
		{
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}
		// Perfil para habilitar al supervisor en filtros de consulta Firmar Aprobacion Pago por Supervisor
		peril_admin_rvc = "87";
		
		
		// For a non-admin user, the role's own filter field is locked and loaded with the user's
		// record, looked up by num_doc. Admin users keep every field free and must filter by hand.
		if (! tag_peril_admin)
		{
			switch (tipo_trans)
			{
			case 1: // 
				id_contratista.setDisabled(true);
				id_contratista.addAttributeFilter("num_doc",num_doc);
				// If no contractor matches the document, the document number itself becomes the
				// value and a warning is shown. Otherwise the first match's id is selected and
				// fetched again so the item can show it.
				id_contratista.fetchData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request)
					{
						Record datos[] = response.getData();
						if (datos.length == 0){
							id_contratista.setValue(num_doc);
							SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");							
						}else{
							id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
							id_contratista.fetchData();
						}
					}
				});
				break;
			case 2: // 
				id_apoyo_supervisor.setDisabled(true);
				id_apoyo_supervisor.addAttributeFilter("num_doc",num_doc);
				id_apoyo_supervisor.fetchData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request)
					{
						Record datos[] = response.getData();
						if (datos.length == 0){
							id_apoyo_supervisor.setValue(num_doc);
							SC.warn("El apoyo del supervisor no se encontro con el documento, favor verificar parametrización.");
						}else{
							id_apoyo_supervisor.setValue(datos[0].getAttributeAsString("id_apoyo_supervisor"));
							id_apoyo_supervisor.fetchData();
						}
					}
				});
				break;
			case 3: // 	
				// el perfil peril_admin_rvc activa el filtro del supervisor
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){		
					id_supervisor.setDisabled(false);
				}else{
				id_supervisor.setDisabled(true);
				}
				id_supervisor.addAttributeFilter("num_doc",num_doc);
				id_supervisor.fetchData(new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request)
					{
						Record datos[] = response.getData();
						if (datos.length == 0){
							id_supervisor.setValue(num_doc);
							SC.warn("El supervisor no se encontro con el documento, favor verificar parametrización.");
						}else{
							id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						}
						
						// The first search in role 3 runs only after the supervisor lookup
						// completes, so it already filters by the resolved supervisor. Roles 1 and
						// 2 do not search automatically.
						id_supervisor.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request)
							{
								eventoFiltrarTransaction();								
							}
						});
					}
				});				
				break;
			default:
				break;
			}
			
		}
	
		
		// Actions per role: role 1 gets Firmar, Radicar and Rechazar; role 2 gets Revisar and
		// Rechazar; role 3 gets Autorizar and Rechazar.
		switch (tipo_trans)
		{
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
		
		// Option source for the picklist, keyed by the state id. It is client-only, so addData
		// stays in the browser.
		ds = new DataSource();
		final DataSourceIntegerField pkField = new DataSourceIntegerField("id"); 
		pkField.setPrimaryKey(true);
		final DataSourceTextField labelField = new DataSourceTextField("nombre");
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		
	
		switch (tipo_trans)
		{
		case 1:
			// Role 1 offers ids 0 to 7. Arrays.toString gives "[0, 1, 2, 3, 4, 5, 6, 7]", and
			// removing the brackets leaves "0, 1, 2, 3, 4, 5, 6, 7", including the spaces after
			// the commas, as the initial state filter.
			estados = new String [] { "0","1","2","3","4","5","6","7"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			for (Estados est : Estados.values()) {
			// Only Estados whose id appears in the role's list become picklist records. For role
			// 1, ASIGNADO (8), CARGASIIF (10) and OBLIGADO (9) are left out.
			if(Arrays.asList(estados).contains(est.getid())){
			Record rec = new Record();
			rec.setAttribute("id", est.getid());
			rec.setAttribute("nombre", est.getNombre());
			ds.addData(rec);
			}
			
			}
			

			break;
		case 2: 
			// Role 2 drops id 1 (Pendiente), so formats that have not been signed are not offered
			// in the state picklist.
			estados = new String [] {"0","2", "3", "4","5","6","7"};
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			
			for (Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())){
			Record rec = new Record();
			rec.setAttribute("id", est.getid());
			rec.setAttribute("nombre", est.getNombre());
			ds.addData(rec);
			}
			
			}

		   break;
		case 3: 
			// Role 3 adds ids 8, 10 and 9 only when entidad_cliente is 1; otherwise it uses the
			// same list as role 2.
			if(aplica_emp == 1)
			{
				estados = new String [] {"0", "2","3", "4","5", "8" , "10", "9", "6","7"};
			}else{
				estados = new String [] {"0","2", "3", "4","5","6","7"};
			}
			null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			for (Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())){
			Record rec = new Record();
			rec.setAttribute("id", est.getid());
			rec.setAttribute("nombre", est.getNombre());
			ds.addData(rec);
			}
			
			}
			// filtro por defecto: firmado y revisado
			null_estado_general.setValue("2,3");
			// The array has 20 slots, and only the first two hold state ids.
			String[] defecto = new String[20];
			defecto[0]="2";
			defecto[1]="3";
			selection.setValues(defecto);
			break;
		default:
			break;
		}
	   
		// Bound after ds is filled, so the picklist can resolve the preset ids 2 and 3 to their
		// names.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
	}
	
	
	@Override
	public void eventoFiltrarTransaction() {
		// Runs the inherited search and then reveals the results area that init hid, so the
		// results appear only once a search has been triggered.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	
	
	/**
	 * macro logica perfiles y funcionalidad
	 * 
	 */
	@Override
  	protected void cambiaSelectedRecord(ListGridRecord record) {
		// =========== Habilitar los grupos de trabajo para trabajar sobre el registro seleccionado
		this.record = record;
		// Every action button is disabled first, so nothing stays enabled from the previously
		// selected row. The row is kept in record for eventoBoton6 and eventoBoton7, and a null
		// row leaves everything disabled.
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		button7.disable();
		if (record == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			getButton5().disable();
			return;
		}
		
		switch (tipo_trans)
		{
		case 1:
			// Role 1: Firmar needs an active format that is not yet signed. Radicar needs it
			// authorized and not yet filed. Rechazar needs only that it is not filed. For example,
			// a row with estado true, firmado true, autorizado false and radicado false enables
			// only Rechazar.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString()) == false )
				getButton1().enable();
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString()) == true &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false)
				getButton4().enable();
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
					this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false )
				getButton5().enable();
			break;
		case 2:
			// Role 2: Revisar needs a format that is active and signed but neither reviewed nor
			// filed. Rechazar needs it signed and neither filed nor authorized.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString()) == true  &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString()) == false &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false)
				getButton2().enable();
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString()) == true  &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString()) == false)
				getButton5().enable();
			break;
		case 3:
			// Role 3: Autorizar needs the format reviewed, or with no id_apoyo_supervisor at all,
			// so formats without a support supervisor skip the review step. It must also not be
			// authorized or filed yet.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString()) == true &&
				(this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString()) == true || this.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_apoyo_supervisor.toString()) == null) &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString()) == false &&
				this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false)
				getButton3().enable();
			
			// Rechazar in role 3 follows the same rule as Autorizar but without the not-authorized
			// condition, so an authorized format can still be rejected until it is filed.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
					this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString()) == true &&
					(this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString()) == true || this.record.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_apoyo_supervisor.toString()) == null) &&
					this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false)
				getButton5().enable();
			
			// Descargar Otro Si is enabled only when the attribute named by ContratoDS's estado
			// field holds the text true on this row.
			if (this.record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true"))
				getButton6().enable();
			else
				getButton6().disable();
			
			
			// Dependencias is allowed once the format is signed or reviewed, and only until it is
			// authorized or filed.
			if (this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.estado.toString()) == true &&
					(this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado.toString()) == true || this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.revisado.toString()) == true) &&
					this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.autorizado.toString()) == false &&
					this.record.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.radicado.toString()) == false)
				button7.enable();
			break;
		default:
			break;
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		 
		// Creates every filter item. init configures these same objects afterwards, so this method
		// has to run before init.
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago",true,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago",false,true);
		// Links the two date items so that their range is validated together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista  = new CcContratista();
		id_contrato     = new CcContrato();
		// The contract picker is filtered by the selected contractor.
		id_contrato.addItemFiltro(id_contratista);
		
		// evento para limpiar filtros del formulario
		id_contratista.addClickHandler( new com.smartgwt.client.widgets.form.fields.events.ClickHandler(){
			@Override
			public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event)
			{
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		null_estado_general =new CcTextItem ("estado_general","null_estado_general");
		
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);				
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		

		
		// al cambiar la selección se actualiza el filtro de estados; sin selección se usan todos
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(((selection.getValueAsString())));
				if(null_estado_general.getValueAsString()==""){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
				
				
			}	
		});
		
		id_supervisor     = new CcSupervisor();
		id_apoyo_supervisor     = new CcApoyoSupervisor();
		id_numero_pago  = new CcNumeroPago();
		null_apoyo_supervisor   =new CcTextItem ("null_apoyo_supervisor","null_apoyo_supervisor");
		
		null_estado_general.setVisible(false);
		no_radicado = new CcTextItem ("numero_radicado","Numero Radicado");
		
		
		// Clicking the supervisor clears it. For the peril_admin_rvc profile it also removes the
		// num_doc restriction, so any supervisor can be chosen.
		id_supervisor.addClickHandler( new com.smartgwt.client.widgets.form.fields.events.ClickHandler(){
				@Override
				public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event)
				{
					// cuando se hace el click las selecciones se inicializan
					id_supervisor.clearValue();
					// ====== Verificar si se habilita el control 
					String id_perfil   = AppPropertiesHolder.getInstance().getProperty("id_perfil");
					if(id_perfil.equalsIgnoreCase(peril_admin_rvc))
					{
						id_supervisor.removeAllAttributeFilter();
					}
				}
		});
		
		// The order of this array is the order of the items in the filter form.
		FormItem formItem[] =
				{	nombre_reporte,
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
		
		return formItem;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		
		// Supplies the date items to mapDateToCriteria when the download URLs are built.
		FormItem formItem[] = { fecha_ini, fecha_fin }; 
		return formItem;
	}
	
	
	@Override
	protected String defineServicioJasper() {

		// Every role, including the default, uses the same Jasper service.
		switch (tipo_trans)
		{
		case 1:
			return "revision_formato_pago"; // pendiente
		case 2:
			return "revision_formato_pago"; // revision apoyo supervisor
		case 3:
			return "revision_formato_pago"; // aprobación por supervisor
		default:
			return "revision_formato_pago";
		}
	}

	
	
	// Firmar
	@Override
	protected void eventoBoton1() {
		
		// Update payload: the selected format id, tipo_boton 1 for this action and the current
		// tipo_trans. The other actions send codes 2 to 5 in the same attribute.
		Record rec = new Record(); 
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute("tipo_boton", "1");
		rec.setAttribute("tipo_trans", tipo_trans);
		// Nothing is sent unless the user confirms.
		SC.confirm("AVISO: Esta seguro de Firmar el Pago. ",  new BooleanCallback() {
			public void execute(Boolean value) {
			    if (value) {
			    	FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {		
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							// Errors are displayed first. The grid is refreshed on both failure
							// and success, so it always reflects the server state.
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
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

	// Revisar
	@Override
	protected void eventoBoton2() {
		
		// Review dialog with a read-only process date, a required support supervisor and optional
		// observations.
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() { 
			DynamicForm dyn;
			private CcDateItem fecha_proceso;
			private TextAreaItem observaciones;
			private CcApoyoSupervisor apoyo_supervisor;
			
			@Override
			public void postDraw() {}			
			public boolean permiteCancelar(){
				return true;
			}
			public void eventoCancelar(){
				win.getWindow().destroy();
			}
			public void eventoAceptar(final WinModal winModal){
				// validate blocks the send until the required support supervisor is set.
				if(dyn.validate()){
					
					Record rec = new Record();
					rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
					rec.setAttribute("tipo_boton", "2");
					rec.setAttribute("tipo_trans", tipo_trans);
					rec.setAttribute("id_apoyo_supervisor", apoyo_supervisor.getValue());
					// Observations are sent only when entered, under the item's name,
					// observaciones.
					if (observaciones.getValueAsString() != null)
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
					
					FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {		
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
									eventoFiltrarTransaction();
									return;
							}				
									AlertMessagePanel.getInstance().successfulMessage("Revisado exitoso.");				
									eventoFiltrarTransaction();
								}			
					});
					
					
					// The window is closed as soon as the request is sent, without waiting for the
					// response. The callback then handles messages and the refresh.
					win.getWindow().destroy();
				}
			}
			@Override
			public String defineTituloWinModal() {
				
				return "Revisar Formato Pago";
			}
			@Override
			public Canvas defineCuerpoWinModal() {
				
				fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
				fecha_proceso.setDisabled(true);
				
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				// Observations are capped at 4000 characters.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				
				
				apoyo_supervisor = new CcApoyoSupervisor();
				apoyo_supervisor.setAutoFetchData(true);
				apoyo_supervisor.setRequired(true);

				// A non-admin user gets a locked field copied from the filter's support
				// supervisor, or an empty field if none was chosen there, which then fails the
				// required check. An admin starts from the row's value and may change it.
				if (! tag_peril_admin)
				{
					apoyo_supervisor.setDisabled(true);
					if (id_apoyo_supervisor.getSelectedRecord() != null)
						apoyo_supervisor.setValue(id_apoyo_supervisor.getValue());
					else
						apoyo_supervisor.clearValue();
				}else{
					apoyo_supervisor.setValue(getSelectedRecord().getAttribute("id_apoyo_supervisor"));			
				}
				
				 
				dyn = new DynamicForm();
				dyn.setNumCols(4);
				dyn.setFields(fecha_proceso, apoyo_supervisor, observaciones);
				
				return dyn;
			}			
		};
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}	
	
	// Autorizar 
	@Override
	protected void eventoBoton3() {
		// Authorizing requires the user's document to match the contract supervisor's num_doc_sup,
		// ignoring case. A row without num_doc_sup never matches, because equalsIgnoreCase(null)
		// is false.
		String num_sup 		= num_doc;
		String num_sup_rec  = getSelectedRecord().getAttributeAsString("num_doc_sup");
		boolean super_tag = true; 
		if (! num_sup.equalsIgnoreCase(num_sup_rec)){
			 SC.say("El supervisor("+num_sup+") no corresponde con el registrado en el contrato("+ num_sup_rec +"), verificar.");
			 super_tag = false;
		}else{
		
			Date fecha_proceso 		= FechaProceso.getInstance().getFechaProcesoDate();
			Date fecha_ini_supr     = getSelectedRecord().getAttributeAsDate("fecha_ini_supr");
			Date fecha_fin_supr     = getSelectedRecord().getAttributeAsDate("fecha_fin_supr");
			// verificar si la fecha de proceso esta dentro del rango fecha ini / fin supervisor
			if (fecha_ini_supr != null && fecha_fin_supr != null)
			{
				// Both bounds are inclusive: a process date equal to fecha_ini_supr or
				// fecha_fin_supr passes. The check is skipped if either date is missing on the
				// row.
				if ((fecha_proceso.compareTo(fecha_ini_supr) <0) || 
				    (fecha_fin_supr.compareTo(fecha_proceso) < 0 ))				    
				{
					 SC.say("Estimado usuario su periodo de supervisor para este contrato ya venció, debe verificar con el área de Financiera del SGC.");
					 super_tag = false;
				}
			}
		}
		// Permitir autoriza independiente de la fecha y num_sup
		if (tag_peril_admin)
			super_tag = true;
		
		if (super_tag)
		{
			WinModal win = new WinModal();
			WinModalAcciones acc = new WinModalAcciones() { 
				DynamicForm dyn;
				private CcDateItem fecha_proceso;
				private TextAreaItem observaciones;
				private CcSupervisor supervisor;
				
				@Override
				public void postDraw() {}			
				public boolean permiteCancelar(){
					return true;
				}
				public void eventoCancelar(){
					win.getWindow().destroy();
				}
				public void eventoAceptar(final WinModal winModal){
					if(dyn.validate()){
						Record rec = new Record();
						rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
						rec.setAttribute("tipo_boton", "3");
						rec.setAttribute("tipo_trans", tipo_trans);
						// The supervisor chosen in the dialog is sent with the authorization and
						// can differ from the row's supervisor when an admin changes it.
						rec.setAttribute("id_supervisor", supervisor.getValue());
						if (observaciones.getValueAsString() != null)
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						
						FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {		
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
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
					
					if (! tag_peril_admin)
					{
						//  en caso que se cambie los datos del supervisor, se deja los datos del contrato seleccionado
						supervisor.setDisabled(true);
						if (id_supervisor.getSelectedRecord() != null)
							supervisor.setValue(id_supervisor.getValue());
						else
							supervisor.clearValue();
					}else{
						//  permite cambiar los datos del supervisor de la solicitud de firmado, para las transacciones posteriores
						supervisor.setValue(getSelectedRecord().getAttribute("id_supervisor"));			
					}
					
					 
					dyn = new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(fecha_proceso, supervisor, observaciones);
					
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
	
	@Override
	protected void eventoBoton4() {
		// Filing sends tipo_boton 4 after confirmation. The radicado number is read from the first
		// returned record, and if no records come back a generic success message is shown.
		final Record rec = new Record();
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute("tipo_boton", "4");
		rec.setAttribute("tipo_trans", tipo_trans);
		SC.confirm("AVISO: Esta seguro de Radicar el Pago.",  new BooleanCallback() {
			public void execute(Boolean value) {
			    if (value) {
			    	FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {		
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								eventoFiltrarTransaction();
								return;
							}
							Record datos[] = response.getData();
							if (datos.length > 0)
								SC.say("Su cuenta fue radicada exitosamente. con el Nª de RADICADO "+datos[0].getAttributeAsString("numero_radicado"));
							else
								SC.say("Su cuenta fue radicada exitosamente");
							eventoFiltrarTransaction();
						}
			
					});
			    }
			}
		});	
	}
	
	@Override
	protected void eventoBoton5() {
		// Verificar las fechas de supervisores 
		boolean super_tag = true; 
		Date fecha_proceso = FechaProceso.getInstance().getFechaProcesoDate();
		Date fecha_ini_supr     = getSelectedRecord().getAttributeAsDate("fecha_ini_supr");
		Date fecha_fin_supr     = getSelectedRecord().getAttributeAsDate("fecha_fin_supr");
		
		// verificar si la fecha de proceso esta dentro del rango fecha ini / fin supervisor
		if (fecha_ini_supr != null && fecha_fin_supr != null)
		{
			if ((fecha_proceso.compareTo(fecha_ini_supr) <0) || 
			    (fecha_fin_supr.compareTo(fecha_proceso) < 0 ))				    
			{
				 SC.say("Estimado usuario su periodo de supervisor para este contrato ya venció, debe verificar con el área de Financiera del SGC.");
				 super_tag = false;
			}
		}
		
		// Permitir autoriza independiente de la fecha y num_sup
		if (tag_peril_admin)
			super_tag = true;
				
		if (super_tag)
		{
			WinModal win = new WinModal();
			// The dialog's behaviour comes from FirmarFormatoPagoSupTRClosure12, which receives
			// this screen and the window.
			WinModalAcciones acc = new FirmarFormatoPagoSupTRClosure12(this, win);
			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
		}
	}
	
	
	// Otro si
	@Override
	protected void eventoBoton6() {
	
		// Only runs when the selected row has an adjunto. The URL is service_url +
		// "file/list.json" + the extra service parameters, then each filter criterion as
		// &key=value, then the funcionalidad and the file name.
		if (getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString()) != null) {
			String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();		
			url += "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
			Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());			
			for(String s: cri.getAttributes()){	
				url += "&" + s + "=" + cri.getAttribute(s);
			}
			url += "&funcionalidad=adj_novedad";
			// The file name is read from record, the row stored by cambiaSelectedRecord, while the
			// check above reads getSelectedRecord().
			url += "&file_name=" + record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString()); 
			Window.open(url, "", ""); 
		} else {
			SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");	
		}		
	}
	
	/* Se sobreescribe el metodo defineAdminGrid para poder agregar botones a la grilla.
	 */
	@Override
	protected ListGridSH defineAdminGrid() 
	{
		
		// Passed to the Jasper configuration so the format column can depend on the
		// entidad_cliente value.
		int aplica_emp = Integer.parseInt(
				AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());
		
		adminGrid = new FirmarFormatoPagoSupTRClosure13(this);

		// The grid loads 100 rows per page.
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Formatos de Pago");
		
		//==== Agregar formatos que se pueden descargar de forma individual
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);		
		adminGrid.setTituloColJasper("Formato");
		
		adminGrid.setJasperConfiguration(new FirmarFormatoPagoSupTRClosure14(this, aplica_emp));
		
		
		adminGrid.setRecordComponent(new RecordComponent() {
			@Override
			public Canvas recordComponentConfiguration(String field, ListGridRecord listGridRecord) {
				//Config field 				 
				final Record finalRecord = listGridRecord;
				DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion")); 
				// Only the adjuntos column gets a view icon. Every other field returns null, so it
				// gets no embedded component.
				if (field.equalsIgnoreCase(FormatoPagoContratistaDS.Fields.adjuntos.toString()))
				{
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new ClickHandler() {
						public void onClick(ClickEvent event) {
							
							
							//=======================================================================================
							// Ventana para acceder al detalle										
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
								public void postDraw() {}	

								public boolean permiteCancelar(){
									return true;
								}
								public void eventoCancelar(){
									win.getWindow().destroy();
								}
								public void eventoAceptar(final WinModal winModal){									
									win.getWindow().destroy();
								}
								@Override
								public String defineTituloWinModal() { 
									return "Descargar Adjuntos";
								}
								@Override
								public Canvas defineCuerpoWinModal() {
									// inicializar el formato cell
									format = new CellFormat();
									int i=0; 
									// Seven columns, filled in order through i, so adding a column
									// means enlarging the array.
									String[] listFields = new String[7];
									listFields[i++]="id_formato_pago";
									listFields[i++]="num_doc";
									listFields[i++]="num_contrato";
									listFields[i++]="numero_pago";
									listFields[i++]="tipo";
									listFields[i++]="valor_a_pagar";
									listFields[i++]="nombre_adjunto";
									
									final ListGridField fields[] = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);									

									Criteria criteria = new Criteria();
									
									// Copies the clicked row into the shared instance fields.
									// These values stay in place after the modal closes and are
									// what the report name and eventoBotonConsolidado read.
									id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
									id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
									num_doc_txt = finalRecord.getAttributeAsString("num_doc");
									razon_social_txt= finalRecord.getAttributeAsString("razon_social");
									num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
									fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
									numero_rad_text = finalRecord.getAttributeAsString("numero_radicado"); 
									numero_pago_text = finalRecord.getAttributeAsString("numero_pago"); 
									// Loads the attachments of this contractor, contract and
									// format, with tag_act_datos and tag_novedad both set to 1.
									criteria.setAttribute("id_contratista",
											finalRecord.getAttributeAsString("id_contratista")); 
									criteria.setAttribute("id_contrato",
											finalRecord.getAttributeAsString("id_contrato")); 
									criteria.setAttribute("id_formato_pago",
											id_formato_pago);
									criteria.setAttribute("tag_act_datos","1");
									criteria.setAttribute("tag_novedad","1");
									Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
									// A download button is shown only for attachments that have a
									// nombre_adjunto.
									creditoList = new ListGridSH() { 
										@Override
										public boolean validarEstadoPDF(ListGridRecord record)
										{
											if (record.getAttribute("nombre_adjunto") != null)
											{	return true;
											}
											return false;
										}
									};
									
									//==== Agregar formatos que se pueden descargar de forma individual
									creditoList.setVisibleColJasperButtons(true);
									creditoList.setVisibleEXCEL(false);		
									creditoList.setTituloColJasper("Descargar");
									creditoList.setJasperConfiguration(new JasperRecordComponent() {		
										@Override
										public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
											final Record finalRecord = record;
											button.addClickHandler(new ClickHandler() {
												public void onClick(ClickEvent event) {													
													String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();		
													url += "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
													Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());			
													for(String s: cri.getAttributes()){	
														url += "&" + s + "=" + cri.getAttribute(s);
													}
													// Descargar pdf 
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {													
														url += "&funcionalidad=adjuntos";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Informe de actividades  
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {												
														
														// Inicializar  campos del jasper
														String fecha = DateToolSH.formatDate(new Date());
														String rad = numero_rad_text;
														if (rad==null) rad="";
														String num = numero_pago_text;
														String ct = num_contrato_txt;
														String cc = num_doc_txt;
														String ter = razon_social_txt;
														ter = ter.toLowerCase();
														ter = ter.replace(" ", "_");
														ter = ter.replace("__", "_"); 
														finalRecord.setAttribute("nombre_reporte", fecha+"_RVC"+rad+"_informe_actividades_pago_"+num+"_ct_"+ct+"_CC"+cc+"_"+ter); 
														
														// el reporte depende de la fecha de creación del formato de pago
														Date date1 = DateToolSH.invertFormat("2019-04-11");
														Date date2 = DateToolSH.invertFormat("2020-01-30");
														Date dateformato = fecha_creacion_formato_pago;
														
														if(date2.compareTo(dateformato) < 0) {
															jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1",finalRecord);
														}else if (date1.compareTo(dateformato) < 0){
															
															jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019",finalRecord);
														}else {
															jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades",finalRecord);
														}
														
														
													}
													
													// Declaración de Seguridad Social
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {													
														url += "&funcionalidad=adj_declaracion";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Formato Generado a Contratistas
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {													
														url += "&funcionalidad=adj_actividades";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Documentos Entregados por el Contratista
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {													
														url += "&funcionalidad=adj_contratistas";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Número de Otro Si
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {													
														url += "&funcionalidad=adj_novedad";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Orden Pago Tesoreria
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {													
														// Stores id_pago_obl back on the record as text
														// before the payment-order report is generated.
														finalRecord.setAttribute("id_pago_obl",finalRecord.getAttributeAsString("id_pago_obl"));
														jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria",finalRecord);
													}
													
													// Acta de Inicio
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {													
														url += "&funcionalidad=acta_inicio";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Formato de Pago
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "9") {													
														url += "&funcionalidad=formato_pago_adj";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");
													}
													
													// Documento Soporte: se arma la url pero no se abre
													if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "10") {													
														url += "&funcionalidad=documento_soporte";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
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
									// Auto-fetch is off, so the only load is the explicit fetch
									// below with the attachment criteria.
									creditoList.getListGrid().setAutoFetchData(false);
									creditoList.getListGrid().setCanDrag(true);
									// Rows can be dragged out as copies, and the grid's data stays
									// unchanged.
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
									
									// ============= Boton para generar consolidado de todos los adjuntos
									consolidado = new IButton();
									consolidado.setTitle("Consolidado Documentos Adjuntos");
									consolidado.setWidth(250);  
									consolidado.setIcon("./buttons/pdf.png");
									consolidado.addClickHandler(new ClickHandler() {
										public void onClick(ClickEvent event) {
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
							// Set after iniciarWinModal: the default buttons are hidden and only
							// the close button is shown.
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
	
	
	/* Genera en un solo documento los adjuntos del formato de pago
	 * y el informe de actividades.
	 * */
	void eventoBotonConsolidado(){
		String whereArrayAdjuntos 		= "";
		String whereArrayAdjuntosDeclara 		= "";
		String whereArrayAdjuntosActivid 		= "";
		String whereArrayAdjuntosContrat 		= "";
		String whereArrayAdjuntosNovedad 		= "";
		String whereArrayAdjuntosFormatoPago 		= "";
		String whereArrayIdPagoObl 		= "";
		String whereArrayAdjuntosDocumentoSoporte = "";
		String texto 					= "@";
		
		// Depends on creditoList from the last attachment modal that was opened. An empty grid
		// shows a message instead of requesting the report.
		ListGrid list = creditoList.getListGrid();
		if (list.getRecords().length > 0) {	
			Record recordInfo = new Record();
			// Format identity comes from the instance fields that the modal filled in, not from
			// the grid's selected row.
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);
			

			/** RECORRIENDO LA GRILLA PARA OBTENER EL NOMBRE DE LOS ADJUNTOS **/						
			for (ListGridRecord item : list.getRecords()) {
				
				/** FORMATO DE PAGO **/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 0)
					whereArrayAdjuntos += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto; 
				
				/** INFORME DE ACTIVIDADES **/
				if(item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 1) {
					// Marks that an activity report belongs in the bundle. informe_actividades_tag
					// 3, 2 or 1 follows the same creation-date cutoffs used for the single
					// download.
					recordInfo.setAttribute("informe_actividades", "1"); 
					 
					Date fecha_creacion_formato_pago = DateToolSH.invertFormat(fecha_creacion_txt);
					Date date1 = DateToolSH.invertFormat("2019-04-11");
					Date date2 = DateToolSH.invertFormat("2020-01-30");
					Date dateformato = fecha_creacion_formato_pago;
					
					if(date2.compareTo(dateformato) < 0) {
						recordInfo.setAttribute("informe_actividades_tag", "3");
					}else if (date1.compareTo(dateformato) < 0){
						recordInfo.setAttribute("informe_actividades_tag", "2");
					}else {
						recordInfo.setAttribute("informe_actividades_tag", "1");
					}
				}				
				
				/** DECLARACIONES SEGURIDAD SOCIAL **/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 3)
					whereArrayAdjuntosDeclara += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto; 
				
				/** ACTIVIDADES CONTRATISTAS **/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 4)
					whereArrayAdjuntosActivid += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto; 
				
				/** DOCUMENTOS CONTRATISTAS **/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 5)
					whereArrayAdjuntosContrat += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;				
							
				/** NOVEDADES **/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 6)
					whereArrayAdjuntosNovedad += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
				
				/** ORDEN DE PAGO TESORERIA **/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 7){
					// Payment orders contribute their integer id_pago_obl, not a file name, and
					// also set the orden_pago_tesoreria flag.
					whereArrayIdPagoObl += item.getAttributeAsInt("id_pago_obl") + texto;
					recordInfo.setAttribute("orden_pago_tesoreria", "1");
				}
			
				/**FORMATO PAGO**/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 9)
					whereArrayAdjuntosFormatoPago += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
			
				/**DOCUMENTO SOPORTE**/
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 10)
					whereArrayAdjuntosDocumentoSoporte += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
			}			
						
			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
			recordInfo.setAttribute("whereArrayIdPagoObl", whereArrayIdPagoObl);
			recordInfo.setAttribute("whereArrayAdjuntosFormatoPago", whereArrayAdjuntosFormatoPago);
			recordInfo.setAttribute("whereArrayAdjuntosDocumentoSoporte", whereArrayAdjuntosDocumentoSoporte);
			// One Jasper call receives every list and flag at once, and types that had no
			// attachments arrive as empty texts.
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);
		} else
			SC.say("No hay registros para descargar.");
		
		
	} 
	
	// dependencias
	public void eventoBoton7(){
		// Passes the row last stored by cambiaSelectedRecord to the dependencies child, sets the
		// INICIALIZAR action and then opens the child.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleModificaTR);		
	}
	
	
	
}
