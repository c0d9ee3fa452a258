package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Deducidos Voluntarios (deducido_voluntario): una libranza de 1030303030 se registra con su soporte, aparece en
 * "Ver Deducidos" y se anula (queda inactivo, con motivo y fecha); sin el tercero acreedor (obligatorio) no se guarda.
 */
public class DeducidoTest extends PruebaNavegador {

	private void abrirRegistro() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Deducidos Voluntarios");
		Thread.sleep(1500);
		celda("1030303030");
		boton("Registrar Deducido");
		// The concept picker opens from the cell next to the last id_concep_nomina input, the one
		// in the new form.
		clic(By.xpath("(//input[@name='id_concep_nomina'])[last()]/ancestor::td[1]/following-sibling::td[1]"));
		Thread.sleep(800);
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'LIBRANZA')]"));
		escribir("num_cuotas", "12");
		escribir("valor_cuota", "100000");
		// 12 installments × 100000 = 1200000, so the total matches installments times value.
		escribir("total_deduc", "1200000");
		escribir("cuenta_bancaria", "445566");
	}

	@Test
	public void registraListaYAnulaUnaLibranza() throws Exception {
		abrirRegistro();
		escribir("id_mae_ter", "860000001");
		// Waits for the creditor pick list to load before choosing 860000001.
		Thread.sleep(1000);
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'860000001')]"));
		elegir("id_ts_tc", "AHORROS");
		subir("adjunto", "libranza.pdf", "%PDF libranza");
		boton("Guardar");
		Thread.sleep(2000);
		JsonArray deducidos = filas("deducido_voluntario", "id_contratista", "2");
		// Exactly one deducido may exist for contratista 2, so the test assumes no earlier
		// deducido for 1030303030.
		assertEquals(1, deducidos.size());
		JsonObject d = deducidos.get(0).getAsJsonObject();
		assertEquals(2, d.get("id_concep_nomina").getAsInt());
		assertEquals(9, d.get("id_mae_ter").getAsInt());
		assertTrue(d.toString(), d.get("adjunto").getAsString().startsWith("Adjunto_deducido_"));

		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Deducidos Voluntarios");
		Thread.sleep(1500);
		celda("1030303030");
		boton("Ver Deducidos");
		// la lista muestra el concepto, el acreedor y el tipo de cuenta que el servidor une al deducido
		esperar(By.xpath("//tr[td[normalize-space(.)='502 - LIBRANZA FEINGE'] and td[normalize-space(.)='860000001']"
				+ " and td[normalize-space(.)='COOPERATIVA EJEMPLO'] and td[normalize-space(.)='AHORROS']]"), 30);
		// The row is found by the bank account 445566 set in abrirRegistro.
		fila("445566");
		boton("Anular");
		escribir("motivo_anu", "Pagada");
		// [last()] picks the Aceptar of the annul dialog, which is the most recently drawn one.
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(2000);
		// anulado, queda en la lista inactivo con su motivo y fecha
		d = filas("deducido_voluntario", "id_contratista", "2").get(0).getAsJsonObject();
		assertEquals(d.toString(), false, d.get("estado").getAsBoolean());
		assertEquals("Pagada", d.get("motivo_anu").getAsString());
		assertTrue(d.toString(), d.has("fecha_anu") && !d.get("fecha_anu").isJsonNull());
	}

	@Test
	public void sinAcreedorNoSeGuarda() throws Exception {
		abrirRegistro();
		// A distinct account identifies this test's rows. No creditor is chosen, so nothing may be
		// saved under 778899.
		escribir("cuenta_bancaria", "778899");
		boton("Guardar");
		Thread.sleep(1500);
		assertEquals(0, filas("deducido_voluntario", "cuenta_bancaria", "778899").size());
	}
}
