/*
 * Implements the editor screen that updates a contractor's personal data and social-security
 * funds, working on NovedadDatosContraDS. When the parent screen opens it in the initialize
 * action, actualizarEstadoItem reads the selected contractor record and builds a header of key
 * facts. It then copies the record's values into the edit form as defaults, toggles some fields,
 * and points a hidden filter item at the contractor before filtering. After a successful save, or
 * when the user goes back, the parent's list is refiltered so it shows the updated data.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadDatosContraDS;

/**
 * Compound editor whose filter area holds only the hidden contractor id and whose visible part is
 * the edit form.
 */
public class NovedadDatosContraTR extends CompoundEditorTR {

  // Filtros
  private CcTextItem id_contratista;

  /**
   * The data source singleton goes to the base constructor first, so the buttons and forms used by
   * inicializar already exist when it runs.
   */
  public NovedadDatosContraTR() {
    super(NovedadDatosContraDS.getInstance());
    inicializar();
  }

  private void inicializar() {
    // Only the back button is useful here: the second and third buttons, the filter form and the
    // filter button are hidden because the filter value is set in code.
    setVisibleVolverButton(true);
    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getFilterForm().setVisible(false);
    getFiltrarButton().setVisible(false);
    // Editar datos de contratista
    setTitulo("Actualizar Datos y Fondos");
    // Runs after a successful create, update or delete on this editor.
    setAccionesPostCRUD(new PostSecuencia() {
      public void accionesPostSecuencia() {
        // The parent list is refiltered before control returns to it, so the parent shows the
        // updated record; the success message comes last, after the switch.
        getPadre().eventoFiltrarTransaction();
        invocarPadre();
        AlertMessagePanel.getInstance().successfulMessage(
            "Registro Actualizado");
      }
    });
  }

  // Efectos automaticos al editar
  public void actualizarEstadoItem() {
    // Prefill runs only when a parent screen exists and the action is INICIALIZAR; in any other
    // state the method does nothing at all.
    if (getPadre() != null
        && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
      // With no selected record nothing is prefilled, but the filter below still runs with
      // whatever value the hidden filter item already holds.
      if (getRecordItem() != null) {
        // Header shown above the form, mapping each label to a value. A LinkedHashMap keeps
        // insertion order, so the header follows the order of the put calls.
        LinkedHashMap<String, String> camposMostrar = new LinkedHashMap<String, String>();
        camposMostrar.put("Documento",
            ContratistaDS.Fields.num_doc.toString());
        camposMostrar.put("Contratista",
            ContratistaDS.Fields.razon_social.toString());
        camposMostrar.put("Régimen del IVA",
            ContratistaDS.Fields.tipo_regimen.toString());
        camposMostrar.put("Fondo de Salud",
            ContratistaDS.Fields.razon_social_fondo_salud.toString());
        
        // The yes/no flags go into the header as the literal text SI or NO rather than as a field
        // name.
        Boolean mas_empleados = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.mas_empleados.toString());
        String mas_empleados_txt = "";
        if (mas_empleados) {
          mas_empleados_txt = "SI";
          // Boolean form fields get the strings "true" or "false" as their defaults, matching the
          // record's flag.
          editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("true");
        } else {
          mas_empleados_txt = "NO";
          editForm.getField(ContratistaDS.Fields.mas_empleados.toString()).setDefaultValue("false");
        }
        camposMostrar.put("Usted tiene dos o más Empleados",
            mas_empleados_txt);
        
        camposMostrar.put("Fondo de Pensión",
            ContratistaDS.Fields.razon_social_fondo_pension.toString());
        
        Boolean declarante_renta = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.declarante_renta.toString());
        String declarante_renta_txt = "";
        if (declarante_renta) {
          declarante_renta_txt = "SI";
          editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setDefaultValue("true");
        } else {
          declarante_renta_txt = "NO";
          editForm.getField(ContratistaDS.Fields.declarante_renta.toString()).setDefaultValue("false");
        }
        camposMostrar.put("Es Declarante de Renta",
            declarante_renta_txt);
        
        camposMostrar.put("Caja de Compensación",
            ContratistaDS.Fields.razon_social_caja_comp.toString());
        
        // The pension flag controls the header text, the form default, and whether the pensioner
        // attachment field can be edited.
        boolean pensionado = getRecordItem().getAttributeAsBoolean(ContratistaDS.Fields.pensionado.toString());
        // Stores the flag on the FormatoPagoContratistaDS singleton, so any other code that reads
        // that shared instance sees this contractor's pension status.
        FormatoPagoContratistaDS.getInstance().setPensionado(pensionado);
        String pensionado_txt = "";
        if (pensionado) {
          pensionado_txt = "SI";
          editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("true");
          // The pensioner attachment is editable only for pensioners, for example pensionado =
          // true enables it and false disables it.
          editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(false);
        } else {
          pensionado_txt = "NO";
          editForm.getField(ContratistaDS.Fields.pensionado.toString()).setDefaultValue("false");
          editForm.getField(ContratistaDS.Fields.adjunto_pensionado.toString()).setDisabled(true);
        }
        
        
        camposMostrar.put("Es Pensionado",
            pensionado_txt);
        
        camposMostrar.put("Fondo de ARL",
            ContratistaDS.Fields.razon_social_fondo_arl.toString());
        // Builds the header from the ordered map; 2 is passed through to createHtmlHead unchanged.
        createHtmlHead(camposMostrar, 2);
        
        // OCULTAR CAMPOS
        editForm.getField(
            ContratistaDS.Fields.id_contratista.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_contratista
                            .toString()));
        // The contractor id is carried as a form default so it is submitted with the record, but
        // the user cannot see or change it.
        editForm.getField(
            ContratistaDS.Fields.id_contratista.toString())
            .setVisible(false);
        // Sets the hidden filter item so the filter call below selects this contractor;
        // generarFilterItems must already have created this item, or this call fails on a null
        // field.
        id_contratista
            .setValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_contratista
                            .toString()));

        // Each remaining field gets the record's current value as its default. Every field name
        // used here must exist on the edit form, because the result of getField is used directly.
        editForm.getField(
            ContratistaDS.Fields.id_tip_ter.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_tip_ter
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_tipo_doc.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_tipo_doc
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.num_doc.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.num_doc.toString()));
        editForm.getField(
            ContratistaDS.Fields.razon_social.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.razon_social
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_ciudad.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.id_ciudad.toString()));
        editForm.getField(
            ContratistaDS.Fields.correo.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.correo.toString()));

        editForm
            .getField(ContratistaDS.Fields.id_pais.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.id_pais.toString()));
        editForm.getField(ContratistaDS.Fields.id_depto.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.id_depto.toString()));
        editForm.getField(ContratistaDS.Fields.codmun.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.codmun.toString()));
        editForm
            .getField(
                ContratistaDS.Fields.correo_alternativo.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.correo_alternativo
                            .toString()));
        editForm.getField(ContratistaDS.Fields.direccion.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.direccion.toString()));
        editForm.getField(ContratistaDS.Fields.telefono.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.telefono.toString()));
        editForm.getField(ContratistaDS.Fields.numero_rut.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.numero_rut.toString()));
        editForm.getField(
            ContratistaDS.Fields.actividad_principal.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.actividad_principal
                            .toString()));
        // Activity dates are read with getAttributeAsDate so the date fields get Date values
        // instead of text.
        editForm.getField(
            ContratistaDS.Fields.fecha_act_principal.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttributeAsDate(
                        ContratistaDS.Fields.fecha_act_principal
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.actividad_secundaria.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.actividad_secundaria
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.fecha_act_secundaria.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttributeAsDate(
                        ContratistaDS.Fields.fecha_act_secundaria
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.otra_actividad_una.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.otra_actividad_una
                            .toString()));

        editForm.getField(
            ContratistaDS.Fields.otra_actividad_dos.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.otra_actividad_dos
                            .toString()));
        editForm.getField(ContratistaDS.Fields.ocupacion.toString())
            .setDefaultValue(
                getRecordItem().getAttribute(
                    ContratistaDS.Fields.ocupacion.toString()));

        editForm.getField(
            ContratistaDS.Fields.num_establecimientos.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.num_establecimientos
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_tipo_regimen.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_tipo_regimen
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_fondo_salud.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_fondo_salud
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_fondo_pension.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_fondo_pension
                            .toString()));

        editForm.getField(
            ContratistaDS.Fields.id_caja_comp.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_caja_comp
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_fondo_arl.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_fondo_arl
                            .toString()));
        editForm.getField(
            ContratistaDS.Fields.id_tipo_riesgo.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.id_tipo_riesgo
                            .toString()));

        // Attachment fields start from the attachments already stored on the contractor record.
        editForm.getField(
            ContratistaDS.Fields.adjunto_rut.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.adjunto_rut
                            .toString()));
        
        editForm.getField(
            ContratistaDS.Fields.adjunto_pensionado.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.adjunto_pensionado
                            .toString()));
        
        editForm.getField(
            ContratistaDS.Fields.adjunto_arl.toString())
            .setDefaultValue(
                getRecordItem()
                    .getAttribute(
                        ContratistaDS.Fields.adjunto_arl
                            .toString()));
        
        // The ARL attachment is always enabled and required, and the risk type is required as
        // well, so a save needs both.
        editForm.getField(
            ContratistaDS.Fields.adjunto_arl.toString()).setDisabled(false);
        editForm.getField(
            ContratistaDS.Fields.adjunto_arl.toString()).setRequired(true);
        editForm.getField(
            ContratistaDS.Fields.id_tipo_riesgo.toString()).setRequired(true);

      }
      // Runs on each initialize call, including when no record was selected.
      eventoFiltrarTransaction();
    }
  }

  /**
   * The only filter item is a hidden text item keyed by the contractor id field; it is kept in a
   * field so actualizarEstadoItem can set its value.
   */
  protected FormItem[] generarFilterItems() {
    id_contratista = new CcTextItem(ContratistaDS.Fields.id_contratista.toString(), "id_contratista");
    id_contratista.setVisible(false);
    FormItem[] items = { id_contratista };
    return items;
  }

  /**
   * Supplies no date filter items.
   */
  protected FormItem[] filterFechas() {
    return null;
  }

  /**
   * Supplies no report service name.
   */
  protected String defineServicioJasper() {
    return null;
  }

  @Override
  public void eventoVolverTransaction() {
    // The parent list is refreshed before the base back behaviour runs, so changes made here
    // appear as soon as the parent is shown again.
    getPadre().eventoFiltrarTransaction();
    super.eventoVolverTransaction();
  }

}
