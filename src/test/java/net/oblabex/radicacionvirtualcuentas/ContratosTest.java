/*
 * Tests the seeded contract 045-2025: deactivating it, which then offers activation, and
 * downloading its stored contract file. Both tests start from the grid filtered to that contract's
 * dates.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** Registro de Contratos (registro_contrato): activar / inactivar un contrato y descargar su contrato. */
public class ContratosTest extends PruebaNavegador {

	/** Abre la pantalla y filtra por las fechas del contrato sembrado 045-2025. */
	private void abrirContratos() {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratos");
		escribir("fecha_ini_dateTextField", "01/02/2025");
		escribir("fecha_fin_dateTextField", "31/01/2026");
		boton("Filtrar");
		fila("045-2025");
	}

	/**
	 * Reads the stored estado flag of contract row 1.
	 */
	private boolean estadoContrato() throws Exception {
		return filas("registro_contrato", "id_contrato", "1").get(0).getAsJsonObject().get("estado").getAsBoolean();
	}

	@Test
	public void inactivaElContratoYLuegoOfreceActivarlo() throws Exception {
		abrirContratos();
		boton("Inactivar");
		esperarTexto("Actualizado");
		assertFalse(estadoContrato());
		// Pauses before selecting the row again, so the repainted row offers Activar instead of
		// Inactivar.
		Thread.sleep(1500);
		fila("045-2025");
		esperar(org.openqa.selenium.By.xpath("//*[normalize-space(text())='Activar']"), 10);
	}

	@Test
	public void descargaElContratoSubido() throws Exception {
		// The file is stored first so the download has known content to compare.
		guardarArchivo("adj_contrato", "contrato_045-2025.pdf", "%PDF contrato 045-2025");
		abrirContratos();
		assertEquals("%PDF contrato 045-2025", leer(ventanaNueva("Descargar Contrato")));
	}
}
