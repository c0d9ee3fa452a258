package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

// Clase faltante del modulo, escrita desde sus llamadores RadicarFormatoFinancieraTRClosure8x1x1 (boton "Descargar"
// de cada adjunto) y RadicarFormatoFinancieraTRClosure8x1x1x2x1 (su ClickHandler, que lee dialog.panel).
class RadicarFormatoFinancieraTRClosure8x1x1x2 implements JasperRecordComponent {
    /**
     * The outer panel is kept here so the click handler built below can reach it through this
     * object.
     */
    final RadicarFormatoFinancieraTRClosure8x1x1 panel;

    RadicarFormatoFinancieraTRClosure8x1x1x2(RadicarFormatoFinancieraTRClosure8x1x1 panel) {
        this.panel = panel;
    }

    @Override
    public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
        // Each button gets its own handler bound to its row's record, so each download fetches
        // that row's attachment.
        button.addClickHandler(new RadicarFormatoFinancieraTRClosure8x1x1x2x1(this, record));
    }
}
