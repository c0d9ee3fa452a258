/*
 * Implements JasperRecordComponent for RadicarFormatoFinancieraTR: for a row's button, it copies
 * five payment-format keys from the row into a new Record and attaches a
 * RadicarFormatoFinancieraTRClosure7x1 click handler built from the owner and that copy.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class RadicarFormatoFinancieraTRClosure7 implements JasperRecordComponent {

	/**
	 * The owning screen, passed unchanged to each click handler this component creates.
	 */
	final RadicarFormatoFinancieraTR owner;

	RadicarFormatoFinancieraTRClosure7(RadicarFormatoFinancieraTR owner) {
		this.owner = owner;
	}
	/**
	 * The format argument is not read; only the row record's attributes are used.
	 */
	public  void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format,
			Record record) {

		// Only the five attributes copied below reach the handler, and a key absent from the row
		// is copied as null.
		final Record rec = new Record();

		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString()));
		rec.setAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), record.getAttribute(FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));


		// Each call adds one more click handler, and the button keeps any handlers it already had.
		button
		.addClickHandler(new RadicarFormatoFinancieraTRClosure7x1(owner, rec));
	}
}
