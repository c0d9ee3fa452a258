/*
 * Lists contracts in a grid filtered by contract dates, contractor, contract, supervisor and
 * support supervisor, and lets the user open a prorogation/addition or early-termination detail
 * screen for the selected contract or download its attached document. The constructor registers
 * the detail transaction and then runs inicializar. That method configures the buttons and, for
 * users outside the admin profile list, presets the contractor or supervisor filter from the
 * logged-in user's document before filtering. Selecting a grid row enables the action buttons only
 * for contracts whose estado is "true". Button 1 passes the stored record to the detail screen,
 * and button 2 opens a file-service URL built from the filter form.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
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

import net.oblabex.client.FechaProceso;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadProrrTermiTR extends FiltroGeneralTR {
	private final String titulo = "Novedades de Prorroga/Adición o Terminación Anticipada";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;

	/**
	 * Child screen opened by button 1; it is registered with addTransaction in the constructor
	 * before it is invoked.
	 */
	NovedadDetProrrTermiTR detalle;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	String num_doc;
	/**
	 * Starts as "0" and is reassigned to "87" only for non-admin users in inicializar; the profile
	 * comparisons against it decide whether the contractor and supervisor filters stay editable.
	 */
	String peril_admin_rvc = "0"; //REGLA RVC

	/**
	 * inicializar must run after the parent constructor, because it uses the filter items that are
	 * only assigned in generarFilterItems; called earlier, those fields would be null.
	 */
	public NovedadProrrTermiTR() {
		super(ContratoDS.getInstance(), true);

		detalle = new NovedadDetProrrTermiTR();
		addTransaction(detalle);
		inicializar();
	}

	private void inicializar() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setTitle("Registrar Novedad");
		getButton1().setWidth(200);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(true);
		getButton2().setTitle("Descargar Otro Si");
		getButton2().setWidth(200);
		getButton2().setIcon("./icon/download.png");
		getButton2().setDisabled(true);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);

		// Ocultamos los campos necesarios
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		

		// Moves the initial date's first allowed day back one year. For example, a date in year N
		// passes N-1 to updateFirstDay.
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())) - 1;
		fecha_ini.updateFirstDay(year);
		
		boolean tag_peril_admin = false;
		// Document number of the logged-in user, used below to look up a matching supervisor or
		// contractor.
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = 
				AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
				String[] parts = peril_admin.split(",");
		
		// perfilAdmin is a comma-separated list of profile ids, matched case-insensitively. With
		// "1,5" and id_perfil "5", the user counts as admin and none of the filter presetting
		// below runs.
		for(String string:parts){
			if(id_perfil.equalsIgnoreCase(string)){
				tag_peril_admin=true;
				break;
			}
		}
		
		// Non-admin users have their filters locked to their own identity, unless their profile
		// equals peril_admin_rvc, which keeps the fields editable.
		if(!tag_peril_admin){
			peril_admin_rvc="87";
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
				id_contratista.setDisabled(false);
			}else{
			id_contratista.setDisabled(true);
			}
			// Looks for an active supervisor (estado 1) with the user's document. The contractor
			// lookup only runs inside the callback when no supervisor matches.
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("num_doc", num_doc);
	
			// Si el documento es de un supervisor se fija el supervisor, si no se busca como contratista
			SupervisorDS.getInstance().fetchData(cri,
					new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							Record[] datos = response.getData();
							
							// Supervisor found: the contractor filter is cleared and unlocked, and
							// the supervisor filter is fixed to the first match's id.
							if (datos.length > 0) {
								id_contratista.clearValue();
								id_contratista.setDisabled(false);
								
								id_supervisor.setValue(datos[0]
										.getAttributeAsString("id_supervisor"));
								if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
									id_supervisor.setDisabled(false);
								}else{
									id_supervisor.setDisabled(true);
								}
								
								
							} else {
								// Restricts the contractor list to the user's own document before
								// fetching, so the first returned record is that user's contractor
								// entry.
								id_contratista
										.addAttributeFilter(
												"num_doc",
												num_doc);
								id_contratista.fetchData(new DSCallback() {
									@Override
									public void execute(DSResponse response,
											Object rawData, DSRequest request) {
										Record[] datos = response.getData();

										// No contractor matches: the raw document number is put in
										// the field as its value and the user is warned.
										if (datos.length == 0) {
											id_contratista
													.setValue(num_doc);
											SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
										} else {
											id_contratista.setValue(datos[0]
													.getAttributeAsString("id_contratista"));
										}
										
										// For the peril_admin_rvc profile, the num_doc filter is
										// removed after the value is set, so the refetch below
										// brings back the unrestricted contractor list.
										if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
											id_contratista.removeAllAttributeFilter();
										}

										// The grid filter is applied only after this second fetch
										// completes, so it runs with the contractor value already
										// set.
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

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Keeps the selection for eventoBoton1 and eventoBoton2. All five buttons are disabled
		// first, so clearing the selection (null) leaves every action off.
		record = listGridRecord;

		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton1().disable();
		getButton3().disable();

		if (listGridRecord != null) {
			if (record.getAttributeAsString(ContratoDS.Fields.estado
					.toString()).equals("true")) {
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton1().enable();
			}
		
			return;
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		// Metodos para cargar los dataSource de cada campo
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// fecha_ini and fecha_fin are linked by validarRangoFechas, and filterFechas returns the
		// same pair for building request criteria.
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// The contract list is filtered by the chosen contractor.
		id_contrato.addItemFiltro(id_contratista);
		// Clicking the contractor clears both it and the contract, so a stale contract never
		// remains tied to a different contractor.
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();

		// The order of this array is the order of the items in the filter form; nombre_reporte is
		// included but hidden in inicializar.
		return new FormItem[] { nombre_reporte, fecha_ini, fecha_fin,
				id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor };

	}

	@Override
	protected FormItem[] filterFechas() {
		return new FormItem[] { fecha_ini, fecha_fin };
	}

	@Override
	protected String defineServicioJasper() {
		// No Jasper report service is defined for this screen.
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {

		int i = 0;
		// The array size must match the 13 names assigned below, each of which must be a field
		// declared in ContratoDS.
		String[] listFields = new String[13];

		// Se asignan el nombre de los fields declarados en el dataSourse
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "id_anhos";
		listFields[i++] = "num_contrato";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "fecha_ini";
		listFields[i++] = "fecha_fin";
		listFields[i++] = "estado";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_rp";
		listFields[i++] = "valor_contrato";
		listFields[i++] = "completo_sup";
		listFields[i++] = "completo_apo";

		// Extracion de los fields necesarios para el detalle
		ListGridField[] fields = ContratoDS.getInstance()
				.getDefineListGridFields(listFields);

		// Se define el detalle
		adminGrid = new ListGridSH() {
		};

		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Loads up to 500 contracts per page request.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratos");

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {// Añadir
		FechaProceso.getInstance()
				.getFechaProcesoDate();
		getSelectedRecord()
				.getAttributeAsDate(
						ContratoDS.Fields.fecha_fin.toString());

			// Hands the record saved by cambiaSelectedRecord to the detail screen, and marks the
			// action as INICIALIZAR before invoking it.
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(detalle);
			
			// Switches the detail screen's first action on or off according to the contract's
			// estado attribute.
			if(record.getAttribute(ContratoDS.Fields.estado.toString())=="true") detalle.enable1();
			else {detalle.diseble1();}

		
	}

	// Descargar el adjunto "Otro Si"
	@Override
	protected void eventoBoton2() {
		// The download runs only when the selected record has an adjunto attribute; otherwise a
		// message is shown.
		if (getSelectedRecord().getAttributeAsString(
				NovedadProrrTermiDS.Fields.adjunto.toString()) != null) {

			// Base URL: the service_url property plus the file listing path plus the extra
			// parameters supplied by ServicesPropertiesHandler.
			String url = AppPropertiesHolder.getInstance()
					.getPropiedadAplicacion("service_url").getValue()
					+ "file/list.json"
					+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

			Criteria cri = ServicesPropertiesHandler.getInstance()
					.mapDateToCriteria(getFilterForm(), filterFechas());

			// Each criterion taken from the filter form and date items is appended as
			// "&name=value". For example, fecha_ini and num_doc add "&fecha_ini=…&num_doc=…".
			for (String s : cri.getAttributes()) {
				url += "&" + s + "=" + cri.getAttribute(s);
			}

			url += "&funcionalidad=adj_novedad"
					+ "&file_name="
					+ record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto
							.toString());

			// Opens the URL in a new browser window, which performs the file request.
			Window.open(url, "", "");
		} else {
			SC.say(" Sin Adjunto de Novedad Prorroga o Terminación");
		}

	}
}
