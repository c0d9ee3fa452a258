/*
 * Singleton CRUD data source for the module usuario_cen_op. The private constructor makes
 * getInstance the only way to obtain it. Its data-source fields form a composite key of username
 * and point-of-sale id. The grid shows a different set of fields, mostly point-of-sale and person
 * details, sharing only usernametr and estado with the data-source definition.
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

public class UsuarioCenOPTRDS extends BaseDataSource {
   private static UsuarioCenOPTRDS instance = null;

   /**
    * The first call creates the single instance with no report name, and every later call returns
    * that same object.
    */
   public static UsuarioCenOPTRDS getInstance() {
      if (instance == null) {
         instance = new UsuarioCenOPTRDS(TypeDS.CRUD, "usuario_cen_op", null);
      }

      return instance;
   }

   private UsuarioCenOPTRDS(TypeDS typeDS, String mod_name, String jasper_name) {
      super(typeDS, mod_name, jasper_name);
   }

   public DataSourceField[] defineDataSourceFields() {
      Collection<DataSourceField> fieldsDS = new ArrayList<>();
      DataSourceField f = new DataSourceField(UsuarioCenOPTRDS.Fields.username.toString(), FieldType.TEXT, "username");
      // username and id_punto_venta are both marked as primary key, so a record is identified by
      // the pair rather than by either value alone.
      f.setPrimaryKey(true);
      fieldsDS.add(f);
      f = new DataSourceField(UsuarioCenOPTRDS.Fields.usernametr.toString(), FieldType.TEXT, "UsernameTR");
      // Hidden from display but still declared, so its value travels with each record.
      f.setHidden(true);
      fieldsDS.add(f);
      f = new DataSourceField(UsuarioCenOPTRDS.Fields.id_punto_venta.toString(), FieldType.TEXT, "Id Punto Venta");
      f.setPrimaryKey(true);
      // Only the point-of-sale id and name are required; username, usernametr and estado may be
      // left empty.
      f.setRequired(true);
      fieldsDS.add(f);
      f = new DataSourceField(UsuarioCenOPTRDS.Fields.nombre_pv.toString(), FieldType.TEXT, "Punto Venta");
      f.setRequired(true);
      fieldsDS.add(f);
      f = new DataSourceField(UsuarioCenOPTRDS.Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
      fieldsDS.add(f);
      return fieldsDS.toArray(new DataSourceField[0]);
   }

   public ListGridField[] defineListGridFields() {
      Collection<ListGridField> fields = new ArrayList<>();
      // No width is given here or for the name columns, so they take the grid's default sizing
      // while the other columns have fixed widths.
      ListGridField f = new ListGridField(UsuarioCenOPTRDS.Fields.descripcion_pv.toString(), "Descripción");
      fields.add(f);
      f = new ListGridField(UsuarioCenOPTRDS.Fields.abreviatura.toString(), "Abreviatura", 70);
      f.setAlign(Alignment.CENTER);
      fields.add(f);
      f = new ListGridField(UsuarioCenOPTRDS.Fields.usernametr.toString(), "UsernameTR");
      f.setHidden(true);
      fields.add(f);
      f = new ListGridField(UsuarioCenOPTRDS.Fields.num_doc.toString(), "No. Doc", 100);
      f.setAlign(Alignment.RIGHT);
      fields.add(f);
      f = new ListGridField(UsuarioCenOPTRDS.Fields.nombre.toString(), "Nombre");
      fields.add(f);
      f = new ListGridField(UsuarioCenOPTRDS.Fields.apellido.toString(), "Apellido");
      fields.add(f);
      f = new ListGridField(UsuarioCenOPTRDS.Fields.estado.toString(), "Estado", 50);
      fields.add(f);
      return fields.toArray(new ListGridField[0]);
   }

   public FormItem[] defineReplaceFieldItem() {
      return null;
   }

   /**
    * Lists more names than this class uses; estado_pv, es_pos and completo appear in neither field
    * definition.
    */
   public static enum Fields {
      username,
      usernametr,
      id_punto_venta,
      estado,
      nombre_pv,
      descripcion_pv,
      estado_pv,
      abreviatura,
      es_pos,
      num_doc,
      nombre,
      apellido,
      completo;
   }
}
