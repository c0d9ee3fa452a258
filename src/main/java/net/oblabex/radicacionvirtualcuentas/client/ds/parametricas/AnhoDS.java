/*
 * Defines a query data source for the "anho" module with a single integer field, id_anhos, titled
 * "Año" and marked as the primary key. The constructor is private, so getInstance is the only way
 * in: it creates the instance on the first call and returns that same object on every later call.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcAnho y CcAnhoAntActual).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AnhoDS extends BaseDataSource {
	
	private static AnhoDS instance;
	
	public static AnhoDS getInstance(){
		if(instance == null){
			instance = new AnhoDS(BaseDataSource.TypeDS.QUERY, "anho", null);
		}
		return instance;
	}
	
	private AnhoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_anhos};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "Año");
		// The key is not hidden, so the year number itself is what the user sees.
		f.setPrimaryKey(true);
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
