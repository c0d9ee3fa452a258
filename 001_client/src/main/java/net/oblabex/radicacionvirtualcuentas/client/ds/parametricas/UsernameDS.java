/*
 * Declares the query-type module "usuario", keyed by a hidden username field and carrying a
 * required document number titled "Nit/CC" and the full name completo. The grid shows only
 * completo under the title "Tercero", and no form items are defined.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class UsernameDS  extends BaseDataSource {
	
	/**
	 * Only username, num_doc and completo are turned into data source fields here. The other
	 * constants are not used in this class.
	 */
	public enum Fields {
		username,
		id_perfil,
		estado,
		id_tipo_doc,
		num_doc,
		nombre,
		apellido,
		completo,
		email,
		usernametr
		
	}
	
	private static UsernameDS instance;
	public static UsernameDS getInstance() {
		if(instance == null) {
			instance = new UsernameDS(TypeDS.QUERY, "usuario", null);
		}
		return instance;
	}

	public UsernameDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.username.toString(), FieldType.INTEGER, "username" );
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Nit/CC", 64);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Completo");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();
		ListGridField f;
		
		// The only grid column. With no width given, it sizes by the grid's defaults.
		f = new ListGridField(Fields.completo.toString(), "Tercero");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
