/*
 * Grid variant whose override lets a row pass the PDF state check only when the row has a
 * nombre_adjunto value.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModalAcciones;

class RadicarFormatoFinancieraTRClosure8x1x1x1 extends ListGridSH {

	final WinModalAcciones owner;
	
	RadicarFormatoFinancieraTRClosure8x1x1x1(WinModalAcciones owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		// A null attribute, whether unset or explicitly null, yields false; any non-null value
		// yields true.
		if (record.getAttribute("nombre_adjunto") != null)
			return true;
		else return false;
	}

}
