// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.validator.CustomValidator;

import net.oblabex.client.util.cc.CcDateItem;

/** Utilidades de fechas; el texto de fecha del framework es "yyyy-MM-dd". */
public class DateToolSH {

	private static final DateTimeFormat FECHA = DateTimeFormat.getFormat("yyyy-MM-dd");
	private static final DateTimeFormat CODIGO = DateTimeFormat.getFormat("yyyyMMddHHmmss");

	private DateToolSH() {
	}

	/** Fecha como "yyyy-MM-dd" ("" si es null). */
	public static String formatDate(Date date) {
		return date != null ? FECHA.format(date) : "";
	}

	/** Texto "yyyy-MM-dd" (tambien "yyyy-M-d", con hora al final, o "dd/MM/yyyy") a fecha; null si no es fecha. */
	public static Date invertFormat(String texto) {
		if (texto == null) {
			return null;
		}
		String[] partes = texto.trim().split("[^0-9]+");
		if (partes.length < 3 || partes[0].length() == 0) {
			return null;
		}
		try {
			int a, m, d;
			if (partes[0].length() == 4) {
				a = Integer.parseInt(partes[0]);
				m = Integer.parseInt(partes[1]);
				d = Integer.parseInt(partes[2]);
			} else {
				d = Integer.parseInt(partes[0]);
				m = Integer.parseInt(partes[1]);
				a = Integer.parseInt(partes[2]);
			}
			return fecha(a, m, d);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Dia de la fecha ("dd"). */
	public static String getDay(Date date) {
		return DateTimeFormat.getFormat("dd").format(date);
	}

	/** Mes de la fecha ("MM"). */
	public static String getMonth(Date date) {
		return DateTimeFormat.getFormat("MM").format(date);
	}

	/** Año de la fecha ("yyyy"). */
	public static String getYear(Date date) {
		return DateTimeFormat.getFormat("yyyy").format(date);
	}

	/** Lleva la fecha (la misma instancia, como la usan sus llamadores) al ultimo dia de su mes y la devuelve. */
	@SuppressWarnings("deprecation")
	public static Date getLastOfMonth(Date date) {
		int a = Integer.parseInt(getYear(date));
		int m = Integer.parseInt(getMonth(date));
		date.setDate(diasDelMes(a, m));
		return date;
	}

	/** Fecha mas n meses; si el dia no existe en el mes de llegada queda el ultimo dia de ese mes. */
	public static Date addMonthsToDateSafe(Date date, int meses) {
		int a = Integer.parseInt(getYear(date));
		int m = Integer.parseInt(getMonth(date)) - 1 + meses;
		int d = Integer.parseInt(getDay(date));
		int anhos = m >= 0 ? m / 12 : (m - 11) / 12;
		a += anhos;
		m = m - anhos * 12 + 1;
		return fecha(a, m, Math.min(d, diasDelMes(a, m)));
	}

	/** Codigo de tiempo "yyyyMMddHHmmss" (nombres unicos de archivos). */
	public static String getcodigoTimeLog(Date date) {
		return CODIGO.format(date != null ? date : new Date());
	}

	/** Cambia los atributos de tipo fecha del registro por su texto "yyyy-MM-dd". */
	public static Record mapDateToRecord(Record record) {
		if (record == null) {
			return null;
		}
		for (String atributo : record.getAttributes()) {
			Object valor = record.getAttributeAsObject(atributo);
			if (valor instanceof Date) {
				record.setAttribute(atributo, formatDate((Date) valor));
			}
		}
		return record;
	}

	/** La fecha inicial no puede ser mayor que la final (y viceversa). */
	public static void validarRangoFechas(CcDateItem inicial, CcDateItem fin) {
		validarRangoFechas(inicial, fin, " fecha final.");
	}

	/** Como validarRangoFechas(CcDateItem, CcDateItem); texto completa el mensaje de la fecha inicial. */
	public static void validarRangoFechas(final CcDateItem inicial, final CcDateItem fin, String texto) {
		CustomValidator menorIgual = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				Date otra = fin.getValueAsDate();
				return !(value instanceof Date) || otra == null || !((Date) value).after(otra);
			}
		};
		menorIgual.setErrorMessage("La fecha no puede ser mayor a la" + texto);
		inicial.setValidators(menorIgual);

		CustomValidator mayorIgual = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				Date otra = inicial.getValueAsDate();
				return !(value instanceof Date) || otra == null || !((Date) value).before(otra);
			}
		};
		mayorIgual.setErrorMessage("La fecha no puede ser menor a la fecha inicial.");
		fin.setValidators(mayorIgual);
	}

	@SuppressWarnings("deprecation")
	private static Date fecha(int a, int m, int d) {
		return new Date(a - 1900, m - 1, d);
	}

	private static int diasDelMes(int a, int m) {
		switch (m) {
		case 2:
			return (a % 4 == 0 && a % 100 != 0) || a % 400 == 0 ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}
}
