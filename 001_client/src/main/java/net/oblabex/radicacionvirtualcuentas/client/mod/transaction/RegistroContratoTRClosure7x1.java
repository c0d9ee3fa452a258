/*
 * Confirmation callback that, on a yes answer, builds a Criteria from the selected contract's
 * id_contrato plus every form item reached through RegistroContratoTRClosure7 that holds a value.
 * It sends the Criteria with ActualizarContratoDS.fetchData and closes the window, and
 * RegistroContratoTR$7$1$1 handles the reply.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActualizarContratoDS;

class RegistroContratoTRClosure7x1 implements BooleanCallback {
	final RegistroContratoTRClosure7 exterior;
	
	RegistroContratoTRClosure7x1(RegistroContratoTRClosure7 param1) {
		this.exterior = param1;
	}
	
	@Override
	public void execute(Boolean value) {
		
		// Only a true answer proceeds; on false nothing is sent and the window stays open.
		if (value) {
			Criteria cri = new Criteria();
			// A grid record must be selected when the answer arrives, because the contract id is
			// read from it.
			String id_contrato = exterior.registro.getSelectedRecord().getAttribute(ContratoDS.Fields.id_contrato.toString());
			cri.addCriteria("id_contrato", id_contrato);
			// Each optional item is added under its own name only when it has a value, so empty
			// fields are left out of the request.
			if (RegistroContratoTRClosure7._access$500(exterior).getValueAsString()!=null)
				cri.addCriteria(RegistroContratoTRClosure7._access$500(exterior).getName(), RegistroContratoTRClosure7._access$500(exterior).getValueAsString());
			if (RegistroContratoTRClosure7._access$600(exterior).getValueAsString()!=null)
				cri.addCriteria(RegistroContratoTRClosure7._access$600(exterior).getName(), RegistroContratoTRClosure7._access$600(exterior).getValueAsString());
			if (RegistroContratoTRClosure7._access$700(exterior).getValueAsString()!=null)
				cri.addCriteria(RegistroContratoTRClosure7._access$700(exterior).getName(), RegistroContratoTRClosure7._access$700(exterior).getValueAsString());
			if (RegistroContratoTRClosure7._access$800(exterior).getValueAsString()!=null)
				cri.addCriteria(RegistroContratoTRClosure7._access$800(exterior).getName(), RegistroContratoTRClosure7._access$800(exterior).getValueAsString());
			if (RegistroContratoTRClosure7._access$900(exterior).getValue()!=null)
				cri.addCriteria(RegistroContratoTRClosure7._access$900(exterior).getName(), RegistroContratoTRClosure7._access$900(exterior).getValueAsBoolean());
			if (RegistroContratoTRClosure7._access$1000(exterior).getValueAsString()!=null)
				cri.addCriteria(RegistroContratoTRClosure7._access$1000(exterior).getName(), RegistroContratoTRClosure7._access$1000(exterior).getValueAsString());
			ActualizarContratoDS.getInstance().fetchData(cri, new RegistroContratoTR$7$1$1(RegistroContratoTRClosure7x1.this));
			// The window is destroyed right after the request is sent, before any response
			// arrives.
			exterior.win.getWindow().destroy();
		}
}	
}
