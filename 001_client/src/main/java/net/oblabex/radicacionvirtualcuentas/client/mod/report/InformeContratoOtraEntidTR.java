/*
 * Builds a filter form for a contracts report with an other-entity flag, and names the Jasper
 * report that the data source runs. generarFilterItems creates the form items and inicializar then
 * configures them, so the items must exist before inicializar runs. Two multi-select pickers, one
 * for contract state and one for other-entity, each turn the selected labels into a hidden coded
 * item (estado, otra) and a hidden display name through a changed handler. The user's profile is
 * matched against a comma-separated admin profile list, and the contractor picker drops its
 * attribute filters for profile "0".
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeContratoOtraEntidDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class InformeContratoOtraEntidTR
  extends CompoundEditorTR
{
  /**
   * Used both as the form title and as the default value of the hidden nombre_reporte item.
   */
  private final String titulo = "Informe de Contrato Otra Entidades";
  private CcTextItem nombre_reporte;
  private CcDateItem fecha_ini;
  private CcDateItem fecha_fin;
  private CcContratista id_contratista;
  private CcContrato id_contrato;
  private CcSupervisor id_supervisor;
  private CcApoyoSupervisor id_apoyo_supervisor;
  /**
   * Hidden item sent under the data source's estado field; it holds the Estado code derived from
   * the labels picked in estadoCompleto.
   */
  private CcTextItem estado;
  private SelectItem estadoCompleto;
  private CcTextItem estado_nombre;
  /**
   * Hidden item sent under the otra_entidad field; it holds the Estado code derived from the
   * labels picked in otraCompleto.
   */
  private CcTextItem otra;
  private SelectItem otraCompleto;
  private CcTextItem otra_nombre;
  private ListGridSH adminGrid;
  private ListGridRecord record;
  private CcContratista id_contratista_edit;
  boolean tag_peril_admin;
  String num_doc;
  
  /**
   * Display labels offered by the state picker; ANULADO is shown as "Inactivo", and the changed
   * handler searches the selection text for these exact labels.
   */
  protected static enum Estados
  {
    ACTIVO("Activo"),  ANULADO("Inactivo");
    
    private String nombre;
    
    private Estados(String nombre)
    {
      this.nombre = nombre;
    }
    
    public String getNombre()
    {
      return this.nombre;
    }
  }
  
  protected static enum Otra
  {
    SI("Si"),  NO("No");
    
    private String nombre;
    
    private Otra(String nombre)
    {
      this.nombre = nombre;
    }
    
    public String getNombre()
    {
      return this.nombre;
    }
  }
  
  /**
   * Profile id compared in the contractor click handler; only this profile has the contractor's
   * attribute filters removed.
   */
  String peril_admin_rvc = "0";
  
  String id_perfil;
  
  public InformeContratoOtraEntidTR()
  {
    super(InformeContratoOtraEntidDS.getInstance());
    inicializar();
  }
  
  /**
   * Needs every item built by generarFilterItems, since it calls methods on them directly.
   */
  private void inicializar()
  {
    setTitulo(titulo);
    setDrag(true);
    
    getFiltrarButton().setWidth(120);
    getFiltrarButton().setVisible(true);
    
    getButton1().setVisible(false);
    getButton2().setVisible(false);
    getButton3().setVisible(false);
    getButton4().setVisible(false);
    getButton5().setVisible(false);
    
    nombre_reporte.setVisible(false);
    
    fecha_ini.setRequired(true);
    fecha_fin.setRequired(true);
    int year = 2017;
    fecha_ini.updateFirstDay(year);
    
    tag_peril_admin = false;
    num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
    
    id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
    // Example: perfilAdmin "1,3" with id_perfil "3" splits to {"1","3"}, the second part matches
    // and tag_peril_admin becomes true.
    String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
    String[] parts = peril_admin.split(",");
    for (String string : parts)
    {
      // The comparison ignores case and the loop stops at the first match; with no match the flag
      // stays false.
      if (id_perfil.equalsIgnoreCase(string))
      {
        tag_peril_admin = true;
        break;
      }
    }
    
    estado_nombre.setVisible(false);
    estadoCompleto.setRedrawOnChange(true);
    // Fails whenever no label is selected, so the form cannot validate with an empty state picker.
    CustomValidator val = new CustomValidator()
    {
      protected boolean condition(Object value)
      {
        return InformeContratoOtraEntidTR.this.estadoCompleto.getValues().length != 0; }
    };
    
    estadoCompleto.setValidators(new Validator[] { val });
    
    estadoCompleto.addChangedHandler(new ChangedHandler()
    {
      public void onChanged(ChangedEvent event) {
        String s = InformeContratoOtraEntidTR.this.estadoCompleto.getValueAsString();
        // An empty selection yields null; turning it into "" keeps contains from throwing and
        // sends control to the final branch.
        if (s == null) s = "";
        if ((s.contains(InformeContratoOtraEntidTR.Estados.ACTIVO.getNombre())) && (s.contains(InformeContratoOtraEntidTR.Estados.ANULADO.getNombre())))
        {
          InformeContratoOtraEntidTR.this.estado.setValue(Estado.TODOS.getEstado());
          InformeContratoOtraEntidTR.this.estado_nombre.setValue("Todos");
        } else if (s.contains(InformeContratoOtraEntidTR.Estados.ACTIVO.getNombre())) {
          InformeContratoOtraEntidTR.this.estado.setValue(Estado.TRUE.getEstado());
          InformeContratoOtraEntidTR.this.estado_nombre.setValue("Activos");
        } else if (s.contains(InformeContratoOtraEntidTR.Estados.ANULADO.getNombre())) {
          InformeContratoOtraEntidTR.this.estado.setValue(Estado.FALSE.getEstado());
          InformeContratoOtraEntidTR.this.estado_nombre.setValue("Inactivos");
        }
        else {
          // Clears only the code; estado_nombre keeps whatever name it held before.
          InformeContratoOtraEntidTR.this.estado.setValue("");
        }
        
      }
      
    });
    // Preselects "Activo" to agree with the defaults of estado (TRUE) and estado_nombre
    // ("Activo").
    estadoCompleto.setValues(new String[] { Estados.ACTIVO.getNombre() });
    
    otra_nombre.setVisible(false);
    otraCompleto.setRedrawOnChange(true);
    CustomValidator valotra = new CustomValidator()
    {
      protected boolean condition(Object value)
      {
        return InformeContratoOtraEntidTR.this.otraCompleto.getValues().length != 0; }
    };
    
    otraCompleto.setValidators(new Validator[] { valotra });
    
    otraCompleto.addChangedHandler(new ChangedHandler()
    {
      public void onChanged(ChangedEvent event) {
        String s = InformeContratoOtraEntidTR.this.otraCompleto.getValueAsString();
        if (s == null) s = "";
        if ((s.contains(InformeContratoOtraEntidTR.Otra.SI.getNombre())) && (s.contains(InformeContratoOtraEntidTR.Otra.NO.getNombre())))
        {
          InformeContratoOtraEntidTR.this.otra.setValue(Estado.TODOS.getEstado());
          InformeContratoOtraEntidTR.this.otra_nombre.setValue("Todos");
        } else if (s.contains(InformeContratoOtraEntidTR.Otra.SI.getNombre())) {
          InformeContratoOtraEntidTR.this.otra.setValue(Estado.TRUE.getEstado());
          InformeContratoOtraEntidTR.this.otra_nombre.setValue("Si");
        } else if (s.contains(InformeContratoOtraEntidTR.Otra.NO.getNombre())) {
          InformeContratoOtraEntidTR.this.otra.setValue(Estado.FALSE.getEstado());
          InformeContratoOtraEntidTR.this.otra_nombre.setValue("No");
        }
        else {
          InformeContratoOtraEntidTR.this.otra.setValue("");
        }
        
      }
      
    });
    // Preselects "Si" to agree with the defaults of otra (TRUE) and otra_nombre ("Si").
    otraCompleto.setValues(new String[] { Otra.SI.getNombre() });
    
    // Runs the filter once so the report is produced with the default values when the form opens.
    eventoFiltrarTransaction();
  }
  
  /**
   * Creates every filter item and wires their handlers; the hidden coded items carry the values
   * that the data source fields receive.
   */
  protected FormItem[] generarFilterItems()
  {
    nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
    nombre_reporte.setDefaultValue(titulo);
    
    fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
    fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
    // Links the two dates through DateToolSH so their range is validated together.
    DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
    
    id_contratista = new CcContratista();
    id_contrato = new CcContrato();
    
    // Registers the contractor item as a filter on the contract item.
    id_contrato.addItemFiltro(id_contratista);
    
    id_contratista.addClickHandler(new ClickHandler()
    {
      public void onClick(ClickEvent event)
      {
        // Each click empties both contractor and contract, so a contract picked under one
        // contractor is not kept after the contractor changes.
        InformeContratoOtraEntidTR.this.id_contratista.clearValue();
        InformeContratoOtraEntidTR.this.id_contrato.clearValue();
        String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        // The profile is read again from the properties on every click rather than taken from the
        // id_perfil field.
        if (id_perfil.equalsIgnoreCase(InformeContratoOtraEntidTR.this.peril_admin_rvc))
        {
          InformeContratoOtraEntidTR.this.id_contratista.removeAllAttributeFilter();
        }
      }
    });
    id_supervisor = new CcSupervisor();
    id_apoyo_supervisor = new CcApoyoSupervisor();
    
    estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
    estado_nombre.setDefaultValue("Activo");
    String[] estados = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
    estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado Contrato", estados, 
      Estados.ACTIVO.getNombre());
    
    estadoCompleto.addClickHandler(new ClickHandler()
    {
      public void onClick(ClickEvent event)
      {
        // Every click on the picker empties the current selection.
        InformeContratoOtraEntidTR.this.estadoCompleto.clearValue();
      }
    });
    estadoCompleto.setRequired(true);
    
    // Named after the data source field so its coded value is submitted under that field.
    estado = new CcTextItem(InformeContratoOtraEntidDS.Fields.estado.toString(), "Estado Contrato");
    estado.setDefaultValue(Estado.TRUE.getEstado());
    estado.setVisible(false);
    
    otra_nombre = new CcTextItem("otra_nombre", "otra_nombre");
    otra_nombre.setDefaultValue("Si");
    String[] otras = { Otra.SI.getNombre(), Otra.NO.getNombre() };
    otraCompleto = BuilSelectItem.buildSelectItemMultiplePickList("otraLiq", "Aplica Otra Entidad", otras, 
      Otra.SI.getNombre());
    
    otraCompleto.addClickHandler(new ClickHandler()
    {
      public void onClick(ClickEvent event)
      {
        InformeContratoOtraEntidTR.this.otraCompleto.clearValue();
      }
    });
    otraCompleto.setRequired(true);
    
    otra = new CcTextItem(InformeContratoOtraEntidDS.Fields.otra_entidad.toString(), "Aplica Otra Entidad");
    otra.setDefaultValue(Estado.TRUE.getEstado());
    otra.setVisible(false);
    
    // Hidden items are included so their values travel with the filter.
    FormItem[] array = {
      nombre_reporte, 
      fecha_ini, fecha_fin, 
      id_contratista, id_contrato, 
      estado, estadoCompleto, estado_nombre, 
      otra, otraCompleto, otra_nombre };
    return array;
  }
  
  /**
   * Returns the pair of date items that bound the report period.
   */
  protected FormItem[] filterFechas()
  {
    FormItem[] array = { fecha_ini, fecha_fin };
    
    return array;
  }
  
  /**
   * The Jasper report name comes from the data source's JASPER_NAME.
   */
  protected String defineServicioJasper()
  {
    return InformeContratoOtraEntidDS.getInstance().JASPER_NAME.toString();
  }
  
  // Gives the separate click handlers access to the state selector
  static SelectItem getEstadoCompleto(InformeContratoOtraEntidTR informe)
  {
    return informe.estadoCompleto;
  }
  
  // Gives the separate click handlers access to the other-entity selector
  static SelectItem getOtraCompleto(InformeContratoOtraEntidTR informe)
  {
    return informe.otraCompleto;
  }
}
