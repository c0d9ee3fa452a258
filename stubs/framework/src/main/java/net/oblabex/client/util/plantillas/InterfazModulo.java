// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.plantillas;

import com.smartgwt.client.data.Record;

/**
 * Modulo que la plataforma inicia despues de autenticar al usuario.
 */
public interface InterfazModulo {

	void iniciarModulo(Record info, Record infoAutenticacion);
}
