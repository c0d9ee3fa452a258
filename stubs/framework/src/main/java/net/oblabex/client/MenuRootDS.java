// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * Modelo que representa la Entidad:
    <ul>
 *      <li>menu_root</li>
 * </ul>
 * Entradas principales del menu de cada modulo (id_mod); sus opciones estan en MenuDS.
 * Una entrada sin opciones que tenga comando se abre directamente.
 */
public class MenuRootDS extends BaseDataSource {

    public enum Fields {
        id_menu_root, id_mod, nombre, orden, comando
    }

    private static MenuRootDS instance = null;

    public static MenuRootDS getInstance() {

        if(instance == null) {
            instance = new MenuRootDS(TypeDS.QUERY, "menu_root", null);
        }
        return instance;
    }

    private MenuRootDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;

        Collection<DataSourceField> allFields = new ArrayList<>();

        f = new DataSourceField(Fields.id_menu_root.toString(), FieldType.INTEGER, "id_menu_root");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);

        f = new DataSourceField(Fields.id_mod.toString(), FieldType.INTEGER, "id_mod");
        allFields.add(f);

        f = new DataSourceField(Fields.nombre.toString(), FieldType.TEXT, "nombre");
        allFields.add(f);

        f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "orden");
        allFields.add(f);

        f = new DataSourceField(Fields.comando.toString(), FieldType.TEXT, "comando");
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
}
