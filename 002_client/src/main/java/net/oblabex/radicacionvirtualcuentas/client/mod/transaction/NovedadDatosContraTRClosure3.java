/*
 * Grid that keeps the novelty screen, so attachment handlers can reach its filter form, date
 * filters and cell format.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class NovedadDatosContraTRClosure3 extends ListGridSH {
	final NovedadDatosContraTR novedadTR;

	NovedadDatosContraTRClosure3(NovedadDatosContraTR novedadDatosContraTR) {
		super();
		this.novedadTR = novedadDatosContraTR;
	}
}
