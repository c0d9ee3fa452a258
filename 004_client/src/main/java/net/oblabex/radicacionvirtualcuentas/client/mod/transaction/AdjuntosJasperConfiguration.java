/*
 * Configures the grid's per-row report buttons. For each button and record it is handed, it
 * attaches an AdjuntoDescargaClickHandler bound to that record and ignores the requested format.
 * It keeps the DescargarAdjuntosAcciones so that the handler can reach the shared tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class AdjuntosJasperConfiguration implements JasperRecordComponent {

	
	final DescargarAdjuntosAcciones acciones;
	AdjuntosJasperConfiguration(DescargarAdjuntosAcciones o){
		acciones=o;
	}
	@Override
	public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper formatJasper,Record record) {
		final Record finalRecord = record;
		button.addClickHandler(new AdjuntoDescargaClickHandler(this,finalRecord));
	}
}
