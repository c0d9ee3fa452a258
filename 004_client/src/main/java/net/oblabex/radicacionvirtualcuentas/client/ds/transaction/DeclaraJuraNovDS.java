/*
 * Defines the CRUD data source for declara_jura_nov records, which tie a contractor to a date, a
 * dependants flag, chosen condition types, a supporting document and remarks. The data source
 * fields set the key, the required contractor and several hidden columns. The grid columns add
 * display values such as the contractor name and condition-type text. The form built in
 * defineReplaceFieldItem links two items: the dependants checkbox enables and requires the
 * condition-type picklist, which draws its options from TipoCondicDependDS.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend;

public class DeclaraJuraNovDS extends BaseDataSource
{
  /**
   * Constants cover both the edited record and values that appear only in the grid column list,
   * such as contractor data and adjuntos; toString of each gives the attribute name.
   */
  public static enum Fields { id_declara_jura_nov, id_contratista, fecha, dependiente, id_tipo_condiciones, tipo_condiciones, numero_doc, fecha_doc, observaciones, usuario_log, fecha_log, tipo_recurso, 

    id_tipo_doc, num_doc, razon_social, correo, id_ciudad, estado_contratista, id_tipo_regimen, mas_empleados, declarante_renta, pensionado, embargo, dependiente_contra, valor_embargo_contra, completo, firmado, fecha_firmado, adjuntos;

    private Fields() {
    }
  }

  private static DeclaraJuraNovDS instance = null;

  /**
   * Built once on the first call with TypeDS.CRUD; later calls return the same object.
   */
  public static DeclaraJuraNovDS getInstance() {
    if (instance == null) {
      instance = new DeclaraJuraNovDS(BaseDataSource.TypeDS.CRUD, "declara_jura_nov", null);
    }
    return instance;
  }

  public DeclaraJuraNovDS(BaseDataSource.TypeDS typeDS, String mod_name, String jasper_name)
  {
    super(typeDS, mod_name, jasper_name);
  }

  /**
   * Only id_contratista is marked required; the key, document fields, log fields and signing
   * fields are hidden.
   */
  public DataSourceField[] defineDataSourceFields()
  {
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    DataSourceField f;
    (f = new DataSourceField(Fields.id_declara_jura_nov.toString(), FieldType.INTEGER, "id_declara_jura_nov")).setPrimaryKey(true);
    f.setHidden(true);
    fieldsDS.add(f);

    (f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista")).setRequired(true);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
    fieldsDS.add(f);
    f = new DataSourceField(Fields.dependiente.toString(), FieldType.BOOLEAN, "dependiente");
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_tipo_condiciones.toString(), FieldType.TEXT, "id_tipo_condiciones");
    fieldsDS.add(f);

    (f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT, "numero_doc", 20)).setHidden(true);
    fieldsDS.add(f);
    (f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc")).setHidden(true);
    fieldsDS.add(f);
    // Length 4000 matches the limit set on the observaciones text area in the form.
    f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
    fieldsDS.add(f);
    (f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log")).setHidden(true);
    fieldsDS.add(f);
    (f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20)).setHidden(true);
    fieldsDS.add(f);
    (f = new DataSourceField(Fields.firmado.toString(), FieldType.BOOLEAN, "Firmado")).setHidden(true);
    fieldsDS.add(f);
    (f = new DataSourceField(Fields.fecha_firmado.toString(), FieldType.DATE, "fecha_firmado")).setHidden(true);
    fieldsDS.add(f);

    return fieldsDS.toArray(new DataSourceField[0]);
  }

  /**
   * Columns such as num_doc, razon_social, tipo_condiciones and adjuntos have no matching data
   * source field above, so they show whatever those attributes hold on each record.
   */
  public ListGridField[] defineListGridFields()
  {
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    new CellFormat();
    ListGridField f;
    (f = new ListGridField(Fields.num_doc.toString(), "Documento", 100)).setAlign(Alignment.RIGHT);
    fields.add(f);

    (f = new ListGridField(Fields.razon_social.toString(), "Contratista", 320)).setAlign(Alignment.LEFT);
    fields.add(f);
    (f = new ListGridField(Fields.fecha.toString(), "Fecha Nov.", 100)).setAlign(Alignment.CENTER);
    fields.add(f);

    (f = new ListGridField(Fields.dependiente.toString(), "Dependiente", 80)).setAlign(Alignment.CENTER);
    fields.add(f);

    (f = new ListGridField(Fields.tipo_condiciones.toString(), "Tipo Condiciones", 230)).setAlign(Alignment.LEFT);
    fields.add(f);
    (f = new ListGridField(Fields.numero_doc.toString(), "No. Doc. Soporte", 100)).setAlign(Alignment.RIGHT);
    fields.add(f);
    (f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc.", 100)).setAlign(Alignment.CENTER);
    fields.add(f);

    (f = new ListGridField(Fields.observaciones.toString(), "Observaciones")).setAlign(Alignment.LEFT);
    fields.add(f);
    (f = new ListGridField(Fields.firmado.toString(), "Firmado", 80)).setAlign(Alignment.CENTER);
    fields.add(f);
    (f = new ListGridField(Fields.adjuntos.toString(), "Ver Adjuntos", 100)).setAlign(Alignment.CENTER);
    fields.add(f);

    return fields.toArray(new ListGridField[0]);
  }

  /**
   * Kept as fields rather than locals so the click and change handlers can reach both items. Each
   * call to defineReplaceFieldItem replaces them, and the handlers read the fields when they run,
   * so they act on the items from the latest call.
   */
  private SelectItem entidades;
  private BooleanItem dependiente;

  public FormItem[] defineReplaceFieldItem()
  {
    CcContratista id_contratista = new CcContratista();
    CcTipoCondicDepend id_tipo_condiciones = new CcTipoCondicDepend();
    id_tipo_condiciones.setName("id_tipo_condiciones");
    // Multi-select picklist that stores id_tipo_condic_depend and displays abreviatura. Its
    // options come from the query data source of TipoCondicDependDS, sorted by orden.
    this.entidades = new SelectItem("id_tipo_condiciones", "Condición Dependientes");
    this.entidades.setMultiple(true);
    this.entidades.setMultipleAppearance(MultipleAppearance.PICKLIST);
    ListGridField car = new ListGridField(TipoCondicDependDS.Fields.abreviatura.toString());
    this.entidades.setPickListFields(new ListGridField[] { car });
    this.entidades.setOptionDataSource(TipoCondicDependDS.getInstance().getConsultaDS());
    this.entidades.setWidth(300);
    this.entidades.setPickListWidth(350);
    this.entidades.setValueField(TipoCondicDependDS.Fields.id_tipo_condic_depend.toString());
    this.entidades.setDisplayField(TipoCondicDependDS.Fields.abreviatura.toString());
    this.entidades.setSortField(TipoCondicDependDS.Fields.orden.toString());

    // Each click on the item clears its current selection, so conditions are chosen afresh every
    // time.
    this.entidades.addClickHandler(new ClickHandler()
    {
      public void onClick(ClickEvent event) {
        DeclaraJuraNovDS.this.entidades.clearValue();
      }

    });
    this.dependiente = new BooleanItem("dependiente", "Dependiente");
    this.dependiente.setDefaultValue(Boolean.valueOf(false));
    // Any change first clears the selected conditions, then ties the picklist to the checkbox:
    // checked enables it and makes it required, while unchecked disables it and drops the
    // requirement. As a result, an unchecked declaration can be saved with no condition types.
    this.dependiente.addChangedHandler(new ChangedHandler()
    {
      public void onChanged(ChangedEvent event) {
        DeclaraJuraNovDS.this.entidades.clearValue();
        if (DeclaraJuraNovDS.this.dependiente.getValueAsBoolean().booleanValue()) {
          DeclaraJuraNovDS.this.entidades.setDisabled(false);
          DeclaraJuraNovDS.this.entidades.setRequired(true);
        } else {
          DeclaraJuraNovDS.this.entidades.setDisabled(true);
          DeclaraJuraNovDS.this.entidades.setRequired(false);
        }
      }
    });
    // Starts disabled to agree with the checkbox default of false, because the change handler runs
    // only on a later change.
    this.entidades.setDisabled(true);
    CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc. Soporte");
    numero_doc.setLength(20);
    numero_doc.setWidth(150);
    // The novelty date is shown but disabled, so it cannot be edited in this form.
    CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Nov.", false);
    fecha.setDisabled(true);
    CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", false);
    // Entered as free text with date enforcement turned off and starting empty, so the supporting
    // document date may be left blank.
    fecha_doc.setUseTextField(true);
    fecha_doc.setEnforceDate(false);
    fecha_doc.setValue((String)null);
    TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciones");
    observaciones.setLength(4000);
    observaciones.setWidth(600);
    observaciones.setColSpan(4);

    // Items reach the caller in this array order, with the contractor selector first and the
    // remarks area, spanning four columns, last.
    FormItem[] array = { id_contratista, this.entidades, this.dependiente, numero_doc, fecha, fecha_doc, observaciones };
    return array;

  }
}
