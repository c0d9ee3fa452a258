// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions;

/** Accion que una pantalla entrega a su pantalla hija (setAccionItem / getAccionItem). */
public enum ConstanteItem {
	/** La hija debe inicializarse con el registro recibido del padre. */
	INICIALIZAR,
	/** Ninguna accion pendiente. */
	NINGUNA
}
