/*
 * Defines the SmartGWT data source behind a contractor payment form. It covers the stored fields,
 * the list-grid columns and the form items, and it runs the client-side liquidation that fills in
 * social-security contributions, withholdings and the net amount to pay. defineReplaceFieldItem
 * builds the items, keeps most of them in instance fields, and wires change and blur handlers,
 * most of which end by calling calcularValores. calcularValores reads the items and writes derived
 * amounts back into them and into shared double fields. It then calls calcularRetencion, which
 * picks reteProcedimientoUno or reteProcedimientoOtro from id_tipo_proced_rete. Results also
 * depend on the integer application property entidad_cliente (branches for 1 and 2) and on flags
 * set from outside. defineReplaceFieldItem must run before set_ultimo_pago or any calculation
 * method, because they all use the items it creates.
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
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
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
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.LengthRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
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
 * One shared instance is reached through getInstance; the form items live in instance fields, so
 * each instance has its own set of items and its own liquidation state.
 */
public class FormatoPagoContratistaDS extends BaseDataSource {

	/**
	 * Working amounts shared by calcularValores, the retention procedures and the item handlers.
	 * They hold whatever the last recalculation or handler left, so code that reads them without
	 * recalculating first sees those older values.
	 */
	private double valor_men = 0, valor_men_calculo = 0, valor_men_otra_entid = 0, valor_comis = 0, valor_cont = 0;
	private double vlr_iva = 0, vlr_iva_reg = 0, vlr_base_ica = 0, vlr_ica = 0, vlr_ica_extra = 0, vlr_base_reten = 0, vlr_pagar = 0;
	private double vlr_salud = 0, vlr_pension = 0, vlr_fsp = 0, vlr_arl = 0, vlr_volun_afc = 0, vlr_volun_afc_aplica = 0, vlr_volun_pen = 0;
	private double vlr_intereses_vivienda = 0, vlr_dependientes = 0, vlr_medicina = 0, vlr_retencion = 0, vlr_caja_comp = 0;
	private double vlr_ingresos = 0, vlr_a_pagar = 0;
	/**
	 * por_ica and por_ica_extra start at 1 and 0 but are reloaded from the porcentaje_ica and
	 * porcentaje_ica_extra items on every calcularValores run. vlr_base_40 is the contribution
	 * base, reset each run before it is raised to the IBC or the prorated minimum.
	 */
	private double por_ica = 1, por_ica_extra = 0, vlr_aporte_solidario = 0, vlr_base_40 = 0;
	/**
	 * valor_solidario_tope is the amount of own income plus other-entity income at which
	 * calcularValores switches aplica_aporte_solidario to "true" and disables it.
	 */
	private double valor_mens_otra_entidad = 0, suma_mens_otra_entidad = 0, valor_solidario_tope = 10000000;
	private double vlr_tarifa_estampilla = 0, vlr_estampilla = 0, vlr_base_estampilla = 0, vlr_embargo = 0;

	/**
	 * Payment-number picker created in defineReplaceFieldItem and required there; it is placed in
	 * the returned item array.
	 */
	private CcNumeroPago numero_pago;

	/** Indica que el contratista es pensionado y no realiza aportes a pension */
	boolean  pensionado      = false;

	/**
	 * Items kept as fields so handlers and the calculation methods can reach them after
	 * defineReplaceFieldItem returns; they stay null until that method runs.
	 */
	private CcTextItem aporte_salud,aporte_pension, aporte_fsp, aporte_arl;
	private CcTextItem aporte_volun_afc_aplica, aporte_volun_afc, aporte_volun_pen;
	private CcTextItem valor_intereses_vivienda, valor_dependientes,valor_medicina, valor_embargo;
	private CcDateItem fecha_exp_int_vivienda, fecha_exp_medicina;
	private CcDateItem  fecha_cert_seguridad_tra;
	private CcTextItem numero_planilla, numero_facturas;
	private CcTextItem valor_caja_comp,tarifa_caja_comp,razon_social_caja_comp;
	private CcTextItem id_fondo_salud,id_fondo_pension,id_caja_comp,id_fondo_arl;
	private CcTextItem id_tipo_regimen;
	private CcTextItem id_declara_jura_nov;
   
	/**
	 * Consignment dates that become required when their matching voluntary contribution is above
	 * zero, and optional again when it falls back to zero.
	 */
	private CcDateItem fecha_consigna_afc,fecha_consigna_volun_pen;
	private CcAnho anho_gravable_int_viv, anho_gravable_medicina;		
	/**
	 * 1 routes calcularRetencion to the UVT-table procedure. Any other value routes it to
	 * reteProcedimientoOtro, where 3 and 4 keep the exact rounded retention and the rest round it
	 * to thousands.
	 */
	private int id_tipo_proced_rete = 1;
		
	/**
	 * Attribute names used for data source fields, grid columns and form items. Several, such as
	 * razon_social or num_contrato, appear only as grid columns or record attributes and have no
	 * DataSourceField here.
	 */
	public enum Fields {
		id_formato_pago, id_anhos_pago,linea1,linea2,linea3,linea4,
		id_contratista, id_contrato, id_numero_pago, fecha_ini_pago, fecha_fin_pago,fecha_proceso,
		valor_mensual, valor_deduccion, valor_iva_reg, dias_liq,
		valor_pagar,numero_planilla,valor_ingresos,
		aporte_salud,aporte_pension, aporte_fsp, aporte_arl,id_tipo_riesgo,
		aporte_volun_pen,aporte_volun_afc_aplica,aporte_volun_afc,
		valor_intereses_vivienda,valor_dependientes,valor_medicina,
		valor_total_reten, valor_base_reten,valor_base_reten_sin_iva,valor_retencion,tarifa_reten,
		valor_iva,tarifa_iva,
		valor_ica,valor_ica_extra,tarifa_ica,
		valor_a_pagar,valor_comisiones,comision_form_pago,embargo_form_pago,
		valor_base_ica,valor_base_ica_extra,fecha_log,
		usuario_log,valor_embargo,valor_embargo_novedad,
		valor_contrato, valor_ing_comisiones,iva_comisiones,s,blanco_ica_extra,blanco_aporte_solidario,blanco_fecha_consigna_afc,
		porcentaje_ica,porcentaje_ica_extra,adjunto_salud,adjunto_pension,adjunto_fsp,adjunto_arl,
		adjunto_afc,adjunto_volunt,adjunto_vivienda,adjunto_depen,adjunto_medicina,adjunto_factura,adjuntos,adjunto_pagado,estado,
		fecha_estado,observaciones_estado,firmado,fecha_firmado,revisado,fecha_revisado,
		usuario_revisado,observacion_rev,autorizado,fecha_autorizado,usuario_autorizado,
		observacion_aut,radicado,fecha_radicado,usuario_estado,aprobado,fecha_aprobado,usuario_aprobado,
		observaciones_aprob,
		num_contrato,id_anhos,fecha_contrato,objeto,obligaciones,
		estado_contrato,rp_anm,rp_sgr,rp,fecha_rp,fecha_poliza,valor_anm,cdp_anm,fecha_cdp_anm,valor_sgr,cdp_sgr,fecha_cdp_sgr,
		dependencia,meses_plazo,dias_plazo,fecha_plazo,id_supervisor,id_apoyo_supervisor,fecha_ini,fecha_fin,
		valor_contrato_cont, tipo_recurso, id_tipo_doc, num_doc, razon_social, correo, ciudad,
		estado_contratista, id_tipo_regimen, mas_empleados, 
		declarante_renta, pensionado, embargo,dependiente,valor_embargo_contra,completo, tipo_regimen,aplica_iva,
		numero,numero_pago,codigo,descripcion_riesgo,valor_riesgo,id_tipo_riesgo_cont,tipo_documento,abreviacion_td,
		codigo_siif,nombre_ciudad,tarifa_ica_ciudad,tarifa_ica_extra,base_deveg,base_deduc,valor_uvt,valor_dia_smdlv,
		valor_mensual_smdlv,numero_radicado,nivel_rechazo,
		estado_general,desc_estado_general,obs_estado_general,adjunto_planilla_opcional,adjunto_cert_salud,adjuntos_actividades,
		adjunto_pensionado,adjunto_acta_inicio,
		pagado,ids_pagado,
		valor_rp_anm_cont,valor_rp_sgr_cont,valor_rp_anm_doble,valor_rp_sgr_doble,cotiza_ibc_dif,valor_cotiza_ibc,aplica_planilla_aportes,
		fecha_exp_medicina,fecha_exp_int_vivienda,valor_caja_comp,tarifa_caja_comp,razon_social_caja_comp,
		id_fondo_salud,id_fondo_pension,id_caja_comp,id_fondo_arl,fecha_cert_seguridad_tra,id_declara_jura_nov,
		fecha_consigna_afc,fecha_consigna_volun_pen,anho_gravable_int_viv,anho_gravable_medicina,leftspace1,leftspace2,
		aplica_pension_menor,aplica_aporte_solidario,valor_aporte_solidario,valor_otra_entidad,base_aporte_solidario,adjunto_otra_entidad,
		tarifa_estampilla,valor_estampilla,valor_base_estampilla,nombre_afc,aplica_descuento,
		id_tipo_seg_social,valor_renta_excenta_25,cifra_control_40,valor_renta_excenta_anho,adjunto_otros,numero_facturas,fecha_ini_supr,
		fecha_fin_supr,aporte_voluntario_lib
	};
	
	/**
	 * Budget-record amounts, entered as money values with a default of zero; none of them takes
	 * part in calcularValores.
	 */
	private CcTextItem 
		valor_rp_anm_cont, valor_rp_sgr_cont,
		valor_rp_anm_doble, valor_rp_sgr_doble;

	/**
	 * valor_contrato caps valor_mensual in its change handler, valor_deduccion is subtracted from
	 * valor_mensual to get valor_men, and valor_comisiones is added on top.
	 */
	CcTextItem
		valor_contrato,
		valor_mensual,
		valor_comisiones,
		valor_deduccion;

	/**
	 * Embargo amount shown disabled; calcularValores subtracts it from the total to pay.
	 */
	private CcTextItem valor_embargo_novedad;

	private CcTextItem  comision_form_pago,embargo_form_pago;		
	
	/**
	 * Last-payment flag passed as the ultimo_pago criterion to the commissions fetches;
	 * set_ultimo_pago also uses it to lock the social-security type.
	 */
	private int ultimo_pago = 0;
	/**
	 * First-payment flag read by the id_tipo_seg_social handler: only when it is 1 does that
	 * handler toggle whether numero_planilla is required.
	 */
	private int primer_pago = 0;	
	
	/**
	 * Contractor document number, sent as the nitocc criterion of the commissions lookups.
	 */
	private CcTextItem num_doc;
	private CcDateItem fecha_ini_pago,fecha_fin_pago;
	private CcTextItem 
		valor_uvt,valor_mensual_smdlv,
		porcentaje_ica,porcentaje_ica_extra,
		tarifa_reten,mas_empleados;
	
	/**
	 * Hidden item named base_deduc holding "0" or "1". It is set by the id_tipo_seg_social handler
	 * and set_ultimo_pago, and it selects whether the ICA base is reduced by the contributions.
	 */
	CcTextItem deduccion;

	/**
	 * Yes/no select whose "true" value enables and requires valor_cotiza_ibc.
	 */
	private FormItem
		cotiza_ibc_dif;
	
	private CcTextItem 
		valor_cotiza_ibc, 
		valor_otra_entidad,
		base_aporte_solidario;;
	/**
	 * Read only when entidad_cliente is 1: it then makes calcularValores split commissions into a
	 * net amount and 19% IVA.
	 */
	boolean aplica_iva = false;
	private CcTextItem 
		valor_ingresos, 
		valor_iva; 
	
	CcTextItem
		valor_ing_comisiones,
		iva_comisiones;

	private CcTextItem
		valor_pagar,
		valor_a_pagar,valor_retencion,valor_iva_reg,valor_ica, valor_ica_extra,
		valor_aporte_solidario, valor_total_reten;

	/**
	 * Hidden flag; when true, calcularValores and reteProcedimientoUno zero the ICA, the surcharge
	 * and the retention.
	 */
	private BooleanItem aplica_descuento;
	/**
	 * Hidden flag choosing an 11% rate when true and 10% when false on the fixed-rate retention
	 * path.
	 */
	private BooleanItem declarante_renta;

	/**
	 * Yes/no select; "false" makes calcularValores subtract salud, pension, ARL, FSP and caja from
	 * the total to pay.
	 */
	private FormItem
		aplica_planilla_aportes;
	/**
	 * Select with "1" and "2"; "2" makes reteProcedimientoUno skip subtracting contributions from
	 * the income, and "1" sets deduccion to "1".
	 */
	private FormItem
		id_tipo_seg_social;
	
	
	
	private FormItem
		aplica_pension_menor, aplica_aporte_solidario;

	/**
	 * Risk-class picker. Its selected record supplies the attributes id_tipo_riesgo and valor; a
	 * record whose id_tipo_riesgo is 5 yields a zero ARL contribution.
	 */
	private CcTipoRiesgo id_tipo_riesgo;
	/**
	 * Withholding and ICA bases, written by calcularValores and the retention procedures rather
	 * than typed by the user.
	 */
	private CcTextItem valor_base_reten, valor_base_reten_sin_iva,valor_base_ica, valor_base_ica_extra;
	
    /*
     * *
     * Lineas 
     * */
	private CanvasItem linea1,linea2,linea3,linea4;
	
	/**
	 * Title-less static items used only to fill grid columns in the form layout.
	 */
	private StaticTextItem leftspace1,leftspace2,s,blanco_ica_extra,blanco_aporte_solidario,blanco_fecha_consigna_afc;
	
	
	/**
	 * tarifa_estampilla is a hidden percentage; valor_base_estampilla and valor_estampilla are
	 * derived from it and from the net income in calcularValores.
	 */
	private CcTextItem tarifa_estampilla,valor_estampilla,valor_base_estampilla;
	private CcTextItem nombre_afc;
	private CcTextItem aporte_voluntario_lib;
	
	/**
	 * Outputs of reteProcedimientoUno, plus valor_renta_excenta_anho, which it reads as the exempt
	 * amount already used and compares against the 790-UVT cap.
	 */
	private CcTextItem valor_renta_excenta_25,txtcifra_control_40,valor_renta_excenta_anho;
	
	private static FormatoPagoContratistaDS instance;
	
	/**
	 * Creates the instance on first call as a CRUD source bound to the module and report name
	 * formato_pago_contratista, and returns that same object afterwards.
	 */
	public static FormatoPagoContratistaDS getInstance(){
		if (instance == null){
			instance = new FormatoPagoContratistaDS(TypeDS.CRUD, "formato_pago_contratista", "formato_pago_contratista");
		}
		return instance;
	}

	/**
	 * Only forwards to BaseDataSource; no form items exist until defineReplaceFieldItem is called.
	 */
	public FormatoPagoContratistaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	
	}

	/**
	 * Builds the persisted field list in a fixed order and returns it as an array. Layout-only
	 * names such as linea1, leftspace1, s and the blanco_* items are declared too, as TEXT fields,
	 * next to the stored values.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The payment form id is the record key used by the CRUD operations.
		DataSourceField f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER,
				"id_formato_pagoo");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		// Contract date is kept on the record but hidden; the grid shows it as its own column.
		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.linea1.toString(), FieldType.TEXT, "linea1");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.linea2.toString(), FieldType.TEXT, "linea2");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.rp.toString(), FieldType.TEXT,"rp");
		f.setRequired(false);
		fieldsDS.add(f);
		
		// The four budget-record amounts are declared INTEGER even though their form items accept
		// decimal money input.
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
		
		// The stored name is id_numero_pago while the grid column reads numero_pago; both names
		// exist in Fields.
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
		
		f = new DataSourceField(Fields.aporte_voluntario_lib.toString(), FieldType.INTEGER, "aporte_voluntario_lib");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_embargo_novedad.toString(), FieldType.INTEGER, "valor_embargo_novedad");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_proceso.toString(), FieldType.DATE, "fecha_proceso");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.comision_form_pago.toString(), FieldType.TEXT, "comision_form_pago");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.embargo_form_pago.toString(), FieldType.TEXT, "embargo_form_pago");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_otra_entidad.toString(), FieldType.INTEGER, "valor_otra_entidad");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.base_aporte_solidario.toString(), FieldType.INTEGER, "base_aporte_solidario");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.linea3.toString(), FieldType.TEXT, "linea3");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_ingresos.toString(), FieldType.INTEGER, "valor_ingresos");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_retencion.toString(), FieldType.INTEGER, "valor_retencion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.INTEGER, "valor_iva");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_iva_reg.toString(), FieldType.INTEGER, "valor_iva_reg");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_ing_comisiones.toString(), FieldType.INTEGER, "valor_ing_comisiones");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_ica.toString(), FieldType.INTEGER, "valor_ica");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.iva_comisiones.toString(), FieldType.INTEGER, "iva_comisiones");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_ica_extra.toString(), FieldType.INTEGER, "valor_ica_extra");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.blanco_ica_extra.toString(), FieldType.TEXT, "blanco_ica_extra");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_estampilla.toString(), FieldType.INTEGER, "valor_estampilla");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.blanco_aporte_solidario.toString(), FieldType.TEXT, "blanco_aporte_solidario");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_aporte_solidario.toString(), FieldType.INTEGER, "valor_aporte_solidario");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_pagar.toString(), FieldType.INTEGER, "valor_pagar");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_total_reten.toString(), FieldType.INTEGER, "valor_total_reten");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_a_pagar.toString(), FieldType.INTEGER, "valor_a_pagar");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.linea4.toString(), FieldType.TEXT, "linea4");
		fieldsDS.add(f);

		// Stored as BOOLEAN, while the form shows it as a select whose values are the strings
		// "true" and "false".
		f = new DataSourceField(Fields.cotiza_ibc_dif.toString(), FieldType.BOOLEAN, "cotiza_ibc_dif");
		fieldsDS.add(f);

		// Stored under valor_cotiza_ibc with the title valor_cotiza.
		f = new DataSourceField(Fields.valor_cotiza_ibc.toString(), FieldType.INTEGER, "valor_cotiza");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_planilla_aportes.toString(), FieldType.BOOLEAN,
				"aplica_planilla_aportes");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.numero_planilla.toString(), FieldType.INTEGER, "numero_planilla");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_seg_social.toString(), FieldType.INTEGER, "id_tipo_seg_social");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.numero_facturas.toString(), FieldType.TEXT, "numero_facturas");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_pension_menor.toString(), FieldType.BOOLEAN,
				"aplica_pension_menor");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_aporte_solidario.toString(), FieldType.BOOLEAN,
				"aplica_aporte_solidario");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aporte_salud.toString(), FieldType.INTEGER, "aporte_salud");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_riesgo.toString(), FieldType.INTEGER, "id_tipo_riesgo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aporte_pension.toString(), FieldType.INTEGER, "aporte_pension");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_base_reten.toString(), FieldType.INTEGER, "valor_base_reten");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_base_ica_extra.toString(), FieldType.INTEGER, "valor_base_ica_extra");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aporte_fsp.toString(), FieldType.INTEGER, "aporte_fsp");
		fieldsDS.add(f);
						
		f = new DataSourceField(Fields.valor_base_ica.toString(), FieldType.INTEGER, "valor_base_ica");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aporte_arl.toString(), FieldType.INTEGER, "aporte_arl");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_base_estampilla.toString(), FieldType.INTEGER, "valor_base_estampilla");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_dependientes.toString(), FieldType.INTEGER, "valor_dependientes");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_cert_seguridad_tra.toString(), FieldType.DATE, "fecha_cert_seguridad_tra");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aporte_volun_afc_aplica.toString(), FieldType.INTEGER, "aporte_volun_afc_aplica");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aporte_volun_afc.toString(), FieldType.INTEGER, "aporte_volun_afc");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_consigna_afc.toString(), FieldType.DATE, "fecha_consigna_afc");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.blanco_fecha_consigna_afc.toString(), FieldType.TEXT, "blanco_fecha_consigna_afc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre_afc.toString(), FieldType.TEXT, "nombre_afc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aporte_volun_pen.toString(), FieldType.INTEGER, "aporte_volun_pen");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_consigna_volun_pen.toString(), FieldType.DATE, "fecha_consigna_volun_pen");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_intereses_vivienda.toString(), FieldType.INTEGER, "valor_intereses_vivienda");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_exp_int_vivienda.toString(), FieldType.DATE, "fecha_exp_int_vivienda");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.leftspace1.toString(), FieldType.TEXT, "leftspace1");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.anho_gravable_int_viv.toString(), FieldType.INTEGER, "anho_gravable_int_viv");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_medicina.toString(), FieldType.INTEGER, "valor_medicina");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_exp_medicina.toString(), FieldType.DATE, "fecha_exp_medicina");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.leftspace2.toString(), FieldType.TEXT, "leftspace2");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.anho_gravable_medicina.toString(), FieldType.INTEGER, "anho_gravable_medicina");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_caja_comp.toString(), FieldType.INTEGER, "valor_caja_comp");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.razon_social_caja_comp.toString(), FieldType.TEXT, "razon_social_caja_comp");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_embargo.toString(), FieldType.INTEGER, "valor_embargo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_base_reten_sin_iva.toString(), FieldType.INTEGER, "valor_base_reten_sin_iva");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.s.toString(), FieldType.TEXT, "s");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tarifa_reten.toString(), FieldType.INTEGER, "tarifa_reten");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.mas_empleados.toString(), FieldType.INTEGER, "mas_empleados");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tarifa_iva.toString(), FieldType.INTEGER, "tarifa_iva");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tarifa_ica.toString(), FieldType.INTEGER, "tarifa_ica");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.porcentaje_ica.toString(), FieldType.INTEGER, "porcentaje_ica");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.porcentaje_ica_extra.toString(), FieldType.INTEGER, "porcentaje_ica_extra");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.base_deduc.toString(), FieldType.INTEGER, "base_deduc");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_uvt.toString(), FieldType.INTEGER, "valor_uvt");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_mensual_smdlv.toString(), FieldType.INTEGER, "valor_mensual_smdlv");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tarifa_caja_comp.toString(), FieldType.INTEGER, "tarifa_caja_comp");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_fondo_salud.toString(), FieldType.INTEGER, "id_fondo_salud");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_fondo_pension.toString(), FieldType.INTEGER, "id_fondo_pension");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_caja_comp.toString(), FieldType.INTEGER, "id_caja_comp");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_fondo_arl.toString(), FieldType.INTEGER, "id_fondo_arl");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_regimen.toString(), FieldType.INTEGER, "id_tipo_regimen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_declara_jura_nov.toString(), FieldType.INTEGER, "id_tipo_regimen");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tarifa_estampilla.toString(), FieldType.INTEGER, "tarifa_estampilla");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.aplica_descuento.toString(), FieldType.BOOLEAN, "aplica_descuento");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.declarante_renta.toString(), FieldType.BOOLEAN, "declarante_renta");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_renta_excenta_25.toString(), FieldType.INTEGER, "valor_renta_excenta_25");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cifra_control_40.toString(), FieldType.INTEGER, "cifra_control_40");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_renta_excenta_anho.toString(), FieldType.INTEGER, "valor_renta_excenta_anho");
		fieldsDS.add(f);
		
		// Hidden date pair kept on the record and not shown by default.
		f = new DataSourceField(Fields.fecha_ini_supr.toString(), FieldType.DATE, "fecha_ini_supr");
		f.setHidden(true);
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.fecha_fin_supr.toString(), FieldType.DATE, "fecha_fin_supr");
		f.setHidden(true);
		fieldsDS.add(f);

		// Passing an empty typed array lets toArray allocate an array of the right size.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Defines the grid columns for listing payment forms. Two money columns share one CellFormat
	 * instance, and some columns, such as razon_social, num_contrato and numero_radicado, are read
	 * from record attributes that have no DataSourceField here.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		final Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 120);
		fields.add(f);
		f = new ListGridField(Fields.numero_radicado.toString(), "No. Radicado", 100);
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
		// Money columns use MONEY plus TOKEN_STRONG formatting built from the shared CellFormat.
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.desc_estado_general.toString(), "Estado", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.valor_a_pagar.toString(), "Valor a Pagar", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG}));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		// Column for the attachments attribute, centred, with no formatter.
		f = new ListGridField(Fields.adjuntos.toString(), "Ver Adjuntos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}


	
	/**
	 * Builds and returns every item of the payment form, storing most of them in instance fields
	 * for later recalculation. It also registers the handlers that keep requirements, caps and
	 * totals in step. The value of entidad_cliente decides planilla validation, the certificate
	 * requirement, IBC visibility and the ARL layout.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {	
		// Integer.parseInt throws if the entidad_cliente property is not an integer; only the
		// values 1 and 2 have branches below.
		int aplica_emp = Integer.parseInt( AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue() );
		
		// Hidden key item so the primary key travels with the form values.
		final CcTextItem id_formato_pago= new CcTextItem("id_formato_pago", "id_formato_pago");;
		id_formato_pago.setVisible(false);
		
		// Shown but disabled: reteProcedimientoUno writes the 25% exempt amount here, and
		// reteProcedimientoOtro writes 0.
		valor_renta_excenta_25 = new CcTextItem("valor_renta_excenta_25", "Valor Renta Excenta 25%");
		valor_renta_excenta_25.setVisible(true);
		valor_renta_excenta_25.setDisabled(true);
		valor_renta_excenta_25.setTextAlign(Alignment.RIGHT);
		valor_renta_excenta_25.setWidth(150);
		valor_renta_excenta_25.setMoney(true);
		valor_renta_excenta_25.setDefaultValue(0);

		// Hidden holder for the 40% control figure computed in reteProcedimientoUno.
		txtcifra_control_40 = new CcTextItem("cifra_control_40", "cifra_control_40");
		txtcifra_control_40.setVisible(false);

		// Hidden, default 0; reteProcedimientoUno parses it, so it must hold a number whenever a
		// recalculation runs.
		valor_renta_excenta_anho = new CcTextItem("valor_renta_excenta_anho", "valor_renta_excenta_anho");
		valor_renta_excenta_anho.setVisible(false);
		valor_renta_excenta_anho.setDefaultValue(0);
		
		//Linea 1
		linea1 = new LineItem(Fields.linea1.toString(), "Datos del Contratista").getLine();
		linea1.setVisible(false);
		
		// Contractor picker spanning four columns; the contract picker below is filtered by it.
		final CcContratista id_contratista = new CcContratista();	
		id_contratista.setColSpan(4);
		id_contratista.setRequired(true);
		
		//Linea2
		linea2 = new LineItem(Fields.linea2.toString(),"Datos del Contrato y Periodo Actual de Pago").getLine();
		linea2.setVisible(true);
		
		final CcContrato id_contrato = new CcContrato();
		// The contract list is filtered by the chosen contractor.
		id_contrato.addItemFiltro(id_contratista);
		id_contrato.setRequired(true);
		id_contrato.setWidth(200);
		
		// Each click on the contractor item clears both the contractor and the contract, so a
		// contract from a previous contractor is not left selected.
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();				
			}
		});
		
		
		final CcTextItem rp = new CcTextItem(Fields.rp.toString(),"Registro Presupuestal");
		rp.setTextAlign(Alignment.RIGHT);
		rp.setWidth(150);
		rp.setRequired(true);
		
		// Budget-record amount: money input, float validation, keys limited to digits, comma, dot
		// and minus, default 0 and required.
		valor_rp_anm_cont = new CcTextItem(Fields.valor_rp_anm_cont.toString(), "valor_rp_anm_cont");
		valor_rp_anm_cont.setTextAlign(Alignment.RIGHT);
		valor_rp_anm_cont.setWidth(150);
		valor_rp_anm_cont.setMoney(true);
		valor_rp_anm_cont.setValidators(new IsFloatValidator());
		valor_rp_anm_cont.setKeyPressFilter("[0-9,.-]");
		valor_rp_anm_cont.setDefaultValue(0);
		valor_rp_anm_cont.setRequired(true);
		
		valor_rp_anm_doble = new CcTextItem(Fields.valor_rp_anm_doble.toString(), "valor_rp_anm_doble");
		valor_rp_anm_doble.setTextAlign(Alignment.RIGHT);
		valor_rp_anm_doble.setWidth(150);
		valor_rp_anm_doble.setMoney(true);
		valor_rp_anm_doble.setValidators(new IsFloatValidator());
		valor_rp_anm_doble.setKeyPressFilter("[0-9,.-]");
		valor_rp_anm_doble.setDefaultValue(0);
		valor_rp_anm_doble.setRequired(true);

		valor_rp_sgr_cont = new CcTextItem(Fields.valor_rp_sgr_cont.toString(), "valor_rp_sgr_cont");
		valor_rp_sgr_cont.setTextAlign(Alignment.RIGHT);
		valor_rp_sgr_cont.setWidth(150);
		valor_rp_sgr_cont.setMoney(true);
		valor_rp_sgr_cont.setValidators(new IsFloatValidator());
		valor_rp_sgr_cont.setKeyPressFilter("[0-9,.-]");
		valor_rp_sgr_cont.setDefaultValue(0);
		valor_rp_sgr_cont.setRequired(true);

		valor_rp_sgr_doble = new CcTextItem(Fields.valor_rp_sgr_doble.toString(), "valor_rp_sgr_doble");
		valor_rp_sgr_doble.setTextAlign(Alignment.RIGHT);
		valor_rp_sgr_doble.setWidth(150);
		valor_rp_sgr_doble.setMoney(true);
		valor_rp_sgr_doble.setValidators(new IsFloatValidator());
		valor_rp_sgr_doble.setKeyPressFilter("[0-9,.-]");
		valor_rp_sgr_doble.setDefaultValue(0);
		valor_rp_sgr_doble.setRequired(true);

		
		// Upper bound for valor_mensual: its change handler clears the payment value when the
		// payment exceeds this amount.
		valor_contrato = new CcTextItem(Fields.valor_contrato.toString(), "Valor del Contrato");
		valor_contrato.setTextAlign(Alignment.RIGHT);
		valor_contrato.setWidth(150);
		valor_contrato.setMoney(true);
		valor_contrato.setValidators(new IsFloatValidator());
		valor_contrato.setKeyPressFilter("[0-9,.-]");
		valor_contrato.setDefaultValue(0);
		valor_contrato.setRequired(true);
		
		numero_pago = new CcNumeroPago();
		numero_pago.setRequired(true);
				
		// No default value is set here, unlike most money items; calcularValores parses its value
		// on every run.
		valor_mensual = new CcTextItem(Fields.valor_mensual.toString(), "Valor Bruto del Pago");
		valor_mensual.setTextAlign(Alignment.RIGHT);
		valor_mensual.setWidth(150);
		valor_mensual.setMoney(true);
		valor_mensual.setValidators(new IsFloatValidator());         
		valor_mensual.setKeyPressFilter("[0-9,.-]");
		valor_mensual.setRequired(true);
		
		// Subtracted from valor_mensual to give valor_men; the valor_mensual blur lookup fills it
		// from DeduccionNovedadDS.
		valor_deduccion = new CcTextItem(Fields.valor_deduccion.toString(), "Valor Deducci\u00f3n");
		valor_deduccion.setTextAlign(Alignment.RIGHT);
		valor_deduccion.setWidth(150);
		valor_deduccion.setMoney(true);
		valor_deduccion.setValidators(new IsFloatValidator());
		valor_deduccion.setKeyPressFilter("[0-9,.-]");
		valor_deduccion.setDefaultValue(0);
		valor_deduccion.setColSpan(4);
		
		// Disabled libranza deduction, subtracted from the displayed total at the very end of
		// calcularValores.
		aporte_voluntario_lib = new CcTextItem(Fields.aporte_voluntario_lib.toString(), "Deducci\u00f3n Libranza");
		aporte_voluntario_lib.setTextAlign(Alignment.RIGHT);
		aporte_voluntario_lib.setWidth(150);
		aporte_voluntario_lib.setMoney(true);
		aporte_voluntario_lib.setValidators(new IsFloatValidator());
		aporte_voluntario_lib.setKeyPressFilter("[0-9,.-]");
		aporte_voluntario_lib.setDefaultValue(0);
		aporte_voluntario_lib.setColSpan(4);
		aporte_voluntario_lib.setDisabled(true);
		
		// Shown disabled; calcularValores parses it and subtracts it from the total to pay.
		valor_embargo_novedad = new CcTextItem(Fields.valor_embargo_novedad.toString(), "Embargos");
		valor_embargo_novedad.setTextAlign(Alignment.RIGHT);
		valor_embargo_novedad.setWidth(150);
		valor_embargo_novedad.setMoney(true);
		valor_embargo_novedad.setValidators(new IsFloatValidator());
		valor_embargo_novedad.setKeyPressFilter("[0-9,.-]");
		valor_embargo_novedad.setDefaultValue(0);
		valor_embargo_novedad.setShowDisabled(true);
		valor_embargo_novedad.setDisabled(true);
		
		// Shared yes/no map for the select items. Their values are the strings "true" and "false",
		// which the handlers compare with equals.
		LinkedHashMap<String, String> valueMap = new  LinkedHashMap<String, String>();
		valueMap.put("true", "Si");
		valueMap.put("false", "No");

		// Defaults to "false", so valor_cotiza_ibc starts disabled and optional.
		cotiza_ibc_dif = BuilSelectItem.buildSelectItemMap("cotiza_ibc_dif", "\u00bfCotizacion Diferente al valor del Pago?", valueMap, "false");
		cotiza_ibc_dif.setWidth(100);
		cotiza_ibc_dif.setRequired(true);
				
		// Disabled and optional until cotiza_ibc_dif is "true". Any positive value raises the
		// contribution base when it exceeds 40% of the net income.
		valor_cotiza_ibc = new CcTextItem(Fields.valor_cotiza_ibc.toString(), "Valor IBC");
		valor_cotiza_ibc.setTextAlign(Alignment.RIGHT);
		valor_cotiza_ibc.setWidth(150);
		valor_cotiza_ibc.setMoney(true);
		valor_cotiza_ibc.setValidators(new IsFloatValidator());
		valor_cotiza_ibc.setKeyPressFilter("[0-9,.-]");
		valor_cotiza_ibc.setDefaultValue(0);
		valor_cotiza_ibc.setRequired(false);
		valor_cotiza_ibc.setDisabled(true);
		
		// Clears the IBC on every change, so switching back and forth never keeps an old IBC.
		// "true" makes it required and editable, anything else makes it optional and disabled, and
		// then totals are recomputed.
		cotiza_ibc_dif.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				valor_cotiza_ibc.clearValue();
				if(cotiza_ibc_dif.getValue().equals("true")) {
					valor_cotiza_ibc.setRequired(true);
					valor_cotiza_ibc.setDisabled(false);
				}else {
					valor_cotiza_ibc.setRequired(false);
					valor_cotiza_ibc.setDisabled(true);
				}
				calcularValores();
			}
		});
		

		// Period start; calcularValores uses it with fecha_fin_pago to count the days that prorate
		// the minimum contribution base.
		fecha_ini_pago = new CcDateItem(Fields.fecha_ini_pago.toString(), "Periodo de Pago del", true);
		fecha_ini_pago.setRequired(true);
		
		// Commission amount, required with default 0; calcularValores adds it to valor_men, and
		// its icon opens the commissions list.
		valor_comisiones = new CcTextItem(Fields.valor_comisiones.toString(), "Valor Comisiones");
		valor_comisiones.setTextAlign(Alignment.RIGHT);
		valor_comisiones.setWidth(150);
		valor_comisiones.setMoney(true);
		valor_comisiones.setValidators(new IsFloatValidator());
		valor_comisiones.setKeyPressFilter("[]");
		valor_comisiones.setDefaultValue(0);
		valor_comisiones.setRequired(true);
		
		// Disabled display items for commission and embargo data of this form.
		comision_form_pago = new CcTextItem("comision_form_pago", "comision_form_pago");
		comision_form_pago.setWidth(300);
		comision_form_pago.setVisible(true);
		comision_form_pago.setDisabled(true);

		embargo_form_pago = new CcTextItem("embargo_form_pago", "embargo_form_pago");
		embargo_form_pago.setWidth(300);
		embargo_form_pago.setVisible(true);
		embargo_form_pago.setDisabled(true);
		
		// Disabled document number, used as the nitocc criterion when fetching commissions.
		num_doc = new CcTextItem("num_doc", "num_doc");
		num_doc.setWidth(300);
		num_doc.setVisible(true);
		num_doc.setDisabled(true);
		
		fecha_fin_pago = new CcDateItem(Fields.fecha_fin_pago.toString(), "Periodo de Pago al", false);
		fecha_fin_pago.setRequired(true);

		CcDateItem fecha_proceso = new CcDateItem(Fields.fecha_proceso.toString(), "fecha_proceso",false);
		fecha_proceso.setColSpan(4);

		CcDateItem fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "fecha_fin",false);
		fecha_fin.setColSpan(4);
		
		// Ties the period start to the period end, and the period end to fecha_fin; the message
		// fragment for the second pair names the contract end date.
		DateToolSH.validarRangoFechas(fecha_ini_pago, fecha_fin_pago);
		DateToolSH.validarRangoFechas(fecha_fin_pago, fecha_fin," fecha de terminaci\u00f3n del contrato." );

		// Digits only and required; calcularValores does not read it and instead derives its own
		// day count from the two dates.
		CcTextItem dias_liq = new CcTextItem(Fields.dias_liq.toString(), "D\u00edas a Liquidar");
		dias_liq.setWidth(50);
		dias_liq.setKeyPressFilter("[0-9]");
		dias_liq.setRequired(true);

		// Income from other entities; it raises the amount compared with valor_solidario_tope and
		// is passed on to calcularAporteSolidario.
		valor_otra_entidad = new CcTextItem(Fields.valor_otra_entidad.toString(), "Valor Otras Entidades");
		valor_otra_entidad.setTextAlign(Alignment.RIGHT);
		valor_otra_entidad.setWidth(150);
		valor_otra_entidad.setMoney(true);
		valor_otra_entidad.setValidators(new IsFloatValidator());
		valor_otra_entidad.setKeyPressFilter("[0-9,.-]");
		valor_otra_entidad.setDefaultValue(0);

		// Written by calcularAporteSolidario with the full solidarity amount before the entity's
		// share is applied.
		base_aporte_solidario = new CcTextItem(Fields.base_aporte_solidario.toString(), "Base Aporte Solidario");
		base_aporte_solidario.setTextAlign(Alignment.RIGHT);
		base_aporte_solidario.setWidth(150);
		base_aporte_solidario.setMoney(true);
		base_aporte_solidario.setValidators(new IsFloatValidator());
		base_aporte_solidario.setKeyPressFilter("[0-9,.-]");
		base_aporte_solidario.setDefaultValue(0);
		
	    //Linea 3	    
		linea3 = new LineItem(Fields.linea3.toString(),"Resumen Pagos Generados en el Periodo Objeto Pago").getLine();
		linea3.setVisible(true);
		// Net fee income written by calcularValores and read back by calcularAporteSolidario as
		// the entity's own income.
		valor_ingresos = new CcTextItem(Fields.valor_ingresos.toString(), "Ingresos por Honorarios");
		valor_ingresos.setTextAlign(Alignment.RIGHT);
		valor_ingresos.setWidth(150);
		valor_ingresos.setMoney(true);
		valor_ingresos.setValidators(new IsFloatValidator());
		valor_ingresos.setKeyPressFilter("[0-9,.-]");
		valor_ingresos.setDefaultValue(0);
		
		valor_iva = new CcTextItem(Fields.valor_iva.toString(), "Valor IVA");
		valor_iva.setTextAlign(Alignment.RIGHT);
		valor_iva.setWidth(150);
		valor_iva.setMoney(true);
		valor_iva.setValidators(new IsFloatValidator());
		valor_iva.setKeyPressFilter("[0-9,.-]");
		valor_iva.setDefaultValue(0);

		valor_ing_comisiones = new CcTextItem(Fields.valor_ing_comisiones.toString(), "Ingresos por Comisiones");
		valor_ing_comisiones.setTextAlign(Alignment.RIGHT);
		valor_ing_comisiones.setWidth(150);
		valor_ing_comisiones.setMoney(true);
		valor_ing_comisiones.setValidators(new IsFloatValidator());
		valor_ing_comisiones.setKeyPressFilter("[0-9,.-]");
		valor_ing_comisiones.setDefaultValue(0);

		iva_comisiones = new CcTextItem(Fields.iva_comisiones.toString(), "IVA Comisiones");
		iva_comisiones.setTextAlign(Alignment.RIGHT);
		iva_comisiones.setWidth(150);
		iva_comisiones.setMoney(true);
		iva_comisiones.setValidators(new IsFloatValidator());
		iva_comisiones.setKeyPressFilter("[0-9,.-]");
		iva_comisiones.setDefaultValue(0);
		
		// Period income: valor_men plus the gross commissions, written on each recalculation.
		valor_pagar = new CcTextItem(Fields.valor_pagar.toString(), "Total Ingresos del Peri\u00f3do");
		valor_pagar.setTextAlign(Alignment.RIGHT);
		valor_pagar.setWidth(150);
		valor_pagar.setMoney(true);
		valor_pagar.setValidators(new IsFloatValidator());
		valor_pagar.setKeyPressFilter("[0-9,.-]");
		valor_pagar.setDefaultValue(0);
		
		// Required final amount, recomputed on each recalculation from the income, the
		// withholdings and the deductions.
		valor_a_pagar = new CcTextItem(Fields.valor_a_pagar.toString(), "TOTAL A PAGAR");
		valor_a_pagar.setTextAlign(Alignment.RIGHT);
		valor_a_pagar.setWidth(150);
		valor_a_pagar.setMoney(true);
		valor_a_pagar.setValidators(new IsFloatValidator());
		valor_a_pagar.setKeyPressFilter("[0-9,.-]");
		valor_a_pagar.setDefaultValue(0);
		valor_a_pagar.setRequired(true);
	
		valor_retencion = new CcTextItem(Fields.valor_retencion.toString(), "Retenci\u00f3n en la Fuente");
		valor_retencion.setTextAlign(Alignment.RIGHT);
		valor_retencion.setWidth(150);
		valor_retencion.setMoney(true);
		valor_retencion.setValidators(new IsFloatValidator());
		valor_retencion.setKeyPressFilter("[0-9,.-]");
		valor_retencion.setDefaultValue(0);

		// IVA withholding item: calcularValores writes 15% of the fee IVA plus the commission IVA.
		valor_iva_reg = new CcTextItem(Fields.valor_iva_reg.toString(), "Retenci\u00f3n IVA 15%");
		valor_iva_reg.setTextAlign(Alignment.RIGHT);
		valor_iva_reg.setWidth(150);
		valor_iva_reg.setMoney(true);
		valor_iva_reg.setValidators(new IsFloatValidator());
		valor_iva_reg.setKeyPressFilter("[0-9,.-]");
		valor_iva_reg.setDefaultValue(0);
		
		valor_ica = new CcTextItem(Fields.valor_ica.toString(), "Retenci\u00f3n ICA");
		valor_ica.setTextAlign(Alignment.RIGHT);
		valor_ica.setWidth(150);
		valor_ica.setMoney(true);
		valor_ica.setValidators(new IsFloatValidator());
		valor_ica.setKeyPressFilter("[0-9,.-]");
		valor_ica.setDefaultValue(0);
		
		// Surcharge computed as a percentage of the ICA value itself, not of the ICA base.
		valor_ica_extra = new CcTextItem(Fields.valor_ica_extra.toString(), "Sobretasa Bomberil");
		valor_ica_extra.setTextAlign(Alignment.RIGHT);
		valor_ica_extra.setWidth(150);
		valor_ica_extra.setMoney(true);
		valor_ica_extra.setValidators(new IsFloatValidator());
		valor_ica_extra.setKeyPressFilter("[0-9,.-]");
		valor_ica_extra.setDefaultValue(0);
		
		// Spacer statics with hidden titles that keep the form's columns aligned.
		blanco_ica_extra = new StaticTextItem();
		blanco_ica_extra.setShowTitle(false);
		blanco_ica_extra.setColSpan(2);
		blanco_ica_extra.setName("blanco_ica_extra");
		blanco_ica_extra.setTitle("blanco_ica_extra");
		blanco_ica_extra.setWidth(150);

		blanco_aporte_solidario = new StaticTextItem();
		blanco_aporte_solidario.setShowTitle(false);
		blanco_aporte_solidario.setColSpan(2);
		blanco_aporte_solidario.setName("blanco_aporte_solidario");
		blanco_aporte_solidario.setTitle("blanco_aporte_solidario");
		blanco_aporte_solidario.setWidth(150);

		blanco_fecha_consigna_afc = new StaticTextItem();
		blanco_fecha_consigna_afc.setShowTitle(false);
		blanco_fecha_consigna_afc.setColSpan(2);
		blanco_fecha_consigna_afc.setName("blanco_fecha_consigna_afc");
		blanco_fecha_consigna_afc.setTitle("blanco_fecha_consigna_afc");
		blanco_fecha_consigna_afc.setWidth(150);

		// Entity share of the solidarity contribution, or 0 when aplica_aporte_solidario is not
		// "true".
		valor_aporte_solidario = new CcTextItem(Fields.valor_aporte_solidario.toString(), "Aporte Solidario Covid-19");
		valor_aporte_solidario.setTextAlign(Alignment.RIGHT);
		valor_aporte_solidario.setWidth(150);
		valor_aporte_solidario.setMoney(true);
		valor_aporte_solidario.setValidators(new IsFloatValidator());
		valor_aporte_solidario.setKeyPressFilter("[0-9,.-]");
		valor_aporte_solidario.setDefaultValue(0);
		
		// Sum of retention, IVA withholding, ICA, surcharge, solidarity contribution and stamp,
		// written at the end of calcularValores.
		valor_total_reten = new CcTextItem(Fields.valor_total_reten.toString(), "Total Retenciones");
		valor_total_reten.setTextAlign(Alignment.RIGHT);
		valor_total_reten.setWidth(150);
		valor_total_reten.setMoney(true);
		valor_total_reten.setValidators(new IsFloatValidator());
		valor_total_reten.setKeyPressFilter("[0-9,.-]");
		valor_total_reten.setDefaultValue(0);
		
	    //Linea 4	    
		linea4 = new LineItem(Fields.linea4.toString(), "Liquidaci\u00f3n de Pago a Seguridad Social y Bases de Retenciones").getLine();
		linea4.setVisible(true);
		
		// Defaults to "true" and redraws on change. It is forced to "true" and disabled near the
		// end of this method, but the aplica_pension_menor handler still changes it.
		aplica_planilla_aportes = BuilSelectItem.buildSelectItemMap("aplica_planilla_aportes", "\u00bfUsted realiz\u00f3 el pago de los aportes?", valueMap, "true");
		aplica_planilla_aportes.setWidth(100);
		aplica_planilla_aportes.setRequired(true);
		aplica_planilla_aportes.setRedrawOnChange(true);
		
		numero_facturas = new CcTextItem("numero_facturas", "No. Factura's");
		numero_facturas.setLength(200);
		numero_facturas.setRedrawOnChange(true);
		
		// "true" switches pension to the 3% rate with no FSP, and also marks the contributions as
		// paid.
		aplica_pension_menor = BuilSelectItem.buildSelectItemMap("aplica_pension_menor", "\u00bfDesea acogerse al beneficio de Aporte a Pensi\u00f3n 3%?", valueMap, "false");
		aplica_pension_menor.setWidth(100);
		aplica_pension_menor.setRequired(true);
		aplica_pension_menor.setColSpan(4);

		// Its value is overwritten by calcularValores whenever the item is visible, according to
		// valor_solidario_tope.
		aplica_aporte_solidario = BuilSelectItem.buildSelectItemMap("aplica_aporte_solidario", "\u00bfDesea realizar el Aporte Voluntario al Covid-19?", valueMap, "false");
		aplica_aporte_solidario.setWidth(100);
		aplica_aporte_solidario.setRequired(true);
		aplica_aporte_solidario.setColSpan(4);

		id_tipo_riesgo = new CcTipoRiesgo();
		id_tipo_riesgo.setRequired(true);
		// Contribution items. calcularValores rewrites salud, pension, FSP and ARL on every run,
		// so typed values do not survive a recalculation.
		aporte_salud = new CcTextItem(Fields.aporte_salud.toString(), "Aporte obligatorio a seguridad social Salud");
		aporte_salud.setTextAlign(Alignment.RIGHT);
		aporte_salud.setWidth(150);
		aporte_salud.setMoney(true);
		aporte_salud.setValidators(new IsFloatValidator());
		aporte_salud.setKeyPressFilter("[0-9,.-]");
		aporte_salud.setDefaultValue(0);
		
		aporte_pension = new CcTextItem(Fields.aporte_pension.toString(), "Aporte obligatorio a seguridad social Pensi\u00f3n");
		aporte_pension.setTextAlign(Alignment.RIGHT);
		aporte_pension.setWidth(150);
		aporte_pension.setMoney(true);
		aporte_pension.setValidators(new IsFloatValidator());
		aporte_pension.setKeyPressFilter("[0-9,.-]");
		aporte_pension.setDefaultValue(0);

		aporte_fsp = new CcTextItem(Fields.aporte_fsp.toString(), "Aporte obligatorio a Fondo de Solidaridad Pensional");
		aporte_fsp.setTextAlign(Alignment.RIGHT);
		aporte_fsp.setWidth(150);
		aporte_fsp.setMoney(true);
		aporte_fsp.setValidators(new IsFloatValidator());
		aporte_fsp.setKeyPressFilter("[0-9,.-]");
		aporte_fsp.setDefaultValue(0);
		
		aporte_arl = new CcTextItem(Fields.aporte_arl.toString(), "Aporte ARL");
		aporte_arl.setTextAlign(Alignment.RIGHT);
		aporte_arl.setWidth(150);
		aporte_arl.setMoney(true);
		aporte_arl.setValidators(new IsFloatValidator());
		aporte_arl.setKeyPressFilter("[0-9,.-]");
		aporte_arl.setDefaultValue(0);
		
		// Hidden AFC amount. It is subtracted from the total to pay, and calcularValores zeroes it
		// together with aporte_volun_afc when it exceeds vlr_pagar.
		aporte_volun_afc_aplica = new CcTextItem(Fields.aporte_volun_afc_aplica.toString(), "aporte_volun_afc_aplica");
		aporte_volun_afc_aplica.setTextAlign(Alignment.RIGHT);
		aporte_volun_afc_aplica.setWidth(150);
		aporte_volun_afc_aplica.setMoney(true);
		aporte_volun_afc_aplica.setValidators(new IsFloatValidator());
		aporte_volun_afc_aplica.setKeyPressFilter("[0-9,.-]");
		aporte_volun_afc_aplica.setDefaultValue(0);

		aporte_volun_afc = new CcTextItem(Fields.aporte_volun_afc.toString(), "Aporte Voluntarios a cuentas AFC");
		aporte_volun_afc.setTextAlign(Alignment.RIGHT);
		aporte_volun_afc.setWidth(150);
		aporte_volun_afc.setMoney(true);
		aporte_volun_afc.setValidators(new IsFloatValidator());
		aporte_volun_afc.setKeyPressFilter("[0-9,.-]");
		aporte_volun_afc.setDefaultValue(0);

		// Disabled text showing AFC concepts, five hundred pixels wide across four columns.
		nombre_afc = new CcTextItem(Fields.nombre_afc.toString(), "Conceptos de AFC");
		nombre_afc.setTextAlign(Alignment.LEFT);
		nombre_afc.setWidth(500);
		nombre_afc.setDisabled(true);
		nombre_afc.setColSpan(4);
				
		aporte_volun_pen = new CcTextItem(Fields.aporte_volun_pen.toString(), "Aporte Voluntario a Fondos de Pensiones");
		aporte_volun_pen.setTextAlign(Alignment.RIGHT);
		aporte_volun_pen.setWidth(150);
		aporte_volun_pen.setMoney(true);
		aporte_volun_pen.setValidators(new IsFloatValidator());
		aporte_volun_pen.setKeyPressFilter("[0-9,.-]");
		aporte_volun_pen.setDefaultValue(0);
		
		valor_intereses_vivienda = new CcTextItem(Fields.valor_intereses_vivienda.toString(), "Intereses Prestamo de Vivienda");
		valor_intereses_vivienda.setTextAlign(Alignment.RIGHT);
		valor_intereses_vivienda.setWidth(150);
		valor_intereses_vivienda.setMoney(true);
		valor_intereses_vivienda.setValidators(new IsFloatValidator());
		valor_intereses_vivienda.setKeyPressFilter("[0-9,.-]");
		valor_intereses_vivienda.setDefaultValue(0);

		// calcularValores overwrites it on each run: with the capped 10% amount when the item is
		// required, otherwise with 0.
		valor_dependientes = new CcTextItem(Fields.valor_dependientes.toString(), "Dependientes hasta");
		valor_dependientes.setTextAlign(Alignment.RIGHT);
		valor_dependientes.setWidth(150);
		valor_dependientes.setMoney(true);
		valor_dependientes.setValidators(new IsFloatValidator());
		valor_dependientes.setKeyPressFilter("[0-9,.-]");
		valor_dependientes.setDefaultValue(0);

		valor_medicina = new CcTextItem(Fields.valor_medicina.toString(), "Salud (prepagada) hasta");
		valor_medicina.setTextAlign(Alignment.RIGHT);
		valor_medicina.setWidth(150);
		valor_medicina.setMoney(true);
		valor_medicina.setValidators(new IsFloatValidator());
		valor_medicina.setKeyPressFilter("[0-9,.-]");
		valor_medicina.setDefaultValue(0);

		valor_embargo = new CcTextItem(Fields.valor_embargo.toString(),"Descuentos de embargo");
		valor_embargo.setTextAlign(Alignment.RIGHT);
		valor_embargo.setWidth(150);
		valor_embargo.setMoney(true);
		valor_embargo.setValidators(new IsFloatValidator());
		valor_embargo.setKeyPressFilter("[0-9,.-]");
		valor_embargo.setDefaultValue(0);
	
		// Disabled; calcularValores writes it only when tarifa_caja_comp is above zero, otherwise
		// the item keeps its previous value.
		valor_caja_comp = new CcTextItem(Fields.valor_caja_comp.toString(), "Aporte Caja de Compensaci\u00f3n Familiar");
		valor_caja_comp.setTextAlign(Alignment.RIGHT);
		valor_caja_comp.setWidth(150);
		valor_caja_comp.setMoney(true);
		valor_caja_comp.setValidators(new IsFloatValidator());
		valor_caja_comp.setKeyPressFilter("[0-9,.-]");
		valor_caja_comp.setDefaultValue(0);
		valor_caja_comp.setDisabled(true);

		// Stamp amount derived from valor_base_estampilla and tarifa_estampilla.
		valor_estampilla = new CcTextItem(Fields.valor_estampilla.toString(), "Valor Descuento Estampillas");
		valor_estampilla.setTextAlign(Alignment.RIGHT);
		valor_estampilla.setWidth(150);
		valor_estampilla.setMoney(true);
		valor_estampilla.setValidators(new IsFloatValidator());
		valor_estampilla.setKeyPressFilter("[0-9,.-]");
		valor_estampilla.setDefaultValue(0);

		valor_base_estampilla = new CcTextItem(Fields.valor_base_estampilla.toString(), "Valor Base Estampillas");
		valor_base_estampilla.setTextAlign(Alignment.RIGHT);
		valor_base_estampilla.setWidth(150);
		valor_base_estampilla.setMoney(true);
		valor_base_estampilla.setValidators(new IsFloatValidator());
		valor_base_estampilla.setKeyPressFilter("[0-9,.-]");
		valor_base_estampilla.setDefaultValue(0);

		// Digits only, up to twenty characters, disabled here and enabled later by the planilla
		// settings at the end of this method.
		numero_planilla = new CcTextItem(Fields.numero_planilla.toString(), "No. Planilla PILA o No.");
		numero_planilla.setWidth(150);
		numero_planilla.setKeyPressFilter("[0-9]");
		numero_planilla.setLength(20);
		numero_planilla.setDisabled(true);

		// For entidad_cliente 2 the planilla number must be 1 to 10 characters long. Later
		// setValidators calls in the planilla handlers, or in the entity-1 branch, replace this
		// validator.
		if( aplica_emp == 2){
			LengthRangeValidator lengthRangeValidator = new LengthRangeValidator();
			lengthRangeValidator.setMin(1);
			lengthRangeValidator.setMax(10);
			numero_planilla.setValidators(lengthRangeValidator);
		}

		numero_planilla.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {			
			}
		});
		
		// Clears the planilla number on every change. For "true" it requires an integer of at
		// least 10,000,000, which means eight or more digits, and enables the field; otherwise the
		// field becomes optional and disabled. Totals are then recomputed because unpaid
		// contributions are taken off the total.
		aplica_planilla_aportes.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				numero_planilla.clearValue();
				if(aplica_planilla_aportes.getValue().equals("true")) {
					IntegerRangeValidator integerRangeValidator = new IntegerRangeValidator();
					integerRangeValidator.setMin(10000000);
					numero_planilla.setValidators(integerRangeValidator); 
					numero_planilla.setRequired(true);
					numero_planilla.setDisabled(false);
				}else {
					numero_planilla.setRequired(false);
					numero_planilla.setDisabled(true);
				}
				calcularValores();
			}
		});

		// Keys "1" and "2" are the values the handler and reteProcedimientoUno compare against.
		LinkedHashMap<String, String> valueMaptip = new LinkedHashMap<String, String>();
		valueMaptip.put("1", "Anticipada");
		valueMaptip.put("2", "Vencida");
		id_tipo_seg_social = BuilSelectItem.buildSelectItemMap("id_tipo_seg_social", "Tipo de Aporte Seguridad Social",valueMaptip, null);
		id_tipo_seg_social.setWidth(100);
		
		id_tipo_seg_social.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// "1" sets deduccion to "1" and "2" sets it to "0"; only on a first payment
				// (primer_pago 1) does this also make numero_planilla required or optional.
				if(id_tipo_seg_social.getValue().equals("1")) {
					deduccion.setValue("1");
					if( primer_pago== 1 ) {
						numero_planilla.setRequired(true);
						numero_planilla.setDisabled(false);
					}
				}else {
					deduccion.setValue("0");
					if( primer_pago== 1 ) {
						numero_planilla.setRequired(false);
						numero_planilla.setDisabled(true);
					}
				}
				calcularValores();
			}
		});
	
		// Keeps aplica_planilla_aportes in step: "true" here forces it to "true" and requires an
		// eight-digit or longer planilla number, while "false" forces it to "false" and disables
		// the number, so contributions are then taken off the total.
		aplica_pension_menor.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				numero_planilla.clearValue();
				if(aplica_pension_menor.getValue().equals("true")) {
					aplica_planilla_aportes.setValue("true");
					IntegerRangeValidator integerRangeValidator = new IntegerRangeValidator();
					integerRangeValidator.setMin(10000000);
					numero_planilla.setValidators(integerRangeValidator);
					numero_planilla.setRequired(true);
					numero_planilla.setDisabled(false);
				}else {
					aplica_planilla_aportes.setValue("false");
					numero_planilla.setRequired(false);
					numero_planilla.setDisabled(true);
				}
				
				calcularValores();
			}
		});
		
		// Any change of the solidarity choice only triggers a recalculation; calcularValores may
		// set the value back.
		aplica_aporte_solidario.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();
			}
		});
				
		// Shown retention base, written by the retention procedures.
		valor_base_reten = new CcTextItem(Fields.valor_base_reten.toString(), "Valor Base de Retefuente");
		valor_base_reten.setTextAlign(Alignment.RIGHT);
		valor_base_reten.setWidth(150);
		valor_base_reten.setMoney(true);
		valor_base_reten.setValidators(new IsFloatValidator());
		valor_base_reten.setKeyPressFilter("[0-9,.-]");
		valor_base_reten.setDefaultValue(0);
		valor_base_reten.setRequired(false);

		// Gross withholding base (net commissions plus net income), written by calcularValores and
		// read back by reteProcedimientoUno as its starting income.
		valor_base_reten_sin_iva = new CcTextItem(Fields.valor_base_reten_sin_iva.toString(), "Valor Base de Retefuente");
		valor_base_reten_sin_iva.setTextAlign(Alignment.RIGHT);
		valor_base_reten_sin_iva.setWidth(150);
		valor_base_reten_sin_iva.setMoney(true);
		valor_base_reten_sin_iva.setValidators(new IsFloatValidator());
		valor_base_reten_sin_iva.setKeyPressFilter("[0-9,.-]");
		valor_base_reten_sin_iva.setDefaultValue(0);
		valor_base_reten_sin_iva.setRequired(false);
		
		valor_base_ica = new CcTextItem(Fields.valor_base_ica.toString(), "Valor Base de Rete ICA");
		valor_base_ica.setTextAlign(Alignment.RIGHT);
		valor_base_ica.setWidth(150);
		valor_base_ica.setMoney(true);
		valor_base_ica.setValidators(new IsFloatValidator());
		valor_base_ica.setKeyPressFilter("[0-9,.-]");
		valor_base_ica.setDefaultValue(0);

		valor_base_ica_extra = new CcTextItem(Fields.valor_base_ica_extra.toString(), "Base Sobretasa Bomberil");
		valor_base_ica_extra.setTextAlign(Alignment.RIGHT);
		valor_base_ica_extra.setWidth(150);
		valor_base_ica_extra.setMoney(true);
		valor_base_ica_extra.setValidators(new IsFloatValidator());
		valor_base_ica_extra.setKeyPressFilter("[0-9,.-]");
		valor_base_ica_extra.setDefaultValue(0);

		// Text-entry date that accepts any text and starts empty; it becomes required only while
		// aporte_volun_afc is above zero.
		fecha_consigna_afc = new CcDateItem(Fields.fecha_consigna_afc.toString(), "Fecha de consignaci\u00f3n Aportes AFC",false);
		fecha_consigna_afc.setRequired(false);
		fecha_consigna_afc.setUseTextField(true);
		fecha_consigna_afc.setEnforceDate(false);
		fecha_consigna_afc.setValue((String) null);

		fecha_consigna_volun_pen = new CcDateItem(Fields.fecha_consigna_volun_pen.toString(), "Fecha de consignaci\u00f3n Aportes Voluntario a Fondo de Pensiones",false);
		fecha_consigna_volun_pen.setRequired(false);
		fecha_consigna_volun_pen.setUseTextField(true);
		fecha_consigna_volun_pen.setEnforceDate(false);
		fecha_consigna_volun_pen.setValue((String) null);
		
		fecha_cert_seguridad_tra = new CcDateItem(Fields.fecha_cert_seguridad_tra.toString(), "Fecha expedici\u00f3n Certif. seguridad en el trabajo",false);
		fecha_cert_seguridad_tra.setRequired(false);
		fecha_cert_seguridad_tra.setUseTextField(true);
		fecha_cert_seguridad_tra.setEnforceDate(false);
		fecha_cert_seguridad_tra.setValue((String) null);

		// For entidad_cliente 2 the safety-at-work certificate date is mandatory.
		if( aplica_emp == 2){
			fecha_cert_seguridad_tra.setRequired(true);
		}

		fecha_exp_int_vivienda = new CcDateItem(Fields.fecha_exp_int_vivienda.toString(), "Fecha expedici\u00f3n Intereses Vivienda",false);
		fecha_exp_int_vivienda.setRequired(false);
		fecha_exp_int_vivienda.setUseTextField(true);
		fecha_exp_int_vivienda.setEnforceDate(false);
		fecha_exp_int_vivienda.setValue((String) null);

		//Calcula la vigencia actual 
		int year = ServicesPropertiesHandler.getInstance().getVigencia();

		// Year picker limited through the id_anho_in filter to the current and previous vigencia;
		// with vigencia V the filter value is "V,V-1".
		anho_gravable_int_viv = new CcAnho();
		anho_gravable_int_viv.setValue("");
		anho_gravable_int_viv.setName(Fields.anho_gravable_int_viv.toString());
		anho_gravable_int_viv.setTitle("A\u00f1o Gravable Intereses Vivienda");
		anho_gravable_int_viv.addAttributeFilter("id_anho_in", Integer.toString(year) + "," + Integer.toString(year - 1));
		anho_gravable_int_viv.setRequired(false);

		fecha_exp_medicina = new CcDateItem(Fields.fecha_exp_medicina.toString(), "Fecha expedici\u00f3n Salud (prepagada)",false);
		fecha_exp_medicina.setRequired(false);
		fecha_exp_medicina.setUseTextField(true);
		fecha_exp_medicina.setEnforceDate(false);
		fecha_exp_medicina.setValue((String) null);

		// Unlike the housing-interest year, this picker has no vigencia filter.
		anho_gravable_medicina = new CcAnho();
		anho_gravable_medicina.setValue("");
		anho_gravable_medicina.setName(Fields.anho_gravable_medicina.toString());
		anho_gravable_medicina.setTitle("A\u00f1o Gravable Salud (prepagada)");
		anho_gravable_medicina.setRequired(false);
		
		s = new StaticTextItem();
		s.setShowTitle(false);
		s.setColSpan(2);
		s.setName("s");
		
		// Hidden parameters and outputs of the liquidation. Defaults of zero let calcularValores
		// parse them before a record supplies real values.
		tarifa_reten = new CcTextItem("tarifa_reten", "tarifa_reten");
		tarifa_reten.setDefaultValue(0);
		
		mas_empleados = new CcTextItem("mas_empleados", "mas_empleados");
		mas_empleados.setDefaultValue(0);
		
		porcentaje_ica = new CcTextItem("porcentaje_ica", "porcentaje_ica");
		porcentaje_ica.setDefaultValue(0);
		
		porcentaje_ica_extra = new CcTextItem("porcentaje_ica_extra", "porcentaje_ica_extra");
		porcentaje_ica_extra.setDefaultValue(0);
		
		// Holds "0" or "1"; the default "0" means the ICA base starts without the contribution
		// deduction.
		deduccion = new CcTextItem("base_deduc", "base_deduc");
		deduccion.setDefaultValue("0");
		
		valor_uvt = new CcTextItem("valor_uvt", "valor_uvt");
		valor_uvt.setDefaultValue(0);
		
		valor_mensual_smdlv = new CcTextItem("valor_mensual_smdlv", "valor_mensual_smdlv");
		valor_mensual_smdlv.setDefaultValue(0);

		tarifa_caja_comp = new CcTextItem("tarifa_caja_comp", "tarifa_caja_comp");
		tarifa_caja_comp.setDefaultValue(0);
	
		tarifa_estampilla = new CcTextItem("tarifa_estampilla", "tarifa_estampilla");
		tarifa_estampilla.setDefaultValue(0);
		
		id_fondo_salud = new CcTextItem("id_fondo_salud", "id_fondo_salud");
		id_fondo_pension = new CcTextItem("id_fondo_pension", "id_fondo_pension");
		id_caja_comp = new CcTextItem("id_caja_comp", "id_caja_comp");
		id_fondo_arl = new CcTextItem("id_fondo_arl", "id_fondo_arl");
		id_tipo_regimen = new CcTextItem("id_tipo_regimen", "id_tipo_regimen");
		id_declara_jura_nov = new CcTextItem("id_declara_jura_nov", "id_declara_jura_nov");

		// Caja name item; it is included in the form but no calculation reads it.
		razon_social_caja_comp = new CcTextItem("razon_social_caja_comp", "Caja Compensaci\u00f3n Familiar");

		/*
		 * Eventos del formulario
		 */
		
		valor_mensual.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {				
				// Reparses payment and contract value into the shared fields. A payment above the
				// contract value is cleared with a message, for example 6,000,000 against a
				// 5,000,000 contract; the recalculation runs in either case.
				valor_men = Double.parseDouble( String.valueOf(valor_mensual.getValue()) );		
				valor_cont = Double.parseDouble( String.valueOf(valor_contrato.getValue()) );		
				if( valor_men > valor_cont){
					valor_mensual.clearValue();
					SC.say("El valor bruto de pago no puede ser mayor al del total del contrato.");
				}						
				calcularValores();
			}
		});
		// Leaving the payment field looks up a deduction for this contractor, contract, period and
		// amount, then repeats the contract-value check.
		valor_mensual.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				Criteria cri = new Criteria();					
				cri.addCriteria("id_contratista", id_contratista.getValueAsString());
				cri.addCriteria("id_contrato", id_contrato.getValueAsString());
				cri.addCriteria("fecha_ini",  fecha_ini_pago.getValueAsStringOblaBex() );
				cri.addCriteria("fecha_fin",  fecha_fin_pago.getValueAsStringOblaBex() );
				cri.addCriteria("valor",  valor_mensual.getValueAsString() );
				// Asynchronous fetch: only on success is the deduction written and the totals
				// recomputed, and this happens after the blur handler has already returned.
				DeduccionNovedadDS.getInstance().fetchData(cri,new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						
						if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
							Record[] datos = response.getData();
							// Only the first returned record is used; with no records the existing
							// deduction stays and the recalculation still runs.
							if( datos.length > 0 ){
								valor_deduccion.setValue( datos[0].getAttributeAsString(DeduccionNovedadDS.Fields.valor_deduccion.toString()) );
							}							
							calcularValores();
						}
					}
				});
				
				// Runs right away, before the fetch answers, and compares valor_men and valor_cont
				// as last stored. calcularValores leaves valor_men net of the deduction.
				if( valor_men > valor_cont){
					valor_mensual.clearValue();
					SC.say("El valor bruto de pago no puede ser mayor al del total del contrato.");
				}		
			}
		});
		
		// Change handling for the IBC value is delegated to an external handler class that
		// receives this data source.
		valor_cotiza_ibc.addChangedHandler(new FormatoPagoContratistaDSClosure10(this));
		
		// Warns when the IBC is not above 40% of the gross payment but keeps the value. For
		// example, with a payment of 5,000,000 the limit is 2,000,000, and an IBC of exactly
		// 2,000,000 already triggers the message.
		valor_cotiza_ibc.addBlurHandler(new BlurHandler() {
			
			@Override
			public void onBlur(BlurEvent event) {
				double valor = Double.parseDouble( String.valueOf(valor_mensual.getValue()) );
				valor = ( (valor * 40) / 100);
				if( valor >= Double.parseDouble( String.valueOf(valor_cotiza_ibc.getValue() ))) {
					SC.say("El valor IBC debe ser mayor al 40% del valor bruto del pago.");
				}			
				calcularValores();
			}
		});
					
		// Change handling for the commission value is delegated to an external handler class built
		// with this data source.
		valor_comisiones.addChangedHandler(new FormatoPagoContratistaDSClosure12(this));

		// Add icon on the commission field; clicking it opens the commissions list for the
		// contractor and period.
		FormItemIcon icon = new FormItemIcon();
        icon.setSrc("./icon/add.png");
		valor_comisiones.setIcons(icon);        
		  valor_comisiones.addIconClickHandler(new IconClickHandler() {
			
	            @Override
	            public void onIconClick(IconClickEvent event) {
	            	
	            	// Dates are sent through DateToolSH.formatDate here, while the grid inside the
	            	// window builds its own criteria with another date formatting and also adds
	            	// id_contratista.
	            	Criteria criteria = new Criteria();
	            	criteria.setAttribute("nitocc", num_doc.getValueAsString());
	            	criteria.setAttribute("fecha_ini", DateToolSH.formatDate( fecha_ini_pago.getValueAsDate()) );
	            	criteria.setAttribute("fecha_fin", DateToolSH.formatDate( fecha_fin_pago.getValueAsDate()) );
	            	criteria.setAttribute("ultimo_pago", ultimo_pago);
	            	criteria.setAttribute("id_contrato", id_contrato.getValueAsString());
	            	
	            	// The first fetch only gates the window: an error is shown through
	            	// WinModalError, and on success a modal with its own grid is opened.
	            	ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
		                	if ( response.getStatus() != DSResponse.STATUS_SUCCESS){
		                		WinModalError.mostrarMensaje( response, rawData, request );
		            		}else{
			                	WinModal win;
								WinModalAcciones acc;
								win = new WinModal();
								acc = new WinModalAcciones() {
									
									ListGridSH creditoList;
			
									@Override
									public void postDraw() {
									    
									}
									
									// Cancel is not offered; both the accept and cancel events
									// destroy the window.
									@Override
									public boolean permiteCancelar() {
										return false;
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
										return "Comisiones";
									}
									
									// The body is a grid over ListaComisionesFormPagoDS with PDF
									// validation always passing, the report and Excel buttons
									// hidden, and rows that can be dragged out as copies.
									@Override
									public Canvas defineCuerpoWinModal() {
										
										Criteria criteria = new Criteria();
										criteria.setAttribute("nitocc", num_doc.getValueAsString());
										criteria.setAttribute("fecha_ini", fecha_ini_pago.getValueAsStringOblaBex() );
										criteria.setAttribute("fecha_fin", fecha_fin_pago.getValueAsStringOblaBex() );
										criteria.setAttribute("id_contrato", id_contrato.getValueAsString());
										criteria.setAttribute("id_contratista", id_contratista.getValueAsString());
										criteria.setAttribute("ultimo_pago", ultimo_pago);
										
										creditoList = new ListGridSH() {
																				
											@Override
											public boolean validarEstadoPDF(ListGridRecord record) {
												return true;
											}
										};
										
										creditoList.setVisibleColJasperButtons(false);
										creditoList.setVisibleEXCEL(false);
										creditoList.setTituloColJasper("");
										creditoList.getListGrid().setDataSource( ListaComisionesFormPagoDS.getInstance() );
										creditoList.getListGrid().setShowRecordComponents(true);    
										creditoList.getListGrid().setShowRecordComponentsByCell(true);
										creditoList.getListGrid().setHeight("200");
										creditoList.getListGrid().setWidth("770");
										creditoList.getListGrid().setTop("20");
										creditoList.getListGrid().setFields ( ListaComisionesFormPagoDS.getInstance().defineListGridFields() );
										// Auto-fetch is off so the grid loads only through the
										// explicit fetch with the criteria below.
										creditoList.getListGrid().setAutoFetchData(false);
										creditoList.getListGrid().setCanDrag(true);
										creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
										creditoList.getListGrid().fetchData(criteria);
										creditoList.getListGrid().setShowAllRecords(true);
										creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
										creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

										return creditoList.getListGrid();
									}
								};
														
								// Window of 850 by 350 pixels with five percent top and bottom
								// spacing, started with iniciarWinModal.
								win.setWinModalAcciones(acc);				           				
								win.setWidth(850);
								win.setHeight(350);
								win.setEspacioTop("5%");
								win.setEspacioBottom("5%");
								win.iniciarWinModal();
		            		}
						}
					} );
	            	
	            }
	        });
		
		// Triggers a recalculation, which rewrites aporte_arl from the selected risk class, or
		// with 0 when none is chosen, so a typed ARL value does not last.
		aporte_arl.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();
			}
		});

		// A positive AFC contribution makes its consignment date required; zero or less makes it
		// optional. The blur handler below repeats the same logic.
		aporte_volun_afc.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				double vlr = Double.parseDouble(String.valueOf(aporte_volun_afc.getValue()));
				if (vlr > 0.0 ) {
					fecha_consigna_afc.setRequired(true);
				} else {
					fecha_consigna_afc.setRequired(false);
				}
				calcularValores();
			}
		});
		aporte_volun_afc.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				double vlr = Double.parseDouble(String.valueOf(aporte_volun_afc.getValue()));
				if (vlr > 0.0 ) {
					fecha_consigna_afc.setRequired(true);
				} else {
					fecha_consigna_afc.setRequired(false);
				}
				calcularValores();
			}
		});

		aporte_volun_pen.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				double vlr = Double.parseDouble(String.valueOf(aporte_volun_pen.getValue()));
				if (vlr > 0.0 ) {
					fecha_consigna_volun_pen.setRequired(true);
				} else {
					fecha_consigna_volun_pen.setRequired(false);
				}
				calcularValores();
			}
		});
		aporte_volun_pen.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				double vlr = Double.parseDouble(String.valueOf(aporte_volun_pen.getValue()));
				if (vlr > 0.0 ) {
					fecha_consigna_volun_pen.setRequired(true);
				} else {
					fecha_consigna_volun_pen.setRequired(false);
				}
				calcularValores();
			}
		});
		
		// A positive housing interest makes its expedition date and taxable year required. When
		// valor_uvt is positive, amounts above 100 UVT are reset to 0 with a message; for example,
		// with a UVT of 40,000 the cap is 4,000,000.
		valor_intereses_vivienda.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				final double vlr = Double.parseDouble(String.valueOf(valor_intereses_vivienda.getValue()));
				if (vlr > 0.0) {
					fecha_exp_int_vivienda.setRequired(true);
					anho_gravable_int_viv.setRequired(true);
				} else {
					fecha_exp_int_vivienda.setRequired(false);
					anho_gravable_int_viv.setRequired(false);
				}
				double vlr_uvt = Double.parseDouble(String.valueOf(valor_uvt.getValue()));
				double tope_uvt = vlr_uvt * 100;
				if (vlr_uvt > 0.0) {
					if (Double.parseDouble(String.valueOf(valor_intereses_vivienda.getValue())) > tope_uvt) {
						valor_intereses_vivienda.setValue(0);
						SC.say("El valor para intereses prestamo de vivienda no puede exceder "+ Double.toString(tope_uvt));
					}
				}
				calcularValores();
			}
		});
		// Same requirement and 100-UVT cap as the change handler, applied again when the field
		// loses focus.
		valor_intereses_vivienda.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				double vlr = Double.parseDouble(String.valueOf(valor_intereses_vivienda.getValue()));
				if (vlr > 0.0) {
					fecha_exp_int_vivienda.setRequired(true);
					anho_gravable_int_viv.setRequired(true);
				} else {
					fecha_exp_int_vivienda.setRequired(false);
					anho_gravable_int_viv.setRequired(false);
				}
				double vlr_uvt = Double.parseDouble(String.valueOf(valor_uvt.getValue()));
				double tope_uvt = vlr_uvt * 100;
				if (vlr_uvt > 0.0) {
					if (Double.parseDouble(String.valueOf(valor_intereses_vivienda.getValue())) > tope_uvt) {
						valor_intereses_vivienda.setValue(0);
						SC.say("El valor para intereses prestamo de vivienda no puede exceder "+ Double.toString(tope_uvt));
					}
				}
				calcularValores();
			}
		});

		// Triggers a recalculation, after which calcularValores replaces the value with the capped
		// 10% amount or with 0.
		valor_dependientes.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();
			}
		});

		// Same pattern as the housing interest, but with a 16-UVT cap; for example, with a UVT of
		// 40,000 the cap is 640,000.
		valor_medicina.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				final double vlr = Double.parseDouble(String.valueOf(valor_medicina.getValue()));
				if (vlr > 0.0) {
					fecha_exp_medicina.setRequired(true);
					anho_gravable_medicina.setRequired(true);
				} else {
					fecha_exp_medicina.setRequired(false);
					anho_gravable_medicina.setRequired(false);
				}
				double vlr_uvt = Double.parseDouble(String.valueOf(valor_uvt.getValue()));
				double tope_uvt = vlr_uvt * 16;
				if (vlr_uvt > 0.0) {
					if (Double.parseDouble(String.valueOf(valor_medicina.getValue())) > tope_uvt) {
						valor_medicina.setValue(0);
						SC.say("El valor para salud prepagada no puede exceder "+ Double.toString(tope_uvt));
					}
				}
				calcularValores();
			}
		});
		valor_medicina.addBlurHandler(new BlurHandler() {
			@Override
			public void onBlur(BlurEvent event) {
				double vlr = Double.parseDouble(String.valueOf(valor_medicina.getValue()));
				if (vlr > 0.0) {
					fecha_exp_medicina.setRequired(true);
					anho_gravable_medicina.setRequired(true);
				} else {
					fecha_exp_medicina.setRequired(false);
					anho_gravable_medicina.setRequired(false);
				}
				double vlr_uvt = Double.parseDouble(String.valueOf(valor_uvt.getValue()));
				double tope_uvt = vlr_uvt * 16;
				if (vlr_uvt > 0.0) {
					if (Double.parseDouble(String.valueOf(valor_medicina.getValue())) > tope_uvt) {
						valor_medicina.setValue(0);
						SC.say("El valor para salud prepagada no puede exceder "+ Double.toString(tope_uvt));
					}
				}
				calcularValores();
			}
		});

		// A new risk class changes the ARL rate, so the totals are recomputed.
		id_tipo_riesgo.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				calcularValores();
			}
		});
		
		// Re-fetches commissions for the new period end; this handler only reports a failed
		// response and does not use the returned data.
		fecha_fin_pago.addChangedHandler( new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				Criteria criteria = new Criteria();
            	criteria.setAttribute("nitocc", num_doc.getValueAsString());
            	criteria.setAttribute("fecha_ini", DateToolSH.formatDate( fecha_ini_pago.getValueAsDate()) );
            	criteria.setAttribute("fecha_fin", DateToolSH.formatDate( fecha_fin_pago.getValueAsDate()) );
            	
            	ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
					
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
	                	if ( response.getStatus() != DSResponse.STATUS_SUCCESS){
	                		WinModalError.mostrarMensaje( response, rawData, request );
	            		}
					}
				} );
			}
		});

		// Rejects housing-interest certificates dated before the allowed year. From April on, and
		// only for entidad_cliente 2, the minimum is the current vigencia V; otherwise V-1 is
		// still accepted. A rejected date is cleared.
		fecha_exp_int_vivienda.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (fecha_exp_int_vivienda.getValueAsDate() != null) {
					String txt_vigencia = "";
					Date today = new Date();
					int year_validation = 0;
					int month = Integer.parseInt( DateToolSH.getMonth(today) );
					int year =  Integer.parseInt(DateToolSH.getYear( fecha_exp_int_vivienda.getValueAsDate() ));
					int year_act =  ServicesPropertiesHandler.getInstance().getVigencia();
					if( month >= 4 && aplica_emp == 2){
						year_validation = year_act;
						txt_vigencia = Integer.toString(year_act);
					}else{
						year_validation = year_act - 1;
						txt_vigencia = Integer.toString(year_act - 1) + " - " + Integer.toString(year_act);
					}
					if (year < year_validation) {
						SC.say("El sistema no permite una fecha inferior a la vigencia "+ txt_vigencia +"." );
						fecha_exp_int_vivienda.clearValue();
					}
				}				
			}
		});

		// Same year rule as the housing-interest date, applied to the prepaid-health certificate.
		fecha_exp_medicina.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if (fecha_exp_medicina.getValueAsDate() != null) {
					String txt_vigencia = "";
					Date today = new Date();
					int year_validation = 0;
					int month = Integer.parseInt( DateToolSH.getMonth(today) );
					int year =  Integer.parseInt(DateToolSH.getYear( fecha_exp_medicina.getValueAsDate() ));
					int year_act =  ServicesPropertiesHandler.getInstance().getVigencia();
					if( month >= 4 && aplica_emp == 2){
						year_validation = year_act;
						txt_vigencia = Integer.toString(year_act);
					}else{
						year_validation = year_act - 1;
						txt_vigencia = Integer.toString(year_act - 1) + " - " + Integer.toString(year_act);
					}
					if (year < year_validation) {
						SC.say("El sistema no permite una fecha inferior a la vigencia "+ txt_vigencia +"." );
						fecha_exp_medicina.clearValue();
					}
				}				
			}
		});

		// Title-less spacers spanning two columns, paired with the year pickers in the layout.
		leftspace1 = new StaticTextItem();
		leftspace1.setShowTitle(false);
		leftspace1.setColSpan(2);
		leftspace1.setName("leftspace1");

		leftspace2 = new StaticTextItem();
		leftspace2.setShowTitle(false);
		leftspace2.setColSpan(2);
		leftspace2.setName("leftspace2");

		//Permite mostrar los campos 
		aplica_planilla_aportes.setValue("true");
		// Planilla is forced to yes and locked, so numero_planilla starts required and editable,
		// and contributions are not taken off the total unless aplica_pension_menor later changes
		// the value.
		aplica_planilla_aportes.setDisabled(true);
		numero_planilla.setRequired(true);
		numero_planilla.setDisabled(false);
		id_tipo_seg_social.setRequired(true);
		id_tipo_seg_social.setVisible(true);
		
		// For entidad_cliente 1 the planilla number must be an integer of at least 10,000,000, AFC
		// entry is disabled and the IBC controls are hidden. Any other entity shows the IBC
		// controls and widens the ARL item.
		if( aplica_emp == 1){
			IntegerRangeValidator integerRangeValidator = new IntegerRangeValidator();
			integerRangeValidator.setMin(10000000);
			numero_planilla.setValidators(integerRangeValidator);
			aporte_volun_afc.setDisabled(true);
			valor_cotiza_ibc.setVisible(false);
			cotiza_ibc_dif.setVisible(false);
		}else{
			aporte_arl.setColSpan(4);
			valor_cotiza_ibc.setVisible(true);
			cotiza_ibc_dif.setVisible(true);
		}

		//campos ocultos
		aporte_volun_afc_aplica.setVisible(false);
		// Hidden flags with false defaults; they only change through loaded record values.
		aplica_descuento = new BooleanItem("aplica_descuento","aplica_descuento");
		aplica_descuento.setDefaultValue(false);
		aplica_descuento.setVisible(false);

		declarante_renta = new BooleanItem("declarante_renta","declarante_renta");
		declarante_renta.setDefaultValue(false);
		declarante_renta.setVisible(false);

		// Hidden items such as tarifa_reten, valor_uvt, porcentaje_ica, deduccion and the fund ids
		// are returned alongside the visible ones, and calcularValores reads several of them.
		FormItem[] array = { id_formato_pago,
				linea1,linea2,linea3,linea4,
				id_contratista ,id_contrato,fecha_ini_pago, fecha_fin_pago, fecha_proceso, fecha_fin, id_tipo_riesgo,numero_pago, numero_planilla, dias_liq, 
				valor_mensual, valor_iva_reg,
				valor_pagar, valor_ingresos, aporte_salud, aporte_pension, aporte_fsp, aporte_arl, aporte_volun_pen,
				aporte_volun_afc_aplica, aporte_volun_afc, valor_intereses_vivienda, 
				valor_dependientes, valor_medicina, valor_total_reten, valor_aporte_solidario,
				valor_base_reten,valor_retencion,valor_iva, valor_ica, valor_a_pagar, 
				valor_ica_extra, valor_base_ica,valor_base_ica_extra, valor_comisiones, comision_form_pago, embargo_form_pago,
				rp,valor_contrato,
				valor_ing_comisiones,iva_comisiones,valor_deduccion,valor_embargo_novedad,valor_embargo,s,blanco_ica_extra,
				blanco_aporte_solidario,blanco_fecha_consigna_afc, num_doc, porcentaje_ica, porcentaje_ica_extra, deduccion,
				valor_uvt, valor_mensual_smdlv,valor_base_reten_sin_iva,
				tarifa_reten,mas_empleados,
				valor_rp_anm_cont, valor_rp_sgr_cont,
				valor_rp_anm_doble, valor_rp_sgr_doble,
				cotiza_ibc_dif,valor_cotiza_ibc,
				fecha_exp_int_vivienda,fecha_exp_medicina,fecha_cert_seguridad_tra,
				aplica_planilla_aportes,id_tipo_seg_social,
				aplica_pension_menor, aplica_aporte_solidario,
				valor_caja_comp,tarifa_caja_comp,tarifa_estampilla,razon_social_caja_comp,
				id_fondo_salud,id_fondo_pension,id_caja_comp,id_fondo_arl,id_tipo_regimen, id_declara_jura_nov,
				fecha_consigna_afc,nombre_afc,fecha_consigna_volun_pen,
				anho_gravable_int_viv, anho_gravable_medicina,leftspace1,leftspace2,
				valor_otra_entidad,base_aporte_solidario,
				valor_estampilla,valor_base_estampilla,
				aplica_descuento, declarante_renta,
				valor_renta_excenta_25, txtcifra_control_40,
				valor_renta_excenta_anho, numero_facturas, aporte_voluntario_lib };
		return array;
	}

	/**
	 * Stores the last-payment flag. For entidad_cliente 1 and a value of 1, it fixes the
	 * social-security type to "1", locks it and sets deduccion to "1". It needs
	 * defineReplaceFieldItem to have run first, and it does not recalculate by itself.
	 */
	public void set_ultimo_pago( int valor ){	
		ultimo_pago = valor;
		int aplica_emp = Integer.parseInt( AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue() );
		//La deduccion por autoliquidacion se realiza por defecto 
		if( aplica_emp == 1){
			if( ultimo_pago == 1 ){
				id_tipo_seg_social.setValue("1");
				id_tipo_seg_social.setDisabled(true);
				deduccion.setValue("1");
			}
		}
	}
	//Se realiza este proceso para inicializar los datos 
	public void set_primer_pago( int valor ){
		// Only stores the flag; it takes effect the next time id_tipo_seg_social changes.
		primer_pago = valor;
	}
	
	
		
	//Calcular valores de liquidacion
	public void calcularValores() {
		// Recomputes the whole liquidation from the current item values, in this order: income and
		// IVA split, stamp, solidarity eligibility, contribution base and contributions, IVA
		// withholding, withholding base, ICA, dependents, retention, solidarity contribution,
		// discounts and totals. Each step writes its item and the shared fields that later steps
		// and the retention procedures read.
		int aplica_emp = Integer.parseInt( AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue() );
		// Numeric items are parsed through String.valueOf, so each must hold a number when this
		// runs; that is why most of them default to 0.
		double vlr_uvt = Double.parseDouble( String.valueOf(valor_uvt.getValue()) );
		double vlr_mensual_smdlv = Double.parseDouble( String.valueOf(valor_mensual_smdlv.getValue()) );
		// The minimum base starts as the full monthly value and is prorated below when the period
		// has fewer than thirty counted days.
		double tarifa_arl=0 , vlr_mensual_smdlv_pro = vlr_mensual_smdlv;
		double vlr_voluntario_lib=0;
		
		//Calculo para Honorarios de Persona Natural/Juridica
		valor_men = Double.parseDouble( String.valueOf(valor_mensual.getValue()) ) - Double.parseDouble( String.valueOf(valor_deduccion.getValue()) );
		valor_comis = Double.parseDouble( String.valueOf(valor_comisiones.getValue()) );
		// valor_men already has the deduction removed, while valor_men_calculo keeps the gross
		// payment and valor_men_otra_entid the other-entity income; both are later passed to
		// calcularAporteSolidario.
		valor_men_calculo = Double.parseDouble( String.valueOf(valor_mensual.getValue()) ); //Valor sin el descuento (deduccion)
		valor_men_otra_entid = Double.parseDouble( String.valueOf(valor_otra_entidad.getValue()) );
		
		// Commissions start as fully taxable income with no IVA.
		double vlr_iva_comisiones = 0, vlr_ing_comisiones = valor_comis; 
		

		// Only for entidad_cliente 1 with aplica_iva are commissions split at 19%, for example
		// 1,190,000 into 1,000,000 income and 190,000 IVA. Without aplica_iva only the IVA item is
		// zeroed, and other entities leave both commission items untouched.
		if( aplica_emp == 1){
			if(aplica_iva){
				vlr_ing_comisiones = Math.round( valor_comis / 1.19 );
				vlr_iva_comisiones = valor_comis - vlr_ing_comisiones;
				valor_ing_comisiones.setValue(vlr_ing_comisiones);
				iva_comisiones.setValue(vlr_iva_comisiones);
			}else{
				iva_comisiones.setValue(vlr_iva_comisiones);
			}
		}
		
		// Period income is the net payment plus the gross commissions, for example 5,000,000 plus
		// 1,190,000 giving 6,190,000.
		vlr_pagar = valor_men + valor_comis;
		valor_pagar.setValue(vlr_pagar);

		if(valor_embargo.getValueAsString() == "1" ) {
			vlr_ingresos = Math.round(valor_men / 1.19);
			vlr_iva = valor_men - vlr_ingresos;
		}else {
			vlr_ingresos = valor_men;
			vlr_iva = 0;
		}
		
		// valor_ingresos and valor_iva receive either valor_men divided by 1.19 with the remainder
		// as IVA, for example 5,950,000 into 5,000,000 and 950,000, or the whole valor_men with
		// zero IVA.
		valor_ingresos.setValue(vlr_ingresos);
		valor_iva.setValue(vlr_iva);

		vlr_tarifa_estampilla = Double.parseDouble( String.valueOf(tarifa_estampilla.getValue()) );
		vlr_base_estampilla = 0;

		// The stamp base is the net income only when a positive stamp rate is set; otherwise base
		// and stamp are 0. For example, 5,000,000 at a rate of 2 gives 100,000.
		if( vlr_tarifa_estampilla > 0 ){
			vlr_base_estampilla = vlr_ingresos;
		}
		valor_base_estampilla.setValue(vlr_base_estampilla);
		vlr_estampilla = Math.round( (vlr_base_estampilla * vlr_tarifa_estampilla) / 100 );
		valor_estampilla.setValue(vlr_estampilla);

		//Calculo para Aporte Voluntario Solidario
		valor_mens_otra_entidad = Double.parseDouble( String.valueOf(valor_otra_entidad.getValue()) );
		// Own net income plus other-entity income is what gets compared with valor_solidario_tope.
		suma_mens_otra_entidad = vlr_ingresos + valor_mens_otra_entidad;
		// While visible, the solidarity select is forced to "true" and locked once the sum reaches
		// the threshold. Below the threshold a "true" choice is kept but stays editable, and
		// anything else is set to "false". A hidden select is always set to "false".
		if( aplica_aporte_solidario.getVisible() ){
			if ( suma_mens_otra_entidad >= valor_solidario_tope || aplica_aporte_solidario.getValue().toString().equals("true") ) {
				aplica_aporte_solidario.setValue("true");
				if( suma_mens_otra_entidad >= valor_solidario_tope ){
					aplica_aporte_solidario.disable();
				}else{
					aplica_aporte_solidario.enable();
				}
			} else{
				aplica_aporte_solidario.setValue("false");
				aplica_aporte_solidario.enable();
			}
		}else{
			aplica_aporte_solidario.setValue("false");
		}
		

		//Calculo para aportes a seguridad social, parafiscales y Caja de compensacion Familiar
		vlr_base_40 = Math.round( (vlr_ingresos*40) /100 );
		
		//Si se cotiza un IBC diferente y es mayor a la base del 40%, se usa como base
		double valor_ibc_dif = Double.parseDouble( String.valueOf(valor_cotiza_ibc.getValue()) );
		// A positive IBC replaces the 40% base only when it is larger; for example, a base of
		// 2,000,000 with an IBC of 2,500,000 becomes 2,500,000.
		if( valor_ibc_dif > 0 ) {
			if( vlr_base_40 < valor_ibc_dif ) {
				vlr_base_40 = valor_ibc_dif;
			}
		}

		//Calcula cuantos dias se van a realizar la liquidacion
		int dias_rango=0;        
        Date fechaInicial = fecha_ini_pago.getValueAsDate();
        Date fechaFinal = fecha_fin_pago.getValueAsDate();                 
		// Without both dates no proration happens and the full monthly minimum applies.
		if( fechaInicial != null && fechaFinal != null ){
	        // Inclusive day count from the millisecond difference, for example day 1 to day 15 of
	        // a month giving 15.
	        dias_rango = (int) ((fechaFinal.getTime()-fechaInicial.getTime())/(1000*60*60*24)+1); 
			//Obtener la fecha en la que termina pagos
			int mes_feb = Integer.parseInt( DateToolSH.getMonth(fechaFinal) );
			int dia_feb_ult =  Integer.parseInt( DateToolSH.getDay(fechaFinal) );
			int dia_feb_ini =  Integer.parseInt( DateToolSH.getDay(fechaInicial) );
		
			// February periods ending on day 28 and starting on day 1 get two extra days, and
			// those ending on day 29 get one. So 1 to 28 February counts 28 + 2 = 30 and 1 to 29
			// February counts 29 + 1 = 30, which avoids prorating a full February.
			if( mes_feb == 2 ){
				if( dia_feb_ult == 28 && dia_feb_ini == 1 ){
					dias_rango = dias_rango + 2; 
				}		
				if( dia_feb_ult == 29 ){
					dias_rango = dias_rango + 1; 
				}		
			}

			// Periods under thirty days prorate the minimum; for example, a minimum of 1,300,000
			// over 15 days gives 650,000. Periods of 30 days or more, including 31, keep the full
			// value.
			if( dias_rango < 30 ){
				vlr_mensual_smdlv_pro = Math.round( (vlr_mensual_smdlv / 30) * dias_rango );
			}
		}
		// The contribution base never goes below the (possibly prorated) minimum.
		if( vlr_base_40 < vlr_mensual_smdlv_pro ) {
			vlr_base_40 = vlr_mensual_smdlv_pro;
		}	
		
		// Health is 12.5% of the base, rounded and then raised to the next hundred; for example, a
		// base of 2,345,678 gives 293,209.75, which rounds to 293,210 and is raised to 293,300.
		vlr_salud =  Math.round( (vlr_base_40 * 12.5) /100 );
		vlr_salud = Math.ceil( vlr_salud / 100 ) * 100;
		aporte_salud.setValue(vlr_salud);

		//Verifica si es pensionado 
		if( !pensionado ){
			//Aporte a pension reducido al 3%
			if( aplica_pension_menor.getValue().toString().equals("true") ){
				//Se calcula el 3% de pension
				vlr_pension = Math.round( (vlr_base_40 * 3) /100 );
				// Reduced-pension path: 3% of the base raised to the next hundred, for example
				// 60,000 on a 2,000,000 base, with no FSP.
				vlr_pension = Math.ceil( vlr_pension / 100 ) * 100;
				aporte_pension.setValue(vlr_pension);			
				//Fondo de solidaridad no se aplica porque pension se paga el 3%			
				aporte_fsp.setValue(0);
			}else{
				//Se calcula el 16% de pension
				vlr_pension =  Math.round( (vlr_base_40 * 16) /100 );
				// Regular path: 16% of the base raised to the next hundred, for example 320,000 on
				// 2,000,000. FSP is added only from four monthly minimums upward.
				vlr_pension = Math.ceil( vlr_pension / 100 ) * 100;
				aporte_pension.setValue(vlr_pension);
	
				//Verifica si no excede el porcentaje para FSP 
				if( vlr_base_40 >= (vlr_mensual_smdlv*4) ) {
	
					// The FSP rate comes from getPorcentajeFSP; for example, a base of 5,000,000
					// with a minimum of 1,000,000 gets 1%, which is 50,000.
					double porcentaje = getPorcentajeFSP(vlr_base_40, vlr_mensual_smdlv);
					vlr_pension = Math.round( (vlr_base_40 * porcentaje)/100 );
					vlr_pension = Math.ceil( vlr_pension / 100 ) * 100;
					aporte_fsp.setValue(vlr_pension);
				}else{
					aporte_fsp.setValue(0);
				}	
			}	
		}else{
			// Pensioners, as set through setPensionado, get zero pension and zero FSP.
			aporte_pension.setValue(0);
			aporte_fsp.setValue(0);
		}
				
		//verificamos si aplica ARL
		if (id_tipo_riesgo.getValue() != null) {
			// ARL is the risk record's valor percentage of the base, raised to the next hundred;
			// for example, 0.522% of 2,000,000 is 10,440, which becomes 10,500. Risk id 5, or no
			// selection, gives 0.
			if (id_tipo_riesgo.getSelectedRecord().getAttributeAsInt("id_tipo_riesgo") != 5) {
				//Calculo de valor APORTE ARL
				tarifa_arl = id_tipo_riesgo.getSelectedRecord().getAttributeAsDouble("valor");
				vlr_arl = Math.round( (vlr_base_40 * tarifa_arl) / 100);
				vlr_arl = Math.ceil( vlr_arl / 100 ) * 100;
				aporte_arl.setValue(vlr_arl);
			} else {
				aporte_arl.setValue(0);
			}
		} else {
			aporte_arl.setValue(0);
		}	

		//Caja de compensacion Familiar		
		double valor_tarifa_caja_comp = Double.parseDouble( String.valueOf(tarifa_caja_comp.getValue()) );
		// Caja is computed the same way only for a positive rate; a zero rate leaves the item
		// unchanged instead of writing 0.
		if( valor_tarifa_caja_comp > 0 ){
			vlr_caja_comp =  Math.round( (vlr_base_40 * valor_tarifa_caja_comp) / 100 );
			vlr_caja_comp = Math.ceil( vlr_caja_comp / 100 ) * 100;
			valor_caja_comp.setValue(vlr_caja_comp);		
		}

		//calculamos retencion del IVA al 15%  
		vlr_iva_reg =  Math.round( ((vlr_iva + vlr_iva_comisiones)*15) /100 );
		valor_iva_reg.setValue(vlr_iva_reg);		

		/*
		 * CALCULO DE LA RETENCION EN LA FUENTE
		 */ 
		vlr_base_reten = vlr_ing_comisiones + vlr_ingresos;
		// Withholding base before deductions is net commissions plus net income, rounded and never
		// below zero. It is stored for reteProcedimientoUno to read back.
		vlr_base_reten = Math.round(vlr_base_reten);
		if( vlr_base_reten < 0 ){
			vlr_base_reten = 0;
		}
		valor_base_reten_sin_iva.setValue(vlr_base_reten);
	
		// Contributions and voluntary amounts are read back from the items into the shared fields,
		// because reteProcedimientoUno uses these fields rather than the items.
		vlr_salud = Double.parseDouble( String.valueOf(aporte_salud.getValue()) );
		vlr_pension = Double.parseDouble( String.valueOf(aporte_pension.getValue()) );
		vlr_fsp = Double.parseDouble( String.valueOf(aporte_fsp.getValue()) );
		vlr_arl = Double.parseDouble( String.valueOf(aporte_arl.getValue()) );
		vlr_volun_afc = Double.parseDouble( String.valueOf(aporte_volun_afc.getValue()) );
		vlr_volun_afc_aplica = Double.parseDouble( String.valueOf(aporte_volun_afc_aplica.getValue()) );
		vlr_volun_pen = Double.parseDouble( String.valueOf(aporte_volun_pen.getValue()) );
		vlr_intereses_vivienda = Double.parseDouble( String.valueOf(valor_intereses_vivienda.getValue()) );
		vlr_dependientes = Double.parseDouble( String.valueOf(valor_dependientes.getValue()) );
		vlr_medicina = Double.parseDouble( String.valueOf(valor_medicina.getValue()) );
		vlr_caja_comp = Double.parseDouble( String.valueOf(valor_caja_comp.getValue()) );

		// An AFC amount larger than the period income is dropped entirely, both from the fields
		// and from the items.
		if( vlr_volun_afc_aplica > vlr_pagar ){
			vlr_volun_afc = 0;
			aporte_volun_afc.setValue(0);
			vlr_volun_afc_aplica = 0;
			aporte_volun_afc_aplica.setValue(0);
		}
				
		//Para el calculo del ica
		por_ica = Double.parseDouble( String.valueOf(porcentaje_ica.getValue()) );

		// porcentaje_ica is a per-thousand rate and porcentaje_ica_extra a percentage of the ICA
		// value.
		por_ica_extra = Double.parseDouble( String.valueOf(porcentaje_ica_extra.getValue()) );
		
		//Verifica si hay deduccion para ICA
		if( deduccion.getValueAsString() == "1"  ){
			//Si se puede deduccion
			vlr_base_ica = (vlr_ingresos - vlr_salud - vlr_pension - vlr_fsp);
		 	// In the deduction branch the ICA base is income minus salud, pension and FSP;
		 	// entidad_cliente 1 also subtracts ARL and adds the net commissions.
		 	if( aplica_emp == 1){
		 		vlr_base_ica = (vlr_base_ica - vlr_arl) + vlr_ing_comisiones;
		 	}	
		}else{			
			// No se aplica deduccion a la base del ICA
			vlr_base_ica = vlr_ingresos;
			// Without deduction the base is the net income, plus net commissions for
			// entidad_cliente 1.
			if( aplica_emp == 1){
				vlr_base_ica = vlr_ingresos + vlr_ing_comisiones;
			}
		}
		
		// The base is clamped to zero so large contributions never produce a negative ICA.
		if( vlr_base_ica < 0 ){
			vlr_base_ica = 0;
		}

		//Aplica al 1x1000
		vlr_ica =  Math.round( (vlr_base_ica * por_ica)/1000 );
		//Ica extra  tendria una base de calculo imponible de 100% sobre el ica del mes 
		vlr_ica_extra =  Math.round( (vlr_ica * por_ica_extra)/100 );
		
		// ICA is the base times the rate per thousand, and the surcharge a percentage of that ICA.
		// For example, 4,000,000 at 9.66 gives 38,640, and 5% of that gives 1,932. The surcharge
		// base item is given the ICA value itself.
		valor_base_ica.setValue(vlr_base_ica);
		valor_base_ica_extra.setValue(vlr_ica );
		valor_ica.setValue(vlr_ica);
		valor_ica_extra.setValue(vlr_ica_extra);
		
		//Dependencia máxima 32 UVT 		
		//Si aplica dependiente se calcula su valor	
		double valr = 32 * vlr_uvt ; // Tope de la dependiente segun UVT		
		// Dependents are 10% of the withholding base, capped at 32 UVT; for example, a base of
		// 5,000,000 gives 500,000, which is below the 1,280,000 cap at a UVT of 40,000.
		double vlr_10 = Math.round( (vlr_base_reten*10)/100 );	
		// The amount is applied only while valor_dependientes is marked required, which nothing in
		// this class sets; otherwise it is forced to 0.
		if( valor_dependientes.getRequired() ){
			if( vlr_10 > valr ){
				valor_dependientes.setValue(valr);
			}else{
				valor_dependientes.setValue(vlr_10);
			}
		}else{
			valor_dependientes.setValue(0);
		}
		vlr_dependientes = Double.parseDouble( String.valueOf(valor_dependientes.getValue()) );
	
		if (valor_embargo.getValueAsString() == "1" && mas_empleados.getValueAsString() == "1" ) {
			// On this path the rate is fixed at 11 for declarants or 10 otherwise, and retention
			// is that percentage of the gross base. The ICA base is then rebuilt without the
			// contribution deduction, overwriting the ICA values written above.
			if (declarante_renta.getValueAsBoolean()) {
				tarifa_reten.setValue(11);
			} else {
				tarifa_reten.setValue(10);
			}
			calcularRetencion(true);
			vlr_base_ica = vlr_ingresos;
			if ( aplica_emp == 1) {
				vlr_base_ica = vlr_ingresos + vlr_ing_comisiones;
			}
			vlr_ica =  Math.round( (vlr_base_ica * por_ica)/1000 );
			vlr_ica_extra =  Math.round( (vlr_ica * por_ica_extra)/100 );
			valor_base_ica.setValue(vlr_base_ica);
			valor_base_ica_extra.setValue(vlr_ica);
			valor_ica.setValue(vlr_ica);
			valor_ica_extra.setValue(vlr_ica_extra);			
		} else {
			// Otherwise the configured procedure runs in progressive mode and writes
			// valor_retencion and tarifa_reten itself.
			calcularRetencion(false);
		}
		
		// The solidarity amount is computed only when the select ends up "true"; otherwise both
		// its amount and its base are zeroed.
		if (aplica_aporte_solidario.getValue().toString().equals("true")) {
			calcularAporteSolidario(valor_men_calculo, valor_men_otra_entid );
		} else {
			valor_aporte_solidario.setValue(0);
			base_aporte_solidario.setValue(0);
		}
		
		// aplica_descuento zeroes ICA, the surcharge and the retention, and in one sub-case the
		// IVA withholding too, before the totals are built.
		if (aplica_descuento.getValueAsBoolean()) {
			if (valor_embargo.getValueAsString() == "0") {
				vlr_iva_reg = 0;
				valor_iva_reg.setValue(0);			
			}
			vlr_ica = 0;
			vlr_ica_extra = 0;
			vlr_retencion = 0;
			valor_ica.setValue(0);
			valor_ica_extra.setValue(0);
			valor_retencion.setValue(0);		
		}

		vlr_aporte_solidario = Double.parseDouble( String.valueOf(valor_aporte_solidario.getValue()) );
		// Retention is read back from its item because the retention procedures keep their results
		// in local variables of the same names.
		vlr_retencion = Double.parseDouble( String.valueOf(valor_retencion.getValue()) );
		if( vlr_retencion < 0 ){
			vlr_retencion = 0;
		}

		//Valor del embargo
		vlr_embargo = Double.parseDouble( String.valueOf(valor_embargo_novedad.getValue()) );
		
		//Valor total a pagar 
		vlr_a_pagar = vlr_ingresos + vlr_iva - vlr_iva_reg - vlr_ica - vlr_ica_extra - vlr_retencion - vlr_aporte_solidario ;
		// Total to pay is income plus IVA, minus IVA withholding, ICA, surcharge, retention,
		// solidarity contribution, stamp, applied AFC and embargo. For example, 5,000,000 + 0 − 0
		// − 38,640 − 1,932 − 0 − 0 − 100,000 − 0 − 0 gives 4,859,428.
		vlr_a_pagar = vlr_a_pagar - vlr_estampilla - vlr_volun_afc_aplica - vlr_embargo;
		
		valor_a_pagar.setValue( vlr_a_pagar );
		
		//Si no se realizo el pago de aportes, se descuentan del total
		if( aplica_planilla_aportes.getValue().toString().equals("false") ){		
			// When contributions were not paid, salud, pension, ARL, FSP and caja are also taken
			// off, both on the item and in vlr_a_pagar.
			valor_a_pagar.setValue(vlr_a_pagar - vlr_salud - vlr_pension - vlr_arl - vlr_fsp - vlr_caja_comp );  	
			vlr_a_pagar = vlr_a_pagar - vlr_salud - vlr_pension - vlr_arl - vlr_fsp - vlr_caja_comp ;
		}
		
		vlr_voluntario_lib = Double.parseDouble( String.valueOf(aporte_voluntario_lib.getValue()) );; 
		// Libranza is subtracted only from the displayed total; the vlr_a_pagar field keeps the
		// amount before it. The retention total, written next, does not include libranza.
		valor_a_pagar.setValue( vlr_a_pagar - vlr_voluntario_lib );
		
		//Valor de total de retenciones 
		valor_total_reten.setValue(vlr_retencion + vlr_iva_reg + vlr_ica + vlr_ica_extra + vlr_aporte_solidario + vlr_estampilla); 
		
	}
	
	
	/*
	 * Permite calcular las retenciones segun el procedimiento configurado
	 */
	public void calcularRetencion( boolean juridico ){
		// The default id_tipo_proced_rete of 1 uses the UVT table, where juridico switches to a
		// fixed rate; every other value uses the flat rate and ignores juridico.
		if( id_tipo_proced_rete == 1 ){
			reteProcedimientoUno( juridico );
		}else{
			reteProcedimientoOtro();
		}
	}
	
	/**
	 * Computes retention from valor_base_reten_sin_iva and the contribution and deduction fields
	 * that calcularValores has just refreshed. It subtracts contributions, deductions, exempt
	 * income and a 25% exemption, limited by the 40% control figure, then converts the result to
	 * UVT for the progressive table, or applies tarifa_reten when juridico is true.
	 */
	public void reteProcedimientoUno( boolean juridico ){
		int aplica_emp = Integer.parseInt( AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue() );
		double vlr_uvt = Double.parseDouble( String.valueOf(valor_uvt.getValue()) );
		
		double uvt = 0, vlr_ingresos_lab = 0, subtotal_1 = 0, total_deduciones = 0, subtotal_2 = 0, total_rentas_ext = 0, subtotal_3 = 0;
		double rentas_trab_ext_25 = 0, rentas_trab_ext_anho = 0, subtotal_4 = 0, cifra_control_40 = 0, total_deduc_rent_ext = 0;
		double ingreso_lab_mensual = 0, vlr_base_reten = 0, vlr_retencion = 0 ;

		vlr_ingresos_lab = Double.parseDouble( String.valueOf(valor_base_reten_sin_iva.getValue()) );		
		// For social-security type "2" no contributions are subtracted; otherwise salud, pension
		// and FSP are subtracted, plus ARL for entidad_cliente 1.
		if( id_tipo_seg_social.getValue() != null && id_tipo_seg_social.getValue().toString().equalsIgnoreCase("2") ) {
			subtotal_1 = vlr_ingresos_lab - 0 ;
		} else {
			subtotal_1 = vlr_ingresos_lab - (vlr_salud + vlr_pension + vlr_fsp );
			if (aplica_emp == 1) {
				subtotal_1 = subtotal_1 - vlr_arl;
			}
		}
		// Housing interest, dependents and prepaid health come out first, then voluntary pension
		// and AFC as exempt income.
		total_deduciones = vlr_intereses_vivienda+vlr_dependientes+vlr_medicina;
		subtotal_2 = subtotal_1 - total_deduciones;
		total_rentas_ext = vlr_volun_pen + vlr_volun_afc;
		subtotal_3 = subtotal_2 - total_rentas_ext ;
		// 25% exemption rounded to thousands; for example, 4,430,000 gives 1,107,500, then 1,107.5
		// rounds to 1,108, which gives 1,108,000.
		rentas_trab_ext_25 = Math.round(subtotal_3 * 25/100/1000) * 1000;
		rentas_trab_ext_anho =  Double.parseDouble(String.valueOf(valor_renta_excenta_anho.getValue()));

		// The exemption plus the yearly exempt amount may not pass 790 UVT. At or above the cap
		// the 25% exemption becomes 0; otherwise it is trimmed to the room left.
		if (rentas_trab_ext_25 + rentas_trab_ext_anho > vlr_uvt * 790) {
			if (rentas_trab_ext_anho >= vlr_uvt * 790) {
				rentas_trab_ext_25 = 0;
			} else {
				rentas_trab_ext_25 = (vlr_uvt * 790) - rentas_trab_ext_anho;
			}
		}

		subtotal_4 = subtotal_3 - rentas_trab_ext_25 ;
		
		valor_renta_excenta_25.setValue(rentas_trab_ext_25);
		//factor para la cifra de control.
		cifra_control_40 = Math.round( subtotal_1 * 0.4);
		// The control figure is 40% of the income after contributions. If all deductions and
		// exemptions exceed it, only that 40% is subtracted; for example, on 4,430,000 the figure
		// is 1,772,000.
		txtcifra_control_40.setValue(cifra_control_40);

		total_deduc_rent_ext = total_deduciones + total_rentas_ext + rentas_trab_ext_25;

		//verificamos condicion (no superar el 40 de ingresos)
		if( total_deduc_rent_ext > cifra_control_40 ) {
			ingreso_lab_mensual =  subtotal_1 - cifra_control_40 ;		
		} else {
			ingreso_lab_mensual =  subtotal_4 ;
		}
	
		// Taxable monthly income expressed in UVT, which selects the band of the table below.
		uvt =  (ingreso_lab_mensual / vlr_uvt) ; 
			
		//Tabla de retencion por rangos de UVT
		if( uvt < 95 ) {
			vlr_base_reten = 0;
			vlr_retencion = 0;
		}

		// Each band adds a fixed UVT amount plus a marginal rate on the excess; for example, 200
		// UVT at 40,000 gives 10 × 40,000 + 50 × 0.28 × 40,000, which is 960,000. A value of
		// exactly 95 matches no band and keeps retention at 0.
		if ( ( 95 < uvt ) && ( uvt <= 150) )  {
			vlr_retencion = 0*vlr_uvt     + ( (uvt- 95) * 0.19 * vlr_uvt);
		}
		if ( ( 150 < uvt ) && ( uvt <= 360) ) {
			vlr_retencion = 10*vlr_uvt     + ( (uvt- 150) * 0.28 * vlr_uvt);
		}
		if ( ( 360 < uvt ) && ( uvt <= 640) ) {
			vlr_retencion = 69*vlr_uvt     + ( (uvt- 360) * 0.33 * vlr_uvt);
		}
		if ( ( 640 < uvt ) && ( uvt <= 945) ) {
			vlr_retencion = 162*vlr_uvt     + ( (uvt- 640) * 0.35 * vlr_uvt);
		}
		if ( ( 945 < uvt ) && ( uvt <= 2300) ) {
			vlr_retencion = 268*vlr_uvt     + ( (uvt- 945) * 0.37 * vlr_uvt);
		}
		if ( 2300 < uvt ) {
			vlr_retencion = 770*vlr_uvt     + ( (uvt- 2300) * 0.39 * vlr_uvt);
		}
		
		//Tarifa fija para contratista juridico
		if (juridico) {
			// Fixed-rate path: the base is the gross income without deductions, and the retention
			// is tarifa_reten percent of it; for example, 5,000,000 at 10 gives 500,000. The
			// progressive result above is discarded.
			vlr_base_reten = vlr_ingresos_lab ;
			if (vlr_base_reten < 0) {
				vlr_base_reten = 0;
			}
			vlr_base_reten = Math.round(vlr_base_reten);
			valor_base_reten.setValue(vlr_base_reten);
			double tarifa_re = Double.parseDouble( String.valueOf(tarifa_reten.getValue()) );	
			vlr_retencion = Math.round(vlr_base_reten * tarifa_re / 100);
			if (vlr_retencion < 0) {
				vlr_retencion = 0;
			}
			valor_retencion.setValue(vlr_retencion);
		}else {
			// Progressive path: the base shown is the taxable monthly income, clamped at zero and
			// rounded.
			vlr_base_reten =  ingreso_lab_mensual;
			if( vlr_base_reten < 0 ){
				vlr_base_reten = 0;
			}
			vlr_base_reten = Math.round(vlr_base_reten);
			valor_base_reten.setValue(vlr_base_reten);	
			// Retention is rounded to the nearest thousand, for example 366,667 to 367,000.
			vlr_retencion =   Math.round( vlr_retencion / 1000 ) * 1000 ;
			if( vlr_retencion < 0 ){
				vlr_retencion = 0;
			}
			valor_retencion.setValue(vlr_retencion);

			if( vlr_retencion > 0 ){
				// The effective rate is stored as a percentage times one million, rounded; for
				// example, 960,000 over 8,000,000 gives 12%, stored as 12,000,000.
				double tarifa_tag = Math.round( ( (vlr_retencion / vlr_base_reten) * 100) * 1000000 );
				tarifa_reten.setValue(tarifa_tag);
			}else{
				tarifa_reten.setValue(0);
			}
		}

		// aplica_descuento clears the retention item, whichever path computed it.
		if (aplica_descuento.getValueAsBoolean()) { 	
			valor_retencion.setValue(0);		
		}
	}

	/**
	 * Flat-rate procedure: the base is the gross payment minus the deduction plus gross
	 * commissions, and the retention is tarifa_reten percent of it. The exemption and
	 * control-figure items are zeroed.
	 */
	public void reteProcedimientoOtro(){
		int aplica_emp = Integer.parseInt( AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue() );
		double vlr_uvt = Double.parseDouble( String.valueOf(valor_uvt.getValue()) );
		
		double uvt = 0, vlr_ingresos_lab = 0, subtotal_1 = 0, total_deduciones = 0, subtotal_2 = 0, total_rentas_ext = 0, subtotal_3 = 0;
		double rentas_trab_ext_25 = 0, rentas_trab_ext_anho = 0, subtotal_4 = 0, cifra_control_40 = 0, total_deduc_rent_ext = 0;
		double ingreso_lab_mensual = 0, vlr_base_reten = 0, vlr_retencion = 0 ;
		
		// Recomputes valor_men and valor_comis from the items instead of using the IVA-split
		// values of calcularValores.
		valor_men = Double.parseDouble( String.valueOf(valor_mensual.getValue()) ) - Double.parseDouble( String.valueOf(valor_deduccion.getValue()) );
		valor_comis = Double.parseDouble( String.valueOf(valor_comisiones.getValue()) );

		vlr_base_reten = valor_men + valor_comis;
		valor_base_reten_sin_iva.setValue(vlr_base_reten);

		// The unclamped sum goes to valor_base_reten_sin_iva; the clamp and rounding below apply
		// only to the retention base.
		if( vlr_base_reten < 0 ){
			vlr_base_reten = 0;
		}
		vlr_base_reten = Math.round(vlr_base_reten);
		double tarifa_re = Double.parseDouble( String.valueOf(tarifa_reten.getValue()) );
		// Procedures 3 and 4 keep the rounded exact amount, while others round to thousands. For
		// example, 3,333,333 at 11 gives 366,667 under 3 or 4, and 367,000 otherwise.
		if (id_tipo_proced_rete == 3 || id_tipo_proced_rete == 4) {
			vlr_retencion =  Math.round(vlr_base_reten * tarifa_re / 100);
		} else {
			vlr_retencion = Math.round(vlr_base_reten * tarifa_re / 100 / 1000) * 1000;
		}
		
		if( vlr_retencion < 0 ){
			vlr_retencion = 0;
		}

		valor_renta_excenta_25.setValue(0);
		txtcifra_control_40.setValue(0);

		valor_base_reten.setValue(vlr_base_reten);
		valor_retencion.setValue(vlr_retencion);

		if( vlr_retencion > 0 ){
			double tarifa_tag = Math.round( ( (vlr_retencion / vlr_base_reten) * 100) * 1000000 );
		}
	}

	public boolean getPensionado() {
		return pensionado;
	}

	/**
	 * Setting the flag does not recalculate; it takes effect on the next calcularValores run.
	 */
	public void setPensionado(boolean pensionado) {
		this.pensionado = pensionado;
	}

	public boolean getAplicaIva() {
		return aplica_iva;
	}

	/**
	 * Read only when entidad_cliente is 1, on the next recalculation.
	 */
	public void setAplicaIva(boolean aplica_iva) {
		this.aplica_iva = aplica_iva;
	}
	
	public int getId_tipo_proced_rete() {
		return id_tipo_proced_rete;
	}

	/**
	 * Chooses the retention procedure used by the next calcularRetencion call.
	 */
	public void setId_tipo_proced_rete(int id_tipo_proced_rete) {
		this.id_tipo_proced_rete = id_tipo_proced_rete;
	}

	
	/**
	 * Maps the base to an FSP rate by multiples of the monthly minimum: under 4 gives 0, from 4 up
	 * to 16 gives 1, then 1.2, 1.4, 1.6 and 1.8 for each unit step from 16 to 20, and 20 or more
	 * gives 2. For example, a base of 17,500,000 with a minimum of 1,000,000 gives 1.4.
	 */
	public double getPorcentajeFSP(double valor, double vlr_mensual_smdlv) {
		double porcentaje = 0, desde = vlr_mensual_smdlv * 4,hasta =  vlr_mensual_smdlv * 16;
		
		//si esta en el rango 4-16 smdlv
		if( ( valor >= desde ) && ( valor < hasta ) ){
			porcentaje = 1;
		}
		desde = vlr_mensual_smdlv * 16;
		hasta = vlr_mensual_smdlv * 17;	
		if( valor >= desde && valor < hasta ){
			porcentaje = 1.2;
		}
		desde = vlr_mensual_smdlv * 17;
		hasta = vlr_mensual_smdlv * 18;
		if( ( valor >= desde ) &&( valor < hasta ) ){
			porcentaje = 1.4;
		}
		desde = vlr_mensual_smdlv * 18;
		hasta = vlr_mensual_smdlv * 19;
		if( ( valor >= desde ) && ( valor < hasta ) ){
			porcentaje = 1.6;
		}
		desde = vlr_mensual_smdlv * 19;
		hasta = vlr_mensual_smdlv * 20;
		if( ( valor >= desde ) && ( valor < hasta ) ){
			porcentaje = 1.8;
		}	
		// At this point hasta equals twenty minimums, so this check covers every base from twenty
		// minimums upward.
		if( valor >= hasta ) {
			porcentaje = 2;
		}	
		return  porcentaje;		
	}
	
	/**
	 * Computes the solidarity amount from own net income plus other-entity income using a banded
	 * table. It keeps only the entity's share of the result and writes both the share and the full
	 * base amount.
	 */
	public void calcularAporteSolidario(double valor, double valor_otra_entid){
		
		double  vlr_aporte_solidario_calc = 0, vlr_aporte_solidario_base = 0;
		double  valor_ingresos_honorarios = Double.parseDouble( String.valueOf(valor_ingresos.getValue()) );
		double  valor_total = 0, valor_total_honorarios = 0;
		double  porcentaje_entidad = 100, porcentaje_otra_entid = 0;
		
		valor_total = valor + valor_otra_entid;
		valor_total_honorarios = valor_ingresos_honorarios + valor_otra_entid;
		
		// The entity share is own income over total income; for example, 8,000,000 of 12,000,000
		// gives 66.67%. With zero total income the share stays at 100%.
		if ( valor_total_honorarios > 0 ) {
			porcentaje_entidad = (valor_ingresos_honorarios * 100) / valor_total_honorarios;
			porcentaje_otra_entid = 100 - porcentaje_entidad;
		}


		// Bands below 10,000,000 add a fixed amount plus a rising percentage of the excess over
		// the band start. A total below 1,755,606 gives 0.
		if( ( 0 <= valor_total_honorarios ) && ( valor_total_honorarios < 1755606 ) ) {
			vlr_aporte_solidario_base = 0 + ( ( (valor_total_honorarios - 0) * 0 ) / 100 );
		}
		if( ( 1755606 <= valor_total_honorarios ) && ( valor_total_honorarios < 2633409 ) ) {
			vlr_aporte_solidario_base = 0 + ( ( (valor_total_honorarios - 1755606) * 4 ) / 100 );
		}
		if( ( 2633409 <= valor_total_honorarios ) && ( valor_total_honorarios < 4389015 ) ) {
			vlr_aporte_solidario_base = 105336 + ( ( (valor_total_honorarios - 2633409) * 6 ) / 100 );
		}
		if( ( 4389015 <= valor_total_honorarios ) && ( valor_total_honorarios < 6144621 ) ) {
			vlr_aporte_solidario_base = 210672 + ( ( (valor_total_honorarios - 4389015) * 8 ) / 100 );
		}
		if( ( 6144621 <= valor_total_honorarios ) && ( valor_total_honorarios < 8778030 ) ) {
			vlr_aporte_solidario_base = 351121 + ( ( (valor_total_honorarios - 6144621) * 10 ) / 100 );
		}
		if( ( 8778030 <= valor_total_honorarios ) && ( valor_total_honorarios < 10000000 ) ) {
			vlr_aporte_solidario_base = 614462 + ( ( (valor_total_honorarios - 8778030) * 13 ) / 100 );
		}
		// From 10,000,000 up, the formula is (total − 1,800,000) times 15, 16, 17 or 20 percent.
		// Totals of 1,000,000,000 or more match no band and leave the base at 0.
		if( ( 10000000 <= valor_total_honorarios ) && ( valor_total_honorarios < 12500000 ) ) {
			vlr_aporte_solidario_base = 0 + ( ( (valor_total_honorarios - 1800000) * 15 ) / 100 );
		}
		if( ( 12500000 <= valor_total_honorarios ) && ( valor_total_honorarios < 15000000 ) ) {
			vlr_aporte_solidario_base = 0 + ( ( (valor_total_honorarios - 1800000) * 16 ) / 100 );
		}
		if( ( 15000000 <= valor_total_honorarios ) && ( valor_total_honorarios < 20000000 ) ) {
			vlr_aporte_solidario_base = 0 + ( ( (valor_total_honorarios - 1800000) * 17 ) / 100 );
		}
		if( ( 20000000 <= valor_total_honorarios ) && ( valor_total_honorarios < 1000000000 ) ) {
			vlr_aporte_solidario_base = 0 + ( ( (valor_total_honorarios - 1800000) * 20 ) / 100 );
		}

		// Applies the entity share and clamps at zero. For example, 12,000,000 gives (12,000,000 −
		// 1,800,000) × 15% = 1,530,000, and 66.67% of that is 1,020,000.
		vlr_aporte_solidario_calc = Math.round( vlr_aporte_solidario_base * porcentaje_entidad / 100 ) ;
		vlr_aporte_solidario_calc = Math.round( vlr_aporte_solidario_calc );
		if( vlr_aporte_solidario_calc < 0 ) {
			vlr_aporte_solidario_calc = 0;
		}

		// The base stored for display is the full banded amount, rounded and clamped at zero,
		// before the share is applied.
		vlr_aporte_solidario_base = Math.round(vlr_aporte_solidario_base);
		if( vlr_aporte_solidario_base < 0 ) {
			vlr_aporte_solidario_base = 0;
		}	
		valor_aporte_solidario.setValue(vlr_aporte_solidario_calc);
		base_aporte_solidario.setValue(vlr_aporte_solidario_base);
	}
	
}
