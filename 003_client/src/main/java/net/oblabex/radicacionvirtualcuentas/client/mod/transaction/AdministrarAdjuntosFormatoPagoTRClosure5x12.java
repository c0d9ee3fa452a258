package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x12
  implements ClickHandler
{
	final AdministrarAdjuntosFormatoPagoTR$5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x12(AdministrarAdjuntosFormatoPagoTR$5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onClick(ClickEvent paramClickEvent)
  {
	  outer.outer.nombreArchivo_afc.clearValue();
	  outer.outer.archivo_afc.habilitarNuevaCarga();
  }
}
