// Pantalla escrita para esta compilacion desde su llamador (ModuleHolderRadicacionVirtualCuentas, "inf_estado_formato_pago") y su DS InfFormatoPagoContratistaDS.
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InfFormatoPagoContratistaDS;

/**
 * Report filter screen over InfFormatoPagoContratistaDS. Besides the usual filters, it restricts
 * the contratista and supervisor choices according to the logged-in user's profile and document.
 */
public class InformeFormatoPagoTR extends FiltroGeneralTR {

	private String titulo = "Informe Estado Formatos de Pago";

	/**
	 * The ids are not in numeric order. Declaration order is the order shown in the state
	 * selector, so ASIGNADO 8 and OBLIGADO 9 appear between RADICADO 5 and APROBADO 6.
	 */
	protected enum Estados {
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

		Estados(String id, String nombre) {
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
	 * State ids valid for the current entity, set in init and reused as the default filter
	 * whenever no state is chosen.
	 */
	private String[] estados;
	private ListGridSH adminGrid;

	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private SelectItem selection;
	/**
	 * Hidden item that carries the comma-separated state list to the data source.
	 */
	private CcTextItem null_estado_general;
	String num_doc;
	/**
	 * Users with this profile id keep the contratista and supervisor items editable, and their
	 * clicks on contratista remove its attribute filters.
	 */
	String peril_admin_rvc = "87"; //MODIFICAR POR EL ID DE PERFIL ADMINISTRADOR RVC

	public InformeFormatoPagoTR() {
		super(InfFormatoPagoContratistaDS.getInstance(), true);
		init();
	}

	private void init() {
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getJasperButton().setVisible(false);
		nombre_reporte.setVisible(false);
		nombre_reporte.setValue(titulo);
		// Both ends of the payment-date range must be filled before filtering.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);

		// estados que maneja la entidad (asignado y obligado solo con entidad_cliente 1)
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 1) {
			estados = new String[]{ "0", "1", "2", "3", "4", "5", "8", "9", "6", "7" };
		} else {
			estados = new String[]{ "0", "1", "2", "3", "4", "5", "6", "7" };
		}
		LinkedHashMap<String, String> valores = new LinkedHashMap<String, String>();
		// Iterates Estados in declaration order, not estados order. For example, with
		// entidad_cliente 2 the map holds 1,2,3,4,5,6,7 and then 0, with Rechazado last even
		// though 0 comes first in the array.
		for (Estados est : Estados.values()) {
			if (Arrays.asList(estados).contains(est.getid())) {
				valores.put(est.getid(), est.getNombre());
			}
		}
		selection.setValueMap(valores);
		// Arrays.toString gives "[0, 1, 2, 3, 4, 5, 6, 7]". Stripping the brackets and spaces
		// leaves "0,1,2,3,4,5,6,7", so the first filter covers every allowed state.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", "").replace(" ", ""));

		// Inicio de validacion del perfil de usuario.
		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		final String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin is split on commas without trimming, and each part is compared
		// case-insensitively with id_perfil. id_perfil must be set, or equalsIgnoreCase throws.
		for (String string : peril_admin.split(",")) {
			if (id_perfil.equalsIgnoreCase(string)) {
				// El usuario es administrador por tanto puede ver todos los registros.
				tag_peril_admin = true;
				break;
			}
		}
		if (!tag_peril_admin) {
			// Non-admin users get contratista locked unless their profile is the RVC one. The
			// asynchronous lookup below may unlock it again.
			id_contratista.setDisabled(!id_perfil.equalsIgnoreCase(peril_admin_rvc));
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("num_doc", num_doc);
			// Looks for an active supervisor (estado 1) whose document is the user's. The result
			// decides whether the user is treated as a supervisor or as a contratista.
			SupervisorDS.getInstance().fetchData(cri, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// A supervisor gets an empty, editable contratista and a preset supervisor,
					// locked unless the profile is the RVC one. Otherwise the contratista list is
					// narrowed to the user's document and fetched.
					if (datos.length > 0) {
						// el supervisor ve los formatos de sus contratistas
						id_contratista.clearValue();
						id_contratista.setDisabled(false);
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						id_supervisor.setDisabled(!id_perfil.equalsIgnoreCase(peril_admin_rvc));
					} else {
						id_contratista.addAttributeFilter("num_doc", num_doc);
						id_contratista.fetchData(new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record[] datos = response.getData();
								// With no contratista for the document, the raw document number is
								// set as the value and a warning is shown. Otherwise the first
								// match's id is set.
								if (datos.length == 0) {
									id_contratista.setValue(num_doc);
									SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
								} else {
									id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
								}
							}
						});
					}
				}
			});
		}
		// Fin de la validacion del perfil de usuario.
	}

	@Override
	protected FormItem[] generarFilterItems() {
		//campo oculto que pasa el nombre del reporte en el criterio al datasource
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		id_contrato.addItemFiltro(id_contratista);
		id_contratista.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Every click clears both contratista and contrato. Only the RVC profile also
				// drops the attribute filters, such as the num_doc one added in init, so any
				// contratista can be picked.
				id_contratista.clearValue();
				id_contrato.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
			}
		});
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		id_numero_pago = new CcNumeroPago();

		// estados escogidos, enviados como lista separada por comas en estado_general
		null_estado_general = new CcTextItem("estado_general", "null_estado_general");
		null_estado_general.setVisible(false);
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String valor = selection.getValueAsString();
				// Sin estados seleccionados se filtra por todos
				if (valor == null || "".equals(valor)) {
					valor = Arrays.toString(estados).replace("[", "").replace("]", "").replace(" ", "");
				}
				null_estado_general.setValue(valor);
			}
		});

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor,
				id_apoyo_supervisor, id_numero_pago, selection, null_estado_general };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// The payment-date pair is also the date range the base screen reads through filterFechas.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		// Report service name used by the base screen for this report.
		return "inf_estado_formato_pago";
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// An anonymous subclass with no overrides. Its columns are the nine list columns from the
		// data source, and the grid asks for up to 500 rows per page.
		adminGrid = new ListGridSH() {};
		adminGrid.setAdminFields(InfFormatoPagoContratistaDS.getInstance().defineListGridFields());
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Estado Formatos de Pago");
		return adminGrid;
	}

	/**
	 * Left empty without calling super, so selecting a row triggers no action on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}
}
