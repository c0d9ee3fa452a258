/*
 * Describes a record set with a single grid column, paso, shown right-aligned. Both
 * defineDataSourceFields and defineReplaceFieldItem return null, so it declares no data source
 * fields and no replacement form items. Callers share one lazily created instance through
 * getInstance.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class PermitirRegistrarFormatoPagoDS extends BaseDataSource {
    public enum  Fields {paso}
    private static PermitirRegistrarFormatoPagoDS instance;
    public static PermitirRegistrarFormatoPagoDS getInstance() {
        if (instance == null) {
            // Created on the first request with the CRUD type and the module name
            // permitir_registrar_formato_pago. No report name is given, so null is passed.
            instance = new PermitirRegistrarFormatoPagoDS(TypeDS.CRUD, "permitir_registrar_formato_pago",null);
        }
        return instance;
    }

    public PermitirRegistrarFormatoPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        return null;
    }

    @Override
    public ListGridField[] defineListGridFields() {
        CellFormat cellformat = new CellFormat();
        Collection<ListGridField> fields = new ArrayList<ListGridField>();

        // The column key is the enum constant's name, so renaming paso changes the record key the
        // grid reads.
        ListGridField f = new ListGridField(Fields.paso.toString(), "Paso",120);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        return fields.toArray(new ListGridField[]{});
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        return null;
    }
}
