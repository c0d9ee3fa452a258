package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

import java.util.Arrays;

import net.oblabex.client.util.tools.AppPropertiesHolder;

/**
 * Se captura el evento click de la lista de contratistas.
 */
class RegistroContratoTRClosure7 implements ClickHandler {
	final RegistroContratoTR registro;

	/**
	 * Se inicializan las variables.
	 * 
	 * @param registro transacción de registro de contratos
	 */
	RegistroContratoTRClosure7(RegistroContratoTR registro) {
		this.registro = registro;
	}

	public void onClick(ClickEvent event) {

		// The selected contractor is cleared on every click, whatever the profile.
		registro.id_contratista_edit.clearValue();

		/**
		 * 1 RVC SGC 2 RVC
		 */
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance()
				.getPropiedadAplicacion("entidad_cliente").getValue());

		if (aplica_emp == 1) {
			// Only admin profiles lose the attribute filter. Other profiles keep the filtered
			// contractor list.
			if (Arrays.asList(registro.peril_admin_rvc_sgc).contains(
					registro.id_perfil)) {
				registro.id_contratista_edit.removeAllAttributeFilter();
			}
		} else {
			if (Arrays.asList(registro.peril_admin_rvc).contains(
					registro.id_perfil)) {
				registro.id_contratista_edit.removeAllAttributeFilter();
			}
		}
	}
}
