// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Pantalla de un solo registro: formulario (getFilterForm) ligado al BaseDataSource con los items
 * de defineReplaceFieldItem. "Filtrar" (que las pantallas titulan "Guardar") graba el formulario
 * con add / update y regresa al padre; boton 3 "Nuevo" limpia el formulario para un registro nuevo,
 * boton 4 "Restablecer" deshace los cambios no grabados.
 */
public abstract class FormularioDataSourceTR extends GenericTransaction {

	private final DynamicForm filterForm = new DynamicForm();
	private final IButton filtrarButton = new IButton("Guardar");
	private final IButton button3 = new IButton("Nuevo");
	private final IButton button4 = new IButton("Restablecer");

	protected FormularioDataSourceTR(BaseDataSource dataSource) {
		super(dataSource);
		filterForm.setNumCols(4);
		filterForm.setWrapItemTitles(false);
		filterForm.setAutoHeight();
		FormItem[] items = defineReplaceFieldItem();
		if (dataSource != null) {
			filterForm.setDataSource(dataSource);
			filterForm.setUseAllDataSourceFields(true);
			filterForm.setShowHiddenFields(true);
			items = CompoundEditorTR.itemsFormulario(dataSource, items);
		}
		if (items != null) {
			filterForm.setFields(items);
		}
		// registro nuevo sin crear aun el formulario (las pantallas terminan de configurar sus items)
		filterForm.setSaveOperationType(DSOperationType.ADD);
		getCuerpoTR().addMember(filterForm);

		filtrarButton.setIcon("./icon/ok.png");
		filtrarButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoFiltrarTransaction();
			}
		});
		button3.setIcon("./icon/add.png");
		button3.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				CompoundEditorTR.limpiarFormulario(filterForm);
			}
		});
		button4.setVisible(false);
		button4.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				filterForm.clearErrors(true);
				filterForm.resetValues();
			}
		});
		getFilterButtonLayout().addMember(filtrarButton);
		getFilterButtonLayout().addMember(button3);
		getFilterButtonLayout().addMember(button4);
		agregarVolverTR();
		getCuerpoTR().addMember(getFilterButtonLayout());
	}

	/** Items que reemplazan a los generados desde el DataSource en el formulario. */
	protected abstract FormItem[] defineReplaceFieldItem();

	/** Graba el formulario (add si es nuevo, update si se edito un registro) y vuelve al padre. */
	@Override
	public void eventoFiltrarTransaction() {
		if (!filterForm.validate()) {
			return;
		}
		filterForm.saveData(new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
				CompoundEditorTR.limpiarFormulario(filterForm);
				if (getPadre() != null) {
					getPadre().eventoFiltrarTransaction();
					invocarPadre();
				}
			}
		});
	}

	/** Formulario de la pantalla ligado al DataSource. */
	public DynamicForm getFilterForm() {
		return filterForm;
	}

	protected IButton getFiltrarButton() {
		return filtrarButton;
	}

	protected IButton getButton3() {
		return button3;
	}

	protected IButton getButton4() {
		return button4;
	}
}
