/*
 * Describes the "municipios" query data source: a hidden integer key, codmun, a text form of the
 * code, codmun_text, and the text municipio. getInstance creates the instance on its first call
 * and returns that same object afterward.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcMunicipios).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MunicipiosDS extends BaseDataSource {
	
	private static MunicipiosDS instance;
	
	public static MunicipiosDS getInstance(){
		if(instance == null){
			instance = new MunicipiosDS(BaseDataSource.TypeDS.QUERY, "municipios", null);
		}
		return instance;
	}
	
	private MunicipiosDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{codmun, codmun_text, municipio};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "codmun");
		f.setPrimaryKey(true);
		// The integer key stays hidden and identifies the row, while the code the user sees comes
		// from codmun_text.
		f.setHidden(true);
		fieldsDS.add(f);

		// Holding the code as TEXT keeps leading zeros that the integer codmun cannot, for example
		// "05001" against 5001.
		f = new DataSourceField(Fields.codmun_text.toString(), FieldType.TEXT, "Código");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.municipio.toString(), FieldType.TEXT, "Municipio");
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
