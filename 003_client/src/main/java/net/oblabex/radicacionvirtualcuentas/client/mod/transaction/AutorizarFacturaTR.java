/*
 * Builds a filter-and-grid screen over FormatoFacturaDS invoice formats, where the user picks
 * emission dates, operation center, provider, invoice and filing numbers and one or more states,
 * lists the matching rows and acts on the selected one. generarFilterItems creates the filter
 * items and a client-only state list. init then sets up the buttons, defaults and required fields
 * and runs the first query, and cambiaSelectedRecord enables the actions that fit the selected
 * row's id_estado. Buttons 3 to 6 send an UpdateFormatoFacturaEstadoDS update with the row id, a
 * tipo_boton code and tipo_trans 2, and every update callback reruns the filter so the grid and
 * button states refresh.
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
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.UpdateFormatoFacturaEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class AutorizarFacturaTR extends FiltroGeneralTR {

	//Enums

	protected enum Estados{
		/**
		 * Each constant pairs the string id found in a row's id_estado with the label shown in the
		 * Estado picklist; ids run "1" to "10" in declaration order, which is also the order the
		 * picklist records are added. cambiaSelectedRecord tests the literal ids "1", "2" and "4"
		 * (Pendiente, Firmado, Autorizado) rather than these constants, so changing ids here does
		 * not change which buttons it enables.
		 */
		PENDIENTE("1","Pendiente"),
		FIRMADO("2", "Firmado"),
		REVISADO("3", "Revisado"),
		AUTORIZADO("4", "Autorizado"),
		APROBADO("5", "Aprobado"),
		CONREGISTROPRESUPUESTAL("6", "Con Registro Presupuestal"),
		OBLIGADO("7", "Obligado"),
		PAGADO("8", "Pagado"),
		RECHAZADO("9", "Rechazado"),
		RADICADO("10", "Radicado");
	
	
		private String id;
		private String nombre;
		
		private Estados(String id, String nombre){
			this.id = id;
			this.nombre = nombre;
		}
		
		public String getNombre(){
			return this.nombre;
		}
		public String getid(){
			return this.id;
		}
	}
	
	//Filtrado
	private final String titulo = "Autorizar Factura de Servicios Publicos";
	/**
	 * These filter fields have no initializers, so values that generarFilterItems assigns to them
	 * before init runs are not reset afterwards; init dereferences them and would throw
	 * NullPointerException if they were still null.
	 */
	private CcTextItem nombre_reporte;
	private CcTextItem no_factura;
	private CcTextItem no_radicado;
	private CcCentroOperacion cen_op_filter;
	private CcMaeTer mae_ter_filter;
	private CcTipoServicio tipo_servicio_filter;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	/**
	 * Multi-select state picklist; its value is not used directly as the filter but is copied into
	 * null_estado_general on each change.
	 */
	private SelectItem selection;
	/**
	 * Client-only DataSource that feeds the Estado picklist, built in generarFilterItems.
	 */
	private DataSource ds;
	/**
	 * Full list of state ids, used to fill the picklist and as the fallback filter when no state
	 * is picked.
	 */
	private String[] estados;
	/**
	 * Hidden item named id_estado that carries the state ids for the query as one comma-separated
	 * string, e.g. "2" by default or "1, 2, 3, 4, 5, 6, 7, 8, 9, 10" when all states are allowed.
	 */
	private CcTextItem null_estado_general;
	
	//Administrativo
	private ListGridSH adminGrid;
	
	//Datos
	private ListGridRecord record;
	
	//Constructor 
	public AutorizarFacturaTR() {
		super(FormatoFacturaDS.getInstance(),true);
		
		// Runs after super(...) because it configures buttons and filter items that must already
		// exist.
		init();
		
	}

	@SuppressWarnings("unchecked")
	private void init(){
		
		// After init, buttons 1, 2, 5 and 6 are visible and 3 (Firmar) and 4 (Radicar) are hidden.
		// Button 1 is hidden here and shown again a few lines down.
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(true);
		this.getButton6().setVisible(true);
		
		this.getButton1().setTitle("Ver Adjunto");
		this.getButton1().setWidth(160);
		// Button 1 starts enabled, while buttons 2 to 6 start disabled and only
		// cambiaSelectedRecord turns them on.
		this.getButton1().setDisabled(false);
		this.getButton1().setIcon("./icon/view.png");
		this.getButton1().setVisible(true);
		
		this.getButton2().setTitle("Formato Fact.");
		this.getButton2().setWidth(120);
		this.getButton2().setDisabled(true);
		this.getButton2().setIcon("./buttons/pdf.png");
		
		this.getButton3().setTitle("Firmar");
		this.getButton3().setWidth(120);
		this.getButton3().setDisabled(true);
		this.getButton3().setIcon("./icon/start.png");
		
		this.getButton4().setTitle("Radicar");
		this.getButton4().setWidth(120);
		this.getButton4().setDisabled(true);
		this.getButton4().setIcon("./icon/start.png");
		
		this.getButton5().setTitle("Autorizar");
		this.getButton5().setWidth(120);
		this.getButton5().setDisabled(true);
		this.getButton5().setIcon("./icon/start.png");
		
		this.getButton6().setTitle("Rechazar");
		this.getButton6().setWidth(120);
		this.getButton6().setDisabled(true);
		this.getButton6().setIcon("./icon/run.png");
		
		this.setTitulo(titulo);
		this.setDrag(true);;
		
		// Operation center and both emission dates are marked required filter values.
		cen_op_filter.setRequired(true);
		
		//Estado por defecto 
		null_estado_general.setValue("2");
		// Default filter is state "2" (Firmado). Both the picklist and the hidden id_estado item
		// are set, replacing the all-states string that generarFilterItems put in
		// null_estado_general, so the first query lists only rows in state 2.
		selection.setValue("2");
		// Options come from the local ds; the stored value is the Estados id and the label is its
		// nombre.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
		
		//seteamos el reporte group 
		nombre_reporte.setVisible(false);	
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		fecha_ini.updateFirstDay();
		
		// Runs the first query as soon as the screen is built, using the defaults above.
		eventoFiltrarTransaction();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Stores the row in the record field, which eventoBoton1 later reads for the attachment
		// file name.
		record = selectedRecord;
		// Disabling buttons 2 to 6 first means a row whose state matches none of the checks below
		// leaves only buttons 1 and 2 enabled; button 1 is never disabled here.
		this.getButton2().disable();
		this.getButton3().disable();
		this.getButton4().disable();
		this.getButton5().disable();
		this.getButton6().disable();
		if(selectedRecord == null){
			this.getButton2().disable();
			this.getButton3().disable();
			this.getButton4().disable();
			this.getButton5().disable();
			this.getButton6().disable();
			return;
		}
		// Each state id enables its own actions: "1" Firmar, "4" Radicar, "2" Autorizar, and "2"
		// or "4" Rechazar. A row with id_estado "2" ends with buttons 1, 2, 5 and 6 enabled; a row
		// with "4" ends with 1, 2, 4 and 6, and button 4 is hidden by init.
		if("1".equals(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()))){
			this.getButton3().enable();
		}
		if("4".equals(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()))){
			this.getButton4().enable();
		}
		if("2".equals(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()))){
			this.getButton5().enable();
		}
		if("2".equals(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString())) || "4".equals(record.getAttributeAsString(FormatoFacturaDS.Fields.id_estado.toString()))){
			this.getButton6().enable();
		}
			
		
		// The report and attachment buttons are enabled for any non-null row, whatever its state;
		// eventoBoton1 still checks for an adjunto.
		this.getButton2().enable();
		this.getButton1().enable();
	}

	
	@SuppressWarnings("unchecked")
	@Override
	protected FormItem[] generarFilterItems() {
		
		// Hidden item whose default value is the screen title, kept in the filter items under the
		// name nombre_reporte.
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		
		// Start and end of the emission-date range; filterFechas returns this pair so the dates
		// can be mapped into request criteria.
		fecha_ini = new CcDateItem("fecha_emision_ini", "Fecha Emisión Factura", true,true);
		fecha_fin = new CcDateItem("fecha_emision_fin", "Fecha Emisión Factura",false,true);
		
		mae_ter_filter = new CcMaeTer();
		mae_ter_filter.setName("id_mae_ter");
		mae_ter_filter.setTitle("Proveedor");
		mae_ter_filter.setRedrawOnChange(true);
		
		//Cargamos el combo de centro de operacion para el centro logistico
		String centro = String.valueOf(AppPropertiesHolder.getInstance().getProperty("id_cen_op_log"));
		cen_op_filter = new CcCentroOperacion();
		cen_op_filter.setName("id_cen_op");
		cen_op_filter.setTitle("Centro Operación");
		// The center list is limited to centers for the logged-in username, and the center stored
		// under id_cen_op_log in the application properties is preselected.
		cen_op_filter.addAttributeFilter("username_cen_op",String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));
		cen_op_filter.setDefaultValue(centro);
		
		no_factura = new CcTextItem("no_factura", "Nº Factura");
		// Only digit keys are accepted in the invoice number; the filing number below uses the
		// same key filter.
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);
		
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);
		
		tipo_servicio_filter = new CcTipoServicio();
		tipo_servicio_filter.setName("id_tipo_servicio");
		tipo_servicio_filter.setTitle("Tipo Servicio");
		tipo_servicio_filter.setVisible(false);
		
		null_estado_general = new CcTextItem("id_estado","null_estado_general");
		null_estado_general.setVisible(false);
		
		// Every Estados id, in the same order as the enum.
		estados = new String[]{"1","2","3","4","5","6","7","8","9","10"};
		// Arrays.toString gives "[1, 2, ..., 10]"; removing the brackets leaves "1, 2, 3, 4, 5, 6,
		// 7, 8, 9, 10", with a space after each comma. init later overwrites this with "2".
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		// Local list with integer primary key id and text field nombre; setClientOnly keeps its
		// data in the browser, so the picklist needs no server fetch.
		ds = new DataSource(); 
		DataSourceIntegerField pkField = new DataSourceIntegerField("id"); 				pkField.setPrimaryKey(true);  
		DataSourceTextField labelField = new DataSourceTextField("nombre");   
	          
		ds.setFields(new DataSourceField[]{pkField, labelField});  
		ds.setClientOnly(true);
		
		// Adds one record per Estados constant whose id appears in estados. With the current list
		// that is all ten, in enum order.
		for(Estados est : Estados.values()){
			if(Arrays.asList(estados).contains(est.getid())){
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
			
		selection = new SelectItem("select_estado_general", "Estado");
		// Several states can be picked at once and are shown as a pick list.
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// On each change the hidden id_estado item takes the picklist's current value, so
				// the next query uses the picked states.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				// Sin estados seleccionados se filtra por todos
				if("".equals(null_estado_general.getValueAsString())){
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
				
			}
		});
		
		// nombre_reporte, tipo_servicio_filter and null_estado_general are hidden but are still
		// returned with the visible items.
		FormItem[] array = new FormItem[] { 
				fecha_ini,
				fecha_fin,
				mae_ter_filter,
				nombre_reporte,
				cen_op_filter,
				no_factura,
				no_radicado,
				tipo_servicio_filter,
				selection,
				null_estado_general
		};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Only the emission-date pair; the attachment URL builders pass it to mapDateToCriteria
		// along with the filter form.
		FormItem[] array = new FormItem[] { fecha_ini,fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return FormatoFacturaDS.getInstance().JASPER_NAME;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// The grid fetches 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		
		adminGrid.setTituloGrilla("Formatos de Factura");
		
		// The format argument is ignored: each row's report button always prints the
		// const_sup_pago_sp PDF with the whole row record, unlike eventoBoton2, which sends a
		// record holding only id_formato_factura.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			@Override
			public void jasperRecordConfiguration(ImgButton jasperButton,
					ConsultaGenerica.FormatJasper opcionFormatoJasper, final Record record) {
				jasperButton.addClickHandler(new ClickHandler() {

					@Override
					public void onClick(ClickEvent event) {
						jasperService(ConsultaGenerica.FormatJasper.PDF,
								"const_sup_pago_sp",record);
						
					}
				});
				

			}
		});

		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName,
					ListGridRecord record) {
				
				// Only the archivo_adjunto column gets a component, a 16x16 PDF button; any other
				// field returns null and keeps its normal cell.
				if (fieldName
						.equalsIgnoreCase(FormatoFacturaDS.Fields.archivo_adjunto
								.toString())) {

					ImgButton pdf = new ImgButton();

					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./buttons/pdf.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					
					// The icon is enabled only when the row has an adjunto value; a row with a
					// null adjunto shows a disabled icon.
					if (record.getAttribute(FormatoFacturaDS.Fields.adjunto
							.toString()) != null) {
						pdf.enable();
					} else {
						pdf.disable();
					}
					
					// Final copy so the click handler can use this row's record; the parameter
					// named record hides the record field.
					final ListGridRecord finalRecord = record;
					pdf.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {
							// The URL is service_url plus "file/list.json", then the extra
							// parameters from getAdicionalesSF, then "&name=value" for each
							// criterion mapped from the filter form and dates. It ends with
							// funcionalidad=adj_facturasp and the row's adjunto as file_name.
							String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"; 
							url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
							Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
							for(String s : cri.getAttributes()){
								url += "&"+s+"="+cri.getAttribute(s);
							}
							url += "&funcionalidad=adj_facturasp"
									+"&file_name="+finalRecord.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString())
								;
							
							Window.open(url, "", "");
						}
					});

					return pdf;
				}

				return null;
			}

		});

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		// The two checks read getSelectedRecord(), but the file name below is taken from the
		// record field stored by cambiaSelectedRecord.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.adjunto.toString()) != null){
				// Same URL layout as the grid's attachment button, built from the current filter
				// form and dates.
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"; 
				url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
				for(String s : cri.getAttributes()){
					url += "&"+s+"="+cri.getAttribute(s);
				}
				url += "&funcionalidad=adj_facturasp"
						+"&file_name="+record.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString())
					;
				Window.open(
						url, 
						"",
						"");
			}else{
				// The row exists but has no adjunto, so a message is shown and no window opens.
				SC.say("La Factura no Tiene Archivo Adjunto");
			}
		}else{
			SC.say("Debe Seleccionar un Registro");
		}
		
	}

	@Override
	protected void eventoBoton2() {
		Record rec = new Record();
		// The report request carries only id_formato_factura, copied from the selected row.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			 rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			 jasperService(ConsultaGenerica.FormatJasper.PDF,"const_sup_pago_sp",rec);
		}else{
			SC.say("Debe Seleccionar un Registro");
		}
	}

	@Override
	protected void eventoBoton3() {
		
		// Firmar sends tipo_boton "1" and tipo_trans 2 after a yes/no confirm, with no
		// observations form.
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			rec.setAttribute("tipo_boton", "1");
			rec.setAttribute("tipo_trans", 2);
			SC.confirm("AVISO: Esta seguro de Firmar la Factura de servicio publico.", new BooleanCallback() {
				
				@Override
				public void execute(Boolean value) {
					// Nothing is sent when the user answers no.
					if(value){
						UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {
								// The response is passed to WinModalError.mostrarMensaje whatever
								// its status. On any other status than success the grid is
								// refiltered and the success alert is skipped.
								WinModalError.mostrarMensaje(response, rawData, request);
								if(response.getStatus() != DSResponse.STATUS_SUCCESS){
									eventoFiltrarTransaction();
									return;
								}
								
								AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");								
								// Refiltering reloads the grid, so the row shows its new state and
								// the buttons are recomputed.
								eventoFiltrarTransaction();
							
							}
						});
					
					}				
				}
			});
		}else{
			SC.say("Debe Seleccionar un Registro");
		}
	}

	@Override
	protected void eventoBoton4() {
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			Record rec = new Record();
			// This record is not sent; eventoAceptar builds its own from getSelectedRecord() when
			// the user accepts.
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			
			// The modal's body, title, cancel and accept behavior come from the WinModalAcciones
			// below, which is set on win before iniciarWinModal is called.
			WinModal win = new WinModal();
			WinModalAcciones acc = new WinModalAcciones() {
				
				DynamicForm dyn;
				// Created in defineCuerpoWinModal; eventoAceptar reads dyn and observaciones, so
				// it relies on the body having been built first.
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
				public void eventoAceptar(final WinModal winModal) {
					// validate() fails while the required observaciones is empty, which keeps the
					// modal open and sends nothing.
					if(dyn.validate()){
						Record rec = new Record();
						rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
						// Radicar sends code "4", Autorizar "3", Rechazar "5" and Firmar "1".
						// These codes are separate from the Estados ids: Autorizar sends "3"
						// although AUTORIZADO's id is "4".
						rec.setAttribute("tipo_boton", "4");
						rec.setAttribute("tipo_trans", 2);
						// Observations are added under the item's own name, observaciones, only
						// when a value is present.
						if(observaciones.getValueAsString() != null){
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						}
						
						UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if(response.getStatus() != DSResponse.STATUS_SUCCESS){
									eventoFiltrarTransaction();
									return;
								}
								
								AlertMessagePanel.getInstance().successfulMessage("Radicado exitoso.");								
								eventoFiltrarTransaction();
							
							}
						});
						// The window is destroyed right after the update is issued, without
						// waiting for the response; the callback only shows messages and
						// refilters, so it does not use the window.
						win.getWindow().destroy();
					}
					
				}
				@Override
				public String defineTituloWinModal() {
					return "Radicar Factura Servicio Publico";
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public Canvas defineCuerpoWinModal() {
					
						// Fecha Proceso is shown disabled and is never copied into the update
						// record.
						fecha_proceso = new CcDateItem("fecha_proceso","Fecha Proceso",false);
						fecha_proceso.setDisabled(true);
						observaciones = new TextAreaItem("observaciones","Observaciones");
						// Observations are required and limited to 4000 characters.
						observaciones.setLength(4000);
						observaciones.setWidth(600);
						observaciones.setColSpan(4);
						observaciones.setRequired(true);
						
						// Añadimos los items
						FormItem[] array = new FormItem[] { fecha_proceso, observaciones };
						
						// A four-column form, so the colSpan of 4 gives observaciones a full row.
						dyn = new DynamicForm();
						dyn.setNumCols(4);
						dyn.setFields(array);
						
						return dyn;
					
				}
			};
			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
			
		}else{
			SC.say("Debe Seleccionar un Registro");
		}
	}

	@Override
	protected void eventoBoton5() {
		// Same modal flow as eventoBoton4 with tipo_boton "3", its own title and success text;
		// cambiaSelectedRecord enables it only for state "2".
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			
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
				public void eventoAceptar(final WinModal winModal) {
					// As in Radicar, nothing is sent until observaciones is filled in.
					if(dyn.validate()){
						Record rec = new Record();
						rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
						rec.setAttribute("tipo_boton", "3");
						rec.setAttribute("tipo_trans", 2);
						if(observaciones.getValueAsString() != null){
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						}
						
						UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if(response.getStatus() != DSResponse.STATUS_SUCCESS){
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
					return "Autorizar Factura Servicio Publico";
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public Canvas defineCuerpoWinModal() {
					
						fecha_proceso = new CcDateItem("fecha_proceso","Fecha Proceso",false);
						fecha_proceso.setDisabled(true);
						observaciones = new TextAreaItem("observaciones","Observaciones");
						observaciones.setLength(4000);
						observaciones.setWidth(600);
						observaciones.setColSpan(4);
						observaciones.setRequired(true);
						
						// Añadimos los items
						FormItem[] array = new FormItem[] { fecha_proceso, observaciones };
						
						dyn = new DynamicForm();
						dyn.setNumCols(4);
						dyn.setFields(array);
						
						return dyn;
					
				}
			};
			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
			
		}else{
			SC.say("Debe Seleccionar un Registro");
		}
	}

	@Override
	protected void eventoBoton6() {
		// Same modal flow with tipo_boton "5"; cambiaSelectedRecord enables it for states "2" and
		// "4".
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null){
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			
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
				public void eventoAceptar(final WinModal winModal) {
					// A rejection also needs observaciones before the update is sent.
					if(dyn.validate()){
						Record rec = new Record();
						rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
						rec.setAttribute("tipo_boton", "5");
						rec.setAttribute("tipo_trans", 2);
						if(observaciones.getValueAsString() != null){
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						}
						
						UpdateFormatoFacturaEstadoDS.getInstance().updateData(rec, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								if(response.getStatus() != DSResponse.STATUS_SUCCESS){
									eventoFiltrarTransaction();
									return;
								}
								
								AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");								
								eventoFiltrarTransaction();
							
							}
						});
						win.getWindow().destroy();
					}
					
				}
				@Override
				public String defineTituloWinModal() {
					return "Rechazar Factura Servicio Publico";
				}
				
				@SuppressWarnings("unchecked")
				@Override
				public Canvas defineCuerpoWinModal() {
					
						fecha_proceso = new CcDateItem("fecha_proceso","Fecha Proceso",false);
						fecha_proceso.setDisabled(true);
						observaciones = new TextAreaItem("observaciones","Observaciones");
						observaciones.setLength(4000);
						observaciones.setWidth(600);
						observaciones.setColSpan(4);
						observaciones.setRequired(true);
						
						// Añadimos los items
						FormItem[] array = new FormItem[] { fecha_proceso, observaciones };
						
						dyn = new DynamicForm();
						dyn.setNumCols(4);
						dyn.setFields(array);
						
						return dyn;
					
				}
			};
			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
			
		}else{
			SC.say("Debe Seleccionar un Registro");
		}
	}

	
}
