/*
 * SmartGWT form-item click handler that clears nombreArchivo_arl and then calls
 * habilitarNuevaCarga on archivo_arl, both taken from the enclosing closure's owner.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure4x6 implements ClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure4 parent;

    AdministrarAdjuntosFormatoPagoTRClosure4x6(AdministrarAdjuntosFormatoPagoTRClosure4 parent) {
        this.parent = parent;
    }

    /**
     * The click event is unused; every click runs the clear-then-call pair on these two owner
     * fields in this order.
     */
    public void onClick(ClickEvent event) {
        this.parent.owner.nombreArchivo_arl.clearValue();
        this.parent.owner.archivo_arl.habilitarNuevaCarga();
    }
}
