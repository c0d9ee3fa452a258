/*
 * abrir logs in, filters from 2025 to 2030 and presses Registrar Suspensión on the given contract.
 * For 078-2026 the test fills and saves the suspension and reads it back, while for 045-2025 it
 * only checks the warning.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Novedad Suspensión (nov_ces_sus): la suspensión del contrato vigente 078-2026 queda guardada; el contrato 045-2025,
 * terminado antes de la fecha de proceso, no admite la novedad.
 */
public class NovedadSuspensionTest extends PruebaNavegador {

	private void abrir(String contrato) throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Suspensión");
		escribir("fecha_ini_dateTextField", "01/01/2025");
		escribir("fecha_fin_dateTextField", "31/12/2030");
		boton("Filtrar");
		Thread.sleep(1500);
		celda(contrato);
		boton("Registrar Suspensión");
	}

	@Test
	public void registraLaSuspensionDelContratoVigente() throws Exception {
		abrir("078-2026");
		boton("Nuevo");
		// The type list opens by clicking the cell next to the last id_tipo_novedad_suspension
		// input, the same way elegirTipo does on the prorroga screen.
		clic(By.xpath("(//input[@name='id_tipo_novedad_suspension'])[last()]/ancestor::td[1]/following-sibling::td[1]"));
		Thread.sleep(800);
		clic(By.xpath("//td[contains(@class,'pickListCell') and normalize-space(.)='SUSPENSION']"));
		escribir("fecha_ini_dateTextField", "01/02/2027");
		escribir("fecha_fin_dateTextField", "28/02/2027");
		escribir("numero_doc", "SUS-078");
		subir("adjunto", "suspension.pdf", "%PDF suspension");
		boton("Guardar");
		// Nothing is awaited on screen after Guardar, so the two-second pause is what gives the
		// save time to finish before filas reads the table.
		Thread.sleep(2000);
		JsonObject n = filas("novedad_suspension", "numero_doc", "SUS-078").get(0).getAsJsonObject();
		assertEquals(2, n.get("id_contrato").getAsInt());
		assertEquals(1, n.get("id_tipo_novedad_suspension").getAsInt());
		assertTrue(n.toString(), n.get("fecha_fin").getAsString().startsWith("2027-02-28"));
	}

	@Test
	public void noRegistraEnContratoTerminado() throws Exception {
		abrir("045-2025");
		Thread.sleep(1000);
		String aviso = aviso();
		assertTrue(aviso, aviso != null && aviso.contains("no puede ser mayor a la fecha final del contrato"));
	}
}
