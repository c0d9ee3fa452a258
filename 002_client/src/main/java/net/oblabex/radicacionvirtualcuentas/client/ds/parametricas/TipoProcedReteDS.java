/*
 * Defines the CRUD data source for the no_tipo_proced_rete module, which also uses that string as
 * its report name. Each record carries a hidden integer key plus a description and an
 * abbreviation, both required. The grid shows the two text columns, and the edit form offers a
 * text box for each.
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

public class TipoProcedReteDS extends BaseDataSource {

	public enum Fields {
		id_tipo_proced_rete, descripcion, abreviatura;
	}

	private static TipoProcedReteDS instance;

	/**
	 * Created on the first call and shared on every later call.
	 */
	public static TipoProcedReteDS getInstance() {
		if (instance == null) {
			instance = new TipoProcedReteDS(TypeDS.CRUD, "no_tipo_proced_rete",
					"no_tipo_proced_rete");
		}
		return instance;
	}

	public TipoProcedReteDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		f = new DataSourceField(Fields.id_tipo_proced_rete.toString(),
				FieldType.INTEGER, "Id Tipo Proced Rete");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The data source allows 256 characters while the form box below is set to 255, so
		// anything entered through the form stays within the stored limit.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,
				"Descripción", 256);
		f.setRequired(true);
		fieldsDS.add(f);

		// The abbreviation is capped at 10 characters, matching the length set on its form item.
		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT,
				"Abreviatura", 10);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		ListGridField f = null;

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat cf = new CellFormat();

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		fields.add(f);

		// The abbreviation column gets a fixed width of 350; descripcion has no width set.
		f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 350);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Each box is bound to its field through the enum name, so renaming a Fields constant
		// carries through to the form.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(),
				"Descripción");
		descripcion.setLength(255);
		descripcion.setWidth(300);

		CcTextItem abreviatura = new CcTextItem(
				Fields.abreviatura.toString(), "Abreviatura");
		abreviatura.setLength(10);
		abreviatura.setWidth(100);

		FormItem[] array = new FormItem[] { descripcion, abreviatura };
		return array;
	}
}
