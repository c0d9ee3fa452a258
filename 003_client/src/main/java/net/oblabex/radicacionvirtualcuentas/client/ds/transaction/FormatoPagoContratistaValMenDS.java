/*
 * Singleton CRUD data source for the module formato_pago_contratista_val_men, exposing a grid of
 * two right-aligned columns, step and monthly value. It defines no data-source fields and no
 * replacement form items, because both of those hooks return null.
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

public class FormatoPagoContratistaValMenDS extends BaseDataSource {
   private static FormatoPagoContratistaValMenDS instance = null;

   /**
    * The first call builds the instance with no report name and later calls return that same
    * object; the public constructor can still create others.
    */
   public static FormatoPagoContratistaValMenDS getInstance() {
      if (instance == null) {
         instance = new FormatoPagoContratistaValMenDS(TypeDS.CRUD, "formato_pago_contratista_val_men", null);
      }

      return instance;
   }

   public FormatoPagoContratistaValMenDS(TypeDS typeDS, String mod_name, String jasper_name) {
      super(typeDS, mod_name, jasper_name);
   }

   public DataSourceField[] defineDataSourceFields() {
      return null;
   }

   public ListGridField[] defineListGridFields() {
      CellFormat cellFormat = new CellFormat();
      Collection<ListGridField> fields = new ArrayList<>();
      ListGridField f = new ListGridField(FormatoPagoContratistaValMenDS.Fields.paso.toString(), "Paso", 120);
      f.setAlign(Alignment.RIGHT);
      fields.add(f);
      f = new ListGridField(FormatoPagoContratistaValMenDS.Fields.valor_mensual.toString(), "Valor Mensual", 220);
      f.setAlign(Alignment.RIGHT);
      fields.add(f);
      // Passing an empty array lets toArray size the result to the list, which holds the two
      // columns in insertion order.
      return fields.toArray(new ListGridField[0]);
   }

   public FormItem[] defineReplaceFieldItem() {
      return null;
   }

   public static enum Fields {
      paso,
      valor_mensual;
   }
}
