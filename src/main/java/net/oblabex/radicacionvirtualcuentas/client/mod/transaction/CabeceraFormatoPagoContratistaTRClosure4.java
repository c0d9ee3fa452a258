package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

// Clase faltante del modulo, escrita desde su llamador (CabeceraFormatoPagoContratistaTR.defineAdminGrid):
// grilla de contratos con el boton "Ver Formatos" en cada fila, como las grillas en linea del mismo archivo.
class CabeceraFormatoPagoContratistaTRClosure4 extends ListGridSH {
	final CabeceraFormatoPagoContratistaTR owner;

	CabeceraFormatoPagoContratistaTRClosure4(CabeceraFormatoPagoContratistaTR owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Every contract row gets the button.
	 */
	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		return true;
	}
}
