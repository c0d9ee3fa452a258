/*
 * Handles a click by clearing nombreArchivo_afc and calling archivo_afc.habilitarNuevaCarga(),
 * both reached through handlers.detalle.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoContratistaTRClosure2x11 implements ClickHandler {
    final DetalleFormatoPagoContratistaTRClosure2 handlers;
    DetalleFormatoPagoContratistaTRClosure2x11( DetalleFormatoPagoContratistaTRClosure2 handlers ) {
        this.handlers = handlers;
    }
    
    public void onClick( ClickEvent event ) {
        // The name field is cleared before habilitarNuevaCarga runs; the click event itself is not
        // read.
        handlers.detalle.nombreArchivo_afc.clearValue( );
        handlers.detalle.archivo_afc.habilitarNuevaCarga( );
    }
}
