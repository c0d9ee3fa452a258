/*
 * Defines a CRUD data source with a hidden integer key and a required description. Unlike the
 * query-only lookups, it also builds its own grid columns. getInstance builds one shared instance
 * on first use and gives the same name for both module and report. The grid columns refer to the
 * same field names as the data source fields through the shared Fields enum.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoParentezcoDS extends BaseDataSource {
	// CATALOGO TIPO_PARENTEZCO
	public enum Fields {
		id_tipo_parentezco,
		descripcion
	}
	
	private static TipoParentezcoDS instance = null;
	public static TipoParentezcoDS getInstance() {  
	    if (instance == null) {  
	        // CRUD type, with one string used for both the module name and the report name; this
	        // runs only while no instance exists.
	        instance = new TipoParentezcoDS(BaseDataSource.TypeDS.CRUD, "tipo_parentezco", "tipo_parentezco");  
	    }  
	    return instance;  
	}
	
	public TipoParentezcoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// No length argument is given here, so neither field sets a maximum length.
		f = new DataSourceField(Fields.id_tipo_parentezco.toString(), FieldType.INTEGER,"id_tipo_parentezco");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"descripcion");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		
		// The key is hidden at the data source level, yet it is listed here as a 100-pixel
		// right-aligned grid column.
		f = new ListGridField(Fields.id_tipo_parentezco.toString(), "id_tipo_parentezco", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		// Gets no fixed width and is left-aligned, in contrast to the id column above it.
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// No replacement form items are defined; null is returned.
		return null;
	}
}
