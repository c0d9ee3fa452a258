/*
 * Keeps the hidden estado_general item in step with the multi-select of states, copying the
 * picker's value as a string on each change.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.Arrays;

class EstadoChangedHandler implements ChangedHandler {
		final FormatoActividadesTR formato;

		EstadoChangedHandler(FormatoActividadesTR formato) {
			this.formato = formato;
		}
		
		public void onChanged(ChangedEvent event) {
			formato.null_estado_general.clearValue();
			formato.null_estado_general.setValue(formato.selection.getValueAsString());

			// With nothing selected, the value falls back to every state code: {"0",…,"7"} prints
			// as "[0, 1, …, 7]" and loses its brackets, giving "0, 1, 2, 3, 4, 5, 6, 7".
			if ("".equals(formato.null_estado_general.getValueAsString())) {
				formato.null_estado_general.setValue(Arrays.toString(formato.estados).replace("[", "").replace("]", ""));
			}

		}

	}
