// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.cc;

import java.util.Date;

import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.widgets.form.fields.DateItem;

import net.oblabex.client.util.tools.DateToolSH;

/**
 * Fecha del framework (dd/MM/yyyy en pantalla, "yyyy-MM-dd" hacia el servidor).
 * Arranca con una fecha por defecto (los llamadores la cambian con setDefaultValue o la quitan con
 * setDefaultValue((String) null), setValue((String) null) o clearValue): inicial: fecha inicial de un rango
 * (primer dia del mes) o no (hoy); opcion: ademas la tiene ya como valor (rangos que la leen enseguida).
 */
public class CcDateItem extends DateItem {

	public CcDateItem(String name, String title, boolean inicial) {
		this(name, title, inicial, false);
	}

	public CcDateItem(String name, String title, boolean inicial, boolean opcion) {
		super(name, title);
		setUseTextField(true);
		setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		setInputFormat("DMY");
		Date hoy = new Date();
		Date fecha = inicial ? DateToolSH.invertFormat(DateToolSH.getYear(hoy) + "-" + DateToolSH.getMonth(hoy) + "-01") : hoy;
		// por defecto, para que un setDefaultValue posterior del llamador la reemplace; los rangos (opcion)
		// la tienen ya como valor, que leen enseguida (getValueAsDate)
		setDefaultValue(fecha);
		if (opcion) {
			setValue(fecha);
		}
	}

	/** Sin fecha (null) quita tambien la fecha por defecto. */
	@Override
	public void setValue(String value) {
		if (value == null) {
			setDefaultValue((String) null);
		}
		super.setValue(value);
	}

	/** Deja la fecha vacia (sin la fecha por defecto). */
	@Override
	public void clearValue() {
		setDefaultValue((String) null);
		super.clearValue();
	}

	/** Valor como texto "yyyy-MM-dd" (null si no hay fecha). */
	public String getValueAsStringOblaBex() {
		Date d = getValueAsDate();
		return d != null ? DateToolSH.formatDate(d) : null;
	}

	/** Primer dia del mes de la fecha actual del item (o de hoy). */
	public void updateFirstDay() {
		Date d = base();
		setValue(DateToolSH.invertFormat(DateToolSH.getYear(d) + "-" + DateToolSH.getMonth(d) + "-01"));
	}

	/** Primer dia (1 de enero) del año dado. */
	public void updateFirstDay(int year) {
		setValue(DateToolSH.invertFormat(year + "-01-01"));
	}

	/** Ultimo dia del mes de la fecha actual del item (o de hoy). */
	public void updateLastDay() {
		setValue(DateToolSH.getLastOfMonth(base()));
	}

	/** Primer dia del año de la fecha actual del item (o de hoy). */
	public void updateYearFirstDay() {
		updateFirstDay(Integer.parseInt(DateToolSH.getYear(base())));
	}

	private Date base() {
		Date d = getValueAsDate();
		return d != null ? d : new Date();
	}
}
