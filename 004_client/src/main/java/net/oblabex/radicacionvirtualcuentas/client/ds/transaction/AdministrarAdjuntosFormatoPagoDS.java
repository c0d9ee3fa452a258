/*
 * Declares a query data source bound to the module name adm_adj_formato_pago with one key
 * constant, id_formato_pago, and no fields, grid columns or form items of its own. getInstance
 * builds one shared instance on first use.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class AdministrarAdjuntosFormatoPagoDS extends BaseDataSource
{
  public static enum Fields {
    id_formato_pago;

    private Fields() {  } }

  private static AdministrarAdjuntosFormatoPagoDS instance = null;

  public static AdministrarAdjuntosFormatoPagoDS getInstance() {
    if (instance == null) {
      instance = new AdministrarAdjuntosFormatoPagoDS(TypeDS.QUERY, 
        "adm_adj_formato_pago", null);
    }
    return instance;
  }

  public AdministrarAdjuntosFormatoPagoDS(TypeDS typeDS, String mod_name, String jasper_name)
  {
    super(typeDS, mod_name, jasper_name);
  }

  /**
   * All three define methods return null rather than empty arrays.
   */
  public DataSourceField[] defineDataSourceFields()
  {
    return null;
  }

  public ListGridField[] defineListGridFields()
  {
    return null;
  }

  public FormItem[] defineReplaceFieldItem()
  {
    return null;
  }
}
