/*
 * Declares the data source for the "novedad_embargo_form_pago" module, with a lazily created
 * shared instance. Only id_novedad_embargo is declared as a field, as a hidden primary key. The
 * other enum constants have no field definitions. The grid and form definitions return null, so
 * this class supplies no columns or form items of its own.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadEmbargoFormPagoDS extends BaseDataSource {
	private static NovedadEmbargoFormPagoDS instance;

	public enum Fields {
		id_embargo_form_pago, id_formato_pago, id_novedad_embargo, valor, estado, valor_embargo;
	}

	public static NovedadEmbargoFormPagoDS getInstance() {
		if (instance == null) {
			instance = new NovedadEmbargoFormPagoDS(TypeDS.CRUD, "novedad_embargo_form_pago", null);
		}
		return instance;
	}

	public NovedadEmbargoFormPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The key is the garnishment id rather than id_embargo_form_pago.
		f = new DataSourceField(Fields.id_novedad_embargo.toString(), FieldType.INTEGER, "id_novedad_embargo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
