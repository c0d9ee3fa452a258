/*
 * Describes the general-parameter records of the CRUD module "co_param_gen2" with five data source
 * fields, a grid that lists all five, and no custom form items. getInstance builds one shared
 * instance on first use, and the public constructor allows others.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ParametrosGenerales2DS extends BaseDataSource {

	/**
	 * Constant names are the record keys. The key id is given the title "id_param_gen" in the data
	 * source.
	 */
	public enum Fields {

		id,
		parametro,
		valor,
		descripcion,
		estado	

	}

	private static ParametrosGenerales2DS instance;

	public static ParametrosGenerales2DS getInstance() {
		if (instance == null) {
			// The shared instance gets no report name.
			instance = new ParametrosGenerales2DS(TypeDS.CRUD,"co_param_gen2", null);
		}
		return instance;
	}

	public ParametrosGenerales2DS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new java.util.ArrayList<DataSourceField>();

		DataSourceField f;

		// The primary key is hidden in the data source definition but is listed as the first grid
		// column, "Param Gen.".
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id_param_gen");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.parametro.toString(), FieldType.TEXT, "parametro");
		fieldsDS.add(f);
		
		// valor and estado are integers, so parameter values here are whole numbers and estado is
		// a number rather than a boolean.
		f = new DataSourceField(Fields.valor.toString(), FieldType.INTEGER, "valor");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.INTEGER, "estado");
		fieldsDS.add(f);


		return fieldsDS.toArray(new DataSourceField[] {});
	}
	
	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new java.util.ArrayList<ListGridField>();
		CellFormat cellFormatMoney = new CellFormat();

		ListGridField f = new ListGridField(Fields.id.toString(), "Param Gen.", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.parametro.toString(), "parametro");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(), "valor");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "descripcion");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "estado");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {

		
		// Empty array: this data source supplies no custom form items.
		FormItem[] array = {  };
		return array;
	}


}
