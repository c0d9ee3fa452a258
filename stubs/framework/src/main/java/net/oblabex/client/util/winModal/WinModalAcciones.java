// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.winModal;

import com.smartgwt.client.widgets.Canvas;

/** Contenido y comportamiento de una WinModal. */
public interface WinModalAcciones {

	/** Se llama despues de mostrar la ventana. */
	void postDraw();

	/** Indica si la ventana se puede cancelar (boton Cancelar y boton cerrar). */
	boolean permiteCancelar();

	/** Boton Cancelar (o cerrar). */
	void eventoCancelar();

	/** Boton Aceptar; quien lo implementa cierra la ventana cuando corresponde. */
	void eventoAceptar(WinModal winModal);

	/** Titulo de la ventana. */
	String defineTituloWinModal();

	/** Cuerpo de la ventana. */
	Canvas defineCuerpoWinModal();
}
