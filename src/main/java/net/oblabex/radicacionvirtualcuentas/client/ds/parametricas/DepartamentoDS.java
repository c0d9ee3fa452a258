/*
 * Describes the "departamento" query data source with three fields: a hidden integer key,
 * id_depto, the text code coddepto and the text descripcion. getInstance builds the single
 * instance on its first call through the private constructor and returns that same object on later
 * calls.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcDepartamento).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DepartamentoDS extends BaseDataSource {
	
	private static DepartamentoDS instance;
	
	public static DepartamentoDS getInstance(){
		if(instance == null){
			instance = new DepartamentoDS(BaseDataSource.TypeDS.QUERY, "departamento", null);
		}
		return instance;
	}
	
	private DepartamentoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_depto, coddepto, descripcion};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The code is kept as TEXT, not INTEGER, so a value such as "05" keeps its leading zero.
		f = new DataSourceField(Fields.coddepto.toString(), FieldType.TEXT, "Código");
		fieldsDS.add(f);

		// descripcion carries the entity title "Departamento"; this source has no completo field.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Departamento");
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
