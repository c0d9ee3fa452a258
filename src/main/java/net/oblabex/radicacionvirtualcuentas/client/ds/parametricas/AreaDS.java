/*
 * Declares a query data source for the "area" module whose rows carry a hidden integer key,
 * id_area, and four text fields: codigo, descripcion, sigla and completo. getInstance lazily
 * creates the single instance. The private constructor only forwards its three arguments to
 * BaseDataSource, here with a null report name. The fields are added in the same order as the enum
 * constants.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcArea).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AreaDS extends BaseDataSource {
	
	private static AreaDS instance;
	
	public static AreaDS getInstance(){
		if(instance == null){
			instance = new AreaDS(BaseDataSource.TypeDS.QUERY, "area", null);
		}
		return instance;
	}
	
	private AreaDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_area, codigo, descripcion, sigla, completo};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_area.toString(), FieldType.INTEGER, "id_area");
		f.setPrimaryKey(true);
		// Hiding keeps the numeric key out of views bound to this source, while it still
		// identifies each record.
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.sigla.toString(), FieldType.TEXT, "Sigla");
		fieldsDS.add(f);

		// completo takes the entity's own name, "Área", as its title; codigo, descripcion and
		// sigla get their own captions.
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Área");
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
