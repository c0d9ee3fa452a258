/*
 * Describes a query-type lookup with three fields: a hidden integer key, a required description of
 * up to 100 characters and a required flag. The flag is stored as a boolean. Callers get one
 * lazily created shared instance through getInstance, registered under its own module name and
 * with no report. Grid columns and replacement items are not defined here.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoRegTributarioDS extends BaseDataSource {
	
	public enum Fields {
		id_tipo_regimen,
		descripcion,
		/**
		 * The comma after the last constant is allowed by the language and adds no constant.
		 */
		aplica_iva,
	}
	
	private static TipoRegTributarioDS instance = null;
	public static TipoRegTributarioDS getInstance() {  
	    if (instance == null) {  
	        // The module string differs from the class name, so lookups by module use this name,
	        // not the class name.
	        instance = new TipoRegTributarioDS(BaseDataSource.TypeDS.QUERY, "ts_reg_tri", null);  
	    }  
	    return instance;  
	}
	
	public TipoRegTributarioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_tipo_regimen.toString(), FieldType.INTEGER,"id_tipo_regimen");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripción", 100);
		f.setRequired(true);
		fieldsDS.add(f);

		// Required boolean, so a record must carry an explicit true or false for this flag.
		f = new DataSourceField(Fields.aplica_iva.toString(), FieldType.BOOLEAN,"Aplica IVA");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	/**
	 * Both this and the grid override return null.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
