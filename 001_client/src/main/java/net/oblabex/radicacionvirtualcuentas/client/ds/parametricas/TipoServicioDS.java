/*
 * Describes the CRUD module "tipo_servicio", passing that name as both module and jasper name. The
 * data source holds a hidden integer key, a required abbreviation of up to 20 characters, a
 * required description of up to 200 characters and an optional boolean estado. The grid lists
 * description, abbreviation and estado with the key column hidden, and the form edits those same
 * three values.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoServicioDS extends BaseDataSource{
	
	public enum Fields {
		id_tipo_servicio,
		descripcion,
		abreviatura,
		estado	
	}
	
	private static TipoServicioDS instance;
	
	public static TipoServicioDS getInstance() {
		if(instance == null) {
			instance = new TipoServicioDS(TypeDS.CRUD, "tipo_servicio", "tipo_servicio");
		}
		return instance;
	}

	public TipoServicioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio" );
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The title is the raw enum name "abreviatura", since Fields.abreviatura.toString() is
		// passed for it as well as for the name.
		f = new DataSourceField(Fields.abreviatura.toString(), FieldType.TEXT, Fields.abreviatura.toString(), 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, Fields.descripcion.toString(), 200);
		f.setRequired(true);
		fieldsDS.add(f); 
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, Fields.estado.toString(),1);
		fieldsDS.add(f);
		
		return  fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format=new CellFormat();
		// Declared but hidden, so the ID column is part of the grid without being shown.
		ListGridField f = new ListGridField(Fields.id_tipo_servicio.toString(), "ID", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		// Fixed at 350 pixels, while the description column above takes the grid's default width.
		f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 350);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.estado.toString(), "Estado", 100);	
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Items take their names from the enum so their values bind to the matching data source
		// fields.
		CcTextItem descripcion=new CcTextItem(Fields.descripcion.toString(),"Descripción");
		descripcion.setLength(200);
		descripcion.setWidth(300);
		descripcion.setOnClickClear(true);
		
		CcTextItem abr=new CcTextItem(Fields.abreviatura.toString(),"Abreviatura");
		abr.setLength(200);
		abr.setWidth(150);
		abr.setOnClickClear(true);
		
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(),"Estado");
		// Starts checked, so a new record carries estado true unless the box is unticked.
		estado.setDefaultValue(true);
		// Returned as description, abbreviation, estado, the reverse of the data source order for
		// the two text fields.
		FormItem[] array = {descripcion,abr,estado};
		return array;
		
	}
}
