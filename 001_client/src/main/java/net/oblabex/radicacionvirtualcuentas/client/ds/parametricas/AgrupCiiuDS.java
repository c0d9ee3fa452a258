/*
 * Declares the agrup_ciiu data source, created with TypeDS.QUERY, with a hidden integer key and an
 * actividad text field. It defines no grid columns and no form items, returning null for both.
 * getInstance builds one shared instance on its first call.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class AgrupCiiuDS extends BaseDataSource{
    
    private AgrupCiiuDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }
    
    @Override
    public DataSourceField[] defineDataSourceFields() {

        DataSourceField f;
        Collection<DataSourceField> allFields = new ArrayList<>();

        f = new DataSourceField(Fields.id_agrup_ciiu.toString(), FieldType.INTEGER, "id_agrup_ciiu");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);
        
        f = new DataSourceField(Fields.actividad.toString(), FieldType.TEXT, "actividad");
        allFields.add(f);        
        return (allFields.toArray(new DataSourceField[]{}));
    }

    @Override
    public ListGridField[] defineListGridFields() {
        return null;
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
    
    private static AgrupCiiuDS instance = null;

    /**
     * Passes null as the report name, unlike the CRUD data sources, and builds the instance only
     * once. The constructor is private.
     */
    public static AgrupCiiuDS getInstance() {
        if(instance == null) {
            instance = new AgrupCiiuDS(TypeDS.QUERY, "agrup_ciiu", null);
        }
        return instance;
    }    
    
    /**
     * Each constant's name doubles as its field name through toString.
     */
    public enum Fields {
        id_agrup_ciiu,
        actividad
    }    
}
