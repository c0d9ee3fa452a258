/*
 * Opens the winModal_vivienda modal window held on handlers.detalle whenever the icon on its form
 * field is clicked.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class DetalleFormatoPagoContratistaTRClosure2x14 implements IconClickHandler {
    final DetalleFormatoPagoContratistaTRClosure2 handlers;
    DetalleFormatoPagoContratistaTRClosure2x14( DetalleFormatoPagoContratistaTRClosure2 handlers ) {
        this.handlers = handlers;
    }
    /**
     * The window is reached through handlers.detalle on each click, so whichever window that field
     * holds at the time is the one opened.
     */
    public void onIconClick( IconClickEvent event ) {
        // mostrar el upload en una ventana modal. iniciarWinModal()
        // abrir la ventana modal
        handlers.detalle.winModal_vivienda.iniciarWinModal( );
    }
}
