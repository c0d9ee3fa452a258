/*
 * Describes a record set declared with TypeDS.QUERY whose only field is id_formato_pago, a hidden
 * integer primary key. It supplies no grid columns and no form items, since both of those methods
 * return null. Callers share one lazily created instance through getInstance, built with the
 * module name validar_pago_primero.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ValidarPagoPrimeroDS extends BaseDataSource {

    public enum Fields {id_formato_pago}
    private static ValidarPagoPrimeroDS instance;
    public static ValidarPagoPrimeroDS getInstance() {
        if (instance==null){
            instance = new ValidarPagoPrimeroDS(TypeDS.QUERY,"validar_pago_primero", null);
        }
        return instance;
    }

    public ValidarPagoPrimeroDS(TypeDS typeDS, String mod_name, String jasper_name) {super(typeDS, mod_name, jasper_name);}

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        // Hidden from display and marked as the key, so records are told apart by id_formato_pago
        // alone.
        DataSourceField f = new DataSourceField(Fields.id_formato_pago.toString(),FieldType.INTEGER,"id_formato_pago");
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
