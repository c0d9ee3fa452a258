/*
 * SmartGWT form-item click handler that clears nombreArchivo_arl2 and then calls
 * habilitarNuevaCarga on archivo_arl2, using the owner of the enclosing closure.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure4x8 implements ClickHandler {
    /**
     * Final link to the enclosing closure; owner's fields are looked up through it on every click
     * rather than when the handler is built.
     */
    final AdministrarAdjuntosFormatoPagoTRClosure4 parent;

    AdministrarAdjuntosFormatoPagoTRClosure4x8(AdministrarAdjuntosFormatoPagoTRClosure4 parent) {
        this.parent = parent;
    }

    public void onClick(ClickEvent event) {
        this.parent.owner.nombreArchivo_arl2.clearValue();
        this.parent.owner.archivo_arl2.habilitarNuevaCarga();
    }
}
