// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.detail;

/**
 * Visor de detalle que puede devolver FiltroGeneralTR.eventoFiltrar(); el modulo solo lo usa como
 * tipo de retorno (siempre null), por eso no tiene miembros.
 */
public class DetailWindowVisualizer {

	public DetailWindowVisualizer() {
	}
}
