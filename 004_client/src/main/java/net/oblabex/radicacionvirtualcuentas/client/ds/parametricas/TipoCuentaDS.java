/*
 * Defines account types, built with TypeDS.QUERY, module name "tipo_cuenta" and no report name.
 * Each record has a hidden integer key named id and a required description of up to 30 characters.
 * getInstance lazily creates one shared instance. No grid columns or form items are defined: both
 * methods return null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoCuentaDS extends BaseDataSource {

	public static enum Fields {
		/**
		 * Unlike the other sources here, the key is named plain "id", so records must carry that
		 * exact name to match it.
		 */
		id, descripcion
	}

	private static TipoCuentaDS instance;

	public static TipoCuentaDS getInstance() {
		if (instance == null)
			instance = new TipoCuentaDS(TypeDS.QUERY, "tipo_cuenta",
					null);
		return instance;
	}

	public TipoCuentaDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id.toString(),
				FieldType.INTEGER, "Id TipoCuenta");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descripcion.toString(),
				FieldType.TEXT, "Descripción", 30);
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
