package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Novedad Supervisor / Apoyo (admin_super_apoyo): el cambio de supervisor de un contrato (099-2026 pasa a 53535353)
 * queda en su novedad, en el contrato y en el Excel de novedades; la actualizacion masiva pasa los contratos activos
 * del apoyo 79797979 al apoyo 80808080 y deja una novedad por contrato con su documento soporte.
 */
public class SupervisorApoyoTest extends PruebaNavegador {

	/**
	 * Waits one second after typing so the pick list can show the matching row before the click.
	 */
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
		// Only the old apoyo is chosen here, so the Aceptar below must send nothing.
		elegirEn("id_apoyo_supervisor_old", "79797979");
		escribir("numero_doc", "MEM-2026-15");
		escribir("observaciones", "Traslado del apoyo");
		boton("Aceptar");
		Thread.sleep(1000);
		// Holds only if admin_super_apoyo starts empty in the test data.
		assertEquals("sin apoyo nuevo no se envia", 0, filas("admin_super_apoyo").size());

		// The same form is still open, and the document and notes typed above are kept.
		elegirEn("id_apoyo_supervisor_new", "80808080");
		boton("Aceptar");
		boton("OK");
		esperarTexto("Actualización exitosa");
		// Every active contract must end with apoyo id 2; the contract number is the failure
		// message.
		JsonArray contratos = filas("registro_contrato", "estado", "true");
		for (JsonElement c : contratos) {
			assertEquals(c.getAsJsonObject().get("num_contrato").getAsString(), 2,
					c.getAsJsonObject().get("id_apoyo_supervisor").getAsInt());
		}
		JsonArray novedades = filas("admin_super_apoyo", "numero_doc", "MEM-2026-15");
		// The counts are equal only if every active contract had apoyo 79797979 before.
		assertEquals(contratos.size(), novedades.size());
		assertEquals(1, novedades.get(0).getAsJsonObject().get("id_apoyo_supervisor_old").getAsInt());
	}

	@Test
	public void cambiaElSupervisorDeUnContratoConSuSoporte() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Supervisor / Apoyo");
		celda("099-2026");
		boton("Actualizar Supervisor o Apoyo");
		boton("Nuevo");
		elegirEn("id_supervisor_new", "53535353");
		escribir("numero_doc", "RES-2026-77");
		escribir("observaciones", "Cambio de supervisor por traslado");
		subir("adjunto", "resolucion.pdf", "resolucion de designacion");
		boton("Guardar");
		JsonObject novedad = guardada("admin_super_apoyo", "numero_doc", "RES-2026-77");
		assertEquals(9000, novedad.get("id_contrato").getAsInt());
		assertEquals(1, novedad.get("id_supervisor_old").getAsInt());
		assertEquals(9000, novedad.get("id_supervisor_new").getAsInt());
		JsonObject contrato = filas("registro_contrato", "id_contrato", "9000").get(0).getAsJsonObject();
		assertEquals(9000, contrato.get("id_supervisor").getAsInt());
		assertEquals("53535353", contrato.get("num_doc_sup").getAsString());
		// The attachment saved on the novedad must be the one stored on the contract.
		assertEquals(novedad.get("adjunto").getAsString(), contrato.get("adjunto_nov_supapo").getAsString());
		// la grilla de novedades del contrato muestra el supervisor anterior y el nuevo
		celda("099-2026");
		boton("Actualizar Supervisor o Apoyo");
		esperar(By.xpath("//tr[td[normalize-space(.)='52525252 - RODRIGUEZ LOPEZ MARIA FERNANDA']"
				+ " and td[normalize-space(.)='53535353 - DIAZ ROJAS PATRICIA']]"), 30);

		// y el Excel de la pantalla lista las novedades (no los contratos), con los datos de su contrato
		boton("Volver");
		String xls = leer(ventanaNueva("Novedades Cambios - Excel"));
		// Wrapping values in > and < matches whole cell contents, not parts of longer cells.
		assertTrue(xls, xls.contains(">id_novedad_supr_apoy<") && xls.contains(">RES-2026-77<") && xls.contains(">099-2026<")
				&& xls.contains(">53535353 - DIAZ ROJAS PATRICIA<"));
	}
}
