/*
 * Click handler that resets the arl upload: it first clears the nombreArchivo_arl value, then
 * calls habilitarNuevaCarga on archivo_arl, reaching both through the grid's transaction
 * reference; the event is unused.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure6x6 implements ClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure6 grid;

    AdministrarAdjuntosFormatoPagoTRClosure6x6(final AdministrarAdjuntosFormatoPagoTRClosure6 grid) {
        this.grid = grid;
    }
    
    public void onClick(final ClickEvent event) {
        grid.tr.nombreArchivo_arl.clearValue();
        grid.tr.archivo_arl.habilitarNuevaCarga();
    }
}
