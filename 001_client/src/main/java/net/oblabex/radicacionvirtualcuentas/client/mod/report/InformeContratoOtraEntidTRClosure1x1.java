/*
 * Links a finished data source request to a new filter run on the report form it was given.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

/**
 * Reruns the report filter once the data request has finished.
 */
class InformeContratoOtraEntidTRClosure1x1 implements DSCallback {

	final InformeContratoOtraEntidTR informe;
	
	InformeContratoOtraEntidTRClosure1x1(InformeContratoOtraEntidTR informe) {
		this.informe = informe;		
	}

	/**
	 * The response, raw data and request are ignored; only the filter is rerun.
	 */
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		informe.eventoFiltrarTransaction();
	}
}
