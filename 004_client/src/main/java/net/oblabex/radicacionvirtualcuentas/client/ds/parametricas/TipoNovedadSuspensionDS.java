/*
 * Defines a query-type lookup data source with two fields, a hidden integer key and a required
 * description. It is normally reached through the lazily built shared instance from getInstance.
 * The public constructor still lets callers build separate instances with another type, module or
 * report name.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoNovedadSuspensionDS extends BaseDataSource {
	
	public enum Fields {
		id_tipo_novedad_suspension,
		descripcion
	}
	
	private static TipoNovedadSuspensionDS instance = null;
	public static TipoNovedadSuspensionDS getInstance() {  
	    if (instance == null) {  
	        // The null report name and the QUERY type are used only for the shared instance built
	        // on the first call; later calls return it unchanged.
	        instance = new TipoNovedadSuspensionDS(TypeDS.QUERY, "tipo_novedad_suspension", null);  
	    }  
	    return instance;  
	}

	public TipoNovedadSuspensionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The key is declared but hidden, so it identifies records without being shown as a
		// visible column.
		f = new DataSourceField(Fields.id_tipo_novedad_suspension.toString(), FieldType.INTEGER,"Id Tipo Novedad Suspension");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// A description is required and limited to 30 characters.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripci\u00f3n", 30);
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
