/*
 * Builds a contractor report screen over IngresoContratistasDS. The filter offers a contractor, a
 * city and an Activo/Inactivo multi-select, and the choice is translated into the hidden estado
 * item and the estado_nombre label. In the contractor grid, the ver_adjuntos column holds a view
 * icon that opens a modal listing that contractor's attachments from AdjuntosContratistasDS, each
 * with a download button. A download builds a file/list.json URL from the service URL, the current
 * report filter values, a fixed functionality tag and the attachment's file name, then opens it in
 * a new browser window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.IngresoContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class InformeContratistasTR extends CompoundEditorTR {
	private final String titulo = "Informe Contratistas";
	private CcTextItem nombre_reporte;
	private FormItem tipo_recurso;
	private CcTextItem num_doc;
	private CCCiudad id_ciudad;
	private CcTipoRegTributario id_tipo_regimen;
	private CcContratista id_contratista;
	private CcTextItem estado;

	private SelectItem estadoCompleto;
	private CcTextItem estado_nombre;
	private ListGridSH adminGrid;
	boolean tag_peril_admin;
	String snum_doc;

	/**
	 * Display names for the state choices; the changed handler searches the selection for these
	 * exact strings, so renaming one changes which Estado value is sent.
	 */
	protected enum Estados {

		ACTIVO("Activo"), ANULADO("Inactivo");

		private String nombre;

		private Estados(String nombre) {
			this.nombre = nombre;
		}

		public String getNombre() {
			return nombre;
		}

	};

	/**
	 * Constructor que genera la grilla del modulo
	 */
	public InformeContratistasTR() {
		super(IngresoContratistasDS.getInstance());
		inicializar();
	}

	/**
	 * Compared with the id_perfil application property when the contractor item is clicked; a
	 * match removes that item's attribute filters.
	 */
	String peril_admin_rvc = "0";
	String id_perfil;

	/**
	 * inicializador de la clase que configura los atributos de la misma y la
	 * acci&oacute;n por defecto
	 */

	public void inicializar() {
		// nombre_reporte, estado_nombre and estadoCompleto come from generarFilterItems and must
		// already exist when this runs, or the calls below throw a NullPointerException.
		setTitulo(titulo);
		setDrag(true);

		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		estado_nombre.setVisible(false);

		estadoCompleto.setRedrawOnChange(true);
		
		// Fails when no state is selected, so together with setRequired at least one of the two
		// states stays chosen.
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {

				return estadoCompleto.getValues().length != 0;

			}
		};

		estadoCompleto.setValidators(new Validator[] { val });
		estadoCompleto.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) 
			{
				// A null selection becomes an empty string so the contains checks below cannot
				// throw.
				String s = estadoCompleto.getValueAsString();
				if (s == null) s = "";
				
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				}
				else if (s.contains(Estados.ACTIVO.getNombre()))
				{
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				}
				else if (s.contains(Estados.ANULADO.getNombre()))
				{
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Inactivos");
				}
				else
				{
					// With nothing selected, estado is emptied but estado_nombre keeps whatever
					// label it had before.
					estado.setValue("");
				}		

			}
		});
		estadoCompleto.setValues( new String[] {Estados.ACTIVO.getNombre() , Estados.ANULADO.getNombre()});

	}

	/**
	 * metodo que dibuja los componentes de la consulta
	 */
	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		id_contratista = new CcContratista();
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				// Each click empties the contractor choice; the local id_perfil read here hides
				// the field of the same name.
				id_contratista.clearValue();
				
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				// Only a profile equal to peril_admin_rvc gets the attribute filters removed; for
				// other profiles the item keeps whatever filters it had.
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc))
					id_contratista.removeAllAttributeFilter();
				
			}
			
		});

		id_ciudad = new CCCiudad();

		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");

		String estados[] = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };

		// The multi-select offers the same Estados names that the changed handler later looks for.
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
		
		estadoCompleto.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				// Clicking the state picker clears the current selection, so each choice starts
				// afresh and the required-value validator applies again.
				estadoCompleto.clearValue();
				
			}
		});
		
		estadoCompleto.setRequired(true);

		// Hidden item named after ContratistaDS.Fields.estado; it carries the Estado value derived
		// from estadoCompleto, not the visible selection text.
		estado = new CcTextItem(ContratistaDS.Fields.estado.toString(), "Estado");
		estado.setDefaultValue(Estado.TODOS.getEstado());
		estado.setVisible(false);

		return new FormItem[] { 
				nombre_reporte, 
				id_contratista, 
				id_ciudad, 
				estado,
				estadoCompleto, 
				estado_nombre 
				};

	}

	/**
	 * No date items on this screen; this null is also what the download handler passes to
	 * mapDateToCriteria.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return IngresoContratistasDS.getInstance().JASPER_NAME;
	}

	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {

		};
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratistas");
		

		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName, final ListGridRecord record) {

				final Record finalRecord = record;
			
				if (fieldName.equalsIgnoreCase(ContratistaDS.Fields.ver_adjuntos.toString())) 
				{

					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					// Each click builds a fresh modal, and the clicked row, captured as
					// finalRecord, supplies the id_contratista that filters it.
					pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
						
						@Override
						public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
							
							
							WinModal win = new WinModal();
							
							WinModalAcciones acc = new WinModalAcciones() {
								
								ListGridSH grillaList;
								
								@Override
								public void postDraw() {
									
								}
								
								@Override
								public boolean permiteCancelar() {
									return true;
								}
								
								// Cancel and accept both only destroy the window; nothing is
								// saved.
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
								public Canvas defineCuerpoWinModal()
								{
									
									format = new CellFormat();

									ListGridField[] fields;
										{
											// Seven slots for seven names; the size must stay in
											// step with the list.
											String attr[] = new String[7];
											int i=0;
											attr[i++] = "id_contratista";
											attr[i++] = "num_doc";
											attr[i++] = "razon_social";

											attr[i++] = "estado_cont";
											attr[i++] = "tipo";
											attr[i++] = "nombre_adjunto";
											attr[i++] = "estado";
											
											fields = AdjuntosContratistasDS.getInstance().getDefineListGridFields(attr);
										}
									
									// Attachments are limited to the clicked contractor by copying
									// its id_contratista into the fetch criteria.
									Criteria criteria = new Criteria();
									criteria.setAttribute("id_contratista",
											finalRecord.getAttributeAsString("id_contratista"));									
									grillaList = new ListGridSH(){
										// Returns true only for rows whose nombre_adjunto is set.
										public boolean validarEstadoPDF(ListGridRecord lgr) 
										{
											
											if(lgr.getAttribute("nombre_adjunto")!=null)
												return true;
											return false;
										}
									}; 
									grillaList.setVisibleColJasperButtons(true);
									grillaList.setVisibleEXCEL(false);
									grillaList.setTituloColJasper("Descargar");
									grillaList.setJasperConfiguration(new JasperRecordComponent() {
										
										@Override
										public void jasperRecordConfiguration(ImgButton pdf, ConsultaGenerica.FormatJasper formato, Record record) {
											
											// This finalRecord shadows the contractor record and
											// refers to the attachment row whose button is being
											// configured.
											final Record finalRecord = record;
											
											pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {

												@Override
												public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) 
												{
													// Downloads are allowed only when the attachment's
													// estado attribute is true; otherwise a message is
													// shown instead.
													if(finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString()))
													{															
														String url = AppPropertiesHolder.getInstance()
																.getPropiedadAplicacion("service_url").getValue()
																+ "file/list.json"
																+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

														// The criteria come from the report's own filter
														// form through getFilterForm, not from the modal or
														// the clicked row, and filterFechas contributes null
														// for dates.
														Criteria cri = ServicesPropertiesHandler.getInstance()
																.mapDateToCriteria(getFilterForm(), filterFechas());

														// Each criterion is appended as &name=value; for
														// example, an id_contratista of 42 adds
														// "&id_contratista=42".
														for (String s : cri.getAttributes())
															url += "&" + s + "=" + cri.getAttribute(s);
														
														url += "&funcionalidad=adj_contratistas";
														
														// The attachment row's nombre_adjunto becomes
														// file_name, the last parameter in the URL.
														url += "&file_name=" + finalRecord.getAttributeAsString(AdjuntosContratistasDS.Fields.nombre_adjunto.toString());
														
														Window.open(url, "", "");
														
													}
													else
													{
														SC.say("No se permite decargar.");
													}														
												}
											});																				
										}
									});
									
									grillaList.getListGrid().setDataSource(AdjuntosContratistasDS.getInstance());
									grillaList.getListGrid().setHeight("200");
									grillaList.getListGrid().setWidth("900");
									grillaList.getListGrid().setTop("20");
									grillaList.getListGrid().setFields(fields);
									// Auto-fetch is off, so the only load is the explicit
									// fetchData with the contractor criteria, made after the data
									// source and fields are set.
									grillaList.getListGrid().setAutoFetchData(false);
									grillaList.getListGrid().setCanDrag(true);
									grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);
									grillaList.getListGrid().fetchData(criteria);

									// Showing all records with visible overflow lets the grid grow
									// past its 200-pixel height to show every attachment.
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
							win.iniciarWinModal();
							win.setVerBotones(false);				
							win.verBotonCerrar(true);
						}
					}
									
					);

					return pdf;

	
				}
				// Fields other than ver_adjuntos get no embedded component.
				return null;
			}
		});
		
		return adminGrid;
	}

}
