/*
 * Implements the editor screen that registers a garnishment (embargo) on a contract, working on
 * NovedadEmbargoDS and opened from a parent screen with a contract record selected. On the
 * initialize action it shows a header of contract facts and stores the contract and contractor ids
 * as hidden form defaults. It then sets a hidden filter item to the contract id and filters, so
 * only this contract's garnishments are listed. A save or going back refreshes the parent list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadEmbargoDS;

public class NovedadDetEmbargoTR extends CompoundEditorTR {

  // Filtros
  private CcTextItem id_contrato;

  /**
   * The data source goes to the base constructor before inicializar, which uses the base-created
   * controls.
   */
  public NovedadDetEmbargoTR() {
    super(NovedadEmbargoDS.getInstance());
    inicializar();
  }

  private void inicializar() {
    setVisibleVolverButton(true);
    // Unlike the data and assignment editors, buttons 2 and 3 stay visible here; only the filter
    // controls are hidden.
    getButton2().setVisible(true);
    getButton3().setVisible(true);
    getFilterForm().setVisible(false);
    getFiltrarButton().setVisible(false);
    // Registrar
    setTitulo("Registro de Embargo");
    // After a successful create, update or delete the parent is refiltered, control returns to it,
    // and a saved message is shown.
    setAccionesPostCRUD(new PostSecuencia() {
      public void accionesPostSecuencia() {
        getPadre().eventoFiltrarTransaction();
        invocarPadre();
        AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
      }
    });
  }

  // Efectos automaticos al editar
  public void actualizarEstadoItem() {
    // Acts only with a parent present and the INICIALIZAR action; with no record, only the filter
    // below runs.
    if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
      if (getRecordItem() != null) {
        LinkedHashMap<String, String> camposMostrar = new LinkedHashMap<String, String>();
        camposMostrar.put("Documento", ContratoDS.Fields.num_doc.toString());
        camposMostrar.put("Contratista", ContratoDS.Fields.razon_social.toString());
        camposMostrar.put("No. Contrato", ContratoDS.Fields.num_contrato.toString());
        Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_contrato.toString());
        camposMostrar.put("Fecha Contrato", DateToolSH.formatDate(temp));
        // Grouping with two decimals, for example 2500000 shows as 2,500,000.00 under comma
        // grouping and a dot decimal.
        NumberFormat nf = NumberFormat.getFormat("#,##0.00");
        double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
        camposMostrar.put("Valor Contrato", nf.format(val));
        Date temp2 = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
        camposMostrar.put("Fecha Terminación", DateToolSH.formatDate(temp2));
        camposMostrar.put("Supervisor", ContratoDS.Fields.completo_sup.toString());
        camposMostrar.put("Apoyo Supervisor", ContratoDS.Fields.completo_apo.toString());
        // The header map keeps insertion order, so the header lists these contract facts in the
        // order they were put.
        createHtmlHead(camposMostrar, 2);
        
        // OCULTAR CAMPOS
        editForm.getField(ContratoDS.Fields.id_contrato.toString()).setDefaultValue(
            getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
        editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);

        // The contract and contractor ids are submitted as hidden defaults, so the garnishment is
        // tied to the selected contract and contractor.
        editForm.getField(ContratoDS.Fields.id_contratista.toString()).setDefaultValue(
            getRecordItem().getAttribute(ContratoDS.Fields.id_contratista.toString()));
        editForm.getField(ContratoDS.Fields.id_contratista.toString()).setVisible(false);

        // PREDEFINIR QUE CARGUE LAS NOVEDADES
        id_contrato.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
      }
      // Filters by the hidden contract id set above, so the list shows this contract's
      // garnishments.
      eventoFiltrarTransaction();
    }
  }

  /**
   * The hidden contract-id item is stored in a field for actualizarEstadoItem, and it must exist
   * before that method runs.
   */
  protected FormItem[] generarFilterItems() {
    id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
    id_contrato.setVisible(false);
    FormItem[] items = { id_contrato };
    return items;
  }

  protected FormItem[] filterFechas() {
    return null;
  }

  protected String defineServicioJasper() {
    return null;
  }

  @Override
  public void eventoVolverTransaction() {
    // The parent list is refreshed first, so it reflects any changes when the base back behaviour
    // shows it again.
    getPadre().eventoFiltrarTransaction();
    super.eventoVolverTransaction();
  }

}
