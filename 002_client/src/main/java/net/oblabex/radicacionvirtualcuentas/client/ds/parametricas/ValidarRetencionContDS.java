/*
 * Defines a query-type data source for the validar_retencion_cont module, whose records hold a
 * single text value, resultado. That field is the hidden primary key. The grid column list is
 * empty and the form has no items, so this source's grid and form definitions show and edit
 * nothing.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ValidarRetencionContDS extends BaseDataSource {
	
	public enum Fields {
		resultado;
	}

	private static ValidarRetencionContDS instance;

	/**
	 * Created on the first call with the QUERY type and no report name, then reused.
	 */
	public static ValidarRetencionContDS getInstance() {
		if (instance == null) {
			instance = new ValidarRetencionContDS(
					TypeDS.QUERY, "validar_retencion_cont",
					null);
		}
		return instance;
	}

	public ValidarRetencionContDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		// As the only field, resultado also serves as the primary key and is hidden.
		f = new DataSourceField(Fields.resultado.toString(),
				FieldType.TEXT, "Resultado");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat cf = new CellFormat();
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns an empty array rather than null, so callers get a zero-length item list.
		FormItem[] array = new FormItem[] {  };
		return array;
	}

}
