/*
 * Grid subclass that keeps its transaction screen so nested handlers can reach it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class FirmarFormatoPagoSupTRClosure12 extends ListGridSH{

	final FirmarFormatoPagoSupTR tr;
	/**
	 * constructor
	 * 
	 * @param tr
	 */
	FirmarFormatoPagoSupTRClosure12(FirmarFormatoPagoSupTR tr) {

		this.tr = tr;

	}
}
