/*
 * Both tests start at abrir, which signs in as contractor 1030303030 and waits up to 30 seconds
 * for the Nuevo button. The first test saves a declaration twice: with Dependiente checked the
 * save leaves no row, and once it is unchecked the row is stored for contractor id 2 with
 * dependiente false. The second test sets the end date, signs the row of 51515151 and checks that
 * declaration 902 is marked firmado.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Declaración Juramentada de Dependientes (declara_jura_depen): la contratista 1030303030 registra su declaracion
 * (con dependiente exige la condicion) y firma la declaracion 902 que tenia pendiente.
 */
public class DeclaraJuraTest extends PruebaNavegador {

	private void abrir() {
		ingresar("1030303030", "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Declaración Juramentada de Dependientes");
		esperar(By.xpath("//*[normalize-space(text())='Nuevo']"), 30);
	}

	@Test
	public void registraLaDeclaracionYConDependienteExigeLaCondicion() throws Exception {
		abrir();
		boton("Nuevo");
		// [last()] takes the last id_contratista input in document order.
		navegador.findElement(By.xpath("(//input[@name='id_contratista'])[last()]")).sendKeys("1030303030");
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'1030303030')]"));
		esperar(By.xpath("//textarea[@name='observaciones']"), 10).sendKeys("SIN DEPENDIENTES 2026");
		// Checking Dependiente without a condition must block the save; the later click on the
		// same label unchecks it, so the stored row has dependiente false.
		clic(By.xpath("//div[contains(@class,'labelAnchor') and normalize-space(.)='Dependiente']"));
		boton("Guardar");
		// The pause means zero rows proves the save was rejected, not merely not yet written.
		Thread.sleep(1000);
		assertEquals("con dependiente y sin condicion no se guarda", 0,
				filas("declara_jura_nov", "observaciones", "SIN DEPENDIENTES 2026").size());
		clic(By.xpath("//div[contains(@class,'labelAnchor') and normalize-space(.)='Dependiente']"));
		boton("Guardar");
		esperarTexto("Registro guardado");
		JsonObject d = filas("declara_jura_nov", "observaciones", "SIN DEPENDIENTES 2026").get(0).getAsJsonObject();
		assertEquals(2, d.get("id_contratista").getAsInt());
		assertFalse(d.get("dependiente").getAsBoolean());
	}

	@Test
	public void firmaLaDeclaracionPendiente() throws Exception {
		abrir();
		escribir("fecha_fin_dateTextField", "31/12/2026");
		celda("51515151");
		boton("Firmar");
		// OK answers the confirmation that Firmar asks for.
		boton("OK");
		esperarTexto("Firmado exitoso");
		assertTrue(filas("declara_jura_nov", "id_declara_jura_nov", "902").get(0).getAsJsonObject().get("firmado")
				.getAsBoolean());
	}
}
