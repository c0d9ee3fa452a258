/*
 * Lists contracts filtered by a required start and end date range, contractor, contract,
 * supervisor and support supervisor, and opens NovedadDetCesionTR to register an assignment
 * novelty. The constructor registers that child, then runs inicializar, which uses the items made
 * by generarFilterItems. For profiles outside perfilAdmin it first looks the user up as an active
 * supervisor. If found, the supervisor filter is filled; otherwise the contractor filter is filled
 * from the document number and the query runs once the picker reloads. Listed admin profiles get
 * no automatic query. eventoBoton1 refuses when the process date is past the contract's end date.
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

import java.util.Date;

import net.oblabex.client.FechaProceso;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadCesionTR extends FiltroGeneralTR {
	
	private final String titulo = "Novedades de Cesión";

	private CcTextItem nombre_reporte;
	private CcTextItem estado;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	
	/**
	 * Child transaction for the assignment detail, invoked from eventoBoton1.
	 */
	NovedadDetCesionTR detalle;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	String num_doc;
	/**
	 * Stays "0" unless inicializar reaches the non-admin branch; callbacks compare id_perfil
	 * against it.
	 */
	String peril_admin_rvc = "0";
	
	public NovedadCesionTR(){
		super(ContratoDS.getInstance(), false);
		
		detalle = new NovedadDetCesionTR();
		addTransaction(detalle);
		
		inicializar();
	}
	
	private void inicializar(){
		
		setTitulo(titulo);
		
		setDrag(true);
		
		getButton1().setTitle("Registrar Cesión");
		getButton1().setWidth(200);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		// SE OCULTAN LOS BOTONES NO NECESARIOS
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		
		nombre_reporte.setVisible(false);
		estado.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		//SE DEFINE LA FECHA INICIAL CON EL AÑO ANTERIOR
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())) - 1;
		fecha_ini.updateFirstDay(year);
		
		//SE DEFINE EL PERIL ADMINISTRADOR PARA RVC
		boolean tag_peril_admin = false;
		
		num_doc = AppPropertiesHolder.getInstance().getProperty(
				"nitocc");
		
		// Final so that the nested data callbacks can compare it with peril_admin_rvc.
		final String id_perfil = AppPropertiesHolder.getInstance().getProperty(
				"id_perfil");
		
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion(
				"perfilAdmin").getValue();
		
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
			
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			}else{
				id_contratista.setDisabled(true);
			}
			
			// Looks for an active supervisor (estado "1") whose document equals the logged-in one.
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("num_doc", num_doc);
			
			SupervisorDS.getInstance().fetchData(cri, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					
					Record datos[] = response.getData();
					
					// The user is a supervisor: the contractor filter is cleared and unlocked, and
					// the supervisor filter is set to their id. In this branch no query is fired
					// automatically.
					if (datos.length > 0) {
						id_contratista.clearValue();
						id_contratista.setDisabled(false);
						
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						
						if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
							id_supervisor.setDisabled(false);
						}else{
							id_supervisor.setDisabled(true);
						}
						
					}else{
						// Not a supervisor: the contractor picker is limited to the user's own
						// document.
						id_contratista.addAttributeFilter("num_doc", num_doc);
						id_contratista.fetchData(new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								
								Record datos[] = response.getData();
								
								if (datos.length == 0) {
									
									// No contractor matches, so the raw document number is kept as
									// the value and a warning is shown.
									id_contratista.setValue(num_doc);
									
									SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
									
								}else{
									id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
								}
								
								// The RVC admin profile gets the full contractor list back after
								// the prefill.
								if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
									id_contratista.removeAllAttributeFilter();
								}
								
								// The query fires only after this reload completes, whether or not
								// a contractor was found.
								id_contratista.fetchData(new DSCallback() {
									
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										//SE MANDA A INVOCAR LA CONSULTA AUTOMATICAMENTE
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
		this.record = listGridRecord;

		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton1().disable();
		getButton3().disable();

		if (listGridRecord != null) {

			// Unlike NovRetencionContTR, button 1 also needs estado "true". The literal sits on
			// the left, so a missing attribute simply leaves every button disabled.
			if ("true".equals(listGridRecord.getAttribute(ContratistaDS.Fields.estado.toString()))) {
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton1().enable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		estado = new CcTextItem("estado", "estado");
		// Hidden value 1 that is sent with every filter query.
		estado.setDefaultValue(Integer.valueOf(1));
		estado.setVisible(false);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		
		id_contrato = new CcContrato();
		// The contract picker is filtered by the chosen contractor; the click handler clears both
		// so no contract from a previous contractor stays selected.
		id_contrato.addItemFiltro(id_contratista);
		
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		
		
		FormItem[] array = { nombre_reporte, estado, fecha_ini, fecha_fin, 
				id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor};
		
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// These two items are returned as the screen's date filters.
		FormItem[] array = { fecha_ini, fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Returns no Jasper service.
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		int i = 0;
		
		// Size 13 matches the thirteen assignments below.
		String[] listFields = new String[13];
		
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
		
		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listFields);
		
		adminGrid = new ListGridSH() {
		};
		
		// Contracts load only when eventoFiltrarTransaction runs, up to 500 rows per page.
		adminGrid.setAutoFetchData(false);
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratos");
		
		return adminGrid;
	}
	
	@Override
	protected void eventoBoton1() {
		
		// Compares today's process date with the selected contract's fecha_fin. A result above
		// zero means the process date is later and the novelty is refused, while a process date
		// equal to the end date is allowed.
		final Date fecha_proceso = FechaProceso.getInstance().getFechaProcesoDate();
		Date fecha_fin = getSelectedRecord().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
		
		if (fecha_proceso.compareTo(fecha_fin) > 0) {
			SC.say("La fecha de la novedad no puede ser mayor a la fecha final del contrato, favor verificar.");
			return;
		}
		
		// Selected row and INICIALIZAR are set before the child is invoked, so the detail starts
		// from that contract.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		
		invocarHijo(detalle);
	}

}
