/*
 * A ListGridSH subclass whose validarEstadoPDF accepts every record by returning true. It keeps a
 * reference to the commission-selection modal that creates it.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class FormatoPagoContratistaEditDS$7$1$1$1 extends ListGridSH {

    final FormatoPagoContratistaEditDS$7$1$1 parent;

    FormatoPagoContratistaEditDS$7$1$1$1(FormatoPagoContratistaEditDS$7$1$1 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public boolean validarEstadoPDF(ListGridRecord record) {
        return true;
    }
}
