/*
 * Declares the "mes" query data source with two fields: the integer key id_meses, titled "Mes",
 * and a text descripcion. getInstance lazily creates the single instance through the private
 * constructor, passing a null report name, and returns it on every call.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcMes).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MesDS extends BaseDataSource {
	
	private static MesDS instance;
	
	public static MesDS getInstance(){
		if(instance == null){
			instance = new MesDS(BaseDataSource.TypeDS.QUERY, "mes", null);
		}
		return instance;
	}
	
	private MesDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_meses, descripcion};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER, "Mes");
		// The key is not hidden, so the month number itself is visible beside its description, for
		// example 3 next to that month's name.
		f.setPrimaryKey(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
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
