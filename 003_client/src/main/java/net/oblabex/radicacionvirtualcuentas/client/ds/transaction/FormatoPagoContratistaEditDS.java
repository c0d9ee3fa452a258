/*
 * Defines a Smart GWT client data source for editing a contractor payment form. It declares the
 * record fields and list columns, builds the form items, and recomputes contributions,
 * withholdings and the net payment in the browser as values change. defineReplaceFieldItem creates
 * the items and keeps most of them in instance fields. The handlers it attaches call
 * calcularValores, which reads those items, writes derived amounts back into them, and passes the
 * income-tax step to calcularRetencion through the shared vlr_* fields. Both calculations
 * therefore need defineReplaceFieldItem to have run first. The commission icon opens a modal grid;
 * its selected rows are summed into valor_comisiones and serialized into comision_form_pago.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.DeduccionNovedadDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRiesgo;

/**
 * Supplies the three define* hooks of BaseDataSource. The item fields point at the items made by
 * the latest defineReplaceFieldItem call, so the calculations act on that form.
 */
public class FormatoPagoContratistaEditDS extends BaseDataSource{

	/**
	 * Hidden key item; its value is sent as id_formato_pago when the commission grid fetches its
	 * rows.
	 */
	private CcTextItem id_formato_pago;
	/**
	 * Section separator lines. linea1 is hidden; the contract, summary and contribution lines are
	 * shown.
	 */
	private CanvasItem linea1;
	private CanvasItem linea2;
	private CanvasItem linea3;
	private CanvasItem linea4;
	
	/**
	 * Scratch amounts of the last calculation. valor_men and valor_cont are also set by the
	 * valor_mensual change handler and compared again on blur. calcularValores overwrites
	 * valor_men with the gross value minus valor_deduccion.
	 */
	private double valor_men=0;
	private double valor_comis=0;
	private double valor_cont=0;
	private double vlr_iva=0;
	private double vlr_iva_reg=0;
	private double vlr_base_ica=0;
	private double vlr_ica=0;
	private double vlr_ica_extra=0;
	private double vlr_base_reten=0;
	private double vlr_pagar=0;
	
	/**
	 * Contribution and deduction amounts that calcularValores fills and calcularRetencion then
	 * reads. calcularRetencion only gives a consistent result right after calcularValores has
	 * refreshed them.
	 */
	private double vlr_salud=0;
	private double vlr_pension=0;
	private double vlr_fsp=0;
	private double vlr_arl=0;
	private double vlr_volun_afc=0;
	private double vlr_volun_pen=0;
	private double vlr_intereses_vivienda=0;
	private double vlr_dependientes=0;
	private double vlr_medicina=0;
	private double vlr_retencion=0;
	private double vlr_caja_comp=0;
	
	/**
	 * vlr_a_pagar keeps the net before contributions are taken off. The valor_a_pagar item can
	 * show a lower figure when aplica_planilla_aportes is false.
	 */
	private double vlr_ingresos=0;
	private double vlr_a_pagar=0;
	/**
	 * ICA rate per thousand and surcharge percentage. calcularValores replaces both from the
	 * porcentaje items before each use, so these starting values never reach a result.
	 */
	private double por_ica=1;
	private double por_ica_extra=0;
	
	/**
	 * Contribution base: 40% of the taxable income. It is raised to valor_cotiza_ibc when that is
	 * larger, then to valor_mensual_smdlv when still below it.
	 */
	private double vlr_base_40=0;
	
	private CcTextItem valor_rp_anm_cont;
	private CcTextItem valor_rp_sgr_cont;
	private CcTextItem valor_rp_anm_doble;
	private CcTextItem valor_rp_sgr_doble;
	private CcTextItem valor_contrato;	
	private CcTextItem valor_mensual;
	/**
	 * Commission total and deduction, both feeding calcularValores. Their default 0 lets the parse
	 * succeed before anything is typed.
	 */
	CcTextItem valor_comisiones;
	CcTextItem valor_deduccion;
	private CcTextItem comision_form_pago;
		
	/**
	 * Disabled contractor document number, sent as nitocc by both commission fetches.
	 */
	CcTextItem num_doc;
	
	private CcDateItem fecha_ini_pago ;
	private CcDateItem fecha_fin_pago ;
	
	private CcTextItem valor_uvt;
	private CcTextItem valor_mensual_smdlv;
	
	/**
	 * Hidden parameter items that drive calcularValores: the two ICA rates, tarifa_reten,
	 * mas_empleados and deduccion. The last two are compared as strings with "1"; the rest are
	 * parsed as numbers.
	 */
	private CcTextItem porcentaje_ica;
	private CcTextItem porcentaje_ica_extra;
	private CcTextItem tarifa_reten;
	private CcTextItem mas_empleados;
	private CcTextItem deduccion;
	/**
	 * Yes/No select keyed "true"/"false". Choosing "true" enables valor_cotiza_ibc and makes it
	 * required.
	 */
	private FormItem cotiza_ibc_dif;
	private CcTextItem valor_cotiza_ibc; 
	
	private CcTextItem valor_ingresos;
	private CcTextItem valor_iva;
	CcTextItem valor_ing_comisiones;
	private CcTextItem valor_pagar;	
	private CcTextItem valor_a_pagar;
	private CcTextItem valor_retencion;
	private CcTextItem valor_iva_reg;
	private CcTextItem valor_ica;
	private CcTextItem valor_ica_extra;
	private CcTextItem valor_total_reten;
	
	
	/**
	 * Yes/No select. When it holds "false", calcularValores also takes the social security amounts
	 * off the shown net.
	 */
	private FormItem aplica_planilla_aportes;
	/**
	 * Risk class select; its selected record supplies the ARL rate through the attribute valor.
	 */
	private CcTipoRiesgo id_tipo_riesgo;
	private CcTextItem valor_base_reten;
	private CcTextItem valor_base_reten_sin_iva;
	private CcTextItem valor_base_ica;
	private CcTextItem valor_base_ica_extra;

	/**
	 * Pensioner flag read by calcularValores; when true, pension and FSP are set to 0.
	 */
	boolean pensionado = false;

	private CcTextItem aporte_salud;
	private CcTextItem aporte_pension;
	private CcTextItem aporte_fsp;
	private CcTextItem aporte_arl;
	private CcTextItem aporte_volun_afc;
	private CcTextItem aporte_volun_pen;
	private CcTextItem valor_intereses_vivienda;
	private CcTextItem valor_dependientes;
	private CcTextItem valor_medicina;
	private CcTextItem valor_embargo;
	private CcDateItem fecha_exp_int_vivienda;
	private CcDateItem fecha_exp_medicina;
	private CcDateItem fecha_cert_seguridad_tra;
	
	private CcTextItem numero_planilla;
	
	private CcTextItem valor_caja_comp;
	private CcTextItem tarifa_caja_comp;
	private CcTextItem razon_social_caja_comp;
	
	private CcTextItem id_fondo_salud;
	private CcTextItem id_fondo_pension;
	private CcTextItem id_caja_comp;
	private CcTextItem id_fondo_arl;
	

	private CcTextItem id_tipo_regimen;
	private CcTextItem id_declara_jura_nov;
	private CcDateItem fecha_consigna_afc;
	private CcDateItem fecha_consigna_volun_pen;
	private CcAnho anho_gravable_int_viv;
	private CcAnho anho_gravable_medicina; 
	

	/**
	 * Untitled two-column static items, like s and blanco_ica_extra, used only as spacers in the
	 * form grid.
	 */
	private StaticTextItem leftspace1;
	private StaticTextItem leftspace2;
	private StaticTextItem s;
	private StaticTextItem blanco_ica_extra;
	
	
	/**
	 * Constant names are the attribute names used through toString() by the data source fields,
	 * the list columns and several items. Some, such as razon_social and desc_estado_general,
	 * appear here only as list columns.
	 */
	public static enum Fields
	{		
		id_formato_pago,
		linea1,
		linea2,
		linea3,
		linea4,
		id_contratista,
		id_contrato,
		id_numero_pago,
		fecha_ini_pago,
		fecha_fin_pago,
		fecha_proceso,
		valor_mensual ,
		valor_deduccion,
		valor_iva_reg,
		dias_liq,
		valor_pagar,
		numero_planilla,
		valor_ingresos,
		aporte_salud,
		aporte_pension,
		aporte_fsp,
		aporte_arl,
		id_tipo_riesgo,
		aporte_volun_pen,
		aporte_volun_afc,
		valor_intereses_vivienda,
		valor_dependientes,
		valor_medicina,
		valor_total_reten,
		valor_base_reten,
		valor_base_reten_sin_iva,
		valor_retencion,
		tarifa_reten,
		valor_iva,
		tarifa_iva,
		valor_ica,
		valor_ica_extra,
		tarifa_ica,
		valor_a_pagar,
		valor_comisiones,
		comision_form_pago,
		valor_base_ica,
		valor_base_ica_extra,
		fecha_log,
		usuario_log,
		valor_embargo,

		valor_contrato,
		valor_ing_comisiones,
		
		s,blanco_ica_extra,
		porcentaje_ica,
		porcentaje_ica_extra,
		adjunto_salud,
		adjunto_pension,
		adjunto_fsp,
		adjunto_arl,
		adjunto_afc,
		adjunto_volunt,
		adjunto_vivienda,
		adjunto_depen,
		adjunto_medicina,
		adjunto_factura,
		adjuntos,
		
		//estados
		estado,
		fecha_estado,
		observaciones_estado,
		firmado,
		fecha_firmado,
		revisado,
		fecha_revisado,
		usuario_revisado,
		observacion_rev,
		autorizado,
		fecha_autorizado,
		usuario_autorizado,
		observacion_aut,
		radicado,
		fecha_radicado,
		usuario_estado,
		aprobado,
		fecha_aprobado,
		usuario_aprobado,
		observaciones_aprob,
		
		// datos de la orden de pago
		num_contrato,
		id_anhos,
		fecha_contrato,
		objeto,
		obligaciones,
		estado_contrato,
		rp_anm,
		rp_sgr,
		rp,
		fecha_rp,
		fecha_poliza,
		valor_anm,
		cdp_anm,
		fecha_cdp_anm,
		valor_sgr,
		cdp_sgr,
		fecha_cdp_sgr,
		dependencia,
		meses_plazo,
		dias_plazo,
		fecha_plazo,
		id_supervisor,
		id_apoyo_supervisor,
		fecha_ini,
		fecha_fin,
		valor_contrato_cont,
		tipo_recurso,
		
		// datos del contratista
		id_tipo_doc,
		num_doc,
		razon_social,
		correo,
		ciudad,
		estado_contratista,
		id_tipo_regimen,
		
		mas_empleados,
		declarante_renta,
		pensionado,
		embargo,
		dependiente,
		valor_embargo_contra,
		completo,
		tipo_regimen,
		aplica_iva,
		
		numero,
		numero_pago,
		codigo,
		descripcion_riesgo,
		valor_riesgo,
		id_tipo_riesgo_cont,
		tipo_documento,
		abreviacion_td,
		codigo_siif,
		nombre_ciudad,		
		tarifa_ica_ciudad,
		tarifa_ica_extra,
		base_deveg,
		base_deduc,
		
		valor_uvt,
		valor_dia_smdlv,
		valor_mensual_smdlv,
		
		numero_radicado,
		
		nivel_rechazo,
		estado_general,
		desc_estado_general,
		obs_estado_general,
		
		adjunto_planilla_opcional,
		adjunto_cert_salud,
		adjuntos_actividades,
		adjunto_pensionado,
		adjunto_acta_inicio,
		
		pagado,
		ids_pagado,
		
		valor_rp_anm_cont,
		valor_rp_sgr_cont,
		valor_rp_anm_doble,
		valor_rp_sgr_doble,
		
		cotiza_ibc_dif,
		valor_cotiza_ibc,
		aplica_planilla_aportes,
		fecha_exp_medicina,
		fecha_exp_int_vivienda,
		
		valor_caja_comp,
		tarifa_caja_comp,
		razon_social_caja_comp,
		
		id_fondo_salud,
		id_fondo_pension,
		id_caja_comp,
		id_fondo_arl,
		fecha_cert_seguridad_tra, 
		id_declara_jura_nov,
		fecha_consigna_afc,
		fecha_consigna_volun_pen,
		anho_gravable_int_viv,
		anho_gravable_medicina,
		leftspace1,
		leftspace2
	}; 

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static FormatoPagoContratistaEditDS instance = null;

	// INSTANCIA UNICA
	
	public static FormatoPagoContratistaEditDS getInstance() {
		// The first call builds a CRUD source named formato_pago_contratista_edit with a null
		// jasper_name. Later calls return that same object.
		if (instance == null) {
			instance = new FormatoPagoContratistaEditDS(TypeDS.CRUD, "formato_pago_contratista_edit", null);							
		}
		return instance;
	}
	
	// CONSTRUCTOR
	
	public FormatoPagoContratistaEditDS(TypeDS typeDS, String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);	
	}
	
	// metodos propios del datasource

	@Override
	public DataSourceField[] defineDataSourceFields() {
	
		// Fields are gathered in section order: header, contract and period, payment summary, then
		// contributions. They are returned as an array.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f= null;

		// encabezado
		
		f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pagoo");
		// id_formato_pago is the primary key that identifies the record for updates and removals
		// on this CRUD source.
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE,"fecha_contrato");	
		f.setHidden(true);
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.linea1.toString(), FieldType.TEXT, "linea1");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// encabezado 2
		
		f = new DataSourceField(Fields.linea2.toString(), FieldType.TEXT, "linea2");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rp.toString(), FieldType.INTEGER, "rp");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_rp_anm_cont.toString(), FieldType.INTEGER, "valor_rp_anm_cont");
		f.setRequired(false);
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.valor_rp_anm_doble.toString(), FieldType.INTEGER, "valor_rp_anm_doble");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_rp_sgr_cont.toString(), FieldType.INTEGER, "valor_rp_sgr_cont");
		f.setRequired(false);
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.valor_rp_sgr_doble.toString(), FieldType.INTEGER, "valor_rp_sgr_doble");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_contrato.toString(), FieldType.INTEGER, "valor_contrato");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_numero_pago.toString(), FieldType.INTEGER, "numero_pago");
		f.setRequired(false);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor_mensual.toString(), FieldType.INTEGER, "valor_mensual");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ini_pago.toString(), FieldType.DATE, "fecha_ini_pago");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_comisiones.toString(), FieldType.INTEGER, "valor_comisiones");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin_pago.toString(), FieldType.DATE, "fecha_fin_pago");
		f.setRequired(false);
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.valor_deduccion.toString(), FieldType.INTEGER, "valor_deduccion");
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.comision_form_pago.toString(), FieldType.TEXT, "comision_form_pago");
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc");
		fieldsDS.add(f);
		
		// datos
				
		f= new DataSourceField(Fields.linea3.toString(),FieldType.TEXT, "linea3");
		fieldsDS.add(f);
		
				
		f= new DataSourceField(Fields.valor_ingresos.toString(),FieldType.INTEGER, "valor_ingresos");
		fieldsDS.add(f);

		f= new DataSourceField(Fields.valor_retencion.toString(),FieldType.INTEGER, "valor_retencion");
		fieldsDS.add(f);		
	
		f= new DataSourceField(Fields.valor_iva.toString(),FieldType.INTEGER, "valor_iva");
		fieldsDS.add(f);	
		
		f= new DataSourceField(Fields.valor_iva_reg.toString(),FieldType.INTEGER, "valor_iva_reg");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.valor_ing_comisiones.toString(),FieldType.INTEGER, "valor_ing_comisiones");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.valor_ica.toString(),FieldType.INTEGER, "valor_ica");
		fieldsDS.add(f);		
		
		f= new DataSourceField(Fields.valor_pagar.toString(),FieldType.INTEGER, "valor_pagar");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.valor_ica_extra.toString(),FieldType.INTEGER, "valor_ica_extra");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.blanco_ica_extra.toString(),FieldType.TEXT, "blanco_ica_extra");
		fieldsDS.add(f);	
		
		f= new DataSourceField(Fields.valor_a_pagar.toString(),FieldType.INTEGER, "valor_a_pagar");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.valor_total_reten.toString(),FieldType.INTEGER, "valor_total_reten");
		fieldsDS.add(f);

		
		// aportes
		
		f= new DataSourceField(Fields.linea4.toString(),FieldType.TEXT, "linea4");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cotiza_ibc_dif.toString(), FieldType.BOOLEAN, "cotiza_ibc_dif");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_cotiza_ibc.toString(), FieldType.INTEGER, "valor_cotiza");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.aplica_planilla_aportes.toString(),FieldType.BOOLEAN, "aplica_planilla_aportes");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.numero_planilla.toString(), FieldType.INTEGER, "numero_planilla");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aporte_salud.toString(), FieldType.INTEGER, "aporte_salud");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_riesgo.toString(), FieldType.INTEGER, "id_tipo_riesgo");		
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.aporte_pension.toString(), FieldType.INTEGER, "aporte_pension");
		fieldsDS.add(f);		
		
		f=new DataSourceField(Fields.valor_base_reten.toString(),FieldType.INTEGER,"valor_base_reten");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.valor_base_ica_extra.toString(),FieldType.INTEGER,"valor_base_ica_extra");
		fieldsDS.add(f);	
						
		f= new DataSourceField(Fields.aporte_fsp.toString(), FieldType.INTEGER, "aporte_fsp");
		fieldsDS.add(f);		
		
		f=new DataSourceField(Fields.valor_base_ica.toString(),FieldType.INTEGER,"valor_base_ica");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.aporte_arl.toString(),FieldType.INTEGER, "aporte_arl");
		fieldsDS.add(f);		
		
		f= new DataSourceField(Fields.valor_dependientes.toString(), FieldType.INTEGER, "valor_dependientes");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_cert_seguridad_tra.toString(), FieldType.DATE, "fecha_cert_seguridad_tra");
		fieldsDS.add(f);
		

		
		f= new DataSourceField(Fields.aporte_volun_afc.toString(), FieldType.INTEGER, "aporte_volun_afc");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_consigna_afc.toString(), FieldType.DATE, "fecha_consigna_afc");		
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.aporte_volun_pen.toString(), FieldType.INTEGER, "aporte_volun_pen");
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.fecha_consigna_volun_pen.toString(), FieldType.DATE, "fecha_consigna_volun_pen");		
		fieldsDS.add(f); 
		
		f= new DataSourceField(Fields.valor_intereses_vivienda.toString(), FieldType.INTEGER, "valor_intereses_vivienda");
		fieldsDS.add(f);	
		
		f = new DataSourceField(Fields.fecha_exp_int_vivienda.toString(), FieldType.DATE, "fecha_exp_int_vivienda");		
		fieldsDS.add(f);
		
		// año gravable intereses vivienda		
		f = new DataSourceField(Fields.leftspace1.toString(), FieldType.TEXT, "leftspace1");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.anho_gravable_int_viv.toString(), FieldType.INTEGER,"anho_gravable_int_viv");		
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.valor_medicina.toString(), FieldType.INTEGER, "valor_medicina");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_exp_medicina.toString(), FieldType.DATE, "fecha_exp_medicina");		
		fieldsDS.add(f);	

		f = new DataSourceField(Fields.leftspace2.toString(), FieldType.TEXT, "leftspace2");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.anho_gravable_medicina.toString(), FieldType.INTEGER,"anho_gravable_medicina");		
		fieldsDS.add(f);

		f= new DataSourceField(Fields.valor_caja_comp.toString(), FieldType.INTEGER, "valor_caja_comp");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.razon_social_caja_comp.toString(), FieldType.TEXT, "razon_social_caja_comp");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.valor_embargo.toString(), FieldType.INTEGER, "valor_embargo");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.valor_base_reten_sin_iva.toString(),FieldType.INTEGER,"valor_base_reten_sin_iva");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.s.toString(), FieldType.TEXT, "s");
		fieldsDS.add(f);
				
		f= new DataSourceField(Fields.tarifa_reten.toString(),FieldType.INTEGER, "tarifa_reten");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.mas_empleados.toString(),FieldType.INTEGER, "mas_empleados");
		fieldsDS.add(f);	
		
		f= new DataSourceField(Fields.tarifa_iva.toString(),FieldType.INTEGER, "tarifa_iva");
		fieldsDS.add(f);		
		
		f= new DataSourceField(Fields.tarifa_ica.toString(),FieldType.INTEGER, "tarifa_ica");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.porcentaje_ica.toString(),FieldType.INTEGER, "porcentaje_ica");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.porcentaje_ica_extra.toString(),FieldType.INTEGER, "porcentaje_ica_extra");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.base_deduc.toString(),FieldType.INTEGER, "base_deduc");
		fieldsDS.add(f);
					
		f=new DataSourceField(Fields.valor_uvt.toString(), FieldType.INTEGER, "valor_uvt");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.valor_mensual_smdlv.toString(), FieldType.INTEGER, "valor_mensual_smdlv");
		fieldsDS.add(f);
		
		f=new DataSourceField(Fields.tarifa_caja_comp.toString(), FieldType.INTEGER, "tarifa_caja_comp");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_fondo_salud.toString(), FieldType.INTEGER,"id_fondo_salud");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_fondo_pension.toString(), FieldType.INTEGER,"id_fondo_pension");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_caja_comp.toString(), FieldType.INTEGER,"id_caja_comp");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_fondo_arl.toString(), FieldType.INTEGER,"id_fondo_arl");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_regimen.toString(), FieldType.INTEGER,"id_tipo_regimen");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_declara_jura_nov.toString(), FieldType.INTEGER,"id_tipo_regimen");
		fieldsDS.add(f);
				
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		// A single CellFormat builds the money formatters for the gross value and net payment
		// columns.
		CellFormat cellformat=new CellFormat();
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = null;
		
		// Columns of the list view. Widths are in pixels; the contractor name column is given
		// none.
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 120);
		fields.add(f);
		f = new ListGridField(Fields.numero_radicado.toString(), "No. Radicado", 120);
		fields.add(f);
		f = new ListGridField(Fields.fecha_contrato.toString(), "Fecha Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.rp.toString(), "RP", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_ini_pago.toString(), "Fecha Ini. Pago", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_fin_pago.toString(), "Fecha Fin. Pago", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.numero_pago.toString(), "No. Pago", 100);
		fields.add(f);
		f = new ListGridField(Fields.valor_mensual.toString(), "Valor Bruto", 120);
		// The MONEY and TOKEN_STRONG formatter pair shows the amount as currency; valor_a_pagar
		// uses the same pair below.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.valor_a_pagar.toString(), "Valor a Pagar", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.adjuntos.toString(), "Ver Adjuntos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}
	
	/**
	 * Builds every form item, stores most of them in instance fields for calcularValores, wires
	 * the recalculation and lookup handlers, and returns the items. Contractor, contract, rp,
	 * numero_pago, dias_liq, fecha_proceso, fecha_fin and the planilla number stay local.
	 * Afterwards they are reachable only through the handler closures that capture them.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
					
		id_formato_pago = new CcTextItem("id_formato_pago", "id_formato_pago");		
		id_formato_pago.setVisible(false);		
		
		this.linea1=new LineItem(Fields.linea1.toString(),"Datos del Contratista").getLine();
		this.linea1.setVisible(false);
		final CcContratista id_contratista = new CcContratista();
		id_contratista.setColSpan(4);
		id_contratista.setRequired(true);
		
		linea2=new LineItem(Fields.linea2.toString(),"Datos del Contrato y Periodo Actual de Pago").getLine();
		linea2.setVisible(true);
		final CcContrato id_contrato = new CcContrato();		
		id_contrato.addItemFiltro(id_contratista);
		id_contrato.setRequired(true);
		id_contrato.setWidth(200);
		
		// Clicking the contractor item clears it and the contract together, so a contract picked
		// for one contractor is not left beside another.
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
        });

		CcTextItem rp = new CcTextItem(FormatoPagoContratistaDS.Fields.rp.toString(), "Registro Presupuestal");
		rp.setTextAlign(Alignment.RIGHT);
		rp.setWidth(150);
		rp.setRequired(true);
		
		// Money item that must hold a number. The key filter admits digits, comma, dot and minus,
		// and IsFloatValidator checks the whole value. The 0 default matters because the
		// valor_mensual change handler parses it.
		valor_contrato = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_contrato.toString(), "Valor del Contrato");
		valor_contrato.setTextAlign(Alignment.RIGHT);
		valor_contrato.setWidth(150);
		valor_contrato.setMoney(true);
		valor_contrato.setValidators(new IsFloatValidator());
		valor_contrato.setKeyPressFilter("[0-9,.-]");
		valor_contrato.setDefaultValue(0);		
		valor_contrato.setRequired(true);
		
		CcNumeroPago numero_pago = new CcNumeroPago();
		numero_pago.setRequired(true);
		
		valor_mensual = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_mensual.toString(), "Valor Bruto del Pago");
		valor_mensual.setTextAlign(Alignment.RIGHT);
		valor_mensual.setWidth(150);
		valor_mensual.setMoney(true);
		valor_mensual.setValidators(new IsFloatValidator());
		valor_mensual.setKeyPressFilter("[0-9,.-]");
		valor_mensual.setRequired(true);
		
		valor_deduccion = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_deduccion.toString(), "Valor Deducción");
		valor_deduccion.setTextAlign(Alignment.RIGHT);
		valor_deduccion.setWidth(150);
		valor_deduccion.setMoney(true);
		valor_deduccion.setValidators(new IsFloatValidator());
		valor_deduccion.setKeyPressFilter("[0-9,.-]");
		valor_deduccion.setDefaultValue(0);
		valor_deduccion.setColSpan(4);
		
		// Shared Yes/No map reused by cotiza_ibc_dif and aplica_planilla_aportes. Its keys are the
		// exact strings that the change handler and calcularValores compare against.
		final LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("true", "Si");
		valueMap.put("false", "No");
		
		// Built with "false" as default, so the alternative IBC stays disabled until Yes is
		// chosen.
		cotiza_ibc_dif = BuilSelectItem.buildSelectItemMap("cotiza_ibc_dif", 
				"¿Cotizacion Diferente al valor del Pago?", valueMap, "false");
		cotiza_ibc_dif.setWidth(100);
		cotiza_ibc_dif.setRequired(true);
		
		valor_cotiza_ibc = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_cotiza_ibc.toString(), "Valor IBC");
		valor_cotiza_ibc.setTextAlign(Alignment.RIGHT);
		valor_cotiza_ibc.setMoney(true);
		valor_cotiza_ibc.setValidators(new IsFloatValidator());
		valor_cotiza_ibc.setKeyPressFilter("[0-9,.-]");
		valor_cotiza_ibc.setDefaultValue(0);
		valor_cotiza_ibc.setRequired(false);
		valor_cotiza_ibc.setDisabled(true);
		
		// Each change clears the IBC amount first. Switching to Yes therefore starts empty, and
		// switching to No discards an earlier amount. The required and disabled state then follows
		// the choice, and all amounts are recomputed.
		cotiza_ibc_dif.addChangedHandler(new ChangedHandler(){
			@Override
			public void onChanged(ChangedEvent event) {
				valor_cotiza_ibc.clearValue();
				// getValue is compared with the map key "true". Any other value, including
				// "false", disables and un-requires the IBC item.
				if(cotiza_ibc_dif.getValue().equals("true"))
				{
					valor_cotiza_ibc.setRequired(true);
					valor_cotiza_ibc.setDisabled(false);
				}
				else 
				{
					valor_cotiza_ibc.setRequired(false);
					valor_cotiza_ibc.setDisabled(true);
				}	
				calcularValores();	
			}														
		});
			
		fecha_ini_pago = new CcDateItem(Fields.fecha_ini_pago.toString(),"Periodo de Pago del",true);
		fecha_ini_pago.setRequired(true);	
					
		valor_comisiones = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_comisiones.toString(),"Valor Comisiones");
		valor_comisiones.setTextAlign(Alignment.RIGHT);
		valor_comisiones.setWidth(150);	
		valor_comisiones.setMoney(true);
		valor_comisiones.setValidators(new IsFloatValidator());
		valor_comisiones.setKeyPressFilter("[]");
		valor_comisiones.setDefaultValue(0);
		valor_comisiones.setRequired(true);
		
		// Disabled text item carrying the serialized commission selection. Only the dialog's
		// accept and cancel actions write it.
		comision_form_pago = new CcTextItem("comision_form_pago", "comision_form_pago");					
		comision_form_pago.setWidth(300);
		comision_form_pago.setVisible(true);				
		comision_form_pago.setDisabled(true);
		
		num_doc = new CcTextItem("num_doc", "num_doc");					
		num_doc.setWidth(300);
		num_doc.setVisible(true);				
		num_doc.setDisabled(true);
		
		fecha_fin_pago = new CcDateItem(Fields.fecha_fin_pago.toString(),"Periodo de Pago al",false);
		fecha_fin_pago.setRequired(true);
		
		CcDateItem fecha_proceso = new CcDateItem(Fields.fecha_proceso.toString(),"fecha_proceso",false);
		fecha_proceso.setColSpan(4);
		
		CcDateItem fecha_fin = new CcDateItem(Fields.fecha_fin.toString(),"fecha_fin",false);
		fecha_fin.setColSpan(4);
		
		// Links period start to period end, and period end to the contract end item with the given
		// message suffix, through DateToolSH.validarRangoFechas.
		DateToolSH.validarRangoFechas(fecha_ini_pago, fecha_fin_pago);
		DateToolSH.validarRangoFechas(fecha_fin_pago, fecha_fin, " fecha de terminación del contrato.");
		
		CcTextItem dias_liq = new CcTextItem(FormatoPagoContratistaDS.Fields.dias_liq.toString(),"Días a Liquidar");
		dias_liq.setWidth(50);
		dias_liq.setKeyPressFilter("[0-9]");
		dias_liq.setRequired(true);
		
		this.linea3=new LineItem(Fields.linea3.toString(),"Resumen Pagos Generados en el Periodo Objeto Pago").getLine();
		linea3.setVisible(true);
				
		valor_ingresos = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_ingresos.toString(), "Ingresos por Honorarios");
   		valor_ingresos.setTextAlign(Alignment.RIGHT);
		valor_ingresos.setWidth(150);
		valor_ingresos.setMoney(true);
		valor_ingresos.setValidators(new IsFloatValidator());
		valor_ingresos.setKeyPressFilter("[0-9,.-]");
		valor_ingresos.setDefaultValue(0); 
				
		valor_iva = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_iva.toString(),"Valor IVA");
		valor_iva.setTextAlign(Alignment.RIGHT);
		valor_iva.setWidth(150);
		valor_iva.setMoney(true);
		valor_iva.setValidators(new IsFloatValidator());
		valor_iva.setKeyPressFilter("[0-9,.-]");
		valor_iva.setDefaultValue(0);				
		
		valor_ing_comisiones = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_ing_comisiones.toString(), "Ingresos por Comisiones");
		valor_ing_comisiones.setTextAlign(Alignment.RIGHT);
		valor_ing_comisiones.setWidth(150);
		valor_ing_comisiones.setMoney(true);
		valor_ing_comisiones.setValidators(new IsFloatValidator());
		valor_ing_comisiones.setKeyPressFilter("[0-9,.-]");
		valor_ing_comisiones.setDefaultValue(0); 
						 
   		valor_pagar = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_pagar.toString(), "Total Ingresos del Periódo");
   		valor_pagar.setTextAlign(Alignment.RIGHT);
		valor_pagar.setWidth(150);
		valor_pagar.setMoney(true);
		valor_pagar.setValidators(new IsFloatValidator());
		valor_pagar.setKeyPressFilter("[0-9,.-]");
		valor_pagar.setDefaultValue(0); 
		
   		valor_a_pagar = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_a_pagar.toString(), "TOTAL A PAGAR");
   		valor_a_pagar.setTextAlign(Alignment.RIGHT);
		valor_a_pagar.setWidth(150);
		valor_a_pagar.setMoney(true);
		valor_a_pagar.setValidators(new IsFloatValidator());
		valor_a_pagar.setKeyPressFilter("[0-9,.-]");
		valor_a_pagar.setDefaultValue(0); 
		valor_a_pagar.setRequired(true);
	
		valor_retencion = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_retencion.toString(),"Retención en la Fuente");
		valor_retencion.setTextAlign(Alignment.RIGHT);
		valor_retencion.setWidth(150);
		valor_retencion.setMoney(true);
		valor_retencion.setValidators(new IsFloatValidator());
		valor_retencion.setKeyPressFilter("[0-9,.-]");
		valor_retencion.setDefaultValue(0); 
		
		valor_iva_reg = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_iva_reg.toString(),"Retención IVA 15%");
		valor_iva_reg.setTextAlign(Alignment.RIGHT);
		valor_iva_reg.setWidth(150);
		valor_iva_reg.setMoney(true);
		valor_iva_reg.setValidators(new IsFloatValidator());
		valor_iva_reg.setKeyPressFilter("[0-9,.-]");
		valor_iva_reg.setDefaultValue(0); 
		
		valor_ica = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_ica.toString(), "Retención ICA");
   		valor_ica.setTextAlign(Alignment.RIGHT);
		valor_ica.setWidth(150);
		valor_ica.setMoney(true);
		valor_ica.setValidators(new IsFloatValidator());
		valor_ica.setKeyPressFilter("[0-9,.-]");
		valor_ica.setDefaultValue(0); 
		
		valor_ica_extra = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_ica_extra.toString(), "Sobretasa Bomberil");
   		valor_ica_extra.setTextAlign(Alignment.RIGHT);
		valor_ica_extra.setWidth(150);
		valor_ica_extra.setMoney(true);
		valor_ica_extra.setValidators(new IsFloatValidator());
		valor_ica_extra.setKeyPressFilter("[0-9,.-]");
		valor_ica_extra.setDefaultValue(0);
		
		blanco_ica_extra = new StaticTextItem();
		blanco_ica_extra.setShowTitle(false);
		blanco_ica_extra.setColSpan(2);
		blanco_ica_extra.setName("blanco_ica_extra");
				
		valor_total_reten = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_total_reten.toString(), "Total Retenciones");
		valor_total_reten.setTextAlign(Alignment.RIGHT);
		valor_total_reten.setWidth(150);
		valor_total_reten.setMoney(true);
		valor_total_reten.setValidators(new IsFloatValidator());
		valor_total_reten.setKeyPressFilter("[0-9,.-]");
		valor_total_reten.setDefaultValue(0); 
		
		this.linea4=new LineItem(Fields.linea4.toString(),"Liquidación de Pago a Seguridad Social y Bases de Retenciones").getLine();
		linea4.setVisible(true);
		
		// Leaving the planilla number triggers a full recalculation, although the number itself
		// takes no part in it.
		CcTextItem numero_planilla = new CcTextItem(FormatoPagoContratistaDS.Fields.numero_planilla.toString(), "No. Planilla PILA o No.");
   		numero_planilla.setWidth(150);
		numero_planilla.setKeyPressFilter("[0-9]");
		numero_planilla.setRequired(true);
		
		numero_planilla.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				calcularValores();				
			}			
		});
		
		aplica_planilla_aportes = BuilSelectItem.buildSelectItemMap("aplica_planilla_aportes", 
				"¿Usted realizó el pago de los aportes?", valueMap, "false");
		aplica_planilla_aportes.setWidth(100);
		aplica_planilla_aportes.setRequired(true);
		
		id_tipo_riesgo = new CcTipoRiesgo();		
		id_tipo_riesgo.setRequired(true);
				
		
		aporte_salud = new CcTextItem(FormatoPagoContratistaDS.Fields.aporte_salud.toString(),"Aporte obligatorio a seguridad social Salud");
   		aporte_salud.setTextAlign(Alignment.RIGHT);
		aporte_salud.setWidth(150);
		aporte_salud.setMoney(true);
		aporte_salud.setValidators(new IsFloatValidator());
		aporte_salud.setKeyPressFilter("[0-9,.-]");
		aporte_salud.setDefaultValue(0); 
		
		aporte_pension = new CcTextItem(FormatoPagoContratistaDS.Fields.aporte_pension.toString(),"Aporte obligatorio a seguridad social Pensión");
   		aporte_pension.setTextAlign(Alignment.RIGHT);
		aporte_pension.setWidth(150);
		aporte_pension.setMoney(true);
		aporte_pension.setValidators(new IsFloatValidator());
		aporte_pension.setKeyPressFilter("[0-9,.-]");
		aporte_pension.setDefaultValue(0); 
		aporte_pension.setColSpan(4);
		
		aporte_fsp = new CcTextItem(FormatoPagoContratistaDS.Fields.aporte_fsp.toString(),"Aporte obligatorio a Fondo de Solidaridad Pensional");
   		aporte_fsp.setTextAlign(Alignment.RIGHT);
		aporte_fsp.setWidth(150);
		aporte_fsp.setMoney(true);
		aporte_fsp.setValidators(new IsFloatValidator());
		aporte_fsp.setKeyPressFilter("[0-9,.-]");
		aporte_fsp.setDefaultValue(0); 
		aporte_fsp.setColSpan(4);
		
		aporte_arl = new CcTextItem(FormatoPagoContratistaDS.Fields.aporte_arl.toString(), "Aporte ARL");
   		aporte_arl.setTextAlign(Alignment.RIGHT);
		aporte_arl.setWidth(150);
		aporte_arl.setMoney(true);
		aporte_arl.setValidators(new IsFloatValidator());
		aporte_arl.setKeyPressFilter("[0-9,.-]");
		aporte_arl.setDefaultValue(0);
		aporte_arl.setColSpan(4); 
				
		aporte_volun_afc = new CcTextItem(FormatoPagoContratistaDS.Fields.aporte_volun_afc.toString(),"Aporte Voluntarios a cuentas AFC");
   		aporte_volun_afc.setTextAlign(Alignment.RIGHT);
		aporte_volun_afc.setWidth(150);
		aporte_volun_afc.setMoney(true);
		aporte_volun_afc.setValidators(new IsFloatValidator());
		aporte_volun_afc.setKeyPressFilter("[0-9,.-]");
		aporte_volun_afc.setDefaultValue(0);
		
		aporte_volun_pen = new CcTextItem(FormatoPagoContratistaDS.Fields.aporte_volun_pen.toString(),"Aporte Voluntario a Fondos de Pensiones");
   		aporte_volun_pen.setTextAlign(Alignment.RIGHT);
		aporte_volun_pen.setWidth(150);
		aporte_volun_pen.setMoney(true);
		aporte_volun_pen.setValidators(new IsFloatValidator());
		aporte_volun_pen.setKeyPressFilter("[0-9,.-]");
		aporte_volun_pen.setDefaultValue(0);
		
		valor_intereses_vivienda = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_intereses_vivienda.toString(),"Intereses Prestamo de Vivienda");
   		valor_intereses_vivienda.setTextAlign(Alignment.RIGHT);
		valor_intereses_vivienda.setWidth(150);
		valor_intereses_vivienda.setMoney(true);
		valor_intereses_vivienda.setValidators(new IsFloatValidator());
		valor_intereses_vivienda.setKeyPressFilter("[0-9,.-]");
		valor_intereses_vivienda.setDefaultValue(0);
		
		// calcularValores overwrites this on every run. It stores the capped amount when the item
		// is required and 0 when it is not.
		valor_dependientes = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_dependientes.toString(),"Dependientes hasta");
   		valor_dependientes.setTextAlign(Alignment.RIGHT);
		valor_dependientes.setWidth(150);
		valor_dependientes.setMoney(true);
		valor_dependientes.setValidators(new IsFloatValidator());
		valor_dependientes.setKeyPressFilter("[0-9,.-]");
		valor_dependientes.setDefaultValue(0); 
	
		valor_medicina = new CcTextItem(FormatoPagoContratistaDS.Fields.valor_medicina.toString(),"Salud (prepagada) hasta");
   		valor_medicina.setTextAlign(Alignment.RIGHT);
		valor_medicina.setWidth(150);
		valor_medicina.setMoney(true);
		valor_medicina.setValidators(new IsFloatValidator());
		valor_medicina.setKeyPressFilter("[0-9,.-]");
		valor_medicina.setDefaultValue(0);
		
		valor_embargo =  new CcTextItem(FormatoPagoContratistaDS.Fields.valor_embargo.toString(),"Descuentos de embargo");
		valor_embargo.setTextAlign(Alignment.RIGHT);
		valor_embargo.setWidth(150);
		valor_embargo.setMoney(true);
		valor_embargo.setValidators(new IsFloatValidator());
		valor_embargo.setKeyPressFilter("[0-9,.-]");
		valor_embargo.setDefaultValue(0);	
		
		// Disabled. Only calcularValores writes it, and only when tarifa_caja_comp is above 0.
		valor_caja_comp =  new CcTextItem(FormatoPagoContratistaDS.Fields.valor_caja_comp.toString(),"Aporte Caja de Compensación Familiar");
		valor_caja_comp.setTextAlign(Alignment.RIGHT);
		valor_caja_comp.setWidth(150);
		valor_caja_comp.setMoney(true);
		valor_caja_comp.setValidators(new IsFloatValidator());
		valor_caja_comp.setKeyPressFilter("[0-9,.-]");
		valor_caja_comp.setDefaultValue(0);
		valor_caja_comp.setDisabled(true);

		// Shows the withholding base chosen by calcularRetencion: the full income on the corporate
		// path, otherwise the cleansed monthly income.
		valor_base_reten =  new CcTextItem(FormatoPagoContratistaDS.Fields.valor_base_reten.toString(),"Valor Base de Retefuente");
		valor_base_reten.setTextAlign(Alignment.RIGHT);
		valor_base_reten.setWidth(150);
		valor_base_reten.setMoney(true);
		valor_base_reten.setValidators(new IsFloatValidator());
		valor_base_reten.setKeyPressFilter("[0-9,.-]");
		valor_base_reten.setDefaultValue(0);
		
		// Holds commissions plus taxable income as written by calcularValores. calcularRetencion
		// takes its starting income from here, so this item is the hand-off between the two
		// methods.
		valor_base_reten_sin_iva =  new CcTextItem(FormatoPagoContratistaDS.Fields.valor_base_reten_sin_iva.toString(),"Valor Base de Retefuente");
		valor_base_reten_sin_iva.setTextAlign(Alignment.RIGHT);
		valor_base_reten_sin_iva.setWidth(150);
		valor_base_reten_sin_iva.setMoney(true);
		valor_base_reten_sin_iva.setValidators(new IsFloatValidator());
		valor_base_reten_sin_iva.setKeyPressFilter("[0-9,.-]");
		valor_base_reten_sin_iva.setDefaultValue(0);
		
		valor_base_ica =  new CcTextItem(FormatoPagoContratistaDS.Fields.valor_base_ica.toString(),"Valor Base de Rete ICA");			
		valor_base_ica.setTextAlign(Alignment.RIGHT);
		valor_base_ica.setWidth(150);
		valor_base_ica.setMoney(true);		
		valor_base_ica.setValidators(new IsFloatValidator());
		valor_base_ica.setKeyPressFilter("[0-9,.-]");
		valor_base_ica.setDefaultValue(0);	
				
		valor_base_ica_extra =  new CcTextItem(FormatoPagoContratistaDS.Fields.valor_base_ica_extra.toString(),"Base Sobretasa Bomberil");
		valor_base_ica_extra.setTextAlign(Alignment.RIGHT);
		valor_base_ica_extra.setWidth(150);
		valor_base_ica_extra.setMoney(true);
		valor_base_ica_extra.setValidators(new IsFloatValidator());
		valor_base_ica_extra.setKeyPressFilter("[0-9,.-]");
		valor_base_ica_extra.setDefaultValue(0);
		
		// Optional date typed as text with enforceDate off, starting with no value. The three date
		// items after it are set up the same way.
		fecha_consigna_afc = new CcDateItem(Fields.fecha_consigna_afc.toString(),"Fecha de consignación Aportes AFC" , false);
		fecha_consigna_afc.setRequired(false);
		fecha_consigna_afc.setUseTextField(true);
		fecha_consigna_afc.setEnforceDate(false);	
		fecha_consigna_afc.setValue((String)null);
		
		fecha_consigna_volun_pen = new CcDateItem(Fields.fecha_consigna_volun_pen.toString(), "Fecha de consignación Aportes Voluntario a Fondo de Pensiones", false);
		fecha_consigna_volun_pen.setRequired(false);
		fecha_consigna_volun_pen.setUseTextField(true);
		fecha_consigna_volun_pen.setEnforceDate(false);
		fecha_consigna_volun_pen.setValue((String)null);
		
		fecha_cert_seguridad_tra = new CcDateItem(Fields.fecha_cert_seguridad_tra.toString(),"Fecha expedición Certif. seguridad en el trabajo", false);
		fecha_cert_seguridad_tra.setRequired(false); 
		fecha_cert_seguridad_tra.setUseTextField(true);
		fecha_cert_seguridad_tra.setEnforceDate(false);
		fecha_cert_seguridad_tra.setValue((String)null);
		// Replaces the earlier setRequired(false): the certificate date is required only when the
		// entidad_cliente application property parses to 2. Integer.parseInt throws
		// NumberFormatException if that property is not an integer.
		fecha_cert_seguridad_tra.setRequired(Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue()) == 2);
		
		fecha_exp_int_vivienda = new CcDateItem(Fields.fecha_exp_int_vivienda.toString(), "Fecha exp. Intereses Vivienda", false);
		fecha_exp_int_vivienda.setRequired(false);
		fecha_exp_int_vivienda.setUseTextField(true);
		fecha_exp_int_vivienda.setEnforceDate(false);
		fecha_exp_int_vivienda.setValue((String)null);
		// Year select for the housing interest certificate, started empty and optional. The
		// medicine year select below matches it.
		anho_gravable_int_viv = new CcAnho();
		anho_gravable_int_viv.setValue("");
		anho_gravable_int_viv.setName(Fields.anho_gravable_int_viv.toString());
		anho_gravable_int_viv.setTitle("Año Gravable Intereses Vivienda");
		anho_gravable_int_viv.setRequired(false);
		
		fecha_exp_medicina = new CcDateItem(Fields.fecha_exp_medicina.toString(), "Fecha exp. Salud (prepagada)", false);
		fecha_exp_medicina.setRequired(false);
		fecha_exp_medicina.setUseTextField(true);
		fecha_exp_medicina.setEnforceDate(false);
		fecha_exp_medicina.setValue((String)null);	
		anho_gravable_medicina = new CcAnho();
		anho_gravable_medicina.setValue("");
		anho_gravable_medicina.setName(Fields.anho_gravable_medicina.toString());
		anho_gravable_medicina.setTitle("Año Gravable Salud (prepagada)");
		anho_gravable_medicina.setRequired(false);
		

		
		s = new StaticTextItem();
		s.setShowTitle(false);
		s.setColSpan(2);
		s.setName("s");
		
		
		// tarifa_reten is a percentage. calcularValores sets it to 11 just before the corporate
		// withholding path.
		tarifa_reten = new CcTextItem("tarifa_reten", "tarifa_reten");
		tarifa_reten.setDefaultValue(0); 
		
		mas_empleados = new CcTextItem("mas_empleados", "mas_empleados");
		mas_empleados.setDefaultValue(0); 
		
		porcentaje_ica = new CcTextItem("porcentaje_ica", "porcentaje_ica");
		porcentaje_ica.setDefaultValue(0); 
		
		porcentaje_ica_extra = new CcTextItem("porcentaje_ica_extra", "porcentaje_ica_extra");
		porcentaje_ica_extra.setDefaultValue(0); 
		
		// Named base_deduc. Its string, compared with "1", decides whether contributions are
		// removed from the ICA base.
		deduccion = new CcTextItem("base_deduc", "base_deduc");
		deduccion.setDefaultValue(0); 
		
		valor_uvt = new CcTextItem("valor_uvt", "valor_uvt");
		valor_uvt.setDefaultValue(0); 
		
		valor_mensual_smdlv = new CcTextItem("valor_mensual_smdlv", "valor_mensual_smdlv");
		valor_mensual_smdlv.setDefaultValue(0); 
		
		tarifa_caja_comp = new CcTextItem("tarifa_caja_comp", "tarifa_caja_comp");
		tarifa_caja_comp.setDefaultValue(0); 
		
		razon_social_caja_comp = new CcTextItem("razon_social_caja_comp", "Caja Compensación Familiar");
		
		id_declara_jura_nov = new CcTextItem("id_declara_jura_nov", "id_declara_jura_nov");
		
	//Evento al modificar el Valor Mensual - linea 1
		valor_mensual.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				// A null item value becomes the text null, which Double.parseDouble rejects, so
				// both items need a number here.
				valor_men = Double.parseDouble(valor_mensual.getValue()+"");
				valor_cont = Double.parseDouble(valor_contrato.getValue()+"");
				// A gross payment above the contract value is cleared and reported. The
				// recalculation below runs in either case.
				if (valor_men>valor_cont) {
					valor_mensual.clearValue();
					SC.say("El valor bruto de pago no puede ser mayor al del total del contrato.");
				}
				calcularValores();
			}
		});
		
		// fin evento al modificar Valor mensual 
		
		valor_mensual.addBlurHandler(new BlurHandler() {
			// Leaving the gross amount looks up a deduction for this contractor, contract, period
			// and amount. The answer arrives asynchronously in the callback.
			public void onBlur(BlurEvent event) 
			{
				Criteria cri = new Criteria();
				cri.addCriteria("id_contratista", id_contratista.getValueAsString());
				cri.addCriteria("id_contrato", id_contrato.getValueAsString());
				cri.addCriteria("fecha_ini", fecha_ini_pago.getValueAsStringOblaBex());
				cri.addCriteria("fecha_fin", fecha_fin_pago.getValueAsStringOblaBex());
				cri.addCriteria("valor", valor_mensual.getValueAsString());
				
				DeduccionNovedadDS.getInstance().fetchData(cri, new DSCallback() {							
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus()==DSResponse.STATUS_SUCCESS) {
							Record[] datos = response.getData();
							
							// Only the first record's valor_deduccion is used; with no records the
							// current deduction is kept and the recalculation still runs. A failed
							// fetch does nothing at all.
							if (datos.length>0)
							{
								valor_deduccion.setValue(datos[0].getAttributeAsString(DeduccionNovedadDS.Fields.valor_deduccion.toString()));
							}				
							calcularValores();
						}
					}
					});
					// Runs as soon as the fetch is issued, not in its callback. It compares the
					// valor_men and valor_cont last stored by the change handler or by
					// calcularValores, where valor_men is already net of the deduction.
					if (valor_men>valor_cont) {
						valor_mensual.clearValue();
						SC.say("El valor bruto de pago no puede ser mayor al del total del contrato.");
					}
				}			
		});
		
	//Evento al modificar el Valor de comisiones - Linea 1
		
		valor_comisiones.addChangedHandler(new FormatoPagoContratistaEditDSClosure6(this));
	
		// Add icon on the commissions item; clicking it opens the commission selection dialog.
		FormItemIcon icon=new FormItemIcon();
		icon.setSrc("./icon/add.png");
		
		valor_comisiones.setIcons(icon);
		
		
		valor_comisiones.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {
					
				// This first fetch acts only as a gate. On failure the error is shown; on success
				// the dialog opens, and its grid fetches again with wider criteria. The records
				// returned here are not read.
				Criteria criteria = new Criteria();
				
				criteria.setAttribute("nitocc", num_doc.getValueAsString());
				criteria.setAttribute("fecha_ini", DateToolSH.formatDate(fecha_ini_pago.getValueAsDate()));
				criteria.setAttribute("fecha_fin", DateToolSH.formatDate(fecha_fin_pago.getValueAsDate()));
				
				ListaComisionesFormPagoDS.getInstance().fetchData(criteria,new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus() != DSResponse.STATUS_SUCCESS){
							WinModalError.mostrarMensaje(response, rawData, request);
						}
						else {
							// Dialog behaviour is supplied as a WinModalAcciones. creditoList is
							// assigned in defineCuerpoWinModal, which must run before
							// eventoAceptar reads it.
							WinModal win = new WinModal();
							WinModalAcciones acc = new WinModalAcciones() {
								
								ListGridSH creditoList;
								
								@Override
								public void postDraw() {
									
								}
								
								@Override
								public boolean permiteCancelar() {
									return true;
								}
								
								@Override
								public void eventoCancelar() {
									// Cancel zeroes both commission amounts and clears the
									// serialized text. A missing gross value is set to 0 first so
									// the recalculation can parse it; then the window is
									// destroyed.
									if (valor_mensual.getValue() == null)
									{
										valor_mensual.setValue(0);
									}
									valor_comisiones.setValue(0);
									valor_ing_comisiones.setValue(0);
									comision_form_pago.clearValue();
									calcularValores();
									win.getWindow().destroy();
								}
								
								@Override
								public void eventoAceptar(WinModal winModal) {
									ListGrid list = creditoList.getListGrid();
									double valor=0;
									String texto="";
									boolean tag=false;
									String texto1 ="@";
									String texto2 =";";
									// With nothing selected, the window stays open with a message.
									// Otherwise the selection is summed and serialized.
									if(list.getSelection().length>0)
									{									
										
										if (valor_mensual.getValue() == null)
										{
											valor_mensual.setValue(0);
										}
									
										for (ListGridRecord item : list.getSelection()) 
										{
											// The tag flag puts the @ separator before every row
											// except the first, so two rows give row1@row2 with no
											// trailing separator.
											if(tag)
												texto+=texto1;												
											else
												tag=true;	
											
											
											// Each row's valor must parse as a number. Otherwise
											// Double.parseDouble throws before the window is
											// destroyed.
											valor=valor+Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));	
											
											// cada comisión se separa con @ y sus campos con ;
											texto+=
													item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString())+texto2
													+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString())+texto2
													+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString())+texto2
													+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString())+texto2
													+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString())+texto2
													+item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
											
										}	
	
										// Redondear el valor de las comisiones
										
										valor = Math.round(valor);
										
										// The sum was rounded to whole units before storing: rows
										// of 150000.4 and 200000.3 add to 350000.7, stored as
										// 350001.
										valor_comisiones.setValue(valor);
										comision_form_pago.setValue(texto);
										// valor_ing_comisiones is refreshed to the same total the
										// commissions item just received.
										valor_ing_comisiones.clearValue();
										
										if (valor_comisiones.getValue()!=null)
										{
											valor_ing_comisiones.setValue(valor_comisiones.getValue());
										}
										
										calcularValores();
										
										// The window is destroyed only after a non-empty selection
										// has been stored and recalculated.
										win.getWindow().destroy();							
									}
									else
									{
										SC.say("Debe seleccionar al menos un registro.");
									}
									
								}
								
								@Override
								public String defineTituloWinModal() {
									return "Selección de Comisiones";
								}
								
								@Override
								public Canvas defineCuerpoWinModal() {
									
									// The grid criteria add contract, contractor and the current
									// form id to the document number and period. Dates are taken
									// through getValueAsStringOblaBex rather than the
									// DateToolSH.formatDate used by the gating fetch.
									Criteria criteria = new Criteria();
									criteria.setAttribute("nitocc", num_doc.getValueAsString());
									criteria.setAttribute("fecha_ini", fecha_ini_pago.getValueAsStringOblaBex());	
									criteria.setAttribute("fecha_fin", fecha_fin_pago.getValueAsStringOblaBex());
									criteria.setAttribute("id_contrato", id_contrato.getValueAsString());
									criteria.setAttribute("id_contratista", id_contratista.getValueAsString());
									
									criteria.setAttribute("id_formato_pago", id_formato_pago.getValueAsString());
									
									
									// validarEstadoPDF returns true for every row of this grid;
									// the Jasper and Excel controls are hidden just below.
									creditoList = new ListGridSH() {									
										
										@Override
										public boolean validarEstadoPDF(ListGridRecord record) {
											
											return true;
										}
									};
									
									creditoList.setVisibleColJasperButtons(false);							
									creditoList.setVisibleEXCEL(false);
									creditoList.setTituloColJasper("");
									
									creditoList.getListGrid().setDataSource(ListaComisionesFormPagoDS.getInstance());
									creditoList.getListGrid().setShowRecordComponents(true);
									creditoList.getListGrid().setShowRecordComponentsByCell(true);
									creditoList.getListGrid().setHeight("200");
									creditoList.getListGrid().setWidth("770");
									creditoList.getListGrid().setTop("20");
													
									creditoList.getListGrid().setFields(ListaComisionesFormPagoDS.getInstance().defineListGridFields());
									
									// Auto fetch is off, so the grid fetches once with the
									// criteria above. SIMPLE selection with checkboxes lets
									// several rows be ticked for eventoAceptar.
									creditoList.getListGrid().setAutoFetchData(false);							
									creditoList.getListGrid().setCanDrag(true);
									creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
									creditoList.getListGrid().fetchData(criteria);
									creditoList.getListGrid().setShowAllRecords(true);
									creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
									creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
									
									creditoList.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
									creditoList.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
													
									return creditoList.getListGrid();
								}
													
							};
							// The actions are attached before iniciarWinModal builds the window;
							// buttons and the close button are enabled afterwards.
							win.setWinModalAcciones(acc);
							
							win.setWidth(850);
							win.setHeight(350);
							win.setEspacioTop("5%");
							win.setEspacioBottom("5%");
							win.iniciarWinModal();
							win.setVerBotones(true);
							win.verBotonCerrar(true);
						}
					}
				});
			}
		});
		
		// Recomputes after a typed ARL amount. calcularValores rewrites aporte_arl from the risk
		// class, so the typed amount is replaced.
		aporte_arl.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();	
			}			
		});
		
		// Voluntary contributions and housing interest are read back by calcularValores and passed
		// on to calcularRetencion, so each change recomputes the withholding and net.
		aporte_volun_afc.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();	
			}			
		});	
		
		aporte_volun_pen.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();	
			}			
		});	
		
		valor_intereses_vivienda.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();	
			}			
		});	

		
		//  Evento al modificar De dependientes -  Linea linea 2 
		
		valor_dependientes.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {				
				// calcularValores resets valor_dependientes to its capped or zero value, so a
				// typed amount does not survive this recalculation.
				calcularValores();	
			}			
		});	
		
		// fin evento de dependientes  - linea 2
		
		valor_medicina.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();	
			}			
		});
		
		// Evento al modificar las clases de Riesgo
		
		id_tipo_riesgo.addChangedHandler(new ChangedHandler() { 
			@Override
			public void onChanged(ChangedEvent event) {
				// A new risk class changes the ARL rate and with it the net payment.
				calcularValores();	
			}			
		});
		
		//Evento al modificar la fecha fin del pago 
	
		fecha_fin_pago.addChangedHandler(new ChangedHandler() {
			// Re-runs the commission query for the new period. Only a failure shows anything; the
			// returned rows are not used here.
			@Override
			public void onChanged(ChangedEvent event) {
				
				Criteria criteria = new Criteria();
				criteria.setAttribute("nitocc", num_doc.getValueAsString());
				criteria.setAttribute("fecha_ini", DateToolSH.formatDate(fecha_ini_pago.getValueAsDate()));
				criteria.setAttribute("fecha_fin", DateToolSH.formatDate(fecha_fin_pago.getValueAsDate()));
				
				ListaComisionesFormPagoDS.getInstance().fetchData(criteria,new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						
						if (response.getStatus() != DSResponse.STATUS_SUCCESS){
							WinModalError.mostrarMensaje(response, rawData, request);
						}
					}
				});
			}
		});
				
		leftspace1 = new StaticTextItem();
		leftspace1.setShowTitle(false);
		leftspace1.setColSpan(2);
		leftspace1.setName("leftspace1");
		
		leftspace2 = new StaticTextItem();
		leftspace2.setShowTitle(false);
		leftspace2.setColSpan(2);
		leftspace2.setName("leftspace2");

		// Hidden parameter items are returned together with the visible ones, so they are form
		// items like the rest.
		FormItem[] array = {
			id_formato_pago,
			linea1,
			linea2,
			linea3,
			linea4,
			id_contratista,
			id_contrato,
			fecha_ini_pago,
			fecha_fin_pago,
			fecha_proceso,
			fecha_fin,
			id_tipo_riesgo,
			numero_pago,
			numero_planilla,			
			dias_liq,
			valor_mensual,			
			valor_iva_reg,
			valor_pagar,
			valor_ingresos,
			aporte_salud,
			aporte_pension,
			aporte_fsp,
			aporte_arl,		
			aporte_volun_pen,
			aporte_volun_afc,
			valor_intereses_vivienda,
			valor_dependientes,
			valor_medicina,
			valor_total_reten,
			valor_base_reten,
			valor_retencion,
			valor_iva,
			valor_ica,
			valor_a_pagar,
			valor_ica_extra,
			valor_base_ica,
			valor_base_ica_extra,			
			valor_comisiones,
			comision_form_pago,		
			rp,			
			valor_contrato,
			valor_ing_comisiones,
			valor_deduccion,
			valor_embargo,
			s,
			blanco_ica_extra,
			num_doc,
			porcentaje_ica,
			porcentaje_ica_extra,
			deduccion,
			valor_uvt,
			valor_mensual_smdlv,
			valor_base_reten_sin_iva,
			tarifa_reten,
			mas_empleados,
			cotiza_ibc_dif,
			valor_cotiza_ibc,
			fecha_exp_int_vivienda,
			fecha_exp_medicina,
			aplica_planilla_aportes,
			valor_caja_comp,
			tarifa_caja_comp,
			razon_social_caja_comp,
			id_declara_jura_nov,
			fecha_consigna_afc,
			fecha_consigna_volun_pen,
			anho_gravable_int_viv,
			anho_gravable_medicina,
			fecha_cert_seguridad_tra,
			leftspace1,
			leftspace2
		};
					
		return array;	
	}




	/**
	 * Recomputes every derived amount from the current item values in a fixed order: gross and
	 * income split, contribution base, health, pension, FSP, ARL and family fund, ICA, dependants
	 * cap, withholding, then net and total withholdings. Later steps read items written by earlier
	 * ones, so reordering changes results. Every parsed item must hold a number, since a null
	 * becomes the text null and Double.parseDouble throws. The items must already exist, which
	 * defineReplaceFieldItem ensures.
	 */
	public void calcularValores() // Calcula aportes, retenciones y el valor a pagar
	{
		// Both thresholds come from hidden items. valor_uvt also sets the dependants cap and is
		// the divisor in calcularRetencion.
		double vlr_uvt=Double.parseDouble(valor_uvt.getValue()+"");
		double vlr_mensual_smdlv= Double.parseDouble(valor_mensual_smdlv.getValue()+"");
		double tarifa_arl=0;
		
		// The gross is taken net of the deduction: 2,000,000 with a 100,000 deduction gives
		// valor_men 1,900,000. Commissions are then added for the period total.
		valor_men = Double.parseDouble(valor_mensual.getValue()+"") - Double.parseDouble(valor_deduccion.getValue() + "");
		valor_comis = Double.parseDouble(valor_comisiones.getValue()+"");
		
		vlr_pagar = valor_men + valor_comis;		
		valor_pagar.setValue(vlr_pagar);
					
		// When valor_embargo passes the == test against "1", valor_men is split as if it included
		// 19% IVA: 1,190,000 gives income 1,000,000 and IVA 190,000. Otherwise all of it is income
		// and IVA is 0.
		if (valor_embargo.getValueAsString() == "1") // Al hacer este cambio se debe cambiar el caso de juridica
		{
			vlr_ingresos = Math.round(valor_men / 1.19);
			vlr_iva=valor_men-vlr_ingresos;
		} else {
			vlr_ingresos = valor_men;
			vlr_iva = 0 ;
		}
		
		valor_ingresos.setValue(vlr_ingresos);  
		valor_iva.setValue(vlr_iva);
		
		// The contribution base starts at 40% of income rounded to a unit: 1,000,000 gives
		// 400,000.
		vlr_base_40= Math.round(vlr_ingresos *40.0/100.0);
		
		// A positive IBC wins only when it exceeds the 40% base. With base 400,000, an IBC of
		// 500,000 replaces it and 300,000 does not; 0 leaves the base alone.
		double valor_ibc_dif=Double.parseDouble(valor_cotiza_ibc.getValue()+"");
		
        //Si se declaro una base de cotizacion. (Se aplica cuando se quiere cotizar por otro valor y opcion aplica)
        if(valor_ibc_dif>0.0) // si se tecleo un valor mayor a la base calculada, este valor prevalece
        {        	
        	if(!(vlr_base_40>=valor_ibc_dif))
        	{
        		vlr_base_40=valor_ibc_dif;
        	}
        }        

		// Se calcula el rango de días entre las fechas
        int dias_rango = 0;
        Date fechaInicial = fecha_ini_pago.getValueAsDate();
		Date fechaFinal = fecha_fin_pago.getValueAsDate();       
        if (fechaInicial != null && fechaFinal != null)
        	dias_rango = (int) ((fechaFinal.getTime() - fechaInicial.getTime() )/ 86400000);
		
		// Applied after the IBC check, so the valor_mensual_smdlv floor is the last word on the
		// base.
		if (vlr_base_40< vlr_mensual_smdlv )
			vlr_base_40 = vlr_mensual_smdlv; // Verificacion que la base no sea menor al salario minimo mensual legal vigente.
		
		// salud 12.5%
		vlr_salud = Math.round(vlr_base_40*12.5/100.0);
		// The rounded 12.5% is raised to the next hundred: a base of 1,234,567 gives 154,320.875,
		// rounded to 154,321, stored as 154,400. Amounts already on a hundred stay put.
		vlr_salud = Math.ceil(vlr_salud/100.00)*100.00;
		aporte_salud.setValue(vlr_salud);
		
		// pension 16% y FSP 1%
		if (!pensionado) 
		{
			// Pension is 16% of the base, raised to the next hundred: a base of 1,300,000 gives
			// 208,000.
			vlr_pension = Math.round(vlr_base_40*16.0/100.0);
			
			vlr_pension = Math.ceil(vlr_pension/100.00)*100.00;
			aporte_pension.setValue(vlr_pension);
			// FSP applies only when the base is at least four times valor_mensual_smdlv, as 1%
			// raised to the next hundred. vlr_pension briefly holds that FSP amount; the pension
			// item was already written, and vlr_pension is re-read from it further down.
			if (vlr_base_40 >= vlr_mensual_smdlv * 4)
			{
				vlr_pension = Math.round(vlr_base_40*1.0/100.0);
			
				vlr_pension = Math.ceil(vlr_pension/100.00)*100.00;
				
				aporte_fsp.setValue(vlr_pension);
			} 
			else
			{
				aporte_fsp.setValue(0);
			}
		} 
		else
		{
			// With the pensioner flag set, both pension and FSP items are zeroed.
			aporte_pension.setValue(0);
			aporte_fsp.setValue(0);			
		}			
	// ARL y su respectiva Validacion
		
		if (id_tipo_riesgo.getValue() != null
				&& id_tipo_riesgo.getSelectedRecord().getAttributeAsInt("id_tipo_riesgo") != 5 )
		{
			// A chosen risk class other than id 5 supplies its valor attribute as a percentage:
			// base 1,300,000 at 0.522 gives 6,786, raised to 6,800. No selection, or class 5, sets
			// ARL to 0.
			tarifa_arl = id_tipo_riesgo.getSelectedRecord().getAttributeAsDouble("valor");
				vlr_arl = Math.round(vlr_base_40*tarifa_arl/100.00);
				
				vlr_arl = Math.ceil(vlr_arl/100.00)*100.00;
				
			aporte_arl.setValue(vlr_arl);				
		}
		else
		{
			aporte_arl.setValue(0);
		}
		// When the rate is 0 or less, the family fund item is not written and keeps its earlier
		// value, which still enters the net below.
		double valor_tarifa_caja_comp = Double.parseDouble(tarifa_caja_comp.getValue()+""); 
		
		//Calcular Caja Compensación 
		
		if (valor_tarifa_caja_comp>0)
		{
			// Same pattern as the other contributions: base 1,300,000 at a rate of 4 gives 52,000.
			vlr_caja_comp =  Math.round(vlr_base_40*valor_tarifa_caja_comp/100.00); 
			
			vlr_caja_comp = Math.ceil(vlr_caja_comp/100.00)*100.00;
			
			valor_caja_comp.setValue(vlr_caja_comp);			
		}
		
		// Retained IVA is 15% of IVA rounded to a unit: 190,000 gives 28,500.
		vlr_iva_reg = Math.round(vlr_iva*15.0/100.0); //Redondear IVA reg.
		valor_iva_reg.setValue(vlr_iva_reg);
		
		// Valor Base de la Retención según las Comisiones
		vlr_base_reten=valor_comis+vlr_ingresos;
		// The withholding base is commissions plus income, floored at 0. It is stored in
		// valor_base_reten_sin_iva, where calcularRetencion picks it up.
		if (vlr_base_reten < 0 )
				vlr_base_reten = 0;
		
		valor_base_reten_sin_iva.setValue(vlr_base_reten);
		// All contribution and deduction amounts are re-read from the items. Values just written
		// above and values typed by the user therefore reach calcularRetencion through these
		// fields.
		vlr_salud = Double.parseDouble(aporte_salud.getValue()+"");
		vlr_pension = Double.parseDouble(aporte_pension.getValue()+"");
		vlr_fsp = Double.parseDouble(aporte_fsp.getValue()+"");
		vlr_arl = Double.parseDouble(aporte_arl.getValue()+"");
		vlr_volun_afc = Double.parseDouble(aporte_volun_afc.getValue()+"");
		vlr_volun_pen = Double.parseDouble(aporte_volun_pen.getValue()+"");
		vlr_intereses_vivienda = Double.parseDouble(valor_intereses_vivienda.getValue()+"");
		vlr_dependientes = Double.parseDouble(valor_dependientes.getValue()+"");
		vlr_medicina = Double.parseDouble(valor_medicina.getValue()+"");
		vlr_caja_comp = Double.parseDouble(valor_caja_comp.getValue()+""); 
		
		// The ICA rate is per thousand; the surcharge is a percentage of the ICA amount itself.
		por_ica=Double.parseDouble(porcentaje_ica.getValue()+"");
		por_ica_extra=Double.parseDouble(porcentaje_ica_extra.getValue()+"");
		
		// When the deduccion item passes the == test against "1", health, pension and FSP are
		// removed from the ICA base. The base is then floored at 0.
		if ( deduccion.getValueAsString() == "1")
		{
			vlr_base_ica = vlr_ingresos - vlr_salud - vlr_pension - vlr_fsp;
		} 
		else 
		{
			vlr_base_ica = vlr_ingresos;
		}
		if ( vlr_base_ica < 0 )
				vlr_base_ica = 0;

		
		// Base 1,000,000 at 9.66 per thousand gives ICA 9,660; a 5% surcharge on that gives 483.
		vlr_ica = Math.round(vlr_base_ica * por_ica/1000.00);
		vlr_ica_extra = Math.round(vlr_ica * por_ica_extra/100.00);
		valor_base_ica.setValue(vlr_base_ica);
		// The surcharge base shown is the ICA amount, not the income.
		valor_base_ica_extra.setValue(vlr_ica);
		
		valor_ica.setValue(vlr_ica);
		valor_ica_extra.setValue(vlr_ica_extra);
	
		// VALIDACIÓN DE LOS DEPENDIENTES Y SU VALOR MÁXIMO.
		
		double valr = 32 * vlr_uvt;
		// Dependants are capped at the smaller of 10% of the withholding base and 32 times
		// valor_uvt. With base 5,000,000 and valor_uvt 40,000, 10% is 500,000 against a cap of
		// 1,280,000, so 500,000 is stored.
		double vlr_10 = Math.round(vlr_base_reten * 10 / 100);
		
		
		// The item's required flag decides the case; when it is not required the amount is forced
		// to 0. Either way any typed value is overwritten and then read back.
		if (valor_dependientes.getRequired() )
		{
			if (vlr_10 > valr)
			{
				valor_dependientes.setValue(valr);
			}
			else
			{
				valor_dependientes.setValue(vlr_10);
			}
		}
		else
		{
			valor_dependientes.setValue(0);
		}
		vlr_dependientes = Double.parseDouble(valor_dependientes.getValue()+"");
		
		// Both items must pass the == test against "1" for the corporate path. Withholding is then
		// a flat 11% of the full base, and ICA is recomputed on plain income, dropping any
		// contribution deduction applied above.
		if ( valor_embargo.getValueAsString()== "1"  &&  mas_empleados.getValueAsString() == "1")
		{
			tarifa_reten.setValue(11);
			calcularRetencion(true);
			
			vlr_base_ica = vlr_ingresos;
			
			vlr_ica = Math.round(vlr_base_ica * por_ica/1000.00);
			vlr_ica_extra = Math.round(vlr_ica * por_ica_extra/100.00);
			valor_base_ica.setValue(vlr_base_ica);
			valor_base_ica_extra.setValue(vlr_ica);			
			valor_ica.setValue(vlr_ica);
			valor_ica_extra.setValue(vlr_ica_extra);
		}
		else
			calcularRetencion(false);
		
		// The withholding is read back from the item written by calcularRetencion and floored at 0
		// for the net.
		vlr_retencion = Double.parseDouble(valor_retencion.getValue()+"");
		
		if (vlr_retencion<0)
			vlr_retencion =0;
				
		// Net before contributions: 1,000,000 income plus 190,000 IVA, minus 28,500, 9,660, 483
		// and no withholding, gives 1,151,357.
		vlr_a_pagar=(vlr_ingresos+vlr_iva)-vlr_iva_reg-vlr_ica-vlr_ica_extra-vlr_retencion;
		
		valor_a_pagar.setValue(vlr_a_pagar);
		
		// When aplica_planilla_aportes holds "false", the contributions and family fund are also
		// taken off the shown net; vlr_a_pagar keeps the earlier figure. toString is called on the
		// value, so the select must hold one.
		if(aplica_planilla_aportes.getValue().toString().equals("false"))
		{
			valor_a_pagar.setValue(vlr_a_pagar - vlr_salud - vlr_pension - vlr_arl - vlr_fsp-vlr_caja_comp);			
		}
		
		// The withholding total leaves out the social security contributions, even when they were
		// taken off the net.
		valor_total_reten.setValue(vlr_retencion + vlr_iva_reg + vlr_ica + vlr_ica_extra);		
	}
	
	/**
	 * Works out the income tax withholding and writes valor_base_reten and valor_retencion. Income
	 * comes from valor_base_reten_sin_iva and deductions from the vlr_* fields that
	 * calcularValores has just refreshed, so it depends on running inside that method. Its local
	 * vlr_base_reten and vlr_retencion shadow the fields of the same names, which stay unchanged.
	 */
	public void calcularRetencion(boolean juridico) 
	{	    
		double vlr_uvt=Double.parseDouble(valor_uvt.getValue()+"");
		double uvt=0.0;
		double vlr_ingresos_lab=0;
		double subtotal_1=0;
		double total_deduciones=0;
		double subtotal_2=0;
		double total_rentas_ext=0;
		double subtotal_3=0;
		double rentas_trab_ext_25=0;
		double subtotal_4=0;
		double cifra_control_40=0;
		double total_deduc_rent_ext=0;
		double ingreso_lab_mensual=0;
		double vlr_base_reten=0;
		double vlr_retencion=0;		
		
		// Cleansing steps: the income is reduced by health, pension and FSP, then by housing
		// interest, dependants and medicine, then by voluntary pension and AFC.
		vlr_ingresos_lab=Double.parseDouble(valor_base_reten_sin_iva.getValue()+"");
		subtotal_1=vlr_ingresos_lab-(vlr_salud+vlr_pension+vlr_fsp);
 		total_deduciones=vlr_intereses_vivienda+vlr_dependientes+vlr_medicina; 
		subtotal_2=subtotal_1-total_deduciones;
 		total_rentas_ext=vlr_volun_pen+vlr_volun_afc; 
 		subtotal_3=subtotal_2-total_rentas_ext;
		// 25% of what remains, rounded to the nearest thousand: 4,430,000 gives 1,107,500, stored
		// as 1,108,000.
		rentas_trab_ext_25=Math.round((subtotal_3*25.0/100.0)/1000.00)*1000;
		subtotal_4=subtotal_3-rentas_trab_ext_25;
		// cifra_control_40 is 40% of subtotal_1, rounded to a unit.
		cifra_control_40=Math.round(subtotal_1*0.4);
		total_deduc_rent_ext=total_deduciones+total_rentas_ext+rentas_trab_ext_25;
	
		
		// The 40% figure caps all reductions together. If deductions plus voluntary amounts plus
		// the 25% exceed it, only the cap is taken off subtotal_1. With subtotal_1 4,430,000 the
		// cap is 1,772,000; the 1,108,000 stays under it, so subtotal_4 of 3,322,000 is used.
		if (total_deduc_rent_ext>cifra_control_40) {
			ingreso_lab_mensual=subtotal_1-cifra_control_40;
		} else {
			ingreso_lab_mensual=subtotal_4;
		}

		// The monthly income is expressed in multiples of valor_uvt, which must be non-zero for a
		// finite result: 3,322,000 over 40,000 is 83.05.
		uvt=ingreso_lab_mensual/vlr_uvt;

		//Cálculo del IMPUESTO DE RENTA
		if (uvt<95){
			// Below 95 there is no withholding. Exactly 95 matches none of the conditions, so the
			// starting 0 also remains.
			vlr_base_reten=0;
			vlr_retencion=0;
		}		
		// From just above 95 up to 150, the rate is 19% on the excess, with no fixed amount.
		if (95<uvt && uvt<=150){
			vlr_retencion = ((uvt-95)*0.19*vlr_uvt+0*vlr_uvt);
		}
		// 28% on the excess over 150 plus a fixed 10 times valor_uvt: 200 with valor_uvt 40,000
		// gives (50 × 0.28 + 10) × 40,000 = 960,000.
		if (150<uvt && uvt<=360){
			vlr_retencion = ((uvt-150)*0.28*vlr_uvt+10*vlr_uvt);
		}		
		// Above 360, the rate is 33% on the excess plus a fixed 69 times valor_uvt.
		if (360<uvt){
			vlr_retencion = ((uvt-360)*0.33*vlr_uvt+69*vlr_uvt);
		}
		
		//Tarifas para juridica , y para mas de un empleado
		if (juridico)
		{
			// The corporate path discards the band result. The base is the full income, the rate
			// comes from tarifa_reten, and the result is rounded to the nearest thousand:
			// 3,000,000 at 11 gives 330,000.
			vlr_base_reten=vlr_ingresos_lab;
			valor_base_reten.setValue(vlr_base_reten);
			double tarifa_re=Double.parseDouble(tarifa_reten.getValue()+"");
			vlr_retencion = Math.round(vlr_base_reten * tarifa_re/100.00/1000.00)*1000; 
			valor_retencion.setValue(vlr_retencion);
		}
		else // tabla progresiva
		{
			// Otherwise the shown base is the cleansed monthly income, and the band result is
			// rounded to the nearest thousand: 123,456 becomes 123,000.
			vlr_base_reten=ingreso_lab_mensual;
			valor_base_reten.setValue(vlr_base_reten);
			vlr_retencion = Math.round(vlr_retencion/1000.0)*1000; 
			valor_retencion.setValue(vlr_retencion);
		}		
	}
	
	public boolean getPensionado() 
	{
		return pensionado;
	}
	
	/**
	 * Only stores the flag. No recalculation follows, so the amounts change on the next
	 * calcularValores call.
	 */
	public void setPensionado(boolean pensionado) {
		this.pensionado = pensionado;		
	}
	
}
