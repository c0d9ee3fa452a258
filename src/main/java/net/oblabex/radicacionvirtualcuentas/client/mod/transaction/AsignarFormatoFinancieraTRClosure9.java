package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;

import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

// Clase faltante del modulo: confirmacion del boton "Obligar" (eventoBoton4) de AsignarFormatoFinancieraTR,
// escrita desde su llamador y sus hermanas AsignarFormatoFinancieraTRClosure8 (Deshacer) y ...Closure9x1 (su respuesta).
class AsignarFormatoFinancieraTRClosure9 implements BooleanCallback {
	/**
	 * Sent as-is in id_formato_pago_union.
	 */
	final String ftexto;
	final AsignarFormatoFinancieraTR owner;

	AsignarFormatoFinancieraTRClosure9(AsignarFormatoFinancieraTR owner, String ftexto) {
		this.owner = owner;
		this.ftexto = ftexto;
	}

	@Override
	public void execute(Boolean value) {
		// Only a true answer sends the update. value is unboxed, so it must not be null.
		if (value) {
			Record rec = new Record();
			rec.setAttribute("id_formato_pago_union", ftexto);
			rec.setAttribute("tipo_boton", "10");

			rec.setAttribute("tipo_trans", owner.tipo_trans);
			rec.setAttribute("progress_key", "id_formato_pago");

			// AsignarFormatoFinancieraTRClosure9x1 receives this closure and handles the response.
			FormatoPagoContratistaDS.getInstance().updateData(rec,
					new AsignarFormatoFinancieraTRClosure9x1(this));
		}
	}
}
