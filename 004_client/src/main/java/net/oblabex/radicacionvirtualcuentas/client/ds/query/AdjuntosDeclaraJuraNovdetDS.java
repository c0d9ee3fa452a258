/*
 * Declares the client-side data source for the "adjuntos_declara_jura_novdet" query module, whose
 * records carry one hidden integer key, adjuntos_novdet. getInstance shares a lazily built
 * instance, and of the three define methods only defineDataSourceFields returns fields; grid
 * columns and replacement form items are null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AdjuntosDeclaraJuraNovdetDS extends BaseDataSource {
	
	public enum Fields {
		adjuntos_novdet
	}
	
	private static AdjuntosDeclaraJuraNovdetDS instance = null;
	
	/**
	 * The first call builds the instance as a QUERY source with no jasper name; every later call
	 * returns that same object.
	 */
	public static AdjuntosDeclaraJuraNovdetDS getInstance() {
		if(instance == null) {
			instance = new AdjuntosDeclaraJuraNovdetDS(TypeDS.QUERY, "adjuntos_declara_jura_novdet", null);
		}
		return instance;
	}

	public AdjuntosDeclaraJuraNovdetDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = null;
		
		// The key is hidden, so it identifies records without appearing as a visible field.
		f = new DataSourceField(Fields.adjuntos_novdet.toString(), FieldType.INTEGER, "adjuntos_novdet");
		f.setPrimaryKey(true);
		f.setHidden(true);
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
