// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.fields.CanvasItem;

/** Linea separadora con titulo para los formularios. */
public class LineItem {

	private final CanvasItem line;

	public LineItem(String name, String title) {
		Label texto = new Label("<b>" + (title != null ? title : "") + "</b>");
		texto.setHeight(22);
		texto.setWidth100();
		texto.setStyleName("headerItem");
		texto.setOverflow(com.smartgwt.client.types.Overflow.VISIBLE);
		line = new CanvasItem(name, title);
		line.setCanvas(texto);
		line.setShowTitle(false);
		line.setColSpan("*");
		line.setStartRow(true);
		line.setEndRow(true);
	}

	public CanvasItem getLine() {
		return line;
	}
}
