package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x23
  implements ClickHandler
{
	final AdministrarAdjuntosFormatoPagoTR$5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x23(AdministrarAdjuntosFormatoPagoTR$5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onClick(ClickEvent paramClickEvent)
  {
	  outer.outer.nombreArchivo_acta_inicio.clearValue();
	  outer.outer.archivo_acta_inicio.habilitarNuevaCarga();
  }
}
