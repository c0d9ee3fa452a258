/*
 * Implements a PostSecuencia callback that checks the compensation fund rate on a
 * NovedadDatosContraTR edit form. It reads the fund id and rate through the static editForm
 * accessors and shows an alert when the rate is "0" for any fund other than "168".
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.util.SC;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;

	class NovedadDatosContraTRClosure2 implements PostSecuencia{
		final NovedadDatosContraTR tr;
		NovedadDatosContraTRClosure2(final NovedadDatosContraTR tr){
			this.tr = tr;
		}

		@Override
		public void accionesPostSecuencia() {
			// valida la tarifa de la caja de compensacion
			String id_caja_comp = "", tarifa_caja_comp = "";
			
			if (NovedadDatosContraTR._access$000(tr) != null) {
				if (NovedadDatosContraTR._access$100(tr).getField(ContratistaDS.Fields.id_caja_comp.toString()).getValue() != null) {
					id_caja_comp   = NovedadDatosContraTR._access$200(tr).getField(ContratistaDS.Fields.id_caja_comp.toString()).getValue().toString();
					Object tarifa = NovedadDatosContraTR._access$300(tr).getField(ContratistaDS.Fields.tarifa_caja_comp.toString()).getValue();
					// A null rate becomes "", which is not "0", so an empty rate passes this
					// check.
					tarifa_caja_comp   = tarifa != null ? tarifa.toString() : "";
				}
			}
			if (!id_caja_comp.equals("")) {
				
				// Example: fund "12" with rate "0" shows the alert and returns; fund "168" with
				// rate "0" passes silently, matching the locked zero rate set in
				// asignarDatosFormulario.
				if (!id_caja_comp.equals("168") && tarifa_caja_comp.equals("0")) {
					SC.say("La tarifa caja compensación (%), no puede ser cero (0).");
			        return;
				}
				
			}
			
		}
	}
