/*
 * Declares the CRUD module "validar_archivo" with two integer fields: a hidden key codigo and a
 * required archivo. It supplies an empty set of grid columns and an empty set of form items.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ValidarArchivoDS extends BaseDataSource {
	
	private CcTextItem codigo;
	private CcTextItem archivo;
	
	public enum Fields {
		codigo, 
		archivo
	}
	
	private static ValidarArchivoDS instance;
	public static ValidarArchivoDS getInstance() {
		if(instance == null) {
			instance = new ValidarArchivoDS(TypeDS.CRUD, "validar_archivo", null);
		}
		return instance;
	}

	public ValidarArchivoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f;
		// The field name is the enum name codigo, and "id" is only its title.
		f = new DataSourceField(Fields.codigo.toString(), FieldType.INTEGER, "id", 20);
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// archivo is titled "resolucion_numero", is limited to length 20 and must be filled.
		f = new DataSourceField(Fields.archivo.toString(), FieldType.INTEGER, "resolucion_numero", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
		
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		CellFormat format = new CellFormat();
		
		// Converting the empty list yields a zero-length array, not null.
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// An empty item array rather than null, unlike UsernameDS and TipoRegTributarioDS.
		FormItem[] array = {};
		return array;
	}

}
