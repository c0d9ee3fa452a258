/*
 * Click handler that clears id_contratista_edit on its RegistroContratoTR and, only when the
 * current id_perfil is listed in peril_admin_rvc, also removes every attribute filter from that
 * item.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import java.util.Arrays;

class RegistroContratoTRClosure7 implements ClickHandler {
	final RegistroContratoTR registro;
	
	RegistroContratoTRClosure7(RegistroContratoTR param1) {
		this.registro = param1;
	}
	
	@Override
	public void onClick(ClickEvent event) {
		registro.id_contratista_edit.clearValue();		
		if (Arrays.asList(registro.peril_admin_rvc).contains(registro.id_perfil))
			registro.id_contratista_edit.removeAllAttributeFilter();

	}
}
