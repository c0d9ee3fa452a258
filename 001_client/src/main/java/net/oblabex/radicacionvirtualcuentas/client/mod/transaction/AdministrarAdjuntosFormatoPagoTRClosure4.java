/*
 * Reacts to a change in the selection field by copying its value into null_estado_general on the
 * owner form. When the selection is empty, it writes the owner's whole estados list there instead.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

import java.util.Arrays;

class AdministrarAdjuntosFormatoPagoTRClosure4 implements ChangedHandler {
    final AdministrarAdjuntosFormatoPagoTR owner;

    AdministrarAdjuntosFormatoPagoTRClosure4(AdministrarAdjuntosFormatoPagoTR owner) {
        this.owner = owner;
    }

    public void onChanged(ChangedEvent event) {
        this.owner.null_estado_general.clearValue();
        this.owner.null_estado_general.setValue(this.owner.selection.getValueAsString());
        // An empty selection reads back as ""; for example, estados {x, y} becomes "[x, y]"
        // through Arrays.toString, and stripping the brackets leaves "x, y".
        if ("".equals(this.owner.null_estado_general.getValueAsString())) {
            this.owner.null_estado_general.setValue(Arrays.toString(this.owner.estados).replace("[", "").replace("]", ""));
        }
    }
}
