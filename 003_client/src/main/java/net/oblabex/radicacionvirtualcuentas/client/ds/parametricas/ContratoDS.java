/*
 * Defines the client-side data source for contract records: the fields sent to the server, the
 * columns of the contract list, and the items and handlers of the editing form.
 * defineReplaceFieldItem creates every form item and stores it in an instance field. The anonymous
 * handlers and hayOtroContrato read those fields later, so they only work after that method has
 * run. Leaving the contract number field starts two asynchronous fetches through the shared
 * getInstance data source. They reject a number that is already registered, or a contractor who
 * already has an active contract, and then map the number's first three characters to a resource
 * type. Changing the resource type shows or hides the ANM and SGR budget inputs (RP, value, CDP
 * and their dates) and sets whether each is required.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcArea;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoContrato;

/**
 * Extends BaseDataSource, passing the type and the two names straight to it, and supplies its
 * field, column and form-item definitions through the three define methods.
 */
public class ContratoDS extends BaseDataSource {

	/**
	 * Attribute names for records, grid columns and fetch criteria; each constant's toString is
	 * the attribute name. There are many more constants than defineDataSourceFields declares;
	 * several are used only as grid columns, and some are not referenced in this class at all.
	 */
	public enum Fields {
		id_contrato,
		id_contratista,
		num_contrato,
		id_anhos,
		fecha_contrato,
		objeto,
		obligaciones,
		estado,
		rp_anm,
		rp_sgr,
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
		tipo_recurso,
		id_tipo_doc,
		num_doc,
		razon_social,
		correo,
		ciudad,
		estado_contratista,
		id_reg_tri,
		mas_empleados,
		declarante_renta,
		pensionado,
		embargo,
		dependiente,
		valor_embargo,
		completo,
		valor_contrato,
		rp,
		tipo_regimen,
		aplica_iva,
		adjuntos,
		nombre_ciudad,
		tarifa_ica_ciudad,
		tarifa_ica_extra,
		base_deveg,
		base_deduc,
		tipo_documento,
		abreviacion_td,
		codigo_siif,
		id_declara_jura_nov,
		adjunto_firmado,
		id_mae_ter_sup,
		num_doc_sup,
		razon_soc_sup,
		completo_sup,
		cargo_sup,
		correo_sup,
		estado_sup,
		id_mae_ter_apo,
		num_doc_apo,
		razon_soc_apo,
		completo_apo,
		cargo_apo,
		correo_apo,
		estado_apo,
		aplica_rp_doble,
		rp_anm_old,
		rp_sgr_old,
		rp_old,
		valor_anm_new,
		valor_sgr_new,
		id_contrato_old,
		numero_pago,
		valor_mensualizado,
		adjunto_contrato,
		adjunto_poliza,
		id_area,
		id_tipo_contrato,
		fecha_afilia_arl,
		fecha_rp_sgr,
		firmado_acta_ini,
		autorizado_acta_ini,
		tiene_acta_ini,
		id_acta_ini,
		adjunto_acta_firmado,
		tarifa_caja_comp,
		razon_social_caja_comp,
		id_fondo_salud,
		id_fondo_pension,
		id_caja_comp,
		id_fondo_arl,
		id_tipo_regimen,
		tipo_condiciones,
		fecha_declara_jura_nov,
		rp_detalles,
		sum_rp_detalles,
		aplica_descuento, descripcion_rete, fecha_inicio_cesion_ini, fecha_inicio_cesion_ter, id_actividad_ciiu, id_tipo_proced_rete, porcentaje_rete, responsable_fact_elect, tarifa_estampilla, tarifa_por_mil,
		valor_deducido, valor_deducido_afc, valor_deducido_afc_aplica, valor_deducido_aplica, valor_mensualizado_entid, adjunto_nov_supapo, valor_primer_pago, aplica_estampilla, id_benef_estampilla
	}

	/**
	 * Form items assigned by defineReplaceFieldItem; each is null until that method runs. The
	 * fields without a modifier can also be reached from other classes in this package.
	 */
	CcContratista id_contratista;
	private CcTextItem id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcDateItem fecha_contrato;
	CcDateItem fecha_rp;
	CcDateItem fecha_rp_sgr;
	private CcDateItem fecha_poliza;
	CcDateItem fecha_cdp_anm;
	CcDateItem fecha_cdp_sgr;
	private CcTextItem id_anhos;
	CcTextItem num_contrato;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private BooleanItem estado;
	private TextAreaItem objeto;
	private TextAreaItem obligaciones;
	CcTextItem rp_anm;
	CcTextItem rp_sgr;
	CcTextItem valor_anm;
	CcTextItem valor_sgr;
	CcTextItem cdp_anm;
	CcTextItem cdp_sgr;
	private CcTextItem dependencia;
	private CcTextItem meses_plazo;
	private CcTextItem dias_plazo;
	private CcDateItem fecha_plazo;
	FormItem tipo_recurso;
	private CcTipoContrato id_tipo_contrato;
	private CcArea id_area;
	private CcTextItem numero_pago;
	private CcTextItem valor_mensualizado;

	/**
	 * The text item that shows the contract file name, together with the upload action and the
	 * modal window that hosts it; the icon on the text item opens that window.
	 */
	CcTextItem nombreArchivo_contrato;
	private WinModalFileUpload archivo_contrato;
	private WinModal winModal_contrato;

	/**
	 * The same trio as for the contract file, used for the insurance policy attachment.
	 */
	CcTextItem nombreArchivo_poliza;
	private WinModalFileUpload archivo_poliza;
	private WinModal winModal_poliza;

	/**
	 * Single shared instance, created lazily by getInstance; the blur handler fetches through it
	 * rather than through the object that built the form.
	 */
	private static ContratoDS instance = null;

	/**
	 * Creates the instance on the first call with TypeDS.CRUD and "registro_contrato" as both
	 * names, then returns the same object on every later call. The constructor is public, so other
	 * instances can still be built directly.
	 */
	public static ContratoDS getInstance() {
		if (instance == null) {
			instance = new ContratoDS(TypeDS.CRUD, "registro_contrato", "registro_contrato");
		}
		return instance;
	}

	/**
	 * Returns true as soon as any fetched record belongs to another contract, that is, when the
	 * form has no id_contrato yet or a record's id_contrato differs from it. Example: when editing
	 * contract 7, records [7] give false and [7, 9] give true; for a new contract (id null) any
	 * non-empty result gives true. An empty array always gives false. Reads the id_contrato item,
	 * so it needs defineReplaceFieldItem to have run.
	 */
	private boolean hayOtroContrato(Record[] datos) {
		String actual = id_contrato.getValueAsString();
		for (Record r : datos) {
			if (actual == null || !actual.equals(r.getAttributeAsString(Fields.id_contrato.toString())))
				return true;
		}
		return false;
	}

	/**
	 * Only forwards the type and names to BaseDataSource; no form items exist until
	 * defineReplaceFieldItem is called.
	 */
	public ContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {

		super(typeDS, mod_name, jasper_name);

	}

	/**
	 * Builds the server-side field list in declaration order, with each field's type, title,
	 * optional maximum length and required or hidden flag.
	 */
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<>();

		// The only primary key; it stays hidden, and the form's hidden id_contrato item carries it
		// while editing.
		DataSourceField f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.tipo_recurso.toString(), FieldType.INTEGER, "tipo_recurso");
		f.setRequired(true);
		fieldsDS.add(f);

		// Text capped at 20 characters, which is enough for the masked number format shown in the
		// form's hint.
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "num_contrato", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_contrato.toString(), FieldType.INTEGER, "id_tipo_contrato");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		f.setRequired(true);
		fieldsDS.add(f);

		// Both long free-text fields allow up to 4000 characters.
		f = new DataSourceField(Fields.objeto.toString(), FieldType.TEXT, "objeto", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.obligaciones.toString(), FieldType.TEXT, "obligaciones", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rp_anm.toString(), FieldType.INTEGER, "rp_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_anm.toString(), FieldType.INTEGER, "valor_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rp_sgr.toString(), FieldType.INTEGER, "rp_sgr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_sgr.toString(), FieldType.INTEGER, "valor_sgr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_rp.toString(), FieldType.DATE, "fecha_rp");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_rp_sgr.toString(), FieldType.DATE, "fecha_rp_sgr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_poliza.toString(), FieldType.DATE, "fecha_poliza");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_afilia_arl.toString(), FieldType.DATE, "fecha_poliza");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cdp_anm.toString(), FieldType.INTEGER, "cdp_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_cdp_anm.toString(), FieldType.DATE, "fecha_cdp_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cdp_sgr.toString(), FieldType.INTEGER, "cdp_sgr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_cdp_sgr.toString(), FieldType.DATE, "fecha_cdp_sgr");
		fieldsDS.add(f);

		// Declared as text of up to 20 characters and required; the form fills it from the CcArea
		// item.
		f = new DataSourceField(Fields.id_area.toString(), FieldType.TEXT, "id_area", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		// Required, although the matching form item is hidden; its value comes only from the area
		// selection handler in defineReplaceFieldItem.
		f = new DataSourceField(Fields.dependencia.toString(), FieldType.TEXT, "dependencia", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.meses_plazo.toString(), FieldType.INTEGER, "meses_plazo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dias_plazo.toString(), FieldType.INTEGER, "dias_plazo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_plazo.toString(), FieldType.DATE, "fecha_plazo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.numero_pago.toString(), FieldType.INTEGER, "numero_pago");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_mensualizado.toString(), FieldType.INTEGER, "valor_mensualizado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_supervisor.toString(), FieldType.INTEGER, "id_supervisor");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_apoyo_supervisor.toString(), FieldType.INTEGER, "id_apoyo_supervisor");
		fieldsDS.add(f);

		// The attachment fields hold up to 1000 characters each and receive the file names written
		// by the upload windows.
		f = new DataSourceField(Fields.adjunto_contrato.toString(), FieldType.TEXT, "adjunto_contrato", 1000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto_poliza.toString(), FieldType.TEXT, "adjunto_poliza", 1000);
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds the list columns. Several of them (document, name, RP, contract value, supervisor and
	 * support names, attachments) are not declared in defineDataSourceFields, so their values come
	 * from the attributes of the fetched records.
	 */
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<>();

		ListGridField f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);

		f = new ListGridField(Fields.id_anhos.toString(), "Año", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_contrato.toString(), "Fecha Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicio", 100);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Terminación", 110);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.rp.toString(), "RP", 90);
		f.setAlign(Alignment.CENTER);
		// The RP cell text is produced by ContratoDSClosure, which is given this data source.
		f.setCellFormatter(new ContratoDSClosure(this));
		fields.add(f);

		f = new ListGridField(Fields.fecha_rp.toString(), "Fecha RP", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.valor_contrato.toString(), "Valor Contrato", 130);
		// Combines the MONEY and TOKEN_STRONG formats from CellFormat for the contract value
		// column.
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.completo_sup.toString(), "Supervisor", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_apo.toString(), "Apoyo Supervisor", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.adjuntos.toString(), "Ver Adjuntos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Creates every form item, wires their handlers, and returns them. The handlers close over the
	 * instance fields, so calling this again replaces the items that the handlers read.
	 */
	public FormItem[] defineReplaceFieldItem() {
		// Resource-type codes: "0" is ANM, "1" is SGR, "2" is both. The handlers below compare
		// against these same strings.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<>();
		valueMap.put("0", "ANM");
		valueMap.put("1", "SGR");
		valueMap.put("2", "RESURSO COMPARTIDO");

		tipo_recurso = BuilSelectItem.buildSelectItemMap("tipo_recurso", "Tipo Recurso", valueMap, null);
		tipo_recurso.setRequired(true);
		tipo_recurso.setWidth(100);

		// Computed once per call, so the contract and policy uploads created in this call share
		// the same timestamp prefix in their file names.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = codigoTimeLog;

		// Hidden; holds the current contract's id so that hayOtroContrato can tell the record
		// being edited apart from other records.
		id_contrato = new CcTextItem("id_contrato", "id_contrato");
		id_contrato.setVisible(false);

		id_anhos = new CcTextItem("id_anhos", "id_anhos");
		id_anhos.setVisible(false);

		id_contratista = new CcContratista();

		id_supervisor = new CcSupervisor();

		id_apoyo_supervisor = new CcApoyoSupervisor();

		fecha_contrato = new CcDateItem(Fields.fecha_contrato.toString(), "Fecha Contrato", false);
		fecha_contrato.setRequired(true);

		fecha_rp = new CcDateItem(Fields.fecha_rp.toString(), "Fecha RP ANM", false);
		fecha_rp.setRequired(true);

		fecha_rp_sgr = new CcDateItem(Fields.fecha_rp_sgr.toString(), "Fecha RP SGR", false);
		fecha_rp_sgr.setRequired(true);

		fecha_poliza = new CcDateItem(Fields.fecha_poliza.toString(), "Fecha Aprobación Poliza", false);

		fecha_cdp_anm = new CcDateItem(Fields.fecha_cdp_anm.toString(), "Fecha CDP ANM", false);

		fecha_cdp_sgr = new CcDateItem(Fields.fecha_cdp_sgr.toString(), "Fecha CDP SGR", false);

		// Defaults to true and cannot be edited in the form.
		estado = new BooleanItem("estado", "Estado");
		estado.setDefaultValue(true);
		estado.setVisible(true);
		estado.setDisabled(true);

		num_contrato = new CcTextItem("num_contrato", "No. Contrato");
		num_contrato.setTextAlign(Alignment.CENTER);
		num_contrato.setWidth(150);
		num_contrato.setMask(">LLL0###0##");
		num_contrato.setHint("<nobr>>LLL-###-##</nobr>");
		num_contrato.setTooltip("Ingrese No. con el Formato de Ejemplo: ANM-001-19");
		// Checks that the contract number is unused and that the contractor has no active contract,
		// then derives the resource type from the number's prefix
		num_contrato.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				// Nothing is checked while the number is empty.
				if (num_contrato.getValue() != null) {
					Criteria cri = new Criteria();
					cri.addCriteria("num_contrato", num_contrato.getValueAsString());

					// Asynchronous fetch of every contract with this number; the rest of the logic
					// runs only inside the callback and only when the response status is success.
					ContratoDS.getInstance().fetchData(cri, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {

							if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {

								Record[] datos = response.getData();

								// For a new contract any match means the number is taken; when
								// editing, a match only with the contract's own id is allowed.
								if (hayOtroContrato(datos)) {
									SC.say("No se puede asignar el No contrato: " + num_contrato.getValueAsString()
											+ ", ya se encuentra registrado.");
									num_contrato.clearValue();
								} else {
									// Second fetch, started only when the number is free: active
									// contracts (estado "1") of the selected contractor. A hit
									// clears the number again.
									Criteria cri = new Criteria();
									cri.addCriteria("id_contratista", id_contratista.getValueAsString());
									cri.addCriteria("estado", "1");
									ContratoDS.getInstance().fetchData(cri, new DSCallback() {

										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) {

											if (response.getStatus() == RPCResponse.STATUS_SUCCESS) {

												Record[] datos = response.getData();

												if (hayOtroContrato(datos)) {
													SC.say("no se puede registrar un contrato, ya el contratista posee un contrato activo.");
													num_contrato.clearValue();
												}

											}

										}

									});

								}
								// Runs inside the first callback right after the duplicate check,
								// without waiting for the second fetch. If the number was just
								// cleared, the value is null, the prefix becomes "", and the final
								// else clears tipo_recurso. Example: "ANM-001-19" gives the prefix
								// "ANM".
								String valor_contrato = num_contrato.getValueAsString();
								String tipo_contrato = valor_contrato != null && valor_contrato.length() >= 3
										? valor_contrato.substring(0, 3) : "";
								// The ANM branch sets type "0", shows the ANM inputs and makes
								// them required, and hides the SGR inputs and makes them optional.
								if (tipo_contrato == "ANM") {
									tipo_recurso.setValue("0");

									rp_anm.show();
									rp_sgr.hide();
									valor_anm.show();
									valor_sgr.hide();
									cdp_anm.show();
									cdp_sgr.hide();
									fecha_cdp_anm.show();
									fecha_cdp_sgr.hide();
									fecha_rp.show();
									fecha_rp_sgr.hide();

									fecha_rp.setRequired(true);
									fecha_rp_sgr.setRequired(false);

									rp_anm.setRequired(true);
									rp_sgr.setRequired(false);
									valor_anm.setRequired(true);
									valor_sgr.setRequired(false);
									cdp_anm.setRequired(true);
									cdp_sgr.setRequired(false);
									fecha_cdp_anm.setRequired(true);
									fecha_cdp_sgr.setRequired(false);

								} else if (tipo_contrato == "SGR") {
									// Mirror of the ANM branch: type "1", SGR inputs shown and
									// required, ANM inputs hidden and optional.
									tipo_recurso.setValue("1");

									rp_anm.hide();
									rp_sgr.show();
									valor_anm.hide();
									valor_sgr.show();
									cdp_anm.hide();
									cdp_sgr.show();
									fecha_cdp_anm.hide();
									fecha_cdp_sgr.show();
									fecha_rp.hide();
									fecha_rp_sgr.show();

									fecha_rp.setRequired(false);
									fecha_rp_sgr.setRequired(true);

									rp_anm.setRequired(false);
									rp_sgr.setRequired(true);
									valor_anm.setRequired(false);
									valor_sgr.setRequired(true);
									cdp_anm.setRequired(false);
									cdp_sgr.setRequired(true);
									fecha_cdp_anm.setRequired(false);
									fecha_cdp_sgr.setRequired(true);

								} else
									tipo_recurso.clearValue();

							}

						}

					});
				}

			}

		});

		// First of the two changed handlers on tipo_recurso. Unless the value is "2", it resets
		// the type to match the number's prefix, or clears it when the prefix matches neither
		// branch.
		tipo_recurso.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				String valor_contrato = num_contrato.getValueAsString();
				String tipo_contrato = valor_contrato != null && valor_contrato.length() >= 3
						? valor_contrato.substring(0, 3) : "";
				if (tipo_recurso.getValue() != "2") {
					if (tipo_contrato == "ANM")
						tipo_recurso.setValue("0");
					else if (tipo_contrato == "SGR")
						tipo_recurso.setValue("1");
					else
						tipo_recurso.clearValue();
				}

			}

		});

		// Start and end dates are required on the form as well as in the data source fields.
		fecha_ini = new CcDateItem(Fields.fecha_ini.toString(), "Fecha Inicial de Ejecución", false);
		fecha_ini.setRequired(true);

		fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Terminación", false);
		fecha_fin.setRequired(true);

		// The plazo date, months and days items are created hidden.
		fecha_plazo = new CcDateItem(Fields.fecha_plazo.toString(), "Fecha Plazo", false);
		fecha_plazo.setVisible(false);

		// Both text areas span four form columns at 600 by 40 pixels.
		objeto = new TextAreaItem("objeto", "Objeto Contractual");
		objeto.setColSpan(4);
		objeto.setLeft(4000);
		objeto.setHeight(40);
		objeto.setWidth(600);

		obligaciones = new TextAreaItem("obligaciones", "Obligaciones Especificas");
		obligaciones.setColSpan(4);
		obligaciones.setLeft(4000);
		obligaciones.setHeight(40);
		obligaciones.setWidth(600);

		// Item names come from ActaInicioDS.Fields, so renaming those constants changes the
		// attribute these items bind to. The key filter only admits digits.
		rp_anm = new CcTextItem(ActaInicioDS.Fields.rp_anm.toString(), "RP ANM");
		rp_anm.setTextAlign(Alignment.CENTER);
		rp_anm.setWidth(100);
		rp_anm.setKeyPressFilter("[0-9]");

		rp_sgr = new CcTextItem(ActaInicioDS.Fields.rp_sgr.toString(), "RP SGR");
		rp_sgr.setTextAlign(Alignment.CENTER);
		rp_sgr.setWidth(100);
		rp_sgr.setKeyPressFilter("[0-9]");

		// Money input: IsFloatValidator plus a key filter for digits, comma, dot and minus, with a
		// default of 0. valor_sgr and valor_mensualizado use the same setup.
		valor_anm = new CcTextItem(ActaInicioDS.Fields.valor_anm.toString(), "Valor ANM");
		valor_anm.setTextAlign(Alignment.RIGHT);
		valor_anm.setWidth(150);
		valor_anm.setMoney(true);
		valor_anm.setValidators(new IsFloatValidator());
		valor_anm.setKeyPressFilter("[0-9,.-]");
		valor_anm.setDefaultValue(0);

		valor_sgr = new CcTextItem(ActaInicioDS.Fields.valor_sgr.toString(), "Valor SGR");
		valor_sgr.setTextAlign(Alignment.RIGHT);
		valor_sgr.setWidth(150);
		valor_sgr.setMoney(true);
		valor_sgr.setValidators(new IsFloatValidator());
		valor_sgr.setKeyPressFilter("[0-9,.-]");
		valor_sgr.setDefaultValue(0);

		cdp_anm = new CcTextItem(ActaInicioDS.Fields.cdp_anm.toString(), "CDP ANM");
		cdp_anm.setTextAlign(Alignment.CENTER);
		cdp_anm.setWidth(100);
		cdp_anm.setKeyPressFilter("[0-9]");

		cdp_sgr = new CcTextItem(ActaInicioDS.Fields.cdp_sgr.toString(), "CDP SGR");
		cdp_sgr.setTextAlign(Alignment.CENTER);
		cdp_sgr.setWidth(100);
		cdp_sgr.setKeyPressFilter("[0-9]");

		dependencia = new CcTextItem(ActaInicioDS.Fields.dependencia.toString(), "Dependencia");
		meses_plazo = new CcTextItem(ActaInicioDS.Fields.meses_plazo.toString(), "Meses Plazo");
		meses_plazo.setTextAlign(Alignment.RIGHT);
		meses_plazo.setWidth(100);
		meses_plazo.setKeyPressFilter("[0-9]");
		meses_plazo.setVisible(false);

		dias_plazo = new CcTextItem(ActaInicioDS.Fields.dias_plazo.toString(), "Días Plazo");
		dias_plazo.setTextAlign(Alignment.RIGHT);
		dias_plazo.setWidth(100);
		dias_plazo.setKeyPressFilter("[0-9]");
		dias_plazo.setVisible(false);

		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setRequired(true);

		id_area = new CcArea();
		// Copies the selected area's "sigla" attribute into the hidden dependencia item; when
		// nothing is selected the previous value stays.
		id_area.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				if (id_area.getSelectedRecord() != null)
					dependencia.setValue(id_area.getSelectedRecord().getAttribute("sigla"));
			}
		});

		dependencia.setVisible(false);

		// Number of payments; required and limited to digits.
		numero_pago = new CcTextItem("numero_pago", "Numero de Pagos");
		numero_pago.setTextAlign(Alignment.CENTER);
		numero_pago.setWidth(100);
		numero_pago.setKeyPressFilter("[0-9]");
		numero_pago.setRequired(true);

		valor_mensualizado = new CcTextItem("valor_mensualizado", "Valor Mensualizado");
		valor_mensualizado.setTextAlign(Alignment.RIGHT);
		valor_mensualizado.setWidth(150);
		valor_mensualizado.setMoney(true);
		valor_mensualizado.setValidators(new IsFloatValidator());
		valor_mensualizado.setKeyPressFilter("[0-9,.-]");
		valor_mensualizado.setDefaultValue(0);
		valor_mensualizado.setRequired(true);

		nombreArchivo_contrato = new CcTextItem(Fields.adjunto_contrato.toString(), "Adjunto Contrato");
		// Single-file upload, given the name item to fill and a prefix made of the timestamp code
		// and " Adjunto_Contrato_".
		archivo_contrato = new WinModalFileUpload("adj_contrato", nombreArchivo_contrato, nombre_adj + " Adjunto_Contrato_");
		winModal_contrato = new WinModal();
		winModal_contrato.setHeight(250);
		archivo_contrato.setMultiCarga(false);

		winModal_contrato.setWinModalAcciones(archivo_contrato);
		nombreArchivo_contrato.setIcons(new FormItemIcon());
		// The icon on the name field is the only way this form opens the upload window.
		nombreArchivo_contrato.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {

				winModal_contrato.iniciarWinModal();
			}
		});

		// The form cannot be saved until a contract file name is present.
		nombreArchivo_contrato.setRequired(true);


		nombreArchivo_poliza = new CcTextItem(Fields.adjunto_poliza.toString(), "Adjunto Poliza");
		// Built like the contract upload, with the prefix " Adjunto_Poliza_".
		archivo_poliza = new WinModalFileUpload("adj_contrato", nombreArchivo_poliza, nombre_adj + " Adjunto_Poliza_");
		winModal_poliza = new WinModal();
		winModal_poliza.setHeight(250);
		archivo_poliza.setMultiCarga(false);

		winModal_poliza.setWinModalAcciones(archivo_poliza);
		nombreArchivo_poliza.setIcons(new FormItemIcon());
		nombreArchivo_poliza.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {

				winModal_poliza.iniciarWinModal();
			}
		});

		nombreArchivo_poliza.setRequired(true);

		// Starting state: the ANM and SGR inputs are hidden and optional until a resource type is
		// chosen. fecha_rp and fecha_rp_sgr are not in this list, so they keep the visible,
		// required state set when they were created.
		rp_anm.setVisible(false);
		rp_sgr.setVisible(false);
		valor_anm.setVisible(false);
		valor_sgr.setVisible(false);
		cdp_anm.setVisible(false);
		cdp_sgr.setVisible(false);
		fecha_cdp_anm.setVisible(false);
		fecha_cdp_sgr.setVisible(false);

		rp_anm.setRequired(false);
		rp_sgr.setRequired(false);
		valor_anm.setRequired(false);
		valor_sgr.setRequired(false);
		cdp_anm.setRequired(false);
		cdp_sgr.setRequired(false);
		fecha_cdp_anm.setRequired(false);
		fecha_cdp_sgr.setRequired(false);



		// Second changed handler on the same item. It sets visibility and required flags for all
		// ten budget inputs from the type code, with four cases.
		tipo_recurso.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				// "0": show and require the ANM inputs and fecha_rp; hide the SGR ones and make
				// them optional.
				if (tipo_recurso.getValue().toString() == "0") {

					rp_anm.show();
					rp_sgr.hide();
					valor_anm.show();
					valor_sgr.hide();
					cdp_anm.show();
					cdp_sgr.hide();
					fecha_cdp_anm.show();
					fecha_cdp_sgr.hide();
					fecha_rp.show();
					fecha_rp_sgr.hide();

					fecha_rp.setRequired(true);
					fecha_rp_sgr.setRequired(false);

					rp_anm.setRequired(true);
					rp_sgr.setRequired(false);
					valor_anm.setRequired(true);
					valor_sgr.setRequired(false);
					cdp_anm.setRequired(true);
					cdp_sgr.setRequired(false);
					fecha_cdp_anm.setRequired(true);
					fecha_cdp_sgr.setRequired(false);

				} else if (tipo_recurso.getValue().toString() == "1") {

					// "1": show and require the SGR inputs and fecha_rp_sgr; hide the ANM ones and
					// make them optional.
					rp_anm.hide();
					rp_sgr.show();
					valor_anm.hide();
					valor_sgr.show();
					cdp_anm.hide();
					cdp_sgr.show();
					fecha_cdp_anm.hide();
					fecha_cdp_sgr.show();
					fecha_rp.hide();
					fecha_rp_sgr.show();

					fecha_rp.setRequired(false);
					fecha_rp_sgr.setRequired(true);

					rp_anm.setRequired(false);
					rp_sgr.setRequired(true);
					valor_anm.setRequired(false);
					valor_sgr.setRequired(true);
					cdp_anm.setRequired(false);
					cdp_sgr.setRequired(true);
					fecha_cdp_anm.setRequired(false);
					fecha_cdp_sgr.setRequired(true);

				} else if (tipo_recurso.getValue().toString() == "2") {

					// "2": both resources apply, so every ANM and SGR input is shown and required.
					rp_anm.show();
					rp_sgr.show();
					valor_anm.show();
					valor_sgr.show();
					cdp_anm.show();
					cdp_sgr.show();
					fecha_cdp_anm.show();
					fecha_cdp_sgr.show();
					fecha_rp.show();
					fecha_rp_sgr.show();

					fecha_rp.setRequired(true);
					fecha_rp_sgr.setRequired(true);

					rp_anm.setRequired(true);
					rp_sgr.setRequired(true);
					valor_anm.setRequired(true);
					valor_sgr.setRequired(true);
					cdp_anm.setRequired(true);
					cdp_sgr.setRequired(true);
					fecha_cdp_anm.setRequired(true);
					fecha_cdp_sgr.setRequired(true);

				} else {
					// Any other value hides all ten inputs and makes them optional.
					rp_anm.hide();
					rp_sgr.hide();
					valor_anm.hide();
					valor_sgr.hide();
					cdp_anm.hide();
					cdp_sgr.hide();
					fecha_cdp_anm.hide();
					fecha_cdp_sgr.hide();
					fecha_rp.hide();
					fecha_rp_sgr.hide();

					fecha_rp.setRequired(false);
					fecha_rp_sgr.setRequired(false);

					rp_anm.setRequired(false);
					rp_sgr.setRequired(false);
					valor_anm.setRequired(false);
					valor_sgr.setRequired(false);
					cdp_anm.setRequired(false);
					cdp_sgr.setRequired(false);
					fecha_cdp_anm.setRequired(false);
					fecha_cdp_sgr.setRequired(false);

				}

			}
		});

		// All created items are returned in this order. Hidden items such as id_anhos, id_contrato
		// and dependencia are included so that their values are still carried with the form.
		FormItem[] array = { id_anhos, id_contratista, tipo_recurso, id_contrato, fecha_contrato, fecha_rp, fecha_rp_sgr,
				fecha_poliza, fecha_cdp_anm, fecha_cdp_sgr,
				id_supervisor, id_apoyo_supervisor, estado, num_contrato, fecha_ini, fecha_fin, estado, objeto,
				obligaciones, rp_anm, rp_sgr, valor_anm, valor_sgr, cdp_anm, cdp_sgr, dependencia, meses_plazo, dias_plazo, fecha_plazo,
				id_tipo_contrato, id_area, numero_pago, valor_mensualizado, nombreArchivo_contrato, nombreArchivo_poliza

		};
		return array;
	}

}
