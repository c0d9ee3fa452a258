/*
 * Attachment grid for the download modal; it reports a row's PDF state from whether the row has an
 * attachment name, and keeps a reference to the modal that built it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class AdjuntosListGrid extends ListGridSH {

	final RadicarFormatoFinancieraTRClosure9 modal;

	AdjuntosListGrid(RadicarFormatoFinancieraTRClosure9 modal) { super(); this.modal = modal; }

	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		if (record.getAttribute("nombre_adjunto") != null) {
			return true;
		}
		return false;
	}
}
