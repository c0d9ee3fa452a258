/*
 * Grid for the attachment download window; validarEstadoPDF counts a row as having a PDF exactly
 * when its nombre_adjunto attribute is non-null.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class AdjuntosListGrid extends ListGridSH {
   final FirmarFormatoPagoTRClosure12x1x1 owner;

   AdjuntosListGrid(FirmarFormatoPagoTRClosure12x1x1 owner) {
      this.owner = owner;
   }

   public boolean validarEstadoPDF(ListGridRecord record) {
      return record.getAttribute("nombre_adjunto") == null?false:true;
   }
}
