package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Novedad Embargo (nov_embargo): la novedad no se registra sobre un contrato cuya fecha final (045-2025, 31/01/2026)
 * ya paso a la fecha de proceso.
 */
public class NovedadEmbargoTest extends PruebaNavegador {

	@Test
	public void noRegistraEmbargoEnContratoTerminado() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Embargo");
		escribir("fecha_ini_dateTextField", "01/02/2025");
		escribir("fecha_fin_dateTextField", "31/01/2026");
		boton("Filtrar");
		Thread.sleep(1500);
		celda("045-2025");
		boton("Registrar Embargo");
		Thread.sleep(1000);
		String aviso = aviso();
		assertTrue(aviso, aviso != null && aviso.contains("no puede ser mayor a la fecha final del contrato"));
	}
}
