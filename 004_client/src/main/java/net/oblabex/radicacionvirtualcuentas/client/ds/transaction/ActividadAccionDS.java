/*
 * Describes the record, grid columns and edit form items for actions that belong to an obligation
 * activity. getInstance lazily creates one shared CRUD instance with no report name. The record
 * marks the id as a hidden primary key and requires the parent obligation id and the description.
 * The grid shows order, description and the audit columns. defineReplaceFieldItem supplies a
 * number item for order and a large text area for the description.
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

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class ActividadAccionDS extends BaseDataSource{
	
	/**
	 * Constant names become field keys through toString(), so they must match the names the
	 * records carry.
	 */
	public enum Fields {
		id_actividad_accion,
		id_actividad_obligacion,
		orden,
		descripcion,
		fecha_log,
		usuario_log
	}
		
	private static ActividadAccionDS instance;

	/**
	 * Created on the first call and reused afterwards; the null report name goes straight to the
	 * base constructor.
	 */
	public static ActividadAccionDS getInstance() {
		if (instance == null) {
			instance = new ActividadAccionDS(TypeDS.CRUD,"actividad_accion",null);
		}
		return instance;
	}
	
	public ActividadAccionDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_actividad_accion.toString(), FieldType.INTEGER, "id_actividad_accion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_actividad_obligacion.toString(), FieldType.INTEGER, "id_actividad_obligacion");
		f.setRequired(true);
		fieldsDS.add(f);		
		f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "orden");
		fieldsDS.add(f);
		// The 4000 length here matches the setLength(4000) on the description text area below, so
		// the field and its editor accept the same maximum.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion",4000);
		f.setRequired(true);
		fieldsDS.add(f);
		//usuario_log
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log",20);
		f.setHidden(true);
		fieldsDS.add(f);
		DataSourceField[] ret = {};
		return fieldsDS.toArray(ret);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat cellFormat = new CellFormat();
		f = new ListGridField(Fields.orden.toString(), "Orden", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Registro", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.usuario_log.toString(), "Usuario", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		ListGridField[] ret = {};
		return fields.toArray(ret);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		FormItem[] fields;
		// The number item takes the orden field name, so whatever it holds is stored under that
		// key.
		CcNumeroPago orden = new CcNumeroPago();
		orden.setName(Fields.orden.toString());
		orden.setTitle("Orden Acción");
		TextAreaItem descripcion = new TextAreaItem(Fields.descripcion.toString(),"Descripción Acción");
		// The text area spans four form columns at 700 by 100 pixels.
		descripcion.setColSpan(4);
		descripcion.setLength(4000);
		descripcion.setWidth(700);
		descripcion.setHeight(100);
		
		// Items are returned in display order, order first and then description.
		fields = new  FormItem[]{orden,descripcion};
		return fields;
	}

}
