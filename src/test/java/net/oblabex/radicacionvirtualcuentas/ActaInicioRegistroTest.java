/*
 * Browser tests drive the registration screen as the contractor and the authorization screen as
 * the supervisor, then check each effect in the rows that filas returns. The first test creates a
 * new act. The second edits, signs and authorizes an existing one, so each of its steps relies on
 * the grid state the previous click leaves.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Registro Acta de Inicio (inf_registro_acta_inicio) y Autorización Acta de Inicio (inf_aut_acta_inicio): la
 * contratista 1030303030 registra el acta de su contrato 078-2026, corrige y firma el acta 2 (contrato 080-2026),
 * y la supervisora 52525252 la autoriza.
 */
public class ActaInicioRegistroTest extends PruebaNavegador {

	/**
	 * Logs in as the contractor and opens the registration screen. Waiting up to 30 seconds for
	 * Nuevo makes sure the toolbar is drawn before any test clicks it.
	 */
	private void abrirActas() {
		ingresar("1030303030", "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Registro Acta de Inicio");
		esperar(By.xpath("//*[normalize-space(text())='Nuevo']"), 30);
	}

	@Test
	public void registraElActaDelContratoYExigeLaCiudad() throws Exception {
		abrirActas();
		boton("Nuevo");
		// The last id_contrato input is taken because more than one form can hold that field;
		// clicking its image opens the contract pick list.
		clic(By.xpath("(//input[@name='id_contrato'])[last()]/../..//img"));
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'078-2026')]"));
		Thread.sleep(1000);
		escribir("meses_plazo", "10");
		escribir("cargo", "PROFESIONAL ESPECIALIZADO");
		boton("Guardar");
		Thread.sleep(1500);
		// A save without id_ciudad must leave no row for contract 2, so only the second save
		// creates it.
		assertEquals("sin ciudad no se guarda", 0, filas("registro_acta_inicio", "id_contrato", "2").size());
		elegir("id_ciudad", "BOGOTA");
		boton("Guardar");
		esperarTexto("Señor Contratista recuerde verificar");
		JsonObject acta = filas("registro_acta_inicio", "id_contrato", "2").get(0).getAsJsonObject();
		assertEquals(2, acta.get("id_contratista").getAsInt());
		assertEquals("078-2026", acta.get("num_contrato").getAsString());
		assertEquals(10, acta.get("meses_plazo").getAsInt());
		assertEquals("2026-02-01", acta.get("fecha_ini").getAsString());
		assertEquals(0, acta.get("firmado_acta_ini").getAsInt());
	}

	@Test
	public void laContratistaCorrigeYFirmaElActaYLaSupervisoraLaAutoriza() throws Exception {
		abrirActas();
		// The date range is widened so that the grid filter includes the act of contract 080-2026.
		escribir("fecha_ini_dateTextField", "01/02/2026");
		escribir("fecha_fin_dateTextField", "31/12/2030");
		boton("Filtrar");
		Thread.sleep(1500);
		celda("080-2026");
		boton("Editar");
		escribir("cargo", "SUBDIRECTORA FINANCIERA");
		boton("Guardar");
		Thread.sleep(1500);
		assertEquals("SUBDIRECTORA FINANCIERA",
				filas("registro_acta_inicio", "id_acta_inicio", "2").get(0).getAsJsonObject().get("cargo").getAsString());
		// The row is selected again after the save, before Firmar is pressed.
		Thread.sleep(1500);
		celda("080-2026");
		boton("Firmar");
		boton("OK");
		esperarTexto("FIRMADO");
		assertEquals(1, filas("registro_acta_inicio", "id_acta_inicio", "2").get(0).getAsJsonObject()
				.get("firmado_acta_ini").getAsInt());

		// Logging in again switches to the supervisor, who authorizes the act that was just
		// signed.
		ingresar("52525252", "supervisor", "24");
		abrirOpcion("Contratistas y Contratos", "Autorización Acta de Inicio");
		Thread.sleep(1500);
		celda("080-2026");
		boton("Autorizar");
		escribir("observaciones", "Cumple los requisitos");
		boton("Aceptar");
		esperarTexto("AUTORIZADO");
		JsonObject acta = filas("registro_acta_inicio", "id_acta_inicio", "2").get(0).getAsJsonObject();
		assertEquals(1, acta.get("autorizado_acta_ini").getAsInt());
		assertTrue(acta.get("adjunto_acta_firmado").getAsString().endsWith(".pdf"));
	}
}
