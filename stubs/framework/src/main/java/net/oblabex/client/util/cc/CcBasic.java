// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.cc;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.fields.ComboBoxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import net.oblabex.client.util.tools.DateToolSH;

/**
 * Combo enlazado a un BaseDataSource. La consulta de la lista lleva los filtros fijos
 * (addAttributeFilter), el valor actual de los items de los que depende (addItemFiltro, bajo el
 * nombre de cada item) y el texto escrito como "input".
 */
public class CcBasic extends ComboBoxItem {

	private final Map<String, String> filtros = new LinkedHashMap<String, String>();
	private final List<FormItem> itemsFiltro = new ArrayList<FormItem>();
	private boolean onClickClear = false;

	public CcBasic(String name, String title) {
		super(name, title);
		setAddUnknownValues(false);
		// el texto mostrado (p. ej. "200 - SUBDIRECCION FINANCIERA") no se corta al largo del campo del valor
		setLength(1000);
		addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (onClickClear && getValue() != null) {
					clearValue();
				}
			}
		});
	}

	/** Criterio fijo (atributo = valor) de la consulta de la lista. */
	public void addAttributeFilter(String name, String valor) {
		filtros.put(name, valor);
	}

	public void removeAllAttributeFilter() {
		filtros.clear();
	}

	/** La lista se filtra tambien por el valor actual de otro item (bajo su nombre). */
	public void addItemFiltro(FormItem item) {
		if (item != null && !itemsFiltro.contains(item)) {
			itemsFiltro.add(item);
		}
	}

	/** Borra el valor al hacer clic sobre el item. */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	public boolean isOnClickClear() {
		return onClickClear;
	}

	@Override
	protected Criteria getPickListFilterCriteria() {
		Criteria crit = new Criteria();
		for (Map.Entry<String, String> e : filtros.entrySet()) {
			if (e.getValue() != null) {
				crit.addCriteria(e.getKey(), e.getValue());
			}
		}
		for (FormItem item : itemsFiltro) {
			Object valor = item.getValue();
			if (valor != null && item.getName() != null) {
				String texto = valor instanceof Date ? DateToolSH.formatDate((Date) valor) : String.valueOf(valor);
				if (texto.length() > 0) {
					crit.addCriteria(item.getName(), texto);
				}
			}
		}
		if (getValue() != null && getSelectedRecord() == null) {
			String input = getValueAsString();
			if (input != null && input.length() > 0) {
				crit.addCriteria("input", input);
			}
		}
		return crit;
	}
}
