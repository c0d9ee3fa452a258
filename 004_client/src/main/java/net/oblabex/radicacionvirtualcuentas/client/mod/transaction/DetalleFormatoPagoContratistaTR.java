/*
 * Lets a contractor register a monthly payment format against a contract, using the shared
 * FormatoPagoContratistaDS instance to load and save it. When the parent opens the screen in the
 * INICIALIZAR action, actualizarEstadoItem builds a contract summary header and fills and locks
 * the filter form from the contract record. It then fetches the latest approved payment and uses
 * it to propose the next payment number, dates and amounts before asking the data source to
 * recalculate. eventoFiltrarTransaction checks the dependents and aporte_arl inputs, then opens a
 * modal where supporting files are uploaded. Accepting that modal copies the file names into the
 * filter form, runs the commissions query and, only if it succeeds, saves the record and hands
 * control back to the parent.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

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

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRiesgo;

/**
 * Extends FormularioDataSourceTR, whose filter form (getFilterForm) is used here as the edit form
 * for a new payment record. The fields below hold state shared between the initial fetches, the
 * upload dialog built on each save attempt, and that dialog's callbacks.
 */
public class DetalleFormatoPagoContratistaTR extends FormularioDataSourceTR {
	
	/**
	 * Start and end dates of the newest approved payment found by the fetches in
	 * actualizarEstadoItem. They keep the previous period's values and are sent as the period of
	 * the first commissions query, while the form items receive the same dates moved forward one
	 * month.
	 */
	Date fecha_ini;
	Date fecha_fin_pago;
	/**
	 * id_tipo_riesgo and num_pago are the filter form's own items, cast to their concrete classes
	 * and captured in actualizarEstadoItem so that the asynchronous fetch callbacks and the upload
	 * dialog can reach them later.
	 */
	CcTipoRiesgo id_tipo_riesgo;
	CcNumeroPago num_pago;
	/**
	 * Whether the contract reports dependents, read from the contract record.
	 * eventoFiltrarTransaction demands a positive valor_dependientes only while this is true; it
	 * starts false until the record is read.
	 */
	Boolean dependiente = false;
	DynamicForm dyn;
	
	/**
	 * Built again each time the dialog body is created; sti is a title-less static item placed
	 * between groups of upload items in the dialog form.
	 */
	StaticTextItem titulo;
	StaticTextItem sti;
	
	//Archivo Salud 
	CcTextItem nombreArchivo_salud;
	/**
	 * Each attachment group repeats one pattern: a text item named after a
	 * FormatoPagoContratistaDS field, a WinModalFileUpload that writes the uploaded file name into
	 * that item, and the WinModal that hosts the upload. All three are recreated every time
	 * defineCuerpoWinModal runs, so nothing from a previous dialog is reused.
	 */
	private WinModalFileUpload archivo_salud;
	private WinModal winModal_salud;
	
	//Archivo Pension 
	CcTextItem nombreArchivo_pension;
	private WinModalFileUpload archivo_pension;
	private WinModal winModal_pension;
	
	//Archivo FSP 
	CcTextItem nombreArchivo_fsp;
	private WinModalFileUpload archivo_fsp;
	WinModal winModal_fsp;
	
	//Archivo ARL 
	CcTextItem nombreArchivo_arl;
	WinModalFileUpload archivo_arl;
	WinModal winModal_arl;
	CcTextItem nombreArchivo_arl2;
	WinModalFileUpload archivo_arl2;
	WinModal winModal_arl2;
	
	//Archivo Certificado de Salud 
	CcTextItem nombreArchivo_cert_salud;
	WinModalFileUpload archivo_cert_salud;
	WinModal winModal_cert_salud;
	
	//Archivo AFC 
	CcTextItem nombreArchivo_afc;
	WinModalFileUpload archivo_afc;
	WinModal winModal_afc;
		
	//Archivo Voluntarios 
	CcTextItem nombreArchivo_volunt;
	WinModalFileUpload archivo_volunt;
	WinModal winModal_volunt;
	
	//Vivienda
	String nombre_vivie = null;
	/**
	 * The vivienda, medicina and factura groups can be prefilled from nombre_vivie, nombre_medic
	 * and nombre_factu. These start null and are set only by the payment fetch callbacks, so a
	 * dialog opened before those fetches return shows the items without the previous names.
	 */
	CcTextItem nombreArchivo_vivienda;
	WinModalFileUpload archivo_vivienda;
	WinModal winModal_vivienda;
	
	//Dependientes
	String nombre_depen = null;
	/**
	 * nombre_depen, unlike the other stored names, comes from the contract record's
	 * adjunto_firmado attribute rather than from a previous payment. It becomes the default of the
	 * dependents item, which the dialog always keeps disabled.
	 */
	CcTextItem nombreArchivo_depen;
	private WinModalFileUpload archivo_depen;
	WinModal winModal_depen;
	
	//Prepagada
	String nombre_medic = null;
	CcTextItem nombreArchivo_medicina;
	WinModalFileUpload archivo_medicina;
	WinModal winModal_medicina;
	
	//Factura
	String nombre_factu = null;
	CcTextItem nombreArchivo_factura;
	WinModalFileUpload archivo_factura;
	WinModal winModal_factura;
	
	//Acta de Inicio
	String nombre_acta_inicio = null;
	/**
	 * The Acta de Inicio group is made visible and required only when the payment number is "1";
	 * for any later payment it is hidden and optional.
	 */
	CcTextItem nombreArchivo_acta_inicio;
	private WinModalFileUpload archivo_acta_inicio;
	private WinModal winModal_acta_inicio;
	
	/**
	 * Read from the contract record in actualizarEstadoItem and used only to derive the upper
	 * bounds of the range validators: 100 times for valor_intereses_vivienda and 16 times for
	 * valor_medicina.
	 */
	double valor_uvt;
	
	/**
	 * Binds the screen to the FormatoPagoContratistaDS singleton. The same instance is later
	 * called for setPensionado, fetchData and calcularValores, so whatever is set on it in one
	 * place is seen by the other calls.
	 */
	public DetalleFormatoPagoContratistaTR() {
		super(FormatoPagoContratistaDS.getInstance());
		inicializar();
	}
	/**
	 * Shows the back button and the filter form, hides button3 and shows button4. It also retitles
	 * the filter button "Guardar" with an ok icon, so the filter action acts as the save step
	 * here.
	 */
	private void inicializar() {
		this.setVisibleVolverButton(true);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Registrar Formato");
	}	

	/**
	 * Does nothing unless a parent is set, the action is INICIALIZAR and a contract record is
	 * present. eventoVolverTransaction resets the action to NINGUNA, so the form is not refilled
	 * again until the parent sets INICIALIZAR once more.
	 */
	public void actualizarEstadoItem() {
		if (getPadre()!=null && getAccionItem().equals(ConstanteItem.INICIALIZAR) && getRecordItem()!=null){
			// LinkedHashMap keeps the labels in insertion order. Each value is either a ContratoDS
			// field name or text computed here ("SI"/"NO", "SGR"/"ANM"), and the map is handed to
			// createHtmlHead further down.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Nombres y Apellidos", ContratoDS.Fields.razon_social.toString());
			map.put("Régimen del IVA", ContratoDS.Fields.tipo_regimen.toString());
			map.put("Tipo Documento", ContratoDS.Fields.tipo_documento.toString());
			
			// Boolean contract flags are turned into "SI"/"NO" display text before they go into
			// the header map; the same pattern repeats for declarante_renta, dependiente and
			// pensionado.
			Boolean mas_empleados = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.mas_empleados.toString()); 
			String mas_empleados_txt;
			if (mas_empleados) {
				mas_empleados_txt = "SI";
			} else {
				
				mas_empleados_txt = "NO";
			}
			map.put("Usted tiene dos o más Empleados", mas_empleados_txt);
			
			map.put("Número Documento", ContratoDS.Fields.num_doc.toString());
			
			Boolean declarante_renta = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.declarante_renta.toString()); 
			String declarante_renta_txt;
			if (declarante_renta) {
				declarante_renta_txt = "SI";
			} else {
				
				declarante_renta_txt = "NO";
			}
			map.put("Es Declarante de Renta", declarante_renta_txt);
			map.put("Correo Electrónico", ContratoDS.Fields.correo.toString());
			
			// Stored in the field so eventoFiltrarTransaction can use it later. In both branches
			// valor_dependientes is cleared; it becomes required only when the contract has
			// dependents.
			dependiente = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.dependiente.toString()); 
			String dependiente_txt;
			if (dependiente) {
				dependiente_txt = "SI";
				getFilterForm().getField("valor_dependientes").clearValue();
				getFilterForm().getField("valor_dependientes").setRequired(true);
			} else {
				dependiente_txt = "NO";
				getFilterForm().getField("valor_dependientes").clearValue();
				getFilterForm().getField("valor_dependientes").setRequired(false);
			}
			
			
			map.put("Tiene Dependientes Econòmicos", dependiente_txt);
			// A tipo_recurso of 1 shows "SGR". Any other number shows "ANM"; for example, 2 or 0
			// both give "ANM".
			int tipo_recurso = getRecordItem().getAttributeAsInt(ContratoDS.Fields.tipo_recurso.toString());
			String tipo_recurso_text = "";
			if(tipo_recurso == 1) {
				tipo_recurso_text = "SGR";
			}else {
				tipo_recurso_text = "ANM";
			}
			
			map.put("Tipo Recurso", tipo_recurso_text);
			boolean pensionado = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.pensionado.toString());
			// The pensionado flag is stored on the shared data source instance rather than on this
			// screen, so other calls on that instance can read it.
			FormatoPagoContratistaDS.getInstance().setPensionado(pensionado);
			String pensionado_txt;
			if (pensionado) {
				pensionado_txt = "SI";
			} else {
				
				pensionado_txt = "NO";
			}
			map.put("Es Pensionado", pensionado_txt);
			
			// A new 1000-pixel-wide HTMLTable is installed before createHtmlHead(map, 2) builds
			// the summary header from the ordered map.
			HTMLTable table = new HTMLTable();
			table.setWidth(1000);
			setTable(table);
			createHtmlHead(map,2);
			
			// id_contratista is set but hidden, so its value stays in the form values. id_contrato
			// is shown but disabled, so the user cannot point the payment at another contract.
			getFilterForm().getField("id_contratista").setValue(getRecordItem().getAttributeAsString("id_contratista"));
			getFilterForm().getField("id_contratista").setVisible(false);
			getFilterForm().getField("id_contrato").setValue(getRecordItem().getAttributeAsString("id_contrato"));
			getFilterForm().getField("id_contrato").setDisabled(true);
			
			// With a double RP, the rp item shows both numbers joined by a comma. For example, rp
			// "101" and rp_old "87" give "101,87". The paired value items for each source are
			// shown only when that source's old RP (rp_anm_old or rp_sgr_old) is non-null, and
			// each item is titled "Valor RP " plus its RP number, such as "Valor RP 101".
			boolean aplica_rp_doble = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_rp_doble.toString());
			if (aplica_rp_doble) {
				getFilterForm().getField("rp").setValue(getRecordItem().getAttributeAsString("rp")+","+getRecordItem().getAttributeAsString("rp_old"));
				
				if(getRecordItem().getAttributeAsString("rp_anm_old") != null ) {
					getFilterForm().getField("valor_rp_anm_cont").setVisible(true);
					getFilterForm().getField("valor_rp_anm_doble").setVisible(true);
					
					getFilterForm().getField("valor_rp_anm_cont").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_anm"));
					getFilterForm().getField("valor_rp_anm_doble").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_anm_old"));
				}else {
					getFilterForm().getField("valor_rp_anm_cont").setVisible(false);
					getFilterForm().getField("valor_rp_anm_doble").setVisible(false);
				}
				
				
				if(getRecordItem().getAttributeAsString("rp_sgr_old") != null ) {
					getFilterForm().getField("valor_rp_sgr_cont").setVisible(true);
					getFilterForm().getField("valor_rp_sgr_doble").setVisible(true);
					
					getFilterForm().getField("valor_rp_sgr_cont").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_sgr"));
					getFilterForm().getField("valor_rp_sgr_doble").setTitle("Valor RP "+getRecordItem().getAttributeAsString("rp_sgr_old"));
					
				}else {
					getFilterForm().getField("valor_rp_sgr_cont").setVisible(false);
					getFilterForm().getField("valor_rp_sgr_doble").setVisible(false);
				}
				
			}else {
				// A single RP shows only rp, and all four paired value items stay hidden.
				getFilterForm().getField("rp").setValue(getRecordItem().getAttributeAsString("rp"));
				getFilterForm().getField("valor_rp_anm_cont").setVisible(false);
				getFilterForm().getField("valor_rp_anm_doble").setVisible(false);
				
				getFilterForm().getField("valor_rp_sgr_cont").setVisible(false);
				getFilterForm().getField("valor_rp_sgr_doble").setVisible(false);
			}
			// rp is locked in both branches, after its value has been set.
			getFilterForm().getField("rp").setDisabled(true);
			
			// From here down, most amount items are disabled with setShowDisabled(true). They stay
			// readable in disabled style, but their values come from the record, the fetched
			// payment or code rather than from typing.
			getFilterForm().getField("valor_deduccion").setDisabled(true);
			getFilterForm().getField("valor_deduccion").setShowDisabled(true);
			
			getFilterForm().getField("valor_contrato").setValue(getRecordItem().getAttributeAsString("valor_contrato"));
			getFilterForm().getField("valor_contrato").setDisabled(true);
			
			// The cast requires the data source to supply a CcNumeroPago for id_numero_pago;
			// otherwise it throws ClassCastException. The captured item is what the fetch
			// callbacks write the next payment number into.
			num_pago = ((CcNumeroPago)getFilterForm().getField(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
			
			// Defaults to the contract's id_tipo_riesgo_cont and is locked.
			// eventoFiltrarTransaction later reads its selected record's id_tipo_riesgo to decide
			// whether aporte_arl may be below 1.
			id_tipo_riesgo = ((CcTipoRiesgo)getFilterForm().getField("id_tipo_riesgo"));
			id_tipo_riesgo.setDefaultValue(getRecordItem().getAttributeAsString("id_tipo_riesgo_cont"));
			id_tipo_riesgo.setDisabled(true);
			
			getFilterForm().getField("comision_form_pago").setVisible(false);
			
			getFilterForm().getField("num_doc").setDefaultValue(getRecordItem().getAttributeAsString("num_doc"));
			getFilterForm().getField("num_doc").setVisible(false);
			
			getFilterForm().getField("valor_ingresos").setDisabled(true);
			getFilterForm().getField("valor_ingresos").setShowDisabled(true);
			
			getFilterForm().getField("valor_iva").setDisabled(true);
			getFilterForm().getField("valor_iva").setShowDisabled(true);
			
			getFilterForm().getField("valor_ing_comisiones").setDisabled(true);
			getFilterForm().getField("valor_ing_comisiones").setShowDisabled(true);
			
			getFilterForm().getField("valor_pagar").setDisabled(true);
			getFilterForm().getField("valor_pagar").setShowDisabled(true);
			// valor_pagar, valor_a_pagar and valor_total_reten are marked required although they
			// are locked, so they must receive their values from code.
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
			
			// The three tarifa items get fixed hidden values that travel with the form values. The
			// city ICA percentage, by contrast, comes from the contract's tarifa_ica_ciudad.
			getFilterForm().getField("tarifa_reten").setValue("0");
			getFilterForm().getField("tarifa_reten").setVisible(false);
			
			getFilterForm().getField("tarifa_iva").setValue("19");
			getFilterForm().getField("tarifa_iva").setVisible(false);
			
			getFilterForm().getField("tarifa_ica").setValue("15");
			getFilterForm().getField("tarifa_ica").setVisible(false);
			
			getFilterForm().getField("porcentaje_ica").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_ica_ciudad.toString()));
			getFilterForm().getField("porcentaje_ica").setVisible(false);
			
			// When tarifa_ica_extra is zero or negative, the extra ICA value and base items are
			// hidden and the blanco_ica_extra item is shown in their place. For example, 0 hides
			// them and 0.5 shows them.
			Double tarifa_ica_extra = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.tarifa_ica_extra.toString());
			getFilterForm().getField("porcentaje_ica_extra").setValue(tarifa_ica_extra);
			getFilterForm().getField("porcentaje_ica_extra").setVisible(false);
			
			if (tarifa_ica_extra <= 0 ) {
				getFilterForm().getField("valor_ica_extra").setVisible(false);
				getFilterForm().getField("valor_base_ica_extra").setVisible(false);
				getFilterForm().getField("blanco_ica_extra").setVisible(true);
			}else {
				getFilterForm().getField("valor_ica_extra").setVisible(true);
				getFilterForm().getField("valor_base_ica_extra").setVisible(true);
				getFilterForm().getField("blanco_ica_extra").setVisible(false);
			}
			
			// base_deduc, valor_uvt and valor_mensual_smdlv are copied from the contract record
			// into hidden items, so they remain part of the form values without being editable.
			getFilterForm().getField("base_deduc").setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.base_deduc.toString()));
			getFilterForm().getField("base_deduc").setVisible(false);
			
			valor_uvt = getRecordItem().getAttributeAsDouble(FormatoPagoContratistaDS.Fields.valor_uvt.toString());
			getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_uvt.toString()).setValue(getRecordItem().getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_uvt.toString()));
			getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_uvt.toString()).setVisible(false);
			
			getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_mensual_smdlv.toString()).setValue(getRecordItem().getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_mensual_smdlv.toString()));
			getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_mensual_smdlv.toString()).setVisible(false);
			
			// Read here, before the dialog exists, and used only as the default value of the
			// dependents upload item.
			nombre_depen = getRecordItem().getAttributeAsString("adjunto_firmado");
			
			// The housing interest cap is valor_uvt times 100, truncated to int by the cast. For
			// example, a valor_uvt of 10.0625 gives (int)1006.25 = 1006, so
			// valor_intereses_vivienda must lie between 0 and 1006.
			FloatRangeValidator valtr_viv = new FloatRangeValidator();
			valtr_viv.setMin(0f);
			double valr_viv_cero = valor_uvt*100.00;
			int valr_viv = (int)valr_viv_cero;
			valtr_viv.setMax(valr_viv);
			
			getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString())
				.setValidators(valtr_viv);
			
			// The medicina cap is valor_uvt times 16, truncated the same way. For example,
			// 10.03125 × 16 = 160.5 becomes 160. The lower bound is 0, as for vivienda.
			FloatRangeValidator valtr = new FloatRangeValidator();
			valtr.setMin(0f);
			double valr_cero = valor_uvt*16.00;
			int valr = (int)valr_cero;
			valtr.setMax(valr);
			
			getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_medicina.toString())
				.setValidators(valtr);
			
			getFilterForm().getField("fecha_proceso").setVisible(false);
			
			// fecha_fin defaults to the contract's end date and is hidden; fecha_proceso is simply
			// hidden.
			getFilterForm().getField("fecha_fin").setDefaultValue(getRecordItem().getAttributeAsDate("fecha_fin"));
			getFilterForm().getField("fecha_fin").setVisible(false);
			
			// The hidden valor_embargo item holds the contract's aplica_iva flag as "1" or "0"
			// until eventoAceptar sets it to "0".
			Boolean aplica_iva = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_iva.toString());
			String aplica_iva_txt;
			if(aplica_iva) {
				aplica_iva_txt = "1";
			}else {
				aplica_iva_txt = "0";
			}
			getFilterForm().getField("valor_embargo").setValue(aplica_iva_txt);
			getFilterForm().getField("valor_embargo").setVisible(false);
			
			// mas_empleados is read again and stored as "1"/"0" in a hidden item, while the header
			// shows the same attribute as "SI"/"NO".
			Boolean aplica_mas = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.mas_empleados.toString());
			String aplica_mas_txt;
			if(aplica_mas) {
				aplica_mas_txt = "1";
			}else {
				aplica_mas_txt = "0";
			}
			getFilterForm().getField("mas_empleados").setValue(aplica_mas_txt);
			getFilterForm().getField("mas_empleados").setVisible(false);
			
			// Asks for this contract and contractor's payments with estado and aprobado both "1".
			// The "-" prefix on _sortBy orders by id_numero_pago descending, so datos[0] is the
			// payment with the highest number.
			Criteria criteria = new Criteria();
			criteria.addCriteria("id_contrato",getRecordItem().getAttributeAsString("id_contrato"));
			criteria.addCriteria("id_contratista",getRecordItem().getAttributeAsString("id_contratista"));
			criteria.addCriteria("estado","1");
			criteria.addCriteria("aprobado","1");
			criteria.addCriteria("_sortBy","-"+FormatoPagoContratistaDS.Fields.id_numero_pago.toString());
			
			// The fetch is asynchronous and returns after this method ends. A status other than
			// success does nothing and shows no message. On success, the newest payment fills the
			// form, or the previous contract is queried when none exists.
			FormatoPagoContratistaDS.getInstance().fetchData(criteria, new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData,DSRequest request) {
					
					if(response.getStatus() == DSResponse.STATUS_SUCCESS){
						Record[] datos = response.getData();
							if (datos.length>0){
								// Proposes the next payment number. For example, if the newest
								// approved payment is 3, the item gets 4.
								num_pago.setValue(datos[0].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString())+1);
								
								// The new period starts and ends one month after the previous one,
								// using addMonthsToDateSafe. The fecha_ini and fecha_fin_pago
								// fields keep the unshifted dates.
								fecha_ini = datos[0].getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
								getFilterForm().getField(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString()).
												setValue(DateToolSH.addMonthsToDateSafe(fecha_ini, 1));
								
								fecha_fin_pago = datos[0].getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString());
								getFilterForm().getField(FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString()).
												setValue(DateToolSH.addMonthsToDateSafe(fecha_fin_pago, 1));
								
								// valor_mensual, housing interest and medicina amounts are carried
								// over from the previous payment as starting values the user can
								// change.
								getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_mensual.toString()).
											setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_mensual.toString()));
								
								getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString()).
											setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString()));
								
								getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_medicina.toString()).
											setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_medicina.toString()));
								
								// The previous attachment names are kept so the upload dialog can
								// prefill the vivienda, medicina and factura items.
								nombre_vivie = datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString());
								nombre_medic = datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString());
								nombre_factu = datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_factura.toString());
								
								// Must run after the setValue calls above, so the recalculation
								// starts from the carried-over amounts and the new period.
								calcularValores();
								
								// Commissions for the contractor's document number (nitocc) over
								// the previous period's unshifted dates. Only a failure is acted
								// on, by showing the error; the returned rows are not read here.
								Criteria criteria = new Criteria();
								criteria.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc"));
								criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
								criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
								ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
									@Override
									public void execute(DSResponse response, Object rawData,DSRequest request) {
										
										if(response.getStatus() != DSResponse.STATUS_SUCCESS){
											WinModalError.mostrarMensaje(response, rawData, request);
										}										
									}
								});
							}else {
								// Sin pagos en el contrato actual: se consulta el contrato anterior
								Criteria criteria = new Criteria();
								// Same filters as the first query except the contract id, which is
								// taken from id_contrato_old. If this query also returns no rows,
								// the payment number, dates and amounts keep whatever the form
								// already held.
								criteria.addCriteria("id_contrato",getRecordItem().getAttributeAsString("id_contrato_old"));
								criteria.addCriteria("id_contratista",getRecordItem().getAttributeAsString("id_contratista"));
								criteria.addCriteria("estado","1");
								criteria.addCriteria("aprobado","1");
								criteria.addCriteria("_sortBy","-"+FormatoPagoContratistaDS.Fields.id_numero_pago.toString());
								
								FormatoPagoContratistaDS.getInstance().fetchData(criteria, new DSCallback() {

									@Override
									public void execute(DSResponse response, Object rawData,DSRequest request) {
										
										if(response.getStatus() == DSResponse.STATUS_SUCCESS){
											Record[] datos = response.getData();
												if (datos.length>0){
													// Mirrors the success branch of the first query
													// field for field, so any change to how a payment is
													// carried over has to be made in both places.
													num_pago.setValue(datos[0].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString())+1);
													
													fecha_ini = datos[0].getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
													getFilterForm().getField(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString()).
																	setValue(DateToolSH.addMonthsToDateSafe(fecha_ini, 1));
													
													fecha_fin_pago = datos[0].getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString());
													getFilterForm().getField(FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString()).
																	setValue(DateToolSH.addMonthsToDateSafe(fecha_fin_pago, 1));
													
													getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_mensual.toString()).
																setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_mensual.toString()));
													
													getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString()).
																setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString()));
													
													getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_medicina.toString()).
																setValue(datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.valor_medicina.toString()));
													
													nombre_vivie = datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString());
													nombre_medic = datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString());
													nombre_factu = datos[0].getAttributeAsString(FormatoPagoContratistaDS.Fields.adjunto_factura.toString());
													
													calcularValores();
													
													Criteria criteria = new Criteria();
													criteria.setAttribute("nitocc",getRecordItem().getAttributeAsString("num_doc"));
													criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini));
													criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin_pago));
													ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
														@Override
														public void execute(DSResponse response, Object rawData,DSRequest request) {
															
															if(response.getStatus() != DSResponse.STATUS_SUCCESS){
																WinModalError.mostrarMensaje(response, rawData, request);
															}										
														}							
													});
												}											
										}						
									}							
								});
							}						
					}	
				}							
			});							
		}	
	}

	/**
	 * The form items come from the data source. The casts to CcNumeroPago, CcTipoRiesgo and
	 * CcDateItem elsewhere in this class depend on the classes it returns for those fields.
	 */
	protected FormItem[] defineReplaceFieldItem() {
		return FormatoPagoContratistaDS.getInstance().defineReplaceFieldItem();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		// Only PDF files are accepted, and only by the upload groups that call setValidExtensions;
		// salud, pension, FSP and dependents do not.
		String[] extention = new String[] { "pdf" };
		
		// Each of these six items must hold a number. String.valueOf turns a null value into
		// "null", which Double.parseDouble rejects with NumberFormatException, so the dialog never
		// opens.
		double valor_dep = Double.parseDouble(String.valueOf(getFilterForm().getField("valor_dependientes").getValue()));
		
		double valor_afc = Double.parseDouble(String.valueOf(getFilterForm().getField("aporte_volun_afc").getValue()));
		
		double valor_vol = Double.parseDouble(String.valueOf(getFilterForm().getField("aporte_volun_pen").getValue()));
		
		double valor_viv = Double.parseDouble(String.valueOf(getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString()).getValue()));
		
		double valor_med = Double.parseDouble(String.valueOf(getFilterForm().getField(FormatoPagoContratistaDS.Fields.valor_medicina.toString()).getValue()));
		
		double aporte_arl = Double.parseDouble(String.valueOf(getFilterForm().getField("aporte_arl").getValue()));
		
		// Read once, before the dialog is built. A null value becomes the string "null", which is
		// not equal to "1", so the Acta de Inicio group would stay hidden.
		String id_numero_pago = String.valueOf(getFilterForm().getField(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()).getValue());
		
		// && binds tighter than ||, so this passes when the contract has no dependents, or when it
		// has dependents and valor_dep is positive. For example, dependiente true with valor_dep 0
		// shows "Debe ingresar valor en dependientes."
		if (dependiente && valor_dep>0 || !dependiente) {
			// aporte_arl must be at least 1 unless the selected risk type record has
			// id_tipo_riesgo 5. For example, aporte_arl 0 with risk type 3 shows the ARL message
			// and stops.
			if (aporte_arl >= 1 || getFilterForm().getField("id_tipo_riesgo").getSelectedRecord().getAttributeAsInt("id_tipo_riesgo") == 5) {
				
				
				WinModal win = new WinModal();
				WinModalAcciones acc = new WinModalAcciones() {
					// The dialog's own form, assigned in defineCuerpoWinModal and validated in
					// eventoAceptar; it is distinct from the class field of the same name.
					DynamicForm dyn;
					@Override
					public String defineTituloWinModal() {
						return "Adjunto de Soportes de Pago";
					}
					@Override
					public Canvas defineCuerpoWinModal() {
						// Every upload name starts with a shared prefix. For example, num_doc
						// "123", num_contrato "045" and payment 4 give "Doc-123_045 Pago-4_",
						// after which each group appends its own label, the time code and "_".
						String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
						
						String nombre_adj = "Doc-"+
								getRecordItem().getAttributeAsString("num_doc")+
								"_"+getRecordItem().getAttributeAsString("num_contrato")+
								" Pago-"+num_pago.getDisplayValue()+"_" ;
								
						//Aporte Salud
						nombreArchivo_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_salud.toString(), "Aporte obligatorio a salud");
						nombreArchivo_salud.setColSpan(4);
						// Uploads go to "adjuntos" with the prefixed name. Each group gets its own
						// 250-pixel-high WinModal, limited to one file, which the item's icon
						// opens.
						archivo_salud = new WinModalFileUpload("adjuntos", nombreArchivo_salud, nombre_adj+"Salud_"+codigoTimeLog+"_");
						winModal_salud  = new WinModal();
						winModal_salud.setHeight(250);
						archivo_salud.setMultiCarga(false);
						winModal_salud.setWinModalAcciones(archivo_salud);
						nombreArchivo_salud.setIcons(new FormItemIcon());
						nombreArchivo_salud.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_salud.iniciarWinModal();
							}
						});
						// "[]" is a character class that matches nothing, so every keystroke is
						// filtered out and the name can only arrive through the upload window.
						nombreArchivo_salud.setKeyPressFilter("[]");
						
						//Aporte Pensión
						nombreArchivo_pension = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_pension.toString(), "Aporte obligatorio a pensión");
						nombreArchivo_pension.setColSpan(4);
						archivo_pension = new WinModalFileUpload("adjuntos", nombreArchivo_pension, nombre_adj+"Pension_"+codigoTimeLog+"_");
						winModal_pension  = new WinModal();
						winModal_pension.setHeight(250);
						archivo_pension.setMultiCarga(false);
						winModal_pension.setWinModalAcciones(archivo_pension);
						nombreArchivo_pension.setIcons(new FormItemIcon());
						nombreArchivo_pension.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_pension.iniciarWinModal();
							}
						});
						nombreArchivo_pension.setKeyPressFilter("[]");
						
						//Aporte FSP
						nombreArchivo_fsp = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_fsp.toString(), "Aporte obligatorio a FSP");
						nombreArchivo_fsp.setColSpan(4);
						archivo_fsp = new WinModalFileUpload("adjuntos", nombreArchivo_fsp, nombre_adj+"FSP_"+codigoTimeLog+"_");
						winModal_fsp  = new WinModal();
						winModal_fsp.setHeight(250);
						archivo_fsp.setMultiCarga(false);
						winModal_fsp.setWinModalAcciones(archivo_fsp);						
						nombreArchivo_fsp.setIcons(new FormItemIcon());
						nombreArchivo_fsp.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_fsp.iniciarWinModal();
							}
						});
						nombreArchivo_fsp.setKeyPressFilter("[]");
						
						//Aporte ARL
						nombreArchivo_arl = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_arl.toString(), "Planilla PILA o Radicación pago SS");
						nombreArchivo_arl.setColSpan(4);
						archivo_arl = new WinModalFileUpload("adjuntos", nombreArchivo_arl, nombre_adj+"Planilla_PILA_"+codigoTimeLog+"_");
						winModal_arl  = new WinModal();
						winModal_arl.setHeight(250);
						archivo_arl.setMultiCarga(false);
						winModal_arl.setWinModalAcciones(archivo_arl);						
						nombreArchivo_arl.setIcons(new FormItemIcon());
						nombreArchivo_arl.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_arl.iniciarWinModal();
							}
						});
						// Unlike salud, pension and FSP, this group accepts only PDF. Clicking the
						// text clears the current name and calls habilitarNuevaCarga, so another
						// file can replace it.
						archivo_arl.setBloquedar_text(false);
						archivo_arl.setValidExtensions(extention);
						nombreArchivo_arl.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_arl.clearValue();
								archivo_arl.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_arl.setKeyPressFilter("[]");
						
						//Planilla opcional
						nombreArchivo_arl2 = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional.toString(), "Planilla opcional");
						nombreArchivo_arl2.setColSpan(4);
						archivo_arl2 = new WinModalFileUpload("adjuntos", nombreArchivo_arl2, nombre_adj+"Planilla_2_"+codigoTimeLog+"_");
						winModal_arl2  = new WinModal();
						winModal_arl2.setHeight(250);
						archivo_arl2.setMultiCarga(false);
						winModal_arl2.setWinModalAcciones(archivo_arl2);						
						nombreArchivo_arl2.setIcons(new FormItemIcon());
						nombreArchivo_arl2.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_arl2.iniciarWinModal();
							}
						});
						archivo_arl2.setBloquedar_text(false);
						archivo_arl2.setValidExtensions(extention);
						nombreArchivo_arl2.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_arl2.clearValue();
								archivo_arl2.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_arl2.setKeyPressFilter("[]");
						// Optional second planilla, built like the ARL group, with a tooltip
						// explaining it.
						nombreArchivo_arl2.setTooltip("Es posible cargar una segunda planilla PILA o radicación pago SS");
						
						
						//Certificado de salud
						nombreArchivo_cert_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_cert_salud.toString(), "Certificación de Salud en el trabajo");
						nombreArchivo_cert_salud.setColSpan(4);
						archivo_cert_salud = new WinModalFileUpload("adjuntos", nombreArchivo_cert_salud, nombre_adj+"cert_salud"+codigoTimeLog+"_");
						winModal_cert_salud  = new WinModal();
						winModal_cert_salud.setHeight(250);
						archivo_cert_salud.setMultiCarga(false);
						winModal_cert_salud.setWinModalAcciones(archivo_cert_salud);						
						nombreArchivo_cert_salud.setIcons(new FormItemIcon());
						nombreArchivo_cert_salud.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_cert_salud.iniciarWinModal();
							}
						});
						archivo_cert_salud.setBloquedar_text(false);
						archivo_cert_salud.setValidExtensions(extention);
						nombreArchivo_cert_salud.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_cert_salud.clearValue();
								archivo_cert_salud.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_cert_salud.setKeyPressFilter("[]");

						
						//Aporte AFC
						nombreArchivo_afc = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_afc.toString(), "Aporte a cuentas AFC");
						nombreArchivo_afc.setColSpan(4);
						archivo_afc = new WinModalFileUpload("adjuntos", nombreArchivo_afc, nombre_adj+"AFC_"+codigoTimeLog+"_");
						winModal_afc  = new WinModal();
						winModal_afc.setHeight(250);
						archivo_afc.setMultiCarga(false);
						winModal_afc.setWinModalAcciones(archivo_afc);						
						nombreArchivo_afc.setIcons(new FormItemIcon());
						nombreArchivo_afc.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_afc.iniciarWinModal();
							}
						});
						archivo_afc.setBloquedar_text(false);
						archivo_afc.setValidExtensions(extention);
						nombreArchivo_afc.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_afc.clearValue();
								archivo_afc.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_afc.setKeyPressFilter("[]");
						
						//Voluntarios
						nombreArchivo_volunt = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString(), "Aporte Voluntarios");
						nombreArchivo_volunt.setColSpan(4);
						archivo_volunt = new WinModalFileUpload("adjuntos", nombreArchivo_volunt, nombre_adj+"Volunt_"+codigoTimeLog+"_");
						winModal_volunt  = new WinModal();
						winModal_volunt.setHeight(250);
						archivo_volunt.setMultiCarga(false);
						winModal_volunt.setWinModalAcciones(archivo_volunt);						
						nombreArchivo_volunt.setIcons(new FormItemIcon());
						nombreArchivo_volunt.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_volunt.iniciarWinModal();
							}
						});
						archivo_volunt.setBloquedar_text(false);
						archivo_volunt.setValidExtensions(extention);
						nombreArchivo_volunt.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_volunt.clearValue();
								archivo_volunt.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_volunt.setKeyPressFilter("[]");
						
						//Prestamo Vivienda
						nombreArchivo_vivienda = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString(), "Prestamo Vivienda");
						nombreArchivo_vivienda.setColSpan(4);
						archivo_vivienda = new WinModalFileUpload("adjuntos", nombreArchivo_vivienda, nombre_adj+"Vivien_"+codigoTimeLog+"_");
						winModal_vivienda  = new WinModal();
						winModal_vivienda.setHeight(250);
						archivo_vivienda.setMultiCarga(false);
						winModal_vivienda.setWinModalAcciones(archivo_vivienda);						
						nombreArchivo_vivienda.setIcons(new FormItemIcon());
						nombreArchivo_vivienda.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_vivienda.iniciarWinModal();
							}
						});
						archivo_vivienda.setBloquedar_text(false);
						archivo_vivienda.setValidExtensions(extention);
						nombreArchivo_vivienda.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_vivienda.clearValue();
								archivo_vivienda.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_vivienda.setKeyPressFilter("[]");
						
						//Dependientes
						nombreArchivo_depen = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_depen.toString(), "Dependientes");
						nombreArchivo_depen.setColSpan(4);
						archivo_depen = new WinModalFileUpload("adjuntos", nombreArchivo_depen, nombre_adj+"Depend_"+codigoTimeLog+"_");
						winModal_depen  = new WinModal();
						winModal_depen.setHeight(250);
						archivo_depen.setMultiCarga(false);
						winModal_depen.setWinModalAcciones(archivo_depen);						
						nombreArchivo_depen.setIcons(new FormItemIcon());
						nombreArchivo_depen.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_depen.iniciarWinModal();
							}
						});
						
						nombreArchivo_depen.setKeyPressFilter("[]");
						
						//Factura
						nombreArchivo_factura = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_factura.toString(), "Factura");
						nombreArchivo_factura.setColSpan(4);
						archivo_factura = new WinModalFileUpload("adjuntos", nombreArchivo_factura, nombre_adj+"Factura_"+codigoTimeLog+"_");
						winModal_factura  = new WinModal();
						winModal_factura.setHeight(250);
						archivo_factura.setMultiCarga(false);
						winModal_factura.setWinModalAcciones(archivo_factura);						
						nombreArchivo_factura.setIcons(new FormItemIcon());
						nombreArchivo_factura.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_factura.iniciarWinModal();
							}
						});
						archivo_factura.setBloquedar_text(false);
						archivo_factura.setValidExtensions(extention);
						nombreArchivo_factura.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_factura.clearValue();
								archivo_factura.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_factura.setKeyPressFilter("[]");
						
						//Prepagada
						nombreArchivo_medicina = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString(), "Salud (prepagada)");
						nombreArchivo_medicina.setColSpan(4);
						archivo_medicina = new WinModalFileUpload("adjuntos", nombreArchivo_medicina, nombre_adj+"Prepag_"+codigoTimeLog+"_");
						winModal_medicina  = new WinModal();
						winModal_medicina.setHeight(250);
						archivo_medicina.setMultiCarga(false);
						winModal_medicina.setWinModalAcciones(archivo_medicina);						
						nombreArchivo_medicina.setIcons(new FormItemIcon());
						nombreArchivo_medicina.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_medicina.iniciarWinModal();
							}
						});
						archivo_medicina.setBloquedar_text(false);
						archivo_medicina.setValidExtensions(extention);
						nombreArchivo_medicina.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_medicina.clearValue();
								archivo_medicina.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_medicina.setKeyPressFilter("[]");
						
						//Acta de Inicio
						nombreArchivo_acta_inicio = new CcTextItem(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString(), "Acta de Inicio");
						nombreArchivo_acta_inicio.setColSpan(4);
						archivo_acta_inicio = new WinModalFileUpload("adjuntos", nombreArchivo_acta_inicio, nombre_adj+"Acta_Inicio_"+codigoTimeLog+"_");
						winModal_acta_inicio  = new WinModal();
						winModal_acta_inicio.setHeight(250);
						archivo_acta_inicio.setMultiCarga(false);
						winModal_acta_inicio.setWinModalAcciones(archivo_acta_inicio);						
						nombreArchivo_acta_inicio.setIcons(new FormItemIcon());
						nombreArchivo_acta_inicio.addIconClickHandler(new IconClickHandler() {
							public void onIconClick(IconClickEvent event) {
								winModal_acta_inicio.iniciarWinModal();
							}
						});
						archivo_acta_inicio.setBloquedar_text(false);
						archivo_acta_inicio.setValidExtensions(extention);
						nombreArchivo_acta_inicio.addClickHandler(new ClickHandler() {
							@Override
							public void onClick(ClickEvent event) {
								nombreArchivo_acta_inicio.clearValue();
								archivo_acta_inicio.habilitarNuevaCarga();	
							}
						});
						nombreArchivo_acta_inicio.setKeyPressFilter("[]");
						
						titulo = new StaticTextItem();
						titulo.setShowTitle(false);
						titulo.setColSpan(4);
						titulo.setName("titulo");
						titulo.setValue("Adjuntos de soporte");	
						// sti has no title or value and spans all four columns, so it appears as
						// an empty row separating groups of upload items.
						sti = new StaticTextItem();
						sti.setShowTitle(false);
						sti.setColSpan(4);
						sti.setName("sti");
						
						//Adjuntos Obligatorios
						if ("COMUN".equals(getRecordItem().getAttributeAsString(ContratoDS.Fields.tipo_regimen.toString()))) {
							nombreArchivo_factura.setRequired(true);
							nombreArchivo_factura.setDefaultValue("");
							nombreArchivo_factura.setVisible(true);
							if(nombre_factu != null) {
								nombreArchivo_factura.setValue(nombre_factu);
							}
						}else {
							nombreArchivo_factura.setRequired(false);
							nombreArchivo_factura.setDefaultValue(" ");
							nombreArchivo_factura.setVisible(false);
						}
						
						// Compares the payment number captured before the dialog opened, so only
						// the first payment asks for the Acta de Inicio.
						if(id_numero_pago.equalsIgnoreCase("1")) {
							nombreArchivo_acta_inicio.setRequired(true);
							nombreArchivo_acta_inicio.setDefaultValue("");
							nombreArchivo_acta_inicio.setVisible(true);
						}else {
							nombreArchivo_acta_inicio.setRequired(false);
							nombreArchivo_acta_inicio.setDefaultValue(" ");
							nombreArchivo_acta_inicio.setVisible(false);
						}
						
						// Salud, pension and FSP are hidden and optional, with the single-space
						// default, so their names are never copied unless something else sets
						// them.
						nombreArchivo_salud.setRequired(false);
						nombreArchivo_salud.setDefaultValue(" ");
						nombreArchivo_salud.setVisible(false);
											
						nombreArchivo_pension.setRequired(false);
						nombreArchivo_pension.setDefaultValue(" ");
						nombreArchivo_pension.setVisible(false);
						
						nombreArchivo_fsp.setRequired(false);
						nombreArchivo_fsp.setDefaultValue(" ");
						nombreArchivo_fsp.setVisible(false);					
											
						// ARL is required on every save. The second planilla gets the single-space
						// default, so leaving it empty keeps it out of the copied values.
						nombreArchivo_arl.setRequired(true);
						nombreArchivo_arl2.setDefaultValue(" ");
						
						
						nombreArchivo_cert_salud.setRequired(true);
						nombreArchivo_cert_salud.setDefaultValue(" ");
						
						// AFC and voluntary contribution files become required only when their
						// amounts are above zero. For example, aporte_volun_afc 0 leaves the AFC
						// item optional with the space marker.
						if(valor_afc > 0) {
							nombreArchivo_afc.setRequired(true);
							nombreArchivo_afc.setDefaultValue("");
						}else {
							nombreArchivo_afc.setRequired(false);
							nombreArchivo_afc.setDefaultValue(" ");
						}
						
						if(valor_vol > 0) {
							nombreArchivo_volunt.setRequired(true);
							nombreArchivo_volunt.setDefaultValue("");
						}else {
							nombreArchivo_volunt.setRequired(false);
							nombreArchivo_volunt.setDefaultValue(" ");
						}
						
						// The housing file is required only when housing interest is above zero,
						// and is prefilled with the previous payment's file name when one was
						// stored.
						if(valor_viv > 0) {
							nombreArchivo_vivienda.setRequired(true);
							nombreArchivo_vivienda.setDefaultValue("");
							if(nombre_vivie != null) {
								nombreArchivo_vivienda.setValue(nombre_vivie);
							}
							
						}else {
							nombreArchivo_vivienda.setRequired(false);
							nombreArchivo_vivienda.setDefaultValue(" ");
						}
						
						// The dependents item is disabled in both branches, so its value can come
						// only from its default. That default is nombre_depen from the contract
						// when present, otherwise "" when dependents have a value, or " " when
						// they do not.
						if(valor_dep > 0) {
							nombreArchivo_depen.setRequired(true);
							nombreArchivo_depen.setDefaultValue("");
							
							nombreArchivo_depen.setDisabled(true);
							if(nombre_depen != null) {
								nombreArchivo_depen.setDefaultValue(nombre_depen);
							}
						}else {
							nombreArchivo_depen.setRequired(false);
							nombreArchivo_depen.setDefaultValue(" ");
							
							nombreArchivo_depen.setDisabled(true);
						}
						
						// Medicina follows the vivienda rule: required when valor_med is above
						// zero, and prefilled from the previous payment's name when present.
						if(valor_med > 0) {
							nombreArchivo_medicina.setRequired(true);
							nombreArchivo_medicina.setDefaultValue("");
							if(nombre_medic != null) {
								nombreArchivo_medicina.setValue(nombre_medic);
							}
						}else {
							nombreArchivo_medicina.setRequired(false);
							nombreArchivo_medicina.setDefaultValue(" ");
						}
						
						// With four columns and every upload item spanning four, each item takes a
						// full row, in the order listed.
						dyn = new DynamicForm();
						dyn.setNumCols(4);
						dyn.setWrapItemTitles(false);
						dyn.setAlign(Alignment.CENTER);
						dyn.setFields(new FormItem[] {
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
								sti,
								nombreArchivo_cert_salud,
								sti
						});
						return dyn;
					}

					@Override
					public void eventoAceptar(final WinModal winModal) {
						
						// Nothing happens until the dialog form validates. After that, the outer
						// modal is destroyed before any values are copied or any request is made.
						if (dyn.validate()) {
	
							win.getWindow().destroy();
							
							// Only names that differ from the single-space marker overwrite the
							// filter form's attachment fields. For example, an optional AFC item
							// left at " " leaves adjunto_afc as it was.
							if(!nombreArchivo_acta_inicio.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_acta_inicio.toString(), nombreArchivo_acta_inicio.getValueAsString());
							}
							
							if(!nombreArchivo_salud.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_salud.toString(), nombreArchivo_salud.getValueAsString());
							}
							if(!nombreArchivo_pension.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_pension.toString(), nombreArchivo_pension.getValueAsString());							
							}
							if(!nombreArchivo_fsp.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_fsp.toString(), nombreArchivo_fsp.getValueAsString());
							}
							if(!nombreArchivo_arl.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_arl.toString(), nombreArchivo_arl.getValueAsString());
							}
							if(!nombreArchivo_arl2.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_planilla_opcional.toString(), nombreArchivo_arl2.getValueAsString());
							}
							if(!nombreArchivo_afc.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_afc.toString(), nombreArchivo_afc.getValueAsString());
							}
							if(!nombreArchivo_volunt.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_volunt.toString(), nombreArchivo_volunt.getValueAsString());
							}
							if(!nombreArchivo_vivienda.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_vivienda.toString(), nombreArchivo_vivienda.getValueAsString());
							}
							if(!nombreArchivo_depen.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_depen.toString(), nombreArchivo_depen.getValueAsString());
							}	
							if(!nombreArchivo_factura.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_factura.toString(), nombreArchivo_factura.getValueAsString());
							}
							if(!nombreArchivo_medicina.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_medicina.toString(), nombreArchivo_medicina.getValueAsString());
							}
							if(!nombreArchivo_cert_salud.getValueAsString().equals(" ")) {
								getFilterForm().setValue(FormatoPagoContratistaDS.Fields.adjunto_cert_salud.toString(), nombreArchivo_cert_salud.getValueAsString());
							}
							
							// valor_embargo is set to "0" here, replacing the aplica_iva flag that
							// actualizarEstadoItem stored in it.
							getFilterForm().getField("valor_embargo").setValue("0");							
							
							// Runs the commissions query for the form's current period, read from
							// the date items, which may have been edited since the fetch. It gates
							// the save: a failed response shows the error and nothing is saved.
							Criteria criteria = new Criteria();
							criteria.setAttribute("nitocc",String.valueOf(getFilterForm().getField("num_doc").getValue()));
							CcDateItem fecha_ini = ((CcDateItem)getFilterForm().getField(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString()));
							criteria.setAttribute("fecha_ini",DateToolSH.formatDate(fecha_ini.getValueAsDate()));
							CcDateItem fecha_fin = ((CcDateItem)getFilterForm().getField(FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString()));
							criteria.setAttribute("fecha_fin",DateToolSH.formatDate(fecha_fin.getValueAsDate()));
							ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
								@Override
								public void execute(DSResponse response, Object rawData,DSRequest request) {
									
									if(response.getStatus() != DSResponse.STATUS_SUCCESS){
										WinModalError.mostrarMensaje(response, rawData, request);
									}else {
										// Saves the filter form through its data source. A failure
										// shows the error and stops. On success, editNewRecord
										// clears the form for a new record, and then the parent,
										// if any, is invoked.
										getFilterForm().saveData(new DSCallback() {
											@Override
											public void execute(DSResponse response, Object rawData,DSRequest request) {
												if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
													WinModalError.mostrarMensaje(response, rawData, request);
													return;
												}
												getFilterForm().editNewRecord();
												if(getPadre()!=null) {
													invocarPadre();
												}
											}
										});
									}										
								}
							});							
						}
					}

					// Closes the dialog by destroying the outer modal without copying any names.
					@Override
					public void eventoCancelar() {
						win.getWindow().destroy();	
					}

					@Override
					public void postDraw() {

					}
					
					// Recalculates the amounts through the data source, then allows the dialog to
					// close.
					@Override
					public boolean permiteCancelar() {
						calcularValores();
						return true;
					}
				};
				
				win.setWinModalAcciones(acc);
				win.setWidth(600);
				win.setHeight(400);
				win.setEspacioTop("5%");
				win.iniciarWinModal();
				
			} else {
				SC.say("Debe ingresar valor en aporte ARL.");
			}
		} else {
			SC.say("Debe ingresar valor en dependientes.");
		}
	}

	/**
	 * Clears errors and values, sets the action to NINGUNA so actualizarEstadoItem stays idle,
	 * asks the parent to run its own filter action, then lets the superclass handle the return.
	 * This method requires a non-null parent.
	 */
	@Override
	public void eventoVolverTransaction() {
		getFilterForm().clearErrors(true);
		getFilterForm().clearValues();
		setAccionItem(ConstanteItem.NINGUNA);
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}	
	
	/**
	 * Delegates to the shared data source instance. It is called after a previous payment is
	 * loaded and whenever the upload dialog is cancelled.
	 */
	public void calcularValores() {
		FormatoPagoContratistaDS.getInstance().calcularValores(); 		
	}
}
