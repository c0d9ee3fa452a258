/*
 * Defines a singleton CRUD data source for service types bound to tipo_servicio, with no report
 * name. The schema holds a hidden integer key, a required abbreviation of up to 20 characters, a
 * required description of up to 200 characters and a boolean status of length 1. The grid hides
 * the id and shows description, abbreviation and status. The form edits the same three fields,
 * with the status checkbox starting checked.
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
	
	private static TipoServicioDS instance;
	
	public static enum Fields{
		id_tipo_servicio,
		descripcion,
		abreviatura,
		estado
		
	}
		
	public static TipoServicioDS getInstance() {
		
		if (instance == null) {
			// null is passed as the report name, unlike the other data sources here, which pass
			// the module name again.
			instance = new TipoServicioDS(TypeDS.CRUD,"tipo_servicio",null);
		}
		
		return instance;
	}
	
	public TipoServicioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_tipo_servicio.toString(),FieldType.INTEGER, "id_tipo_servicio");
		f.setPrimaryKey(true);
        f.setHidden(true);
    	fieldsDS.add(f);
        
        
        f = new DataSourceField(Fields.abreviatura.toString(),FieldType.TEXT, "abreviatura",20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        //descripcion
        f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "descripcion",200);
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Status is optional in the schema; the form checkbox supplies true by default.
        f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN, "estado",1);
        fieldsDS.add(f);
        
       
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new  ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		ListGridField f;
		// Id 
		f = new ListGridField(Fields.id_tipo_servicio.toString(),"ID", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(),"Descripci\u00f3n");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura.toString(),"Abreviatura", 350);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(),"Estado", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// The description item's length matches the schema's 200, with a width of 300 and
		// setOnClickClear enabled.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripci\u00f3n");
		descripcion.setLength(200);
		descripcion.setWidth(300);
		descripcion.setOnClickClear(true);
		
		CcTextItem abr = new CcTextItem(Fields.abreviatura.toString(), "Abreviatura");
		abr.setLength(200);
		abr.setWidth(150);
		abr.setOnClickClear(true);
		
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado"); // Activo
		// New service types start active here, while the contract form's status checkbox starts
		// false.
		estado.setDefaultValue(true);		
		
		 
		FormItem items [] = { descripcion,abr,estado };						 


		return items;
	}

}
