/*
 * Changed handler that keeps two items in step with the _access$1100 item. When that item's value
 * is "Si", the _access$1000 item becomes required, enabled and shown, and the _access$900 item is
 * set to true. Any other value makes the _access$1000 item optional, disabled and hidden, and sets
 * the _access$900 item to false.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

class RegistroContratoTRClosure7x2 implements ChangedHandler {
		final RegistroContratoTRClosure7 exterior;
		
		RegistroContratoTRClosure7x2(RegistroContratoTRClosure7 param1) {
			this.exterior = param1;
		}

		@Override
		public void onChanged(ChangedEvent event) {
			String valor_estam =  RegistroContratoTRClosure7._access$1100(exterior).getValueAsString();
			// The comparison is case-sensitive, so "si" or "SI" take the else branch.
			if (valor_estam.equals("Si")){
				RegistroContratoTRClosure7._access$1000(exterior).setRequired(true);
				RegistroContratoTRClosure7._access$1000(exterior).setDisabled(false);
				RegistroContratoTRClosure7._access$900(exterior).setValue(Boolean.TRUE);
				RegistroContratoTRClosure7._access$1000(exterior).show();
			}else{
				RegistroContratoTRClosure7._access$1000(exterior).setRequired(false);
				RegistroContratoTRClosure7._access$1000(exterior).setDisabled(true);
				RegistroContratoTRClosure7._access$900(exterior).setValue(Boolean.FALSE);
				RegistroContratoTRClosure7._access$1000(exterior).hide();
			}
		}		
}
