/*
 * Click handler that resets the factura attachment by clearing the owner's displayed file name and
 * then reopening its archivo_factura field for a new upload.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class DetalleFormatoPagoPlanPagosContratistaTRClosure3x19
    implements ClickHandler
{
  final DetalleFormatoPagoPlanPagosContratistaTRClosure3 parent;

  DetalleFormatoPagoPlanPagosContratistaTRClosure3x19(DetalleFormatoPagoPlanPagosContratistaTRClosure3 parent) {
    this.parent = parent;
  }
  
  public void onClick(ClickEvent event) {
    // The name is cleared before the upload field is reopened, so the previous file name no longer
    // shows while a new file is chosen.
    this.parent.owner.nombreArchivo_factura.clearValue();
    this.parent.owner.archivo_factura.habilitarNuevaCarga();
  }
}
