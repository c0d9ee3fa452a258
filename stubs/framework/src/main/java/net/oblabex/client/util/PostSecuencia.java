// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util;

/** Acciones que se ejecutan antes de guardar o despues de una operacion CRUD. */
public interface PostSecuencia {

	void accionesPostSecuencia();
}
