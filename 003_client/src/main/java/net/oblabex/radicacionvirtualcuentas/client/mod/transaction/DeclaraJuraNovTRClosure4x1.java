/*
 * Click handler for one declaration row's report button. It compares the row's fecha_log with a
 * fixed cutoff and asks jasperConfig.tr for one of two PDF report templates.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;

class DeclaraJuraNovTRClosure4x1 implements ClickHandler
{
	final Record record;
	final DeclaraJuraNovTRClosure4 jasperConfig;

	DeclaraJuraNovTRClosure4x1(final DeclaraJuraNovTRClosure4 jasperConfig, final Record record) {
		this.jasperConfig = jasperConfig;
		this.record = record;
	}

	public void onClick(final ClickEvent event) {

		// compareTo below is negative only when fecha_log is strictly after the cutoff; a row
		// logged exactly at the cutoff gets the older template. A null fecha_log makes compareTo
		// throw NullPointerException.
		final Date date1 = DateToolSH.invertFormat("2019-04-11");
		final Date date2 = this.record.getAttributeAsDate("fecha_log");

		// records logged after 2019-04-11 use the 2019 report template
		if (date1.compareTo(date2) < 0) {
			
			this.jasperConfig.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "declara_jura_depen_2019", this.record);
			
		} else {
			
			this.jasperConfig.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "declara_jura_depen", this.record);
			
		}		
	}
}
