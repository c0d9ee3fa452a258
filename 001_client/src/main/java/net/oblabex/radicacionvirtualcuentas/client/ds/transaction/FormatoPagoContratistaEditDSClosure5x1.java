/*
 * Callback that copies the deduction amount from a successful DeduccionNovedadDS response into the
 * valor_deduccion field of the edit form, then recalculates its totals; responses with any other
 * status are ignored.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.radicacionvirtualcuentas.client.ds.query.DeduccionNovedadDS;

class FormatoPagoContratistaEditDSClosure5x1 implements DSCallback{
	final FormatoPagoContratistaEditDS outer;
        FormatoPagoContratistaEditDSClosure5x1( FormatoPagoContratistaEditDS outer ) {
		this.outer = outer;
	}
        public void execute( DSResponse response, Object rawData, DSRequest request ) {
            if ( response.getStatus() == DSResponse.STATUS_SUCCESS ) {
                    Record[] datos = response.getData();
                    // Only the first record is read. With several records the rest are ignored,
                    // and with none the field keeps its current value while the recalculation
                    // still runs.
                    if ( datos.length > 0 ) { //Muestro el valor de deduccion_novedad en su DynamicForm si existe
                        outer.valor_deduccion
                                        .setValue(
                                                        datos[0].getAttributeAsString( DeduccionNovedadDS.Fields.valor_deduccion.toString() )
                                        );
                    }
                    outer.calcularValores(); //Hago el recalculo general

            }
        }
}
