/*
 * Jasper-column configurator for the attachments grid; it holds the modal and the payment format's
 * creation date, and binds each row's download button to a DescargarAdjuntosClick for that row.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import java.util.Date;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class DescargarAdjuntosJasper implements JasperRecordComponent {

	final RadicarFormatoFinancieraTRClosure9 modal;
	final Date fecha_creacion_formato_pago;

	DescargarAdjuntosJasper(RadicarFormatoFinancieraTRClosure9 modal, Date fecha_creacion_formato_pago) {
		this.modal = modal;
		this.fecha_creacion_formato_pago = fecha_creacion_formato_pago;
	}

	@Override
	public void jasperRecordConfiguration(ImgButton entry, ConsultaGenerica.FormatJasper format, Record record) {
		Record finalRecord = record;
		// A new handler for each button fixes that row's record, so each click acts on its own
		// attachment.
		entry.addClickHandler(new DescargarAdjuntosClick(this, finalRecord));
	}
}
