package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x15
  implements IconClickHandler
{
	final AdministrarAdjuntosFormatoPagoTR$5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x15(AdministrarAdjuntosFormatoPagoTR$5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onIconClick(IconClickEvent paramIconClickEvent)
  {
	  outer.outer.winModal_vivienda.iniciarWinModal();
  }
}
