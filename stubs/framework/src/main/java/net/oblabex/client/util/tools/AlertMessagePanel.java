// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools;

import com.google.gwt.user.client.Timer;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Label;

/** Aviso breve de exito que aparece arriba al centro de la pantalla y se oculta solo. */
public class AlertMessagePanel {

	private static AlertMessagePanel instance = null;

	private Label aviso;
	private Timer ocultar;

	public static AlertMessagePanel getInstance() {
		if (instance == null) {
			instance = new AlertMessagePanel();
		}
		return instance;
	}

	private AlertMessagePanel() {
	}

	/** Muestra el mensaje de exito unos segundos. */
	public void successfulMessage(String mensaje) {
		if (aviso == null) {
			aviso = new Label();
			aviso.setWidth(360);
			aviso.setHeight(40);
			aviso.setPadding(8);
			aviso.setAlign(Alignment.CENTER);
			aviso.setValign(VerticalAlignment.CENTER);
			aviso.setBackgroundColor("#DFF0D8");
			aviso.setBorder("1px solid #3C763D");
			aviso.setShowShadow(true);
			ocultar = new Timer() {
				@Override
				public void run() {
					aviso.hide();
				}
			};
		}
		aviso.setContents(mensaje);
		aviso.setLeft(Math.max(0, (com.google.gwt.user.client.Window.getClientWidth() - 360) / 2));
		aviso.setTop(10);
		if (!aviso.isDrawn()) {
			aviso.draw();
		}
		aviso.show();
		aviso.bringToFront();
		ocultar.schedule(3000);
	}
}
