/*
 * Declares a CRUD data source for module cronograma_proyectar, which getInstance creates once and
 * then returns on each later call. It has three integer fields: the hidden primary key
 * id_cronograma_servicio and the required id_anhos and id_meses. It defines no grid columns and no
 * form items.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CronogramaProyectarDS extends BaseDataSource {

	public enum Fields {

		id_cronograma_servicio,
		id_anhos,
		id_meses

	}

	private static CronogramaProyectarDS instance = null;

	public static CronogramaProyectarDS getInstance() {
		if (instance == null) {
			instance = new CronogramaProyectarDS(TypeDS.CRUD, "cronograma_proyectar", null);
		}
		return instance;
	}

	public CronogramaProyectarDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		// Hidden key; id_anhos and id_meses below are both marked required, so a record needs both
		// values set.
		f = new DataSourceField(Fields.id_cronograma_servicio.toString(), FieldType.INTEGER, "id_cronograma_servicio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER, "id_meses");
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		// Null rather than an empty array is returned here and for the form items.
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		return null;
	}
}
