// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions.items;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.HiddenItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AlertMessagePanel;

/**
 * Pantalla de consulta y edicion sobre un BaseDataSource: la de FiltroGeneralTR mas un formulario
 * de edicion (editForm) ligado al DataSource. Boton 1 "Nuevo", boton 2 "Editar" (registro
 * seleccionado), boton 3 "Eliminar"; "Guardar" graba con add / update y "Eliminar" borra con remove.
 */
public abstract class CompoundEditorTR extends FiltroGeneralTR {

	/** Formulario de edicion ligado al DataSource (items de defineReplaceFieldItem del DataSource). */
	protected DynamicForm editForm;

	private VLayout editLayout;
	private PostSecuencia accionesPostCRUD;
	private PostSecuencia accionesPreGuardado;

	protected CompoundEditorTR(BaseDataSource dataSource) {
		this(dataSource, false);
	}

	/**
	 * @param validarFiltro true: "Filtrar" valida el formulario de filtro antes de consultar.
	 */
	protected CompoundEditorTR(BaseDataSource dataSource, boolean validarFiltro) {
		super(dataSource, validarFiltro);
		getButton1().setTitle("Nuevo");
		getButton1().setIcon("./icon/add.png");
		getButton2().setTitle("Editar");
		getButton2().setIcon("./icon/edit.png");
		getButton2().setDisabled(true);
		getButton3().setTitle("Eliminar");
		getButton3().setIcon("./buttons/cancel.png");
		getButton3().setDisabled(true);
	}

	/** Crea el formulario de edicion (lo llama el constructor de FiltroGeneralTR). */
	@Override
	void agregarZonaEdicionTR() {
		BaseDataSource ds = getDataSourceTR();
		editForm = new DynamicForm();
		editForm.setNumCols(4);
		editForm.setWrapItemTitles(false);
		editForm.setAutoHeight();
		editForm.setIsGroup(true);
		editForm.setGroupTitle("Nuevo");
		if (ds != null) {
			editForm.setDataSource(ds);
			editForm.setUseAllDataSourceFields(true);
			editForm.setShowHiddenFields(true);
			editForm.setFields(itemsFormulario(ds, ds.defineReplaceFieldItem()));
		}

		IButton guardar = new IButton("Guardar");
		guardar.setIcon("./icon/ok.png");
		guardar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoGuardar();
			}
		});
		IButton cancelar = new IButton("Cancelar");
		cancelar.setIcon("./buttons/cancel.png");
		cancelar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				hideEditLayout(null);
			}
		});
		HLayout botones = new HLayout(5);
		botones.setAutoHeight();
		botones.addMember(guardar);
		botones.addMember(cancelar);

		editLayout = new VLayout(5);
		editLayout.setAutoHeight();
		editLayout.setWidth100();
		editLayout.addMember(editForm);
		editLayout.addMember(botones);
		editLayout.setVisible(false);
		getCuerpoTR().addMember(editLayout);
	}

	// ---------------------------------------------------------------- hooks

	/** Por defecto habilita "Editar" y "Eliminar" solo con un registro seleccionado. */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		getButton2().setDisabled(record == null);
		getButton3().setDisabled(record == null);
	}

	/**
	 * "Nuevo": registro nuevo en el formulario de edicion con los valores por defecto de los items y
	 * los que la pantalla les puso (el formulario se limpia al cerrarse, ver hideEditLayout).
	 */
	@Override
	protected void eventoBoton1() {
		if (editLayout.isVisible()) {
			limpiarFormulario(editForm);
		}
		editForm.setGroupTitle("Nuevo");
		nuevoConValoresActuales(editForm.getOrCreateJsObj());
		editLayout.show();
	}

	/** "Editar": formulario de edicion con el registro seleccionado. */
	@Override
	protected void eventoBoton2() {
		ListGridRecord seleccionado = getSelectedRecord();
		if (seleccionado == null) {
			SC.say("Seleccione un registro.");
			return;
		}
		editForm.setGroupTitle("Editar");
		editForm.editRecord(seleccionado);
		editLayout.show();
	}

	/** "Eliminar": borra el registro seleccionado (previa confirmacion). */
	@Override
	protected void eventoBoton3() {
		final ListGridRecord seleccionado = getSelectedRecord();
		if (seleccionado == null) {
			SC.say("Seleccione un registro.");
			return;
		}
		SC.confirm("¿Está seguro de eliminar el registro seleccionado?", new BooleanCallback() {
			@Override
			public void execute(Boolean value) {
				if (value == null || !value) {
					return;
				}
				getDataSourceTR().removeData(seleccionado, new DSCallback() {
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
							return;
						}
						hideEditLayout(null);
						AlertMessagePanel.getInstance().successfulMessage("Registro eliminado");
						eventoFiltrarTransaction();
						if (accionesPostCRUD != null) {
							accionesPostCRUD.accionesPostSecuencia();
						}
					}
				});
			}
		});
	}

	/** "Guardar": valida y graba el formulario de edicion (add si es nuevo, update si se edita). */
	protected void eventoGuardar() {
		if (accionesPreGuardado != null) {
			accionesPreGuardado.accionesPostSecuencia();
		}
		if (!editForm.validate()) {
			return;
		}
		editForm.saveData(new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				hideEditLayout(null);
				AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
				eventoFiltrarTransaction();
				if (accionesPostCRUD != null) {
					accionesPostCRUD.accionesPostSecuencia();
				}
			}
		});
	}

	// ---------------------------------------------------------------- configuracion

	/** Acciones despues de guardar o eliminar con exito. */
	protected void setAccionesPostCRUD(PostSecuencia acciones) {
		this.accionesPostCRUD = acciones;
	}

	/** Acciones antes de guardar. */
	protected void setAccionesPreGuardado(PostSecuencia acciones) {
		this.accionesPreGuardado = acciones;
	}

	/** Cierra el formulario de edicion; si estaba abierto lo deja como registro nuevo sin cambios. */
	protected void hideEditLayout(Object evento) {
		if (editLayout.isVisible()) {
			editLayout.hide();
			limpiarFormulario(editForm);
		}
	}

	/**
	 * Items de un formulario ligado al DataSource: uno por campo del DataSource, en su orden (el de
	 * reemplazo con ese nombre o uno generico que SmartGWT arma segun el tipo del campo, salvo los de fecha:
	 * DateItem de texto sin fecha por defecto, o HiddenItem si el campo es oculto; oculto si el campo es
	 * oculto) y los de reemplazo sin campo tras el ultimo campo nombrado antes que ellos.
	 * Asi getField / getItem dan, durante toda la vida de la pantalla, el item que se muestra. El
	 * formulario debe tener setShowHiddenFields(true): si no, SmartGWT no crea los items de campos
	 * ocultos y getField falla.
	 */
	static FormItem[] itemsFormulario(BaseDataSource ds, FormItem[] reemplazos) {
		Map<String, FormItem> porNombre = new HashMap<String, FormItem>();
		Map<String, List<FormItem>> extras = new HashMap<String, List<FormItem>>();
		DataSourceField[] campos = ds.getFields();
		if (reemplazos != null) {
			String anterior = "";
			for (FormItem item : reemplazos) {
				if (item == null) {
					continue;
				}
				if (item.getName() != null && ds.getField(item.getName()) != null) {
					porNombre.put(item.getName(), item);
					anterior = item.getName();
				} else {
					if (!extras.containsKey(anterior)) {
						extras.put(anterior, new ArrayList<FormItem>());
					}
					extras.get(anterior).add(item);
				}
			}
		}
		List<FormItem> items = new ArrayList<FormItem>();
		if (extras.containsKey("")) {
			items.addAll(extras.get(""));
		}
		if (campos != null) {
			for (DataSourceField campo : campos) {
				FormItem item = porNombre.get(campo.getName());
				if (item == null && campo.getType() == FieldType.DATE && Boolean.TRUE.equals(campo.getHidden())) {
					// el formulario no crea el item generico de un campo fecha oculto (y getField fallaria en el)
					// y sin item lo agregaria visible (setShowHiddenFields)
					item = new HiddenItem(campo.getName());
				} else if (item == null && campo.getType() == FieldType.DATE) {
					// uno con selectores tomaria la fecha de hoy
					DateItem fecha = new DateItem(campo.getName());
					fecha.setUseTextField(true);
					item = fecha;
				} else if (item == null) {
					item = new FormItem(campo.getName());
				}
				// como SmartClient: un campo oculto del DataSource no se muestra, salvo que la pantalla de su item
				if (Boolean.TRUE.equals(campo.getHidden()) && !porNombre.containsKey(campo.getName())
						&& JSOHelper.getAttributeAsObject(item.getJsObj(), "visible") == null) {
					item.setVisible(false);
				}
				items.add(item);
				if (extras.containsKey(campo.getName())) {
					items.addAll(extras.get(campo.getName()));
				}
			}
		}
		return items.toArray(new FormItem[items.size()]);
	}

	/** Deja el formulario como recien armado: registro nuevo con los valores iniciales de sus items. */
	static void limpiarFormulario(DynamicForm form) {
		form.clearErrors(true);
		nuevoConValoresIniciales(form.getOrCreateJsObj());
	}

	private static native void nuevoConValoresIniciales(JavaScriptObject form) /*-{
		var valores = {};
		for (var i = 0; i < form.items.length; i++) {
			var item = form.items[i];
			if (item.name != null && item.value != null) {
				valores[item.name] = item.value;
			}
		}
		form.editNewRecord(valores);
	}-*/;

	private static native void nuevoConValoresActuales(JavaScriptObject form) /*-{
		form.editNewRecord($wnd.isc.addProperties({}, form.getValues()));
	}-*/;
}
