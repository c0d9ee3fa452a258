/*
 * Declares the CRUD data source for the "update_formato_factura_estado" module, whose only field
 * is an integer primary key named id. The shared instance is created on first use and carries no
 * grid columns, replacement items or jasper name.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class UpdateFormatoFacturaEstadoDS extends BaseDataSource {

	private static UpdateFormatoFacturaEstadoDS instance = null;
	
	public enum Fields {
		id
	}
	
	
	/**
	 * Lazily creates the single shared instance; later calls reuse it.
	 */
	public static UpdateFormatoFacturaEstadoDS getInstance() {
		if(instance==null) {
			instance = new UpdateFormatoFacturaEstadoDS(BaseDataSource.TypeDS.CRUD, "update_formato_factura_estado", null);
		}
		return instance;
	}
	
	public UpdateFormatoFacturaEstadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		
		// The field name is "id" while the displayed title is "id_acta_inicio"; requests and
		// records use the name, not the title.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id_acta_inicio");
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
