/*
 * Describes a CRUD data source for a catalogue whose key is a hidden integer. Besides the key, it
 * holds a code, a description and an integer value. getInstance builds one shared instance on
 * first call and passes the same name as module and report. Only the key has special settings;
 * none of the other fields is marked required.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoRiesgoDS extends BaseDataSource {
	public enum Fields {
		id_tipo_riesgo,
		codigo,
		descripcion,
		valor,
		completo
	}
	
	private static TipoRiesgoDS instance = null;
	public static TipoRiesgoDS getInstance() {  
	    if (instance == null) {  
	        // The first call fixes CRUD mode and the shared module and report name for every later
	        // caller.
	        instance = new TipoRiesgoDS(BaseDataSource.TypeDS.CRUD, "tipo_riesgo", "tipo_riesgo");  
	    }  
	    return instance;  
	}
	
	public TipoRiesgoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_tipo_riesgo.toString(), FieldType.INTEGER,"id_tipo_riesgo");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The code is limited to 20 characters and the description below to 500. Neither is
		// required, so records may leave them empty.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT,"codigo", 20);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"descripcion", 500);
		fieldsDS.add(f);
		
		// An integer with no length or required flag.
		f = new DataSourceField(Fields.valor.toString(), FieldType.INTEGER,"valor");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Null is returned for both grid columns and replacement items.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
