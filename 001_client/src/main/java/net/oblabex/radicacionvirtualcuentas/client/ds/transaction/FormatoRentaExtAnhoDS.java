/*
 * Report-backed query data source named formato_renta_ext_anho, with one shared instance. It
 * declares a two-name Fields enum but returns null from all three definition hooks, so it defines
 * no schema fields, grid columns or form items of its own.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class FormatoRentaExtAnhoDS extends BaseDataSource {

    public enum Fields {
        formato_renta_ext_anho, valor;
    }

    private static FormatoRentaExtAnhoDS instance;

    /**
     * On the first call it creates a QUERY instance whose module and report names are both
     * formato_renta_ext_anho. Later calls return it.
     */
    public static FormatoRentaExtAnhoDS getInstance() {
        if (instance == null) {
            instance = new FormatoRentaExtAnhoDS(BaseDataSource.TypeDS.QUERY, "formato_renta_ext_anho", "formato_renta_ext_anho");
        }
        return instance;
    }

    public FormatoRentaExtAnhoDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        return null;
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
