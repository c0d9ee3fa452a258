/*
 * Click handler that clears nombreArchivo_cert_salud on the form held as parent.tr and calls
 * habilitarNuevaCarga on archivo_cert_salud. The form is looked up through the parent closure when
 * the click happens.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x10 implements ClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure5 parent;

    AdministrarAdjuntosFormatoPagoTRClosure5x10(AdministrarAdjuntosFormatoPagoTRClosure5 parent) {
        this.parent = parent;
    }

    public void onClick(ClickEvent event) {
        this.parent.tr.nombreArchivo_cert_salud.clearValue();
        this.parent.tr.archivo_cert_salud.habilitarNuevaCarga();
    }
}
