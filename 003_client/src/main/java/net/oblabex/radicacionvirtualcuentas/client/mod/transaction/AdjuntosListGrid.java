/*
 * Attachments grid owned either by the payment-format download modal or by a
 * RadicarFormatoFinancieraTRClosure9; whichever constructor is used leaves the other owner null.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class AdjuntosListGrid extends ListGridSH
{
	final FirmarFormatoPagoTRClosure13x1x1 modal;

	AdjuntosListGrid(FirmarFormatoPagoTRClosure13x1x1 o)
	{
		super();
		this.modal = o;
	}

	RadicarFormatoFinancieraTRClosure9 radicacion;

	AdjuntosListGrid(RadicarFormatoFinancieraTRClosure9 o)
	{
		super();
		this.modal = null;
		this.radicacion = o;
	}

	/**
	 * Returns true only when the row has a non-null nombre_adjunto attribute.
	 */
	@Override
	public boolean validarEstadoPDF(ListGridRecord record)
	{
		if (record.getAttribute("nombre_adjunto") != null)
		{
			return true;
		}
		return false;
	}
}
