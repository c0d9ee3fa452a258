/*
 * Describes a query-type lookup with a hidden integer key, a description and two further settings.
 * One setting is a boolean and the other an integer. Because the constructor is private,
 * getInstance is the only way to obtain an object. The first call creates it with no report name,
 * and later calls reuse it.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TipoTerceroDS extends BaseDataSource {

	public enum Fields {
		id_tip_ter,
		desc_ter,
		es_pos,
		razon_soc
	}

	private static TipoTerceroDS instance = null;
	public static TipoTerceroDS getInstance() {
		if (instance == null) {
			// A null report name and QUERY type; this runs only on the first call.
			instance = new TipoTerceroDS(TypeDS.QUERY, "tipo_tercero", null);
		}
		return instance;
	}
	
	/**
	 * Private, so outside code cannot build a second instance.
	 */
	private TipoTerceroDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
		DataSourceField f;

		// No field here sets a length or a required flag, so only the key carries extra settings.
		f = new DataSourceField(Fields.id_tip_ter.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		allFields.add(f);

		f = new DataSourceField(Fields.desc_ter.toString(), FieldType.TEXT, "Descripcion");
		allFields.add(f);

		// The label marks use in POS; the value is stored as a boolean.
		f = new DataSourceField(Fields.es_pos.toString(), FieldType.BOOLEAN, "Se usa en POS");
		allFields.add(f);

		// Declared as INTEGER even though its label reads like a yes/no choice, so values are
		// typed as whole numbers.
		f = new DataSourceField(Fields.razon_soc.toString(), FieldType.INTEGER, "Solicita Razon Social");
		allFields.add(f);

		return allFields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null; no replacement form items are provided.
		return null;
	}

}
