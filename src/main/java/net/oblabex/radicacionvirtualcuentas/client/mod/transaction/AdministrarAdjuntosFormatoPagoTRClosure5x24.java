package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

// Clase faltante del modulo, escrita desde su llamador AdministrarAdjuntosFormatoPagoTRClosure5 (icono del Acta de Inicio).
class AdministrarAdjuntosFormatoPagoTRClosure5x24 implements IconClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure5 parent;

    AdministrarAdjuntosFormatoPagoTRClosure5x24(AdministrarAdjuntosFormatoPagoTRClosure5 parent) {
        this.parent = parent;
    }

    /**
     * Runs when the Acta de Inicio field's icon is clicked and opens
     * parent.tr.winModal_acta_inicio.
     */
    public void onIconClick(IconClickEvent event) {
        this.parent.tr.winModal_acta_inicio.iniciarWinModal();
    }
}
