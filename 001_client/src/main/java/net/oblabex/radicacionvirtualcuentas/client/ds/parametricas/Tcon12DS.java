/*
 * Declares the data source for tcon12 records, used in CRUD mode with module and report name
 * "tcon12". The enum names the record's columns. defineDataSourceFields declares a single field,
 * the integer id_tcon12, as a hidden primary key. getInstance creates one shared instance on the
 * first call and reuses it afterwards.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class Tcon12DS extends BaseDataSource {

    private static Tcon12DS instance = null;

    public enum Fields {
        id_tcon12,
        codigo_operacion,
        nombre_operacion,
        id_catalogo_gas,
        rubro_gasto,
        descripcion_rubro_gasto,
        codigo_uso,
        nombre_uso,
        codigo_contable,
        nombre_contable,
        vigente,
        carga,
        cat_contable,
        estado,
        rubro_corto
    }

    /**
     * Lazily creates the shared instance. The public constructor still allows separate instances.
     */
    public static Tcon12DS getInstance() {
        if (instance == null) {
            instance = new Tcon12DS(TypeDS.CRUD, "tcon12", "tcon12");
        }
        return instance;
    }

    public Tcon12DS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {

        Collection<DataSourceField> fieldsDS = new ArrayList<>();
        DataSourceField f;

        // The primary key is hidden by default in bound views.
        f = new DataSourceField(Fields.id_tcon12.toString(), FieldType.INTEGER, "id_tcon12");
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
