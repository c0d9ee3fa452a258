/*
 * Runs after the active-contract lookup. If the request succeeds and returns any record, it tells
 * the user that no contract can be registered and clears the contract number on the form reached
 * through the originating callback.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class ContratoActivoCallback implements DSCallback{
	final ContratoDSClosure1x1 callback;
	ContratoActivoCallback(ContratoDSClosure1x1 o){callback=o;}
	@Override
	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		if(response.getStatus() == DSResponse.STATUS_SUCCESS){                    
			Record[] datos = response.getData();
			if(datos.length>0){					
				SC.say("no se puede registrar un contrato, ya el contratista posee un contrato activo.");
				callback.formatter.ds.num_contrato.clearValue();
			}
		}		
	}
}
