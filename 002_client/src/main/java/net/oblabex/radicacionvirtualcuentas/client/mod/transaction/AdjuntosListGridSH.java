/*
 * Attachments grid whose PDF-state check treats a row as downloadable once it has an attachment
 * file name.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class AdjuntosListGridSH extends ListGridSH {
	final AdjuntosModalAcciones acciones;

	AdjuntosListGridSH(AdjuntosModalAcciones adjuntosModalAcciones) {
		super();
		this.acciones = adjuntosModalAcciones;
	}

	public boolean validarEstadoPDF(ListGridRecord lgr) {
		// Only a null nombre_adjunto gives false.
		if (lgr.getAttribute("nombre_adjunto") != null)
			return true;
		else
			return false;
	}
}
