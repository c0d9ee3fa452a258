/*
 * Screen that filters contracts by date range, contractor, contract, supervisor and support
 * supervisor, shows them in a grid, and produces a PDF contractual certificate for the selected
 * row. inicializar dereferences the filter fields, so it relies on generarFilterItems having
 * created them before it runs. It loads the modality list in the background, limits the contractor
 * filter for non-admin profiles and starts the first filter. Choosing a row enables button 1.
 * eventoBoton1 asks for a destination, requests one of two Jasper templates depending on the row's
 * modality, and stores a record of the issuance through RVCCertifContratoDS.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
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
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ParametrosGenerales2DS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.CertificadoContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RVCCertifContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class CertificadoContratoTR extends FiltroGeneralTR {

	private final String titulo = "Certificación Contractual";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista; 
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	/**
	 * Comma-wrapped list of modality ids, filled only when the MODALIDAD_SEL_ARL fetch succeeds
	 * and returns a row; it stays null until then.
	 */
	String modalidades;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	int aplica_emp;
	boolean tag_peril_admin;
	String num_doc;
	/**
	 * Profile ids are compared as strings against id_perfil. The click handler checks this list
	 * when entidad_cliente is 1.
	 */
	String [] peril_admin_rvc = {"1","87","148","149","150","110","117"};
	/**
	 * The click handler checks this list when entidad_cliente is not 1. inicializar also uses it
	 * to decide whether a non-admin user may change the contractor.
	 */
	String [] peril_admin_rvc_sgc = {"1","87","110","117","82"};
	String id_perfil;
	
	public CertificadoContratoTR() {
		super(CertificadoContratoDS.getInstance(), true);
		inicializar();
	}
	
	private void inicializar() {
		this.setTitulo(this.titulo);
		this.setDrag(true);
		
		this.getButton1().setVisible(true);
		this.getButton1().setTitle("Generar Certificado");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		
		// The property must hold an integer, or parseInt throws NumberFormatException.
		aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());
		
		Criteria criteria = new Criteria();
		criteria.addCriteria("parametro", "MODALIDAD_SEL_ARL");
		ParametrosGenerales2DS.getInstance().fetchData(criteria, new DSCallback(){
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if(response.getStatus() == RPCResponse.STATUS_SUCCESS){
					Record datos[] = response.getData();
					if (datos.length > 0) {
						// Commas are added on both sides so that later contains checks match whole
						// ids. For example, a value "3,12" becomes ",3,12,", which contains ",3,"
						// but not ",1,".
						modalidades = ","+datos[0].getAttribute("valor")+",";
					}
				}
			}
			
		});
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// The year of the initial date's current value sets the first day offered by fecha_ini.
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate()));
		fecha_ini.updateFirstDay(year);
		
		tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_perfil = AppPropertiesHolder.getInstance()
				.getProperty("id_perfil");

		String peril_admin = AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin is a comma-separated list of profiles, and the user is an admin if any entry
		// equals id_perfil, ignoring case.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
		
		// Non-admin users have the contractor preset to their own document number. Only profiles
		// in peril_admin_rvc_sgc may still edit it.
		if (!tag_peril_admin) {
			if (Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
				id_contratista.setDisabled(false);
			}
			else{
				id_contratista.setDisabled(true);
			}
			// The first fetch resolves the logged-in user's document to an id_contratista. If
			// nothing matches, the raw document number is set instead and a warning is shown.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					Record datos[] = response.getData();
					if (datos.length == 0) {
						id_contratista.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					} else {
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
					}
					// The second fetch reloads the item with the chosen value, and only then does
					// the grid filter run, so the filter sees the contractor.
					id_contratista.fetchData(new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							eventoFiltrarTransaction();
						}
					});
				}
			});
		}
		
		// This runs straight away for every user; non-admins get another filter once the
		// contractor fetches finish.
		this.eventoFiltrarTransaction();
		
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord currentRecord) {
		// The row is kept for eventoBoton1. Because button 1 is disabled when no row is selected,
		// eventoBoton1 only runs with a non-null record.
		record = currentRecord;
		if(currentRecord == null ){
			this.getButton1().disable();
		}else{
			this.getButton1().enable();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(this.titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato",true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato",false, true);
		
		// Links the two dates so that they form a valid range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// Restricts the contract list to the contractor currently chosen.
		id_contrato.addItemFiltro(id_contratista);
		
		// Clicking the contractor clears both contractor and contract. Attribute filters are
		// removed only for profiles in the list that matches entidad_cliente; any other profile
		// keeps the num_doc filter added in inicializar.
		id_contratista.addClickHandler(new ClickHandler() {
					@Override
					public void onClick(ClickEvent event) {
						id_contratista.clearValue();
						id_contrato.clearValue();
						
						String id_perfil = AppPropertiesHolder.getInstance()
								.getProperty("id_perfil");

						int aplica_emp = Integer.parseInt(AppPropertiesHolder
								.getInstance()
								.getPropiedadAplicacion("entidad_cliente")
								.getValue());
						
						if (aplica_emp == 1) {
							if(Arrays.asList(peril_admin_rvc).contains(id_perfil) ){
								id_contratista.removeAllAttributeFilter();
							}
						} else {
							if(Arrays.asList(peril_admin_rvc_sgc).contains(id_perfil)){
								id_contratista.removeAllAttributeFilter();
							}
						}
					}
				});

		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		
		FormItem[] itemsFiltro = {
				nombre_reporte,
				fecha_ini,
				fecha_fin,
				id_contratista,
				id_contrato,
				id_supervisor,
				id_apoyo_supervisor
		};
		return itemsFiltro;
	}
	
	@Override
	protected FormItem[] filterFechas() {
		// Only the two dates are returned here, although more items take part in filtering.
		FormItem[] ffiltro = {fecha_ini,fecha_fin};
		return ffiltro;
	}
	
	@Override
	protected String defineServicioJasper() {
		// No fixed report service is defined; eventoBoton1 passes the template name to
		// jasperService directly.
		return null;
	}
	
	@Override
	protected void eventoBoton1() {

		// This relies on modalidades having been loaded by the fetch in inicializar. The row's
		// id_modalidad_sel is wrapped in commas to match the format of modalidades.
		String med = ","+record.getAttributeAsString(CertificadoContratoDS.Fields.id_modalidad_sel.toString())+",";
		boolean resultado = modalidades.contains(med);
		
		WinModal win_modal = new WinModal();
		win_modal.setWinModalAcciones(new WinModalAcciones() {
			private DynamicForm form;
			private CcTextItem destino;
			@Override
			public void postDraw() {
			}
			
			@Override
			public boolean permiteCancelar() {
				return true;
			}
			
			@Override
			public void eventoCancelar() {
			}
			
			@Override
			public void eventoAceptar(final WinModal winModal) {
				// The modal closes only after the form validates; otherwise it stays open and
				// nothing is sent.
				if (form.validate()) {
					winModal.winModalDestroy();
					
					Record record_sgc = new Record();
					record_sgc.setAttribute("tag_rvc", "1");
					if(destino.getValue() != null){
						// The key is the item name "destinatario", while the issuance record below
						// stores the same value under "destino".
						record_sgc.setAttribute(destino.getName(), destino.getValueAsString());
					}
					
					// The report takes id_co_contrato from the row, while the issuance record
					// below takes id_contrato.
					record_sgc.setAttribute("id_contrato", record.getAttributeAsString(CertificadoContratoDS.Fields.id_co_contrato.toString()));
					record_sgc.setAttribute("id_contratista", record.getAttributeAsString(CertificadoContratoDS.Fields.id_contratista.toString()));
					
					record_sgc.setAttribute("nombre_reporte", "Certificado Contractual Contrato "+record.getAttributeAsString(CertificadoContratoDS.Fields.num_contrato.toString()));

					// Modalities in the MODALIDAD_SEL_ARL list use the service-contract template;
					// every other modality uses the alternative one.
					if (resultado) {
						jasperService(ConsultaGenerica.FormatJasper.PDF,"certif_contrato_presta_serv",record_sgc);
					}
					else{
						jasperService(ConsultaGenerica.FormatJasper.PDF,"certif_contrato_presta_difer",record_sgc);
					}
										
					Record rec = new Record();
					rec.setAttribute("id_contrato", record.getAttributeAsString(CertificadoContratoDS.Fields.id_contrato.toString()));
					rec.setAttribute("id_contratista", record.getAttributeAsString(CertificadoContratoDS.Fields.id_contratista.toString()));
					if(destino.getValue() != null){
						rec.setAttribute("destino", destino.getValueAsString());
					}
					
					// Stores the issued certificate (contract, contractor, optional destination)
					// after the report request has been made.
					RVCCertifContratoDS.getInstance().addData(rec);
				}
				
			}
			
			@Override
			public String defineTituloWinModal() {
				return "Certificado";
			}
			
			@Override
			public Canvas defineCuerpoWinModal() {
				// form and destino are fields of the anonymous class, so eventoAceptar can read
				// what is created here; this method must therefore run first.
				form = new DynamicForm();
				form.setNumCols(1);
				
				destino = new CcTextItem("destinatario", "Con destino a");
				
				form.setFields(new FormItem[]{destino});
				return form;
			}
		});
		win_modal.setAlign(Alignment.CENTER);
		win_modal.setWidth(500);
		win_modal.setHeight(150);
		win_modal.iniciarWinModal();

		
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		int i=0;
		// The array size must equal the number of names assigned below (11); adding a column means
		// enlarging it.
		String listas[] = new String[11];
		listas[i++] = "num_doc";
		listas[i++] = "razon_social";
		listas[i++] = "id_anhos";
		listas[i++] = "num_contrato";
		listas[i++] = "fecha_contrato";
		listas[i++] = "estado";
		listas[i++] = "rp";
		listas[i++] = "fecha_rp";
		listas[i++] = "valor_contrato";
		listas[i++] = "completo_sup";
		listas[i++] = "completo_apo";
		
		// Column definitions come from ContratoDS, even though the screen's data source is
		// CertificadoContratoDS.
		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listas);
		
		adminGrid = new ListGridSH() {
		};
		// Data arrives only through eventoFiltrarTransaction, in pages of 100 rows.
		adminGrid.setAutoFetchData(false);
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratistas");
	
		return adminGrid;
	}
	
}
