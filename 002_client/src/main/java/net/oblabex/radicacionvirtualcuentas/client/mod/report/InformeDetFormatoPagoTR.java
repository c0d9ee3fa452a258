/*
 * Builds the filter screen for the detailed payment-format report. generarFilterItems creates the
 * filter items, and the constructor then adjusts them from application properties and the user's
 * profile. For profiles outside the perfilAdmin list, the constructor looks up the user's document
 * number asynchronously, first as a supervisor and then as a contractor, and presets those
 * filters; in the contractor case it also runs the filter on its own. A client-only DataSource
 * built from Estados feeds a multi-select state picker, whose choice is copied as comma-separated
 * text into a hidden estado_general item. Results show in a twelve-column grid, and the report
 * comes from the Jasper service informe_det_formato_pago.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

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
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * 
 * @Description: Clase encargada de mostrar el informe de los formatos de pagos
 *
 */
public class InformeDetFormatoPagoTR extends FiltroGeneralTR {
	
	/**
	 * A final String set from a literal is a compile-time constant, so generarFilterItems can use
	 * it as the default of nombre_reporte even if it runs before ordinary field initializers.
	 */
	private final String titulo = "Informe Detallado Formatos de Pagos";
	private SelectItem selection;
	private DataSource ds;
	/**
	 * 
	 * @Description: Estados posibles de un formato de pago
	 *
	 */
	protected enum Estados {
		/**
		 * Declaration order is the order of the options in the state picker. Ids are not
		 * sequential: ASIGNADO "8" and OBLIGADO "9" come before APROBADO "6", the same order used
		 * for defecto.
		 */
		PENDIENTE("1", "Pendiente"),
		FIRMADO("2", "Firmado"), 
		REVISADO("3", "Revisado"), 
		AUTORIZADO("4", "Autorizado"), 
		RADICADO("5", "Radicado"), 
		ASIGNADO("8", "Asignado"),
		OBLIGADO("9", "Obligado"), 
		APROBADO("6", "Aprobado"), 
		PAGADO("7", "Pagado"),
		RECHAZADO("0", "Rechazado");
		 
		
		private String id;
		private String nombre;

		private Estados(String id, String nombre) {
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
	 * State ids offered in the picker for the current client, also used as the fallback criterion
	 * when nothing is selected; the constructor replaces this empty array.
	 */
	private String [] estados= new String[]{};
	
	private ListGridSH adminGrid;
	private ListGridRecord record;
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	/**
	 * Set to true when the current profile id is in the perfilAdmin list; such users skip the
	 * automatic supervisor and contractor presets.
	 */
	boolean tag_peril_admin ;
	String num_doc;
	private CcTextItem null_apoyo_supervisor;
	private CcTextItem null_estado_general;
	/**
	 * Profile id that may edit the contractor and supervisor filters, and whose click on the
	 * contractor item drops its document filter.
	 */
	String peril_admin_rvc = "87";
	private CcTextItem no_radicado;
	private CcTextItem num_contrato;
	
	/**
	 * Genera un nuevo objeto
	 */
	public InformeDetFormatoPagoTR() {
		
		super(FormatoPagoContratistaDS.getInstance());
		this.setTitulo(titulo);
		
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		// This line dereferences items that only exist once generarFilterItems has run, and it
		// makes both date bounds mandatory.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		this.getFiltrarButton().setVisible(true);
		
		// entidad_cliente picks the state set: a value of 1 adds Asignado and Obligado. A
		// non-numeric value makes parseInt throw NumberFormatException.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		//Ocultamos el nombre del reporte
		nombre_reporte.setVisible(false);
		null_apoyo_supervisor.setVisible(false);
		
		
		tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		final String id_perfil = AppPropertiesHolder.getInstance()
				.getProperty("id_perfil");

		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin is split on commas without trimming, and each part is compared
		// case-insensitively. For example, "1,87" matches profile "87", but "1, 87" does not,
		// because its second part is " 87".
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		if (!tag_peril_admin) {
			peril_admin_rvc = "87";
			
			// Profile 87 may pick any contractor; other non-admin profiles start with the
			// contractor item disabled until the callbacks below reopen or fill it.
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			} else {
				id_contratista.setDisabled(true);
			}

			// Looks up an active supervisor (estado "1") whose document equals the user's nitocc.
			// The callbacks run after the constructor has already returned.
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("num_doc", num_doc);
			SupervisorDS.getInstance().fetchData(cri, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					Record[] datos = response.getData();
					// The user is a supervisor. The contractor filter is cleared and opened, and
					// the supervisor filter is fixed to the first match, editable only for profile
					// 87.
					if (datos.length > 0) {
						id_contratista.clearValue();
						id_contratista.setDisabled(false);
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));

						

						if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
							id_supervisor.setDisabled(false);
						} else {
							id_supervisor.setDisabled(true);
						}
					} else {
						// The user is not a supervisor. The contractor list is restricted to the
						// user's own document and fetched to resolve the matching contractor id.
						id_contratista.addAttributeFilter("num_doc", num_doc);
						id_contratista.fetchData(new DSCallback() {

							@Override
							public void execute(DSResponse response,
									Object rawData, DSRequest request) {
								Record[] datos = response.getData();
								// With no match, the raw document number is placed in the
								// contractor item and a warning is shown. Otherwise the first
								// record's id_contratista is selected.
								if (datos.length == 0) {
									id_contratista.setValue(num_doc);
									SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
								} else {

									id_contratista
											.setValue(datos[0]
													.getAttributeAsString("id_contratista"));

								}
								// The contractor list is fetched again once its value is set, and
								// only then is the filter run, so results load without pressing
								// the filter button.
								id_contratista.fetchData(new DSCallback() {

									@Override
									public void execute(DSResponse response,
											Object rawData, DSRequest request) {
										eventoFiltrarTransaction();
										
									}
								});
								
							}
						});
					}
				}
			});
		}
		// Local option source for the state picker: records keyed by id, with nombre as the
		// display text, kept only on the client.
		ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");  
        pkField.setPrimaryKey(true);  
        DataSourceTextField labelField = new DataSourceTextField("nombre");  

        ds.setFields(new DataSourceField[]{pkField, labelField});  
        ds.setClientOnly(true);
		String defecto[];
        // Both branches preselect every state available to the client, listed in the same order as
        // Estados.
        if (aplica_emp == 1){
			estados= new String[] { "0", "1", "2", "3", "4", "5", "8","9", "6", "7" };
			this.null_estado_general.setValue("1,2,3,4,5,8,9,6,7,0");
			defecto = new String[20];
			defecto[0] = "1";
			defecto[1] = "2";
			defecto[2] = "3";
			defecto[3] = "4";
			defecto[4] = "5";
			defecto[5] = "8";
			defecto[6] = "9";
			defecto[7] = "6";
			defecto[8] = "7";
			defecto[9] = "0";

		}else{
			estados= new String[] { "0", "1", "2", "3", "4", "5", "6", "7" };
			this.null_estado_general.setValue("1,2,3,4,5,6,7,0");
			defecto = new String[20];
			defecto[0] = "1";
			defecto[1] = "2";
			defecto[2] = "3";
			defecto[3] = "4";
			defecto[4] = "5";
			defecto[7] = "6";
			defecto[8] = "7";
			defecto[9] = "0";

		}
        // Overwrites the value set above from estados. For example, the eight-state set gives "[0,
        // 1, 2, 3, 4, 5, 6, 7]", which becomes "0, 1, 2, 3, 4, 5, 6, 7", with a space after each
        // comma.
        this.null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
        
        // Adds one option for each enum constant whose id is in estados, in enum order. With the
        // eight-state set, ASIGNADO and OBLIGADO are skipped, leaving eight options.
        for (Estados est: Estados.values()) {
        	if(Arrays.asList(this.estados).contains(est.getid())){
	        	Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
	        }
        }
		
		// Preselects the default ids and binds the picker to the local DataSource, storing ids and
		// showing names.
		selection.setValues(defecto);
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
       
	}
	
	/**
	 * Creates every filter item and returns them in display order. The constructor dereferences
	 * these fields, so each must be assigned here.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago",true,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago",false,true);
		// Ties the two dates together for range checking.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		this.id_contrato.setTitle("Contrato");
		// Registers the contractor item as a filter of the contract item.
		this.id_contrato.addItemFiltro(id_contratista);
        
	   id_contratista.addClickHandler(new ClickHandler()
       {
       		public void onClick(ClickEvent event)
           {
           	   // Clicking the contractor item clears both it and the contract, so no contract from
           	   // an earlier contractor is left behind.
           	   id_contratista.clearValue();
           	   id_contrato.clearValue();
           	   
           	   String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
    		   // For profile 87, this removes the num_doc filter the constructor may have added,
    		   // widening the list to all contractors.
    		   if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
    			   id_contratista.removeAllAttributeFilter();
    		   }
      	   
           }
       });
        
        // Hidden text item named estado_general that holds the chosen state ids.
        null_estado_general = new CcTextItem("estado_general","null_estado_general");		
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.setWidth(300);
		// Se verifica si se ha hecho una selección
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picker's value into the hidden item. If the picker is empty, the item
				// falls back to every state in estados, so an empty choice means all states rather
				// than none.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if ("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
        
        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();
        id_numero_pago = new CcNumeroPago();
        id_numero_pago.setWidth(300);
        null_apoyo_supervisor= new CcTextItem("null_apoyo_supervisor","null_apoyo_supervisor");
        null_estado_general.setVisible(false);
        
        no_radicado = new CcTextItem("numero_radicado","Número Radicado");
		// Only digits can be typed into the filing number.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(300);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);
		
		num_contrato = new CcTextItem("num_contrato","Número Contrato");
		num_contrato.setWidth(300);
		num_contrato.setTextAlign(Alignment.RIGHT);
		num_contrato.setOnClickClear(true);
		
		// The constructor hides nombre_reporte and null_apoyo_supervisor, and null_estado_general
		// is hidden above, so these three never show.
		final FormItem[] array = new FormItem[]{
				 nombre_reporte,
	                fecha_ini, 
	                fecha_fin,
	                id_contratista,
	                id_contrato,
	                id_supervisor,
	                id_apoyo_supervisor,
	                id_numero_pago,
	                no_radicado,
	                num_contrato,
	                selection,
	                null_apoyo_supervisor,
	                null_estado_general
		};
        return array;
	}
	
	  /**
	   * Hands the base class the same two date instances created in generarFilterItems.
	   */
	  @Override
	    protected FormItem[] filterFechas() {
	        final FormItem[] array = new FormItem[]{
	                fecha_ini, 
	                fecha_fin
	        };
	        return array;
	    }
	
	@Override
	protected String defineServicioJasper() {
	       return "informe_det_formato_pago";
	   }
	
	@Override
	protected DetailWindowVisualizer eventoFiltrar() {
		// Returning null means this screen offers no detail window.
		return null;
		
	}
	
	/**
	 * listFields is sized exactly for twelve names, and i advances once per name, so adding a
	 * column needs a larger array. The grid fetches 500 rows per page.
	 */
	protected ListGridSH defineAdminGrid() {
		int i=0;
		String[] listFields = new String[12];
		listFields[i++] =  "num_doc";
		listFields[i++] =  "razon_social";
		listFields[i++] =  "num_contrato";
		listFields[i++] =  "numero_radicado";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "rp";
		listFields[i++] =  "fecha_ini_pago";
		listFields[i++] = "fecha_fin_pago";
		listFields[i++] = "numero_pago";
		listFields[i++] = "valor_mensual";
		listFields[i++] = "desc_estado_general";
		listFields[i++] = "valor_a_pagar";
		
		final ListGridField[] fields = FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);
		
		adminGrid = new ListGridSH() {
		};
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Informe Detallado Formatos de Pagos");
		
		return adminGrid;
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps the last selected row in record.
		this.record = listGridRecord;
		
	}
}
