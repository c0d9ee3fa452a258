/*
 * Lists contractors on a filter screen and opens a child transaction to register a withholding
 * novelty for the selected one. The constructor registers that child before calling inicializar.
 * inicializar uses the items that generarFilterItems assigns, so those items must already exist
 * when it runs. For profiles outside the perfilAdmin list, the contractor filter is filled from
 * the logged-in document number before the first query; listed profiles query straight away. Each
 * grid row gets a view button that opens a modal listing that contractor's attachments, with
 * per-row download links. Two static accessors hand the selected record and the child to
 * NovRetencionContTRClosure5.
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
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;

public class NovRetencionContTR extends FiltroGeneralTR {
	
	/**
	 * Shown as the screen title and also used as the default value of the hidden nombre_reporte
	 * item.
	 */
	private final String titulo = "Novedad de Retención de Contratista";

	private CcTextItem nombre_reporte;
	private CcContratista id_contratista;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, possibly null, and handed to the child in
	 * eventoBoton1.
	 */
	private ListGridRecord record;
	
	private RvcNovRetencionContTR rvcNovRetencionContTR;
	
	/**
	 * Document number read from the "nitocc" property; it filters the contractor lookup and is the
	 * fallback value when no contractor matches.
	 */
	String num_doc;
	/**
	 * Replaced only in the non-admin branch of inicializar. The click handler in
	 * generarFilterItems compares id_perfil with it, so for perfilAdmin profiles that comparison
	 * is against "0".
	 */
	String peril_admin_rvc = "0";
	
	public NovRetencionContTR(){
		super(ContratistaDS.getInstance(), true);
		
		// Created and registered before inicializar so that eventoBoton1 has a child to invoke.
		rvcNovRetencionContTR = new RvcNovRetencionContTR();
		addTransaction(rvcNovRetencionContTR);
		
		inicializar();
	}
	
	// ACCESO AL REGISTRO SELECCIONADO PARA NovRetencionContTRClosure5
	static ListGridRecord getRecord(NovRetencionContTR owner) {
		return owner.record;
	}
	
	// ACCESO A LA TRANSACCION HIJA PARA NovRetencionContTRClosure5
	static RvcNovRetencionContTR getRvcNovRetencionContTR(NovRetencionContTR owner) {
		return owner.rvcNovRetencionContTR;
	}
	
	private void inicializar(){
		
		setTitulo(titulo);
		
		getButton1().setTitle("Registrar Novedad");
		getButton1().setWidth(220);
		// Stays disabled until cambiaSelectedRecord receives a non-null row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		// SE OCULTAN LOS BOTONES NO NECESARIOS
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		
		nombre_reporte.setVisible(false);
		// Results stay hidden until the eventoFiltrarTransaction override shows them after the
		// first query.
		hideResultadosLayout(null);
		
		//SE DEFINE EL PERIL ADMINISTRADOR PARA RVC
		boolean tag_peril_admin = false;
		
		num_doc = AppPropertiesHolder.getInstance().getProperty(
				"nitocc");
		
		String id_perfil = AppPropertiesHolder.getInstance().getProperty(
				"id_perfil");
		
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"perfilAdmin").getValue();
		
		// perfilAdmin holds a comma-separated list of profile ids matched without regard to case;
		// with "1,5" and id_perfil "5" the loop sets the flag and the query runs with no
		// contractor prefill.
		String[] parts = peril_admin.split(",");
		
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		
		if (!tag_peril_admin) {
			//ID DEL PERFIL ADMINISTRADOR DE RVC
			peril_admin_rvc = "87";
			
			// Only a profile equal to peril_admin_rvc can change the contractor; every other
			// non-admin profile is locked to the prefilled value.
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			}else{
				id_contratista.setDisabled(true);
			}
			
			// Limits the picker to contractors whose num_doc equals the logged-in document.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			
			id_contratista.fetchData(new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					
					Record datos[] = response.getData();
					
					// No match: the raw document number becomes the value so the query still runs,
					// and the warning is shown after the query is fired.
					if (datos.length == 0) {
						
						id_contratista.setValue(num_doc);
						
						//SE MANDA A INVOCAR LA CONSULTA AUTOMATICAMENTE
						eventoFiltrarTransaction();
						
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
						
						return;
					}else{
						// Takes the id of the first match, then reloads the picker so it holds
						// that value before the query runs.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						id_contratista.fetchData();
						
						//SE MANDA A INVOCAR LA CONSULTA AUTOMATICAMENTE
						eventoFiltrarTransaction();
					}
				}
			});
		
		}else{
			// Admin profiles query at once with an empty contractor filter.
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		
		// The base class runs the query; only then is the results layout, hidden in inicializar,
		// made visible.
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		this.record = listGridRecord;

		// All five buttons are disabled first, so a deselection (null row) leaves none enabled.
		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton1().disable();
		getButton3().disable();

		if (listGridRecord != null) {
			
			// Button 1 is enabled for any selected row; buttons 2 to 5 also need the estado
			// attribute to read "true", and inicializar already hides them.
			getButton1().enable();
			
			if (listGridRecord.getAttributeAsString(ContratistaDS.Fields.estado.toString()).equals("true")) {
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		id_contratista = new CcContratista();
		
		// Each click clears the contractor. For the profile equal to peril_admin_rvc it also drops
		// the num_doc filter, so the full contractor list appears.
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				
				String id_perfil = AppPropertiesHolder.getInstance().getProperty(
						"id_perfil");
				
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
				
			}
		});
		
		FormItem[] array = { nombre_reporte, id_contratista};
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns no date items. mapDateToCriteria in the download handler receives this same
		// null.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "rvc_novedad_retencion";
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		
		// Contractors are fetched 100 rows per page.
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratistas");
		
		// Called for each cell. It returns an image button only for the ver_adjuntos column; any
		// other field gets null, meaning no embedded component.
		adminGrid.setRecordComponent(new RecordComponent() {
			
			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				
				// Keeps the clicked contractor's row, whose id_contratista later limits the
				// attachment query.
				final Record finalRecord = record;
				
				if (fieldName.equalsIgnoreCase(ContratistaDS.Fields.ver_adjuntos.toString())) {
					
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
							// Held in a final local so that the cancel and accept handlers can
							// destroy the same window.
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

									format = new CellFormat();

									int i = 0;
									
									// Size 7 matches the seven assignments below; adding a field
									// means enlarging the array.
									String[] listFields = new String[7];
									
									listFields[i++] = "id_contratista";
									listFields[i++] = "num_doc";
									listFields[i++] = "razon_social";
									listFields[i++] = "estado_cont";
									listFields[i++] = "tipo";
									listFields[i++] = "nombre_adjunto";
									listFields[i++] = "estado";
									
									ListGridField[] fields = AdjuntosContratistasDS.getInstance().getDefineListGridFields(listFields);
									
									Criteria criteria = new Criteria();
									criteria.setAttribute("id_contratista",
											finalRecord.getAttributeAsString("id_contratista"));
									
									grillaList = new ListGridSH() {

										// A row counts as downloadable only when it has a
										// nombre_adjunto attribute.
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											
											if (record.getAttribute("nombre_adjunto") != null) {
												return true;
											}
											
											return false;
										}
									};

									grillaList.setVisibleColJasperButtons(true);
									grillaList.setVisibleEXCEL(false);
									grillaList.setTituloColJasper("Descargar");
									grillaList.setJasperConfiguration(new JasperRecordComponent() {
										
										@Override
										public void jasperRecordConfiguration(ImgButton bPdf,
												ConsultaGenerica.FormatJasper format, Record record) {
											
											// Shadows the outer finalRecord; from here on it is
											// the attachment row, not the contractor row.
											final Record finalRecord = record;
											
											bPdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
												
												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
													
													// The attachment's boolean estado decides between
													// opening the file and showing the refusal message.
													if(finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())){
														
														// The URL is built from service_url plus
														// "file/list.json", then the extra parameters from
														// getAdicionalesSF. Each main filter criterion is
														// appended as "&name=value", so id_contratista 12
														// adds "&id_contratista=12". The fixed funcionalidad
														// and the file name come last.
														String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
																+ "file/list.json";
														
														url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
														
														Criteria cri = ServicesPropertiesHandler.getInstance()
																.mapDateToCriteria(getFilterForm(), filterFechas());
														
														for (String s : cri.getAttributes()) {
															url += "&" + s + "=" + cri.getAttribute(s);
														}
														
														url += "&funcionalidad=adj_contratistas";
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosContratistasDS.Fields.nombre_adjunto.toString());
														
														// Opens the built URL through the browser's
														// window.open.
														Window.open(url, "", "");
														
													}else{
														SC.say("No se permite decargar.");
													}
												}
												
											});
											
										}
									});
									

									grillaList.getListGrid().setDataSource(
											AdjuntosContratistasDS.getInstance());
									grillaList.getListGrid().setHeight("200");
									grillaList.getListGrid().setWidth("900");
									grillaList.getListGrid().setTop("20");
									grillaList.getListGrid().setFields(fields);
									// Automatic fetch is off; the explicit fetch with the
									// contractor criteria loads only that contractor's
									// attachments.
									grillaList.getListGrid().setAutoFetchData(false);
									grillaList.getListGrid().setCanDrag(true);
									grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);
									grillaList.getListGrid().fetchData(criteria);
									grillaList.getListGrid().setShowAllRecords(true);
									grillaList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									grillaList.getListGrid().setOverflow(Overflow.VISIBLE);

									return grillaList.getListGrid();
								}
							};

							win.setWinModalAcciones(acc);

							win.setWidth(950);
							win.setHeight(450);
							win.setEspacioTop("5%");
							win.setEspacioBottom("5%");
							// Buttons are hidden and the close button shown after the window is
							// initialised.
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
		
		// The selected row and the INICIALIZAR action are set on the base class before the child
		// is invoked, so the child starts from the chosen contractor.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		
		invocarHijo(rvcNovRetencionContTR);
	}

}
