/*
 * Drives the screen where a contractor's personal, social-security and bank data are edited, as a
 * child of a parent transaction list. The constructor binds the editor to the NovedadDatosContraDS
 * singleton and hides the generic filter controls. When the parent opens it in INICIALIZAR mode,
 * actualizarEstadoItem builds a read-only header from the selected record. It then calls
 * asignarDatosFormulario, which copies that record's attributes into the edit form as defaults and
 * sets which fields are required or enabled. After a successful save, the post-CRUD callback
 * refreshes the parent, returns to it and shows a confirmation. NovedadDatosContraTRClosure2 reads
 * editForm through the static accessors declared here.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadDatosContraDS;

/**
 * Editor bound to the contractor-update datasource; every form decision is driven by the record
 * the parent passes through getRecordItem.
 */
public class NovedadDatosContraTR extends CompoundEditorTR {
	
	/**
	 * Hidden filter item that carries the current contractor id; created in generarFilterItems and
	 * filled in asignarDatosFormulario, so that method needs generarFilterItems to have run first.
	 */
	private CcTextItem id_contratista;
	/**
	 * id_perfil starts empty and is filled only in asignarDatosFormulario from the "id_perfil"
	 * property; peril_admin_rvc is overwritten there with the profile that may see
	 * por_administrador.
	 */
	String  peril_admin_rvc = "0" , id_perfil = "";
	/**
	 * True when id_perfil matched one entry of the comma-separated perfilAdmin property during
	 * inicializar.
	 */
	boolean tag_peril_admin;
	
	public NovedadDatosContraTR(){
		
		// The datasource must be passed before inicializar runs, because inicializar works on
		// buttons and forms the superclass builds.
		super(NovedadDatosContraDS.getInstance());		
		inicializar();
	}
	
	// Acceso al formulario de edicion desde NovedadDatosContraTRClosure2
	static DynamicForm _access$000(NovedadDatosContraTR tr) {
		return tr.editForm;
	}
	
	/**
	 * Same editForm as _access$000; all four accessors return the identical form reference.
	 */
	static DynamicForm _access$100(NovedadDatosContraTR tr) {
		return tr.editForm;
	}
	
	static DynamicForm _access$200(NovedadDatosContraTR tr) {
		return tr.editForm;
	}
	
	static DynamicForm _access$300(NovedadDatosContraTR tr) {
		return tr.editForm;
	}
	
	/**
	 * Strips the generic editor down to a single-record screen: only the back button stays, and
	 * the filter form and filter button are hidden because the filter is driven by the hidden id
	 * item.
	 */
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		setTitulo("Actualizar Datos y Fondos");
		
		// Order matters: the parent list is re-filtered before control returns to it, so the
		// parent shows the updated row when it reappears.
		setAccionesPostCRUD(new PostSecuencia() {
			
			
			@Override
			public void accionesPostSecuencia() {
			
				getPadre().eventoFiltrarTransaction();
				invocarPadre();
                AlertMessagePanel.getInstance().successfulMessage("Registro Actualizado");
			}
		});	
		
		tag_peril_admin = false;
				
		// Leer el perfil de administrador
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Splits on commas without trimming, so a property "5, 7" yields "5" and " 7", and a
		// profile "7" would not match the second entry.
		final String parts[] = peril_admin.split(",");
		
		// Stops at the first entry equal to id_perfil, ignoring case; with no match the flag stays
		// false.
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
						
		
	}

	/**
	 * Acts only when a parent exists and the requested action is INICIALIZAR; filtering still runs
	 * in that branch even when no record is selected, in which case the header and form defaults
	 * are skipped.
	 */
	public void actualizarEstadoItem() {
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem()!=null) {
				//createHtmlHead inicializacion -->//
				final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Documento", ContratistaDS.Fields.num_doc.toString());
				map.put("Contratista", ContratistaDS.Fields.razon_social.toString());
				map.put("Régimen del IVA", ContratistaDS.Fields.tipo_regimen.toString());
				map.put("Fondo de Salud", ContratistaDS.Fields.razon_social_fondo_salud.toString());
				
				// encabezado 
                Boolean mas_empleados = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.mas_empleados.toString());
                String mas_empleados_txt;
                if (mas_empleados) {
                	mas_empleados_txt = "SI"; 
                	editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("true");	
                } else {
                	mas_empleados_txt = "NO";
                	editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("false");
                }
                
                map.put("Usted tiene dos o más Empleados", mas_empleados_txt);
                map.put("Fondo de Pensión", ContratistaDS.Fields.razon_social_fondo_pension.toString());
                map.put("Caja de Compensación", ContratistaDS.Fields.razon_social_caja_comp.toString());
                
                // The flag is also pushed into the shared FormatoPagoContratistaDS singleton, so
                // other screens using that datasource see the current contractor's pensioner
                // state.
                boolean pensionado = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.pensionado.toString());
                FormatoPagoContratistaDS.getInstance().setPensionado(pensionado);
                String pensionado_txt;                
                // A pensioner must attach proof of pension status, and the pension fund and its
                // attachment become optional; a non-pensioner gets the reverse, with the proof
                // field disabled and the fund required.
                if (pensionado) {
                	pensionado_txt = "SI";
                	editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("true");	
                	editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(false);
                	editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setRequired(false);
    				editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setRequired(false);
                } else {
                	pensionado_txt = "NO";
                	editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("false");                	
                	editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(true);
                	editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setRequired(true);
    				editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setRequired(true);
                }
                map.put("Es Pensionado", pensionado_txt);                
				
				map.put("Fondo de ARL", ContratistaDS.Fields.razon_social_fondo_arl.toString());				
				
				createHtmlHead(map, 2);				
				//<-- createHtmlHead inicializacion//
				
				//defaults del formulario de edicion -->//
				asignarDatosFormulario();
								
				//<-- defaults del formulario de edicion//
			}
			// Reloads this screen's own data using the hidden id filter item.
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		// Visible-false item that carries the contractor id into the filter request.
		id_contratista = new CcTextItem(ContratistaDS.Fields.id_contratista.toString(), "id_contratista");
		id_contratista.setVisible(false);		

		
		// Hidden flag that is always sent with value 0 from this filter form.
		CcTextItem por_administrador = new CcTextItem("por_administrador","Cambio por Administrador");
		por_administrador.setVisible(false);
		por_administrador.setValue(0);
	
		final FormItem [] formItems = {id_contratista,por_administrador};
		return formItems;
	}
	
	/**
	 * No date range filter for this screen.
	 */
	@Override
	protected FormItem[] filterFechas() {
		
		return null;
	}

	/**
	 * No report service is attached to this editor.
	 */
	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	public void eventoVolverTransaction() {
		// The parent list is refreshed before leaving, so changes made without saving through the
		// post-CRUD path still show.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
	
	@Override
	public void eventoBoton1() {
		// Re-applies the record's values after the superclass handles the button, so the form
		// shows the stored data again instead of empty defaults.
		super.eventoBoton1();
		
		asignarDatosFormulario();
	}
	
	/**
	 * Copies each attribute of the current record into the matching edit-form field as its default
	 * value and adjusts required and enabled states. It needs a non-null record, and
	 * id_contratista must already exist.
	 */
	public void asignarDatosFormulario() {
		editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
		editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setVisible(false);
		// Keeps the hidden filter item in step with the form, so later filtering targets this same
		// contractor.
		id_contratista.setValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
		
		editForm.getField(ContratistaDS.Fields.id_tip_ter.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tip_ter.toString()));
		editForm.getField(ContratistaDS.Fields.id_tipo_doc.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_doc.toString()));
		editForm.getField(ContratistaDS.Fields.num_doc.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.num_doc.toString()));
		
		editForm.getField(ContratistaDS.Fields.pnombre.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.pnombre.toString()));
		editForm.getField(ContratistaDS.Fields.snombre.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.snombre.toString()));
		editForm.getField(ContratistaDS.Fields.papellido.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.papellido.toString()));
		editForm.getField(ContratistaDS.Fields.sapellido.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.sapellido.toString()));
				
		editForm.getField(ContratistaDS.Fields.id_ciudad.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_ciudad.toString()));
		editForm.getField(ContratistaDS.Fields.correo.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.correo.toString()));
		editForm.getField(ContratistaDS.Fields.id_pais.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_pais.toString()));
		editForm.getField(ContratistaDS.Fields.id_depto.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_depto.toString()));
		editForm.getField(ContratistaDS.Fields.codmun.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.codmun.toString()));
		editForm.getField(ContratistaDS.Fields.correo_alternativo.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.correo_alternativo.toString()));
		editForm.getField(ContratistaDS.Fields.direccion.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.direccion.toString()));
		editForm.getField(ContratistaDS.Fields.telefono.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.telefono.toString()));
		
		editForm.getField(ContratistaDS.Fields.actividad_principal.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.actividad_principal.toString()));
		
		editForm.getField(ContratistaDS.Fields.id_tipo_regimen.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_regimen.toString()));
		
		editForm.getField(ContratistaDS.Fields.id_fondo_salud.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_salud.toString()));
		editForm.getField(ContratistaDS.Fields.id_fondo_pension.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_pension.toString()));
		editForm.getField(ContratistaDS.Fields.id_caja_comp.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_caja_comp.toString()));
		
		// Campo Tarifa Caja de Compensacion
		if("168".equals(getRecordItem().getAttribute(ContratistaDS.Fields.id_caja_comp.toString()))){
			editForm.getField("tarifa_caja_comp").setRequired(false);
			editForm.getField("tarifa_caja_comp").setValue("0");
			editForm.getField("tarifa_caja_comp").setDisabled(true);
			editForm.getField("adjunto_caja_comp").setRequired(false);
			editForm.getField("adjunto_caja_comp").setDisabled(true);
		}
		
		editForm.getField(ContratistaDS.Fields.id_fondo_arl.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_fondo_arl.toString()));
		editForm.getField(ContratistaDS.Fields.id_tipo_riesgo.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_tipo_riesgo.toString()));

		editForm.getField(ContratistaDS.Fields.adjunto_rut.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_rut.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_pensionado.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_arl.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_fondo_salud.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_fondo_salud.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_fondo_pension.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_fondo_pension.toString()));
		editForm.getField(ContratistaDS.Fields.adjunto_caja_comp.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.adjunto_caja_comp.toString()));
		String tarifa_caja_comp = getRecordItem().getAttribute(ContratistaDS.Fields.tarifa_caja_comp.toString());
		// The rate is parsed as a Float only when present and non-empty; a non-numeric string
		// would make Float.parseFloat throw NumberFormatException.
		if (tarifa_caja_comp != null && !tarifa_caja_comp.isEmpty()) {
			editForm.getField(ContratistaDS.Fields.tarifa_caja_comp.toString()).setDefaultValue(Float.parseFloat(tarifa_caja_comp));
		}
		editForm.getField(ContratistaDS.Fields.profesion.toString()).setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.profesion.toString()));

		//------ ARL -------//
		editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setDisabled(false);
		editForm.getField(ContratistaDS.Fields.adjunto_arl.toString()).setRequired(true);
		editForm.getField(ContratistaDS.Fields.id_tipo_riesgo.toString()).setRequired(true);
		
		editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setRequired(true);
		
		// The stored date string is converted with DateToolSH.invertFormat only when present;
		// otherwise the field keeps whatever default it already had.
		if (getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_arl.toString()) != null) {
			Date fecha_afilia_arl = DateToolSH.invertFormat(getRecordItem().getAttribute(ContratistaDS.Fields.fecha_afilia_arl.toString()));
			editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setDefaultValue(fecha_afilia_arl);
		}
		
		//------ ARL -------//
		editForm.getField(ContratistaDS.Fields.fecha_afilia_arl.toString()).setRequired(true);
		
		// Bank fields come from NovedadDatosContraDS field names rather than ContratistaDS, since
		// they belong to the update record itself.
		editForm.getField(NovedadDatosContraDS.Fields.id_bn.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.id_bn.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.tipo_cuenta.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.tipo_cuenta.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.num_cuenta.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.num_cuenta.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.adjunto_certif_bancaria.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.adjunto_certif_bancaria.toString()));
		editForm.getField(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()).setDefaultValue(getRecordItem().getAttribute(NovedadDatosContraDS.Fields.adjunto_aprobacion_supervisor.toString()));
	
		// controla acceso al administrador para que pueda actualizar los datos de contratista					
		peril_admin_rvc = "87";
		// cargar el perfil del sistema
		id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		// Compared ignoring case; only a matching profile sees the por_administrador field, and
		// any other profile has it hidden.
		if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
			editForm.getField(NovedadDatosContraDS.Fields.por_administrador.toString()).setVisible(true);	
		}else{
			editForm.getField(NovedadDatosContraDS.Fields.por_administrador.toString()).setVisible(false);	
		}
		
		
	}
}
