/*
 * Describes the catalogue of activity codes as a singleton CRUD data source. It declares a hidden
 * integer primary key and two required text fields, and shows the code and description in a
 * two-column grid. The Fields enum supplies the attribute names that both the data source fields
 * and the grid columns use, so a rename there changes both at once.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DianActividadDS extends BaseDataSource {

	public static enum Fields {
		id_dian_actividad,
		codigo_actividad,
		descripcion,
		completo
	}

	private static DianActividadDS instance;

	/**
	 * Lazily creates the single instance on first call with the CRUD type, using the same module
	 * and report name, and returns that same object on later calls.
	 */
	public static DianActividadDS getInstance() {
		if (instance == null)
			instance = new DianActividadDS(TypeDS.CRUD, "ts_dian_actividad", "ts_dian_actividad");
		return instance;
	}

	/**
	 * Private, so getInstance is the only way to obtain this data source.
	 */
	private DianActividadDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Builds the stored fields in order: the hidden primary key, then the activity code (at most
	 * 20 characters) and the description (at most 4000), both required.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
		FloatRangeValidator decimal = new FloatRangeValidator();
		decimal.setMin(0f);


		DataSourceField f = new DataSourceField(Fields.id_dian_actividad.toString(), FieldType.INTEGER,
				"id_dian_actividad");
		f.setPrimaryKey(true);
		f.setHidden(true);
		allFields.add(f);

		f = new DataSourceField(Fields.codigo_actividad.toString(), FieldType.TEXT, "codigo_ciiu", 20);
		f.setRequired(true);
		allFields.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion", 4000);
		f.setRequired(true);
		allFields.add(f);
		
		return allFields.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// The grid shows only the code and description; the primary key is left out of the
		// columns.
		ListGridField f = new ListGridField(Fields.codigo_actividad.toString(), "Código ACtividad", 230);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Returns null, so this data source supplies no replacement form items.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {

		return null;
	}

}
