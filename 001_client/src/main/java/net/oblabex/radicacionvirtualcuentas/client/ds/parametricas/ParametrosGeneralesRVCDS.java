/*
 * Defines the general radicación settings record. It holds an on/off switch with a start and end
 * hour, an on/off switch with a start and end date, year opening and closing switches with their
 * messages, and an RUT update switch with a minimum RUT date. Form items are kept in instance
 * fields so the change handlers set up in defineReplaceFieldItem can reach them. Each hour is
 * picked in a TimeItem whose changed handler writes "HH:mm" text into a hidden text item bound to
 * the TEXT column. The hour and date switches make their dependent items required or optional.
 * getInstance lazily builds one CRUD instance for module "param_gen_rvc" with a null report name.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.google.gwt.i18n.client.DateTimeFormat;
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
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ParametrosGeneralesRVCDS extends BaseDataSource{

	/** Instancia de la clase */
	private static ParametrosGeneralesRVCDS instance;

	public static enum Fields{
	/**
	 * Each hour comes as a pair: the plain name is the HH:mm text column and the _sel name is the
	 * TIME value picked in the form.
	 */
	id,
	aplica_hora_radicado,
	hora_min_radicar,
	hora_max_radicar,
	hora_min_radicar_sel,
	hora_max_radicar_sel,
	aplica_fec_radicado,
	fecha_min_radicar,
	fecha_max_radicar,
	aplica_apertura_anho,
	mensaje_apertura_anho,
	aplica_cierre_anho,
	mensaje_cierre_anho,
	aplica_rut_update,
	fecha_rut_update
   }
			
	/** Metodo que realiza el llamado al constructor para obtener la instancia */
	public static ParametrosGeneralesRVCDS getInstance(){
		// The first call builds the instance and later calls return the same object, so every
		// caller shares it.
		if(instance==null)
			instance= new ParametrosGeneralesRVCDS(TypeDS.CRUD, "param_gen_rvc", null);
		return instance;
	}
	
	/** Contructor de la clase
	 * 
	 * @param typeDS Tipo de DataSourse (CRUD, Solo lectura)
	 * @param mod_name Nombre del modulo
	 */
	public ParametrosGeneralesRVCDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/** Metodo que define los campos del DataSource */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;
		f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, Fields.id.toString());
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Boolean flags are declared with length 1.
		f = new DataSourceField(Fields.aplica_hora_radicado.toString(), FieldType.BOOLEAN, Fields.aplica_hora_radicado.toString(),1);
		fieldsDS.add(f);
		
		// Both text hours and both TIME twins are required at data source level whatever
		// aplica_hora_radicado holds. The form handler below only changes requiredness on the form
		// items.
		f = new DataSourceField(Fields.hora_min_radicar.toString(), FieldType.TEXT, Fields.hora_min_radicar.toString(),20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_max_radicar.toString(), FieldType.TEXT, Fields.hora_max_radicar.toString(),20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_min_radicar_sel.toString(), FieldType.TIME, Fields.hora_min_radicar_sel.toString(),20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.hora_max_radicar_sel.toString(), FieldType.TIME, Fields.hora_max_radicar_sel.toString(),20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_fec_radicado.toString(), FieldType.BOOLEAN, Fields.aplica_fec_radicado.toString(),1);
		fieldsDS.add(f);
		
		// The date limits are optional here. The form makes them required while
		// aplica_fec_radicado is checked.
		f = new DataSourceField(Fields.fecha_min_radicar.toString(), FieldType.DATE, Fields.fecha_min_radicar.toString());
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_max_radicar.toString(), FieldType.DATE, Fields.fecha_max_radicar.toString());
		f.setRequired(false);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_apertura_anho.toString(), FieldType.BOOLEAN, Fields.aplica_apertura_anho.toString(),1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_cierre_anho.toString(), FieldType.BOOLEAN, Fields.aplica_cierre_anho.toString(),1);
		fieldsDS.add(f);
		
		// Messages allow up to 4000 characters, matching the setLength of their text areas below.
		f = new DataSourceField(Fields.mensaje_apertura_anho.toString(), FieldType.TEXT, Fields.mensaje_apertura_anho.toString(),4000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.mensaje_cierre_anho.toString(), FieldType.TEXT, Fields.mensaje_cierre_anho.toString(),4000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_rut_update.toString(), FieldType.BOOLEAN, Fields.aplica_rut_update.toString(),1);
		fieldsDS.add(f);
		
		// fecha_rut_update is not marked required here, but its form item is.
		f = new DataSourceField(Fields.fecha_rut_update.toString(), FieldType.DATE, Fields.fecha_rut_update.toString());
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
		
		
	}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat format = new CellFormat();
		ListGridField f = null;
		
		// The id column is shown in the grid even though the data source field is hidden.
		f = new ListGridField(Fields.id.toString(), "Id. Param Gen.");
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_hora_radicado.toString(), "Aplica Hora Radicar",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// The grid lists the HH:mm text columns, not the _sel TIME columns.
		f = new ListGridField(Fields.hora_min_radicar.toString(), "Hora Minima Radicar", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.hora_max_radicar.toString(), "Hora Maxima Radicar", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_fec_radicado.toString(), "Aplica Fecha Radicar", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_min_radicar.toString(), "Fecha Minima Radicar", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_max_radicar.toString(), "Fecha Maxima Radicar", 140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_apertura_anho.toString(), "Aplica Apertura Año", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_cierre_anho.toString(), "Aplica Cierre Año", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_rut_update.toString(), "Aplica Actualizacion Rut", 130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_rut_update.toString(), "Fecha Minima Rut", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[]{});
	}
	
	/**
	 * These are fields, not locals, because the anonymous handlers read them. Handlers read the
	 * fields when an event fires, so they act on whichever items the latest defineReplaceFieldItem
	 * call assigned.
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
	private BooleanItem aplica_rut_update;
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		//aplica_hora_radicado
		aplica_hora_radicado = new BooleanItem("aplica_hora_radicado", "Aplica Hora Radicar");
		aplica_hora_radicado.setDefaultValue(true);
		aplica_hora_radicado.setTooltip("Activa la configuración de hora para radicar");
		aplica_hora_radicado.setColSpan(4);
		
		//hora_min_radicar
		hora_min_radicar_sel = new TimeItem("hora_min_radicar_sel", "Hora Minima Radicar");
		// The input mask makes the time be typed in a fixed pattern.
		hora_min_radicar_sel.setUseMask(true);
		// This text item is bound to the stored hour column. It receives the formatted value from
		// the picker and is hidden further down.
		hora_min_radicar = new CcTextItem(Fields.hora_min_radicar.toString(), "hora_min_radicar");
		hora_min_radicar.setWidth(100);
		// On every change the text is cleared first, so clearing the picker also clears the stored
		// hour. Otherwise the value, cast to Date, is formatted as 24-hour HH:mm: 7:05 pm becomes
		// "19:05" and 8:00 am becomes "08:00".
		hora_min_radicar_sel.addChangedHandler(new ChangedHandler () {
		     public void onChanged(ChangedEvent event) {
		    	 hora_min_radicar.clearValue();
		    	 if(hora_min_radicar_sel.getValue()!=null)
		    		 hora_min_radicar.setValue(DateTimeFormat.getFormat("HH:mm").format((Date) hora_min_radicar_sel.getValue()));
		     }  
		});
		
		//hora_max_radicar
		hora_max_radicar_sel = new TimeItem("hora_max_radicar_sel", "Hora Maxima Radicar");
		hora_max_radicar_sel.setUseMask(true);
		hora_max_radicar = new CcTextItem(Fields.hora_max_radicar.toString(), "hora_max_radicar");
		hora_max_radicar.setWidth(100);
		// Same clear-then-format step for the maximum hour, e.g. 6:30 pm gives "18:30".
		hora_max_radicar_sel.addChangedHandler(new ChangedHandler () {
		     public void onChanged(ChangedEvent event) {
		    	 hora_max_radicar.clearValue();
		    	 if(hora_max_radicar_sel.getValue()!=null)
		    		 hora_max_radicar.setValue(DateTimeFormat.getFormat("HH:mm").format((Date) hora_max_radicar_sel.getValue()));
		     }  
		});
		// Users see only the TimeItem pickers. The hidden text items still hold the formatted hour
		// in the form.
		hora_min_radicar.setVisible(false);
		hora_max_radicar.setVisible(false);
		
		// Checked makes all four hour items required, unchecked makes them optional. The handler
		// runs only when the checkbox changes, so it does not set requiredness when the form first
		// opens with the default true.
		aplica_hora_radicado.addChangedHandler(new ChangedHandler () {
		     public void onChanged(ChangedEvent event) {
		    	 if(aplica_hora_radicado.getValueAsBoolean()==true){
		    		 hora_min_radicar_sel.setRequired(true);
		    		 hora_min_radicar.setRequired(true);
		    		 hora_max_radicar_sel.setRequired(true);
		    		 hora_max_radicar.setRequired(true);
		    	 }else{
		    		 hora_min_radicar_sel.setRequired(false);
		    		 hora_min_radicar.setRequired(false);
		    		 hora_max_radicar_sel.setRequired(false);
		    		 hora_max_radicar.setRequired(false);
		    	 }
		     }  
		});
		
		//aplica_fec_radicado
		aplica_fec_radicado = new BooleanItem("aplica_fec_radicado", "Aplica Fecha Radicar");
		// Date limits are off by default, matching the optional date items below.
		aplica_fec_radicado.setDefaultValue(false);
		aplica_fec_radicado.setTooltip("Activa la configuración de fecha para radicar");
		aplica_fec_radicado.setColSpan(4);
		
		//fecha_min_radicar Minima
		fecha_min_radicar = new CcDateItem(Fields.fecha_min_radicar.toString(), "Fecha Minima Radicar", true);
		fecha_min_radicar.setRequired(false);
		
		//fecha_max_radicar Maxima
		fecha_max_radicar = new CcDateItem(Fields.fecha_max_radicar.toString(), "Fecha Maxima Radicar", false);
		fecha_max_radicar.setRequired(false);
				
		// Same toggle pattern as the hours: checking makes both date limits required, unchecking
		// makes them optional, and it runs only on change.
		aplica_fec_radicado.addChangedHandler(new ChangedHandler () {
		     public void onChanged(ChangedEvent event) {
		    	 if(aplica_fec_radicado.getValueAsBoolean()==true){
		    		 fecha_min_radicar.setRequired(true);
		    		 fecha_max_radicar.setRequired(true);
		    	 }else{
		    		 fecha_min_radicar.setRequired(false);
		    		 fecha_max_radicar.setRequired(false);
		    	 }
		     }  
		});
		
		
		//aplica_apertura_anho
		aplica_apertura_anho = new BooleanItem("aplica_apertura_anho", "Aplica Apertura Año");
		aplica_apertura_anho.setDefaultValue(false);
		aplica_apertura_anho.setTooltip("Activa la configuración de apertura de año");
		
		//mensaje_apertura_anho
		mensaje_apertura_anho = new TextAreaItem("mensaje_apertura_anho", "Mensaje de Apertura");
		// setLength caps input at 4000 characters, the same length declared for the column.
		mensaje_apertura_anho.setLength(4000);
		mensaje_apertura_anho.setHeight(60);
		mensaje_apertura_anho.setWidth(600);
		mensaje_apertura_anho.setColSpan(4);
		
		//aplica_cierre_anho
		aplica_cierre_anho = new BooleanItem("aplica_cierre_anho", "Aplica Cierre Año");
		aplica_cierre_anho.setDefaultValue(false);
		aplica_cierre_anho.setTooltip("Activa la configuración de cierre de año");
		
		//mensaje_cierre_anho
		mensaje_cierre_anho = new TextAreaItem("mensaje_cierre_anho", "Mensaje de Cierre");
		mensaje_cierre_anho.setLength(4000);
		mensaje_cierre_anho.setHeight(60);
		mensaje_cierre_anho.setWidth(600);
		mensaje_cierre_anho.setColSpan(4);
		
		//aplica_rut_update
		aplica_rut_update = new BooleanItem("aplica_rut_update", "Aplica Actualización RUT");
		// Unlike the hour and date switches, aplica_rut_update has no changed handler, so
		// fecha_rut_update stays required whatever this switch holds.
		aplica_rut_update.setDefaultValue(true);
		aplica_rut_update.setTooltip("Fuerza al contratista a actualizar su RUT a uno posterior o igual a la Fecha Minima RUT Valida ");
				
		//fecha_rut_update
		CcDateItem fecha_rut_update = new CcDateItem(Fields.fecha_rut_update.toString(), "Fecha Minima RUT Valida", false);
		fecha_rut_update.setRequired(true);
		
		// Each hidden text item is listed just before its time picker. Both year switches come
		// before both messages.
		FormItem[] array = new FormItem[]{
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
			mensaje_cierre_anho,
			aplica_rut_update,
			fecha_rut_update
		};
		return array;
	}

	
}
