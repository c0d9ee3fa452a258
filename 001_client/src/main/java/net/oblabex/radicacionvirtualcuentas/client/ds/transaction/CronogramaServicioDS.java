/*
 * Describes service schedule records for a SmartGWT data source: the fields stored on the server,
 * the columns of the list grid and the form items used to edit a record. getInstance builds one
 * shared CRUD instance on first use. defineReplaceFieldItem creates the form items and keeps most
 * of them in instance fields, then calls condicionesItems to link them with change handlers. Those
 * handlers rebuild the start and end dates from the chosen year and month, keeping each date's own
 * day, and ask the user to confirm when the start falls after the end.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMes;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class CronogramaServicioDS extends BaseDataSource {

	public CronogramaServicioDS(TypeDS typeDS, final String mod_name,
			final String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Names serve as record attribute names; mes, prefijo, descripcion and the razon_soc_* and
	 * num_doc_* names are shown in the grid but are not declared in defineDataSourceFields.
	 */
	public enum Fields {
		id_cronograma_servicio, id_anhos, id_meses, id_cen_op, id_tipo_servicio, id_empresa, referencia, 
		id_responsable, id_coordinador, fecha_desde, fecha_hasta, usuario_log, fecha_log, mes, nom_cen_op,
		prefijo, descripcion, abreviatura, estado_tip, num_doc_teremp, razon_soc_teremp, num_doc_terres,
		razon_soc_terres, correo_terres,num_doc_tercoor, razon_soc_tercoor, correo_tercoor
	}

	/**
	 * The form items are held as fields so that the anonymous handlers in condicionesItems can
	 * read and set each other's values. Each call to defineReplaceFieldItem replaces them with new
	 * items.
	 */
	private CcAnho anho;
	private CcMes mes;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcCentroOperacion sede;
	private CcTipoServicio tipo_servicio;
	private CcTextItem referencia;

	private static CronogramaServicioDS instance;

	/**
	 * The first call creates the instance with TypeDS.CRUD and "cronograma_servicio" as both
	 * module and report name. Later calls return that same object.
	 */
	public static CronogramaServicioDS getInstance() {

		if (instance == null) {
			instance = new CronogramaServicioDS(TypeDS.CRUD,
					"cronograma_servicio", "cronograma_servicio");
		}

		return instance;
	}

	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		// The key is hidden, so it never appears as a column or input, but it still identifies the
		// record for updates and deletes.
		DataSourceField f = new DataSourceField(
				Fields.id_cronograma_servicio.toString(), FieldType.INTEGER,
				"id_cronograma_servicio");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER,
				"id_anhos");
		// Every business field from id_anhos through fecha_hasta is marked required, so a record
		// missing any of them fails validation.
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_meses.toString(), FieldType.INTEGER,
				"id_meses");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER,
				"id_cen_cop");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER,
				"id_tipo_servicio");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_empresa.toString(), FieldType.INTEGER,
				"id_empresa");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.referencia.toString(), FieldType.INTEGER,
				"referencia");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_responsable.toString(), FieldType.INTEGER,
				"id_responsable");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_coordinador.toString(), FieldType.INTEGER,
				"id_coordinador");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_desde.toString(), FieldType.DATE, "fecha_desde");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_hasta.toString(), FieldType.DATE, "fecha_hasta");
		f.setRequired(true);
		fieldsDS.add(f);

		// The audit fields usuario_log and fecha_log are hidden, so they are kept on the record
		// but never shown to the user.
		f = new DataSourceField(Fields.usuario_log.toString(),
				FieldType.TEXT, "usuario_log", 500);
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE,
				"fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		// Passing an empty array lets toArray allocate an array of the exact size, in the order
		// the fields were added.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	public ListGridField[] defineListGridFields() {

		final Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat cellFormat;

		ListGridField f;

		cellFormat = new CellFormat();
		
		f = new ListGridField(Fields.id_anhos.toString(),
				"Vigencia", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.mes.toString(),
				"Mes", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.prefijo.toString(),
				"Sede", 160);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(),
				"Servicio Público", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// No width is given here, unlike the other columns, so this column takes the grid's
		// default width.
		f = new ListGridField(Fields.razon_soc_teremp.toString(),
				"Empresa Servicio Público");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.referencia.toString(),
				"Referencia", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_terres.toString(),
				"Responsable", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_desde.toString(),
				"Fecha Aprox. Inicial", 120);
		f.setAlign(Alignment.CENTER);
		// TOEUROPEANSHORTDATE puts the day before the month. The end date column uses the same
		// format.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);

		f = new ListGridField(Fields.fecha_hasta.toString(),
				"Fecha Aprox. Final", 120);
		f.setAlign(Alignment.CENTER);
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_soc_tercoor.toString(),
				"Coordinador", 210);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		
		return fields.toArray(new ListGridField[0]);
	}

	public FormItem[] defineReplaceFieldItem() {
		
		anho = new CcAnho();
		anho.setTitle("Vigencia");
		
		mes = new CcMes();

		fecha_ini = new CcDateItem("fecha_desde", "Fecha Aprox. Inicial Recepción", true, true);
		fecha_fin = new CcDateItem("fecha_hasta", "Fecha Aprox. Final Recepción", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		// The default Sede comes from the application property "id_cen_op_log", turned into a
		// string.
		String centro = String.valueOf(AppPropertiesHolder.getInstance()
				.getProperty("id_cen_op_log"));

		sede = new CcCentroOperacion();
		sede.setTitle("Sede");
		sede.setDefaultValue(centro);
		
		tipo_servicio = new CcTipoServicio();
		tipo_servicio.setTitle("Servicio Público");

		// The CcMaeTer items stay local because no handler refers to them. Each one is named after
		// its data source field so that its value binds to that field.
		CcMaeTer id_empresa = new CcMaeTer();	
		id_empresa.setName("id_empresa");
		id_empresa.setTitle("Empresa Servicio Público");

		
		referencia = new CcTextItem("referencia", "Referencia");
		// The key filter accepts digits only, so the reference can be typed only as numbers.
		referencia.setKeyPressFilter("[0-9]");
		referencia.setWidth(200);
		referencia.setTextAlign(Alignment.RIGHT);
		
		CcMaeTer id_responsable = new CcMaeTer();
		id_responsable.setName("id_responsable");
		id_responsable.setTitle("Responsable");
		
		CcMaeTer id_coordinador = new CcMaeTer();
		id_coordinador.setName("id_coordinador");
		id_coordinador.setTitle("Coordinador");

		// The handlers must be attached after every item above exists, because they refer to anho,
		// mes, fecha_ini and fecha_fin.
		condicionesItems();
		
		// The order of this array sets the order of the items on the form.
		FormItem[] array = { anho, mes, fecha_ini, fecha_fin, sede, tipo_servicio, id_empresa, referencia, id_responsable,id_coordinador };

		return array;
	}

	private void condicionesItems() {

		// When the year changes, each date is rebuilt as "year-month-day" with the new year and
		// the date's own month and day. For example, changing the year to Y turns a start of month
		// M, day D into Y-M-D.
		anho.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				
				String year = anho.getValueAsString();
				
				fecha_ini.setValue(DateToolSH.invertFormat(
						year + "-" + DateToolSH.getMonth(fecha_ini.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
						
				fecha_fin.setValue(DateToolSH.invertFormat(
						year + "-" +DateToolSH.getMonth(fecha_fin.getValueAsDate()) + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}		
		});
		
		// When the month changes, both dates take the selected year and the new month and keep
		// their own day.
		mes.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				
				String year = anho.getValueAsString();
				String month = mes.getValueAsString();
				
				fecha_ini.setValue(DateToolSH.invertFormat(
						year + "-"+ month+"-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
				
				fecha_fin.setValue(DateToolSH.invertFormat(
						year + "-" + month + "-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
			}			
		});
		
		// A hand-edited start date is forced back into the selected year and month, so only its
		// day survives. It is then compared with the end date.
		fecha_ini.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {
				
				fecha_ini.setValue(DateToolSH.invertFormat(
						anho.getValueAsString() + "-"+ mes.getValueAsString()+"-" + DateToolSH.getDay(fecha_ini.getValueAsDate())));
						
				if (fecha_ini.getValueAsDate().compareTo(fecha_fin.getValueAsDate()) > 0) {
					
					SC.confirm(fecha_ini.getTitle(),
							"Fecha no puede ser mayor a " + fecha_fin.getValueAsStringOblaBex(),
							new BooleanCallback() {

								// The answer in value is not checked, so either button resets the
								// start to the end date and puts the focus back on the start.
								public void execute(Boolean value) {
									
									fecha_ini.setValue(fecha_fin.getValueAsDate());
									fecha_ini.focusInItem();
								}
							});
				}
			}	
		});
		
		fecha_fin.updateLastDay();
		// This handler mirrors the start date handler. An end date before the start is reset to
		// the start date after the dialog, whatever the answer.
		fecha_fin.addChangedHandler(new ChangedHandler() {

			public void onChanged(ChangedEvent event) {

				fecha_fin.setValue(DateToolSH.invertFormat(
						anho.getValueAsString() + "-"+ mes.getValueAsString()+"-" + DateToolSH.getDay(fecha_fin.getValueAsDate())));
				
				if (fecha_fin.getValueAsDate().compareTo(fecha_ini.getValueAsDate()) < 0) {

					SC.confirm(fecha_fin.getTitle(),
							"La fecha no puede ser menor a " + fecha_ini.getValueAsStringOblaBex(),
							new BooleanCallback() {

								public void execute(Boolean value) {
									
									fecha_fin.setValue(fecha_ini.getValueAsDate());
									fecha_fin.focusInItem();
								}
							});
				}
			}
		});
	}

		
}
