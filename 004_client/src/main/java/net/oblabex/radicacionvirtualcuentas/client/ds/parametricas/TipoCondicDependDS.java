/*
 * Defines dependency-condition types: records with an order number, an abbreviation, a description
 * and a status, plus a flag for whether supporting documents apply and notes on that support.
 * getInstance lazily builds one TypeDS.CRUD instance named "tipo_condic_depend". The edit form
 * links two items through the fields obs_soporte and aplica. Toggling aplica clears the notes and
 * shows and requires them only when the flag is true. The notes' show-if condition hides and
 * empties them otherwise.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class TipoCondicDependDS extends BaseDataSource {
	/**
	 * Both fields are set anew by each defineReplaceFieldItem call. The handlers below read these
	 * fields when they run, so they act on the items from the latest call.
	 */
	private TextAreaItem obs_soporte;
	private BooleanItem aplica;
	
	public static enum Fields {
		id_tipo_condic_depend, orden, descripcion, abreviatura, estado, aplica_soporte, observaciones_soporte
	};

	private static TipoCondicDependDS instance;

	public static TipoCondicDependDS getInstance() {
		if (instance == null)
			instance = new TipoCondicDependDS(TypeDS.CRUD, "tipo_condic_depend",
					"tipo_condic_depend");
		return instance;
	}

	public TipoCondicDependDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		// Id
		f = new DataSourceField(Fields.id_tipo_condic_depend.toString(),
				FieldType.INTEGER, "id_tipo_condic_depend");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.orden.toString(),
				FieldType.INTEGER, "orden");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.abreviatura.toString(),
				FieldType.TEXT, "abreviatura", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.descripcion.toString(),
				FieldType.TEXT, "descripcion", 2000);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(),
				FieldType.BOOLEAN, "estado",1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.aplica_soporte.toString(),
				FieldType.BOOLEAN, "Aplica Soporte",1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.observaciones_soporte.toString(),
				FieldType.TEXT, "Observaciones Soporte",2000);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellForm = new CellFormat();
		ListGridField f;
		
		f = new ListGridField(Fields.orden.toString(), "Orden", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura.toString(),
				"Abreviatura", 350);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Estado",
				100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_soporte.toString(), "Aplica Soporte",
				100);
		fields.add(f);
		f = new ListGridField(Fields.observaciones_soporte.toString(), "Observaciones Soporte",
				200);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		CheckboxItem estado = new CheckboxItem(Fields.estado
				.toString(), "Estado");
		estado.setDefaultValue(true);
	
		obs_soporte = new TextAreaItem(Fields.observaciones_soporte.toString(), "Observaciones Soporte");
		obs_soporte.setWidth(600);
		obs_soporte.setColSpan(4);
		
		
		// The literal name equals Fields.aplica_soporte's name, "aplica_soporte", which is what
		// binds the item to that field.
		aplica = new BooleanItem("aplica_soporte", "Aplica Soporte");
		// Redrawing on each change makes the form re-run obs_soporte's show-if condition after
		// every toggle.
		aplica.setRedrawOnChange(true);

		aplica.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				// The notes are emptied on every toggle, so switching the flag off and back on
				// discards any typed text.
				obs_soporte.clearValue();
				if(aplica.getValueAsBoolean().booleanValue()){
					obs_soporte.setVisible(true);
					obs_soporte.setRequired(true);
				}else{
					obs_soporte.setVisible(false);
					obs_soporte.setRequired(false);
				}
			}
		});
		obs_soporte.setShowIfCondition(new FormItemIfFunction() {
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// Boolean.TRUE.equals treats an unset value (null) as false. The notes therefore
				// stay hidden and empty until the flag is explicitly true.
				if (!Boolean.TRUE.equals(aplica.getValue()))
					item.clearValue();
				return Boolean.TRUE.equals(aplica.getValue());
			}
		});
		
		TextAreaItem descr = new TextAreaItem(Fields.descripcion.toString(), "Descripción");
		descr.setWidth(600);
		descr.setColSpan(4);
		
		CcNumeroPago orden = new CcNumeroPago();
		// The name "orden" matches Fields.orden, binding this item to the required integer order
		// field.
		orden.setName("orden");
		orden.setTitle("Orden");
		
		CcTextItem abr = new CcTextItem(Fields.abreviatura.toString(), "Abreviatura");
		abr.setLength(200);
		abr.setWidth(300);
		abr.setOnClickClear(true);
		
		FormItem[] array = new FormItem[] { abr,estado,aplica,obs_soporte,descr,orden };
		return array;
	}


}
