// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client;

import java.util.Date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.widgets.IButton;

/**
 * Fecha de proceso de la sesion: el dia en que se inicio el modulo.
 */
public class FechaProceso {

	private static FechaProceso instance;

	private final Date fechaProceso;

	public static FechaProceso getInstance() {
		if (instance == null) {
			instance = new FechaProceso();
		}
		return instance;
	}

	private FechaProceso() {
		fechaProceso = new Date();
	}

	/** Copia de la fecha de proceso. */
	public Date getFechaProcesoDate() {
		return new Date(fechaProceso.getTime());
	}

	/** Boton del encabezado que muestra la fecha de proceso. */
	public IButton getComponent() {
		IButton boton = new IButton("Fecha de proceso: "
				+ DateTimeFormat.getFormat("dd/MM/yyyy").format(fechaProceso));
		boton.setAutoFit(true);
		return boton;
	}
}
