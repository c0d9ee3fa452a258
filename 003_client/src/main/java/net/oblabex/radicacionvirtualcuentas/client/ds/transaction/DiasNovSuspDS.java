/*
 * Shared data source, built as CRUD with module name "dias_nov_susp" and no report, whose records
 * carry two integers: num_dias, which is the hidden primary key, and num_dias_habiles. It defines
 * no grid columns and no form items and returns null for both, so it supplies only a record
 * schema.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DiasNovSuspDS extends BaseDataSource {

	public static enum Fields {
		num_dias, num_dias_habiles
	}

	private static DiasNovSuspDS instance;

	public static DiasNovSuspDS getInstance() {
		if (DiasNovSuspDS.instance == null) {
			DiasNovSuspDS.instance = new DiasNovSuspDS(
					net.oblabex.client.util.ds.BaseDataSource.TypeDS.CRUD,
					"dias_nov_susp", null);
		}
		return DiasNovSuspDS.instance;
	}

	public DiasNovSuspDS(net.oblabex.client.util.ds.BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// num_dias is the only key, so each record is identified by its day count.
		DataSourceField f = new DataSourceField(
				DiasNovSuspDS.Fields.num_dias.toString(), FieldType.INTEGER, "Num Días");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(DiasNovSuspDS.Fields.num_dias_habiles.toString(),
				FieldType.INTEGER, "Num Días Habiles");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null rather than an empty array, so this data source supplies no grid or form
		// definitions.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
}
