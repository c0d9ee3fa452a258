/*
 * Describes a query-type lookup data source with a hidden integer primary key and a required
 * description. The instance comes lazily from getInstance, which builds it on the first call and
 * returns that same object on every later call. The module name goes to BaseDataSource and the
 * report name is null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoNovedadContDS extends BaseDataSource {
	
	public enum Fields {
		id_tipo_novedad_cont,
		descripcion
	}
	
	private static TipoNovedadContDS instance = null;
	public static TipoNovedadContDS getInstance() {  
	    if (instance == null) {  
	        // Runs only while the shared field is still null, so the QUERY type and the module
	        // name are fixed by whichever call comes first.
	        instance = new TipoNovedadContDS(TypeDS.QUERY, "tipo_novedad_cont", null);  
	    }  
	    return instance;  
	}

	public TipoNovedadContDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Each field name is the enum constant's name, because an enum's default toString returns
		// that name.
		f = new DataSourceField(Fields.id_tipo_novedad_cont.toString(), FieldType.INTEGER,"id_tipo_novedad_cont");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The trailing 30 is the maximum length of the description.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripci\u00f3n", 30);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Both grid columns and replacement form items come back as null instead of an array, so
		// this class supplies neither.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
	
}
