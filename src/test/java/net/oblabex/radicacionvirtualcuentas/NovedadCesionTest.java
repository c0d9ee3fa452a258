/*
 * Both tests share abrirDetalle, which logs in, filters the 2026 to 2030 range, opens the cession
 * detail of 078-2026 and fills every field except the support file. Each test then saves with or
 * without the file and reads the table back through filas.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Novedad Cesión (nov_cesion): el contrato 078-2026 de 1030303030 se cede a 1010101010 con su soporte; sin el
 * soporte (obligatorio) la cesión no se guarda.
 */
public class NovedadCesionTest extends PruebaNavegador {

	private void abrirDetalle() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Cesión");
		escribir("fecha_ini_dateTextField", "01/01/2026");
		escribir("fecha_fin_dateTextField", "31/12/2030");
		boton("Filtrar");
		Thread.sleep(1500);
		celda("078-2026");
		boton("Registrar Cesión");
		boton("Nuevo");
		escribir("id_contratista_new", "1010101010");
		Thread.sleep(1000);
		// The new contractor must be picked from the list that appears after typing; the
		// one-second pause before lets that list load.
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'1010101010')]"));
		escribir("fecha_cesion_dateTextField", "30/06/2027");
		escribir("fecha_inicio_cesion_dateTextField", "01/07/2027");
		escribir("fecha_rp_sgr_old_dateTextField", "20/01/2026");
		escribir("numero_doc", "CES-078");
	}

	@Test
	public void cedeElContratoAOtroContratista() throws Exception {
		abrirDetalle();
		subir("adjunto", "cesion_078-2026.pdf", "%PDF cesion");
		boton("Guardar");
		esperarTexto("Registro guardado");
		JsonObject n = filas("novedad_cesion", "numero_doc", "CES-078").get(0).getAsJsonObject();
		// The stored row is checked by numeric ids rather than by the contract and document
		// numbers typed on the screen.
		assertEquals(2, n.get("id_contrato").getAsInt());
		assertEquals(2, n.get("id_contratista_old").getAsInt());
		assertEquals(1, n.get("id_contratista_new").getAsInt());
		assertTrue(n.toString(), n.get("fecha_inicio_cesion").getAsString().startsWith("2027-07-01"));
		assertTrue(n.toString(), n.get("adjunto").getAsString().contains("Adjunto"));
	}

	@Test
	public void sinSoporteNoSeGuarda() throws Exception {
		abrirDetalle();
		// A distinct document number lets the check below find no row without being confused by
		// the CES-078 saved in the other test.
		escribir("numero_doc", "CES-SIN");
		boton("Guardar");
		Thread.sleep(1500);
		assertEquals(0, filas("novedad_cesion", "numero_doc", "CES-SIN").size());
	}
}
