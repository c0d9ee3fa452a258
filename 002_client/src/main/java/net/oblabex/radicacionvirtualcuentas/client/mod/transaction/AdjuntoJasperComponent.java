/*
 * Sets up the download column of the attachments grid, one row at a time. Each row's button gets a
 * click handler that downloads that row's attachment file.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class AdjuntoJasperComponent implements JasperRecordComponent {
	final AdjuntosModalAcciones acciones;

	AdjuntoJasperComponent(AdjuntosModalAcciones adjuntosModalAcciones) {
		this.acciones = adjuntosModalAcciones;
	}

	public void jasperRecordConfiguration(ImgButton b,
			ConsultaGenerica.FormatJasper formato, final Record record) {
		final Record finalRecord = record;
		// The format argument is not used, so every row gets the same download action bound to its
		// own record.
		b.addClickHandler(new DescargarAdjuntoClickHandler(this, finalRecord));
	}
}
