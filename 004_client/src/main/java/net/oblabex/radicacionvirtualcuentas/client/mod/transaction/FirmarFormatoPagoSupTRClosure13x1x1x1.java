/*
 * Grid for the attachment query modal; its only change to ListGridSH is the PDF-state check. It
 * keeps the modal so the modal stays reachable.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

/**
 * Listgrid para el modal de consultar adjuntos
 *
 */
class FirmarFormatoPagoSupTRClosure13x1x1x1 extends ListGridSH {
	final FirmarFormatoPagoSupTR.DescargarAdjuntosModal modal;
	FirmarFormatoPagoSupTRClosure13x1x1x1(FirmarFormatoPagoSupTR.DescargarAdjuntosModal modal){
		this.modal = modal;
	}
	
	/* (non-Javadoc)
	 * @see net.oblabex.client.util.tools.ListGridSH#validarEstadoPDF(com.smartgwt.client.widgets.grid.ListGridRecord)
	 */
	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
			// True exactly when the row has a nombre_adjunto attribute, false when it is null or
			// absent.
			if(record.getAttribute("nombre_adjunto") != null){ return true;
			}else{ return false; }
	}

}
