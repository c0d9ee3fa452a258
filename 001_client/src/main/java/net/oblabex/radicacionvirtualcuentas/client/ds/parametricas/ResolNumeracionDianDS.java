/*
 * Describes, for a SmartGWT client, the records of the "resol_numeracion_dian" module: a
 * resolution number, a validity date range, a minimum and maximum number, a prefix, a description
 * and a module id. It builds three parallel definitions from the Fields enum names: the data
 * source fields with their types, lengths and required flags, the grid columns, and the edit form
 * items. Because each uses the same name, a column and a form item are tied to the same record
 * attribute. Callers share one instance through getInstance.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ResolNumeracionDianDS extends BaseDataSource {

    /**
     * Holds the shared instance and stays null until the first getInstance call.
     */
    private static ResolNumeracionDianDS instance;
    
    /**
     * Each constant's name, through toString(), is the attribute name used by the data source, the
     * grid and the form, so renaming a constant renames the attribute everywhere.
     */
    public enum Fields {
		
		id, 
		descripcion,
		resolucion_numero,
		fecha_inicio,
		fecha_fin,
		prefijo,
		numero_ini,
		numero_fin,
		numero_actual,
		id_modulo,
		id_caja_menor
        
    }
    
    /**
     * Creates the instance on the first call and returns that same object afterwards, so every
     * caller shares one data source and the form items it last built.
     */
    public static ResolNumeracionDianDS getInstance() {
        if(instance == null) {
            instance = new ResolNumeracionDianDS(TypeDS.CRUD, "resol_numeracion_dian", null);
        }
        return instance;
    }

    
    /**
     * Set by defineReplaceFieldItem; each call to that method replaces these items with new ones.
     */
    private CcTextItem numero_ini;
    private CcTextItem numero_fin;
    private CcTextItem prefijo;
    private CcTextItem id_modulo;
    
    private TextAreaItem descr;

    public ResolNumeracionDianDS(TypeDS typeDS, String mod_name, String jasper_name) {    	
        super(typeDS, mod_name, jasper_name);
    }

    /**
     * Builds a list with the primary key first and each remaining attribute marked required, then
     * copies it into an array in insertion order.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
       
         //--- DataSourceFields de la base de datos
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id", 20);
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.resolucion_numero.toString(), FieldType.INTEGER, "resolucion_numero", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_inicio.toString(), FieldType.DATE, "fecha_ini");
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
        f.setRequired(true);
        fieldsDS.add(f);
        
        // numero_ini and numero_fin are integers of length 20, the same length given to their
        // digits-only form items in defineReplaceFieldItem.
        f = new DataSourceField(Fields.numero_ini.toString(), FieldType.INTEGER, "numero_ini", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.numero_fin.toString(), FieldType.INTEGER, "numero_fin", 20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.prefijo.toString(), FieldType.TEXT, "prefijo", 10);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion",200);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.id_modulo.toString(), FieldType.INTEGER, "id_modulo", 20);
        f.setRequired(true);
        fieldsDS.add(f);       
        
 
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    /**
     * Columns appear in the grid in the order they are added; every column but prefijo gets a
     * fixed width, and all are centred.
     */
    @Override
    public ListGridField[] defineListGridFields() {
        new CellFormat();
        
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        
        ListGridField f = new ListGridField(Fields.id.toString(), "Id", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.resolucion_numero.toString(), "Resolución Número", 250);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_inicio.toString(), "Fecha Inicio Resolución", 250);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Fin Resolución", 250);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.numero_ini.toString(), "Número Mínimo Resolución", 250);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.numero_fin.toString(), "Número Máximo Resolución", 250);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.prefijo.toString(), "Prefijo");
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        return fields.toArray(new ListGridField[0]);
    }

    /**
     * Builds fresh form items on every call, and the array order is the order the fields appear in
     * the form.
     */
    @Override
    public FormItem[] defineReplaceFieldItem() {
        
    	numero_ini = new CcTextItem(Fields.numero_ini.toString(), "Número Mínimo Resolución");
    	// The key press filter accepts only digit keystrokes, so typing into these two fields can
    	// produce only whole non-negative numbers for the integer attributes.
    	numero_ini.setKeyPressFilter("[0-9]");
    	numero_ini.setWidth(200);
   	 	numero_ini.setTextAlign(Alignment.RIGHT);
   	 	numero_ini.setLength(20);
   	 	numero_ini.setColSpan(2);   
        
   	 	numero_fin = new CcTextItem(Fields.numero_fin.toString(), "Número Máximo Resolución");
   	 	numero_fin.setKeyPressFilter("[0-9]");
   	 	numero_fin.setWidth(200);
   	 	numero_fin.setTextAlign(Alignment.RIGHT);
   	 	numero_fin.setLength(20);
   	 	numero_fin.setColSpan(2);
   	 
   	 	CcTextItem resolucion_numero = new CcTextItem(Fields.resolucion_numero.toString(), "Resolución Número");	
   	 	resolucion_numero.setLength(30);	
   	 	resolucion_numero.setColSpan(4);
   	 	
   	 	CcDateItem fecha_inicio = new CcDateItem(Fields.fecha_inicio.toString(), "Fecha Inicio Resolución", false);
     
    	CcDateItem fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Fin Resolución", false);
    	
    	prefijo = new CcTextItem(Fields.prefijo.toString(), "Prefijo");
    	prefijo.setLength(10);
    	prefijo.setColSpan(4);
    	
    	// Hidden from the user and preset to 24, so the required id_modulo attribute receives a
    	// value without the user entering one.
    	id_modulo = new CcTextItem(Fields.id_modulo.toString(), "Modulo");
    	id_modulo.setVisible(false);
    	id_modulo.setDefaultValue(24);
    	

       	// Uses a text area for the description, which the data source marks required with a length
       	// of 200.
       	descr = new TextAreaItem(Fields.descripcion.toString(), "Descripción Resolución");	
       	descr.setWidth(600);
       	descr.setColSpan(4);
    	
        // id_modulo is last and invisible, so the visible order is resolution number, both dates,
        // the number range, prefix and description.
        FormItem[] array = {   
        						resolucion_numero,
        						fecha_inicio,
        						fecha_fin,
        						numero_ini,
        						numero_fin,
        						prefijo,
        						descr,
        						id_modulo
        };
        
        return array;
         
    }   

}
