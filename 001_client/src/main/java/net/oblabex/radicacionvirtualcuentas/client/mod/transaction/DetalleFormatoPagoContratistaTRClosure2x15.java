/*
 * Handles a click by clearing nombreArchivo_vivienda and calling
 * archivo_vivienda.habilitarNuevaCarga(), both reached through handlers.detalle.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoContratistaTRClosure2x15 implements ClickHandler {
    final DetalleFormatoPagoContratistaTRClosure2 handlers;
    DetalleFormatoPagoContratistaTRClosure2x15( DetalleFormatoPagoContratistaTRClosure2 handlers ) {
        this.handlers = handlers;
    }

    @Override
    public void onClick( ClickEvent event ) {
        // The name field is cleared before habilitarNuevaCarga runs; the click event itself is not
        // read.
        handlers.detalle.nombreArchivo_vivienda.clearValue( );
        handlers.detalle.archivo_vivienda.habilitarNuevaCarga( );
    }
}
