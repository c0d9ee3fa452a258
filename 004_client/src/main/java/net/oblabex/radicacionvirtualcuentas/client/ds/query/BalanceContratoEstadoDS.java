/*
 * Describes the "balance_contrato_estado" module as a CRUD data source keyed on id_acta_inicio,
 * with id_anhos as a second integer field. getInstance keeps one lazily built instance, and only
 * defineDataSourceFields returns fields, while grid columns and replacement form items are null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class BalanceContratoEstadoDS extends BaseDataSource {

	public enum Fields {
		id_acta_inicio,
		id_anhos
	}
	
	private static BalanceContratoEstadoDS instance = null;
	
	/**
	 * Built on first call with TypeDS.CRUD and no jasper name, then reused.
	 */
	public static BalanceContratoEstadoDS getInstance() {
		if(instance == null) {
			instance = new BalanceContratoEstadoDS(TypeDS.CRUD, "balance_contrato_estado", null);
		}
		return instance;
	}

	public BalanceContratoEstadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = null;
		
		// id_acta_inicio is the only primary key and is left visible, so records are told apart by
		// it alone.
		f = new DataSourceField(Fields.id_acta_inicio.toString(), FieldType.INTEGER, "id_acta_inicio");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		// Plain integer field with no required, hidden or key flag.
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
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
