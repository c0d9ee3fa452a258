// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.module;

import com.smartgwt.client.widgets.Canvas;

/**
 * Entrega la pantalla de cada comando del menu del modulo.
 */
public interface InterfazModuleHolder {

	/** Nombre del atributo del registro de menu que lleva el comando. */
	String getCommandAttributeName();

	/** Pantalla del comando, null si el modulo no lo conoce. */
	Canvas getTransactionByCommand(String commandValue);
}
