/*
 * Icon click handler that calls iniciarWinModal on the owner's winModal_arl. It keeps only the
 * parent closure and looks up the owner as parent.owner at click time.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure4x7 implements IconClickHandler {
    final AdministrarAdjuntosFormatoPagoTRClosure4 parent;

    AdministrarAdjuntosFormatoPagoTRClosure4x7(AdministrarAdjuntosFormatoPagoTRClosure4 parent) {
        this.parent = parent;
    }

    public void onIconClick(IconClickEvent event) {
        this.parent.owner.winModal_arl.iniciarWinModal();
    }
}
