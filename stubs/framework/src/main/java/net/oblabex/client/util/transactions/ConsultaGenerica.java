// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions;

/** Consultas de reportes Jasper; el modulo solo usa el formato de salida. */
public class ConsultaGenerica {

	/** Formato de salida de un reporte Jasper (parametro "formato" del servicio). */
	public enum FormatJasper {
		PDF, XLS
	}
}
