/*
 * ListGridSH grid that only keeps a reference to the FirmarFormatoPagoSupTR screen that created
 * it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import net.oblabex.client.util.tools.ListGridSH;

class FirmarFormatoPagoSupTRClosure13 extends ListGridSH {
    final FirmarFormatoPagoSupTR pantalla;


    FirmarFormatoPagoSupTRClosure13(FirmarFormatoPagoSupTR pantalla) {
        this.pantalla = pantalla;
    }

}
