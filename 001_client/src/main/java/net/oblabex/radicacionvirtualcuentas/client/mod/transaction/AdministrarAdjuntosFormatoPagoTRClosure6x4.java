/*
 * Icon-click handler that opens the transaction's winModal_fsp window by calling iniciarWinModal
 * on it, reaching the transaction through the grid it was built with; the event itself is ignored.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure6x4 implements IconClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure6 grid;

    AdministrarAdjuntosFormatoPagoTRClosure6x4(final AdministrarAdjuntosFormatoPagoTRClosure6 grid) {
        this.grid = grid;
    }
    
    public void onIconClick(final IconClickEvent event) {
        grid.tr.winModal_fsp.iniciarWinModal();
    }
}
