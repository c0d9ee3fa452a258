/*
 * Defines the tariff records held under tarifa_estampilla for a CRUD screen: a data schema, grid
 * columns and an editing form, keyed by the Fields enum names. The form pairs a range type select
 * with lower and upper bound text items. Two event handlers on those bounds keep the lower bound
 * at or below the upper bound while the user edits. The schema checks the tariff value against a
 * minimum of zero, and the grid shows it through a money formatter. getInstance lazily builds one
 * shared instance.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;

public class TarifaEstampillaDS extends BaseDataSource {    
    
    public enum Fields {
        id_tarifa_estampilla, id_anhos, tarifa_estampilla, rango_desde, rango_hasta, tipo_rango, estado
    };
    /**
     * Form items stored as fields so the anonymous handlers in defineReplaceFieldItem can read and
     * set rango_desde and rango_hasta; each call to that method replaces them.
     */
    private CcAnho id_anhos;
    private CcTextItem tarifa_estampilla;
    private CcTextItem rango_desde; 
    private CcTextItem rango_hasta;
    private FormItem tipo_rango;
    
    private static TarifaEstampillaDS instance;
    
    public static TarifaEstampillaDS getInstance() {                
        // The first call builds the instance, and every later call returns that same object.
        if(instance == null){
            instance = new TarifaEstampillaDS(TypeDS.CRUD,"tarifa_estampilla", 
            "tarifa_estampilla");         
        }
        return instance; 
    } 

    public TarifaEstampillaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
        

    //Campos de la tabla 
    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> allFields = new ArrayList<DataSourceField>();
        
        // Minimum of 0 with no maximum, so a negative tariff fails validation and any non-negative
        // value passes.
        FloatRangeValidator decimal = new FloatRangeValidator(); 
        decimal.setMin(0);                  
        
        DataSourceField f;
        f = new DataSourceField(Fields.id_tarifa_estampilla.toString(), FieldType.INTEGER, "id_tarifa_estampilla");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);
        
        // Only this field and tarifa_estampilla are marked required; the range type, both bounds
        // and estado may be left empty.
        f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
        f.setRequired(true);        
        allFields.add(f);
        
        f = new DataSourceField(Fields.tipo_rango.toString(), FieldType.TEXT, "tipo_rango");        
        allFields.add(f);
        
        // The bounds are integers titled Rango Desde and Rango Hasta, matching the digit-only form
        // items.
        f = new DataSourceField(Fields.rango_desde.toString(), FieldType.INTEGER, "Rango Desde");        
        allFields.add(f);
        
        f = new DataSourceField(Fields.rango_hasta.toString(), FieldType.INTEGER, "Rango Hasta");        
        allFields.add(f);
        
        f = new DataSourceField(Fields.tarifa_estampilla.toString(), FieldType.FLOAT, "tarifa_estampilla");
        f.setValidators(new Validator[]{decimal});   
        f.setRequired(true);
        allFields.add(f);                          
        
        // Boolean state edited through the estado checkbox, which defaults to true.
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);        
        allFields.add(f);        

        return allFields.toArray(new DataSourceField[]{});
    }

    
    @Override
    public ListGridField[] defineListGridFields() {                
        CellFormat cellformat = new CellFormat();
        Collection<ListGridField> fields = new ArrayList<ListGridField>();        
        ListGridField f;
      
        
        f = new ListGridField(Fields.id_anhos.toString(), "Año", 120);
        f.setAlign(Alignment.CENTER);
        fields.add(f);    
        
        f = new ListGridField(Fields.tarifa_estampilla.toString(), "Tarifa Descuento");
        // Builds the cell formatter from the MONEY and TOKEN_STRONG formats of CellFormat, in that
        // order.
        f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,
                CellFormat.Format.TOKEN_STRONG}));
        f.setAlign(Alignment.CENTER);
        fields.add(f);         
        
        f = new ListGridField(Fields.tipo_rango.toString(), "Tipo Rango", 160);        
        f.setAlign(Alignment.CENTER);
        fields.add(f);    
        
        f = new ListGridField(Fields.rango_desde.toString(), "Rango Desde", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);   
        
        f = new ListGridField(Fields.rango_hasta.toString(), "Rango Hasta", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f); 
        
        f = new ListGridField(Fields.estado.toString(), "Estado", 180);        
        f.setAlign(Alignment.CENTER);        
        fields.add(f);        

        return fields.toArray(new ListGridField[]{});
    }

    
    
    //Metodo para remplazar campos
    @Override
    public FormItem[] defineReplaceFieldItem(){        
        
        id_anhos = new CcAnho();        
        
        // Money entry that accepts only digits and dots; the zero-minimum validator in the schema
        // still applies to its value.
        tarifa_estampilla = new CcTextItem("tarifa_estampilla", "Tarifa Descuento");        
        tarifa_estampilla.setMoney(true);
        tarifa_estampilla.setWidth(150);
        tarifa_estampilla.setTextAlign(Alignment.RIGHT);        
        tarifa_estampilla.setKeyPressFilter("[0-9.]");
        tarifa_estampilla.setOnClickClear(true);
                
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
        valueMap.put("SMLMV", "SMLMV");
        valueMap.put("UVT", "UVT");
        // The select offers SMLMV and UVT with SMLMV preselected, so a new record does not start
        // with an empty range type.
        tipo_rango = BuilSelectItem.buildSelectItemMap("tipo_rango", "Tipo Rango", valueMap, "SMLMV");
        tipo_rango.setWidth(80);        
        
        rango_desde = new CcTextItem("rango_desde", "Rango Desde");          
        rango_desde.setLeft(2);
        rango_desde.setWidth(80);
        rango_desde.setTextAlign(Alignment.CENTER);       
        // Digits only, so a value here parses as an int unless it goes past the int range.
        rango_desde.setKeyPressFilter("[0-9]");
        
        rango_hasta = new CcTextItem("rango_hasta", "Rango Hasta");        
        rango_hasta.setLeft(2);
        rango_hasta.setWidth(80);
        rango_hasta.setTextAlign(Alignment.CENTER);       
        rango_hasta.setKeyPressFilter("[0-9]");
        
        // Keep the lower bound from exceeding the upper bound
        rango_desde.addChangedHandler(new ChangedHandler() {
            
            @Override
            public void onChanged(ChangedEvent event) {          
                
                // Runs on each change of rango_desde and acts only when both bounds hold values; a
                // lower bound above the upper one is pulled down to it, so desde 50 with hasta 30
                // becomes 30. A value past the int range makes parseInt throw, and the clamp is
                // skipped.
                if(rango_desde.getValue() != null && rango_hasta.getValue() != null){
                    int desd = Integer.parseInt(rango_desde.getValue().toString());
                    int hast = Integer.parseInt(rango_hasta.getValue().toString());
                    if(desd > hast){
                        rango_desde.setValue(hast);
                    }
                }
            }
        });
        
        // Keep the upper bound from falling below the lower bound
        rango_hasta.addBlurHandler(new BlurHandler() {
            
            @Override
            public void onBlur(BlurEvent event) { 
                // Runs when rango_hasta loses focus, so a partly typed bound is not raised
                // mid-typing, such as the 1 of 100 when desde is 50. Once focus leaves, an upper
                // bound below the lower one is raised to it, so hasta 5 with desde 10 becomes 10.
                if(rango_desde.getValue() != null && rango_hasta.getValue() != null){
                    int desd = Integer.parseInt(rango_desde.getValue().toString());
                    int hast = Integer.parseInt(rango_hasta.getValue().toString());    
                    if(hast < desd){
                        rango_hasta.setValue(desd);
                    }
                }                
            }
        });        
        
        final CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado");
        // New records start with estado checked.
        estado.setDefaultValue(true);
        
        // The order in which the form items are returned, with the year first and the state last.
        FormItem[] array = new FormItem[]{
            id_anhos, tipo_rango, rango_desde, rango_hasta, tarifa_estampilla, estado            
        }; 
        return array;
    }    
}
