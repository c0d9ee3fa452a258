package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Consulta Acta de Inicio (inf_consulta_acta_inicio): lista las actas del año y entrega el acta firmada de una autorizada.
 * Autorización Acta de Inicio (inf_aut_acta_inicio): la supervisora 52525252 rechaza el acta firmada del contrato 090-2026.
 */
public class ActaInicioTest extends PruebaNavegador {

	@Test
	public void consultaElActaAutorizadaYDescargaSuCopiaFirmada() throws Exception {
		// The stored file's text is compared exactly with the downloaded content below.
		guardarArchivo("acta_inicio", "acta_inicio_045-2025.pdf", "%PDF acta firmada");
		ingresar("800189921", "admin", "24");
		abrirOpcion("Informes", "Consulta Acta de Inicio");
		// Cleared first so the typed year replaces any value already there, then it is picked from
		// the list.
		navegador.findElement(By.xpath("(//input[@name='id_anhos'])[last()]")).clear();
		navegador.findElement(By.xpath("(//input[@name='id_anhos'])[last()]")).sendKeys("2025");
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'2025')]"));
		boton("Filtrar");
		esperarTexto("AUTORIZADO");
		String url = ventanaNueva(By.xpath("//img[contains(@src,'actions/print.png')]"));
		assertTrue(url, url.contains("funcionalidad=acta_inicio"));
		assertEquals("%PDF acta firmada", leer(url));
	}

	private void abrirAutorizacion() {
		ingresar("52525252", "supervisor", "24");
		abrirOpcion("Contratistas y Contratos", "Autorización Acta de Inicio");
		esperarTexto("090-2026");
		try {
			Thread.sleep(1500); // la grilla se vuelve a pintar al filtrar por la supervisora
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void laSupervisoraRechazaElActaFirmadaConSusObservaciones() throws Exception {
		abrirAutorizacion();
		celda("090-2026");
		boton("Rechazar");
		esperarTexto("Rechazado de Acta de Inicio");
		escribir("observaciones", "Falta la fecha de la poliza");
		boton("Aceptar");
		esperarTexto("RECHAZADO");
		// Rejecting resets the signed, authorized and general state flags to 0 and keeps the
		// observations.
		JsonObject acta = filas("registro_acta_inicio", "id_acta_inicio", "8002").get(0).getAsJsonObject();
		assertEquals(0, acta.get("firmado_acta_ini").getAsInt());
		assertEquals(0, acta.get("autorizado_acta_ini").getAsInt());
		assertEquals(0, acta.get("estado_general_acta_ini").getAsInt());
		assertEquals("Falta la fecha de la poliza", acta.get("observaciones_acta_ini").getAsString());
		assertEquals(1, acta.get("id_supervisor").getAsInt());
		// el contrato queda con el acta sin firmar (la contratista la corrige y la vuelve a firmar)
		assertEquals(0, filas("registro_contrato", "id_contrato", "8002").get(0).getAsJsonObject().get("firmado_acta_ini")
				.getAsInt());
	}

	@Test
	public void elActaYaAutorizadaSoloSePuedeRechazar() throws Exception {
		abrirAutorizacion();
		celda("090-2026");
		assertTrue(habilitado("Autorizar") && habilitado("Rechazar"));
		celda("091-2026");
		// Waits for the button states to follow the new selection.
		Thread.sleep(500);
		assertFalse(habilitado("Autorizar"));
		assertTrue(habilitado("Rechazar"));
	}
}
