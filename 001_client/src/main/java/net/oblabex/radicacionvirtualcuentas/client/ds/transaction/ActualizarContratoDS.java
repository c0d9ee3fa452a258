/*
 * Declares a query data source for module actualizar_contrato, created once by getInstance. Its
 * only declared field is the hidden integer primary key id_contrato, and it defines no grid
 * columns or form items.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ActualizarContratoDS extends BaseDataSource {

	/**
	 * Only id_contrato becomes a data source field here; the other six constants have no matching
	 * field.
	 */
	public enum Fields {

		id_contrato,
		aplica_estampilla,
		beneficiario_estampilla,
		valor_primer_pago,
		numero_pago,
		meses_plazo,
		dias_plazo

	}

	private static ActualizarContratoDS instance = null;

	public static ActualizarContratoDS getInstance() {
		if (instance == null) {
			instance = new ActualizarContratoDS(TypeDS.QUERY, "actualizar_contrato", null);
		}
		return instance;
	}

	public ActualizarContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setPrimaryKey(true);
		f.setHidden(true);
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
