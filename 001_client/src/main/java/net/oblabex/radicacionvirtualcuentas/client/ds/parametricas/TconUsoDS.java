/*
 * Declares the CRUD data source for records keyed by codigo_uso, with module and report name
 * "tcon_uso". The schema has three fields: an integer key hidden from views, a required nombre of
 * up to 200 characters, and a required boolean estado. getInstance lazily creates one shared
 * instance and returns it on later calls.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class TconUsoDS extends BaseDataSource {

    private static TconUsoDS instance = null;

    public enum Fields {
        codigo_uso,
        nombre,
        estado,
        completo
    }

    /**
     * Created on the first call only. The constructor is public, so other instances can still be
     * made directly.
     */
    public static TconUsoDS getInstance() {
        if (instance == null) {
            instance = new TconUsoDS(TypeDS.CRUD, "tcon_uso", "tcon_uso");
        }
        return instance;
    }

    public TconUsoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<>();
        DataSourceField f;

        f = new DataSourceField(Fields.codigo_uso.toString(), FieldType.INTEGER, "codigo_uso");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // The final argument, 200, is the maximum length of the name.
        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "nombre", 200);
        f.setRequired(true);
        fieldsDS.add(f);
        
        // Because the field is required, a record must carry an explicit true or false.
        f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
        f.setRequired(true);
        fieldsDS.add(f);
        
        return fieldsDS.toArray(new DataSourceField[]{});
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
