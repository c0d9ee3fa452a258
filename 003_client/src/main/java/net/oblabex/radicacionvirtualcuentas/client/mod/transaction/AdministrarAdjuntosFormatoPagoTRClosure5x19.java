/*
 * Click handler that clears nombreArchivo_factura and then calls habilitarNuevaCarga on
 * archivo_factura. Both live on the tr object of the AdministrarAdjuntosFormatoPagoTRClosure5 held
 * in the final outer field.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x19
  implements ClickHandler
{
	final AdministrarAdjuntosFormatoPagoTRClosure5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x19(AdministrarAdjuntosFormatoPagoTRClosure5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onClick(ClickEvent paramClickEvent)
  {
	  outer.tr.nombreArchivo_factura.clearValue();
	  outer.tr.archivo_factura.habilitarNuevaCarga();
  }
}
