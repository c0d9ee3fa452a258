/*
 * Click handler that resets the acta_inicio attachment on the owner screen. It first clears the
 * nombreArchivo_acta_inicio value, then calls habilitarNuevaCarga on archivo_acta_inicio so a new
 * file can be loaded.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure6x25 implements ClickHandler {

    final AdministrarAdjuntosFormatoPagoTR owner;

    AdministrarAdjuntosFormatoPagoTRClosure6x25(AdministrarAdjuntosFormatoPagoTR owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(ClickEvent event) {
        owner.nombreArchivo_acta_inicio.clearValue();
        owner.archivo_acta_inicio.habilitarNuevaCarga();
    }
}
