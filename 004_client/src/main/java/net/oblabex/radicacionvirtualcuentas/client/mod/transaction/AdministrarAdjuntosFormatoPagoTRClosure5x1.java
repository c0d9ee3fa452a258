/*
 * Opens the attachment download window when clicked. It creates a WinModal and supplies a
 * DescargarAdjuntosAcciones built from this handler. It sizes the window to 950 by 450 with 5% top
 * and bottom spacing, starts it, then hides the standard buttons but keeps the close button. The
 * window's body later reads its ids from the stored record.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

class AdministrarAdjuntosFormatoPagoTRClosure5x1 implements ClickHandler{
	final AdministrarAdjuntosFormatoPagoTRClosure5 grid;
	final Record finalRecord;
	AdministrarAdjuntosFormatoPagoTRClosure5x1(AdministrarAdjuntosFormatoPagoTRClosure5 o,Record record){
		grid=o;
		finalRecord=record;
	}
	@Override
	public void onClick(ClickEvent event) {
	WinModal win = new WinModal();
	WinModalAcciones acc=new DescargarAdjuntosAcciones(this,win);
	win.setWinModalAcciones(acc);
	win.setWidth(950);
	win.setHeight(450);
	win.setEspacioTop("5%");
	win.setEspacioBottom("5%");
	win.iniciarWinModal();
	win.setVerBotones(false);
	win.verBotonCerrar(true);}
}
