/*
 * Declares a read-only (QUERY) data source for signed declaration records, with no report name.
 * Only the server-side fields are defined here: a hidden integer key, a required contractor id,
 * dates, flags, texts and hidden audit and signature fields. Both the grid column and form item
 * methods return null, so this class defines no grid columns or edit items.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class DeclaraJuraNovFirmadoDS extends BaseDataSource {

	public DeclaraJuraNovFirmadoDS(TypeDS typeDS, final String mod_name,
			final String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Many of these names, such as num_doc, razon_social or embargo, are not declared as data
	 * source fields below. Only the names used in defineDataSourceFields get a type and flags.
	 */
	public enum Fields {
		id_declara_jura_nov, id_contratista,
		fecha, dependiente, id_tipo_condiciones, tipo_condiciones,numero_doc, 
		fecha_doc, observaciones, usuario_log, fecha_log, tipo_recurso,
		id_tipo_doc, num_doc, razon_social, correo, id_ciudad, estado_contratista,
		id_tipo_regimen, mas_empleados, declarante_renta, pensionado, embargo, dependiente_contra,
		valor_embargo_contra, completo, firmado,fecha_firmado, adjuntos
	}

	private static DeclaraJuraNovFirmadoDS instance;

	public static DeclaraJuraNovFirmadoDS getInstance() {

		if (instance == null) {
			// The instance is built with TypeDS.QUERY and a null report name on first use and is
			// reused after that.
			instance = new DeclaraJuraNovFirmadoDS(TypeDS.QUERY,
					"declara_jura_nov_firmado", null);
		}

		return instance;
	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The primary key is hidden, so it identifies each record without ever being shown.
		DataSourceField f = new DataSourceField(
				Fields.id_declara_jura_nov.toString(), FieldType.INTEGER,
				"id_declara_jura_nov");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER,
				"id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dependiente.toString(), FieldType.BOOLEAN, "dependiente");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_condiciones.toString(), FieldType.TEXT, "id_tipo_condiciones");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT,
				"numero_doc", 20);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
		f.setHidden(true);
		fieldsDS.add(f);

		// Observations allow up to 4000 characters. That is the only long text field declared
		// here.
		f = new DataSourceField(Fields.observaciones.toString(),
				FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,
				"fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(),
				FieldType.TEXT, "usuario_log", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		// The signed flag and its date are hidden, so they are kept on the record but not shown.
		f = new DataSourceField(Fields.firmado.toString(),
				FieldType.BOOLEAN, "Firmado");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_firmado.toString(),
				FieldType.DATE, "fecha_firmado");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Returns null, so no grid columns are defined by this data source.
	 */
	public ListGridField[] defineListGridFields() {

		return null;
	}

	/**
	 * Returns null, so no form items are defined by this data source.
	 */
	public FormItem[] defineReplaceFieldItem() {
		
		return null;
	}

		
}
