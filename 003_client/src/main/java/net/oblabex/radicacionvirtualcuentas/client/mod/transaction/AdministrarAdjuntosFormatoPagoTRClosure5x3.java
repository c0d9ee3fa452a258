/*
 * Icon click handler that calls iniciarWinModal on winModal_pension. It reaches the window through
 * outer.tr, where outer is the AdministrarAdjuntosFormatoPagoTRClosure5 the constructor stores
 * once in a final field.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;

class AdministrarAdjuntosFormatoPagoTRClosure5x3
  implements IconClickHandler
{
	final AdministrarAdjuntosFormatoPagoTRClosure5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x3(AdministrarAdjuntosFormatoPagoTRClosure5 paramOuter) {
		this.outer = paramOuter;
	}
  
  public void onIconClick(IconClickEvent paramIconClickEvent)
  {
	  outer.tr.winModal_pension.iniciarWinModal();
  }
}
