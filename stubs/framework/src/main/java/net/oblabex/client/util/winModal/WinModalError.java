// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.winModal;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.SC;

/** Ventana modal con el mensaje de error que devuelve el servidor. */
public class WinModalError {

	private WinModalError() {
	}

	/**
	 * Muestra el error contenido en la respuesta (status &lt; 0), una sola vez por respuesta aunque
	 * lo pidan el DataSource y el DSCallback del llamador.
	 */
	public static void mostrarMensaje(DSResponse response, Object rawData, DSRequest request) {
		if (response == null || response.getStatus() >= 0) {
			return;
		}
		String mensaje = mensajePendiente(response.getJsObj());
		if (mensaje != null) {
			mostrarMensaje(mensaje);
		}
	}

	/** Muestra un mensaje de error en una ventana modal. */
	public static void mostrarMensaje(String mensaje) {
		SC.warn(mensaje);
	}

	/** Texto del error, o null si ya se mostro; marca la respuesta como mostrada. */
	private static native String mensajePendiente(JavaScriptObject resp) /*-{
		if (resp._oblabexMostrado) {
			return null;
		}
		resp._oblabexMostrado = true;
		var d = resp.data;
		if (d != null && typeof d == "string" && d != "") {
			return d;
		}
		if (resp.errors != null) {
			var t = "Errores de validación:";
			for (var campo in resp.errors) {
				var e = resp.errors[campo];
				t += "<br>" + campo + ": " + ($wnd.isc.isA.String(e) ? e : (e.errorMessage != null ? e.errorMessage : $wnd.isc.echo(e)));
			}
			return t;
		}
		if (d != null && d.message != null) {
			return "" + d.message;
		}
		return "Error en la operación (estado " + resp.status
				+ (resp.httpResponseCode != null ? ", HTTP " + resp.httpResponseCode : "") + ")";
	}-*/;
}
