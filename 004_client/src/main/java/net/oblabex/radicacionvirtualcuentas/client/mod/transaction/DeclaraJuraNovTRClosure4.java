/*
 * Wires the report button for one record: a click asks the owning DeclaraJuraNovTR for the
 * "declara_jura_depen" report built from that record, and the button is disabled unless the
 * record's "dependiente" attribute is true.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class DeclaraJuraNovTRClosure4 implements JasperRecordComponent {
	final DeclaraJuraNovTR tr;
	
	DeclaraJuraNovTRClosure4(final DeclaraJuraNovTR tr) {
		this.tr = tr;
	}
	
	public void jasperRecordConfiguration(final ImgButton jasperButton, ConsultaGenerica.FormatJasper format, Record record) {
		final Record finalRecord = record;
		jasperButton.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// The format argument passed in is not used here; PDF is requested on every click.
				tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "declara_jura_depen", finalRecord);
			}
		});
		if (!finalRecord.getAttributeAsBoolean("dependiente")) {
			jasperButton.setDisabled(true);
		}
	}
}
