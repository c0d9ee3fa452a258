/*
 * Describes a report data source for contracts that are also tied to another entity, with one side
 * for the record schema and one for the grid that shows report rows. A single lazily created
 * instance is handed out by getInstance, and the base class receives the same name for both its
 * module and its report. defineDataSourceFields declares each record attribute's type, key,
 * visibility and required flag. defineListGridFields picks a narrower set of columns, their widths
 * and alignment, and money formatting for the other entity's monthly value. Both methods read
 * field names from the Fields enum, so records and columns are matched by the constant's name.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeContratoOtraEntidDS extends BaseDataSource {

	/**
	 * Each constant's toString() gives its name, which is used as the attribute key in both field
	 * lists; only some constants are used below, and renaming a constant changes the key that
	 * records must carry.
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
		id_declara_otra_entid,
		adjunto_firmado_entid,
		valor_mensualizado_entid,
		fecha_otra_entid,
		otra_entidad,
		adjunto_firmado_otra_entid,
		numero_doc_otra_entid,
		fecha_doc_otra_entid,
		observaciones_otra_entid,
		firmado_otra_entid,
		fecha_firmado_otra_entid,
		entidad_publica,
		no_contrato_otra_entid,
		valor_mensualizado_otra_entid,
		nombre_supervisor,
		telefono_supervisor
	}

	/**
	 * Starts null and is filled on the first getInstance call; the constructor stays public, so
	 * other instances can still be built directly.
	 */
	private static InformeContratoOtraEntidDS instance = null;
	
	/**
	 * The null check runs without locking, which fits GWT client code because the browser runs it
	 * on one thread. Later calls return the same object, so all callers share one schema and one
	 * grid layout.
	 */
	public static InformeContratoOtraEntidDS getInstance() {
		if (instance == null)
			instance = new InformeContratoOtraEntidDS(TypeDS.QUERY, "inf_contrato_otra_entid", "inf_contrato_otra_entid");
		return instance;
	}	
	
	/**
	 * Passes everything straight to BaseDataSource; getInstance supplies TypeDS.QUERY and the same
	 * string for both names.
	 */
	public InformeContratoOtraEntidDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * The fields are collected in an ArrayList, so the returned array keeps the order of
	 * declaration. A field is rebuilt in the reused local f for each entry, and only what is added
	 * to the collection counts.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f;
		
		// id_contrato is the only field flagged as primary key, so records are identified by it.
		// It is hidden, so it stays in the data without being shown by default.
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);	
	
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);	

		f = new DataSourceField(Fields.tipo_recurso.toString(), FieldType.INTEGER, "tipo_recurso");
		f.setRequired(true);
		fieldsDS.add(f);		

		// The fourth argument is the length limit, here 20 characters for the contract number.
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "num_contrato", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_contrato.toString(), FieldType.INTEGER, "id_tipo_contrato");
		fieldsDS.add(f);
		
		// The year id is hidden in the schema but still appears as the "Año" column in the grid
		// below, because the grid's own setting decides that.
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

		// Object and obligations allow up to 4000 characters, much more than the 20 used for codes
		// and numbers.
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

		// id_area is declared as 20-character text and not as an integer like the other ids, so
		// its values are handled as strings.
		f = new DataSourceField(Fields.id_area.toString(), FieldType.TEXT, "id_area", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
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

		f = new DataSourceField(Fields.adjunto_contrato.toString(), FieldType.TEXT, "adjunto_contrato", 1000);	
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_poliza.toString(), FieldType.TEXT, "adjunto_poliza", 1000);		
		fieldsDS.add(f);
		
		// A boolean flag for whether the contract involves another entity; the grid shows it as
		// the "Otra Entidad" column.
		f = new DataSourceField(Fields.otra_entidad.toString(), FieldType.BOOLEAN, "otra_entidad");
		fieldsDS.add(f);
		
		// Unlike most fields, which use their own key as the title, this one and the next carry
		// readable titles, and both are required.
		f = new DataSourceField(Fields.entidad_publica.toString(), FieldType.TEXT, "Entidad Publica", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.no_contrato_otra_entid.toString(), FieldType.TEXT, "No. Contrato", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_mensualizado.toString(), FieldType.FLOAT, "valor_mensualizado", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		// Passing an empty array lets toArray allocate a new array of the right size and type.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	/**
	 * Builds the visible columns in the order they appear on screen. Column keys such as num_doc,
	 * razon_social and valor_mensualizado_otra_entid are not declared in defineDataSourceFields,
	 * so their values come straight from the record attributes with those names.
	 */
	public ListGridField[] defineListGridFields() {
		// One formatter helper is created per call and used only for the money column.
		CellFormat cellformat = new CellFormat();

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f;

		// A right-aligned document number column, 100 pixels wide; the name column after it gets
		// no width, so its width is left to the grid.
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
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

		// Start and end dates are defined but start hidden, so the default view shows only the
		// contract date.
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
		
		f = new ListGridField(Fields.otra_entidad.toString(), "Otra Entidad", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.entidad_publica.toString(), "Nombre Otra Entidad", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.no_contrato_otra_entid.toString(), "No. Contrato Otra Entidad", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The widest column, 200 pixels, holds the other entity's monthly value and is
		// right-aligned like the document number.
		f = new ListGridField(Fields.valor_mensualizado_otra_entid.toString(), "Valor Mensualizado Otra Entidad", 200);
		// The formatter is built from the helper's MONEY and TOKEN_STRONG formats, so the cell
		// shows a formatted string and not the raw number.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Returns null; callers that use this result must expect null.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
