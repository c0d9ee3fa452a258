/*
 * Singleton data source of QUERY type for the module usuario, whose grid lists username, document
 * number, first name and last name, with usernametr hidden. Its data-source definition declares
 * only username, which serves as a hidden integer primary key. Both the replacement-item hook and
 * the unused enum entries leave the remaining user attributes undefined here.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class UsuarioTRDS extends BaseDataSource {
   private static UsuarioTRDS instance = null;

   /**
    * The first call creates a query-type instance with no report name; later calls return it, and
    * the public constructor allows others.
    */
   public static UsuarioTRDS getInstance() {
      if (instance == null) {
         instance = new UsuarioTRDS(TypeDS.QUERY, "usuario", null);
      }

      return instance;
   }

   public UsuarioTRDS(TypeDS typeDS, String mod_name, String jasper_name) {
      super(typeDS, mod_name, jasper_name);
   }

   public DataSourceField[] defineDataSourceFields() {
      Collection<DataSourceField> fieldsDS = new ArrayList<>();
      DataSourceField f = new DataSourceField(UsuarioTRDS.Fields.username.toString(), FieldType.INTEGER, "username");
      // username is typed as an integer key and hidden in the data-source definition, yet the grid
      // below shows it as a visible 120-pixel column.
      f.setPrimaryKey(true);
      f.setHidden(true);
      fieldsDS.add(f);
      return fieldsDS.toArray(new DataSourceField[0]);
   }

   public ListGridField[] defineListGridFields() {
      Collection<ListGridField> fields = new ArrayList<>();
      ListGridField f = new ListGridField(UsuarioTRDS.Fields.username.toString(), "Username", 120);
      fields.add(f);
      f = new ListGridField(UsuarioTRDS.Fields.usernametr.toString(), "UsernameTR");
      f.setHidden(true);
      fields.add(f);
      f = new ListGridField(UsuarioTRDS.Fields.num_doc.toString(), "No Doc.", 100);
      f.setAlign(Alignment.RIGHT);
      fields.add(f);
      f = new ListGridField(UsuarioTRDS.Fields.nombre.toString(), "Nombre");
      fields.add(f);
      f = new ListGridField(UsuarioTRDS.Fields.apellido.toString(), "Apellido");
      fields.add(f);
      return fields.toArray(new ListGridField[0]);
   }

   public FormItem[] defineReplaceFieldItem() {
      return null;
   }

   /**
    * pass, id_perfil, estado, id_tipo_doc and email are declared but not referenced by either
    * field definition.
    */
   public static enum Fields {
      username,
      usernametr,
      pass,
      id_perfil,
      estado,
      id_tipo_doc,
      num_doc,
      nombre,
      apellido,
      email;
   }
}
