// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util;

/** Valor de filtro de un campo de estado: activo (1), inactivo (0) o todos (sin filtro). */
public enum Estado {
	TRUE("1"), FALSE("0"), TODOS("");

	private final String estado;

	Estado(String estado) {
		this.estado = estado;
	}

	public String getEstado() {
		return estado;
	}
}
