/*
 * Grid subclass for attachment lists that counts a row as having a PDF whenever it has a
 * nombre_adjunto value. It also holds the selected row and date that the download dialog reads.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import java.util.Date;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.tools.ListGridSH;

class RadicarFormatoFinancieraTRClosure8x1 extends ListGridSH{
	
	final DescargaAdjuntos descarga;
	/**
	 * Callers set finalRecord and date2 before the dialog body is built. The dialog reads them as
	 * the chosen row and as the date compared against the report cutoff.
	 */
	Record finalRecord;
	Date date2;
	
	RadicarFormatoFinancieraTRClosure8x1(DescargaAdjuntos descarga){
		
		super();
		this.descarga=descarga;

	}
	

	@Override
	public boolean validarEstadoPDF(ListGridRecord registro) {
		
		if(registro.getAttribute("nombre_adjunto")!=null) {
			return true;
		}
		else {
			return false;
		}
	}
	

}
