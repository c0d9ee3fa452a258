/*
 * Wraps the "deduccion_novedad" module as a CRUD data source. The enum names seven columns, but
 * only id_novedad_suspension is declared as a field, a hidden integer primary key; grid columns
 * and replacement form items are null. getInstance lazily builds and then reuses one instance.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DeduccionNovedadDS extends BaseDataSource {

	public enum Fields {
		id_novedad_suspension,
		id_contratista,
		id_contrato,
		fecha_ini,
		fecha_fin,
		dias_deduccion,
		valor_deduccion
	}
	
	private static DeduccionNovedadDS instance = null;
	
	/**
	 * Created on first call with TypeDS.CRUD and no jasper name, then returned on each later call.
	 */
	public static DeduccionNovedadDS getInstance() {
		if(instance == null) {
			instance = new DeduccionNovedadDS(TypeDS.CRUD, "deduccion_novedad", null);
		}
		return instance;
	}

	public DeduccionNovedadDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = null;
		
		// The only declared field; the remaining enum names get no DataSourceField here.
		f = new DataSourceField(Fields.id_novedad_suspension.toString(), FieldType.INTEGER, "id_novedad_suspension");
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
