/*
 * A list grid for the attachments window that keeps a reference to its DescargarAdjuntosAcciones
 * and passes validarEstadoPDF for a row exactly when that row has a non-null nombre_adjunto.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class AdjuntosCreditoListGrid extends ListGridSH{
	final DescargarAdjuntosAcciones acciones;
	AdjuntosCreditoListGrid(DescargarAdjuntosAcciones o){
		acciones=o;
	}
	@Override
	public boolean validarEstadoPDF(ListGridRecord record) {
		if(record.getAttribute("nombre_adjunto")!=null) return true; 
		return false;
	}
}
