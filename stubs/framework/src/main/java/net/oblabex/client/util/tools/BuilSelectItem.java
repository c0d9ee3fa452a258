// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools;

import java.util.Date;
import java.util.LinkedHashMap;

import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.widgets.form.fields.SelectItem;

/** Construye listas de seleccion. */
public class BuilSelectItem {

	private BuilSelectItem() {
	}

	/** Lista con los valores dados (valor mostrado = valor guardado). */
	public static SelectItem buildSelectItem(String name, String title, String[] valores, String porDefecto) {
		SelectItem item = new SelectItem(name, title);
		item.setValueMap(valores);
		if (porDefecto != null) {
			item.setDefaultValue(porDefecto);
		}
		return item;
	}

	/** Lista con el mapa valor guardado -&gt; valor mostrado. */
	public static SelectItem buildSelectItemMap(String name, String title, LinkedHashMap<String, String> valores,
			String porDefecto) {
		SelectItem item = new SelectItem(name, title);
		item.setValueMap(valores);
		if (porDefecto != null) {
			item.setDefaultValue(porDefecto);
		}
		return item;
	}

	/** Lista de seleccion multiple (casillas en la lista desplegable). */
	public static SelectItem buildSelectItemMultiplePickList(String name, String title, String[] valores,
			String porDefecto) {
		SelectItem item = new SelectItem(name, title);
		item.setMultiple(true);
		item.setMultipleAppearance(MultipleAppearance.PICKLIST);
		item.setValueMap(valores);
		if (porDefecto != null) {
			item.setDefaultValue(porDefecto);
		}
		return item;
	}

	/** Años desde el dado hasta el siguiente al actual; por defecto el actual. vacio: permite no escoger. */
	public static SelectItem buildVigencia(String name, String title, int desde, boolean vacio) {
		int actual = Integer.parseInt(DateToolSH.getYear(new Date()));
		LinkedHashMap<String, String> anhos = new LinkedHashMap<String, String>();
		for (int a = actual + 1; a >= desde; a--) {
			anhos.put(String.valueOf(a), String.valueOf(a));
		}
		SelectItem item = new SelectItem(name, title);
		item.setValueMap(anhos);
		item.setAllowEmptyValue(vacio);
		item.setDefaultValue(String.valueOf(actual));
		return item;
	}
}
