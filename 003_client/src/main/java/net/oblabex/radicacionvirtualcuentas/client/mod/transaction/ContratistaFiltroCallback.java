/*
 * Data source callback that, once a contractor fetch completes, reruns the transaction screen's
 * filter through busqueda.handler.tr without reading the response.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

class ContratistaFiltroCallback implements DSCallback
{
	final FirmarFormatoPagoTRClosure1x1 busqueda;

	ContratistaFiltroCallback(FirmarFormatoPagoTRClosure1x1 o)
	{
		super();
		this.busqueda = o;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		busqueda.handler.tr.eventoFiltrarTransaction();

	}
}
