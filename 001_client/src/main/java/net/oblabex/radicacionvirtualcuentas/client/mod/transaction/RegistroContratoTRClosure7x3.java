/*
 * FormItemIfFunction that answers true only while the _access$1100 item holds exactly "Si", the
 * same test RegistroContratoTRClosure7x2 applies when that item changes.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;

class RegistroContratoTRClosure7x3 implements FormItemIfFunction {
			final RegistroContratoTRClosure7 exterior;
			
			RegistroContratoTRClosure7x3(RegistroContratoTRClosure7 param1) {
				this.exterior = param1;
			}

			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				// The item, value and form arguments are ignored; only this item's current value
				// decides.
				String valor_estam =  RegistroContratoTRClosure7._access$1100(exterior).getValueAsString();
				if (valor_estam.equals("Si"))
					return true;
				return false;
			}		
}
