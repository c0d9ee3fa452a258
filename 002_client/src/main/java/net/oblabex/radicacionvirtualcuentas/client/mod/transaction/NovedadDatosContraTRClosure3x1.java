/*
 * Click handler that opens the attachments modal for one novelty row. It keeps the row and its
 * grid, creates a 950 by 450 modal window and passes it an AdjuntosModalAcciones that builds the
 * grid.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;

class NovedadDatosContraTRClosure3x1 implements ClickHandler {
	final Record finalRecord;
	final NovedadDatosContraTRClosure3 grid;

	NovedadDatosContraTRClosure3x1(NovedadDatosContraTRClosure3 novedadAdjuntosGrid, Record record) {
		this.grid = novedadAdjuntosGrid;
		this.finalRecord = record;
	}

	public void onClick(ClickEvent event) {

		WinModal win = new WinModal();
		WinModalAcciones acc = new AdjuntosModalAcciones(this, win);
		win.setWinModalAcciones(acc);
		win.setWidth(950);
		win.setHeight(450);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		
		win.iniciarWinModal();
		// Once the window has been started, the standard buttons are hidden and only the close
		// button is shown.
		win.setVerBotones(false);
		win.verBotonCerrar(true);
		
	}
}
