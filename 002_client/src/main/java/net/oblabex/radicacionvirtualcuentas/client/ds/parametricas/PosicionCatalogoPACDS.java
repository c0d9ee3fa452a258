/*
 * Describes one parametric record type for a CRUD screen through three overridden builders:
 * defineDataSourceFields gives the data schema, defineListGridFields gives the grid columns, and
 * defineReplaceFieldItem gives the editing form items. All three name their entries with Fields
 * enum constants, so a column or form item lines up with a data field only when it uses the same
 * constant. getInstance passes posicion_catalogo_pac as both the module and report name when it
 * builds the one shared instance.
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
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;

public class PosicionCatalogoPACDS extends BaseDataSource {    

    public enum Fields {        
        id, catalogo_gasto, numero_pac, id_agrup_rec, codigo, descripcion, abreviatura
    }
    
    /**
     * Form items kept as fields; each call to defineReplaceFieldItem replaces them with new
     * instances.
     */
    CcTextItem catalogo_gasto;
    CcTextItem numero_pac;
    FormItem id_agrup_rec;
    
    private static PosicionCatalogoPACDS instance;
    
    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * all callers share one data source.
     */
    public static PosicionCatalogoPACDS getInstance() {                
        if(instance == null){
            instance = new PosicionCatalogoPACDS(TypeDS.CRUD,"posicion_catalogo_pac",
            "posicion_catalogo_pac");         
        }
        return instance; 
    } 

    public PosicionCatalogoPACDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
        

    //Campos de la tabla 
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
        
        FloatRangeValidator decimal = new FloatRangeValidator(); 
        decimal.setMin(0);                  
        
        DataSourceField f;  
        
        // Hidden integer primary key; records are told apart by id, not by the visible catalog or
        // PAC text.
        f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);
                
        // The two text fields below are required, and their lengths of 200 and 20 bound the stored
        // strings.
        f = new DataSourceField(Fields.catalogo_gasto.toString(), FieldType.TEXT, "catalogo_gasto", 200);
        f.setRequired(true);
        allFields.add(f);
        
        f = new DataSourceField(Fields.numero_pac.toString(), FieldType.TEXT, "numero_pac", 20);
        f.setRequired(true);
        allFields.add(f);                
        
        // Optional, unlike the two fields above; the Recurso select built in
        // defineReplaceFieldItem fills it.
        f = new DataSourceField(Fields.id_agrup_rec.toString(), FieldType.INTEGER, "id_agrup_rec");        
        allFields.add(f);

        return allFields.toArray(new DataSourceField[]{});
    }

    
    @Override
    public ListGridField[] defineListGridFields() {                
        CellFormat cellformat = new CellFormat();
        Collection<ListGridField> fields = new ArrayList<ListGridField>();        
        ListGridField f;
        
        f = new ListGridField(Fields.catalogo_gasto.toString(), "Catalogo Gasto");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.numero_pac.toString(), "No. PAC", 160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.descripcion.toString(), "Recurso", 310);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.abreviatura.toString(), "Abreviatura", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
                

        return fields.toArray(new ListGridField[]{});
    }

    
    
    //Metodo para remplazar campos
    @Override
    public FormItem[] defineReplaceFieldItem() {        

        catalogo_gasto = new CcTextItem(Fields.catalogo_gasto.toString(), "Catalogo Gasto"); 
        catalogo_gasto.setWidth(300);
                
        numero_pac = new CcTextItem(Fields.numero_pac.toString(), "No. PAC"); 
        numero_pac.setWidth(150);
        numero_pac.setTextAlign(Alignment.CENTER);
        
        // LinkedHashMap keeps insertion order, so the blank entry shows first and the two options
        // follow in this order; each key is what id_agrup_rec stores and each value is the label
        // shown.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
        valueMap.put("", "");
        valueMap.put("5", "PRESUPUESTO NACIONAL");
        valueMap.put("6", "RECURSOS PROPIOS");
        
        // The select starts blank and is not required, which matches the optional id_agrup_rec
        // data field.
        id_agrup_rec = BuilSelectItem.buildSelectItemMap("id_agrup_rec", "Recurso", valueMap, "");           
        id_agrup_rec.setWidth(200);
        id_agrup_rec.setRequired(false);         
        
        // This array alone sets the order in which the items are handed back.
        FormItem[] array = new FormItem[]{
            catalogo_gasto, numero_pac, id_agrup_rec            
        }; 
        return array;
    }    
}
