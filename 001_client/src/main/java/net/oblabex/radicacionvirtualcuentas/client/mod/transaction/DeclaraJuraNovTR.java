/*
 * Shows a filterable grid of sworn declarations of dependents and lets the user register
 * dependents, sign a declaration, print its certificate and download its attachments. The
 * constructor registers the child detail transaction and then runs inicializar. inicializar
 * dereferences the filter items, so generarFilterItems has to have run during the superclass
 * construction before it. inicializar reads the user's profile and, for profiles outside the admin
 * list, pins the contractor filter to the user's own document before the first load. A grid
 * selection goes through cambiaSelectedRecord, which decides which buttons act on that row. Button
 * 4 hands the row to the detail transaction, and button 5 signs it through DeclaraJuraNovFirmadoDS
 * and then reloads the grid.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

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
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovFirmadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend;

/**
 * Desarrollo de la transaccion DeclaraJuraNovTR
 */
public class DeclaraJuraNovTR extends CompoundEditorTR {
	
	/**
	 * Used both as the screen title and as the default value of the hidden nombre_reporte filter
	 * item.
	 */
	private final String titulo =  "Declaración Juramentada Dependientes";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcTipoCondicDepend id_tipo_condiciones;
	private ListGridSH adminGrid;
	/**
	 * Row last passed to cambiaSelectedRecord; eventoBoton4 hands it to the detail transaction, so
	 * it must be set before button 4 is used.
	 */
	private ListGridRecord record;
	private	DeclaraJuraNovdetTR	declaraJuraNovdetTR;
	/**
	 * User's document number from the "nitocc" property, used to look up the matching contractor
	 * in inicializar.
	 */
	String num_doc ;
	/**
	 * Stays "0" for admin-list users and becomes "87" only on the non-admin path of inicializar;
	 * the contractor click handler compares the profile against it.
	 */
	String peril_admin_rvc="0";

	
	/*CONSTRUCTOR*/
	public DeclaraJuraNovTR(){
		super(DeclaraJuraNovDS.getInstance(), true);
		// The detail transaction is created and registered as a child here so that eventoBoton4
		// can later open it with invocarHijo.
		declaraJuraNovdetTR	=	new DeclaraJuraNovdetTR();
		addTransaction(declaraJuraNovdetTR);
		inicializar();
	}
	
	/*INICIALIZADOR DE DATOS GENERALES DE LA TRASACCION */
	private void inicializar(){
		this.setTitulo(titulo);
		this.getButton2().setVisible(false);
		this. getButton3().setVisible(true);
		this.getButton4().setTitle("Registrar Dependientes");
		this.getButton4().setVisible(true);
		this.getButton4().setWidth(180);
		// Buttons 4 and 5 start disabled and are enabled only by cambiaSelectedRecord when an
		// unsigned row is selected.
		this.getButton4().setDisabled(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Firmar");
		this.getButton5().setWidth(180);
		this.getButton5().setDisabled(true);
		this.getButton5().setIcon("./icon/start.png");
		// Hidden, but it still belongs to the filter form and carries the title as its default
		// value.
		this.nombre_reporte.setVisible(false);
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		this.fecha_ini.updateYearFirstDay();
		// Results stay hidden until eventoFiltrarTransaction shows them, which for non-admins
		// happens only after the contractor lookup returns.
		this.hideResultadosLayout(null);
		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin is a comma-separated list matched case-insensitively and without trimming:
		// with "3,7" a profile of "7" is admin, but with "3, 7" the part " 7" does not match "7".
		String[] parts= peril_admin.split(",");
		for (String string : parts) {
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin = true;
				break;
			}
		}
		if(!tag_peril_admin){
			peril_admin_rvc="87";
			// Among non-admins, only this one profile keeps the contractor field editable; every
			// other non-admin gets it locked to their own contractor.
			if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
				id_contratista.setDisabled(false);
			}else{
				id_contratista.setDisabled(true);
			}
			// Restricts the contractor lookup to the logged-in user's document number.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			id_contratista.fetchData(new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// With no match, the raw document number becomes the field value, the list is
					// still loaded, and a warning is shown.
					if(datos.length ==0){
						id_contratista.setValue(num_doc);
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else{
						// When several contractors match, only the first one's id is used.
						id_contratista.setValue((datos[0].getAttributeAsString("id_contratista")));
						id_contratista.fetchData();
						eventoFiltrarTransaction();
					}
				}
			});
			
		}else{
			// Admin-list profiles load the list at once with no contractor preset.
			eventoFiltrarTransaction();
		}
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// Undoes the hideResultadosLayout from inicializar once the superclass has run the filter.
		this.showResultadosLayout(null);
	}
	
	/*CAMBIA EL VALOR DEL OBJEXTO RECORD*/
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;
		// All four buttons are disabled first so that no state from the previous selection
		// survives, including when the selection is cleared with null.
		this.getButton5().disable();
		this.getButton4().disable();
		this.getButton2().disable();
		this.getButton3().disable();
		if(listGridRecord != null ){
		
			// Only the exact string "false" counts as unsigned. For example, a row with firmado
			// "false" enables buttons 5, 4 and 3, while "true" or a missing value leaves only
			// button 2 enabled.
			if("false".equals(listGridRecord.getAttribute(DeclaraJuraNovDS.Fields.firmado.toString()))){
				this.getButton5().enable();
				this. getButton4().enable();
				this.getButton3().enable();
			}
			this.getButton2().enable();
		}
	}
	@Override
	/* FILTROS DE LA TRANSACCION */
	protected FormItem[] generarFilterItems() { 
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true ,false );
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false ,false );
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();
		id_tipo_condiciones = new CcTipoCondicDepend();
		// Clicking the contractor combo always clears it; for the profile held in peril_admin_rvc
		// it also drops the num_doc filter so that any contractor can be chosen.
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
					id_contratista.removeAllAttributeFilter();
				}
			}
		});
		
		FormItem[] array = {nombre_reporte,fecha_ini,fecha_fin, id_contratista, id_tipo_condiciones};
		return array;
		
	}
	//METODO ARRAY DE FIELDS DATEITEM PARA VALIDACIONES
	protected FormItem[] filterFechas(){
		FormItem[] array = { fecha_ini,fecha_fin} ;
		return array;
	}
	
	@Override
	/* NOMBRE DEL SERVICIO PARA LA CALL JASPER */
	protected String defineServicioJasper() {
		return DeclaraJuraNovDS.getInstance().JASPER_NAME.toString() ;
	}
	
	@Override
	/* CONFIGURACION DEL EVENTO BOTON4 */
	protected void eventoBoton4() {
		// The selected row and the INICIALIZAR action must be set before invocarHijo, because the
		// child transaction opens with them.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(declaraJuraNovdetTR);
		
	}
	
	/*CONFIGURACION INICIAL DE LISTGRID */
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid =new ListGridSH() {
			
		};
		adminGrid.setAutoFetchData(true);
		// Rows are fetched in pages of 500.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Novedades de Dependientes");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				// A final copy lets the click handler below use this row after the method has
				// returned.
				final Record finalRecord = record;
				

				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						String fecha = DateToolSH.formatDate(new Date());
						String rad = finalRecord.getAttributeAsString("numero_radicado");
						if(rad == null){
							rad="";
						}
						String cc = finalRecord.getAttributeAsString("num_doc");
						String ter = finalRecord.getAttributeAsString("razon_social");
						// Builds the certificate file name from the current date, document and
						// company name. For example, "AB  CD" becomes "ab__cd" and then "ab_cd",
						// giving a name ending in "_CC_<num_doc>_ab_cd". The "__" replacement is a
						// single pass, so three spaces still leave "__".
						ter = ter.toLowerCase();
						ter = ter.replace(" ", "_");
						ter = ter.replace("__", "_");
						finalRecord.setAttribute("nombre_reporte",  fecha+"_Certificado_dependientes_CC_"+cc+"_"+ter);
						// records logged after this date use the 2019 report template
						Date date1 = DateToolSH.invertFormat("2019-04-11"); 
						Date date2 = finalRecord.getAttributeAsDate("fecha_log");
						// compareTo below zero means fecha_log is strictly later than the cutoff,
						// so a record logged on the cutoff day itself gets the older template.
						if(date1.compareTo(date2) < 0){
							jasperService(ConsultaGenerica.FormatJasper.PDF,"declara_jura_depen_2019", finalRecord);
						}else{
							jasperService(ConsultaGenerica.FormatJasper.PDF,"declara_jura_depen", finalRecord);
						}
					}
				});
				// The certificate button stays usable only for declarations whose dependiente
				// attribute is true.
				if(!finalRecord.getAttributeAsBoolean("dependiente")){
					button.setDisabled(true);
				}
				
			}		
		});
		
		adminGrid.setRecordComponent(new RecordComponent() {
			
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				final Record finalRecord = record; 
				// Only the adjuntos column gets an embedded button; returning null leaves every
				// other column with its normal cell.
				if(fieldName.equalsIgnoreCase(DeclaraJuraNovDS.Fields.adjuntos.toString())){
					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							final WinModal win = new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {
								
								private VLayout ccLayout;
								HLayout buttonLayout;
								HLayout gridLayout ;
								DynamicForm dyn;
								ListGridSH creditoList;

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
									DeclaraJuraNovTR.this.format = new CellFormat() ;
				
									int i = 0 ;
									// The array is sized exactly for the seven detail columns
									// assigned below.
									String[] listFields = new String[7]; 
									listFields[i++] = "id_declara_jura_novdet";
									listFields[i++] = "tipo_documento";
									listFields[i++] = "num_doc";
									listFields[i++] = "razon_social";
									listFields[i++] = "edad";
									listFields[i++] = "tipo_parentezco";
									listFields[i++] = "adjunto";
									ListGridField[] fields = DeclaraJuraNovdetDS.getInstance().getDefineListGridFields(listFields);
									Criteria criteria = new Criteria();
									// Limits the modal grid to the detail rows of the declaration
									// whose button was clicked.
									criteria.setAttribute("id_declara_jura_nov",  finalRecord.getAttributeAsString("id_declara_jura_nov"));
									creditoList = new ListGridSH() {
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											// Reports true only for detail rows that have an
											// adjunto value.
											if (record.getAttribute("adjunto") != null)
												return true;
											else
												return false;
										}
									};
									creditoList.setVisibleColJasperButtons(true);
									creditoList.setVisibleEXCEL(false);
									creditoList.setTituloColJasper("Descargar");														

									creditoList.setJasperConfiguration(new JasperRecordComponent() {

										@Override
										public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
											final Record finalRecord = record;
											button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
													// The download URL is service_url plus
													// "file/list.json" and the shared extra parameters.
													// Each date criterion from the filter form is then
													// appended as &name=value, and last come the
													// funcionalidad and the row's file name.
													String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
															+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
													Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(
															getFilterForm(), filterFechas());
													for (String s : cri.getAttributes()) {
														url += "&" + s + "=" + cri.getAttribute(s);
													}
													url += "&funcionalidad=adj_declaracion&file_name="+ finalRecord.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString());

													Window.open(url, "", "");

												}
											});

										}
									});

									creditoList.getListGrid().setDataSource(DeclaraJuraNovdetDS.getInstance());
									creditoList.getListGrid().setHeight("200");
									creditoList.getListGrid().setWidth("900");
									creditoList.getListGrid().setTop("20");
									creditoList.getListGrid().setFields(fields);
									// Auto-fetch is off, so the single explicit fetch with the
									// declaration criteria is what fills the grid.
									creditoList.getListGrid().setAutoFetchData(false);
									creditoList.getListGrid().setCanDrag(true);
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
									// An empty layout placed above the grid, used as a spacer.
									VLayout espacio = new VLayout();
									espacio.setHeight("80%");
									gridLayout.addMember(creditoList.getListGrid());
									gridLayout.setAlign(Alignment.CENTER);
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

	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		// After the superclass handles button 1, the condition-type field in the edit form is
		// cleared, disabled and made optional, so it cannot block saving.
		editForm.getField(DeclaraJuraNovDS.Fields.id_tipo_condiciones.toString()).clearValue();
		editForm.getField(DeclaraJuraNovDS.Fields.id_tipo_condiciones.toString()).setDisabled(true);
		editForm.getField(DeclaraJuraNovDS.Fields.id_tipo_condiciones.toString()).setRequired(false);
	}
	
	protected void eventoBoton5() {
		// The criteria are built from the selected row before the confirmation dialog, so the
		// callback signs the row that was selected when the button was pressed.
		final Criteria cri = new Criteria();
		cri.addCriteria(DeclaraJuraNovDS.Fields.id_declara_jura_nov.toString(), getSelectedRecord().getAttribute(DeclaraJuraNovDS.Fields.id_declara_jura_nov.toString()));
		cri.addCriteria(DeclaraJuraNovDS.Fields.id_contratista.toString(), getSelectedRecord().getAttribute(DeclaraJuraNovDS.Fields.id_contratista.toString()));
		cri.addCriteria(DeclaraJuraNovDS.Fields.dependiente.toString(), getSelectedRecord().getAttribute(DeclaraJuraNovDS.Fields.dependiente.toString()));
		// tipo_trans "1" is sent with the row keys on every signing request.
		cri.addCriteria("tipo_trans",  "1");
		SC.confirm("AVISO: Esta seguro de Firmar la Declaración de Dependientes.", new BooleanCallback(){
			
			@Override
			public void execute(Boolean value) {
				if(value){
					
					// Signing is performed as a fetch on the signing data source, using the
					// criteria built above.
					DeclaraJuraNovFirmadoDS.getInstance().fetchData(cri	, new DSCallback(){
						
						@Override
						public void execute(DSResponse response,Object rawData,DSRequest request){
							// Server errors are displayed first; when the status is not success
							// the method stops without a success message or reload.
							WinModalError.mostrarMensaje(response, rawData, request);
							if(response.getStatus() != DSResponse.STATUS_SUCCESS){
								return;
							}
							AlertMessagePanel.getInstance().successfulMessage( "Firmado exitoso...");
							// Reloading the grid shows the row as signed; once it is selected
							// again, cambiaSelectedRecord no longer enables buttons 3, 4 and 5 for
							// it.
							eventoFiltrarTransaction();
						}
					
					});
				
				}
			}
		});
	}
}
