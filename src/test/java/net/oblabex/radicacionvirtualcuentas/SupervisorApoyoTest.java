package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

/**
 * Novedad Supervisor / Apoyo (admin_super_apoyo): la actualizacion masiva pasa los contratos activos del apoyo
 * 79797979 al apoyo 80808080 y deja una novedad por contrato con su documento soporte.
 */
public class SupervisorApoyoTest extends PruebaNavegador {

	private void elegirEn(String campo, String texto) throws Exception {
		escribir(campo, texto);
		Thread.sleep(1000);
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'" + texto + "')]"));
	}

	@Test
	public void cambiaElApoyoDeLosContratosActivosYExigeElApoyoNuevo() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Supervisor / Apoyo");
		boton("Actualización Masiva");
		boton("Actualizar Apoyo");
		elegirEn("id_apoyo_supervisor_old", "79797979");
		escribir("numero_doc", "MEM-2026-15");
		escribir("observaciones", "Traslado del apoyo");
		boton("Aceptar");
		Thread.sleep(1000);
		assertEquals("sin apoyo nuevo no se envia", 0, filas("admin_super_apoyo").size());

		elegirEn("id_apoyo_supervisor_new", "80808080");
		boton("Aceptar");
		boton("OK");
		esperarTexto("Actualización exitosa");
		JsonArray contratos = filas("registro_contrato", "estado", "true");
		for (JsonElement c : contratos) {
			assertEquals(c.getAsJsonObject().get("num_contrato").getAsString(), 2,
					c.getAsJsonObject().get("id_apoyo_supervisor").getAsInt());
		}
		JsonArray novedades = filas("admin_super_apoyo", "numero_doc", "MEM-2026-15");
		assertEquals(contratos.size(), novedades.size());
		assertEquals(1, novedades.get(0).getAsJsonObject().get("id_apoyo_supervisor_old").getAsInt());
	}
}
