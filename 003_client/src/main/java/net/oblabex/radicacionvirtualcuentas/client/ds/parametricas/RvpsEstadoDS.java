/*
 * Defines a singleton CRUD data source for status entries keyed by an integer id. The schema holds
 * a hidden primary key and a required text description of up to 200 characters. The grid shows the
 * id and the description, and the form edits only the description.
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

public class RvpsEstadoDS extends BaseDataSource{
	
	private static RvpsEstadoDS instance;
	
	public static enum Fields{
		id,
		codigo,
		descripcion
	}
		
	/**
	 * Builds the instance on the first call with separate module and report names and returns it
	 * on every later call.
	 */
	public static RvpsEstadoDS getInstance() {
		
		if (instance == null) {
			instance = new RvpsEstadoDS(TypeDS.CRUD,"rvsp_estados","rvps_estados");
		}
		
		return instance;
	}
	
	public RvpsEstadoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id.toString(),FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
        f.setHidden(true);
    	fieldsDS.add(f);
        
        //descripcion
        f = new DataSourceField(Fields.descripcion.toString(),FieldType.TEXT, "descripcion",200);
        f.setRequired(true);
        fieldsDS.add(f);
       
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Unlike the schema, the grid does not hide the id; it appears in a right-aligned column
		// 100 wide.
		Collection<ListGridField> fields = new  ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		ListGridField f;
		// Id 
		f = new ListGridField(Fields.id.toString(),"ID", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(),"Descripci\u00f3n");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
					
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Length 200 matches the schema's description length; the item is 300 wide and has
		// setOnClickClear enabled.
		CcTextItem descripcion = new CcTextItem(Fields.descripcion.toString(), "Descripci\u00f3n");
		descripcion.setLength(200);
		descripcion.setWidth(300);
		descripcion.setOnClickClear(true);
	
		 
		FormItem items [] = { descripcion };						 


		return items;
	}

}
