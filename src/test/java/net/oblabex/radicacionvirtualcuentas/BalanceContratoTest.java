package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Balance de Contrato (inf_balance_contrato) y su autorizacion (inf_balance_contrato_aut): el contratista
 * 1010101010 completa y firma el balance de su contrato y el supervisor 52525252 lo autoriza. Los balances
 * 7001-7004 (contratos 070 a 073-2026, vigencia 2026) estan sembrados en semilla-balance.json.
 */
public class BalanceContratoTest extends PruebaNavegador {

	private void abrir(String nitocc, String usuario, String opcion) throws Exception {
		ingresar(nitocc, usuario, "24");
		abrirOpcion("Informes", opcion);
		esperarTexto("070-2026");
		// Waits for the second grid fetch, which happens once the user's filter is fixed.
		Thread.sleep(2000); // la grilla se vuelve a consultar al fijar el contratista o el supervisor
	}

	private JsonObject balance(String id) throws Exception {
		// Balances are keyed by id_acta_inicio, 7001 to 7004, from the seed.
		return filas("inf_balance_contrato", "id_acta_inicio", id).get(0).getAsJsonObject();
	}

	/** El contratista escribe el valor ejecutado de su balance pendiente, lo guarda y lo firma. */
	@Test
	public void contratistaCompletaYFirmaElBalance() throws Exception {
		abrir("1010101010", "contratista", "Balance de Contrato");
		fila("070-2026");
		boton("Editar");
		escribir("valor_ejecutado", "46000000");
		boton("Guardar");
		Thread.sleep(1500);
		assertEquals(46000000, balance("7001").get("valor_ejecutado").getAsLong());
		assertEquals("2026-01-15", balance("7001").get("fecha_ini").getAsString());
		// Worked example: 48,000,000 − 46,000,000 = 2,000,000.
		assertEquals("saldo = valor del contrato - ejecutado", 2000000, balance("7001").get("saldo_contrato").getAsLong());

		fila("070-2026");
		boton("Firmar");
		clic(By.xpath("//*[normalize-space(text())='OK']"));
		Thread.sleep(1500);
		JsonObject b = balance("7001");
		// The firmado flag comes back as the string "true".
		assertEquals("true", b.get("firmado").getAsString());
		assertEquals("FIRMADO", b.get("desc_estado_general").getAsString());
	}

	/** El supervisor autoriza el balance firmado con sus observaciones. */
	@Test
	public void supervisorAutorizaElBalanceFirmado() throws Exception {
		abrir("52525252", "supervisor", "Autorización Balance de Contrato");
		fila("071-2026");
		boton("Autorizar");
		escribir("observaciones", "BALANCE CONFORME");
		clic(By.xpath("//*[normalize-space(text())='Aceptar']"));
		Thread.sleep(1500);
		JsonObject b = balance("7002");
		assertEquals("true", b.get("autorizado").getAsString());
		assertEquals("AUTORIZADO", b.get("desc_estado_general").getAsString());
		assertEquals("BALANCE CONFORME", b.get("observaciones").getAsString());
		assertEquals(1, b.get("id_supervisor").getAsInt());
	}

	/** Un balance firmado se puede editar pero no firmar otra vez; uno autorizado no se edita ni se firma. */
	@Test
	public void botonesSegunEstadoDelBalance() throws Exception {
		abrir("1010101010", "contratista", "Balance de Contrato");
		fila("073-2026");
		assertTrue("firmado: se edita", habilitado("Editar"));
		assertFalse("firmado: no se firma otra vez", habilitado("Firmar"));
		// 073-2026 is seeded as signed and 072-2026 as authorized.
		fila("072-2026");
		assertFalse("autorizado: no se edita", habilitado("Editar"));
		assertFalse("autorizado: no se firma", habilitado("Firmar"));
	}
}
