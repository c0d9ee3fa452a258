// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.detail;

import java.util.LinkedHashMap;
import java.util.Map;

import com.smartgwt.client.widgets.HTMLFlow;

/** Tabla HTML de etiquetas y valores (encabezado de las pantallas de detalle). */
public class HTMLTable extends HTMLFlow {

	public HTMLTable() {
		setWidth100();
	}

	/** Muestra los pares etiqueta -&gt; valor en el numero de columnas (pares por fila) dado. */
	public void construir(LinkedHashMap<String, String> etiquetaValor, int columnas) {
		int porFila = Math.max(1, columnas);
		StringBuilder sb = new StringBuilder("<table width=\"100%\" cellpadding=\"3\" cellspacing=\"0\" style=\"border-collapse:collapse\">");
		int i = 0;
		for (Map.Entry<String, String> e : etiquetaValor.entrySet()) {
			if (i % porFila == 0) {
				sb.append(i > 0 ? "</tr><tr>" : "<tr>");
			}
			sb.append("<td style=\"border:1px solid #ccc;background:#f0f0f0\"><b>").append(texto(e.getKey()))
					.append("</b></td><td style=\"border:1px solid #ccc\">").append(texto(e.getValue())).append("</td>");
			i++;
		}
		if (i > 0) {
			for (; i % porFila != 0; i++) {
				sb.append("<td></td><td></td>");
			}
			sb.append("</tr>");
		}
		sb.append("</table>");
		setContents(sb.toString());
	}

	private static String texto(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
