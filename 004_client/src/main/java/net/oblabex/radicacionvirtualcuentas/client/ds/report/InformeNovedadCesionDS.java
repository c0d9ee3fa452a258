/*
 * Describes the record fields and grid columns for a report on contract assignment changes, built
 * on the shared base data source. The Fields enum holds every column name the code uses.
 * defineDataSourceFields declares the stored fields with their types and their key, required and
 * hidden flags. defineListGridFields picks the columns users see, and several of them, such as
 * contract number and the outgoing and incoming parties' documents and names, exist only as enum
 * names with no data source field declared here. getInstance passes the CRUD type, a module name
 * and a report name to the base constructor, and no replacement form items are supplied.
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

public class InformeNovedadCesionDS extends BaseDataSource{
	
	/**
	 * Each constant's name, through toString(), is the key a field or column is registered under.
	 * Renaming a constant therefore changes the key that both the record definition and the grid
	 * use.
	 */
	public enum Fields {
		//Novedades de cesion
		id_novedad_cesion,
		//datos contrato
		id_contrato,
		fecha,
		numero_doc,
		fecha_doc,
		observaciones,
		fecha_cesion,
		adjunto,
		//Datos del contratista anterior
		id_contratista_old,
		rp_anm_old,
		rp_sgr_old,
		fecha_rp_old,
		//Datos del contratista nuevo
		id_contratista_new,
		rp_anm_new,
		rp_sgr_new,
		fecha_rp_new,
		//log auditoria
		usuario_log,
		fecha_log,
		//Datos del contrato
		num_contrato,
		id_anhos,
		fecha_contrato,
		estado_cont,
		//Datos del cesante
		num_doc_contraold,
		razon_social_contraold,
		correo_contraold,
		//Datos del cesionario
		num_doc_contranew,
		razon_social_contranew,
		correo_contranew,
		//Datos de quien registro la cesion
		num_doc_usu_log,
		razon_soc_usu_log
	}

	private static InformeNovedadCesionDS instance;

	/**
	 * Builds the instance on the first call and returns that same object on every later call. The
	 * module and report names are handed unchanged to the base constructor.
	 */
	public static InformeNovedadCesionDS getInstance() {
		if (instance == null) {
			instance = new InformeNovedadCesionDS(TypeDS.CRUD,"novedad_cesion","inf_novedad_cesion");
		}
		return instance;
	}

	public InformeNovedadCesionDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_novedad_cesion.toString(), FieldType.INTEGER, "id_novedad_cesion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_contratista_old.toString(), FieldType.INTEGER, "id_contratista_old");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_contratista_new.toString(), FieldType.INTEGER, "id_contratista_new");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_cesion.toString(), FieldType.DATE, "fecha_cesion");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT, "numero_doc");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rp_anm_old.toString(), FieldType.INTEGER, "rp_anm_old");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rp_sgr_old.toString(), FieldType.INTEGER, "rp_sgr_old");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_rp_old.toString(), FieldType.DATE, "fecha_rp_old");
		// Only the outgoing contractor's RP date is required; the incoming RP date further down is
		// optional.
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rp_anm_new.toString(), FieldType.INTEGER, "rp_anm_new");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.rp_sgr_new.toString(), FieldType.INTEGER, "rp_sgr_new");
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.fecha_rp_new.toString(), FieldType.DATE, "fecha_rp_new");
		fieldsDS.add(f);
		//usuario_log
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log",20);
		f.setHidden(true);
		fieldsDS.add(f);
		DataSourceField[] ret = {};
		return fieldsDS.toArray(ret);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_cesion.toString(), "Fecha Cesión", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.num_doc_contraold.toString(), "Doc. Cesante", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razon_social_contraold.toString(), "Cesante");
		f.setAlign(Alignment.LEFT);
		fields.add(f);	
		f = new ListGridField(Fields.num_doc_contranew.toString(), "Doc. Cesionario", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razon_social_contranew.toString(), "Cesionario");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.numero_doc.toString(), "No. Doc Soporte", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// Only the incoming contractor's RP numbers and date get columns, so the previous
		// contractor's values reach the record but are not shown.
		f = new ListGridField(Fields.rp_anm_new.toString(), "RP ANM No.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.rp_sgr_new.toString(), "RP SGR No.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.fecha_rp_new.toString(), "Fecha RP", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		// Observations is available as a column but starts hidden.
		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		ListGridField[] ret = {};
		return fields.toArray(ret);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an empty array, so this report supplies no replacement form
		// items.
		return null;
	}

}
