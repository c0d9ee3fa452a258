/*
 * Defines the "centro_operacion" CRUD data source in three parts: the record fields, the grid
 * columns and the edit-form items, all keyed by the Fields enum names. In the form, choosing a
 * department filters the municipality picker. The "Aplica Pedido" checkbox redraws the form when
 * it changes, and that drives the three person pickers: each is shown only while the box is
 * ticked, has its value cleared while hidden, and becomes required through one shared validator
 * while the box is ticked.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.ingreso;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.RequiredIfFunction;
import com.smartgwt.client.widgets.form.validator.RequiredIfValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcDepartamento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMunicipios;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;

public class CentroOperacionDS extends BaseDataSource {

	/**
	 * Each constant's name, via toString, is the field key used in the record, grid and form
	 * definitions.
	 */
	public static enum Fields{
		id_cen_op, id_cia, nom_cen_op, descr_cen_op, activo, prefijo, id_cen_op_log, 
		id_depto, codmun, aplica_estante, aplica_pedido, id_mae_ter, id_tipo_almacenamiento,
		id_estructura, id_espacio, id_coordinador, id_supervisor, line_inv
	}
	private CanvasItem line_inv;
	private BooleanItem aplica_pedido;
	private CcTextItem cenOp;
	private static CentroOperacionDS instance;
	
	/**
	 * Created on first use as a CRUD source for module "centro_operacion" with no report name.
	 */
	public static CentroOperacionDS getInstance(){
		if( instance == null )
			instance = new CentroOperacionDS(TypeDS.CRUD, "centro_operacion", null);
		return instance;
	}
	
	
	public CentroOperacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// id_cen_op is the only primary key; id_cia is kept in records but hidden.
		DataSourceField f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER, "Id");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_cia.toString(), FieldType.INTEGER, "Id Cia");
		f.setHidden(true);
		fieldsDS.add(f);
		// The numeric argument caps text length: 100 for the name, 1000 for the description, 10
		// for the prefix.
		f = new DataSourceField(Fields.nom_cen_op.toString(), FieldType.TEXT, "Nombre", 100);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.descr_cen_op.toString(), FieldType.TEXT, "Descripción", 1000);
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "Departamento");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "Municipio");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.activo.toString(), FieldType.BOOLEAN, "Activo");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.prefijo.toString(), FieldType.TEXT, "Prefijo", 10);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_estante.toString(), FieldType.BOOLEAN, "Aplica Estante");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aplica_pedido.toString(), FieldType.BOOLEAN, "Aplica Pedido");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.line_inv.toString(), FieldType.TEXT, "Campos Movimiento Inventario");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_almacenamiento.toString(), FieldType.INTEGER, "id_tipo_almacenamiento");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_estructura.toString(), FieldType.INTEGER, "id_estructura");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_espacio.toString(), FieldType.INTEGER, "id_espacio");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_coordinador.toString(), FieldType.INTEGER, "id_mae_ter");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_supervisor.toString(), FieldType.INTEGER, "id_mae_ter");
		fieldsDS.add(f);
		// Passing a zero-length array makes toArray allocate one of the collection's exact size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f = new ListGridField(Fields.nom_cen_op.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.descr_cen_op.toString(), "Descripción");
		fields.add(f);
		f = new ListGridField(Fields.prefijo.toString(), "Prefijo", 120);
		fields.add(f);
		f = new ListGridField(Fields.activo.toString(), "Activo", 130);
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);
		f = new ListGridField(Fields.aplica_estante.toString(), "Aplica Estante",130);
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);
		f = new ListGridField(Fields.aplica_pedido.toString(), "Aplica Pedido", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Hidden item that carries the record id through the form without displaying it.
		cenOp = new CcTextItem("id_cen_op","id_cen_op");
		cenOp.setVisible(false);
		TextAreaItem nom = new TextAreaItem(Fields.nom_cen_op.toString(), "Nombre");
		nom.setLength(100);
		nom.setColSpan(4);
		nom.setHeight(40);
		nom.setWidth(300);
		TextAreaItem desc = new TextAreaItem(Fields.descr_cen_op.toString(), "Descripción");
		desc.setLength(1000);
		desc.setColSpan(4);
		desc.setHeight(40);
		desc.setWidth("100%");
		// Declared final so the anonymous change handler can read both pickers.
		final CcDepartamento depto = new CcDepartamento();
		final CcMunicipios mun = new CcMunicipios();
		depto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Runs only when a department record is actually selected; its value is turned
				// into a string, so department 5 adds the filter depto="5", and with no selection
				// the municipality filter is left unchanged.
				if( depto.getSelectedRecord() != null )
					mun.addAttributeFilter("depto", depto.getValue()+"");
			}
		});
		// LineItem builds the CanvasItem for line_inv, which spans four form columns at 600
		// pixels.
		line_inv = new LineItem(Fields.line_inv.toString(), "Campos Movimiento Inventario").getLine();
		line_inv.setColSpan(4);
		line_inv.setVisible(true);
		line_inv.setWidth(600);
		aplica_pedido = new BooleanItem(Fields.aplica_pedido.toString(), "Aplica Pedido");
		// Redrawing on change re-runs the pickers' show-if conditions each time the box is
		// toggled; the false default starts them hidden and gives the Boolean casts below a value
		// on new records.
		aplica_pedido.setRedrawOnChange(true);
		aplica_pedido.setDefaultValue(false);
		// Validación
				RequiredIfValidator activoValidator = new RequiredIfValidator();
				// The shared rule: the field is required exactly when aplica_pedido is ticked,
				// whatever the field's own value.
				activoValidator.setExpression(new RequiredIfFunction() {
					@Override
					public boolean execute(FormItem formItem, Object value) {
						return (Boolean)aplica_pedido.getValue();
					}
				});
		CcTercero id_mae_ter = new CcTercero();
		id_mae_ter.setTitle("Responsable Regional");
		id_mae_ter.setName("id_mae_ter");
		id_mae_ter.setOnClickClear(true);
		// The same validator instance is attached to all three pickers.
		id_mae_ter.setValidators(new Validator[]{activoValidator});
		// Returning false hides the picker and clearValue empties it, so ticking, choosing a
		// person and then unticking leaves no value behind.
		id_mae_ter.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if( !(Boolean)aplica_pedido.getValue() )
					item.clearValue();
				return (Boolean)aplica_pedido.getValue();
			}
		});
		// Same show, clear and require rule as the regional manager picker.
		CcTercero id_coordinador = new CcTercero();
		id_coordinador.setTitle("Coordinador de Regional");
		id_coordinador.setName("id_coordinador");
		id_coordinador.setOnClickClear(true);
		id_coordinador.setValidators(new Validator[]{activoValidator});
		id_coordinador.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if( !(Boolean)aplica_pedido.getValue() )
					item.clearValue();
				return (Boolean)aplica_pedido.getValue();
			}
		});
		// Same rule again for the supplies contract supervisor.
		CcTercero id_supervisor = new CcTercero();
		id_supervisor.setName("id_supervisor");
		id_supervisor.setTitle("Supervisor del Contrato de Suministros");
		id_supervisor.setOnClickClear(true);
		id_supervisor.setValidators(new Validator[]{activoValidator});
		id_supervisor.setShowIfCondition(new FormItemIfFunction() {
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if( !(Boolean)aplica_pedido.getValue() )
					item.clearValue();
				return (Boolean)aplica_pedido.getValue();
			}
		});
		// The array order sets the order of items in the form, and its size of 10 matches the ten
		// entries assigned below.
		FormItem[] array = new FormItem[10];
		array[0] = cenOp; array[1] = nom; array[2] = desc; array[3] = depto; array[4] = mun; array[5] = line_inv;
		array[6] = aplica_pedido; array[7] = id_mae_ter; array[8] = id_coordinador; array[9] = id_supervisor;
		return array;
	}

}
