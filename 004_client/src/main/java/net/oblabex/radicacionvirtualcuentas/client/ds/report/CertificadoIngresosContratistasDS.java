/*
 * Defines the SmartGWT data source and grid layout for a per-year list of contractors, with their
 * email and sending status. getInstance lazily builds one shared CRUD-type instance that uses the
 * same name as both module and report name. BaseDataSource then asks it, through the three
 * overridden define methods, for its data source fields, grid columns and replacement form items.
 * Only id_contratista is declared as a data source field; the other values reach the grid only as
 * columns named after the enum constants.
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

public class CertificadoIngresosContratistasDS extends BaseDataSource {
	/**
	 * Each constant's name, taken through toString(), is the field name used below, so renaming a
	 * constant changes the field it binds to.
	 */
	public static enum Fields {
		id_contratista,
		id_anhos,
		secuencia,
		id_tipo_doc,
		num_doc,
		razon_soc,
		correo,
		envio
	}
	
	private static CertificadoIngresosContratistasDS instance;
	/**
	 * Built on the first call and reused afterwards; the CRUD type and the shared module and
	 * report name are fixed here rather than by callers.
	 */
	public static CertificadoIngresosContratistasDS getInstance() {
		if (instance == null) {
			instance = new CertificadoIngresosContratistasDS(BaseDataSource.TypeDS.CRUD, "certif_dian_contra", "certif_dian_contra");
		}
		return instance;
	}

	public CertificadoIngresosContratistasDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The only declared field is this required integer primary key, so records are keyed by
		// contractor id alone.
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setPrimaryKey(true);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();	// PROVEE FORMATOS DE SALIDA PARA CADA LOS REGISTROS DEL LIST GRID
		ListGridField f;

		f = new ListGridField(Fields.id_anhos.toString(), "Vigencia", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		f = new ListGridField(Fields.secuencia.toString(), "Secuencia", 80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.num_doc.toString(), "Documento", 130);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// This is the one column without a fixed width, so its size is left to the grid.
		f = new ListGridField(Fields.razon_soc.toString(), "Contratista");
		fields.add(f);
		
		f = new ListGridField(Fields.correo.toString(), "Email", 230);
		fields.add(f);
		
		f = new ListGridField(Fields.envio.toString(), "Envío", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null rather than an array, so this data source supplies no replacement form
		// items.
		return null;
	}

}
