/*
 * Declares the query data source for module "validar_proyectos_rp", with a hidden payment format
 * id as primary key and a hidden contract id, both integers. getInstance creates one instance
 * lazily with the QUERY type and no report name, and every later call returns that same object.
 * The base class takes its schema from defineDataSourceFields, while the grid and replacement form
 * item definitions are null, so no columns or editors come from here.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ValidarProyectosRpDS extends BaseDataSource {

    public static enum Fields {
        id_formato_pago,
        id_contrato
    }

    /**
     * Lazily created on the first getInstance call; every caller then receives this object.
     */
    private static ValidarProyectosRpDS instance;

    public static ValidarProyectosRpDS getInstance() {
        if (instance == null) {
            instance = new ValidarProyectosRpDS(TypeDS.QUERY, "validar_proyectos_rp", null);
        }
        return instance;
    }

    public ValidarProyectosRpDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
        DataSourceField f;

        // Marked as primary key and hidden, so the record is keyed by payment format and the value
        // never shows in bound widgets.
        f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setHidden(true);
        fieldsDS.add(f);

        // Field order in the returned array follows the order of the add calls above.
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
