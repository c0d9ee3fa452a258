/*
 * Defines a CRUD data source for document types. It holds a hidden integer key, required long and
 * short descriptions, an optional document code and a required integer code. getInstance lazily
 * builds one shared instance that uses the same string as module and report name.
 * defineListGridFields lists the visible columns, leaving out the key, and refers to the same
 * field names through the Fields enum.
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

public class TsTdDS extends BaseDataSource {
	
	public enum Fields {
		id_ts_td,
		descripcion,
		documento,
		desccorta,
		codsiif
	}
	
	private static TsTdDS instance = null;
	public static TsTdDS getInstance() {  
	    if (instance == null) {  
	        // Created on the first call only; CRUD type with matching module and report names.
	        instance = new TsTdDS(BaseDataSource.TypeDS.CRUD, "ts_td", "ts_td");  
	    }  
	    return instance;  
	}
	
	public TsTdDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_ts_td.toString(), FieldType.INTEGER,"Id Tipo Documento");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Maximum lengths are 1000 here, 500 for the short description and 20 for the document.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripción", 1000);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Fields are added in a different order from the enum constants, and the returned array
		// keeps the order in which they are added.
		f = new DataSourceField(Fields.desccorta.toString(), FieldType.TEXT,"Desc. Corta", 500);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.documento.toString(), FieldType.TEXT,"Documento", 20);
		fieldsDS.add(f);
		
		// Required integer with no length limit.
		f = new DataSourceField(Fields.codsiif.toString(), FieldType.INTEGER,"Codigo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		
		// The key is left out of the grid, so only the four descriptive fields appear as columns.
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);
		
		f = new ListGridField(Fields.desccorta.toString(), "Desc. Corta");
		fields.add(f);
		
		f = new ListGridField(Fields.documento.toString(), "Documento");
		fields.add(f);
		
		// Only the numeric code is right-aligned; the text columns use the default alignment.
		f = new ListGridField(Fields.codsiif.toString(), "Codigo");
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// No replacement form items are defined; null is returned.
		return null;
	}
	
}
