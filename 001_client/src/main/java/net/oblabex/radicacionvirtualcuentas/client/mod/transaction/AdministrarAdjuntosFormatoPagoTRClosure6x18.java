/*
 * Icon click handler that opens the owner's winModal_factura window through iniciarWinModal. Its
 * only state is the owner reference, which it shares with the screen's other handlers.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure6x18 implements IconClickHandler {

    final AdministrarAdjuntosFormatoPagoTR owner;

    AdministrarAdjuntosFormatoPagoTRClosure6x18(AdministrarAdjuntosFormatoPagoTR owner) {
        this.owner = owner;
    }
    
    @Override
    public void onIconClick(IconClickEvent event) {
        owner.winModal_factura.iniciarWinModal();
    }
}
