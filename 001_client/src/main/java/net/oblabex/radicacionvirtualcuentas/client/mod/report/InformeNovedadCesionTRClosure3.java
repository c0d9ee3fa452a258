/*
 * Grid variant whose validarEstadoPDF returns true exactly when a row's adjunto attribute is
 * non-null, so only rows with an attached file count as downloadable.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class InformeNovedadCesionTRClosure3 extends ListGridSH {
    final InformeNovedadCesionTR informe;

    InformeNovedadCesionTRClosure3(InformeNovedadCesionTR informe) {
	this.informe = informe;
    }

    @Override
    public boolean validarEstadoPDF(ListGridRecord record) {
	if (record.getAttribute("adjunto") != null) {
	    return true;
	} else {
	    return false;
	}
    }
}
