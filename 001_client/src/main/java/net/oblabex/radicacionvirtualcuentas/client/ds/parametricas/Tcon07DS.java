/*
 * Declares the data source for tcon07 records, used in CRUD mode with module and report name
 * "tcon07". The enum lists the record's column names. defineDataSourceFields declares a single
 * field, the integer id_tcon07, as a hidden primary key. getInstance creates one shared instance
 * on the first call and returns it on every later call.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class Tcon07DS extends BaseDataSource {

    private static Tcon07DS instance = null;

    public enum Fields {
        id_tcon07,
        codigo_operacion,
        nombre_operacion,
        id_catalogo_gas,
        rubro_gasto,
        descripcion_rubro_gasto,
        atributo_contable,
        codigo_gasto,
        nombre_gasto,
        recepcion_bien,
        codigo_contable_debe,
        nombre_contable_deb,
        codigo_contable_haber,
        nombre_contable_haber,
        vigente,
        ambito,
        carga,
        estado,
        rubro_corto
    }

    /**
     * Lazily creates the shared instance. The constructor is public, so separate instances can
     * also be built directly.
     */
    public static Tcon07DS getInstance() {
        if (instance == null) {
            instance = new Tcon07DS(TypeDS.CRUD, "tcon07", "tcon07");
        }
        return instance;
    }

    public Tcon07DS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<>();
        DataSourceField f;

        // Hidden by default in bound views, and used as the record's primary key.
        f = new DataSourceField(Fields.id_tcon07.toString(), FieldType.INTEGER, "id_tcon07");
        f.setPrimaryKey(true);
        f.setHidden(true);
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
