/*
 * Renders one payment-format row's PDF with the same year and payment-date template choice as the
 * grid-row handler, but reaches the screen through a FirmarFormatoPagoTRClosure13 owner.
 * FirmarFormatoPagoTRClosure13x1x1 also reads its rec and owner.tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import java.util.Date;

import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class FirmarFormatoPagoTRClosure13x1 implements ClickHandler
{
	final FirmarFormatoPagoTRClosure13 owner;

	final int anho;
	final Record rec;
	final Date date4;
	final Date datepago;
	final Date date3;
	final Date date2;
	final Date date1;

	FirmarFormatoPagoTRClosure13x1(FirmarFormatoPagoTRClosure13 o, int anho, Record rec, Date date4, Date datepago, Date date3, Date date2, Date date1)
	{
		super();
		this.owner = o;
		this.anho = anho;
		this.rec = rec;
		this.date4 = date4;
		this.datepago = datepago;
		this.date3 = date3;
		this.date2 = date2;
		this.date1 = date1;
	}

	public void onClick(ClickEvent event)
	{
		// La plantilla del formato depende del año y de la fecha de pago
		if (anho < 2018)
		{
			// Years before 2018 take this branch regardless of the dates.
			owner.tr.jasperService(FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
		}
		else if (date4.compareTo(datepago) < 0)
		{

			// Cutoffs are tried from date4 down to date1; the first that datepago is strictly
			// after wins. A datepago after date1 only, or equal to date2, selects
			// formato_pago_contratista2019_2. All dates must be non-null here.
			owner.tr.jasperService(FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);

		}
		else if (date3.compareTo(datepago) < 0)
		{
			owner.tr.jasperService(FormatJasper.PDF, "formato_pago_contratista2019_4", rec);

		}
		else if (date2.compareTo(datepago) < 0)
		{
			owner.tr.jasperService(FormatJasper.PDF, "formato_pago_contratista2019_3", rec);

		}
		else if (date1.compareTo(datepago) < 0)
		{
			owner.tr.jasperService(FormatJasper.PDF, "formato_pago_contratista2019_2", rec);

		}
		else
		{
			// Reached when datepago is on or before date1.
			owner.tr.jasperService(FormatJasper.PDF, "formato_pago_contratista2019", rec);
		}
	}
}
