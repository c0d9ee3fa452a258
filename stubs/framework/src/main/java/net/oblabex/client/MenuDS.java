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
 *      <li>menu</li>
 * </ul>
 * Opciones del menu: cada una pertenece a una entrada de MenuRootDS (id_menu_root) y lleva
 * el comando que abre su pantalla.
 */
public class MenuDS extends BaseDataSource {

    public enum Fields {
        id_menu, id_menu_root, id_mod, nombre, orden, comando
    }

    private static MenuDS instance = null;

    public static MenuDS getInstance() {

        if(instance == null) {
            instance = new MenuDS(TypeDS.QUERY, "menu", null);
        }
        return instance;
    }

    private MenuDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        DataSourceField f;

        Collection<DataSourceField> allFields = new ArrayList<>();

        f = new DataSourceField(Fields.id_menu.toString(), FieldType.INTEGER, "id_menu");
        f.setPrimaryKey(true);
        f.setHidden(true);
        allFields.add(f);

        f = new DataSourceField(Fields.id_menu_root.toString(), FieldType.INTEGER, "id_menu_root");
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
