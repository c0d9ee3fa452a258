/*
 * Callback for the contractor lookup. It sets the screen's id_contratista field to the first
 * match's id, or to num_doc with a warning when nothing matches. It then refetches that field's
 * data, and that callback reruns the screen filter. When several records match, only the first is
 * used.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class FirmarFormatoPagoTRClosure1x1 implements DSCallback
{
	final FirmarFormatoPagoTRClosure handler;

	FirmarFormatoPagoTRClosure1x1(FirmarFormatoPagoTRClosure o)
	{
		super();
		this.handler = o;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		Record[] datos = response.getData();
		
		if (datos.length == 0)
		{
			handler.tr.id_contratista.setValue(handler.tr.num_doc);
			SC.warn("El contratista no se encontro con el documento, favor verificar" +
						" funcionalidad de ingresos de contratistas.");
		}
		else
		{
			handler.tr.id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
		}
		
		// Runs on both paths, so the filter refreshes whether or not the contractor was found.
		handler.tr.id_contratista.fetchData(new ContratistaFiltroCallback(this));

	}
}
