// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/** Formatos de celda de las grillas. */
public class CellFormat {

	public enum Format {
		/** Numero con separador de miles y dos decimales. */
		MONEY,
		/** Texto en negrilla. */
		TOKEN_STRONG
	}

	public CellFormat() {
	}

	/** CellFormatter que aplica los formatos dados, en orden. */
	public CellFormatter buildCellFormatter(final Format... formatos) {
		return new CellFormatter() {
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				if (value == null) {
					return "";
				}
				String texto = value.toString();
				if (formatos != null) {
					for (Format f : formatos) {
						if (f == Format.MONEY) {
							texto = parseToString(texto, 2);
						} else if (f == Format.TOKEN_STRONG) {
							texto = "<b>" + texto + "</b>";
						}
					}
				}
				return texto;
			}
		};
	}

	/** Numero (texto) con separador de miles y los decimales dados; si no es numero lo deja igual. */
	public String parseToString(String valor, int decimales) {
		if (valor == null) {
			return "";
		}
		String limpio = valor.replace(",", "").trim();
		double numero;
		try {
			numero = Double.parseDouble(limpio);
		} catch (NumberFormatException e) {
			return valor;
		}
		StringBuilder patron = new StringBuilder("#,##0");
		for (int i = 0; i < decimales; i++) {
			patron.append(i == 0 ? ".0" : "0");
		}
		return NumberFormat.getFormat(patron.toString()).format(numero);
	}
}
