/*
 * Defines document types, built with TypeDS.QUERY, module name "tipo_documento" and no report
 * name. Each record has a hidden integer key, a required description of up to 30 characters and a
 * required abbreviation of up to 10. getInstance lazily builds one shared instance. Both the grid
 * and form methods return null, so no columns or items are defined.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoDocumentoDS extends BaseDataSource {

	public static enum Fields {
		id_tipo_doc, descripcion, abreviacion, codigo_siif
	}

	private static TipoDocumentoDS instance;

	public static TipoDocumentoDS getInstance() {
		if (instance == null)
			instance = new TipoDocumentoDS(TypeDS.QUERY, "tipo_documento",
					null);
		return instance;
	}

	public TipoDocumentoDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// The primary key ties each document type to its id_tipo_doc value and is hidden from
		// bound components.
		f = new DataSourceField(Fields.id_tipo_doc.toString(),
				FieldType.INTEGER, "Id TipoDoc");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(),
				FieldType.TEXT, "Descripción", 30);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.abreviacion.toString(),
				FieldType.TEXT, "Abreviación", 10);
		f.setRequired(true);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
