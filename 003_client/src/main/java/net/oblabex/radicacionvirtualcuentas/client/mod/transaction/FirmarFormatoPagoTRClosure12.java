/*
 * Grid subclass that only keeps the transaction screen, so row handlers can reach it through
 * listGrid.tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class FirmarFormatoPagoTRClosure12 extends ListGridSH
{
	final FirmarFormatoPagoTR tr;

	FirmarFormatoPagoTRClosure12(FirmarFormatoPagoTR tr)
	{
		super();
		this.tr = tr;
	}
}
