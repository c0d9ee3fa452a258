/*
 * Describes the stored record, grid columns and edit form for a contract change of supervisor and
 * support person, through one shared data source instance. defineDataSourceFields lists the stored
 * columns, defineListGridFields the table columns, and defineReplaceFieldItem builds the form
 * items. The form includes a PDF upload window that writes the file name into the attachment item.
 * The integer property entidad_cliente, kept in aplica_emp, turns on the supervision date range
 * and a required attachment when it equals 1. The supervisor and attachment items are kept in
 * fields so the change handler can reach them after the form is built.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadSupervisorApoyoDS extends BaseDataSource {
	
	/**
	 * Parsed once when the instance is built, so a property value that is not a whole number makes
	 * Integer.parseInt throw NumberFormatException and construction fails. defineListGridFields
	 * reads the property again, while defineReplaceFieldItem uses whatever value the field holds
	 * when it runs.
	 */
	int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
	
	private static NovedadSupervisorApoyoDS instance;
	/**
	 * These are reassigned on every call to defineReplaceFieldItem, so they point at the items of
	 * the most recently built form; the changed handler reads them through these fields at event
	 * time.
	 */
	private CcSupervisor id_supervisor_old;
	private CcSupervisor id_supervisor_new;
	private CcTextItem nombre_archivo;
	
	/**
	 * Keys for fields and columns; besides the stored columns declared below, it holds display
	 * names such as completo_supold, which the grid shows but defineDataSourceFields does not
	 * declare.
	 */
	public static enum Fields {
		id_novedad_supr_apoy, id_contrato, fecha, numero_doc, fecha_doc, observaciones, id_supervisor_old, id_apoyo_supervisor_old, id_supervisor_new, id_apoyo_supervisor_new, usuario_log, fecha_log, adjunto, fecha_ini_supr, fecha_fin_supr, 

		id_mae_ter_supold, num_doc_supold, razon_soc_supold, cargo_supold, correo_supold, estado_supold,
		id_mae_ter_supnew, num_doc_supnew, razon_soc_supnew, cargo_supnew, correo_supnew, estado_supnew,
		id_mae_ter_apoold, num_doc_apoold, razon_soc_apoold, cargo_apoold, correo_apoold, estado_apoold,
		id_mae_ter_aponew, num_doc_aponew, razon_soc_aponew, cargo_aponew, correo_aponew, estado_aponew,
		num_doc_usu_log, razon_soc_usu_log, completo_supold, completo_apoold, completo_supnew, completo_aponew, 
		linea, linea2;
	}

	/**
	 * Creates the instance on the first call, with admin_super_apoyo as both module and report
	 * name, and returns that same object on later calls.
	 */
	public static NovedadSupervisorApoyoDS getInstance() {		
		if (instance == null) {
			instance = new NovedadSupervisorApoyoDS(TypeDS.CRUD, "admin_super_apoyo", "admin_super_apoyo");
		}
		return instance;
	}

	public NovedadSupervisorApoyoDS(TypeDS typeDS, String mod_name,	String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		f = new DataSourceField(Fields.id_novedad_supr_apoy.toString(), FieldType.INTEGER, "id_novedad_supr_apoy");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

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

		f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ini_supr.toString(), FieldType.DATE, "fecha_ini_supr");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin_supr.toString(), FieldType.DATE, "fecha_fin_supr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_supervisor_old.toString(), FieldType.INTEGER, "id_supervisor_old");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_supervisor_new.toString(), FieldType.INTEGER, "id_supervisor_new");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_apoyo_supervisor_old.toString(), FieldType.INTEGER, "id_apoyo_supervisor_old");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_apoyo_supervisor_new.toString(), FieldType.INTEGER, "id_apoyo_supervisor_new");
		fieldsDS.add(f);
 
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20);
		f.setHidden(true);
		fieldsDS.add(f);
 
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto", 1000);
		f.setRequired(false);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.fecha.toString(), "Fecha Novedad", 90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_doc.toString(), "No. Doc Soporte", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Re-read so the column set follows the current property value. Only when it is 1 are the
		// supervision start and end columns added, placed between Observaciones and the supervisor
		// columns.
		aplica_emp =  Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		if(aplica_emp == 1){
			f = new ListGridField(Fields.fecha_ini_supr.toString(), "Fecha Ini. Supr.", 100);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
			
			f = new ListGridField(Fields.fecha_fin_supr.toString(), "Fecha Fni. Supr.", 100);
			f.setAlign(Alignment.CENTER);
			fields.add(f);
		}
		// The four name columns show each record's completo_* values, 230 pixels wide for the
		// previous people and 210 for the new ones.
		f = new ListGridField(Fields.completo_supold.toString(), "Supervisor Anterior", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_apoold.toString(), "Apoyo Anterior", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_supnew.toString(), "Supervisor Nuevo", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_aponew.toString(), "Apoyo Nuevo", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// A time code from the current moment prefixes the upload name, giving each form build its
		// own name base followed by " Adjunto_novedad_sup_apoy".
		final String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj=codigoTimeLog;
		String[] extention={"pdf"};

		CcContrato id_contrato = new CcContrato();


		// The required fecha column is part of the form but hidden, so the user does not edit it
		// here.
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha", false);
		fecha.setVisible(false);

		CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc Soporte");
		numero_doc.setWidth(150);

		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc.", false);
		// Text entry without date enforcement, plus an initial null, leaves the optional document
		// date blank until the user types one.
		fecha_doc.setUseTextField(true);
		fecha_doc.setEnforceDate(false);
		fecha_doc.setValue((String) null);

		TextAreaItem observaciones = new TextAreaItem(Fields.observaciones.toString(), "Observaciones");
		observaciones.setLength(4000);
		observaciones.setColSpan(4);
		observaciones.setHeight(60);
		observaciones.setWidth("100%");

		id_supervisor_old = new CcSupervisor();
		id_supervisor_old.setName("id_supervisor_old");
		id_supervisor_old.setTitle("Supervisor Anterior");

		id_supervisor_new = new CcSupervisor();
		id_supervisor_new.setName("id_supervisor_new");
		id_supervisor_new.setTitle("Supervisor Nuevo");

		final CcApoyoSupervisor id_apoyo_supervisor_old = new CcApoyoSupervisor();
		id_apoyo_supervisor_old.setName("id_apoyo_supervisor_old");
		id_apoyo_supervisor_old.setTitle("Apoyo al Supervisor Anterior");

		final CcApoyoSupervisor id_apoyo_supervisor_new = new CcApoyoSupervisor();
		id_apoyo_supervisor_new.setName("id_apoyo_supervisor_new");
		id_apoyo_supervisor_new.setTitle("Apoyo al Supervisor Nuevo");
		
		// When a new supervisor record is selected and its value is not null, the attachment is
		// emptied and its default reset to an empty string, so an earlier upload is not saved with
		// the new choice. The handler reads nombre_archivo through the field when the event fires,
		// which is why it can be registered before that item is created below.
		id_supervisor_new.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				if(id_supervisor_new.getSelectedRecord() != null 
						&& id_supervisor_new.getValueAsString() != id_supervisor_old.getValueAsString() 
						&& id_supervisor_new.getValueAsString() != null){
					nombre_archivo.clearValue();
					nombre_archivo.setDefaultValue("");
				}
			}
		});

		nombre_archivo = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		// Always shown, whatever the form's values.
		nombre_archivo.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				return true;
			}			
		});

		// The upload action writes the chosen file name into nombre_archivo, takes one file at a
		// time and accepts only the pdf extension.
		final WinModalFileUpload archivo= new WinModalFileUpload ("adj_novedad_sup_apoy",nombre_archivo, nombre_adj+" Adjunto_novedad_sup_apoy");
		final WinModal winModal = new WinModal();
		winModal.setHeight(250);
		archivo.setMultiCarga(false);
		nombre_archivo.setOnClickClear(true);
		archivo.setValidExtensions(extention);
		archivo.setBloquedar_text(false);
		archivo.setValidExtensions(extention);
		winModal.setWinModalAcciones(archivo);
		nombre_archivo.setIcons(new FormItemIcon[]{new FormItemIcon()});
		nombre_archivo.addIconClickHandler(new IconClickHandler() {
			@Override
			public void onIconClick(IconClickEvent event) {	
             	// Every icon click calls habilitarNuevaCarga before opening the window.
             	archivo.habilitarNuevaCarga();
				winModal.iniciarWinModal();
			}
		});
		// the attachment name is only filled through the upload window
		nombre_archivo.setKeyPressFilter("[]");
		// With aplica_emp equal to 1, the form does not validate until the attachment has a value.
		if(aplica_emp == 1){
			nombre_archivo.setRequired(true);
		} else {
			nombre_archivo.setRequired(false);
		}
		
		
		CcDateItem fecha_ini_supr = new CcDateItem(Fields.fecha_ini_supr.toString(), "Fecha Inicio Supervisión", false);
		CcDateItem fecha_fin_supr = new CcDateItem(Fields.fecha_fin_supr.toString(), "Fecha Fin Supervisión", false);
		
		// The range check is set up on both date items in either case, before their visibility and
		// required flags are decided.
		DateToolSH.validarRangoFechas(fecha_ini_supr, fecha_fin_supr);

		if(aplica_emp == 1){
			fecha_ini_supr.setRequired(true);
			fecha_fin_supr.setRequired(true);
			fecha_ini_supr.setVisible(true);
			fecha_fin_supr.setVisible(true);
		} else {
			fecha_ini_supr.setRequired(false);
			fecha_fin_supr.setRequired(false);
			fecha_ini_supr.setVisible(false);
			fecha_fin_supr.setVisible(false);
			fecha_ini_supr.setUseTextField(true);
			fecha_ini_supr.setEnforceDate(false);
			fecha_ini_supr.setValue((String) null);
			fecha_fin_supr.setUseTextField(true);
			fecha_fin_supr.setEnforceDate(false);
			fecha_fin_supr.setValue((String) null);
		}


		// The array order is the order of the items in the form, with the contract first.
		FormItem[] array = { id_contrato, 
				fecha, numero_doc, fecha_doc, 
				observaciones, id_supervisor_old, id_supervisor_new, id_apoyo_supervisor_old, id_apoyo_supervisor_new,
				nombre_archivo, fecha_ini_supr, fecha_fin_supr };
		return array;
	}

}
