/*
 * Defines the CRUD data source for module "param_gen_rvc", which holds general settings: a time
 * window, a date window, and year opening and closing switches with their messages.
 * `defineDataSourceFields` declares the record schema and `defineListGridFields` declares the grid
 * columns. `defineReplaceFieldItem` builds the form items and keeps them in instance fields so
 * that change handlers can reach the other items. Each time setting uses two items. The user edits
 * a `TimeItem` (`_sel`), and a hidden `CcTextItem` receives that item's display text, so
 * `hora_min_radicar` and `hora_max_radicar` hold text copies of the chosen times.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.TimeItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ParametrosGeneralesRVCDS extends BaseDataSource {

	/**
	 * These form items are null until `defineReplaceFieldItem` runs, and each call to it replaces
	 * them with new objects.
	 */
	private BooleanItem aplica_hora_radicado;
	private CcTextItem hora_min_radicar;
	private TimeItem hora_min_radicar_sel;
	private CcTextItem hora_max_radicar;
	private TimeItem hora_max_radicar_sel;
	
	private BooleanItem aplica_fec_radicado;
	private CcDateItem fecha_min_radicar;
	private CcDateItem fecha_max_radicar;
	
	private BooleanItem aplica_apertura_anho;
	private TextAreaItem mensaje_apertura_anho;
	private BooleanItem aplica_cierre_anho;
	private TextAreaItem mensaje_cierre_anho;
	


	public enum Fields {
		id, aplica_hora_radicado, hora_min_radicar, hora_max_radicar, hora_min_radicar_sel, hora_max_radicar_sel, 
		aplica_fec_radicado, fecha_min_radicar, fecha_max_radicar, 
		aplica_apertura_anho,mensaje_apertura_anho,
		aplica_cierre_anho,mensaje_cierre_anho
	}

	/**
	 * This is shared through `getInstance`, but the constructor is public, so callers can still
	 * build other instances with a different type or module.
	 */
	private static ParametrosGeneralesRVCDS instance;

	public static ParametrosGeneralesRVCDS getInstance() {
		if (instance == null) {
			instance = new ParametrosGeneralesRVCDS(TypeDS.CRUD,"param_gen_rvc", null);
		}
		return instance;
	}

	public ParametrosGeneralesRVCDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// The id is the hidden primary key that identifies the single settings record on update.
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Boolean flags are declared with length 1.
		f = new DataSourceField(Fields.aplica_hora_radicado.toString(), FieldType.BOOLEAN, "aplica_hora_radicado", 1);
		fieldsDS.add(f);
		
		// The stored time text and the `_sel` picker value are each declared required with length
		// 20.
		f = new DataSourceField(Fields.hora_min_radicar.toString(), FieldType.TEXT, "hora_min_radicar", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_max_radicar.toString(), FieldType.TEXT, "hora_max_radicar", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_min_radicar_sel.toString(), FieldType.TEXT, "hora_min_radicar_sel", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.hora_max_radicar_sel.toString(), FieldType.TEXT, "hora_max_radicar_sel", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_fec_radicado.toString(), FieldType.BOOLEAN, "aplica_fec_radicado", 1);
		fieldsDS.add(f);
		
		// Unlike the time fields, the date fields are optional in the schema, while the form items
		// below set required on them.
		f = new DataSourceField(Fields.fecha_min_radicar.toString(), FieldType.DATE, "fecha_min_radicar");
		f.setRequired(false);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_max_radicar.toString(), FieldType.DATE, "fecha_max_radicar");
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_apertura_anho.toString(), FieldType.BOOLEAN, "aplica_apertura_anho", 1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_cierre_anho.toString(), FieldType.BOOLEAN, "aplica_cierre_anho", 1);
		fieldsDS.add(f);
		
		// A length of 4000 matches the `setLength(4000)` applied to the message text areas in the
		// form.
		f = new DataSourceField(Fields.mensaje_apertura_anho.toString(), FieldType.TEXT, "mensaje_apertura_anho", 4000);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.mensaje_cierre_anho.toString(), FieldType.TEXT, "mensaje_cierre_anho", 4000);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format = new CellFormat();
		
		// The grid shows the flags, the stored time text and the dates. The `_sel` pickers and the
		// two messages are not listed as columns.
		f = new ListGridField(Fields.id.toString(), "Id. Param Gen.",100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.aplica_hora_radicado.toString(), "Aplica Hora Radicar");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.hora_min_radicar.toString(), "Hora Minima Radicar", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.hora_max_radicar.toString(), "Hora Maxima Radicar", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_fec_radicado.toString(), "Aplica Fecha Radicar");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_min_radicar.toString(), "Fecha Minima Radicar", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_max_radicar.toString(), "Fecha Maxima Radicar", 200);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_apertura_anho.toString(), "Aplica Apertura Año");
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.aplica_cierre_anho.toString(), "Aplica Cierre Año");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		// Defaults to true, so a new record starts with the time window switched on, while the
		// date and year switches below default to false.
		aplica_hora_radicado = new BooleanItem(Fields.aplica_hora_radicado.toString(), "Aplica Hora Radicar");
		aplica_hora_radicado.setDefaultValue(true);
		aplica_hora_radicado.setTooltip("Activa la configuración de hora para radicar");
		aplica_hora_radicado.setColSpan(4);
		
		// A masked time picker for the start time. Its changed handler copies the display text
		// into the hidden `hora_min_radicar` item.
		hora_min_radicar_sel = new TimeItem(Fields.hora_min_radicar_sel.toString(),"Hora Minima Radicar");
		hora_min_radicar_sel.setUseMask(true);
		hora_min_radicar = new CcTextItem(Fields.hora_min_radicar.toString(), "hora_min_radicar");
		hora_min_radicar.setWidth(100);
		// Clears the text item first, so emptying the picker leaves the stored time empty instead
		// of keeping the previous time. Otherwise it copies the picker's display text, not its raw
		// value.
		hora_min_radicar_sel.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				hora_min_radicar.clearValue();
				if(hora_min_radicar_sel.getValue() != null)
					hora_min_radicar.setValue(hora_min_radicar_sel.getDisplayValue());
			}
		});
		
		hora_max_radicar_sel = new TimeItem(Fields.hora_max_radicar_sel.toString(),"Hora Maxima Radicar");
		hora_max_radicar_sel.setUseMask(true);
		hora_max_radicar = new CcTextItem(Fields.hora_max_radicar.toString(), "hora_max_radicar");
		hora_max_radicar.setWidth(100);
		// Mirrors the start-time handler for the end time, clearing the stored text first and then
		// copying the display text when a value is present.
		hora_max_radicar_sel.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				hora_max_radicar.clearValue();
				if(hora_max_radicar_sel.getValue() != null)
					hora_max_radicar.setValue(hora_max_radicar_sel.getDisplayValue());
			}
		});
		
		// The text items are hidden but stay in the returned item array, so their values remain
		// part of the form's values.
		hora_min_radicar.setVisible(false);
		hora_max_radicar.setVisible(false);
		
		aplica_fec_radicado = new BooleanItem(Fields.aplica_fec_radicado.toString(), "Aplica Fecha Radicar");
		aplica_fec_radicado.setDefaultValue(false);
		aplica_fec_radicado.setTooltip("Activa la configuración de fecha para radicar");
		aplica_fec_radicado.setColSpan(4);
		
		// The start and end dates are required in the form, even though the schema marks them
		// optional.
		fecha_min_radicar = new CcDateItem(Fields.fecha_min_radicar.toString(), "Fecha Minima Radicar", true);
		fecha_min_radicar.setRequired(true);
		fecha_max_radicar = new CcDateItem(Fields.fecha_max_radicar.toString(), "Fecha Maxima Radicar", false);
		fecha_max_radicar.setRequired(true);
		
		aplica_apertura_anho = new BooleanItem(Fields.aplica_apertura_anho.toString(), "Aplica Apertura Año");
		aplica_apertura_anho.setDefaultValue(false);
		aplica_apertura_anho.setTooltip("Activa la configuración de apertura de año");
		
		mensaje_apertura_anho = new TextAreaItem(Fields.mensaje_apertura_anho.toString(), "Mensaje de Apertura");
		// The limit of 4000 characters matches the schema length of the message field.
		mensaje_apertura_anho.setLength(4000);
		mensaje_apertura_anho.setHeight(60);
		mensaje_apertura_anho.setWidth(600);
		mensaje_apertura_anho.setColSpan(4);
		
		aplica_cierre_anho = new BooleanItem(Fields.aplica_cierre_anho.toString(), "Aplica Cierre Año");
		aplica_cierre_anho.setDefaultValue(false);
		aplica_cierre_anho.setTooltip("Activa la configuración de cierre de año");
		
		mensaje_cierre_anho = new TextAreaItem(Fields.mensaje_cierre_anho.toString(), "Mensaje de Cierre");
		mensaje_cierre_anho.setLength(4000);
		mensaje_cierre_anho.setHeight(60);
		mensaje_cierre_anho.setWidth(600);
		mensaje_cierre_anho.setColSpan(4);
		
		

		// The array order sets the order in the form. Each hidden text item sits just before its
		// picker, and both switches come before both messages.
		FormItem[] array = new FormItem[] {
				aplica_hora_radicado,
				hora_min_radicar, 
				hora_min_radicar_sel, 
				hora_max_radicar, 
				hora_max_radicar_sel,
				aplica_fec_radicado,
				fecha_min_radicar,
				fecha_max_radicar,
				aplica_apertura_anho,
				aplica_cierre_anho,
				mensaje_apertura_anho,
				mensaje_cierre_anho
		};

		return array;
	}

}
