/*
 * A ListGridSH that keeps the owning RadicarFormatoFinancieraTR, so handlers made for this list,
 * such as RadicarFormatoFinancieraTRClosure6x1, can reach it through radicar.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class RadicarFormatoFinancieraTRClosure6 extends ListGridSH
{
	final RadicarFormatoFinancieraTR radicar;

	RadicarFormatoFinancieraTRClosure6(RadicarFormatoFinancieraTR radicar)
	{
		super();
		this.radicar = radicar;
	}

}
