// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools.interfaces;

/** Grupos de propiedades de sesion (AppPropertiesHolder.putProperty). */
public enum GruposHolder {
	ADICIONALES
}
