// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.cc;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemValueFormatter;
import com.smartgwt.client.widgets.form.FormItemValueParser;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

/** Campo de texto del framework: formato de dinero y borrado al hacer clic. */
public class CcTextItem extends TextItem {

	private boolean onClickClear = false;
	private boolean money = false;
	private boolean formatoRegistrado = false;
	private NumberFormat formato = NumberFormat.getFormat("#,##0.##");

	public CcTextItem(String name, String title) {
		super(name, title);
		addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (onClickClear && getValue() != null) {
					clearValue();
				}
			}
		});
	}

	/** Muestra el valor como dinero (separador de miles, dos decimales, alineado a la derecha). */
	public void setMoney(boolean money) {
		setMoney(money, 2);
	}

	/** Como setMoney(boolean) con hasta el numero de decimales dado. */
	public void setMoney(boolean money, int decimales) {
		this.money = money;
		StringBuilder patron = new StringBuilder("#,##0");
		for (int i = 0; i < decimales; i++) {
			patron.append(i == 0 ? ".#" : "#");
		}
		formato = NumberFormat.getFormat(patron.toString());
		if (money) {
			setTextAlign(Alignment.RIGHT);
			registrarFormato();
		}
	}

	/** Borra el valor al hacer clic sobre el item. */
	public void setOnClickClear(boolean onClickClear) {
		this.onClickClear = onClickClear;
	}

	/** Criterio fijo (atributo = valor) de las consultas del item a su optionDataSource. */
	public void addAttributeFilter(String name, String valor) {
		Criteria crit = getOptionCriteria() != null ? getOptionCriteria() : new Criteria();
		crit.addCriteria(name, valor);
		setOptionCriteria(crit);
	}

	private void registrarFormato() {
		if (formatoRegistrado) {
			return;
		}
		formatoRegistrado = true;
		setEditorValueFormatter(new FormItemValueFormatter() {
			@Override
			public String formatValue(Object value, Record record, DynamicForm form, FormItem item) {
				if (value == null) {
					return "";
				}
				if (!money) {
					return value.toString();
				}
				Double numero = numero(value.toString());
				return numero != null ? formato.format(numero.doubleValue()) : value.toString();
			}
		});
		setEditorValueParser(new FormItemValueParser() {
			@Override
			public Object parseValue(String value, DynamicForm form, FormItem item) {
				if (value == null || value.trim().length() == 0) {
					return null;
				}
				if (!money) {
					return value;
				}
				Double numero = numero(value);
				return numero != null ? (Object) numero : value;
			}
		});
	}

	private static Double numero(String texto) {
		String limpio = texto.replace(",", "").replace("$", "").trim();
		if (limpio.length() == 0) {
			return null;
		}
		try {
			return Double.valueOf(limpio);
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
