/*
 * Per-row button configurator for the attachments grid. For each record it attaches an
 * AdjuntoDescargaClick bound to that record, passing itself so the handler can reach the
 * transaction screen and the format's creation date.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import java.util.Date;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;

class AdjuntoJasperConfig implements JasperRecordComponent
{
	final FirmarFormatoPagoTRClosure13x1x1 modal;
	final Date fechaCreacionFormatoPago;

	AdjuntoJasperConfig(FirmarFormatoPagoTRClosure13x1x1 o, Date fechaCreacionFormatoPago)
	{
		super();
		this.modal = o;
		this.fechaCreacionFormatoPago = fechaCreacionFormatoPago;
	}

	/**
	 * The format argument is not consulted; the click handler chooses between file download and
	 * PDF report for each row.
	 */
	public void jasperRecordConfiguration(ImgButton button, FormatJasper format, Record rec)
	{
		Record finalRecord = rec;
		button.addClickHandler(new AdjuntoDescargaClick(this, finalRecord));
	}
}
