/*
 * Defines one shared CRUD data source, built with module name "declara_jura_nov" and report name
 * "list_declara_jura_cont", and the three views its BaseDataSource parent asks for: the stored
 * field schema, the list grid columns and the edit form items. The form ties a boolean dependiente
 * item to a multi-select list of condition types. The list is enabled and required only while the
 * boolean is true, and any toggle clears its selection.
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
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS;

public class DeclaraJuraNovDS extends BaseDataSource {

	/**
	 * Names used as keys in all three definitions; each definition uses only part of them, and
	 * declaring a constant here does not by itself add a field.
	 */
	public static enum Fields {
		id_declara_jura_nov, id_contratista, fecha, dependiente, id_tipo_condiciones, tipo_condiciones, numero_doc, fecha_doc, observaciones, usuario_log, fecha_log, tipo_recurso, id_tipo_doc, num_doc, razon_social, correo, id_ciudad, estado_contratista, id_tipo_regimen, mas_empleados, declarante_renta, pensionado, embargo, dependiente_contra, valor_embargo_contra, completo, firmado, fecha_firmado, adjuntos

	}

	/**
	 * Both items are reassigned on each defineReplaceFieldItem call, and the change handler reads
	 * them through these fields when it fires, so it acts on the items from the latest call.
	 */
	private SelectItem entidades;
	private BooleanItem dependiente;
	private static DeclaraJuraNovDS instance;

	/**
	 * Lazily creates the shared instance on the first call and returns that same instance
	 * afterwards.
	 */
	public static DeclaraJuraNovDS getInstance() {
		if (DeclaraJuraNovDS.instance == null) {
			DeclaraJuraNovDS.instance = new DeclaraJuraNovDS(
					net.oblabex.client.util.ds.BaseDataSource.TypeDS.CRUD,
					"declara_jura_nov", "list_declara_jura_cont");
		}
		return DeclaraJuraNovDS.instance;
	}

	public DeclaraJuraNovDS(net.oblabex.client.util.ds.BaseDataSource.TypeDS typeDS,
			String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// Integer primary key, hidden from views; it is the only key field, so a record is
		// identified by it alone.
		DataSourceField f = new DataSourceField(
				DeclaraJuraNovDS.Fields.id_declara_jura_nov.toString(), FieldType.INTEGER,
				"id_declara_jura_nov");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// The only required field in this schema; every other field may be empty on save.
		f = new DataSourceField(DeclaraJuraNovDS.Fields.id_contratista.toString(),
				FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.fecha.toString(), FieldType.DATE,
				"fecha");
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.dependiente.toString(),
				FieldType.BOOLEAN, "dependiente");
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.id_tipo_condiciones.toString(),
				FieldType.TEXT, "id_tipo_condiciones");
		fieldsDS.add(f);

		// The 20-character limit matches the length set on the numero_doc form item.
		f = new DataSourceField(DeclaraJuraNovDS.Fields.numero_doc.toString(),
				FieldType.TEXT, "numero_doc", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.fecha_doc.toString(),
				FieldType.DATE, "fecha_doc");
		f.setHidden(true);
		fieldsDS.add(f);

		// Up to 4000 characters, the same limit as the observaciones text area.
		f = new DataSourceField(DeclaraJuraNovDS.Fields.observaciones.toString(),
				FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.fecha_log.toString(),
				FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.usuario_log.toString(),
				FieldType.TEXT, "usuario_log", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		// The signature flag and its date are hidden and have no form item, so this form never
		// edits them.
		f = new DataSourceField(DeclaraJuraNovDS.Fields.firmado.toString(),
				FieldType.BOOLEAN, "Firmado");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(DeclaraJuraNovDS.Fields.fecha_firmado.toString(),
				FieldType.DATE, "fecha_firmado");
		f.setHidden(true);
		fieldsDS.add(f);
		// Converting with an empty array yields a new array sized to the list, in insertion order,
		// which becomes the field order.
		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		new CellFormat();

		// Columns appear in the order they are added; widths are in pixels, and observaciones is
		// added without a width.
		ListGridField f = new ListGridField(DeclaraJuraNovDS.Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.razon_social.toString(), "Contratista", 320);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.fecha.toString(), "Fecha Nov.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.dependiente.toString(), "Dependiente", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.tipo_condiciones.toString(),
				"Tipo Condiciones", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.numero_doc.toString(),
				"No. Doc. Soporte", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.fecha_doc.toString(), "Fecha Doc.",
				100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.observaciones.toString(),
				"Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(DeclaraJuraNovDS.Fields.firmado.toString(), "Firmado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// adjuntos, like num_doc, razon_social and tipo_condiciones, is not declared in
		// defineDataSourceFields, so these columns show data only when fetched records carry those
		// attributes.
		f = new ListGridField(DeclaraJuraNovDS.Fields.adjuntos.toString(), "Ver Adjuntos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		final net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista id_contratista = new net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista();
		final net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend id_tipo_condiciones = new net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend();
		id_tipo_condiciones.setName("id_tipo_condiciones");
		// Shares the key id_tipo_condiciones with the schema field, so the selection is stored
		// there; with multiple selection on, the value can hold several ids.
		entidades = new SelectItem("id_tipo_condiciones", "Condición Dependientes");
		entidades.setMultiple(true);
		entidades.setMultipleAppearance(MultipleAppearance.PICKLIST);
		ListGridField car = new ListGridField(net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS.Fields.abreviatura.toString());
		entidades.setPickListFields(car);
		// Options come from the TipoCondicDependDS query data source: the stored value is
		// id_tipo_condic_depend, the label and only picklist column is abreviatura, and options
		// are sorted by orden.
		entidades.setOptionDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS.getInstance().getConsultaDS());
		entidades.setWidth(300);
		entidades.setPickListWidth(350);
		entidades.setValueField(net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS.Fields.id_tipo_condic_depend.toString());
		entidades.setDisplayField(net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoCondicDependDS.Fields.abreviatura.toString());

		entidades.setSortField(TipoCondicDependDS.Fields.orden.toString());

		dependiente = new BooleanItem("dependiente", "Dependiente");
		dependiente.setDefaultValue(false);
		// The selection is cleared on every toggle, so ids chosen while dependiente was true are
		// not kept after it is switched off. True enables the list and makes it required; false
		// disables it and lifts the requirement, so turning it on and then off again leaves the
		// list empty and optional.
		dependiente.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				entidades.clearValue();
				if (dependiente.getValueAsBoolean()) {
					entidades.setDisabled(false);
					entidades.setRequired(true);
				} else {
					entidades.setDisabled(true);
					entidades.setRequired(false);
				}
			}
		});
		// Starts disabled to match dependiente's default of false, because the handler runs only
		// on a change, not when the form loads.
		entidades.setDisabled(true);

		CcTextItem numero_doc = new CcTextItem(
				DeclaraJuraNovDS.Fields.numero_doc.toString(), "No. Doc. Soporte");
		numero_doc.setLength(20);
		numero_doc.setWidth(150);

		// Disabled, so users cannot type or pick this date in the form.
		CcDateItem fecha = new CcDateItem(DeclaraJuraNovDS.Fields.fecha.toString(),
				"Fecha Nov.", false);
		fecha.setDisabled(true);

		CcDateItem fecha_doc = new CcDateItem(DeclaraJuraNovDS.Fields.fecha_doc.toString(),
				"Fecha Doc. Soporte", false);
		// Plain text entry without date enforcement and with an explicit null start value, so the
		// field may stay blank or hold text that is not a strict date.
		fecha_doc.setUseTextField(true);
		fecha_doc.setEnforceDate(false);
		fecha_doc.setValue((String) null);

		TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciones");
		observaciones.setLength(4000);
		observaciones.setWidth(600);
		observaciones.setColSpan(4);
		// The array order sets the form item order; an item left out of this array is not shown in
		// the form.
		FormItem[] array = { id_contratista, entidades, dependiente,
				numero_doc, fecha, fecha_doc, observaciones };
		return array;
	}

}
