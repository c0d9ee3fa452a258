/*
 * Defines the data source, grid columns and edit form for records keyed by id_actividad_obligacion
 * that carry a required id_formato_pago. getInstance builds a single CRUD instance on its first
 * call and reuses it. In defineReplaceFieldItem the attachment text item, the upload component and
 * the modal window are linked: the item's icon opens the window, clicking its text clears it
 * before a new upload, and a key filter blocks typing. The upload takes one file, with pdf as the
 * only valid extension.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class ActividadObligacionDS extends BaseDataSource {

	/**
	 * These fields are overwritten by each defineReplaceFieldItem call, and the click handlers
	 * look them up when fired, so the handlers use the items from the latest call.
	 */
	CcTextItem nombreArchivo_anexo;

	private WinModalFileUpload archivo_anexo;

	private WinModal winModal_anexo;

	/**
	 * The constant names, through toString(), are the field names in the data source and grid; the
	 * orden and descripcion form items repeat them as literals, so renaming a constant means
	 * editing those strings too.
	 */
	public enum Fields {
		id_actividad_obligacion,
		id_formato_pago,
		orden,
		descripcion,
		fecha_log,
		usuario_log,
		adjunto_anexo_actividades

	}

	private static ActividadObligacionDS instance = null;

	/**
	 * Builds the instance with TypeDS.CRUD and module actividad_obligacion only when none exists
	 * yet, and hands back the same one each time.
	 */
	public static ActividadObligacionDS getInstance() {
		if (instance == null) {
			instance = new ActividadObligacionDS(TypeDS.CRUD, "actividad_obligacion", null);
		}
		return instance;
	}

	public ActividadObligacionDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

		DataSourceField f = null;

		f = new DataSourceField(Fields.id_actividad_obligacion.toString(), FieldType.INTEGER, "id_actividad_obligacion");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.orden.toString(), FieldType.INTEGER, "orden");
		fieldsDS.add(f);

		// 500 * 8 gives a 4000 character limit, which matches the length set on the form's text
		// area.
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "descripcion", 500 * 8);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 10 * 2);
		f.setHidden(true);
		fieldsDS.add(f);

		// Up to 25 * 8 = 200 characters, filled from the form's attachment text item of the same
		// name; this one is hidden, unlike the attachment field in ActividadAccionDS.
		f = new DataSourceField(Fields.adjunto_anexo_actividades.toString(), FieldType.TEXT, "Anexo Actividades", 25 * 8);
		f.setHidden(true);
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> ListGridfieldsDS = new ArrayList<ListGridField>();

		CellFormat cellFormat = new CellFormat();

		// Orden and Fecha Registro are 15 * 8 = 120 pixels wide and Usuario is 230; Descripción
		// has no width set, and the attachment has no column.
		ListGridField f = new ListGridField(Fields.orden.toString(), "Orden", 15 * 8);
		f.setAlign(Alignment.CENTER);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.descripcion.toString(), "Descripción");
		f.setAlign(Alignment.LEFT);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Registro", 15 * 8);
		f.setAlign(Alignment.CENTER);
		ListGridfieldsDS.add(f);

		f = new ListGridField(Fields.usuario_log.toString(), "Usuario", 230);
		f.setAlign(Alignment.LEFT);
		ListGridfieldsDS.add(f);

		return ListGridfieldsDS.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		String[] extention = { "pdf" };

		// The time code is taken when the form items are built, which fixes the upload name for as
		// long as these items exist.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
		String nombre_adj = "Doc-";

		/* Campos Ordinarios */
		CcNumeroPago orden = new CcNumeroPago();
		orden.setName("orden");
		orden.setTitle("Orden Obligación");

		TextAreaItem descripcion = new TextAreaItem("descripcion", "Descripción Obligación");
		descripcion.setColSpan(4);
		descripcion.setLength(500 * 8);
		descripcion.setWidth(700);
		descripcion.setHeight(100);

		nombreArchivo_anexo = new CcTextItem(Fields.adjunto_anexo_actividades.toString(), "Anexo de Actividades");
		nombreArchivo_anexo.setColSpan(4);

		/* Campos Adjuntos */
		archivo_anexo = new WinModalFileUpload("adj_actividades", nombreArchivo_anexo, nombre_adj + "Anexo_actividades" + codigoTimeLog + " ");

		winModal_anexo = new WinModal();
		winModal_anexo.setHeight(250);

		// Permitir un solo documento
		archivo_anexo.setMultiCarga(false);
		// The window holds the upload component before any icon click calls iniciarWinModal on it.
		winModal_anexo.setWinModalAcciones(archivo_anexo);

		// Eventos
		nombreArchivo_anexo.setIcons(new FormItemIcon[] { new FormItemIcon() });
		nombreArchivo_anexo.addIconClickHandler(new IconClickHandler() {

			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_anexo.iniciarWinModal();
			}
		});

		archivo_anexo.setBloquedar_text(false);
		// A click on the text empties the file name and then calls habilitarNuevaCarga on the
		// upload component.
		nombreArchivo_anexo.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_anexo.clearValue();
				archivo_anexo.habilitarNuevaCarga();
			}
		});

		// The empty character class [] matches nothing, so every keystroke is filtered out and the
		// name is never typed by hand.
		nombreArchivo_anexo.setKeyPressFilter("[]");
		archivo_anexo.setValidExtensions(extention);

		FormItem[] array = { orden, descripcion, nombreArchivo_anexo };

		return array;

	}
}
