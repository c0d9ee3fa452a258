package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Formato de pago: el formato pasa por las pantallas de firma, revision, autorizacion, radicacion y
 * financiera. Los formatos 1001-1010 del contrato 048-2025 estan sembrados en
 * semilla-formatos.json en el paso anterior al que prueba cada caso.
 */
public class FormatoFlujoTest extends PruebaNavegador {

	/** Entra como el usuario, abre la opcion de "Formatos de Pago" y filtra desde el 1 de enero de 2025. */
	private void abrir(String nitocc, String usuario, String opcion) throws Exception {
		// Each call logs in again, so one test can switch between users.
		ingresar(nitocc, usuario, "24");
		abrirOpcion("Formatos de Pago", opcion);
		Thread.sleep(2000);
		escribir("fecha_ini_dateTextField", "01/01/2025");
		boton("Filtrar");
		Thread.sleep(1500);
	}

	/** Selecciona el formato de 048-2025 cuyo pago empieza en la fecha dada (columna indicada de la fila). */
	private void elegirFormato(String inicioPago, int columna) throws Exception {
		// Signing screens select through column 4, the financial assignment screen through column
		// 1.
		clic(By.xpath("//tr[td[normalize-space(.)='048-2025'] and td[normalize-space(.)='" + inicioPago + "']]/td["
				+ columna + "]"));
		Thread.sleep(500);
	}

	private JsonObject formato(int id) throws Exception {
		JsonArray f = filas("formato_pago_contratista", "id_formato_pago", String.valueOf(id));
		// Exactly one row is required, so a repeated id in the seed fails here.
		assertEquals(1, f.size());
		return f.get(0).getAsJsonObject();
	}

	/** El contratista firma un formato pendiente y radica uno autorizado; se le muestra el numero de radicado. */
	@Test
	public void contratistaFirmaYRadica() throws Exception {
		abrir("1010101010", "contratista", "Firmar Formato (Contratista)");
		elegirFormato("01/03/2025", 4);
		pulsarYConfirmar("Firmar", null);
		assertEquals("true", v(formato(1001), "firmado"));
		// estado_general advances one step per screen: signed 2, reviewed 3, authorized 4, filed
		// 5, assigned 8, approved 6.
		assertEquals("2", v(formato(1001), "estado_general"));

		elegirFormato("01/06/2025", 4);
		pulsarYConfirmar("Radicar", null);
		JsonObject f = formato(1004);
		assertEquals("true", v(f, "radicado"));
		assertEquals("5", v(f, "estado_general"));
		// The notice must quote the filing number that was stored on the format.
		assertTrue(aviso(), aviso().contains("RADICADO " + v(f, "numero_radicado")));
	}

	/** El apoyo revisa un formato firmado y el supervisor autoriza uno revisado, con sus observaciones. */
	@Test
	public void apoyoRevisaYSupervisorAutoriza() throws Exception {
		abrir("79797979", "apoyo", "Revisar Formato (Apoyo)");
		elegirFormato("01/04/2025", 4);
		pulsarYConfirmar("Revisar", "SOPORTES COMPLETOS");
		JsonObject f = formato(1002);
		assertEquals("true", v(f, "revisado"));
		assertEquals("3", v(f, "estado_general"));
		assertEquals("SOPORTES COMPLETOS", v(f, "observacion_rev"));

		abrir("52525252", "supervisor", "Autorizar Formato (Supervisor)");
		elegirFormato("01/05/2025", 4);
		pulsarYConfirmar("Autorizar", "CUMPLE EL OBJETO");
		f = formato(1003);
		assertEquals("true", v(f, "autorizado"));
		assertEquals("4", v(f, "estado_general"));
	}

	/**
	 * Financiera asigna un formato radicado y deshace la asignacion; la Aprobacion Financiera (entidad_cliente 0: lista
	 * los radicados) aprueba otro.
	 */
	@Test
	public void financieraAsignaDeshaceYAprueba() throws Exception {
		abrir("1020304050", "financiera", "Asignar Formato (Financiera)");
		// Asignar moves the format to 8 and Deshacer returns it to 5. Both states are filtered so
		// the row stays listed for the second click.
		estados("5", "8");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirFormato("01/07/2025", 1);
		pulsarYConfirmar("Asignar", null);
		assertEquals("true", v(formato(1005), "asignado"));
		assertEquals("8", v(formato(1005), "estado_general"));
		// The row is picked again after the first action before "Deshacer" is pressed.
		elegirFormato("01/07/2025", 1);
		pulsarYConfirmar("Deshacer", null);
		assertEquals("false", v(formato(1005), "asignado"));
		assertEquals("5", v(formato(1005), "estado_general"));

		abrir("1020304050", "financiera", "Aprobación Financiera");
		// With the default entity (0) this screen lists filed formats, so 1006 is approved without
		// the SIIF steps.
		elegirFormato("01/08/2025", 4);
		pulsarYConfirmar("Aprobar", "APROBADO PARA PAGO");
		assertEquals("true", v(formato(1006), "aprobado"));
		assertEquals("6", v(formato(1006), "estado_general"));
	}

	/** Botones que habilita cada estado: contratista (autorizado / firmado) y financiera (radicado). */
	@Test
	public void botonesSegunEstado() throws Exception {
		abrir("1010101010", "contratista", "Firmar Formato (Contratista)");
		elegirFormato("01/10/2025", 4);
		String b = habilitados();
		assertTrue(b, b.contains("Radicar") && b.contains("Rechazar") && !b.contains("Firmar"));
		elegirFormato("01/12/2025", 4);
		b = habilitados();
		assertTrue(b, b.contains("Rechazar") && !b.contains("Radicar") && !b.contains("Firmar"));

		abrir("1020304050", "financiera", "Asignar Formato (Financiera)");
		elegirFormato("01/11/2025", 1);
		b = habilitados();
		assertTrue(b, b.contains("Asignar") && b.contains("Rechazar") && !b.contains("CargaSIIF")
				&& !b.contains("Obligar") && !b.contains("Deshacer"));
	}
}
