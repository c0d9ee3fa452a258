/*
 * Click handler that empties nombreArchivo_cert_salud and then calls habilitarNuevaCarga on
 * archivo_cert_salud. Both are reached through outer.outer, the object held by the
 * AdministrarAdjuntosFormatoPagoTR$5 instance given to the constructor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x10
  implements ClickHandler
{
	final AdministrarAdjuntosFormatoPagoTR$5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x10(AdministrarAdjuntosFormatoPagoTR$5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onClick(ClickEvent paramClickEvent)
  {
	  outer.outer.nombreArchivo_cert_salud.clearValue();
	  outer.outer.archivo_cert_salud.habilitarNuevaCarga();
  }
}
