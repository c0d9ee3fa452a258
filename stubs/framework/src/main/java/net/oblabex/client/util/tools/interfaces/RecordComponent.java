// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/** Crea el componente de una celda (campo, registro) de una ListGridSH; null = celda normal. */
public interface RecordComponent {

	Canvas recordComponentConfiguration(String fieldName, ListGridRecord record);
}
