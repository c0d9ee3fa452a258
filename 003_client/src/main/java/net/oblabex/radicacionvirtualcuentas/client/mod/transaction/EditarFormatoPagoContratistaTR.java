/*
 * Edit screen for a contractor payment format. It binds its form to the
 * FormatoPagoContratistaEditDS singleton, fills and locks fields from the record handed over by
 * the parent screen, and saves changes back through the form. actualizarEstadoItem does this setup
 * only when a parent is set, the action is INICIALIZAR and a record exists; it also stores
 * dependiente and valor_uvt, which later drive the save checks and the deduction caps, and pushes
 * the pensionado flag into the shared data source. eventoFiltrarTransaction, reached through the
 * relabelled filter button, checks the dependents and ARL values, queries
 * ListaComisionesFormPagoDS for the same document and period, and saves the form and refreshes the
 * parent only after that query succeeds. eventoVolverTransaction resets the form and the action so
 * the parent can reopen the screen later.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaEditDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRiesgo;

public class EditarFormatoPagoContratistaTR extends FormularioDataSourceTR {
	Date fecha_ini;
	Date fecha_fin_pago;
	/**
	 * Read from the record's dependiente flag during initialization; the save check requires a
	 * positive valor_dependientes only when this is true. It starts as false, so a save before
	 * initialization skips the dependents check.
	 */
	Boolean dependiente = false;

	/**
	 * Holds the form's id_tipo_riesgo item cast to CcTipoRiesgo, so defineReplaceFieldItem must
	 * build that item as this type.
	 */
	CcTipoRiesgo id_tipo_riesgo;
	/**
	 * Holds the form's id_numero_pago item cast to CcNumeroPago; the same type rule as
	 * id_tipo_riesgo applies.
	 */
	CcNumeroPago num_pago;
	/**
	 * Set from the record's adjunto_firmado attribute at initialization; null until then.
	 */
	String nombre_depen = null;
	/**
	 * Set from the record's adjunto_acta_firmado attribute at initialization; null until then.
	 */
	String nombre_adjunto_acta = null;

	public EditarFormatoPagoContratistaTR() {
		// All form fields come from this shared data source instance, which also holds
		// calcularValores and the pensionado flag.
		super(FormatoPagoContratistaEditDS.getInstance());
		inicializar();
	}

	private void inicializar() {

		// Button 3 is hidden and the filter button is relabelled as the save action, so
		// eventoFiltrarTransaction acts as the save handler of this screen.
		setVisibleVolverButton(true);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Editar Formato");

	}

	/**
	 * Value of one UVT taken from the record; it is multiplied by 100 and by 16 to cap the housing
	 * interest and medicine deductions.
	 */
	double valor_uvt;

	@Override
	public void actualizarEstadoItem() {
		// The guard limits setup to the INICIALIZAR action with a parent and a record.
		// eventoVolverTransaction sets the action to NINGUNA, so a later refresh does not reset
		// the form.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR) && getRecordItem() != null) {

			// The linked map keeps the header rows in insertion order. Each value is either a
			// ContratoDS field name or a precomputed SI/NO text, and createHtmlHead receives the
			// map with 2 as its second argument.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("Nombres y Apellidos", ContratoDS.Fields.razon_social.toString());

			map.put("Régimen del IVA", ContratoDS.Fields.tipo_regimen.toString());
			map.put("Tipo Documento", ContratoDS.Fields.tipo_documento.toString());

			Boolean mas_empleados = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.mas_empleados.toString());
			String mas_empleados_txt;
			if (mas_empleados) {
				mas_empleados_txt = "SI";
			} else {
				mas_empleados_txt = "NO";
			}
			map.put("Usted tiene dos o más Empleados", mas_empleados_txt);

			map.put("Número Documento", ContratoDS.Fields.num_doc.toString());

			Boolean declarante_renta = getRecordItem()
					.getAttributeAsBoolean(ContratoDS.Fields.declarante_renta.toString());
			String declarante_renta_txt;
			if (declarante_renta) {
				declarante_renta_txt = "SI";
			} else {
				declarante_renta_txt = "NO";
			}
			map.put("Es Declarante de Renta", declarante_renta_txt);
			map.put("Correo Electrónico", ContratoDS.Fields.correo.toString());

			// Stored in the field, not a local, because eventoFiltrarTransaction reads it to
			// decide whether valor_dependientes must be positive. Both branches clear the field's
			// value, so a value from a previous record is not carried over.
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

			boolean pensionado = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.pensionado.toString());
			// Pushed into the data source singleton, so any calculation there sees the pensioner
			// state of the record being edited.
			FormatoPagoContratistaEditDS.getInstance().setPensionado(pensionado);
			String pensionado_txt;
			if (pensionado) {
				pensionado_txt = "SI";

			} else {
				pensionado_txt = "NO";

			}

			map.put("Es Pensionado", pensionado_txt);

			// A fresh table is built on each initialization, replacing the header of any previous
			// record.
			HTMLTable table = new HTMLTable();
			table.setWidth(1000);
			setTable(table);

			createHtmlHead(map, 2);

			// editRecord loads the record into the form first. Every setValue below runs after it,
			// so the values copied from contract attributes are not replaced by the load.
			getFilterForm().clearErrors(true);
			getFilterForm().setGroupTitle("Editar");
			getFilterForm().editRecord(getRecordItem());
			getFiltrarButton().setTitle("Actualizar");

			// From here on, identifiers and computed amounts are hidden or disabled, and
			// setShowDisabled(true) draws the disabled amounts in disabled style. Fields not
			// touched here, such as valor_intereses_vivienda, valor_medicina, aporte_volun_afc and
			// aporte_volun_pen, stay as defineReplaceFieldItem defines them.
			getFilterForm().getField("id_contratista").setVisible(false);
			getFilterForm().getField("id_contrato").setDisabled(true);

			getFilterForm().getField("rp").setDisabled(true);
			getFilterForm().getField("valor_deduccion").setDisabled(true);
			getFilterForm().getField("valor_deduccion").setShowDisabled(true);
			getFilterForm().getField("valor_contrato").setDisabled(true);

			// The cast requires defineReplaceFieldItem to build this item as CcNumeroPago;
			// otherwise a ClassCastException is thrown here.
			num_pago = (CcNumeroPago) getFilterForm().getField("id_numero_pago");
			num_pago.setDisabled(true);

			id_tipo_riesgo = (CcTipoRiesgo) getFilterForm().getField("id_tipo_riesgo");
			id_tipo_riesgo.setDisabled(true);
			getFilterForm().getField("comision_form_pago").setVisible(false);

			getFilterForm().getField("num_doc").setVisible(false);

			getFilterForm().getField("fecha_proceso").setVisible(false);
			getFilterForm().getField("fecha_fin").setVisible(false);

			getFilterForm().getField("fecha_ini_pago").setDisabled(true);
			getFilterForm().getField("fecha_fin_pago").setDisabled(true);

			getFilterForm().getField("valor_rp_anm_cont").setVisible(false);
			getFilterForm().getField("valor_rp_anm_doble").setVisible(false);

			getFilterForm().getField("valor_rp_sgr_cont").setVisible(false);
			getFilterForm().getField("valor_rp_sgr_doble").setVisible(false);

			getFilterForm().getField("valor_ingresos").setDisabled(true);
			getFilterForm().getField("valor_ingresos").setShowDisabled(true);

			getFilterForm().getField("valor_iva").setDisabled(true);
			getFilterForm().getField("valor_iva").setShowDisabled(true);

			getFilterForm().getField("valor_ing_comisiones").setDisabled(true);
			getFilterForm().getField("valor_ing_comisiones").setShowDisabled(true);

			getFilterForm().getField("valor_pagar").setDisabled(true);
			getFilterForm().getField("valor_pagar").setShowDisabled(true);
			// valor_pagar, valor_a_pagar and valor_total_reten are required yet disabled, so they
			// pass validation only when the record or calcularValores fills them.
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

			// Boolean flags are set explicitly from the record and then locked, so they display
			// the stored choice.
			getFilterForm().getField("cotiza_ibc_dif").setValue(getRecordItem().getAttributeAsBoolean("cotiza_ibc_dif"));
			getFilterForm().getField("cotiza_ibc_dif").setDisabled(true);

			getFilterForm().getField("aplica_planilla_aportes")
					.setValue(getRecordItem().getAttributeAsBoolean("aplica_planilla_aportes"));
			getFilterForm().getField("aplica_planilla_aportes").setDisabled(true);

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

			getFilterForm().getField("tarifa_reten").setVisible(false);

			getFilterForm().getField("tarifa_iva").setVisible(false);
			getFilterForm().getField("tarifa_ica").setVisible(false);
			// Contract rates, fund ids and the regime are copied into hidden fields, so the form
			// holds them among its values without showing them.
			getFilterForm().getField("porcentaje_ica")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_ica_ciudad.toString()));
			getFilterForm().getField("porcentaje_ica").setVisible(false);
			Double tarifa_ica_extra = getRecordItem()
					.getAttributeAsDouble(ContratoDS.Fields.tarifa_ica_extra.toString());
			getFilterForm().getField("porcentaje_ica_extra").setValue(tarifa_ica_extra);
			getFilterForm().getField("porcentaje_ica_extra").setVisible(false);
			// A rate of zero or below hides the extra ICA amount and its base and shows
			// blanco_ica_extra in their place. For example, 0.0 hides them and 0.5 shows them.
			if (tarifa_ica_extra <= 0) {
				getFilterForm().getField("valor_ica_extra").setVisible(false);
				getFilterForm().getField("valor_base_ica_extra").setVisible(false);
				getFilterForm().getField("blanco_ica_extra").setVisible(true);
			} else {
				getFilterForm().getField("valor_ica_extra").setVisible(true);
				getFilterForm().getField("valor_base_ica_extra").setVisible(true);
				getFilterForm().getField("blanco_ica_extra").setVisible(false);
			}

			getFilterForm().getField("tarifa_caja_comp")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.tarifa_caja_comp.toString()));
			getFilterForm().getField("tarifa_caja_comp").setVisible(false);

			getFilterForm().getField("id_fondo_salud")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_fondo_salud.toString()));
			getFilterForm().getField("id_fondo_salud").setVisible(false);

			getFilterForm().getField("id_fondo_pension")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_fondo_pension.toString()));
			getFilterForm().getField("id_fondo_pension").setVisible(false);

			getFilterForm().getField("id_caja_comp")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_caja_comp.toString()));
			getFilterForm().getField("id_caja_comp").setVisible(false);

			getFilterForm().getField("id_fondo_arl")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_fondo_arl.toString()));
			getFilterForm().getField("id_fondo_arl").setVisible(false);

			getFilterForm().getField("id_tipo_regimen")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_tipo_regimen.toString()));
			getFilterForm().getField("id_tipo_regimen").setVisible(false);

			getFilterForm().getField("id_declara_jura_nov")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.id_declara_jura_nov.toString()));
			getFilterForm().getField("id_declara_jura_nov").setVisible(false);

			getFilterForm().getField("razon_social_caja_comp")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.razon_social_caja_comp.toString()));
			getFilterForm().getField("razon_social_caja_comp").setDisabled(true);

			getFilterForm().getField("fecha_exp_int_vivienda").setDisabled(true);
			getFilterForm().getField("fecha_exp_medicina").setDisabled(true);
			getFilterForm().getField("fecha_cert_seguridad_tra").setDisabled(true);
			getFilterForm().getField("fecha_consigna_afc").setDisabled(true);
			getFilterForm().getField("fecha_consigna_volun_pen").setDisabled(true);

			getFilterForm().getField("anho_gravable_int_viv").setDisabled(true);
			getFilterForm().getField("anho_gravable_medicina").setDisabled(true);

			getFilterForm().getField("base_deduc")
					.setValue(getRecordItem().getAttributeAsString(ContratoDS.Fields.base_deduc.toString()));
			getFilterForm().getField("base_deduc").setVisible(false);

			// Read as a number for the validator caps below, and separately copied as text into
			// the hidden valor_uvt field.
			valor_uvt = getRecordItem()
					.getAttributeAsDouble(FormatoPagoContratistaEditDS.Fields.valor_uvt.toString());
			getFilterForm().getField("valor_uvt").setValue(getRecordItem()
					.getAttributeAsString(FormatoPagoContratistaEditDS.Fields.valor_uvt.toString()));
			getFilterForm().getField("valor_uvt").setVisible(false);

			getFilterForm().getField("valor_mensual_smdlv")
					.setValue(getRecordItem()
							.getAttributeAsString(FormatoPagoContratistaEditDS.Fields.valor_mensual_smdlv.toString()));
			getFilterForm().getField("valor_mensual_smdlv").setVisible(false);

			nombre_depen = getRecordItem().getAttributeAsString("adjunto_firmado");
			nombre_adjunto_acta = getRecordItem().getAttributeAsString("adjunto_acta_firmado");

			// Topes expresados en UVT: 100 para intereses de vivienda, 16 para medicina
			FloatRangeValidator valtr_viv = new FloatRangeValidator();
			// The cap is truncated to an int. With a valor_uvt of 47065.5, the housing cap is
			// 4706550, and the medicine cap below is 753048 (16 × 47065.5). A minimum of 0 rejects
			// negative amounts.
			valtr_viv.setMin(0);
			int valr_viv = (int) (100 * valor_uvt);
			valtr_viv.setMax(valr_viv);

			getFilterForm().getField("valor_intereses_vivienda").setValidators(valtr_viv);

			FloatRangeValidator valtr = new FloatRangeValidator();
			valtr.setMin(0);
			int valr = (int) (16 * valor_uvt);
			valtr.setMax(valr);
			getFilterForm().getField("valor_medicina").setValidators(valtr);
			getFilterForm().getField("fecha_proceso").setVisible(false);
			getFilterForm().getField("fecha_fin").setVisible(false);

			// aplica_iva is carried in the hidden valor_embargo field as "1" or "0";
			// eventoFiltrarTransaction sets that field to "0" before saving.
			Boolean aplica_iva = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.aplica_iva.toString());
			String aplica_iva_txt;
			if (aplica_iva) {
				aplica_iva_txt = "1";
			} else {
				aplica_iva_txt = "0";
			}
			getFilterForm().getField("valor_embargo").setValue(aplica_iva_txt);
			getFilterForm().getField("valor_embargo").setVisible(false);

			// Reads the same mas_empleados attribute shown as SI/NO in the header and stores it as
			// "1" or "0" in the hidden mas_empleados field.
			Boolean aplica_mas = getRecordItem().getAttributeAsBoolean(ContratoDS.Fields.mas_empleados.toString());
			String aplica_mas_txt;
			if (aplica_mas) {
				aplica_mas_txt = "1";
			} else {
				aplica_mas_txt = "0";
			}
			getFilterForm().getField("mas_empleados").setValue(aplica_mas_txt);
			getFilterForm().getField("mas_empleados").setVisible(false);

		}

	}

	@Override
	protected FormItem[] defineReplaceFieldItem() {
		// The data source supplies the form items, so every field name looked up in
		// actualizarEstadoItem and eventoFiltrarTransaction must exist among them.
		return FormatoPagoContratistaEditDS.getInstance().defineReplaceFieldItem();
	}

	@Override
	public void eventoFiltrarTransaction() {

		String[] extention = { "pdf" };
		// Each amount is turned into text and then parsed. An empty field gives the text "null",
		// which Double.parseDouble rejects with a NumberFormatException, so these fields need
		// numeric values before saving.
		double valor_dep = Double
				.parseDouble(String.valueOf(getFilterForm().getField("valor_dependientes").getValue()));
		double aporte_voluntario = Double
				.parseDouble(String.valueOf(getFilterForm().getField("aporte_volun_afc").getValue()));
		double aporte_voluntario_otras = Double
				.parseDouble(String.valueOf(getFilterForm().getField("aporte_volun_pen").getValue()));
		double valor_vivienda = Double
				.parseDouble(String.valueOf(getFilterForm().getField("valor_intereses_vivienda").getValue()));
		double valor_medico = Double
				.parseDouble(String.valueOf(getFilterForm().getField("valor_medicina").getValue()));
		double aporte_arl = Double.parseDouble(String.valueOf(getFilterForm().getField("aporte_arl").getValue()));

		String valor_riesgo = String.valueOf(getFilterForm().getField("id_numero_pago").getValue());

		// Dependents check: when the record has dependents, valor_dependientes must be above zero.
		// For example, dependiente true with 0 shows the dependents message and nothing is saved.
		if ((dependiente == true && valor_dep > 0) || dependiente == false) {

			// El tipo de riesgo 5 no exige aporte ARL
			if ((aporte_arl >= 1) || (getFilterForm().getField("id_tipo_riesgo").getSelectedRecord()
					.getAttributeAsInt("id_tipo_riesgo") == 5)) {

					// Set to "0" before the save, replacing the aplica_iva flag copied during
					// initialization.
					getFilterForm().getField("valor_embargo").setValue("0");

					// Criteria for the commissions lookup: the document number plus the payment
					// period, with both dates formatted by DateToolSH.
					Criteria criteria = new Criteria();
					criteria.setAttribute("nitocc",
							String.valueOf(getFilterForm().getField("num_doc").getValue()));

					CcDateItem fecha_ini = (CcDateItem) getFilterForm().getField("fecha_ini_pago");
					criteria.setAttribute("fecha_ini", DateToolSH.formatDate(fecha_ini.getValueAsDate()));

					CcDateItem fecha_fin = (CcDateItem) getFilterForm().getField("fecha_fin_pago");
					criteria.setAttribute("fecha_fin", DateToolSH.formatDate(fecha_fin.getValueAsDate()));

					// The commissions fetch must succeed before saving. Only its status is
					// checked; on failure the error window is shown and the form is not saved.
					ListaComisionesFormPagoDS.getInstance().fetchData(criteria, new DSCallback() {
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
								WinModalError.mostrarMensaje(response, rawData, request);
								return;
							}

							// The save is issued inside the fetch callback, so it always follows
							// the lookup instead of running alongside it.
							getFilterForm().saveData(new DSCallback() {

								@Override
								public void execute(DSResponse response, Object rawData, DSRequest request) {
									if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
										WinModalError.mostrarMensaje(response, rawData, request);
										return;
									}
									// On success the form is reset to a new record, then the
									// parent is notified and its filter runs again.
									getFilterForm().editNewRecord();
									if (getPadre() != null) {
										invocarPadre();
										getPadre().eventoFiltrarTransaction();
									}
								}
							});
						}
					});
				}
			else
				SC.say("Debe ingresar valor en aporte ARL.");
		} else
			SC.say("Debe ingresar valor en dependientes.");

	}

	@Override
	public void eventoVolverTransaction() {
		// Clearing errors and values and setting NINGUNA means the guard in actualizarEstadoItem
		// skips setup until the action is INICIALIZAR again. The parent is refreshed before the
		// superclass handles the return.
		getFilterForm().clearErrors(true);
		getFilterForm().clearValues();
		setAccionItem(ConstanteItem.NINGUNA);
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();

	}

	/**
	 * Delegates to the data source singleton, which holds the calculation and the pensionado flag
	 * set during initialization.
	 */
	public void calcularValores() {
		FormatoPagoContratistaEditDS.getInstance().calcularValores();
	}

}
