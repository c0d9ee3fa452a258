/*
 * Builds a contract execution report screen on FiltroGeneralTR with ContratoDS as its data source.
 * generarFilterItems creates the filters, including a multi-select of states backed by a
 * client-only DataSource whose choice is copied into a hidden comma-joined field; init then sets
 * the buttons, dates and defaults. For profiles not in perfilAdmin, init first checks SupervisorDS
 * for an active supervisor with the user's document number. A match presets the supervisor and
 * resolves a hidden auxiliary contractor; otherwise the visible contractor is resolved, and either
 * path ends in a filter run. Selecting a row enables the Excel and PDF buttons, which export
 * inf_ejecucion_contrato for that row's id_contrato.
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
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class InformeEjecucionContratoTR extends FiltroGeneralTR {

	private final String titulo = "Informe de Ejecución Contrato";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	/**
	 * Hidden contractor item that is filled only when the user is found as a supervisor; the
	 * contract combo is not linked to it.
	 */
	private CcContratista id_contratista_aux;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	
	private ListGridSH adminGrid;
	private ListGridRecord record;

	String num_doc;
	/**
	 * Stays "0" unless init takes the non-admin path; the click handler and the supervisor
	 * callback compare the profile against it.
	 */
	String peril_admin_rvc = "0";
	
	private SelectItem selection;
	private DataSource ds;
	/**
	 * State ids offered in the picker, also used as the fallback when nothing is selected.
	 */
	private String[] estados = {};
	/**
	 * Hidden item that carries the chosen state ids as one string.
	 */
	private CcTextItem null_estado_general;

	/**
	 * Ids are strings and are not in declaration order. The order of values() (Pendiente first,
	 * Rechazado last) is the order in which options are added to the picker.
	 */
	protected enum Estados{
		
		PENDIENTE ("1", "Pendiente"),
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
		
		private Estados(String id, String nombre) {
			this.id=id;			
			this.nombre=nombre;			
		}
	
		public String getNombre(){
	        return this.nombre;
	    }
	    
	    public String getid(){
	        return this.id;
	    }

	};

	public InformeEjecucionContratoTR() {
		super(ContratoDS.getInstance(), true);
		init();
	}

	/**
	 * Metodo que inicializa los dss y grillas cuando aplica.
	 */
	private void init() {
		setTitulo(titulo);
		setDrag(true);
		
		getButton1().setTitle("EXCEL");
		getButton1().setWidth(120);
		getButton1().setDisabled(true);
		getButton1().setIcon("./buttons/xls.png");
		getButton1().setVisible(true);
		getButton2().setTitle("PDF");
		getButton2().setWidth(120);
		getButton2().setDisabled(true);
		getButton2().setIcon("./buttons/pdf.png");
		getButton2().setVisible(true);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		
		// filtros fechas
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// Moves the start item's first day two years back: if fecha_ini holds a date in year N,
		// updateFirstDay gets N - 2.
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())) - 2;
		fecha_ini.updateFirstDay(year);

		// Results stay hidden until eventoFiltrarTransaction shows them.
		hideResultadosLayout(null);
		
		
		// Capturar el NIT de la ucc del usuario
		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		final String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue(); // roles administradores
		// Verificar si el perfil que esta en la app hace parte de los roles administradores.
		 String[] parts = peril_admin.split(","); // we split the text based on ',' present in the string		
		 // Each comma-split entry is compared case-insensitively, without trimming, and the loop
		 // stops at the first match.
		 for (String string : parts) {			
			 if (id_perfil.equalsIgnoreCase(string)) {
				 tag_peril_admin = true;
				 break;
			 }
		 }

		if (!tag_peril_admin) {

			peril_admin_rvc = "87";

			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			} else {
				id_contratista.setDisabled(true);
			}

			// Looks for an active supervisor (estado 1) whose num_doc is the user's document
			// number.
			final Criteria cri = new Criteria();
			cri.addCriteria("estado","1");
			cri.addCriteria("num_doc", num_doc);
			
			SupervisorDS.getInstance().fetchData(cri,new DSCallback() {
				public void execute(DSResponse response,Object rawData, DSRequest request) {
					Record[] datos = response.getData();				
					
					// When a supervisor is found, the contractor filter is cleared and opened, and
					// the supervisor filter takes the first match's id, editable only for the
					// peril_admin_rvc profile.
					if(datos.length > 0 ){
						
						id_contratista.clearValue();
						id_contratista.setDisabled(false);
						
						// Carga directa del supervisor.
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));				
						
						if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
							id_supervisor.setDisabled(false);
						}else{
							id_supervisor.setDisabled(true);
						}						
										
						// Resolves the hidden auxiliary contractor for the same document. Unlike
						// the branch below, a missing contractor raises no warning, and the raw
						// document number is used instead.
						id_contratista_aux.addAttributeFilter("num_doc", num_doc);
						
						id_contratista_aux.fetchData(new DSCallback() {					
							public void execute(DSResponse response, Object rawData, DSRequest request) {				
								Record[] datos = response.getData();
								
								if (datos.length == 0){						
									id_contratista_aux.setValue(num_doc);
								}else{						
									id_contratista_aux.setValue(datos[0].getAttributeAsString("id_contratista"));
								}
								
								// A second fetch with the value set, then the grid is filtered.
								id_contratista_aux.fetchData(new DSCallback() {						
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										eventoFiltrarTransaction();
										
									}
								});
							}
						});
						
					}else{
						
						// Not a supervisor: the visible contractor is bound to the user's document
						// number, with the same lookup, warning and refilter as in
						// InformeContratoTR.
						id_contratista.addAttributeFilter("num_doc", num_doc);
						id_contratista.fetchData(new DSCallback() {					
							public void execute(DSResponse response, Object rawData, DSRequest request) {				
								Record[] datos = response.getData();
								
								if (datos.length == 0){						
									id_contratista.setValue(num_doc);
									SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");										
								}else{						
									id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
								}
								
								id_contratista.fetchData(new DSCallback() {						
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										eventoFiltrarTransaction();									
									}
								});
							}
						});					
									
					}					
				}						
			});
			
		}

		// Creación de DS Estado.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");
		
		ds.setFields(pkField, labelField);
		ds.setClientOnly(true);
		
		// Lists all eleven ids, so every Estados constant passes the check below.
		estados = new String[]{"1","2","3","4","5","6","7","8","9","10","0"};
		// Arrays.toString gives "[1, 2, ..., 10, 0]"; stripping the brackets leaves "1, 2, 3, 4,
		// 5, 6, 7, 8, 9, 10, 0", with a space after each comma. This value is replaced a few lines
		// below.
		null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]", ""));
		
		// Adds one option for each constant whose id appears in estados, in enum order.
		for (Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())){
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}         
		}
		// Default state filter: the first seven ids, matching the picker's preselection below.
		null_estado_general.setValue("1,2,3,4,5,6,7");
	      
	    // Only the first seven of the twenty slots are filled; the rest stay null.
	    String[] defecto = new String[20];
	    defecto[0] = "1"; defecto[1] = "2"; 
	    defecto[2] = "3"; defecto[3] = "4";
	    defecto[4] = "5"; defecto[5] = "6"; 
	    defecto[6] = "7";
	    selection.setValues(defecto);
	    selection.setOptionDataSource(ds);
	    selection.setValueField("id");
	    selection.setDisplayField("nombre");
	}

	
	/**
     * Accion de filtrar, basicamente es cargar el grid.
     */    
    @Override
    public void eventoFiltrarTransaction() {
    	
    	// Runs the inherited filter, then reveals the results layout that init hid.
    	super.eventoFiltrarTransaction();      
    	showResultadosLayout(null);
	}


	/**
	 * Metodo que captura cualquier evento de cambio de un record seleccionado.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {

		// The export handlers read id_contrato from this record. Buttons 1 and 2 are enabled only
		// while it is non-null, and button 3 stays disabled.
		this.record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		} else {
			getButton1().enable();
			getButton2().enable();
		}
		
	}
	

	/**
	 * Metodo para crear los items para ser utilizados como filtros en el formulario del filtro
	 */
	@Override protected FormItem[] generarFilterItems() {

		// Hidden
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin","Fecha Final Contrato", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contratista_aux = new CcContratista();
		// Its own name keeps its value apart from id_contratista in the form; the item stays
		// hidden.
		id_contratista_aux.setName("id_contratista_aux");
		id_contratista_aux.setVisible(false);
		id_contrato = new CcContrato();
		// The contract combo is filtered by the visible contractor only.
		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {				
				// Each click resets both combos, and only the profile matching peril_admin_rvc
				// also loses the document-number filter.
				id_contratista.clearValue();
				// Limpiar el jq que hace el vinculo con el combo.
				id_contrato.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {								
					id_contratista.removeAllAttributeFilter();				
				}			
			}					
		});

		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();	
		
		// Named estado_general; it holds the state list, and the picker only writes into it.
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		
		selection = new SelectItem("select_estado_general", "Estado");
	    selection.setMultiple(true);
	    selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
	    // On each change, the hidden field takes the picker's value as a string. An empty
	    // selection gives "" and falls back to all eleven ids, "1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0".
	    selection.addChangedHandler(new ChangedHandler() {
	    	public void onChanged(ChangedEvent event) {
	    		null_estado_general.clearValue();
	            null_estado_general.setValue(selection.getValueAsString());
	            if ("".equals(null_estado_general.getValueAsString())) {
	            	null_estado_general.setValue(Arrays.toString(estados).replace("[","").replace("]", ""));
	            }
	    	}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor, id_contratista_aux, selection, null_estado_general};
		return array;
	}


	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}


	@Override
	protected String defineServicioJasper() {
		// No default report service is defined; the export buttons name inf_ejecucion_contrato
		// themselves.
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		
		int i = 0;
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
		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listFields);

		adminGrid = new ListGridSH() {};
		// The grid's own Jasper column buttons and Excel export are hidden, so exports go through
		// buttons 1 and 2.
		adminGrid.setVisibleColJasperButtons(false);
		adminGrid.setVisibleEXCEL(false);
		// Loads on its own, unlike the grid of InformeContratoTR, and pages 500 rows at a time.
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratistas y Contratos");
		
		return adminGrid;
	}

	
	@Override
	protected void eventoBoton2() {
		Record rec = new Record();		
		// record is the row stored by cambiaSelectedRecord; the PDF is sent with id_contrato as
		// its only parameter.
		rec.setAttribute("id_contrato", record.getAttribute("id_contrato"));
		
		jasperService(ConsultaGenerica.FormatJasper.PDF, "inf_ejecucion_contrato", rec);
	}
	
	@Override
	protected void eventoBoton1() {
		Record rec = new Record();		
		// Same report and parameter as eventoBoton2, but in XLS format.
		rec.setAttribute("id_contrato", record.getAttribute("id_contrato"));
		
		jasperService(ConsultaGenerica.FormatJasper.XLS, "inf_ejecucion_contrato", rec);
	}
	
	
}
