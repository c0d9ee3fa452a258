/*
 * Describes one change of supervisor and supervisor support on a contract through its storage
 * fields, grid columns and form items. The form edits ids through contract, supervisor and support
 * pickers. The grid shows the old and new people through completo_* keys that are named only in
 * the enum. The shared instance uses CRUD with "admin_super_apoyo" as both the module name and the
 * report name.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadSupervisorApoyoDS extends BaseDataSource {

	public enum Fields {
		id_novedad_supr_apoy, id_contrato, fecha, numero_doc, fecha_doc, observaciones, id_supervisor_old, id_apoyo_supervisor_old, id_supervisor_new, id_apoyo_supervisor_new, usuario_log, fecha_log, id_mae_ter_supold, num_doc_supold, razon_soc_supold, cargo_supold, correo_supold, estado_supold, id_mae_ter_supnew, num_doc_supnew, razon_soc_supnew, cargo_supnew, correo_supnew, estado_supnew, id_mae_ter_apoold, num_doc_apoold, razon_soc_apoold, cargo_apoold, correo_apoold, estado_apoold, id_mae_ter_aponew, num_doc_aponew, razon_soc_aponew, cargo_aponew, correo_aponew, estado_aponew, num_doc_usu_log, razon_soc_usu_log, completo_supold, completo_apoold, completo_supnew, completo_aponew, linea, linea2
	}

	private static NovedadSupervisorApoyoDS instance = null;

	/**
	 * Created on the first call and reused on every later call.
	 */
	public static NovedadSupervisorApoyoDS getInstance() {
		if (instance == null) {
			instance = new NovedadSupervisorApoyoDS(TypeDS.CRUD, "admin_super_apoyo", "admin_super_apoyo");
		}
		return instance;
	}

	public NovedadSupervisorApoyoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// A single variable f is reused, and each field is added to the list before f is pointed
		// at a new one.
		DataSourceField f = new DataSourceField(Fields.id_novedad_supr_apoy.toString(), FieldType.INTEGER,
				"id_novedad_supr_apoy");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// The contract, the novelty date and both supervisor ids are required; the document
		// number, document date, observations and both support ids are optional.
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT, "numero_doc", 20);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
		fieldsDS.add(f);
		
		// Holds up to 4000 characters, matching the length set on the form's TextAreaItem.
		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_supervisor_old.toString(), FieldType.INTEGER, "id_supervisor_old");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_supervisor_new.toString(), FieldType.INTEGER, "id_supervisor_new");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_apoyo_supervisor_old.toString(), FieldType.INTEGER,
				"id_apoyo_supervisor_old");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_apoyo_supervisor_new.toString(), FieldType.INTEGER,
				"id_apoyo_supervisor_new");
		fieldsDS.add(f);

		// The log user and log date are hidden and have no form item.
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[] {});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cf = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		{
			ListGridField f = new ListGridField(Fields.fecha.toString(), "Fecha Novedad", 100);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
		}
		{
			// Aligned right like a number, although the value is stored as text.
			ListGridField f = new ListGridField(Fields.numero_doc.toString(), "No. Doc Soporte", 120);
			f.setAlign(Alignment.RIGHT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", 120);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			// These four columns read the completo_supold, completo_apoold, completo_supnew and
			// completo_aponew keys from each record; none of them is a declared data source field.
			ListGridField f = new ListGridField(Fields.completo_supold.toString(), "Supervisor Anterior", 230);
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.completo_apoold.toString(), "Apoyo Anterior", 230);
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.completo_supnew.toString(), "Supervisor Nuevo", 230);
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		{
			ListGridField f = new ListGridField(Fields.completo_aponew.toString(), "Apoyo Nuevo", 230);
			f.setAlign(Alignment.LEFT);
			fields.add(f);
		}
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcContrato id_contrato = new CcContrato();

		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		// Hidden in the form even though the data source marks fecha as required.
		fecha.setVisible(false);

		CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc Soporte");
		numero_doc.setWidth(150);

		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc.", false);
		// Shown as a plain text field; with setEnforceDate(false), text that is not a valid date
		// is kept instead of being rejected.
		fecha_doc.setUseTextField(true);
		fecha_doc.setEnforceDate(false);
		// The cast selects the String overload of setValue for null, so the item starts empty.
		fecha_doc.setValue((String) null);
		
		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(4000);
		// Spans four form columns at full width with a height of 60 pixels.
		observaciones.setColSpan(4);
		observaciones.setHeight(60);
		observaciones.setWidth("100%");

		// The same picker class serves both the old and the new supervisor; setName ties each copy
		// to its own field, so this one binds to id_supervisor_old.
		CcSupervisor id_supervisor_old = new CcSupervisor();
		id_supervisor_old.setName("id_supervisor_old");
		id_supervisor_old.setTitle("Supervisor Anterior");

		CcSupervisor id_supervisor_new = new CcSupervisor();
		id_supervisor_new.setName("id_supervisor_new");
		id_supervisor_new.setTitle("Supervisor Nuevo");

		// As with the supervisors, the two support pickers differ only in name and title.
		CcApoyoSupervisor id_apoyo_supervisor_old = new CcApoyoSupervisor();
		id_apoyo_supervisor_old.setName("id_apoyo_supervisor_old");
		id_apoyo_supervisor_old.setTitle("Apoyo al Supervisor Anterior");

		CcApoyoSupervisor id_apoyo_supervisor_new = new CcApoyoSupervisor();
		id_apoyo_supervisor_new.setName("id_apoyo_supervisor_new");
		id_apoyo_supervisor_new.setTitle("Apoyo al Supervisor Nuevo");

		// The order is contract, dates and document data, observations, then the old and new
		// supervisors before the old and new supports.
		FormItem[] array = { id_contrato, fecha, numero_doc, fecha_doc, observaciones, id_supervisor_old,
				id_supervisor_new, id_apoyo_supervisor_old, id_apoyo_supervisor_new };
		return array;

	}

}
