/*
 * Defines a query-type data source for the "pais" module with two fields: an integer key `id_pais`
 * and a text `descripcion`. One shared instance is created lazily by `getInstance`. It supplies no
 * grid columns and no replacement form items, returning null for both.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class PaisDS extends BaseDataSource {
	
	public static PaisDS instance;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static PaisDS getInstance(){
		if(instance == null){
			instance = new PaisDS(BaseDataSource.TypeDS.QUERY, "pais", null);
		}
		return instance;
	}
	
	private PaisDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Each constant's `toString()` is used as a field name, so renaming a constant renames the
	 * field.
	 */
	public enum Fields{id_pais, descripcion};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		/* Definicion Campos Fichas */
		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER,"id_pais");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripcion");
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
