package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DiasNovSuspDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaValMenDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoPlanPagosContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoRentaExtAnhoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadEmbargoFormPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRiesgo;

public class DetalleFormatoPagoPlanPagosContratistaTR extends FormularioDataSourceTR{
		
	/**
	 * Suspension days for the payment month, as returned by DiasNovSuspDS. genFormatoPagoDos
	 * resets it to 0 before each fetch, and the callback subtracts it from the 30-day count before
	 * prorating the monthly value.
	 */
	int dias_susp=0;
	
	/**
	 * Contract cession dates, parsed with DateToolSH.invertFormat in actualizarEstadoItem only
	 * when the record carries them, and null otherwise. The generator methods compare them with
	 * the period dates to move the period start to the cession start, or the period end to the
	 * cession termination.
	 */
	Date fecha_inicio_cesion_ter=null;
	Date fecha_inicio_cesion_ini=null;
	
	/**
	 * The generators reuse fecha_ini as a working date. It first holds the period start, then is
	 * overwritten with the candidate period end (today, the day before another format's start, or
	 * a month end). fecha_ini_pago keeps a copy of the start, and fecha_fin and fecha_fin_pago
	 * hold the chosen end.
	 */
	Date fecha_ini;
	Date fecha_fin;
	Date fecha_rp;
	Date fecha_ini_pago;
	Date fecha_fin_pago;
	/**
	 * Form items taken from the filter form and cast in actualizarEstadoItem. They stay null until
	 * that method runs, so every generator method must be called after it.
	 */
	CcTipoRiesgo id_tipo_riesgo;		
	CcNumeroPago num_pago;
	
	/**
	 * Read from the contract in actualizarEstadoItem. When true, the save path refuses to continue
	 * unless valor_dependientes is above zero.
	 */
	Boolean dependiente=false;
	/**
	 * 1 when the computed period ends on the contract end date, otherwise 0. Every generator sets
	 * it through set_ultimo_pago, which also copies it into the data source, and it is sent as the
	 * ultimo_pago criterion on the commission fetches.
	 */
	int ultimo_pago = 0;
	int numero_pago = 0;
	
	/**
	 * Static, so it is shared by every instance of this screen. actualizarEstadoItem overwrites
	 * these ids on each initialisation, and genFormatoPagoDos uses them as criteria when it looks
	 * up the monthly cap in FormatoPagoContratistaValMenDS.
	 */
	public static String id_contrato;
	public static String id_contratista;
	public static int ciclo_x_valor_cero=0;
	/**
	 * Last monthly value worked out by a generator. genFormatoPagoDos sets it to 0 and then
	 * recomputes it after subtracting suspension days, so its callbacks compare and store this
	 * shared value rather than a local one.
	 */
	public static double valor_mens=0;
	/**
	 * Parsed from the contract's valor_mensualizado_entid in actualizarEstadoItem and shown,
	 * disabled, in valor_otra_entidad. Every generator later hides that field and sets it to 0.
	 */
	public static double valor_mens_otra_entidad=0;
	public static double suma_mens_otra_entidad=0;
	public static double valor_solidario_tope=10000000;
	
	//Campos de informacion
	DynamicForm dyn;
	StaticTextItem titulo;
	StaticTextItem sti;
	
	//Salud
	CcTextItem nombreArchivo_salud;
	/**
	 * Each attachment kind below uses the same triple: a text item that holds the uploaded file
	 * name, a WinModalFileUpload that writes into "adjuntos", and a WinModal opened from the
	 * item's icon. All three are rebuilt every time the attachment modal body is built.
	 */
	private WinModalFileUpload archivo_salud;
	private WinModal winModal_salud;
	
	//Pension
	CcTextItem nombreArchivo_pension;
	private WinModalFileUpload archivo_pension;
	WinModal winModal_pension;
	
	//FSP
	CcTextItem nombreArchivo_fsp;
	private WinModalFileUpload archivo_fsp;
	WinModal winModal_fsp;
	
	//ARL
	CcTextItem nombreArchivo_arl;
	WinModalFileUpload archivo_arl;
	WinModal winModal_arl;
	
	CcTextItem nombreArchivo_arl2;
	WinModalFileUpload archivo_arl2;
	WinModal winModal_arl2;
	
	//Salud en el trabajo
	String nombre_cert_salud=null;
	CcTextItem nombreArchivo_cert_salud;
	WinModalFileUpload archivo_cert_salud;
	WinModal winModal_cert_salud;
	
	//Adjunto AFC
	CcTextItem nombreArchivo_afc;
	WinModalFileUpload archivo_afc;
	WinModal winModal_afc;
	
	//Voluntarios
	CcTextItem nombreArchivo_volunt;
	WinModalFileUpload archivo_volunt;
	WinModal winModal_volunt;
	
	/**
	 * Attachment names remembered from an earlier payment format or from the contract record. The
	 * attachment modal uses them to prefill the matching fields, so a file the user already
	 * uploaded does not have to be uploaded again.
	 */
	String nombre_vivie=null;
	CcTextItem nombreArchivo_vivienda;
	WinModalFileUpload archivo_vivienda;
	WinModal winModal_vivienda;
	/**
	 * Both names are read from the contract record in actualizarEstadoItem (adjunto_firmado and
	 * adjunto_acta_firmado). They become the default values of the dependents field and the
	 * start-record (acta de inicio) field.
	 */
	String nombre_depen=null;
	String nombre_adjunto_acta=null;
	CcTextItem nombreArchivo_depen;
	private WinModalFileUpload archivo_depen;
	WinModal winModal_depen;
	
	String nombre_medic=null;
	CcTextItem nombreArchivo_medicina;
	WinModalFileUpload archivo_medicina;
	WinModal winModal_medicina;
	
	String nombre_factu=null;
	CcTextItem nombreArchivo_factura;
	WinModalFileUpload archivo_factura;
	WinModal winModal_factura;
	
	//Acta de Inicio
	String nombre_acta_inicio=null;
	CcTextItem nombreArchivo_acta_inicio;
	WinModalFileUpload archivo_acta_inicio;
	WinModal winModal_acta_inicio;
	
	//Otras Entidades
	String nombre_otra_entid=null;
	CcTextItem nombreArchivo_otra_entid;
	private WinModalFileUpload archivo_otra_entid;
	WinModal winModal_otra_entid;
	
	//Otros
	String nombre_otro_adjunto=null;
	CcTextItem nombreArchivo_otro_adjunto;
	WinModalFileUpload archivo_otro_adjunto;
	WinModal winModal_otro_adjunto;
	
	/**
	 * UVT value from the selected record, in money units. The housing-interest and
	 * prepaid-medicine validators in actualizarEstadoItem derive their maximum from it.
	 */
	double valor_uvt;
	/**
	 * None of the methods here assign this field. The generator methods take a parameter with the
	 * same name, which shadows it inside those methods.
	 */
	Record[] plan_pagos_contrato;
	
	/**
	 * Binds the form to the FormatoPagoPlanPagosContratistaDS singleton, so the fields come from
	 * its defineReplaceFieldItem and saveData writes through it.
	 */
	public DetalleFormatoPagoPlanPagosContratistaTR() {
		super(FormatoPagoPlanPagosContratistaDS.getInstance());
		inicializar();
	}

	/**
	 * Turns the filter button into a "Guardar" (save) button with an OK icon, so pressing it runs
	 * eventoFiltrarTransaction as the save path. Button3 is hidden and Button4 is shown.
	 */
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Registrar Formato Plan Pagos");
	}
	
	/**
	 * Runs only when the screen has a parent, the requested action is INICIALIZAR and a contract
	 * record is selected. Any other call does nothing.
	 */
	public void actualizarEstadoItem() {
	
		if( getPadre() != null && getAccionItem().equals( ConstanteItem.INICIALIZAR ) && getRecordItem() != null ) {
			
			//Tabla Datos del Contratista
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Nombres y Apellidos", ContratoDS.Fields.razon_social.toString());
			map.put("R\u00e9gimen del IVA", ContratoDS.Fields.tipo_regimen.toString());
			map.put("Tipo Documento", ContratoDS.Fields.tipo_documento.toString());
			// getAttributeAsBoolean returns a Boolean that is unboxed in the if below, so the
			// contract record must carry mas_empleados. The same holds for dependiente and
			// pensionado.
			Boolean mas_empleados = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.mas_empleados.toString());
			String mas_empleados_txt;
			if(mas_empleados){
				mas_empleados_txt = "SI";
			}else{
				mas_empleados_txt = "NO";	
			}
			map.put("Usted tiene dos o m\u00e1s Empleados", mas_empleados_txt);
			map.put("N\u00famero Documento", ContratoDS.Fields.num_doc.toString());
			map.put("Correo Electr\u00f3nico", ContratoDS.Fields.correo.toString());
			// valor_dependientes is cleared in both branches, so a value left from an earlier
			// contract is never reused. It is required only for a contractor who has dependents.
			dependiente = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.dependiente.toString());
			String dependiente_txt;
			
			if(dependiente){
				dependiente_txt = "SI";
				getFilterForm().getField("valor_dependientes").clearValue();
				getFilterForm().getField("valor_dependientes").setRequired(true);
			}else{dependiente_txt = "NO";
				getFilterForm().getField("valor_dependientes").clearValue();
				getFilterForm().getField("valor_dependientes").setRequired(false);
			}
			
			map.put("Tiene Dependientes Econ\u00f2micos", dependiente_txt);
			
			// The pensioner flag lives in the data-source singleton, where calcularValores can
			// read it. It must be set here, before either fetch callback triggers a recalculation.
			boolean pensionado = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.pensionado.toString());
			FormatoPagoPlanPagosContratistaDS.getInstance().setPensionado(pensionado);
			String pensionado_txt;
			if(pensionado){
				pensionado_txt = "SI";
			}else{
				pensionado_txt = "NO";	
			}
			map.put("Es Pensionado", pensionado_txt);
			HTMLTable table = new HTMLTable(); 
			table.setWidth(1000);
			setTable(table);
			createHtmlHead(map,2);//2 es el numero de columnas para generar los datos del contratista.
			
			// The contractor id is kept in a hidden form field so it is saved with the record
			// without the user seeing or editing it.
			getFilterForm().getField("id_contratista").setValue( getRecordItem().getAttributeAsString("id_contratista") );
			getFilterForm().getField("id_contratista").setVisible(false);
			
		// The entidad_cliente application property must parse as an integer, or this throws
		// NumberFormatException. Later branches compare it with 1 (and with 2 for the health
		// certificate) to choose which fields are shown, required or editable.
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			
			getFilterForm().getField("id_contrato").setValue( getRecordItem().getAttributeAsString("id_contrato") );
			getFilterForm().getField("id_contrato").setDisabled(true);
			
			// The static ids are set before any fetch starts, so genFormatoPagoDos callbacks
			// running later use this contract and not one left from another instance.
			id_contrato=null;
			id_contratista=null;
			id_contrato = getRecordItem().getAttributeAsString("id_contrato");
			id_contratista = getRecordItem().getAttributeAsString("id_contratista");
			
			//Validar si el contrato tiene doble RP
			boolean aplica_rp_doble = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_rp_doble.toString());
			// With a double RP the rp field shows both numbers, current first, joined by a comma:
			// rp "120" and rp_old "85" become "120,85". The split value fields for each budget
			// source are shown only when an old counterpart exists, and each is titled with its RP
			// number.
			if(aplica_rp_doble){
				getFilterForm().getField("rp").setValue(getRecordItem().getAttributeAsString("rp")+","+getRecordItem().getAttributeAsString("rp_old"));
				if(getRecordItem().getAttributeAsString("rp_anm_old")!=null){
					
					getFilterForm().getField("valor_rp_anm_cont").setVisible(true);
					getFilterForm().getField("valor_rp_anm_doble").setVisible(true);
					getFilterForm().getField("valor_rp_anm_cont").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_anm")); 
					getFilterForm().getField("valor_rp_anm_doble").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_anm_old")); 

				}else{
					getFilterForm().getField("valor_rp_anm_cont").setVisible(false);
					getFilterForm().getField("valor_rp_anm_doble").setVisible(false);
				}
				if(getRecordItem().getAttributeAsString("rp_sgr_old")!=null){
					
					getFilterForm().getField("valor_rp_sgr_cont").setVisible(true);
					getFilterForm().getField("valor_rp_sgr_doble").setVisible(true);
					getFilterForm().getField("valor_rp_sgr_cont").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_sgr")); 
					getFilterForm().getField("valor_rp_sgr_doble").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_sgr_old")); 

				}else{
					getFilterForm().getField("valor_rp_sgr_cont").setVisible(false);
					getFilterForm().getField("valor_rp_sgr_doble").setVisible(false);
				}
					
			}else{
				getFilterForm().getField("rp").setValue(getRecordItem().getAttributeAsString("rp"));
				getFilterForm().getField("valor_rp_anm_cont").setVisible(false);
				getFilterForm().getField("valor_rp_anm_doble").setVisible(false);
				getFilterForm().getField("valor_rp_sgr_cont").setVisible(false);
				getFilterForm().getField("valor_rp_sgr_doble").setVisible(false);
			}
			getFilterForm().getField("rp").setDisabled(true);
			
			getFilterForm().getField("valor_deduccion").setDisabled( true );
			getFilterForm().getField("valor_deduccion").setShowDisabled(true);

			getFilterForm().getField("valor_contrato").setValue(getRecordItem().getAttributeAsString("valor_contrato"));
			getFilterForm().getField("valor_contrato").setDisabled(true);

			// The cast requires the data source to define id_numero_pago as a CcNumeroPago and
			// id_tipo_riesgo as a CcTipoRiesgo. The risk type defaults to the contract's value and
			// is locked.
			num_pago = (CcNumeroPago) getFilterForm().getField("id_numero_pago");
			id_tipo_riesgo = (CcTipoRiesgo) getFilterForm().getField("id_tipo_riesgo");
			id_tipo_riesgo.setDefaultValue(getRecordItem().getAttributeAsString("id_tipo_riesgo_cont"));
			id_tipo_riesgo.setDisabled(true);
			//Values Disabled
			getFilterForm().getField("comision_form_pago").setVisible(false);
			getFilterForm().getField("embargo_form_pago").setVisible(false);
			
			getFilterForm().getField("num_doc").setDefaultValue(getRecordItem().getAttributeAsString("num_doc"));
			getFilterForm().getField("num_doc").setVisible(false);
			
			// Income, VAT and the commission amounts are outputs of calcularValores. Disabling
			// them stops manual edits, and setShowDisabled keeps them visibly greyed out.
			getFilterForm().getField("valor_ingresos").setDisabled(true);
			getFilterForm().getField("valor_ingresos").setShowDisabled(true);
			getFilterForm().getField("valor_iva").setDisabled(true);
			getFilterForm().getField("valor_iva").setShowDisabled(true);
			getFilterForm().getField("valor_ing_comisiones").setDisabled(true);
			getFilterForm().getField("valor_ing_comisiones").setShowDisabled(true);
			getFilterForm().getField("iva_comisiones").setDisabled(true);
			getFilterForm().getField("iva_comisiones").setShowDisabled(true);
			
			// The amount fields are required but disabled, so the form validates only after
			// calcularValores has filled them. Until then saving fails validation.
			getFilterForm().getField("valor_pagar").setDisabled(true);
			getFilterForm().getField("valor_pagar").setShowDisabled(true);
			getFilterForm().getField("valor_pagar").setRequired(true);
			getFilterForm().getField("valor_a_pagar").setDisabled(true);
			getFilterForm().getField("valor_a_pagar").setRequired(true);

			
			getFilterForm().getField("valor_retencion").setDisabled(true);
			getFilterForm().getField("valor_retencion").setShowDisabled(true);
			
			getFilterForm().getField("valor_iva_reg").setDisabled(true);
			getFilterForm().getField("valor_iva_reg").setShowDisabled(true);

			getFilterForm().getField("valor_ica").setDisabled(true);
			getFilterForm().getField("valor_ica").setShowDisabled(true);
			
			getFilterForm().getField("valor_ica_extra").setDisabled(true);
			getFilterForm().getField("valor_ica_extra").setShowDisabled(true);
			
			getFilterForm().getField("valor_total_reten").setDisabled(true);
			getFilterForm().getField("valor_total_reten").setShowDisabled(true);
			getFilterForm().getField("valor_total_reten").setRequired(true);
			
			getFilterForm().getField("aporte_salud").setDisabled(true);
			getFilterForm().getField("aporte_salud").setShowDisabled(true);
			
			getFilterForm().getField("aporte_pension").setDisabled(true);
			getFilterForm().getField("aporte_pension").setShowDisabled(true);
			
			getFilterForm().getField("aporte_fsp").setDisabled(true);
			getFilterForm().getField("aporte_fsp").setShowDisabled(true);
			
			getFilterForm().getField("aporte_arl").setDisabled(true);
			getFilterForm().getField("aporte_arl").setShowDisabled(true);
			
			getFilterForm().getField("valor_dependientes").setDisabled(true);
			getFilterForm().getField("valor_dependientes").setShowDisabled(true);
		
			getFilterForm().getField("valor_base_reten").setDisabled(true);
			getFilterForm().getField("valor_base_reten").setShowDisabled(true);
			getFilterForm().getField("valor_base_reten_sin_iva").setVisible(false);
			
			getFilterForm().getField("valor_base_ica").setDisabled(true);
			getFilterForm().getField("valor_base_ica").setShowDisabled(true);
			
			getFilterForm().getField("valor_base_ica_extra").setDisabled(true);
			getFilterForm().getField("valor_base_ica_extra").setShowDisabled(true);
			
			getFilterForm().getField("valor_aporte_solidario").setDisabled(true);
			getFilterForm().getField("valor_aporte_solidario").setShowDisabled(true);
			
			//Values Field

			getFilterForm().getField("tarifa_reten").setValue("0");
			getFilterForm().getField("tarifa_reten").setVisible(false);
				
			getFilterForm().getField("tarifa_iva").setValue("19");
			getFilterForm().getField("tarifa_iva").setVisible(false);
			//Parametrizacion del ICA
			getFilterForm().getField("tarifa_ica").setValue("15");
			getFilterForm().getField("tarifa_ica").setVisible(false);
			
			getFilterForm().getField("valor_estampilla").setDisabled(true);
			getFilterForm().getField("valor_estampilla").setShowDisabled(true);
			getFilterForm().getField("valor_base_estampilla").setDisabled(true);
			getFilterForm().getField("valor_base_estampilla").setShowDisabled(true);
			
			// valor_deducido_afc is the contract's AFC amount and decides between the two branches
			// below. The separate "aplica" amount is always copied into aporte_volun_afc_aplica.
			double valor_comp_afc = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_deducido_afc.toString());
			double valor_deducido_afc_aplica = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_deducido_afc_aplica.toString());
			getFilterForm().getField("nombre_afc").clearValue();
			
			getFilterForm().getField("aporte_volun_afc_aplica").setValue(valor_deducido_afc_aplica);
		
				// A positive contract AFC amount fixes the field and shows the AFC name. With no
				// amount, the user may type one only when entidad_cliente is not 1.
				if(valor_comp_afc>0){//Para valor AFC de los contratistas dependientes
					getFilterForm().getField("aporte_volun_afc").setValue(valor_comp_afc);
					getFilterForm().getField("aporte_volun_afc").setDisabled(true);
					getFilterForm().getField("nombre_afc").setVisible(true);
			getFilterForm().getField("nombre_afc").setValue(getRecordItem().getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.nombre_afc.toString()));		
				}else{//Para valores de AFC de los contratistas independientes
					
					if(aplica_emp==1){
						getFilterForm().getField("aporte_volun_afc").setDisabled(true);
					}else{
						getFilterForm().getField("aporte_volun_afc").setDisabled(false);
					}
					
					
					getFilterForm().getField("nombre_afc").setVisible(false);
				}
			
				// The AFC deposit date is never required. When entidad_cliente is 1 a blank
				// placeholder takes its place, which keeps the form's column layout aligned.
				if(aplica_emp==1){
				 getFilterForm().getField("blanco_fecha_consigna_afc").setVisible(true);
			
				 getFilterForm().getField("fecha_consigna_afc").setVisible(false);
				 getFilterForm().getField("fecha_consigna_afc").setRequired(false);
				}else{
					getFilterForm().getField("blanco_fecha_consigna_afc").setVisible(false);
					getFilterForm().getField("fecha_consigna_afc").setVisible(true);
					getFilterForm().getField("fecha_consigna_afc").setRequired(false);
				}
			
			// The voluntary pension deduction is copied only when positive, so a zero or negative
			// contract value leaves whatever the field already holds.
			double aporte_voluntario_lib = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_deducido.toString());
			double aporte_voluntario_lib_aplica = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_deducido_aplica.toString()).doubleValue();
			if(aporte_voluntario_lib>0){
				getFilterForm().getField("aporte_voluntario_lib").setValue(aporte_voluntario_lib);

			}
			//Declarante de Renta
			getFilterForm().getField("declarante_renta").setValue(getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.declarante_renta.toString()));
			getFilterForm().getField("aplica_descuento").setValue(getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_descuento.toString()));
			getFilterForm().getField("tarifa_estampilla").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_estampilla.toString()));
			getFilterForm().getField("tarifa_estampilla").setVisible(false);
			
			// The ICA percentage comes from the contract's CIIU activity rate (tarifa_por_mil)
			// when an activity is set, and from the city's ICA rate otherwise.
			if(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_actividad_ciiu.toString())!=null){
			getFilterForm().getField("porcentaje_ica").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_por_mil.toString()));
			}else{
			getFilterForm().getField("porcentaje_ica").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_ica_ciudad.toString()));	
			}
			getFilterForm().getField("porcentaje_ica").setVisible(false);
			// The extra ICA rate controls visibility: its value and base fields show only when the
			// rate is positive. The estampilla field shows only when entidad_cliente is 1, and
			// blanco_ica_extra fills the gap so the grid stays aligned.
			double tarifa_ica_extra = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.tarifa_ica_extra.toString());
			getFilterForm().getField("porcentaje_ica_extra").setValue(tarifa_ica_extra);
			getFilterForm().getField("porcentaje_ica_extra").setVisible(false);
			
			// The solidarity-contribution fields are hidden in both branches. The generators also
			// hide them and set them to zero.
			if(tarifa_ica_extra<=0){
				getFilterForm().getField("valor_ica_extra").setVisible(false);
				getFilterForm().getField("valor_base_ica_extra").setVisible(false);
				if(aplica_emp==1){
					getFilterForm().getField("blanco_ica_extra").setVisible(false);
					getFilterForm().getField("valor_estampilla").setVisible(true);
				}else{
					getFilterForm().getField("blanco_ica_extra").setVisible(true);
					getFilterForm().getField("valor_estampilla").setVisible(false);
				}
				
				getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
				getFilterForm().getField("valor_aporte_solidario").setVisible(false);
				
			}else{
				getFilterForm().getField("valor_ica_extra").setVisible(true);
				getFilterForm().getField("valor_base_ica_extra").setVisible(true);
				if(aplica_emp==1){
					getFilterForm().getField("blanco_ica_extra").setVisible(true);
					getFilterForm().getField("valor_estampilla").setVisible(true);
				}else{
					getFilterForm().getField("blanco_ica_extra").setVisible(false);
					getFilterForm().getField("valor_estampilla").setVisible(false);
				}
				
				getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
				getFilterForm().getField("valor_aporte_solidario").setVisible(false);
								
			}
			
			//Caja de afiliacion
			getFilterForm().getField("tarifa_caja_comp").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_caja_comp.toString()));
			getFilterForm().getField("tarifa_caja_comp").setVisible(false);
				
			getFilterForm().getField("id_fondo_salud").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_fondo_salud.toString()));			
			getFilterForm().getField("id_fondo_salud").setVisible(false);
			
			getFilterForm().getField("id_fondo_pension").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_fondo_pension.toString()));
			getFilterForm().getField("id_fondo_pension").setVisible(false);
			
			getFilterForm().getField("id_caja_comp").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_caja_comp.toString()));
			getFilterForm().getField("id_caja_comp").setVisible(false);
			
			getFilterForm().getField("id_fondo_arl").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_fondo_arl.toString()));
			getFilterForm().getField("id_fondo_arl").setVisible(false);
			
			getFilterForm().getField("id_tipo_regimen").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_tipo_regimen.toString()));
			getFilterForm().getField("id_tipo_regimen").setVisible(false);			
			
			getFilterForm().getField("id_declara_jura_nov").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_declara_jura_nov.toString()));
			getFilterForm().getField("id_declara_jura_nov").setVisible(false);		
				
			getFilterForm().getField("razon_social_caja_comp").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.razon_social_caja_comp.toString()));
			getFilterForm().getField("razon_social_caja_comp").setDisabled(true);		
			
			getFilterForm().getField("base_deduc").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.base_deduc.toString()));
			getFilterForm().getField("base_deduc").setVisible(false);	
			
			//Parametricas salariales
			valor_uvt = getRecordItem().getAttributeAsDouble(FormatoPagoPlanPagosContratistaDS.Fields.valor_uvt.toString());	
			getFilterForm().getField("valor_uvt").setValue(getRecordItem().getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.valor_uvt.toString()));	
			getFilterForm().getField("valor_uvt").setVisible(false);
			
			getFilterForm().getField("valor_mensual_smdlv").setValue(getRecordItem().getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.valor_mensual_smdlv.toString()));
			getFilterForm().getField("valor_mensual_smdlv").setVisible(false);	
			
			nombre_depen = getRecordItem().getAttributeAsString("adjunto_firmado");

			nombre_adjunto_acta = getRecordItem().getAttributeAsString("adjunto_acta_firmado");

			nombre_otra_entid = getRecordItem().getAttributeAsString("adjunto_firmado_entid");
			
			//VALIDADOR PRESTAMO VIVIENDA
			FloatRangeValidator valtr_viv = new FloatRangeValidator();  
			valtr_viv.setMin( 0 );
		    int valr_viv = (int) (100 * valor_uvt);  
		    valtr_viv.setMax( valr_viv );
			getFilterForm().getField("valor_intereses_vivienda").setValidators(valtr_viv);
			
		//VALIDADOR MEDICINA PREPAGADA
		    FloatRangeValidator valtr = new FloatRangeValidator();  
		    valtr.setMin( 0 );
		    int valr = (int) (16 * valor_uvt);  
		    valtr.setMax( valr );
			getFilterForm().getField("valor_medicina").setValidators(valtr);
			
			getFilterForm().getField("fecha_proceso").setVisible(false);//Oculta la fecha proceso de generacion del formato
			
			// The contract end date is stored as a hidden default on the form. The generators read
			// the same date from the record when they decide whether the period is the last one.
			getFilterForm().getField("fecha_fin").setDefaultValue(getRecordItem().getAttributeAsDate("fecha_fin"));
			getFilterForm().getField("fecha_fin").setVisible(false);//Oculta la fecha de fin de contrato
				
			//VALIDANDO SI APLICA IVA O NO
			Boolean aplica_iva = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_iva.toString());
			FormatoPagoPlanPagosContratistaDS.getInstance().setAplicaIva(aplica_iva);
			String aplica_iva_txt;
			if(aplica_iva){
				aplica_iva_txt = "1";
			}else{aplica_iva_txt = "0";}
			
			getFilterForm().getField("valor_embargo").setValue(aplica_iva_txt);//En valor embargo se cargara el si aplica o no aplicar iva.			
			getFilterForm().getField("valor_embargo").setVisible(false);
			
			
			//Validando si Aplica La Retencion en la Fuente (Si el campo mas_empleados es SI entonces Si aplica retencion, si es NO no aplica retencion.)
			Boolean aplica_mas = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.mas_empleados.toString());
			String aplica_mas_txt;
			if(aplica_mas){
				aplica_mas_txt = "1";
			}else{
				aplica_mas_txt = "0";
			}
			getFilterForm().getField("mas_empleados").setValue(aplica_mas_txt);			
			getFilterForm().getField("mas_empleados").setVisible(false);
			
			//Actualizar tarifa de Caja de comp
			if(getFilterForm().getField("id_caja_comp").getValue()!=null && getFilterForm().getField("id_caja_comp").getValue()!="168" && getFilterForm().getField("tarifa_caja_comp").getValue()=="0"){
				SC.say("Debe actualizar la tarifa de Caja de Compensacion por favor dirijase a actualizar datos");
				
			}
			
			//Valor de otra entidad
			valor_mens_otra_entidad = Double.parseDouble(getRecordItem().getAttributeAsString(ContratoDS.Fields.valor_mensualizado_entid.toString()));
			getFilterForm().getField("valor_otra_entidad").setValue(valor_mens_otra_entidad);
			getFilterForm().getField("valor_otra_entidad").setDisabled(true);
			
			//Base de aporte solidario
			getFilterForm().getField("base_aporte_solidario").setDisabled(true);
			getFilterForm().getField("base_aporte_solidario").setVisible(true);
			getFilterForm().getField("aplica_aporte_solidario").setDisabled(false);	
			getFilterForm().getField("aplica_aporte_solidario").setValue("false");
			getFilterForm().getField("aplica_pension_menor").setVisible(false);
			getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
			// Cession dates are parsed only when present, so they keep their previous field values
			// otherwise. A second contract opened on the same instance may therefore still see
			// dates from the first one.
			if(getRecordItem().getAttribute(ContratoDS.Fields.fecha_inicio_cesion_ter.toString())!=null){
			fecha_inicio_cesion_ter = DateToolSH.invertFormat(getRecordItem().getAttribute(ContratoDS.Fields.fecha_inicio_cesion_ter.toString()));
			}
			if(getRecordItem().getAttribute(ContratoDS.Fields.fecha_inicio_cesion_ini.toString())!=null){
			fecha_inicio_cesion_ini = DateToolSH.invertFormat(getRecordItem().getAttribute(ContratoDS.Fields.fecha_inicio_cesion_ini.toString()));
			}
			
			//Validar campo numero de factura
			if(aplica_emp==1){
				//value of factura electronica
				if(getRecordItem().getAttributeAsString(ContratoDS.Fields.responsable_fact_elect.toString())=="1" ){
				// An invoice count is required only when entidad_cliente is 1 and the contract's
				// responsable_fact_elect attribute passes this comparison with "1".
				getFilterForm().getField("numero_facturas").setRequired(true);
				}else{
				getFilterForm().getField("numero_facturas").setRequired(false);	
				}
			}
			
		
	//Novedades de embargo
		    Criteria criteria_nov = new Criteria();
			criteria_nov.setAttribute( "id_contrato",getRecordItem().getAttributeAsString("id_contrato") );
			// Runs asynchronously, in no fixed order with the payment-format fetch below. Both
			// paths end in calcularValores, so the totals are recomputed whichever finishes last.
			NovedadEmbargoFormPagoDS.getInstance().fetchData(criteria_nov, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					
					if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
						WinModalError.mostrarMensaje(response, rawData, request);
					}else{
						double valor = 0;
						String texto = "";
						boolean tag = false;
						String texto1 = "@";
						String texto2 = ";";
						
						if(getFilterForm().getField("valor_embargo_novedad").getValue() == null)
							getFilterForm().getField("valor_embargo_novedad").setValue(0);
						for(Record item : response.getData()){
							
							if(tag)
								texto += texto1;
							else
								tag = true;
							
							// Sums the embargo amounts and writes "id;value" entries joined by
							// "@". For novelties (7, 150000.4) and (9, 50000.2) the total rounds
							// to 200001 and the text is "7;150000.4@9;50000.2". A non-numeric
							// valor_embargo makes parseDouble throw.
							valor += Double.parseDouble(item.getAttributeAsString(NovedadEmbargoFormPagoDS.Fields.valor_embargo.toString()));
							texto += item.getAttributeAsString(NovedadEmbargoFormPagoDS.Fields.id_novedad_embargo.toString()) + texto2 + item.getAttributeAsString(NovedadEmbargoFormPagoDS.Fields.valor_embargo.toString());
						}
						valor = Math.round(valor);
						getFilterForm().getField("valor_embargo_novedad").setValue(valor);
						getFilterForm().getField("embargo_form_pago").setValue(texto);
						
						calcularValores();
					}
				}
			});
		    // Looks for this contract's active earlier formats: radicado ones when entidad_cliente
		    // is 1, approved ones otherwise. Sorting by "-id_numero_pago" puts the highest payment
		    // number first, and the records are passed with aplica_emp to
		    // DetalleFormatoPagoPlanPagosContratistaTRClosure2.
		    Criteria criteria = new Criteria();
			criteria.addCriteria("id_contrato", getRecordItem().getAttributeAsString("id_contrato"));
			criteria.addCriteria("id_contratista", getRecordItem().getAttributeAsString("id_contratista"));
			if(aplica_emp==1){
			criteria.addCriteria("radicado","1");	
			}else{
			criteria.addCriteria("aprobado", "1");
			}
			criteria.addCriteria("estado", "1");
			criteria.addCriteria("_sortBy", "-id_numero_pago");

			FormatoPagoPlanPagosContratistaDS.getInstance().fetchData(criteria,new DetalleFormatoPagoPlanPagosContratistaTRClosure2(this, aplica_emp));
			
		}
	}

	/**
	 * Sets up payment 1. The start is the contract start, moved to the cession start when that
	 * falls inside the contract. The end is today, the cession termination date, or the contract
	 * end when the plan has exactly one payment.
	 */
	public void genFormatoPagoPrimerPago(Record[] plan_pagos_contrato){
		console(plan_pagos_contrato);
		
		double valor_mensual=0;
		double valor_primer_pago=0;
		
		// With plan entries, both the monthly value and the first-payment value come from the
		// first entry's "valor". With an empty plan they come from the contract's
		// valor_mensualizado and valor_primer_pago. Either way the text must parse as a number.
		if(plan_pagos_contrato.length>0){
				valor_mensual = Double.parseDouble(plan_pagos_contrato[0].getAttributeAsString("valor"));
				valor_primer_pago = Double.parseDouble(plan_pagos_contrato[0].getAttributeAsString("valor"));
		}else{
			valor_mensual = Double.parseDouble(getRecordItem().getAttributeAsString("valor_mensualizado"));
			valor_primer_pago = Double.parseDouble(getRecordItem().getAttributeAsString("valor_primer_pago"));
		}
		int cantidad_pagos=plan_pagos_contrato.length;
		console("Cantidad pago:"+Integer.toString(plan_pagos_contrato.length));

		//Primer pago del contrato se debe ser 1
		num_pago.setValue(1);
		// The payment number is fixed at 1 on the item, the field and the singleton alike. The
		// single-payment test below compares the plan length against this value.
		numero_pago = 1;
		set_primer_pago(1);
		console("Numero pago:"+Integer.toString(1));
		
		
		fecha_ini = getRecordItem().getAttributeAsDate("fecha_ini");
		
		fecha_ini_pago=getRecordItem().getAttributeAsDate("fecha_ini");	
		// The start moves to the cession start when that date falls strictly after the contract
		// start and before the contract end. It stays unmoved only when a cession termination
		// exists and the cession start is not before it.
		if(fecha_inicio_cesion_ini!=null){
		console("fecha_ini:");
		console(fecha_ini);
		console("fecha_inicio_cesion_ini");
		console(fecha_inicio_cesion_ini);
			//Validacion cesion del contrato 
			if(fecha_inicio_cesion_ini.compareTo(fecha_ini)>0 && fecha_inicio_cesion_ini.compareTo(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()))<0){
					Date fecha_ini_final_mes = CalendarUtil.copyDate(fecha_ini);
					DateToolSH.getLastOfMonth(fecha_ini_final_mes);
					//Si la fecha es anterior al final del mes hago el cambio de las dos fechas
					if(fecha_inicio_cesion_ini.compareTo(fecha_ini_final_mes)<0){		
						//Si hay fecha de finalizacion del contrato validar la fecha de inicio con respecto a esta
						if(fecha_inicio_cesion_ter!=null){
							if(fecha_inicio_cesion_ini.compareTo(fecha_inicio_cesion_ter)<0){

								fecha_ini = fecha_inicio_cesion_ini;
								fecha_ini_pago=CalendarUtil.copyDate(fecha_inicio_cesion_ini);	
								console("copiada fecha_inicio_cesion_ini a fecha_ini_pago");
							}	
						}else{
							fecha_ini = fecha_inicio_cesion_ini;
							fecha_ini_pago=CalendarUtil.copyDate(fecha_inicio_cesion_ini);	
							console("copiada fecha_inicio_cesion_ini a fecha_ini_pago");
						}
						
					}else{
							// A cession start on or after the end of the start month also replaces
							// the start, with no check against the termination date.
							fecha_ini = fecha_inicio_cesion_ini;
							fecha_ini_pago=CalendarUtil.copyDate(fecha_inicio_cesion_ini);	
							console("copiada fecha_inicio_cesion_ini a fecha_ini_pago");
					}
			}
		}
		
		console("fecha_ini:");
		console(fecha_ini);
					
		console("fecha_ini_pago:");
		console(fecha_ini_pago);
		
		// Keeps the start date before fecha_ini is reused, because the cession-termination test
		// below needs the original start. The start is written to fecha_ini_pago on the form.
		Date fecha_ini_inicial_mes = CalendarUtil.copyDate(fecha_ini);
		getFilterForm().getField("fecha_ini_pago").setValue(fecha_ini);
		// From here on fecha_ini holds the candidate end, which is today. It becomes the cession
		// termination only when that date lies after the start, before the contract end and before
		// today, and after any cession start.
		fecha_ini = new Date();//Toma la fecha actual
		
		
		if(fecha_inicio_cesion_ter!=null && fecha_inicio_cesion_ter.compareTo(fecha_ini_inicial_mes)>0 && fecha_inicio_cesion_ter.compareTo(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()))<0 && fecha_inicio_cesion_ter.compareTo(fecha_ini)<0){
			if(fecha_inicio_cesion_ini!=null){
				if(fecha_inicio_cesion_ter.compareTo(fecha_inicio_cesion_ini)>0)
					fecha_ini = fecha_inicio_cesion_ter;
			}else
				fecha_ini = fecha_inicio_cesion_ter;
			
		}

		//Segun plazo de contratista
		if(cantidad_pagos == numero_pago){//numero_pago=1
		// Only a plan with exactly one entry makes payment 1 the last one. An empty plan has
		// length 0, so the branch below runs and the period ends on the candidate date.
		fecha_fin = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
		getFilterForm().getField("fecha_fin_pago").setValue(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
		
		fecha_fin_pago = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
			ultimo_pago = 1;
			set_ultimo_pago();

		}else{
			fecha_fin = fecha_ini;
			getFilterForm().getField("fecha_fin_pago").setValue(fecha_ini);
			fecha_fin_pago = fecha_fin;
			ultimo_pago = 0;
			set_ultimo_pago();
		}
			getFilterForm().getField("valor_mensual").setValue(valor_mensual);

			// The number, period and monthly value are locked once computed, so the user cannot
			// change them.
			num_pago.setDisabled(true);
			getFilterForm().getField("fecha_ini_pago").setDisabled(true);
			getFilterForm().getField("fecha_fin_pago").setDisabled(true);
			getFilterForm().getField("valor_mensual").setDisabled(true);

//Criterio Para consultar Comisiones pendientes y listas
Criteria criteria_comis = new Criteria();
// By this point fecha_ini holds the chosen end date, not the period start, so the commission
// query's fecha_ini and fecha_fin carry the end-side dates. The response goes to
// DetalleFormatoPagoPlanPagosContratistaTRClosure3.
criteria_comis.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc") );
criteria_comis.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
criteria_comis.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
criteria_comis.setAttribute("ultimo_pago",ultimo_pago);

ListaComisionesFormPagoDS.getInstance().fetchData(criteria_comis, new DetalleFormatoPagoPlanPagosContratistaTRClosure3(this));

console("===============CALCULO_DIAS==============");
console("fecha_ini_pago:");
console(fecha_ini_pago);

// The month comes from the period start. dias_val is only logged, and this method does no
// proration.
int mes = Integer.parseInt( DateToolSH.getMonth(fecha_ini_pago) );
int dias_val = cantidad_dias_plan_pagos(fecha_ini_pago,fecha_fin_pago);
console("dias_val"+Integer.toString(dias_val));
console("Valor_primer_pago");
console(valor_primer_pago);
console("valor_mensual");
console(valor_mensual);

// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - Integer.parseInt(DateToolSH.getYear(fecha_ini_pago)));

// A payment for an earlier month makes the payroll sheet (planilla) number required and locks the
// IBC-difference option. For example, period 2 with the payment start in month 11 of the previous
// year gives mes_act 2 + 12 = 14, which is greater than 11.
if(mes_act>mes){
	getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);
	getFilterForm().getField("aplica_planilla_aportes").setValue("true");
	//campo requerido si se tiene solo una planilla radicada.
	getFilterForm().getField("numero_planilla").setRequired(true);
	getFilterForm().getField("numero_planilla").setDisabled(false);
}

// A payment for the current month leaves cotiza_ibc_dif editable and sets it to "false". When
// mes_act is less than mes, neither branch runs and these fields keep their earlier state.
if(mes_act==mes){
	getFilterForm().getField("cotiza_ibc_dif").setDisabled(false);
	getFilterForm().getField("cotiza_ibc_dif").setValue("false");
	getFilterForm().getField("numero_planilla").setRequired(true);
	getFilterForm().getField("numero_planilla").setDisabled(false);
	getFilterForm().getField("aplica_planilla_aportes").setValue("true");
	
}

// The solidarity contribution and the other-entity value are hidden and set to zero for every
// first payment, whatever actualizarEstadoItem set before.
getFilterForm().getField("aplica_pension_menor").setVisible(false);
getFilterForm().getField("valor_aporte_solidario").setVisible(false);
getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
getFilterForm().getField("valor_otra_entidad").setVisible(false);
getFilterForm().getField("base_aporte_solidario").setVisible(false);
getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
getFilterForm().getField("valor_aporte_solidario").setValue(0);
getFilterForm().getField("aplica_aporte_solidario").setValue("false");
getFilterForm().getField("valor_otra_entidad").setValue(0);
getFilterForm().getField("base_aporte_solidario").setValue(0);
}
	
	/**
	 * Applies the Gregorian rule: a year divisible by 4 is a leap year unless it is divisible by
	 * 100, and a year divisible by 400 is always one. cantidad_dias uses it to treat a full
	 * February as 30 days.
	 */
	public boolean es_bisiesto(int year) {
		  return ( (year % 4 == 0) && (year % 100 != 0) ) || (year % 400 == 0);
		}
	
/**
 * Returns the raw day difference from CalendarUtil.getDaysBetween. Equal dates give 0, and a
 * 1st-to-30th span in one month gives 29, one less than the inclusive count. The generators only
 * log it.
 */
public int cantidad_dias_plan_pagos(Date fecha_ini,Date fecha_fin){
		
	int dias=0;
	dias = CalendarUtil.getDaysBetween(fecha_ini ,fecha_fin);
	return dias;

}
	/**
	 * Counts the days of a period on a 30-day commercial month. The num_pago parameter is an int
	 * that shadows the form item field of the same name. entidad_cliente is reread from the
	 * application properties on every call.
	 */
	public int cantidad_dias(int dia_ini,int dia_fin,int mes,int year, int num_pago){
		int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		int dias=0;
		int [] meses_31={1,3,5,7,8,10,12};
		
		// For payment 1 the inclusive count dia_fin - dia_ini + 1 is used when the start is day 1,
		// when entidad_cliente is not 1, or when the start is day 31. A full 31-day month (31) and
		// a full February (28, or 29 in a leap year) both count as 30.
		if (num_pago==1){

			if(dia_ini==1 || aplica_emp!=1 || dia_ini>30){
				dias=dia_fin-dia_ini+1;
				//meses_31 esta ordenado ascendente
				if(Arrays.binarySearch(meses_31, mes) >= 0){
					if(dias==31){
						dias=30;
					}
				}
				if(mes==2){
					if(es_bisiesto(year)==true){
						 if(dias==29){
							 dias=30;
						 }
					}else{
						if(dias==28){
							dias=30;
						}
					}
				}
			  }else{
				// With entidad_cliente 1 and a first payment starting on days 2 to 30, the count
				// runs to day 30 and ignores dia_fin. A start on the 16th gives 30 - 16 + 1 = 15.
				dias=(30-dia_ini)+1;
			}
			
		}else{
			
			// For later payments a start on day 31 counts 1 only when the end is also day 31.
			// Otherwise dias stays 0.
			if(dia_ini==31){
				if(dia_ini==dia_fin){
					dias=(1);
				}
				
			}else{
				// Day 31 is capped to 30 first, so a 10th-to-31st period gives 21. In February, 28
				// or more days count as 30, and any count above 30 is capped at 30.
				if(dia_fin>30){
					dia_fin=30;
				}			
					dias=dia_fin-dia_ini+1;
				
				
				if(mes==2&& dias>=28){
					dias = 30;
				}
				if(dias>30){
					dias = 30;
				}
			}
		}
		
		return dias;
	}

		/**
		 * Supplies the form fields from the data source. These fields include the CcNumeroPago and
		 * CcTipoRiesgo items that actualizarEstadoItem casts.
		 */
		protected FormItem[] defineReplaceFieldItem(){
			return FormatoPagoPlanPagosContratistaDS.getInstance().defineReplaceFieldItem();
		}
	
	/**
	 * Runs as the save button. It validates the amounts and dates and then opens the attachment
	 * modal; the record is saved only from that modal's accept handler.
	 */
	@Override
		public void eventoFiltrarTransaction() {
		final String extention[] = { "pdf" };//Extensiones permitidas para las cargas
		
		// Each amount is read as String.valueOf(value), so an empty field becomes the text "null"
		// and parseDouble throws NumberFormatException. These fields must already hold numbers,
		// normally written by calcularValores or by the generators.
		double valor_dep = Double.parseDouble( String.valueOf( getFilterForm().getField("valor_dependientes").getValue() ) );
		double valor_afc = Double.parseDouble( String.valueOf(getFilterForm().getField("aporte_volun_afc").getValue() ) );
		double valor_vol = Double.parseDouble( String.valueOf(getFilterForm().getField("aporte_volun_pen").getValue() ) );
			
		double valor_viv = Double.parseDouble( String.valueOf(getFilterForm().getField("valor_intereses_vivienda").getValue() ) );
		
		double valor_med = Double.parseDouble( String.valueOf(getFilterForm().getField("valor_medicina").getValue() ) );
			
		double aporte_arl = Double.parseDouble( String.valueOf(getFilterForm().getField("aporte_arl").getValue() ) );	
		
		String id_numero_pago = String.valueOf(getFilterForm().getField("id_numero_pago").getValue());
		double valor_solidario = Double.parseDouble( String.valueOf(getFilterForm().getField("valor_aporte_solidario").getValue() ) );
		
		double valor_ingre = Double.parseDouble( String.valueOf(getFilterForm().getField("valor_ingresos").getValue() ) );
		String id_tipo_seg_social = String.valueOf(getFilterForm().getField("id_tipo_seg_social").getValue() );
		
		double valor_embargo_novedad = Double.parseDouble( String.valueOf(getFilterForm().getField("valor_embargo_novedad").getValue() ) );//Para validar si aplica o no el pago
			
		double valor_a_pagar = Double.parseDouble( String.valueOf(getFilterForm().getField("valor_a_pagar").getValue() ) );
		

		// The pay-period dates are cast straight to Date, so both must be set. An end date before
		// the start stops the save, for example when a cession termination moved the end earlier.
		Date fecha_ini_p = (Date) getFilterForm().getField(FormatoPagoPlanPagosContratistaDS.Fields.fecha_ini_pago.toString()).getValue();
		Date fecha_fin_p = (Date) getFilterForm().getField(FormatoPagoPlanPagosContratistaDS.Fields.fecha_fin_pago.toString()).getValue();
			
			if(fecha_fin_p.compareTo(fecha_ini_p) < 0 ){
				SC.say("La fecha de pago final es inferior a la inicial, verificar novedades del contrato.");
				return;
			}
			
			//Actualizar tarifa de Caja de comp
			if(getFilterForm().getField("id_caja_comp").getValue()!=null && getFilterForm().getField("id_caja_comp").getValue()!="168" && getFilterForm().getField("tarifa_caja_comp").getValue()=="0"){
				// Same compensation-fund check as on load, but here it ends the method before the
				// modal opens.
				SC.say("Debe actualizar la tarifa de Caja de Compensacion por favor dirijase a actualizar datos");
				return;
			}
			
			
			int aplica_emp=Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			
			// When entidad_cliente is 1, AFC is capped at 30 percent of income, rounded. With
			// income 3,000,000 the cap is 900,000, and 900,001 is rejected.
			if(aplica_emp == 1){//LIMITE AFC
				double tope_afc=  Math.round(valor_ingre * 30 / 100);
				if(valor_afc > tope_afc){
					SC.say("El valor de descuento AFC es mayor al 30% del valor ingresos por Honorarios, por favor verificar.");	
					return;
				}
					
			}
			
			//Si el valor a pagar es menor a cero y tiene embargo novedad.
			if(valor_a_pagar < 0 && valor_embargo_novedad!=0.0){
				// A negative amount to pay is rejected with a specific message when an embargo
				// novelty exists; other negative totals are caught by the check below.
				SC.say("El valor de embargo es mayor al valor a pagar, por favor verificar.");
				return;
			}
			
				// Java precedence reads this as (dependiente && valor_dep > 0) || !dependiente. A
				// contractor with dependents must enter a positive amount, and one without
				// dependents always passes.
				if(dependiente == true && valor_dep > 0.0 || dependiente == false){
					if(Double.parseDouble(String.valueOf(getFilterForm().getField("valor_a_pagar").getValue())) < 0){
						SC.say("El total a pagar no puede ser menor a cero(0)");
					}else{
			// Opens the attachment modal only when the ARL contribution is at least 1, or when the
			// selected risk-type record has id_tipo_riesgo 5. Otherwise it asks for an ARL value.
			if(aporte_arl >= 1.0 || getFilterForm().getField("id_tipo_riesgo").getSelectedRecord().getAttributeAsInt("id_tipo_riesgo")==5){											
				// The window and its actions are built fresh for each save attempt, so the
				// attachment items and upload windows are new each time as well.
				WinModal win = new WinModal();
				WinModalAcciones acc = new WinModalAcciones()
				{
					DynamicForm dyn;
					 
					public String defineTituloWinModal() {
						return "Adjunto de Soportes de Pago";
					}
										
					// Builds every attachment item. A field with default "" and required set
					// forces an upload. A field with default " " and required unset is treated as
					// not applicable, and eventoAceptar skips copying any value equal to " ".
					public Canvas defineCuerpoWinModal() {
					
						String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());	
						// Every upload file name starts with this prefix, then the attachment kind
						// and the time code. For document 123, contract 45 and payment 2 the
						// health file starts "Doc-123_45 Pago-2_Salud_" followed by the code and
						// "_".
						String nombre_adj = "Doc-"+getRecordItem().getAttributeAsString("num_doc")+"_"+getRecordItem().getAttributeAsString("num_contrato")+" Pago-"+num_pago.getDisplayValue()+"_";
						
						//Adjunto Salud
						nombreArchivo_salud = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_salud.toString(),"Aporte obligatorio a salud");
						nombreArchivo_salud.setColSpan(4);	
				        // The upload is limited to one file (setMultiCarga false) and to the "pdf"
				        // extension set below. The icon opens a 250-pixel-high window for it.
				        archivo_salud= new WinModalFileUpload("adjuntos",nombreArchivo_salud,nombre_adj+"Salud_"+codigoTimeLog+"_");	
				        archivo_salud.setMultiCarga(false);
				        winModal_salud = new WinModal();
				        winModal_salud.setHeight(250);
				        winModal_salud.setWinModalAcciones( archivo_salud );
				        nombreArchivo_salud.setIcons(new FormItemIcon());
						nombreArchivo_salud.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_salud.iniciarWinModal();      	
				        	}
				        });
				        
						// The empty character class "[]" matches no key, so the user cannot type
						// in the name. It is filled only by the upload window or by the defaults
						// set below.
						nombreArchivo_salud.setKeyPressFilter("[]");
						archivo_salud.setValidExtensions( extention );
						
						//Adjunto Pension
						nombreArchivo_pension = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_pension.toString(),"Aporte obligatorio a pensi\u00f3n");
						nombreArchivo_pension.setColSpan(4);	
				        archivo_pension= new WinModalFileUpload("adjuntos",nombreArchivo_pension,nombre_adj+"Pension_"+codigoTimeLog+"_");	
				        archivo_pension.setMultiCarga(false);
				        winModal_pension = new WinModal();
				        winModal_pension.setHeight(250);
				        winModal_pension.setWinModalAcciones( archivo_pension );
				        nombreArchivo_pension.setIcons(new FormItemIcon());
						nombreArchivo_pension.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_pension.iniciarWinModal();      	
				        	}
				        });
				        
						nombreArchivo_pension.setKeyPressFilter("[]");
						archivo_pension.setValidExtensions( extention );
						
						//Adjunto FSP
						nombreArchivo_fsp = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_fsp.toString(),"Aporte obligatorio a FSP");
						nombreArchivo_fsp.setColSpan(4);	
				        archivo_fsp= new WinModalFileUpload("adjuntos",nombreArchivo_fsp,nombre_adj+"FSP_"+codigoTimeLog+"_");	
				        archivo_fsp.setMultiCarga(false);
				        winModal_fsp = new WinModal();
				        winModal_fsp.setHeight(250);
				        winModal_fsp.setWinModalAcciones( archivo_fsp );
				        nombreArchivo_fsp.setIcons(new FormItemIcon());
						nombreArchivo_fsp.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_fsp.iniciarWinModal();      	
				        	}
				        });
				        
						nombreArchivo_fsp.setKeyPressFilter("[]");
						archivo_fsp.setValidExtensions( extention );
														
						//Adjunto Planilla PILA
						nombreArchivo_arl = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_arl.toString(),"Planilla PILA o Radicación pago SS");
						// The PILA payroll sheet (planilla) also has a click handler, so clicking
						// the text clears the stored name before habilitarNuevaCarga runs. The
						// same pairing is repeated for every replaceable attachment below.
						nombreArchivo_arl.setColSpan(4);	
				        archivo_arl= new WinModalFileUpload("adjuntos",nombreArchivo_arl,nombre_adj+"Planilla_PILA_"+codigoTimeLog+"_");	
				        archivo_arl.setMultiCarga(false);
				        winModal_arl = new WinModal();
				        winModal_arl.setHeight(250);
				        winModal_arl.setWinModalAcciones( archivo_arl );

				        nombreArchivo_arl.setIcons(new FormItemIcon());
						nombreArchivo_arl.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_arl.iniciarWinModal();      	
				        	}
				        });
				        archivo_arl.setBloquedar_text(false);
						
						archivo_arl.setValidExtensions( extention );
						
						nombreArchivo_arl.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_arl.clearValue();
								archivo_arl.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_arl.setKeyPressFilter("[]");
						//Planilla opcional
						nombreArchivo_arl2 = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_planilla_opcional.toString(),"Planilla opcional");
						// The second payroll sheet is never required. Its default of " " is set
						// further down, so it is saved only when a file was actually uploaded.
						nombreArchivo_arl2.setColSpan(4);	
				        archivo_arl2= new WinModalFileUpload("adjuntos",nombreArchivo_arl2,nombre_adj+"Planilla_2_"+codigoTimeLog+"_");	
				        archivo_arl2.setMultiCarga(false);
				        winModal_arl2 = new WinModal();
				        winModal_arl2.setHeight(250);
				        winModal_arl2.setWinModalAcciones( archivo_arl2 );
				        nombreArchivo_arl2.setIcons(new FormItemIcon());
						nombreArchivo_arl2.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_arl2.iniciarWinModal();      	
				        	}
				        });
				        archivo_arl2.setBloquedar_text(false);
						
						archivo_arl2.setValidExtensions( extention );
						
						nombreArchivo_arl2.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_arl2.clearValue();
								archivo_arl2.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_arl2.setKeyPressFilter("[]");
						nombreArchivo_arl2.setTooltip("Es posible cargar una segunda planilla PILA o radicación pago SS");

						
						//Certificacion de salud en el trabajo
						nombreArchivo_cert_salud = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_cert_salud.toString(),"Certificación de Salud en el trabajo");
						nombreArchivo_cert_salud.setColSpan(4);	
				        archivo_cert_salud= new WinModalFileUpload("adjuntos",nombreArchivo_cert_salud,nombre_adj+"cert_salud"+codigoTimeLog+"_");	
				        archivo_cert_salud.setMultiCarga(false);
				        winModal_cert_salud = new WinModal();
				        winModal_cert_salud.setHeight(250);
				        winModal_cert_salud.setWinModalAcciones( archivo_cert_salud );
				        nombreArchivo_cert_salud.setIcons(new FormItemIcon());
						nombreArchivo_cert_salud.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_cert_salud.iniciarWinModal();      	
				        	}
				        });
				        archivo_cert_salud.setBloquedar_text(false);
				        archivo_cert_salud.setValidExtensions( extention );
						
						nombreArchivo_cert_salud.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_cert_salud.clearValue();
								archivo_cert_salud.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_cert_salud.setKeyPressFilter("[]");
						
						//Adjunto AFC
						nombreArchivo_afc = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_afc.toString(),"Aporte a cuentas AFC");
						nombreArchivo_afc.setColSpan(4);	
				        archivo_afc= new WinModalFileUpload("adjuntos",nombreArchivo_afc,nombre_adj+"AFC_"+codigoTimeLog+"_");	
				        archivo_afc.setMultiCarga(false);
				        winModal_afc = new WinModal();
				        winModal_afc.setHeight(250);
				        winModal_afc.setWinModalAcciones( archivo_afc );
				        nombreArchivo_afc.setIcons(new FormItemIcon());
						nombreArchivo_afc.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_afc.iniciarWinModal();      	
				        	}
				        });
				        archivo_afc.setBloquedar_text(false);
						
						archivo_afc.setValidExtensions( extention );
						
						nombreArchivo_afc.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_afc.clearValue();
								archivo_afc.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_afc.setKeyPressFilter("[]");
						//Adjunto Voluntarios
						nombreArchivo_volunt = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_volunt.toString(),"Aporte Voluntarios");
						nombreArchivo_volunt.setColSpan(4);	
				        archivo_volunt= new WinModalFileUpload("adjuntos",nombreArchivo_volunt,nombre_adj+"Volunt_"+codigoTimeLog+"_");	
				        archivo_volunt.setMultiCarga(false);
				        winModal_volunt = new WinModal();
				        winModal_volunt.setHeight(250);
				        winModal_volunt.setWinModalAcciones( archivo_volunt );
				        nombreArchivo_volunt.setIcons(new FormItemIcon());
						nombreArchivo_volunt.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_volunt.iniciarWinModal();      	
				        	}
				        });
				        archivo_volunt.setBloquedar_text(false);
						
						archivo_volunt.setValidExtensions( extention );
						
						nombreArchivo_volunt.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_volunt.clearValue();
								archivo_volunt.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_volunt.setKeyPressFilter("[]");
						
						//Adjunto Vivienda
						nombreArchivo_vivienda = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_vivienda.toString(),"Prestamo Vivienda");
						nombreArchivo_vivienda.setColSpan(4);	
				        archivo_vivienda= new WinModalFileUpload("adjuntos",nombreArchivo_vivienda,nombre_adj+"Vivien_"+codigoTimeLog+"_");	
				        archivo_vivienda.setMultiCarga(false);
				        winModal_vivienda = new WinModal();
				        winModal_vivienda.setHeight(250);
				        winModal_vivienda.setWinModalAcciones( archivo_vivienda );
				        nombreArchivo_vivienda.setIcons(new FormItemIcon());
						nombreArchivo_vivienda.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_vivienda.iniciarWinModal();      	
				        	}
				        });
				        
				        archivo_vivienda.setBloquedar_text(false);
						
						archivo_vivienda.setValidExtensions( extention );
						
						nombreArchivo_vivienda.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_vivienda.clearValue();
								archivo_vivienda.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_vivienda.setKeyPressFilter("[]");
						
						//Adjunto Depen
						nombreArchivo_depen = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_depen.toString(),"Dependientes");
						nombreArchivo_depen.setColSpan(4);	
				        archivo_depen= new WinModalFileUpload("adjuntos",nombreArchivo_depen,nombre_adj+"Depend_"+codigoTimeLog+"_");	
				        archivo_depen.setMultiCarga(false);
				        winModal_depen = new WinModal();
				        winModal_depen.setHeight(250);
				        winModal_depen.setWinModalAcciones( archivo_depen );
				        nombreArchivo_depen.setIcons(new FormItemIcon());
						nombreArchivo_depen.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_depen.iniciarWinModal();      	
				        	}
				        });
				        

						nombreArchivo_depen.setKeyPressFilter("[]");
						archivo_depen.setValidExtensions( extention );
						
						//Adjunto Otras Entidades
						nombreArchivo_otra_entid = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_otra_entidad.toString(),"Otras Entidades");
						nombreArchivo_otra_entid.setColSpan(4);	
				        archivo_otra_entid= new WinModalFileUpload("adjuntos",nombreArchivo_otra_entid,nombre_adj+"Otra_Entidad_"+codigoTimeLog+"_");	
				        archivo_otra_entid.setMultiCarga(false);
				        winModal_otra_entid = new WinModal();
				        winModal_otra_entid.setHeight(250);
				        winModal_otra_entid.setWinModalAcciones( archivo_otra_entid );
				        nombreArchivo_otra_entid.setIcons(new FormItemIcon());
						nombreArchivo_otra_entid.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_otra_entid.iniciarWinModal();      	
				        	}
				        });
				        
						nombreArchivo_otra_entid.setKeyPressFilter("[]");
						archivo_otra_entid.setValidExtensions( extention );
												
						//Adjunto Factura
						nombreArchivo_factura = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_factura.toString(),"Factura Electrónica");
						nombreArchivo_factura.setColSpan(4);	
				        archivo_factura= new WinModalFileUpload("adjuntos",nombreArchivo_factura,nombre_adj+"Factura_"+codigoTimeLog+"_");	
				        archivo_factura.setMultiCarga(false);
				        winModal_factura = new WinModal();
				        winModal_factura.setHeight(250);
				        winModal_factura.setWinModalAcciones( archivo_factura );
				        nombreArchivo_factura.setIcons(new FormItemIcon());
						nombreArchivo_factura.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_factura.iniciarWinModal();      	
				        	}
				        });
				        
				        archivo_factura.setBloquedar_text(false);
						
						archivo_factura.setValidExtensions( extention );
						
						nombreArchivo_factura.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_factura.clearValue();
								archivo_factura.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_factura.setKeyPressFilter("[]");
						
						//Adjunto Salud prepagada
						nombreArchivo_medicina = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_medicina.toString(),"Salud (prepagada)");
						nombreArchivo_medicina.setColSpan(4);	
				        archivo_medicina= new WinModalFileUpload("adjuntos",nombreArchivo_medicina,nombre_adj+"Prepag_"+codigoTimeLog+"_");	
				        archivo_medicina.setMultiCarga(false);
				        winModal_medicina = new WinModal();
				        winModal_medicina.setHeight(250);
				        winModal_medicina.setWinModalAcciones( archivo_medicina );
				        nombreArchivo_medicina.setIcons(new FormItemIcon());
						nombreArchivo_medicina.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_medicina.iniciarWinModal();      	
				        	}
				        });
				        
				        archivo_medicina.setBloquedar_text(false);
						
						archivo_medicina.setValidExtensions( extention );
						
						nombreArchivo_medicina.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_medicina.clearValue();
								archivo_medicina.habilitarNuevaCarga();
							}	
						});
						nombreArchivo_medicina.setKeyPressFilter("[]");
						
						//Acta de Inicio
						nombreArchivo_acta_inicio = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_acta_inicio.toString(),"Acta de Inicio");
						nombreArchivo_acta_inicio.setColSpan(4);	
				        archivo_acta_inicio= new WinModalFileUpload("adjuntos",nombreArchivo_acta_inicio,nombre_adj+"Acta_Inicio_"+codigoTimeLog+"_");	
				        archivo_acta_inicio.setMultiCarga(false);
				        winModal_acta_inicio = new WinModal();
				        winModal_acta_inicio.setHeight(250);
				        winModal_acta_inicio.setWinModalAcciones( archivo_acta_inicio );
				        nombreArchivo_acta_inicio.setIcons(new FormItemIcon());
						nombreArchivo_acta_inicio.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_acta_inicio.iniciarWinModal();      	
				        	}
				        });
						
						archivo_acta_inicio.setBloquedar_text(true);
						archivo_acta_inicio.setValidExtensions( extention );
						
						
						nombreArchivo_acta_inicio.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_acta_inicio.clearValue();
								archivo_acta_inicio.habilitarNuevaCarga();
							}	
						});
						
						nombreArchivo_acta_inicio.setKeyPressFilter("[]");
						
						// The start-record field is disabled, so its value comes only from the
						// defaults applied below, such as nombre_adjunto_acta for payment 1.
						nombreArchivo_acta_inicio.setDisabled(true);
						
						//Cualquier otro adjunto que soporte el formato de pago
						nombreArchivo_otro_adjunto = new CcTextItem(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_otros.toString(),"Otros");

						nombreArchivo_otro_adjunto.setColSpan(4);	
				        archivo_otro_adjunto= new WinModalFileUpload("adjuntos",nombreArchivo_otro_adjunto,nombre_adj+"otro_"+codigoTimeLog+"_");	
				        archivo_otro_adjunto.setMultiCarga(false);
				        winModal_otro_adjunto = new WinModal();
				        winModal_otro_adjunto.setHeight(250);
				        winModal_otro_adjunto.setWinModalAcciones( archivo_otro_adjunto );
				        nombreArchivo_otro_adjunto.setIcons(new FormItemIcon());
						nombreArchivo_otro_adjunto.addIconClickHandler(new IconClickHandler() {
						
						@Override
					        public void onIconClick(IconClickEvent event) {
					        	winModal_otro_adjunto.iniciarWinModal();      	
				        	}
				        });
						
						archivo_otro_adjunto.setBloquedar_text(true);
						archivo_otro_adjunto.setValidExtensions( extention );
						
						
						nombreArchivo_otro_adjunto.addClickHandler(new ClickHandler(){
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_otro_adjunto.clearValue();
								archivo_otro_adjunto.habilitarNuevaCarga();
						}	
						});
						nombreArchivo_otro_adjunto.setKeyPressFilter("[]");
						nombreArchivo_otro_adjunto.setDisabled(false);
						// The "Otros" attachment is always optional: its " " default stops it
						// being copied unless a file was uploaded.
						nombreArchivo_otro_adjunto.setDefaultValue(" ");
						
						// Mostrar Adjuntos
						
						titulo = new StaticTextItem();
						titulo.setShowTitle(false);
						titulo.setColSpan(4);
						titulo.setName( "titulo" );
						titulo.setValue( "Adjuntos de soporte" );
						
						// A titleless static item spanning all four columns, used as a spacer
						// between attachment groups in the field list.
						sti = new StaticTextItem();
						sti.setShowTitle( false );
						sti.setColSpan(4);
						sti.setName( "sti" );
						
						//Factura requerida si aplica iva o es responsable de factura electronica
						if(!getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_iva.toString()) && getRecordItem().getAttributeAsString(ContratoDS.Fields.responsable_fact_elect.toString())!="1"){
							// The invoice is optional and hidden unless the contract applies VAT
							// or responsable_fact_elect passes the comparison with "1". When
							// required, it is prefilled with the invoice name from an earlier
							// format, if any.
							nombreArchivo_factura.setRequired(false);
							nombreArchivo_factura.setDefaultValue(" ");
							nombreArchivo_factura.setVisible(false);
						}else{//aplica
							nombreArchivo_factura.setRequired(true);
							nombreArchivo_factura.setDefaultValue("");
							nombreArchivo_factura.setVisible(true);
							if(nombre_factu != null)
								nombreArchivo_factura.setValue(nombre_factu);
						}
						//acta inicio
						if(id_numero_pago.equalsIgnoreCase("1")){
							// The start record is required only for payment 1, using the
							// id_numero_pago string read before the modal opened. It defaults to
							// the contract's signed start-record name.
							nombreArchivo_acta_inicio.setRequired(true);
							nombreArchivo_acta_inicio.setDefaultValue("");
							nombreArchivo_acta_inicio.setVisible(true);
							if(nombre_adjunto_acta != null)
								nombreArchivo_acta_inicio.setDefaultValue(nombre_adjunto_acta);
						}else{
							nombreArchivo_acta_inicio.setRequired(false);
							nombreArchivo_acta_inicio.setDefaultValue(" ");
							nombreArchivo_acta_inicio.setVisible(false);
						}
						
						//Planilla requerida si aplica planilla de aportes
						if(getFilterForm().getField("aplica_planilla_aportes").getValue().toString().equals("true")){
							// The payroll sheet is required only when aplica_planilla_aportes is
							// "true", which the generators set for current and past months. The
							// field's value must not be null, because toString is called on it.
							nombreArchivo_arl.setRequired(true);
							nombreArchivo_arl.setDefaultValue("");
							nombreArchivo_arl.setDisabled(false);
						}else{
							nombreArchivo_arl.setRequired(false);
							nombreArchivo_arl.setDefaultValue(" ");
							nombreArchivo_arl.setDisabled(true);
						}
						// For payment 1 with social-security type "2", the sheet becomes optional
						// and locked, overriding the branch above.
						if(id_numero_pago.equalsIgnoreCase("1") && id_tipo_seg_social.equalsIgnoreCase("2")){
							nombreArchivo_arl.setRequired(false);
							nombreArchivo_arl.setDefaultValue(" ");
							nombreArchivo_arl.setDisabled(true);
						}
						
						// Health, pension and FSP attachments are always hidden and optional on
						// this screen. Their " " defaults keep them out of the copy step.
						nombreArchivo_salud.setRequired(false);
						nombreArchivo_salud.setDefaultValue(" ");
						nombreArchivo_salud.setVisible(false);
						
						nombreArchivo_pension.setRequired(false);
						nombreArchivo_pension.setDefaultValue(" ");
						nombreArchivo_pension.setVisible(false);
						
						nombreArchivo_fsp.setRequired(false);
						nombreArchivo_fsp.setDefaultValue(" ");
						nombreArchivo_fsp.setVisible(false);
						
						nombreArchivo_arl2.setDefaultValue(" ");

						// The occupational-health certificate is required only when
						// entidad_cliente is 2, and it is prefilled from an earlier format when a
						// name exists.
						if(aplica_emp==2){
							nombreArchivo_cert_salud.setRequired(true);
							nombreArchivo_cert_salud.setDefaultValue("");
						}else{
							nombreArchivo_cert_salud.setRequired(false);
							nombreArchivo_cert_salud.setDefaultValue(" ");
						}
						
						if(nombre_cert_salud != null)
							nombreArchivo_cert_salud.setValue(nombre_cert_salud);
						
						
						//Validacion AFC
						if(valor_afc>0){
							// Each supporting document is required exactly when its amount on the
							// main form is positive. AFC, voluntary contributions, housing
							// interest, dependents and prepaid medicine all follow this rule.
							nombreArchivo_afc.setRequired(true);
							nombreArchivo_afc.setDefaultValue("");
						}else{
							nombreArchivo_afc.setRequired(false);
							nombreArchivo_afc.setDefaultValue(" ");
						}
						
						//Validacion aporte voluntario
						if(valor_vol>0){
							nombreArchivo_volunt.setRequired(true);
							nombreArchivo_volunt.setDefaultValue("");
						}else{
							nombreArchivo_volunt.setRequired(false);
							nombreArchivo_volunt.setDefaultValue(" ");
						}
						
						//Si tiene prestamo de vivienda
						if(valor_viv>0){
							nombreArchivo_vivienda.setRequired(true);
							nombreArchivo_vivienda.setDefaultValue("");
							if(nombre_vivie != null)
								nombreArchivo_vivienda.setValue(nombre_vivie);
						}else{
							nombreArchivo_vivienda.setRequired(false);
							nombreArchivo_vivienda.setDefaultValue(" ");
						}
						
						//Si tiene dependiente
						if(valor_dep>0){
							// The dependents field is disabled in both branches. When required,
							// its value can come only from the contract's signed dependents file
							// name.
							nombreArchivo_depen.setRequired(true);
							nombreArchivo_depen.setDefaultValue("");
							nombreArchivo_depen.setDisabled(true);
							if(nombre_depen != null)
								nombreArchivo_depen.setDefaultValue(nombre_depen);
						}else{
							nombreArchivo_depen.setRequired(false);
							nombreArchivo_depen.setDefaultValue(" ");
							nombreArchivo_depen.setDisabled(true);
						}
						
						//Si tiene medicina prepagada
						if(valor_med>0){
							nombreArchivo_medicina.setRequired(true);
							nombreArchivo_medicina.setDefaultValue("");
							if(nombre_medic != null)
								nombreArchivo_medicina.setValue(nombre_medic);
						}else{
							nombreArchivo_medicina.setRequired(false);
							nombreArchivo_medicina.setDefaultValue(" ");
						}
						
						// The other-entity attachment is always hidden and optional here.
						nombreArchivo_otra_entid.setRequired(false);
						nombreArchivo_otra_entid.setDefaultValue(" ");
						nombreArchivo_otra_entid.setVisible(false);
						
					        // Four columns match the colSpan of 4 on every item, so each
					        // attachment takes a full row.
					        dyn = new DynamicForm();
					        dyn.setNumCols(4);
							dyn.setWrapItemTitles(false);
							dyn.setAlign(Alignment.CENTER);
							
							dyn.setFields(new FormItem[]{
									nombreArchivo_acta_inicio,
									nombreArchivo_salud,
									nombreArchivo_pension,
									nombreArchivo_fsp,
									nombreArchivo_arl,
									nombreArchivo_arl2,
									sti,
									nombreArchivo_afc,
									nombreArchivo_volunt,
									nombreArchivo_vivienda,
									nombreArchivo_factura,
									nombreArchivo_medicina,
									nombreArchivo_depen,
									nombreArchivo_otra_entid,
									sti,
									nombreArchivo_cert_salud,
									sti,
									nombreArchivo_otro_adjunto
									});
							
							return dyn;
					}
										
					// Runs when the modal is accepted. It continues only when the required
					// attachments are present, and each non-" " name is copied to the matching
					// main-form field before any save.
					public void eventoAceptar(WinModal winModal) {
						
						if(dyn.validate()){
						// The modal is destroyed before the names are copied. The copy reads the
						// item objects, which the anonymous class still holds.
						win.getWindow().destroy();
						
						//Carga al form el nombre del adjunto
						if(!nombreArchivo_acta_inicio.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_acta_inicio.toString(),nombreArchivo_acta_inicio.getValueAsString());

						if(!nombreArchivo_salud.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_salud.toString(),nombreArchivo_salud.getValueAsString());
	
						if(!nombreArchivo_pension.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_pension.toString(),nombreArchivo_pension.getValueAsString());
						
						if(!nombreArchivo_fsp.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_fsp.toString(),nombreArchivo_fsp.getValueAsString());
	
						if(!nombreArchivo_arl.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_arl.toString(),nombreArchivo_arl.getValueAsString());
						//Planilla opcional
						if(!nombreArchivo_arl2.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_planilla_opcional.toString(),nombreArchivo_arl2.getValueAsString());
						
						//Adj_AFC
						if(!nombreArchivo_afc.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_afc.toString(),nombreArchivo_afc.getValueAsString());
						
						//Adj_Voluntarios
						if(!nombreArchivo_volunt.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_volunt.toString(),nombreArchivo_volunt.getValueAsString());
					
						//Adj_Vivienda
						if(!nombreArchivo_vivienda.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_vivienda.toString(),nombreArchivo_vivienda.getValueAsString());
						
						//Adj_Dependientes
						if(!nombreArchivo_depen.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_depen.toString(),nombreArchivo_depen.getValueAsString());
						
						//Adj_Otras
						if(!nombreArchivo_otra_entid.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_otra_entidad.toString(),nombreArchivo_otra_entid.getValueAsString());

						//Adj_Factura
						if(!nombreArchivo_factura.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_factura.toString(),nombreArchivo_factura.getValueAsString());

						//Adj_prepagada
						if(!nombreArchivo_medicina.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_medicina.toString(),nombreArchivo_medicina.getValueAsString());
					
						//Adj_Cert_Salud
						if(!nombreArchivo_cert_salud.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_cert_salud.toString(),nombreArchivo_cert_salud.getValueAsString());
						
						//Adjunto Otros no validado
						if(!nombreArchivo_otro_adjunto.getValueAsString().equals(" "))
							getFilterForm().setValue(FormatoPagoPlanPagosContratistaDS.Fields.adjunto_otros.toString(),nombreArchivo_otro_adjunto.getValueAsString());
						
						// Overwrites the "1"/"0" VAT flag that actualizarEstadoItem stored in
						// valor_embargo with the embargo novelty total. The embargo total is the
						// value that gets saved.
						getFilterForm().getField("valor_embargo").setValue(getFilterForm().getField("valor_embargo_novedad").getValue());
	
						Criteria criteria = new Criteria();
						criteria.setAttribute("nitocc", String.valueOf(getFilterForm().getField("num_doc").getValue()) );
						CcDateItem fecha_ini = (CcDateItem) getFilterForm().getField("fecha_ini_pago");
						criteria.setAttribute("fecha_ini", DateToolSH.formatDate(fecha_ini.getValueAsDate()));
						CcDateItem fecha_fin = (CcDateItem) getFilterForm().getField("fecha_fin_pago");
						criteria.setAttribute("fecha_fin",  DateToolSH.formatDate(fecha_fin.getValueAsDate()));
						criteria.setAttribute("ultimo_pago", ultimo_pago);
	
						// Only this fetch's status is checked before saving: a failure shows the
						// error and nothing is saved. Its criteria use the dates currently in the
						// form.
						ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
							
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
									WinModalError.mostrarMensaje(response, rawData, request);
								}else{
									
									// Saves through the form's data source. On failure the error
									// is shown and the form keeps its values so the user can
									// retry.
									getFilterForm().saveData(new DSCallback() {
										
										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) {
											
											if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
												WinModalError.mostrarMensaje(response, rawData, request);
												return;
											}
											// After a successful save the form is reset to a new
											// record, and the parent is notified when one exists.
											getFilterForm().editNewRecord();
											
											if(getPadre() != null)
												invocarPadre();
										}
									});
								}
							}
						});										
									
						}
					}
					// Cancel only closes the window. Any uploaded names are discarded with the
					// items.
					public void eventoCancelar() {
						win.getWindow().destroy();
					}
					
					 // Recomputes the totals whenever the window allows a cancel, then always
					 // allows it.
					 public boolean permiteCancelar() {
						 calcularValores();
					        return true;
					 } 
					
					public void postDraw() {
					}

				};
                
				// The modal is sized 600 by 400 and placed 5 percent from the top before it opens.
				win.setWinModalAcciones( acc );
				win.setWidth(600);
				win.setHeight(400);
				win.setEspacioTop("5%");
				
				win.iniciarWinModal();		
			
			}else{
				SC.say("Debe ingresar valor en aporte ARL.");
			}
			
			}
		}else{
			SC.say("Debe ingresar valor en dependientes.");
		}
	}
	
		/**
		 * Clears values and errors, and sets the action to NINGUNA so that a later
		 * actualizarEstadoItem does nothing until INICIALIZAR is set again. The parent then
		 * refreshes its list. The commission-fetch failure paths in the generators also call this.
		 */
		@Override
		public void eventoVolverTransaction() {
			getFilterForm().clearErrors(true);
			getFilterForm().clearValues();
			setAccionItem( ConstanteItem.NINGUNA );
			getPadre().eventoFiltrarTransaction();
			super.eventoVolverTransaction();
		}
	
		
	/**
	 * Sets up payment numeroPago of a payment plan. datos holds existing formats, indice selects
	 * the one to build on, and plan_pagos_contrato supplies each payment's "valor". datos[indice]
	 * must exist even for payment 1, and the plan must have at least numeroPago entries.
	 */
	public void genFormatoPagoPlanPago(Record[] datos, Record[] plan_pagos_contrato, int indice,int numeroPago){
		Record[] datosAux=datos;
		console(datos);
		console(plan_pagos_contrato);
		
		console("Indice:"+Integer.toString(indice));
		// The plan length is the number of payments, and the period is the last one when
		// numero_pago equals that length.
		int cantidad_pagos=plan_pagos_contrato.length;
		console("Cantidad pago:"+Integer.toString(plan_pagos_contrato.length));
			
		//Numero de pago
		num_pago.setValue(numeroPago);
		// numero_pago is read back from the item's string value, so it matches what the form will
		// save.
		numero_pago = Integer.parseInt(num_pago.getValueAsString());

			// Payment 1 starts on the contract start. Any other payment starts the day after the
			// selected format's fecha_fin_pago: an end on the 15th gives a start on the 16th.
			if(numeroPago==1){
				fecha_ini=getRecordItem().getAttributeAsDate("fecha_ini");
			}	else{

				fecha_ini=datos[indice].getAttributeAsDate(FormatoPagoPlanPagosContratistaDS.Fields.fecha_fin_pago.toString());
				//sumar un dia
			CalendarUtil.addDaysToDate(fecha_ini, 1);
		
			}
			
			// The start is stored in the form, and a copy is kept in fecha_ini_pago so that later
			// changes to fecha_ini do not alter it.
			getFilterForm().getField("fecha_ini_pago").setValue(fecha_ini);
			fecha_ini_pago=CalendarUtil.copyDate(fecha_ini);
			
			Date fecha_ini_inicial_mes = CalendarUtil.copyDate(fecha_ini);
			// The candidate end is the day before the previous entry's start when indice is above
			// 0. For payment 1 it is the day before the last entry's start, and in other cases it
			// is today.
			if(indice > 0){
					fecha_ini=datos[indice-1].getAttributeAsDate(FormatoPagoPlanPagosContratistaDS.Fields.fecha_ini_pago.toString());
					//restar un dia
					CalendarUtil.addDaysToDate(fecha_ini, -1);
			}else{
				if(numeroPago==1){
					fecha_ini=datos[datos.length-1].getAttributeAsDate(FormatoPagoPlanPagosContratistaDS.Fields.fecha_ini_pago.toString());
					//restar un dia
					CalendarUtil.addDaysToDate(fecha_ini, -1);
				}else{
					fecha_ini = new Date();
				}
							}
			
			console("fecha fin pago");
			console(fecha_ini);
	
			// The cession termination replaces the end when it is on or after the start (unlike
			// the strict test in the other generators), before the contract end and before the
			// candidate. It must also be after any cession start.
			if(fecha_inicio_cesion_ter!=null && fecha_inicio_cesion_ter.compareTo(fecha_ini_inicial_mes)>=0 && fecha_inicio_cesion_ter.compareTo(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()))<0 && fecha_inicio_cesion_ter.compareTo(fecha_ini)<0){
				if(fecha_inicio_cesion_ini!=null){
					if(fecha_inicio_cesion_ter.compareTo(fecha_inicio_cesion_ini)>0)
						fecha_ini = fecha_inicio_cesion_ter;
				}else
					fecha_ini = fecha_inicio_cesion_ter;
			}
			
			//Segun el plazo de contratista
			if(cantidad_pagos == numero_pago){
			// The last plan payment always ends on the contract end date, whatever the candidate
			// was.
			fecha_fin = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
			getFilterForm().getField("fecha_fin_pago").setValue(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
				
			fecha_fin_pago = fecha_fin;
				ultimo_pago = 1;
				set_ultimo_pago();
			}else{
				fecha_fin = fecha_ini;
				getFilterForm().getField("fecha_fin_pago").setValue(fecha_ini);
				fecha_fin_pago = fecha_fin;
				ultimo_pago = 0;
				set_ultimo_pago();
			}
			
			// Housing interest, prepaid medicine and the safety-certificate date are copied from
			// the selected format, so they carry over from one payment to the next.
			getFilterForm().getField("valor_intereses_vivienda").setValue(datos[indice].getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.valor_intereses_vivienda.toString()));
			
			getFilterForm().getField("valor_medicina").setValue(datos[indice].getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.valor_medicina.toString()));
			
			getFilterForm().getField("fecha_cert_seguridad_tra").setValue(datos[indice].getAttributeAsDate(FormatoPagoPlanPagosContratistaDS.Fields.fecha_cert_seguridad_tra.toString()));
			
			// Attachment names from the selected format become the defaults for the modal.
			nombre_vivie = datos[indice].getAttributeAsString("adjunto_vivienda");
			
			
			nombre_medic = datos[indice].getAttributeAsString("adjunto_medicina");
			
			
			nombre_factu = datos[indice].getAttributeAsString("adjunto_factura");
			
			nombre_cert_salud = datos[indice].getAttributeAsString("adjunto_cert_salud");
			
			num_pago.setDisabled(true);
			getFilterForm().getField("fecha_ini_pago").setDisabled(true);
			getFilterForm().getField("fecha_fin_pago").setDisabled(true);
			getFilterForm().getField("valor_mensual").setDisabled(true);
	
			//Renta exenta del anho para el periodo de pago
			Criteria criteria_rent = new Criteria();	
			criteria_rent.setAttribute("id_contratista",getRecordItem().getAttributeAsString("id_contratista"));
			criteria_rent.setAttribute("id_contrato",getRecordItem().getAttributeAsString("id_contrato"));
			criteria_rent.setAttribute("fecha_ini_pago",DateToolSH.formatDate(fecha_ini));			
			criteria_rent.setAttribute("fecha_fin_pago",DateToolSH.formatDate(fecha_fin_pago));
			
			// Chain of fetches: the year's exempt income, then the general commission list, then
			// the list for this contractor. The exempt-income callback does not check the response
			// status, and it sets the value only when data comes back.
			FormatoRentaExtAnhoDS.getInstance().fetchData(criteria_rent, new DSCallback() {
							
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							
							Record[] datos = response.getData();
							if(datos.length > 0){
								getFilterForm().getField("valor_renta_excenta_anho").setValue(datos[0].getAttributeAsString("valor"));
							}
		
				//Criterio Para consultar Comisiones pendientes y listas
				Criteria criteria = new Criteria();
				criteria.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc") );
				criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
				criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
				criteria.setAttribute("ultimo_pago",ultimo_pago);

				// The general commission fetch acts as a gate: on failure the screen returns to
				// the parent. On success it recalculates immediately and also starts the
				// contractor-specific query.
				ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						
						if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
							WinModalError.mostrarMensaje(response, rawData, request);
							eventoVolverTransaction();
						}else{
							//validacion por contratista
							Criteria criteria = new Criteria();
							criteria.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc") );
							criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
							criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
							criteria.setAttribute("id_contrato",getRecordItem().getAttributeAsString("id_contrato"));
							criteria.setAttribute("id_contratista",getRecordItem().getAttributeAsString("id_contratista"));
							criteria.setAttribute("ultimo_pago",ultimo_pago);
							
							// Adds contract and contractor ids to the same date and ultimo_pago
							// criteria, so only this contractor's commissions are summed.
							ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
								
									@Override
									public void execute(DSResponse response, Object rawData, DSRequest request) {
										
										if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
											WinModalError.mostrarMensaje(response, rawData, request);
										}else{
											
											double valor = 0;
											String texto = "";
											boolean tag = false;
											String texto1 = "@";
											String texto2 = ";";
												
											//Establecer en 0 el campo
											if(getFilterForm().getField("valor_mensual").getValue() == null)
												getFilterForm().getField("valor_mensual").setValue(0);
												
												// Each commission is serialized as
												// "sgr;id_rp_comis;id_vigencia;vigencia;resolucion;valor",
												// with "@" between commissions, and the values are
												// summed. Two commissions of 100.4 and 200.3 total
												// 300.7, which rounds to 301.
												for(Record item : response.getData()){
													
													if(tag)
														texto += texto1;
													else
														tag = true;
													
													valor += Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
													texto += item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString())+ texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
												}
												
												valor = Math.round(valor);
												getFilterForm().getField("valor_comisiones").setValue(valor);
												getFilterForm().getField("comision_form_pago").setValue(texto);	
											//nuevo campo del formato de pago
											getFilterForm().getField("valor_ing_comisiones").clearValue();
											getFilterForm().getField("iva_comisiones").clearValue();
											
											// Commission income mirrors the rounded commission
											// total. The commission VAT is cleared so
											// calcularValores can derive it again.
											if(getFilterForm().getField("valor_comisiones").getValue() != null){
												getFilterForm().getField("valor_ing_comisiones").setValue(getFilterForm().getField("valor_comisiones").getValue());
												
											}
											calcularValores();
										}
									}	
								});
							// Runs right after the contractor query is started, so the totals are
							// first computed without the commissions. The callback recomputes them
							// once the commissions arrive.
							calcularValores();
						}
					}	
				});
						}
			});
				
				//Si no tiene novedades lo deja al valor del cliente
				double valor_mensual = Double.parseDouble(plan_pagos_contrato[numero_pago-1].getAttributeAsString("valor"));
				// Set synchronously, before any of the fetch callbacks above can run, so every
				// recalculation they trigger sees this plan value. The plan entry at numero_pago -
				// 1 is the one for this payment.
				getFilterForm().getField("valor_mensual").setValue(valor_mensual);
				
				console("Valor mensual: "+valor_mensual);
				valor_mens=valor_mensual;
				
				// The month is taken from the period start. dias_val is only logged, because plan
				// payments are not prorated.
				int mes = Integer.parseInt( DateToolSH.getMonth(fecha_ini_pago) );
				int dias_val = cantidad_dias_plan_pagos(fecha_ini_pago,fecha_fin_pago);
				console("dias_val"+Integer.toString(dias_val));
	
		// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
		int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - Integer.parseInt(DateToolSH.getYear(fecha_ini_pago)));
		
		// Same month test as for the first payment: a past month makes the payroll-sheet
		// (planilla) number required and locks the IBC-difference option, the current month leaves
		// cotiza_ibc_dif editable and set to "false", and a future month changes neither.
		if(mes_act>mes){
			getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);
			getFilterForm().getField("aplica_planilla_aportes").setValue("true");
			//campo requerido si se tiene solo una planilla radicada.
			getFilterForm().getField("numero_planilla").setRequired(true);
			getFilterForm().getField("numero_planilla").setDisabled(false);
			
			
		}
		
		if(mes_act==mes){
			getFilterForm().getField("cotiza_ibc_dif").setDisabled(false);
			getFilterForm().getField("cotiza_ibc_dif").setValue("false");
			getFilterForm().getField("numero_planilla").setRequired(true);
			getFilterForm().getField("numero_planilla").setDisabled(false);
			getFilterForm().getField("aplica_planilla_aportes").setValue("true");
			
		}
		
		// The solidarity and other-entity values are hidden and set to zero on every plan payment.
		getFilterForm().getField("aplica_pension_menor").setVisible(false);
		getFilterForm().getField("valor_aporte_solidario").setVisible(false);
		getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
		getFilterForm().getField("valor_otra_entidad").setVisible(false);
		getFilterForm().getField("base_aporte_solidario").setVisible(false);
		getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
		getFilterForm().getField("valor_aporte_solidario").setValue(0);
		getFilterForm().getField("aplica_aporte_solidario").setValue("false");
		getFilterForm().getField("valor_otra_entidad").setValue(0);
		getFilterForm().getField("base_aporte_solidario").setValue(0);
	}
	
	/**
	 * Builds the payment after the latest existing format, datos[0], whose payment number plus one
	 * becomes this payment's number. addMonth 0 continues from the day after its end. A positive
	 * addMonth jumps to the first day of the month that many months after that end's month, which
	 * the callbacks use to skip months left with no value.
	 */
	public void genFormatoPagoDos(Record[] datos, int addMonth){
		
	// Kept final for the callbacks, so a recursive call starts again from the same latest record
	// with one more month added.
	final Record[] datosAux=datos;
	final int monthsToAdd = addMonth;
	String id_contratista_con = getRecordItem().getAttributeAsString("id_contratista");
			
		//Numero de pago
		num_pago.setValue(datos[0].getAttributeAsInt(FormatoPagoPlanPagosContratistaDS.Fields.id_numero_pago.toString())+1);
		numero_pago = Integer.parseInt(num_pago.getValueAsString());
		
		// The date comes from datos[0], so datos must not be empty. With a previous end on the
		// 31st, addMonth 0 gives the 1st of the next month, and addMonth 1 gives the 1st of the
		// month after the previous end's month.
		fecha_ini=datos[0].getAttributeAsDate(FormatoPagoPlanPagosContratistaDS.Fields.fecha_fin_pago.toString());
		//sumar un dia o avanzar al mes indicado
		if(addMonth == 0)
			CalendarUtil.addDaysToDate(fecha_ini, 1);
		else{
		CalendarUtil.setToFirstDayOfMonth(fecha_ini);
		CalendarUtil.addMonthsToDate(fecha_ini, addMonth);}
		
			//Validacion cesion del contrato
			if(fecha_inicio_cesion_ini!=null && fecha_inicio_cesion_ini.compareTo(fecha_ini)>0 && fecha_inicio_cesion_ini.compareTo(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()))<0){
				// The start moves to the cession start only when that date is after the start,
				// before the contract end and before the start month's end. A cession termination
				// that is not after the cession start blocks the move. Unlike the first payment, a
				// cession start past the month end leaves the start unchanged.
				Date fecha_ini_final_mes = CalendarUtil.copyDate(fecha_ini);
				DateToolSH.getLastOfMonth(fecha_ini_final_mes);
				//Si la fecha es anterior al final del mes hago el cambio de las dos fechas
				if(fecha_inicio_cesion_ini.compareTo(fecha_ini_final_mes)<0){		
					//Si hay fecha de finalizacion del contrato validar la fecha de inicio con respecto a esta
					if(fecha_inicio_cesion_ter!=null){
						if(fecha_inicio_cesion_ini.compareTo(fecha_inicio_cesion_ter)<0){

							fecha_ini = CalendarUtil.copyDate(fecha_inicio_cesion_ini);
						}
								
					}else
						fecha_ini = CalendarUtil.copyDate(fecha_inicio_cesion_ini);
				}
				
			}
			
			// The start is copied before fecha_ini is sent to DateToolSH.getLastOfMonth. From then
			// on fecha_ini serves as the month-end candidate for the period end.
			Date fecha_ini_inicial_mes = CalendarUtil.copyDate(fecha_ini);
			getFilterForm().getField("fecha_ini_pago").setValue(fecha_ini);
			fecha_ini_pago=CalendarUtil.copyDate(fecha_ini);
			
			DateToolSH.getLastOfMonth(fecha_ini);
			// A cession termination strictly after the start, before the contract end and before
			// the month end replaces the end, provided it is also after any cession start.
			if(fecha_inicio_cesion_ter!=null && fecha_inicio_cesion_ter.compareTo(fecha_ini_inicial_mes)>0 
					&& fecha_inicio_cesion_ter.compareTo(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()))<0 
					&& fecha_inicio_cesion_ter.compareTo(fecha_ini)<0){
					if(fecha_inicio_cesion_ini!=null){
						if(fecha_inicio_cesion_ter.compareTo(fecha_inicio_cesion_ini)>0)
							fecha_ini = fecha_inicio_cesion_ter;
					}else
						fecha_ini = fecha_inicio_cesion_ter;
			}
			//Segun plazo de contratista
			if(fecha_ini.compareTo(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()))>=0){
			// When the month end reaches or passes the contract end, the period is cut at the
			// contract end and marked as the last payment.
			fecha_fin = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
			getFilterForm().getField("fecha_fin_pago").setValue(getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
				
			fecha_fin_pago = fecha_fin;
				ultimo_pago = 1;
				set_ultimo_pago();
			}else{
				fecha_fin = fecha_ini;
				getFilterForm().getField("fecha_fin_pago").setValue(fecha_ini);
				fecha_fin_pago = fecha_fin;
				ultimo_pago = 0;
				set_ultimo_pago();
			}
			
			getFilterForm().getField("valor_intereses_vivienda").setValue(datos[0].getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.valor_intereses_vivienda.toString()));
			
			getFilterForm().getField("valor_medicina").setValue(datos[0].getAttributeAsString(FormatoPagoPlanPagosContratistaDS.Fields.valor_medicina.toString()));
			
			getFilterForm().getField("fecha_cert_seguridad_tra").setValue(datos[0].getAttributeAsDate(FormatoPagoPlanPagosContratistaDS.Fields.fecha_cert_seguridad_tra.toString()));
			
			// The previous format's attachment names are carried over only when its id_contratista
			// passes this comparison with the current contract's contractor.
			if(id_contratista_con == datos[0].getAttributeAsString("id_contratista")){
				nombre_vivie = datos[0].getAttributeAsString("adjunto_vivienda");

				nombre_medic = datos[0].getAttributeAsString("adjunto_medicina");

				nombre_factu = datos[0].getAttributeAsString("adjunto_factura");
				
				nombre_cert_salud = datos[0].getAttributeAsString("adjunto_cert_salud");
			}
			
			num_pago.setDisabled(true);
			getFilterForm().getField("fecha_ini_pago").setDisabled(true);
			getFilterForm().getField("fecha_fin_pago").setDisabled(true);
			getFilterForm().getField("valor_mensual").setDisabled(true);
	
			//Renta exenta del anho para el periodo de pago
			Criteria criteria_rent = new Criteria();	
			criteria_rent.setAttribute("id_contratista",getRecordItem().getAttributeAsString("id_contratista"));
			criteria_rent.setAttribute("id_contrato",getRecordItem().getAttributeAsString("id_contrato"));
			criteria_rent.setAttribute("fecha_ini_pago",DateToolSH.formatDate(fecha_ini));			
			criteria_rent.setAttribute("fecha_fin_pago",DateToolSH.formatDate(fecha_fin_pago));
			
			// Same fetch chain as in genFormatoPagoPlanPago: exempt income, then the general
			// commission list as a gate, then the contractor's commissions summed and serialized
			// before the recalculation.
			FormatoRentaExtAnhoDS.getInstance().fetchData(criteria_rent, new DSCallback() {
							
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							
							Record[] datos = response.getData();
							if(datos.length > 0){
								getFilterForm().getField("valor_renta_excenta_anho").setValue(datos[0].getAttributeAsString("valor"));
							}
		
			//Criterio Para consultar Comisiones pendientes y listas
			Criteria criteria = new Criteria();
			criteria.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc") );
			criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
			criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
			criteria.setAttribute("ultimo_pago",ultimo_pago);
			
			ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					
					if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
						WinModalError.mostrarMensaje(response, rawData, request);
						eventoVolverTransaction();
						
					}else{
						//validacion por contratista
						Criteria criteria = new Criteria();
						criteria.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc") );
						criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
						criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
						criteria.setAttribute("id_contrato",getRecordItem().getAttributeAsString("id_contrato"));
						criteria.setAttribute("id_contratista",getRecordItem().getAttributeAsString("id_contratista"));
						criteria.setAttribute("ultimo_pago",ultimo_pago);
										
						// Entries are serialized as
						// "sgr;id_rp_comis;id_vigencia;vigencia;resolucion;valor" joined by "@",
						// and the total is rounded. Commission income is then set to the total and
						// the commission VAT is cleared for recalculation.
						ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							
							if(response.getStatus() != DSResponse.STATUS_SUCCESS) {
								WinModalError.mostrarMensaje(response, rawData, request);
							}else{
								
								double valor = 0;
								String texto = "";
								boolean tag = false;
								String texto1 = "@";
								String texto2 = ";";
									
								//Establecer en 0 el campo
								if(getFilterForm().getField("valor_mensual").getValue() == null)
									getFilterForm().getField("valor_mensual").setValue(0);
									
									for(Record item : response.getData()){
										
										if(tag)
											texto += texto1;
										else
											tag = true;
										
										valor += Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
										texto += item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString())+ texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString()) + texto2 + item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
									}
									valor = Math.round(valor);
									getFilterForm().getField("valor_comisiones").setValue(valor);
									getFilterForm().getField("comision_form_pago").setValue(texto);	
								//nuevo campo del formato de pago
								getFilterForm().getField("valor_ing_comisiones").clearValue();
								getFilterForm().getField("iva_comisiones").clearValue();
								
								if(getFilterForm().getField("valor_comisiones").getValue() != null){
									getFilterForm().getField("valor_ing_comisiones").setValue(getFilterForm().getField("valor_comisiones").getValue());
									
								}
								calcularValores();
							}
						}	
					});
					// Recalculates once without waiting for the contractor-specific commissions.
					// The inner callback recalculates again when they arrive.
					calcularValores();
					}
				}	
			});
						}
			});
		
		// Prorates the contract's monthly value by the 30-day count. With 3,000,000 and a
		// 16th-to-30th period under entidad_cliente 1, the count is 15 and the value is 1,500,000.
		// At 30 days the value is left unchanged.
		double valor_mensual = Double.parseDouble(getRecordItem().getAttributeAsString("valor_mensualizado"));
		getFilterForm().getField("valor_mensual").setValue(valor_mensual);
		
		int dia_ini = Integer.parseInt( DateToolSH.getDay(fecha_ini_pago) );
		int dia_fin = Integer.parseInt( DateToolSH.getDay(fecha_fin_pago) );
		int mes = Integer.parseInt( DateToolSH.getMonth(fecha_ini_pago) );
		int year = Integer.parseInt( DateToolSH.getYear(fecha_ini_pago) );
		int dias_val = cantidad_dias(dia_ini,dia_fin,mes,year,numero_pago);
		if(dias_val < 30){
			valor_mensual = Math.round(valor_mensual/30*dias_val);
			getFilterForm().getField("valor_mensual").setValue(valor_mensual);
		}
		
		// mes en curso contado desde el año del pago: el pago de un año anterior es de un periodo pasado
		int mes_act = ServicesPropertiesHandler.getInstance().getPeriodo() + 12 * (ServicesPropertiesHandler.getInstance().getVigencia() - year);		
		// Same month test as for the other payments, with the year taken from the period start.
		if(mes_act>mes){
			getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);
			getFilterForm().getField("aplica_planilla_aportes").setValue("true");
			//campo requerido si se tiene solo una planilla radicada.
			getFilterForm().getField("numero_planilla").setRequired(true);
			getFilterForm().getField("numero_planilla").setDisabled(false);
			
		}
		
		if(mes_act==mes){
			getFilterForm().getField("cotiza_ibc_dif").setDisabled(false);
			getFilterForm().getField("cotiza_ibc_dif").setValue("false");
			getFilterForm().getField("numero_planilla").setRequired(true);
			getFilterForm().getField("numero_planilla").setDisabled(false);
			getFilterForm().getField("aplica_planilla_aportes").setValue("true");
			
		}
		getFilterForm().getField("aplica_pension_menor").setVisible(false);
		getFilterForm().getField("valor_aporte_solidario").setVisible(false);
		getFilterForm().getField("aplica_aporte_solidario").setVisible(false);
		getFilterForm().getField("valor_otra_entidad").setVisible(false);
		getFilterForm().getField("base_aporte_solidario").setVisible(false);
		getFilterForm().getField("blanco_aporte_solidario").setVisible(false);
		getFilterForm().getField("valor_aporte_solidario").setValue(0);
		getFilterForm().getField("aplica_aporte_solidario").setValue("false");
		getFilterForm().getField("valor_otra_entidad").setValue(0);
		getFilterForm().getField("base_aporte_solidario").setValue(0);
		// Fetches the suspension days for the payment's month. The callback recomputes the monthly
		// value from scratch and does not reuse the value prorated above.
		int id_meses = Integer.parseInt( DateToolSH.getMonth(fecha_ini_pago) );
		Criteria cri = new Criteria();
		cri.setAttribute("id_meses", id_meses);
		cri.setAttribute("id_contratista", getRecordItem().getAttributeAsString("id_contratista"));
		cri.setAttribute("id_contrato", getRecordItem().getAttributeAsString("id_contrato"));
		//Dias de novedad por suspension
		dias_susp=0;
		DiasNovSuspDS.getInstance().fetchData(cri, new DSCallback(){

			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				WinModalError.mostrarMensaje(response, rawData, request);
				if(response.getStatus() != DSResponse.STATUS_SUCCESS){
					return;
				}
					Record[] datos = response.getData();
					// The count is read from the first returned record, so the response must
					// contain at least one record.
					int dias=datos[0].getAttributeAsInt("num_dias");
					dias_susp = dias;
					//Los dias de suspension influyen en el valor_mensual
					int dia_ini = Integer.parseInt( DateToolSH.getDay(fecha_ini_pago) );
					int dia_fin = Integer.parseInt( DateToolSH.getDay(fecha_fin_pago) );
					int mes = Integer.parseInt( DateToolSH.getMonth(fecha_ini_pago) );
					int year = Integer.parseInt( DateToolSH.getYear(fecha_ini_pago) );
					valor_mens = 0;
					double valor_mensual_sus = Double.parseDouble(getRecordItem().getAttributeAsString("valor_mensualizado"));
					// Suspension days are subtracted from the 30-day count before prorating. With
					// 3,000,000, 30 days and 10 suspended days the count is 20 and the value is
					// 2,000,000. When the count stays at 30 or more, the synchronously prorated
					// value remains in the form and no recalculation runs here.
					int dias_val_sus = cantidad_dias(dia_ini,dia_fin,mes,year,numero_pago)-dias_susp;
					valor_mensual_sus = Math.round(valor_mensual_sus/30*dias_val_sus);
					valor_mens=valor_mensual_sus;
					if(dias_val_sus<30){
						
						Criteria crit = new Criteria();
						crit.setAttribute("id_contrato", id_contrato);
						crit.setAttribute("id_contratista", id_contratista);
						crit.addCriteria("estado", "1");
						crit.addCriteria("aprobado", "1");
						crit.addCriteria("_sortBy", "-id_numero_pago");
						
						// For a short month, the monthly value of the contract's latest active,
						// approved format is looked up as a possible cap. A failed response leaves
						// the form value unchanged.
						FormatoPagoContratistaValMenDS.getInstance().fetchData(crit, new DSCallback(){
							
							@Override
							public void execute(DSResponse response, Object rawData,
									DSRequest request) {
							
								if(response.getStatus() != DSResponse.STATUS_SUCCESS){
									return;
								}
									Record[] rec = response.getData();									
									// The cap applies only when a latest format exists and its
									// "paso" flag is true. With no records the cap value is 0 and
									// f is false.
									boolean f = rec.length > 0 && rec[0].getAttributeAsBoolean("paso");
									double valor_mensual = rec.length > 0 ? Double.parseDouble(rec[0].getAttributeAsString("valor_mensual")) : 0;
									
									// A positive recomputed value above the latest format's
									// monthly value is cut down to that value.
									if(f && valor_mens>valor_mensual){
										//valor mensual tope
										getFilterForm().getField("valor_mensual").setValue(valor_mensual);
										
									}else{
										getFilterForm().getField("valor_mensual").setValue(valor_mens);
										
									//Si el valor queda en cero se genera para el mes siguiente
									if(valor_mens==0){
										// A recomputed value of exactly 0, for example a month
										// fully suspended, rebuilds the payment one month further
										// on from the same latest record. Each zero month adds one
										// more month until a month with a value is found.
										genFormatoPagoDos(datosAux,monthsToAdd+1);
									}
										
									}
									// The recalculation runs in both branches, including after a
									// recursive call has been started, so it uses whatever values
									// the form holds at that moment.
									calcularValores();
							}});	
					}
			}});
				
	}
	
	/**
	 * All amounts are computed by the data-source singleton. It depends on the flags set earlier
	 * through setPensionado, setAplicaIva, set_ultimo_pago and set_primer_pago, and on the current
	 * form values.
	 */
	public void calcularValores(){
		FormatoPagoPlanPagosContratistaDS.getInstance().calcularValores();
	}
	
	/**
	 * Warns the contractor on the last payment that any novelties must be registered first, then
	 * stores the flag in the singleton. Every generator calls this, so the flag always reflects
	 * the latest computed period.
	 */
	public void set_ultimo_pago(){
		
		if( ultimo_pago == 1 ){
			SC.say("Estimado Contratista: Tenga en cuenta que esta es la ultima cuenta de su contrato, si tiene Novedades debe registrarlas antes de generar el Formato de pago.");
		}
	FormatoPagoPlanPagosContratistaDS.getInstance().set_ultimo_pago(ultimo_pago);	
	}
	
	/**
	 * genFormatoPagoPrimerPago calls this with 1. The other generator methods in this class do not
	 * call it, so a value set earlier stays in the singleton.
	 */
	public void set_primer_pago(int valor){
	FormatoPagoPlanPagosContratistaDS.getInstance().set_primer_pago(valor);	
	}
	
	/**
	 * JSNI logging to the browser console. These int and double overloads call console within the
	 * script's own scope.
	 */
	public static native void console(int valor)/*-{
		console.info(valor);
	}-*/;
	
	public static native void console(double valor)/*-{
		console.info(valor);
	}-*/;
	
	/**
	 * These overloads go through $wnd, GWT's handle on the host page window, so the output appears
	 * in that page's console.
	 */
	public static native void console(Record valor)/*-{
		$wnd.console.info(valor);
	}-*/;
	
	public static native void console(Record[] valor)/*-{
		$wnd.console.info(valor);
	}-*/;
	
	public static native void console(Date valor)/*-{
		$wnd.console.info(valor);
	}-*/;
	
	public static native void console(String valor)/*-{
		$wnd.console.info(valor);
	}-*/;
	
	public static native void console(FormItem[] valor)/*-{
		$wnd.console.info(valor);
	}-*/;
	
}
