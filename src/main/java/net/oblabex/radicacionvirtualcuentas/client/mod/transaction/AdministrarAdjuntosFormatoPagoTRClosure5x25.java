package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

// Clase faltante del modulo, escrita desde su llamador AdministrarAdjuntosFormatoPagoTRClosure5 (nueva carga del Acta de Inicio).
class AdministrarAdjuntosFormatoPagoTRClosure5x25 implements ClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure5 parent;

    AdministrarAdjuntosFormatoPagoTRClosure5x25(AdministrarAdjuntosFormatoPagoTRClosure5 parent) {
        this.parent = parent;
    }

    /**
     * Clear the shown file name before enabling a new upload, so the old name does not stay next
     * to the new file.
     */
    public void onClick(ClickEvent event) {
        this.parent.tr.nombreArchivo_acta_inicio.clearValue();
        this.parent.tr.archivo_acta_inicio.habilitarNuevaCarga();
    }
}
