/*
 * Icon click handler that calls iniciarWinModal on winModal_volunt, so that window is started on
 * every click of the icon. It finds winModal_volunt through the tr field of the
 * AdministrarAdjuntosFormatoPagoTRClosure5 kept in outer.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x13
  implements IconClickHandler
{
	final AdministrarAdjuntosFormatoPagoTRClosure5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x13(AdministrarAdjuntosFormatoPagoTRClosure5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onIconClick(IconClickEvent paramIconClickEvent)
  {
	  outer.tr.winModal_volunt.iniciarWinModal();
  }
}
