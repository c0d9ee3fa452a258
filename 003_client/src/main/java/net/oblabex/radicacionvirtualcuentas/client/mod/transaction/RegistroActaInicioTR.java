/*
 * Drives the screen for registering, editing and signing contract start records ("actas de
 * inicio") on top of the CompoundEditorTR editor bound to ActaInicioDS. The superclass builds the
 * filter form through generarFilterItems, and inicializar then configures those items, so the
 * filter items must exist before inicializar runs. The constructor reads the user's profile and
 * document number from AppPropertiesHolder and stores them in instance fields. The filter setup,
 * row selection and edit buttons all read those fields to decide who may pick another contractor
 * and who may edit. The admin grid adds per-row buttons that open the signed or generated PDF and
 * list and download attachments. Button 5 signs the selected record through ActaInicioEstadoDS
 * after a confirmation.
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
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.PostSecuencia;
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
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ActaInicioEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * Grid-plus-form editor for start records; buttons 1, 2 and 5 are used, and button 5 is repurposed
 * as the sign action.
 */
public class RegistroActaInicioTR  extends CompoundEditorTR {
 
	
	/**
	 * Used both as the screen title and as the default of the hidden nombre_reporte filter item.
	 */
	private final String titulo = "Registro Acta Inicio";
 
	/**
	 * Filter items, created in generarFilterItems and configured afterwards in inicializar.
	 */
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	
	/**
	 * Contractor and contract pickers in the filter form; the contract picker is filtered by the
	 * contractor item.
	 */
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	
	/**
	 * Main grid built by defineAdminGrid.
	 */
	private ListGridSH adminGrid;
 
	/**
	 * Contractor and contract items of the edit form, fetched from editForm in eventoBoton1 for
	 * non-admin users.
	 */
	private CcContratista id_contratista_edit;
	private CcContrato id_contrato_edit;
	
	
	 /**
	  * Profile and permission state, filled in inicializar and read by the selection, filter and
	  * button handlers.
	  */
	 String id_perfil;
	 /**
	  * True when id_perfil appears in the comma-separated "perfilAdmin" application property.
	  */
	 boolean tag_peril_admin;
	 String num_doc;
	 /**
	  * These stay "0" for admin users and become "87" and "100" for everyone else in inicializar,
	  * so profile comparisons against them only matter for non-admins.
	  */
	 String peril_admin_rvc="0";
	 String peril_admin_rvc_2="0";
	
 
		/**
		 * Sent with the sign request in eventoBoton5; it is never changed here.
		 */
		private int tipo_trans = 1;
 
	/**
	 * The superclass constructor must already have called generarFilterItems; otherwise the items
	 * used by inicializar would still be null.
	 */
	public RegistroActaInicioTR() {
		super(  ActaInicioDS.getInstance());
		inicializar();
	}

	/**
	 * Sets up the buttons, date filters and profile-based restrictions, then runs the first
	 * filter.
	 */
	private void inicializar() {
		
		setTitulo(titulo);
		setDrag(true);
		// Buttons 1 and 2 open the edit form through eventoBoton1 and eventoBoton2, and button 5
		// signs. It starts disabled until cambiaSelectedRecord sees an unsigned row.
		getButton1().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(true);
		
		getButton5().setTitle("Firmar");
		getButton5().setWidth(120);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/start.png");
	
		// The report-name item only carries the default title, so it is hidden.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		int year=2017;
		
	 
		// Passes the fixed year to the start-date item as shown.
		fecha_ini.updateFirstDay(year);
		
		
		// First load of the grid, before the profile checks; non-admins get a second refresh once
		// their contractor is resolved below.
		eventoFiltrarTransaction();

		
		tag_peril_admin= false;
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		  id_perfil =AppPropertiesHolder.getInstance().getProperty("id_perfil");
		  
		  
			// Example: with perfilAdmin "3,7" and id_perfil "7", the split gives {"3","7"}, the
			// second comparison matches and the user is an admin.
			String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
			String[] parts = peril_admin.split(",");
			
			for (String string : parts) {
				
				if(id_perfil.equalsIgnoreCase(string))
					tag_peril_admin= true;
			}
		
			
			// Non-admin path: the contractor filter is tied to the user's own document number.
			if(!tag_peril_admin){
				
			 
				 peril_admin_rvc ="87"; 
				 peril_admin_rvc_2 ="100"; 
		 
				
				// Profiles "87" and "100" may still change the contractor; any other non-admin
				// profile gets a locked picker.
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc ) || id_perfil.equalsIgnoreCase(peril_admin_rvc_2 ))
					id_contratista.setDisabled(false);
			else
					id_contratista.setDisabled(true);
				
				// Restricts the contractor lookup to rows whose num_doc equals the logged-in
				// user's document.
				id_contratista.addAttributeFilter("num_doc", num_doc);
			
				id_contratista.fetchData(new DSCallback() {
		 
					@Override
					public void execute(DSResponse response,
							Object rawData, DSRequest request) {
 
			 			// When no contractor matches, the raw document number is put in the item
			 			// and a warning is shown. Otherwise the first match's id_contratista is
			 			// used.
			 			Record datos[] = response.getData();
						
			 			if(datos.length==0){
			 				
			 				id_contratista.setValue(num_doc);
							SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
			 				
			 			}else
			 			id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
			 			
						// Fetches again with the chosen value, and only after that returns
						// refreshes the grid, so the grid filter sees the resolved contractor.
						id_contratista.fetchData(new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								
								eventoFiltrarTransaction();
							}
						});
					}

    			});	
			}
 
			
			// Registered as the superclass's post-CRUD action; it shows a reminder to check the
			// contractor's data.
			PostSecuencia accionesPreGuardado = new PostSecuencia() {

					@Override
					public void accionesPostSecuencia() {
						
						SC.confirm("Señor Contratista recuerde verificar que su información se encuentre correcta, si no es así porfavor modifiquela.", new BooleanCallback() {
							
							@Override
							public void execute(Boolean value) {
								
								if (value) {
									
								}
								
							}
						});

					}
				};	
				
			// Hands the reminder to the superclass, which decides when it runs.
			setAccionesPostCRUD(accionesPreGuardado);
			
		 
	}

	/**
	 * Builds the filter form items in display order; inicializar relies on the fields assigned
	 * here.
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		// Start and end contract dates; validarRangoFechas links the two items for range checking.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato",true ,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato",false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
	
		
		id_contratista =new CcContratista();
		id_contrato =new CcContrato();
		
		// Makes the contractor item a filter of the contract picker.
		id_contrato.addItemFiltro(id_contratista);
		
		// Clicking the contractor item clears both pickers, so a contract chosen for one
		// contractor is not kept for another.
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
				
				// Reads the profile again instead of using the field; the comparison is the same.
				String id_perfil =AppPropertiesHolder.getInstance().getProperty("id_perfil");
				
				
				// Only a non-admin with profile "87" loses the num_doc restriction and can search
				// all contractors. For admins peril_admin_rvc is "0", so this only matches a
				// profile literally "0".
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc ))
					id_contratista.removeAllAttributeFilter();
				
				
			}
		});
		
		id_supervisor =new CcSupervisor();
		id_apoyo_supervisor =new CcApoyoSupervisor();
 
		// The hidden report name is included so its default value travels with the filter.
		FormItem[] fi = new FormItem[] {nombre_reporte, fecha_ini, fecha_fin, id_contratista,id_contrato,id_supervisor,id_apoyo_supervisor};
			return fi;
	}
	
	
	/**
	 * Recomputes the edit and sign buttons for every selection change; both start disabled, so a
	 * null selection leaves both off.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord selectedrecord) {
	 
		getButton2().disable();
		getButton5().disable();
		
		if(selectedrecord == null)
			return;

		// Unsigned records (firmado_acta_ini "0") can be signed and edited.
		if("0".equals(selectedrecord.getAttributeAsString(ActaInicioDS.Fields.firmado_acta_ini.toString()))){
			getButton5().enable();
			getButton2().enable();			
			}
		
		// Admins and profile "87" may edit any row, signed or not. For example, profile "87" on a
		// signed row gets edit enabled and sign disabled.
		if((tag_peril_admin || id_perfil.equalsIgnoreCase(peril_admin_rvc ))){

			getButton2().enable();
			
		}
	}
	/**
	 * Date items the superclass and download handlers use when mapping the filter form to
	 * criteria.
	 */
	@Override
	protected FormItem[] filterFechas() {
		
		FormItem[] fi = new FormItem[] {fecha_ini, fecha_fin};
		
		return fi;
	}

	/**
	 * Report name of the data source used for Jasper output.
	 */
	@Override
	protected String defineServicioJasper() {
		return ActaInicioDS.getInstance().JASPER_NAME.toString();
	}
 
	/**
	 * Builds the main grid with its PDF column and the two per-row button columns.
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
 
		int i = 0;
		
		
			// The array holds exactly 16 entries, matching the 16 assignments below; adding a
			// column means growing the array too.
			final String[] listFields = new String[16];
			listFields[i++] = "id_acta_inicio";
			listFields[i++] = "num_doc";
			listFields[i++] = "razon_social";
			listFields[i++] = "id_anhos";
			listFields[i++] = "num_contrato";

			listFields[i++] = "fecha_contrato";
			listFields[i++] = "estado";
			listFields[i++] = "desc_estado_general_acta_ini";
			listFields[i++] = "rp";
			listFields[i++] = "fecha_rp";
			listFields[i++] = "valor_contrato";

			
			listFields[i++] = "completo_sup";
			listFields[i++] = "completo_apo";
			
			listFields[i++] = "adjunto";			
			listFields[i++] = "ver_adjuntos";
			listFields[i++] = "adjuntos";
		

			

			// Field definitions come from the data source, in the order listed.
			ListGridField[] fields = ActaInicioDS.getInstance().getDefineListGridFields(listFields);
			
			adminGrid = new ListGridSH() {
				
			 
			};
			adminGrid.setAutoFetchData(true);
			adminGrid.setAdminFields(fields);
			// Fetches up to 500 rows per page.
			adminGrid.getListGrid().setDataPageSize(500);
			adminGrid.setTituloGrilla("Actas de Inicio");
			
			adminGrid.setVisibleColJasperButtons(true);
			adminGrid.setVisibleEXCEL(false);
			adminGrid.setTituloColJasper("Acta Inicio");
			// Configures the per-row PDF button; the callback runs once per row with that row's
			// record.
			adminGrid.setJasperConfiguration(new JasperRecordComponent() {
				
				@Override
				public void jasperRecordConfiguration(ImgButton btnJasper,
						ConsultaGenerica.FormatJasper formatJasper, Record selectedrecord) {
					
				 

					// Copies only the three keys the report needs into a separate record, for use
					// in the click handler.
					final Record selectedrecordf= selectedrecord;
					
					final Record rec = new Record();
					
					rec.setAttribute(ActaInicioDS.Fields.id_acta_inicio.toString(), selectedrecord.getAttribute(ActaInicioDS.Fields.id_acta_inicio.toString()));
					rec.setAttribute(ActaInicioDS.Fields.id_contratista.toString(), selectedrecord.getAttribute(ActaInicioDS.Fields.id_contratista.toString()));
					rec.setAttribute(ActaInicioDS.Fields.id_contrato.toString(), selectedrecord.getAttribute(ActaInicioDS.Fields.id_contrato.toString()));
			


					
					btnJasper.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							
							// Base download URL: the configured service_url, then
							// "file/list.json", then the extra parameters from
							// ServicesPropertiesHandler.
							String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

							
							// Acta autorizada: se descarga el documento firmado; si no, se genera el reporte
							if("1".equals(selectedrecordf.getAttributeAsString(ActaInicioDS.Fields.autorizado_acta_ini.toString()))){
								
								// Opens the stored signed file by its attachment name under the
								// "acta_inicio" function.
								url += "&funcionalidad=acta_inicio&file_name=" + selectedrecordf.getAttributeAsString(ActaInicioDS.Fields.adjunto_acta_firmado.toString());
								Window.open(url, "", "");	
							}
							else{
							// Without authorization a PDF is generated from the
							// "registro_acta_inicio" report using the three copied keys.
							jasperService(ConsultaGenerica.FormatJasper.PDF, "registro_acta_inicio", rec);
							
							}
							
				 
						}
					});
					
					
				}
		
			});
			
			// Supplies custom widgets for the ver_adjuntos and adjuntos columns; any other field
			// gets no component.
			adminGrid.setRecordComponent(new RecordComponent() {
				
				@Override
				public Canvas recordComponentConfiguration(String nameField, final ListGridRecord record) {
				
					final Record selectedrecord= record;
					
					// The view button opens a modal listing the contractor's attachments.
					if (nameField.equalsIgnoreCase(ActaInicioDS.Fields.ver_adjuntos.toString())) {
						
						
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

								// The modal's behaviour comes from the WinModalAcciones callbacks
								// below; both accept and cancel destroy the window.
								final WinModal win = new WinModal();
								WinModalAcciones acc = new WinModalAcciones() {

								 
									ListGridSH grillaList;
									
									
								 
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
									 
										
										
										 format=new CellFormat();

											int i = 0;

											// Seven attachment columns, matching the seven
											// assignments.
											final String[] listFields = new String[7];
											listFields[i++] = "id_contratista";
											listFields[i++] = "num_doc";
											listFields[i++] = "razon_social";
											
											listFields[i++] = "estado_cont";
											listFields[i++] = "tipo";											
											listFields[i++] = "nombre_adjunto";
											listFields[i++] = "estado";
											
																	
											ListGridField[] fields = AdjuntosContratistasDS.getInstance().getDefineListGridFields(listFields);


											Criteria criteria = new Criteria();
											// Limits the attachment list to the contractor of the
											// clicked grid row.
											criteria.setAttribute("id_contratista", record.getAttributeAsString("id_contratista"));


										 // A row's download button is active only when the row has
										 // a nombre_adjunto.
										 grillaList=new ListGridSH() {
											 
												@Override
												public boolean validarEstadoPDF(ListGridRecord record) {
											 
			
										        	if(record.getAttribute("nombre_adjunto")!=null)
										        		return true;
										        	return false;
												}
												 
												};
											grillaList.setVisibleColJasperButtons(true);
											
											grillaList.setVisibleEXCEL(false);
											
											grillaList.setTituloColJasper("Descargar");
											grillaList.setJasperConfiguration(new JasperRecordComponent() {
												
												@Override
												public void jasperRecordConfiguration(ImgButton btnJasper, ConsultaGenerica.FormatJasper formatJasper, final Record reco) {
												 
													btnJasper.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
														
														@Override
														public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
															
															// Download requires the attachment's estado to be
															// true; otherwise a message is shown.
															if(reco.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())){
															String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

															// Every attribute of the current filter criteria,
															// dates included, is appended as a query parameter
															// before the attachment name.
															Criteria cri=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
															
														for (String s : cri.getAttributes()) {
															
															url += "&"+ s + "="+cri.getAttribute(s);
														}
														
														// Example result: base URL, then
														// "&fecha_ini=…&id_contratista=…", then
														// "&funcionalidad=adj_contratistas&file_name=" and
														// the attachment name.
														url += "&funcionalidad=adj_contratistas&file_name=" + reco.getAttributeAsString(AdjuntosContratistasDS.Fields.nombre_adjunto.toString());
														Window.open(url, "", "");	
													
														}
														else SC.say("No se permite decargar.");
														
														}
													});
													
												
												}
										 
											});
											 
										
											grillaList.getListGrid().setDataSource(AdjuntosContratistasDS.getInstance());
											grillaList.getListGrid().setHeight("200");
											grillaList.getListGrid().setWidth("900");
											grillaList.getListGrid().setTop("20"); 
											grillaList.getListGrid().setFields(fields);
											// Auto-fetch is off so the only load is the explicit
											// fetch below, with the contractor criteria.
											grillaList.getListGrid().setAutoFetchData(false);

											grillaList.getListGrid().setCanDrag(true);
											// Rows dragged out of this grid are copied, not moved.
											grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);

											grillaList.getListGrid().fetchData(criteria);
										
											grillaList.getListGrid().setShowAllRecords(true);
										 
											grillaList	.getListGrid().setBodyOverflow(Overflow.VISIBLE);
											grillaList.getListGrid().setOverflow(Overflow.VISIBLE);
											return grillaList.getListGrid();
									 
									}
								};

								win.setWinModalAcciones(acc);
								win.setWidth(950);
								win.setHeight(450);
								win.setEspacioTop("5%");
								win.setEspacioBottom("5%");
					 
								win.iniciarWinModal(); 
								
								// Set after iniciarWinModal; the modal shows only its close
								// control, no accept or cancel buttons.
								win.setVerBotones(false);
								win.verBotonCerrar(true);										
								
							}
						});
						
						return pdf;
					}
					
					// Download column; the button is disabled when the row has no adjunto value.
					if(nameField.equalsIgnoreCase(ContratoDS.Fields.adjuntos.toString())){					
								
						ImgButton pdf = new ImgButton();						
						pdf.setShowDown(false);
						pdf.setShowRollOver(false);
						pdf.setLayoutAlign(Alignment.CENTER);						
						pdf.setSrc("./icon/download.png");
						pdf.setHeight(16);
						pdf.setWidth(16);
						if(record.getAttributeAsString(ActaInicioDS.Fields.adjunto.toString())==null)
						pdf.setDisabled(true);
						
					 	
						pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
							
							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
										
								
								// Reads the row's estado attribute as a boolean; only a true value
								// lets the download proceed.
								if(selectedrecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())){
									String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
									Criteria criteria=ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
								for (String s : criteria.getAttributes()) {
									
									url += "&"+ s + "="+criteria.getAttribute(s);
								}
								
								// Same URL scheme as the attachment list, with the "adjuntos"
								// function and the row's adjunto name.
								url += "&funcionalidad=adjuntos&file_name=" + selectedrecord.getAttributeAsString(ActaInicioDS.Fields.adjunto.toString());
								
								Window.open(url, "", "");
								
								}else SC.say("No se permite descargar.");							
								
								
								
							}
						});
						
						return pdf;								
						
					}
					
					
					// Other columns render normally.
					return null;
				}
			});

			
			return adminGrid;

	}
	
	/**
	 * In "Editar" mode the update record is built field by field and sent directly; every other
	 * mode uses the superclass save.
	 */
	@Override
	protected void eventoGuardar() {
		
		if( editForm.getGroupTitle().equals("Editar")){
			
			// An invalid form does nothing; the superclass is not called in that case.
			if (editForm.validate()) {
				
				
	
				Record rec = new Record();
				rec.setAttribute(ActaInicioDS.Fields.id_acta_inicio.toString(), editForm.getItem(ActaInicioDS.Fields.id_acta_inicio.toString()).getValue());
				rec.setAttribute(ActaInicioDS.Fields.usuario_log.toString(), editForm.getItem(ActaInicioDS.Fields.usuario_log.toString()).getValue());
		
				rec.setAttribute(ActaInicioDS.Fields.id_contrato.toString(), editForm.getItem(ActaInicioDS.Fields.id_contrato.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.id_contratista.toString(), editForm.getItem(ActaInicioDS.Fields.id_contratista.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.num_contrato.toString(), editForm.getItem(ActaInicioDS.Fields.num_contrato.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.id_anhos.toString(), editForm.getItem(ActaInicioDS.Fields.id_anhos.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.fecha_contrato.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_contrato.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.objeto.toString(), editForm.getItem(ActaInicioDS.Fields.objeto.toString()).getValue());
				rec.setAttribute(ActaInicioDS.Fields.estado.toString(), editForm.getItem(ActaInicioDS.Fields.estado.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.rp_anm.toString(), editForm.getItem(ActaInicioDS.Fields.rp_anm.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.rp_sgr.toString(), editForm.getItem(ActaInicioDS.Fields.rp_sgr.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.fecha_rp.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_rp.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.fecha_rp_sgr.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_rp_sgr.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.fecha_poliza.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_poliza.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.valor_anm.toString(), editForm.getItem(ActaInicioDS.Fields.valor_anm.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.valor_sgr.toString(), editForm.getItem(ActaInicioDS.Fields.valor_sgr.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.dependencia.toString(), editForm.getItem(ActaInicioDS.Fields.dependencia.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.meses_plazo.toString(), editForm.getItem(ActaInicioDS.Fields.meses_plazo.toString()).getValue());
				rec.setAttribute(ActaInicioDS.Fields.dias_plazo.toString(), editForm.getItem(ActaInicioDS.Fields.dias_plazo.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.id_supervisor.toString(), editForm.getItem(ActaInicioDS.Fields.id_supervisor.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.fecha_ini.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_ini.toString()).getValue());
				rec.setAttribute(ActaInicioDS.Fields.fecha_fin.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_fin.toString()).getValue());					
				// The activity start date is set from the same fecha_ini value as the contract
				// start date.
				rec.setAttribute(ActaInicioDS.Fields.fecha_inicio_actividades.toString(), editForm.getItem(ActaInicioDS.Fields.fecha_ini.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.numero_pago.toString(), editForm.getItem(ActaInicioDS.Fields.numero_pago.toString()).getValue());
				rec.setAttribute(ActaInicioDS.Fields.valor_mensualizado.toString(), editForm.getItem(ActaInicioDS.Fields.valor_mensualizado.toString()).getValue());
			
				rec.setAttribute(ActaInicioDS.Fields.id_area.toString(), editForm.getItem(ActaInicioDS.Fields.id_area.toString()).getValue());
				rec.setAttribute(ActaInicioDS.Fields.id_tipo_contrato.toString(), editForm.getItem(ActaInicioDS.Fields.id_tipo_contrato.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.id_ciudad.toString(), editForm.getItem(ActaInicioDS.Fields.id_ciudad.toString()).getValue());				
				rec.setAttribute(ActaInicioDS.Fields.cargo.toString(), editForm.getItem(ActaInicioDS.Fields.cargo.toString()).getValue());
	
				// The mapped record returned by DateToolSH replaces rec before it is sent.
				rec = DateToolSH.mapDateToRecord(rec);
	
				ActaInicioDS.getInstance().updateData(rec, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						
						// The response message is shown first. On failure the edit form stays
						// open; on success the grid reloads and the edit layout closes.
						WinModalError.mostrarMensaje(response, rawData, request);
						if(response.getStatus()!=DSResponse.STATUS_SUCCESS){
							return;
						}
						
						eventoFiltrarTransaction();
						hideEditLayout(null);
					}
				});
	
				
				}
		
			
		}
		else {
			
	
			super.eventoGuardar();	
		}

	}
	
	/**
	 * Runs after the superclass's button-1 setup and adjusts which fields can be changed.
	 */
	@Override
	protected void eventoBoton1() {
		super.eventoBoton1();
		
		editForm.getField(ActaInicioDS.Fields.id_contrato.toString()).setDisabled(false);
		editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(false);
		
		// Non-admin users get their contractor pre-filled from their document number, as in the
		// filter form.
		if(!tag_peril_admin ){
			
			 id_contratista_edit = (CcContratista) editForm.getField(ActaInicioDS.Fields.id_contratista.toString());
					id_contrato_edit = (CcContrato )editForm.getField(ActaInicioDS.Fields.id_contrato.toString());
					
					// Here only profile "87" unlocks the contractor picker; "100" does not, unlike
					// the filter form.
					if(id_perfil.equalsIgnoreCase(peril_admin_rvc ))
						id_contratista_edit.setDisabled(false);
				else
						id_contratista_edit.setDisabled(true);
					
					
					
					id_contratista_edit.addAttributeFilter("num_doc", num_doc);
				
					
					// Pre-fills the contractor id, or the raw document number with a warning when
					// no contractor matches.
					id_contratista_edit.fetchData(new DSCallback() {
			 
						@Override
						public void execute(DSResponse response,
								Object rawData, DSRequest request) {
			 
				 			Record datos[] = response.getData();
							
				 			if(datos.length==0){
				 				id_contratista_edit.setValue(num_doc);
								SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
				 				
				 			}else
				 			id_contratista_edit.setValue(datos[0].getAttributeAsString("id_contratista"));
	    			}
	    			});	
					 
		 	
					// Clicking clears contractor and contract; for profile "87" it also removes
					// the num_doc restriction.
					id_contratista_edit.addClickHandler(new ClickHandler() {
						
						@Override
						public void onClick(ClickEvent event) {
							id_contratista_edit.clearValue();
							id_contrato_edit.clearValue();
							
						 
							if(id_perfil.equalsIgnoreCase(peril_admin_rvc ))
								id_contratista_edit.removeAllAttributeFilter();
							
				
							
						}
					});
						
		}
		
		
		
		// Contract data fields stay read-only in this mode.
		editForm.getField(ActaInicioDS.Fields.id_tipo_contrato.toString()).setDisabled(true);		
		editForm.getField(ActaInicioDS.Fields.objeto.toString()).setDisabled(true);
		
	  
		editForm.getField(ActaInicioDS.Fields.obligaciones.toString()).setDisabled(true);
		
		editForm.getField(ActaInicioDS.Fields.rp_anm.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.rp_sgr.toString()).setDisabled(true);

		editForm.getField(ActaInicioDS.Fields.fecha_rp.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.fecha_rp_sgr.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.fecha_poliza.toString()).setDisabled(true);
		
		editForm.getField(ActaInicioDS.Fields.valor_anm.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.valor_sgr.toString()).setDisabled(true);
		
		editForm.getField(ActaInicioDS.Fields.cdp_anm.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.cdp_sgr.toString()).setDisabled(true);

		editForm.getField(ActaInicioDS.Fields.fecha_cdp_anm.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.fecha_cdp_sgr.toString()).setDisabled(true);

		editForm.getField(ActaInicioDS.Fields.dependencia.toString()).setDisabled(true);
		
		editForm.getField(ActaInicioDS.Fields.meses_plazo.toString()).setDisabled(true);			
		editForm.getField(ActaInicioDS.Fields.dias_plazo.toString()).setDisabled(true);
		
		editForm.getField(ActaInicioDS.Fields.id_supervisor.toString()).setDisabled(true);
		
	}
	
	/**
	 * Runs after the superclass's button-2 setup; contract, contractor and contract number are
	 * locked.
	 */
	@Override
	protected void eventoBoton2() {
		super.eventoBoton2();

		editForm.getField(ActaInicioDS.Fields.id_contrato.toString()).setDisabled(true);
		editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(true);
		
		editForm.getField(ActaInicioDS.Fields.num_contrato.toString()).setDisabled(true);
				
		// No branch sets this flag to true, so each field below ends up enabled.
		boolean tag_peril_admin_rvc = false;
		if(!tag_peril_admin ){
		if(id_perfil.equalsIgnoreCase(peril_admin_rvc )){	
			tag_peril_admin_rvc = false;
		}
		}
		
		
		editForm.getField(ActaInicioDS.Fields.id_tipo_contrato.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.objeto.toString()).setDisabled(tag_peril_admin_rvc);
		
		editForm.getField(ActaInicioDS.Fields.obligaciones.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.rp_anm.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.rp_sgr.toString()).setDisabled(tag_peril_admin_rvc);

		editForm.getField(ActaInicioDS.Fields.fecha_rp.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.fecha_rp_sgr.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.fecha_poliza.toString()).setDisabled(tag_peril_admin_rvc);
		
		editForm.getField(ActaInicioDS.Fields.valor_anm.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.valor_sgr.toString()).setDisabled(tag_peril_admin_rvc);
		
		editForm.getField(ActaInicioDS.Fields.cdp_anm.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.cdp_sgr.toString()).setDisabled(tag_peril_admin_rvc);

		editForm.getField(ActaInicioDS.Fields.fecha_cdp_anm.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.fecha_cdp_sgr.toString()).setDisabled(tag_peril_admin_rvc);

		editForm.getField(ActaInicioDS.Fields.dependencia.toString()).setDisabled(tag_peril_admin_rvc);
		
		editForm.getField(ActaInicioDS.Fields.meses_plazo.toString()).setDisabled(tag_peril_admin_rvc);			
		editForm.getField(ActaInicioDS.Fields.dias_plazo.toString()).setDisabled(tag_peril_admin_rvc);
		
		editForm.getField(ActaInicioDS.Fields.id_supervisor.toString()).setDisabled(tag_peril_admin_rvc);
		editForm.getField(ActaInicioDS.Fields.id_apoyo_supervisor.toString()).setDisabled(tag_peril_admin_rvc);

	 
		
	}
	
	/**
	 * Signs the selected record; cambiaSelectedRecord enables this button only for rows whose
	 * firmado_acta_ini is "0".
	 */
	@Override
	protected void eventoBoton5() {

		
		final Record rec = new Record();
		// Only the record id, the button type "1" and tipo_trans are sent with the sign request.
		rec.setAttribute(ActaInicioDS.Fields.id_acta_inicio.toString(), getSelectedRecord().getAttribute(ActaInicioDS.Fields.id_acta_inicio.toString()));
		rec.setAttribute("tipo_boton", "1");
		rec.setAttribute("tipo_trans", tipo_trans);
		

	

		// Nothing is sent unless the user confirms.
		SC.confirm("AVISO: Esta seguro de Firmar el Acta de Inicio.", new BooleanCallback() {

			@Override
			public void execute(Boolean value) {
				if (value) {	
			 
			ActaInicioEstadoDS.getInstance().updateData(rec, new DSCallback() {

				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					// The grid is refreshed on both outcomes; the success message is shown only
					// when the status is success.
					WinModalError.mostrarMensaje(response, rawData, request);
					if(response.getStatus()!=DSResponse.STATUS_SUCCESS)	{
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
	
}
