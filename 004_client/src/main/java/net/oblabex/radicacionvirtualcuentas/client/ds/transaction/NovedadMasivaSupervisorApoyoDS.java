/*
 * Declares a client data source that holds a single hidden integer primary-key field and exposes
 * one shared instance. That instance is built with TypeDS.QUERY, the module name
 * "admin_masiva_super_apoyo" and no report name. The Fields enum names twelve columns, but only
 * id_novedad_supr_apoy becomes a data source field.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NovedadMasivaSupervisorApoyoDS extends BaseDataSource {

	public enum Fields {
		id_novedad_supr_apoy, id_contrato, fecha, numero_doc, fecha_doc, observaciones, id_supervisor_old, id_apoyo_supervisor_old, id_supervisor_new, id_apoyo_supervisor_new, usuario_log, fecha_log
	};

	private static NovedadMasivaSupervisorApoyoDS instance = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call; the
	 * public constructor still allows separate instances with other arguments.
	 */
	public static NovedadMasivaSupervisorApoyoDS getInstance() {
		if (instance == null) {
			instance = new NovedadMasivaSupervisorApoyoDS(TypeDS.QUERY, "admin_masiva_super_apoyo", null);
		}
		return instance;
	}

	public NovedadMasivaSupervisorApoyoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = new DataSourceField(Fields.id_novedad_supr_apoy.toString(), FieldType.INTEGER,
				"id_novedad_supr_apoy");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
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
