/*
 * Click handler that empties nombreArchivo_vivienda and then calls habilitarNuevaCarga on
 * archivo_vivienda. Both are fields of the tr object of the
 * AdministrarAdjuntosFormatoPagoTRClosure5 supplied when the handler is built.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x16
  implements ClickHandler
{
	final AdministrarAdjuntosFormatoPagoTRClosure5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x16(AdministrarAdjuntosFormatoPagoTRClosure5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onClick(ClickEvent paramClickEvent)
  {
	  outer.tr.nombreArchivo_vivienda.clearValue();
	  outer.tr.archivo_vivienda.habilitarNuevaCarga();
  }
}
