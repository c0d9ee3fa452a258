package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

// Clase faltante del modulo, escrita desde su llamador (DeclaraJuraNovTRClosure4x1x1) y la grilla
// en linea equivalente de DeclaraJuraNovTR: boton de descarga solo en las filas con adjunto.
class DeclaraJuraNovTRClosure4x1x1x1 extends ListGridSH {
	final DeclaraJuraNovTRClosure4x1x1 modal;

	DeclaraJuraNovTRClosure4x1x1x1(DeclaraJuraNovTRClosure4x1x1 modal) {
		super();
		this.modal = modal;
	}

	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		// Only rows whose adjunto is non-null get the download button. An empty string still
		// counts as having an attachment.
		if (record.getAttribute("adjunto") != null)
			return true;
		else
			return false;
	}
}
