// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools.interfaces;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.transactions.ConsultaGenerica;

/** Configura el boton de informe de un registro de una ListGridSH (al crearlo). */
public interface JasperRecordComponent {

	void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record);
}
