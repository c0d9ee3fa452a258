/*
 * Describes the "ciudad" query data source. It has a hidden integer key, id, a second hidden
 * integer, id_ciudad, the visible text nombre_ciudad and a floating-point tarifa_ica_ciudad.
 * getInstance lazily creates a single shared instance through the private constructor and returns
 * it from then on.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CCCiudad).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CiudadDS extends BaseDataSource {
	
	private static CiudadDS instance;
	
	public static CiudadDS getInstance(){
		if(instance == null){
			instance = new CiudadDS(BaseDataSource.TypeDS.QUERY, "ciudad", null);
		}
		return instance;
	}
	
	private CiudadDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id, id_ciudad, nombre_ciudad, tarifa_ica_ciudad};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		// The primary key is id, not id_ciudad, so nothing in this definition makes id_ciudad
		// unique; rows are told apart by id.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.nombre_ciudad.toString(), FieldType.TEXT, "Ciudad");
		fieldsDS.add(f);

		// FLOAT rather than INTEGER lets the rate hold fractional values such as 9.66.
		f = new DataSourceField(Fields.tarifa_ica_ciudad.toString(), FieldType.FLOAT, "Tarifa ICA");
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
