/*
 * Defines the query data source for the "banco" module: a hidden integer key, id_bn, plus the text
 * fields codigo, descripcion and completo. The first call to getInstance builds the one instance
 * through the private constructor, which passes typeDS, the module name and a null report name
 * straight to BaseDataSource. Later calls reuse that instance.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcBanco).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class BancoDS extends BaseDataSource {
	
	private static BancoDS instance;
	
	public static BancoDS getInstance(){
		if(instance == null){
			instance = new BancoDS(BaseDataSource.TypeDS.QUERY, "banco", null);
		}
		return instance;
	}
	
	private BancoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_bn, codigo, descripcion, completo};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "id_bn");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
		fieldsDS.add(f);

		// Only completo carries the entity title "Banco"; codigo and descripcion keep generic
		// captions.
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Banco");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null, so this class supplies no grid fields through this hook, and none as
		// replacement form items through the one below.
		return null;
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
