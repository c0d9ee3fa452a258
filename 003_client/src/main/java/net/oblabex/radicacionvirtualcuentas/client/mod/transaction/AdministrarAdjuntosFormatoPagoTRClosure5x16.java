package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x16
  implements ClickHandler
{
	final AdministrarAdjuntosFormatoPagoTR$5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x16(AdministrarAdjuntosFormatoPagoTR$5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onClick(ClickEvent paramClickEvent)
  {
	  outer.outer.nombreArchivo_vivienda.clearValue();
	  outer.outer.archivo_vivienda.habilitarNuevaCarga();
  }
}
