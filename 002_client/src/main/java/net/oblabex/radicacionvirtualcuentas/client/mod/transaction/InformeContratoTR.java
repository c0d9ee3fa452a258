/*
 * Builds a contract report screen on CompoundEditorTR with ContratoDS as its data source.
 * generarFilterItems creates the date, contractor, contract, supervisor and support-supervisor
 * filters, defineAdminGrid sets the contract columns, and inicializar then configures the buttons
 * and filters. When the user's profile is not in the perfilAdmin list, the contractor filter is
 * bound to the user's document number and the grid is filtered again once that lookup returns; a
 * balance check can also block buttons. Selecting a row enables button 5, which exports that
 * contract's sheet as XLS through jasperService.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.BalanceContratoEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class InformeContratoTR extends CompoundEditorTR {

	/**
	 * Also used as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe de Contrato";
	private CcTextItem nombre_reporte; 
	private CcDateItem fecha_ini; 
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	// Edit.
	private CcContratista id_contratista_edit;
	
	// perfil Admin
	boolean tag_peril_admin;
	String num_doc;
	/**
	 * Stays "0" for admin profiles, because only the non-admin path replaces it; the contractor
	 * click handler compares the current profile against whatever this holds at click time.
	 */
	String peril_admin_rvc = "0";
	String id_perfil;

	/**
	 * Constructor
	 */
	public InformeContratoTR() {
		super(ContratoDS.getInstance());
		
		// Runs after the superclass constructor; inicializar dereferences the filter items, so
		// generarFilterItems must already have built them or these calls hit null fields.
		inicializar();
	}


	/**
	 * Metodo que inicializa los dss y grillas cuando aplica.
	 */
	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);	
		
		getFiltrarButton().setWidth(120);
		getFiltrarButton().setVisible(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);	
		getButton4().setVisible(false);
		
		getButton5().setVisible(true);
		getButton5().setTitle("Ficha de Contrato");
		getButton5().setWidth(160);
		getButton5().setDisabled(true);
		getButton5().setIcon("./buttons/xls.png");
		
		// Hidden, but it still carries the screen title that generarFilterItems set as its default
		// value.
		nombre_reporte.setVisible(false);
		
		// filtros fechas
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		int year = 2017;
		fecha_ini.updateFirstDay(year);
		
		// Capturar el NIT de la ucc del usuario 
		tag_peril_admin=false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue(); // roles administradores
		// Verificar si el perfil que esta en la app hace parte de los roles administradores.
		 String[] parts = peril_admin.split(","); // we split the text based on ',' present in the string
		
		 for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}

		// Non-admin path: the profile held in peril_admin_rvc may edit the contractor filter, and
		// every other non-admin profile has it locked.
		if (!tag_peril_admin){
			
			peril_admin_rvc = "87";
			
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
				id_contratista.setDisabled(false);
			}else{
				id_contratista.setDisabled(true);
			}
			
			// Restricts the contractor combo's lookups to the user's document number.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			
			id_contratista.fetchData(new DSCallback() {					
				public void execute(DSResponse response, Object rawData, DSRequest request) {				
					Record[] datos = response.getData();
					// If no contractor has this document, the raw document number goes into the
					// field and the user is warned; otherwise the first match's id is used.
					if (datos.length==0){						
						id_contratista.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");	
									
					}else{						
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
					}
					
					// Fetches again with the new value in place, so the grid is filtered only
					// after the contractor value is set.
					id_contratista.fetchData(new DSCallback() {						
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							eventoFiltrarTransaction();
							
						}
					});
				}
			});						
		}

		// Runs at once for every profile, so non-admins filter twice: once here and once when the
		// contractor lookup above returns.
		eventoFiltrarTransaction();

		if (!tag_peril_admin){
			Criteria cri = new Criteria();
			cri.addCriteria("aplica_apertura_regcontra", "1");
			// Queries BalanceContratoEstadoDS with aplica_apertura_regcontra = 1. WinModalError
			// shows the response before the status check disables button 1 and hides button 2.
			BalanceContratoEstadoDS.getInstance().fetchData(cri, new DSCallback () {
				public void execute(final DSResponse response, Object rawData, DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					// Cualquier estado distinto de exito bloquea los botones.
					if(response.getStatus() != DSResponse.STATUS_SUCCESS){
						getButton1().setDisabled(true);
						getButton2().setVisible(false);
						
					}				
				}
			});
		}	
		
	}	

	/**
	 * Metodo para crear los items para ser utilizados como filtros en el formulario del filtro
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);		
		DateToolSH.validarRangoFechas(fecha_ini,fecha_fin);
		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// The contract combo takes the contractor item as its filter, which is why a click on the
		// contractor clears both.
		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new ClickHandler(){
			public void onClick(ClickEvent event) {
				// Each click resets both combos. Only the profile matching peril_admin_rvc also
				// drops the document-number filter, so that profile can pick any contractor.
				id_contratista.clearValue();
				// Limpiar el jq que hace el vinculo con el combo.
				id_contrato.clearValue();
				// Reads the profile again from the application properties rather than from the
				// field.
				String id_perfil = AppPropertiesHolder.getInstance()
						.getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {			
					id_contratista.removeAllAttributeFilter();
				} 
			}
		
		});
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();

		FormItem [] array = {nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor};
		return array;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem [] array = {fecha_ini, fecha_fin};
		return array;
	}


	@Override
	protected String defineServicioJasper() {
		return ContratoDS.getInstance().JASPER_NAME.toString();
	}


	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		// Button 5 is enabled only while a row is selected, and eventoBoton5 relies on that when
		// it reads getSelectedRecord().
		getButton5().disable();
		if(listGridRecord == null){
			getButton5().disable();				
		}else{
			getButton5().enable();		
		}	
	}


	@Override
	protected ListGridSH defineAdminGrid() {
	
		int i = 0;
		// The array has eleven slots for exactly eleven names; adding a column needs a larger
		// array, or the next i++ throws ArrayIndexOutOfBoundsException.
		String[] listFields = new String[11];		
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";		
		listFields[i++] = "id_anhos";
		listFields[i++] = "num_contrato";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "estado";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_rp";
		listFields[i++] = "valor_contrato";
		listFields[i++] = "completo_sup";
		listFields[i++] = "completo_apo";

		
		
		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(
				listFields);

		adminGrid = new ListGridSH() {
		};
		
		
		// There is no automatic load, so rows arrive only through eventoFiltrarTransaction, which
		// inicializar calls directly and from its lookup callbacks, or through the filter button.
		adminGrid.setAutoFetchData(false);
		
		
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratistas");
		return adminGrid;
	}

	@Override
	protected void eventoBoton5() {		
		Record rec = new Record();		
		// The XLS report ficha_contratos gets the selected row's num_contrato as its only
		// parameter.
		rec.setAttribute("num_contrato", getSelectedRecord().getAttribute("num_contrato"));
		jasperService(ConsultaGenerica.FormatJasper.XLS, "ficha_contratos", rec);
		
	}
	
	
	
}
