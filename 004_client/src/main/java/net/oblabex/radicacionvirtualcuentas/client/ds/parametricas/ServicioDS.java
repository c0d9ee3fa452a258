/*
 * Defines the client-side data source for service records: an integer key and a required text
 * description, shown in a two-column grid and edited through a form that offers only the
 * description. getInstance lazily creates one shared instance built with TypeDS.CRUD and the
 * module and report name "servicio". The three define methods supply the base class with the
 * data-source fields, the grid columns and the form items, in that order of concern.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ServicioDS extends BaseDataSource {

	/**
	 * Each constant's name becomes a field name through toString(), so id_servicio yields
	 * "id_servicio"; renaming a constant renames the field in every definition below.
	 */
	public static enum Fields {
		id_servicio, descripcion
	};

	private static ServicioDS instance;

	/**
	 * Unsynchronized lazy creation; GWT client code runs on the browser's single thread.
	 */
	public static ServicioDS getInstance() {
		if (instance == null)
			instance = new ServicioDS(TypeDS.CRUD, "servicio",
					"servicio");
		return instance;
	}

	public ServicioDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Id
		f = new DataSourceField(Fields.id_servicio.toString(),
				FieldType.INTEGER, "id_supervisor");
		// The key is hidden from bound components but still identifies each record.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(),
				FieldType.TEXT, "cargo", 200);
		f.setRequired(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellForm = new CellFormat();
		ListGridField f;
		
		f = new ListGridField(Fields.id_servicio.toString(), "ID", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.descripcion.toString(),
				"Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {

		CcTextItem descripcion = new CcTextItem(
				Fields.descripcion.toString(), "Descripción");
		descripcion.setLength(200);
		descripcion.setWidth(300);
		descripcion.setOnClickClear(true);

		FormItem[] array = new FormItem[] { descripcion};
		return array;
	}



}
