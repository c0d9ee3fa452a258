/*
 * Subclass of ListGridSH whose only addition is a reference to the RadicarFormatoFinancieraTR
 * screen, read by RadicarFormatoFinancieraTRClosure9x1 as grid.tr.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class RadicarFormatoFinancieraTRClosure9
extends ListGridSH {
    final RadicarFormatoFinancieraTR tr;

    RadicarFormatoFinancieraTRClosure9(RadicarFormatoFinancieraTR tr) {
        this.tr = tr;
    }
}
