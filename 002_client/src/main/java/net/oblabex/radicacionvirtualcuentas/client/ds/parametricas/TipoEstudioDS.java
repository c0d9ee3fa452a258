/*
 * Declares a query-type data source for study types under the module name tipo_estudio, with no
 * report name. Its record fields are a hidden integer primary key, a required description of up to
 * 180 characters, and an abbreviation. Its grid and form definitions return null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoEstudioDS extends BaseDataSource {
	
	
	public enum Fields {
		id_tipo_estudio, descripcion, abreviacion;
	}

	private static TipoEstudioDS instance;

	/**
	 * Built on the first call with the QUERY type and a null report name; later calls reuse that
	 * instance.
	 */
	public static TipoEstudioDS getInstance() {
		if (instance == null) {
			instance = new TipoEstudioDS(TypeDS.QUERY, "tipo_estudio", null);
		}
		return instance;
	}

	public TipoEstudioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		f = new DataSourceField(Fields.id_tipo_estudio.toString(),
				FieldType.INTEGER, "id_tipo_estudio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 180);
		f.setRequired(true);
		fieldsDS.add(f);

		// Unlike descripcion, no length or required flag is set here, so the abbreviation is
		// optional.
		f = new DataSourceField(Fields.abreviacion.toString(), FieldType.TEXT,
				"abreviacion");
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
