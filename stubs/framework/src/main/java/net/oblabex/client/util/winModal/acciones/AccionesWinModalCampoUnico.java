// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.winModal.acciones;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

/** Ventana con un unico campo obligatorio (p. ej. el motivo de una inactivacion). */
public abstract class AccionesWinModalCampoUnico implements WinModalAcciones {

	private final String titulo;
	private final FormItem item;
	private DynamicForm form;

	protected AccionesWinModalCampoUnico(String titulo, FormItem item) {
		this.titulo = titulo;
		this.item = item;
	}

	/** Texto escrito en el campo al aceptar. */
	protected abstract void razon(String valueAsString);

	@Override
	public void postDraw() {
	}

	@Override
	public boolean permiteCancelar() {
		return true;
	}

	@Override
	public void eventoCancelar() {
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		if (!form.validate()) {
			return;
		}
		String valor = form.getValueAsString(item.getName());
		winModal.winModalDestroy();
		razon(valor);
	}

	@Override
	public String defineTituloWinModal() {
		return titulo;
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		item.setRequired(true);
		form = new DynamicForm();
		form.setFields(item);
		return form;
	}
}
