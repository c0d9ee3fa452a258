package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** El programa arranca, el usuario entra, ve la plantilla y el menu, y un comando abre su pantalla con datos del servidor. */
public class InicioTest extends PruebaNavegador {

	@Test
	public void entraYAbreUnaPantallaConFilasDelServidor() {
		ingresar("800189921", "admin", "24");
		esperarTexto("Fecha de proceso");
		abrirOpcion("Parámetros", "Supervisores");
		esperarTexto("RODRIGUEZ LOPEZ MARIA FERNANDA");
		assertNull(aviso());
		// No alert and no console errors; an empty list prints as "[]".
		assertEquals("[]", erroresConsola().toString());
	}
}
