/*
 * Defines contract types: a hidden integer key, a required abbreviation of up to 200 characters, a
 * required description of up to 2000, and a boolean status. getInstance lazily creates one shared
 * TypeDS.CRUD instance named "tipo_contrato". The grid lists description, abbreviation and status.
 * The form offers an abbreviation text item, a status checkbox that defaults to true and a wide
 * description text area.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoContratoDS extends BaseDataSource {

	public static enum Fields {
		/**
		 * Constant names become field names through toString(), so renaming one changes the field
		 * used by every definition below.
		 */
		id_tipo_contrato, descripcion, abreviatura, estado
	};

	private static TipoContratoDS instance;

	public static TipoContratoDS getInstance() {
		if (instance == null)
			instance = new TipoContratoDS(TypeDS.CRUD, "tipo_contrato",
					"tipo_contrato");
		return instance;
	}

	public TipoContratoDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Id
		f = new DataSourceField(Fields.id_tipo_contrato.toString(),
				FieldType.INTEGER, "id_tipo_contrato");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.abreviatura.toString(),
				FieldType.TEXT, "abreviatura", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(),
				FieldType.TEXT, "descripcion", 2000);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "estado",1);
		fieldsDS.add(f);
		
		
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellForm = new CellFormat();
		ListGridField f;
		
		// The description column has no fixed width, unlike the abbreviation (350) and status
		// (100) columns.
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.abreviatura.toString(),
				"Abreviatura", 350);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado",
				100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CheckboxItem estado = new CheckboxItem(Fields.estado
				.toString(), "Estado");
		// New contract types start active.
		estado.setDefaultValue(true);
		
		TextAreaItem descr = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		// A width of 600 pixels across four form columns gives room for the 2000-character
		// description.
		descr.setWidth(600);
		descr.setColSpan(4);
		
		CcTextItem abr = new CcTextItem(Fields.abreviatura.toString(), "Abreviatura");
		// Length 200 matches the data-source cap on abreviatura, so the item takes no more text
		// than the field allows.
		abr.setLength(200);
		abr.setWidth(300);
		abr.setOnClickClear(true);
		
		FormItem[] array = new FormItem[] { abr,estado,descr };
		return array;
	}


}
