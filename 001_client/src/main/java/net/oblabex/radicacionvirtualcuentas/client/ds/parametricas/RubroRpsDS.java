/*
 * Provides a shared SmartGWT data source for the "rvc_rubro_rps" module that declares a single
 * integer field, id_rubro_rps_v, as its primary key. It defines no grid columns or form items,
 * since both of those methods return null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class RubroRpsDS extends BaseDataSource {
    
    private static RubroRpsDS instance;
    
    /**
     * Constant names, through toString(), are the attribute names; id_rubro_rps_v serves as the
     * key field.
     */
    public enum Fields {
        id_rubro_rps_v,
        id_rp,
        id_vigencia,
        vigencia,
        id_cpo,
        id_asign,
        valor,
        id_apropiacion,
        id_rubro,
        rubro,
        descripcion,
        id_anhos,
        sgr,
        id_tipo_rec,
        codigo_rec,
        descripcio_rec,
        id_agrup,
        codigo_agrup,
        descripcion_agrup,
        abreviatura
        
    }
    
    /**
     * The first call creates the instance with the CRUD type and the module name, and later calls
     * return that same object.
     */
    public static RubroRpsDS getInstance() {
        if(instance == null) {
            instance = new RubroRpsDS(TypeDS.CRUD, "rvc_rubro_rps", null);
        }
        return instance;
    }
    
    public RubroRpsDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    /**
     * Declares id_rubro_rps_v as the only field and marks it as the primary key that identifies
     * each record.
     */
    @Override
    public DataSourceField[] defineDataSourceFields() {
       
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        
        DataSourceField f = new DataSourceField(Fields.id_rubro_rps_v.toString(), FieldType.INTEGER, 
                        "id_rubro_rps_v");
        f.setPrimaryKey(true);
        fieldsDS.add(f);
             
           
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
          
       return null;
    }
    
    @Override
    public FormItem[] defineReplaceFieldItem() {
        
        return null;
         
    }   


}
