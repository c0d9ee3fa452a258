/*
 * Datasource callback that resolves the contractor for the owner's id_contratista field, then
 * refetches that field and refilters the transaction list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.SC;

class FirmarFormatoPagoTRClosure2x1 implements DSCallback{
	final FirmarFormatoPagoTRClosure2 parent;

	FirmarFormatoPagoTRClosure2x1(FirmarFormatoPagoTRClosure2 parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request)
	{
		com.smartgwt.client.data.Record[] datos = response.getData();

		// With no match the field falls back to the owner's num_doc and a warning is shown;
		// otherwise the first returned record's id_contratista is used.
		if (datos.length == 0) {
			this.parent.owner.id_contratista.setValue(this.parent.owner.num_doc);

			SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
		}
		else
		{
			this.parent.owner.id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
		}

		// Filtering runs only after the field's own fetch completes.
		this.parent.owner.id_contratista.fetchData(new DSCallback()
		{
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				parent.owner.eventoFiltrarTransaction();
			}
		});
	}
}
