package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

// Clase faltante del modulo, escrita desde su llamador RadicarFormatoFinancieraTRClosure8x1x1
// (boton "Consolidado Documentos Adjuntos").
class RadicarFormatoFinancieraTRClosure8x1x1x3 implements ClickHandler {
    final RadicarFormatoFinancieraTRClosure8x1x1 panel;

    RadicarFormatoFinancieraTRClosure8x1x1x3(RadicarFormatoFinancieraTRClosure8x1x1 panel) {
        this.panel = panel;
    }

    /**
     * Delegates to the transaction's eventoBotonConsolidado. The click event itself is not used.
     */
    public void onClick(ClickEvent event) {
        panel.handler.tr.eventoBotonConsolidado();
    }
}
