/*
 * A ListGridSH subclass whose only addition is a reference to the owning
 * AdministrarAdjuntosFormatoPagoTR, which later handlers reach as grid.tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class AdministrarAdjuntosFormatoPagoTRClosure5 extends ListGridSH{
	final AdministrarAdjuntosFormatoPagoTR tr;
	AdministrarAdjuntosFormatoPagoTRClosure5(AdministrarAdjuntosFormatoPagoTR tr){
		this.tr=tr;
	}

}
