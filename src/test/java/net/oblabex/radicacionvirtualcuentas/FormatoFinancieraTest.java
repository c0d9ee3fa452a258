package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Pantallas de financiera del formato de pago: asignacion y obligacion (carga SIIF, obligar, rechazar),
 * aprobacion financiera (aprobar un obligado, rechazar, reactivar, aprobacion masiva) y revision de tesoreria (otros
 * adjuntos del formato, exportacion). Los formatos 6001-6006 del contrato 060-2025 estan sembrados en
 * semilla-finanzas.json en el estado del que parte cada caso.
 */
public class FormatoFinancieraTest extends PruebaInforme {

	/** Entra como el usuario, abre la opcion de "Formatos de Pago" y pone la fecha inicial del filtro en 2025. */
	private void abrir(String nitocc, String usuario, String opcion) throws Exception {
		ingresar(nitocc, usuario, "24");
		filtrarDesde2025(opcion);
	}

	/** Como abrir, con entidad_cliente 1 (README: Asignar, CargaSIIF y Obligar llevan a la Aprobacion Financiera). */
	private void abrirEntidadUno(String opcion) throws Exception {
		// The fourth argument sets entidad_cliente to 1. The three-argument login used by abrir
		// leaves the default entity.
		ingresar("1020304050", "financiera", "24", "1");
		filtrarDesde2025(opcion);
	}

	private void filtrarDesde2025(String opcion) throws Exception {
		abrirOpcion("Formatos de Pago", opcion);
		Thread.sleep(2000);
		// Only the start date is set, so the grid keeps its own end of range.
		escribir("fecha_ini_dateTextField", "01/01/2025");
	}

	private JsonObject formato(int id) throws Exception {
		return guardada("formato_pago_contratista", "id_formato_pago", String.valueOf(id));
	}

	/**
	 * Con entidad_cliente 1, financiera carga en SIIF un formato asignado y lo obliga; cada paso queda guardado y
	 * habilita los botones del paso siguiente. La Aprobacion Financiera, que entonces lista los obligados, lo aprueba.
	 */
	@Test
	public void asignadoSeCargaEnSiifSeObligaYSeAprueba() throws Exception {
		abrirEntidadUno("Asignar Formato (Financiera)");
		// Each step moves the format to a new estado_general: CargaSIIF to 10, Obligar to 9. All
		// four states stay in the filter so the row is still listed after every step.
		estados("5", "8", "10", "9");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirPago("060-2025", 1, 1);
		String b = habilitados();
		// The list of enabled buttons is read with "|" on each side of a name, so each check
		// matches a whole button name. "Asignar" is absent because 6001 is seeded as already
		// assigned.
		assertTrue(b, b.contains("|CargaSIIF|") && b.contains("|Obligar|") && b.contains("|Deshacer|") && !b.contains("|Asignar|"));

		pulsarYConfirmar("CargaSIIF", null);
		JsonObject f = formato(6001);
		assertEquals("true", v(f, "cargasiif"));
		assertEquals("10", v(f, "estado_general"));
		// After an action the grid shows no selected row (see the Rechazar case), so the payment
		// is picked again before the buttons are read.
		elegirPago("060-2025", 1, 1);
		b = habilitados();
		assertTrue(b, !b.contains("|CargaSIIF|") && b.contains("|Obligar|") && b.contains("|Deshacer|"));

		pulsarYConfirmar("Obligar", null);
		f = formato(6001);
		assertEquals("true", v(f, "obligado"));
		assertEquals("9", v(f, "estado_general"));
		elegirPago("060-2025", 1, 1);
		b = habilitados();
		assertTrue(b, !b.contains("|Obligar|") && !b.contains("|CargaSIIF|") && b.contains("|Deshacer|"));

		// Changing screens means logging in again. With entity 1 this screen lists obligated
		// formats, which is why 6001 appears here.
		abrirEntidadUno("Aprobación Financiera");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirPago("060-2025", 1, 4);
		pulsarYConfirmar("Aprobar", "OBLIGADO EN SIIF");
		f = formato(6001);
		assertEquals("true", v(f, "aprobado"));
		assertEquals("6", v(f, "estado_general"));
		assertEquals("OBLIGADO EN SIIF", v(f, "observaciones_aprob"));
	}

	/** El rechazo en la asignacion pide las observaciones; con ellas el formato queda rechazado en el nivel 4. */
	@Test
	public void rechazoEnAsignacionPideObservaciones() throws Exception {
		abrir("1020304050", "financiera", "Asignar Formato (Financiera)");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirPago("060-2025", 2, 1);
		boton("Rechazar");
		esperarTexto("Rechazar Formato Pago");
		// Accepting with no observations must show an error and leave the format active (estado
		// still true).
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(800);
		assertTrue(errores(), errores().contains("observaciones"));
		assertEquals("true", v(formato(6002), "estado"));

		escribir("observaciones", "RP SIN SALDO");
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(1500);
		JsonObject f = formato(6002);
		assertEquals("false", v(f, "estado"));
		assertEquals("0", v(f, "estado_general"));
		// Financial screens reject at level 4. The apoyo rejects at 2 and the supervisor at 3.
		assertEquals("4", v(f, "nivel_rechazo"));
		assertEquals("RP SIN SALDO", v(f, "observaciones_estado"));
	}

	/** La aprobacion financiera rechaza un formato radicado y despues lo reactiva, con sus observaciones. */
	@Test
	public void aprobacionFinancieraRechazaYReactiva() throws Exception {
		abrir("1020304050", "financiera", "Aprobación Financiera");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirPago("060-2025", 3, 4);
		assertTrue(habilitados(), habilitado("Adjuntar Archivos"));
		pulsarYConfirmar("Rechazar", "FALTA LA PLANILLA");
		// la grilla se filtra otra vez sin fila elegida: los botones de la fila quedan deshabilitados
		assertFalse(habilitados(), habilitado("Adjuntar Archivos") || habilitado("Descargar Otro Si"));
		JsonObject f = formato(6003);
		assertEquals("false", v(f, "estado"));
		assertEquals("0", v(f, "estado_general"));
		assertEquals("4", v(f, "nivel_rechazo"));
		assertEquals("FALTA LA PLANILLA", v(f, "observaciones_estado"));

		// A rejected format has estado_general 0, so the filter is switched to that state to find
		// 6003 again.
		estados("0");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirPago("060-2025", 3, 4);
		String b = habilitados();
		assertTrue(b, b.contains("|Reactivación|") && !b.contains("|Aprobar|") && !b.contains("|Rechazar|"));
		pulsarYConfirmar("Reactivación", "PLANILLA RECIBIDA");
		f = formato(6003);
		assertEquals("true", v(f, "estado"));
		assertEquals("5", v(f, "estado_general"));
		// Reactivation returns the format to 5 (radicado) and clears nivel_rechazo. Its
		// observations go to obs_estado_general, not observaciones_estado.
		assertEquals(null, v(f, "nivel_rechazo"));
		assertEquals("PLANILLA RECIBIDA", v(f, "obs_estado_general"));
	}

	/** La aprobacion masiva aprueba los formatos radicados en el rango de fechas de radicado, y solo esos. */
	@Test
	public void aprobacionMasivaApruebaLosRadicadosDelRango() throws Exception {
		abrir("1020304050", "financiera", "Aprobación Financiera");
		boton("Filtrar");
		Thread.sleep(1500);
		elegirPago("060-2025", 4, 4);
		boton("Aprobacion Masiva");
		esperarTexto("Aprobación Masiva Formato Pago");
		// Only 6004 and 6005 were filed within 01/06-30/06. Format 1005 (31/07) and 6003 (05/05)
		// fall outside and must stay unapproved.
		escribir("fecha_ini_dateTextField", "01/06/2025");
		escribir("fecha_fin_dateTextField", "30/06/2025");
		escribir("observaciones", "PAGOS DE JUNIO");
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(2000);
		for (int id : new int[] { 6004, 6005 }) {
			JsonObject f = formato(id);
			assertEquals(id + "", "true", v(f, "aprobado"));
			assertEquals(id + "", "6", v(f, "estado_general"));
			assertEquals("PAGOS DE JUNIO", v(f, "observaciones_aprob"));
		}
		assertEquals("radicado el 31/07/2025", "false", v(formato(1005), "aprobado"));
		assertEquals("radicado el 05/05/2025", "false", v(formato(6003), "aprobado"));
	}

	/**
	 * Tesoreria revisa los formatos aprobados: agrega al formato un adjunto de pago (guardado y descargable) y
	 * exporta la lista en PDF.
	 */
	@Test
	public void revisionTesoreriaAdjuntaYExporta() throws Exception {
		abrirInforme("Formatos de Pago", "Revisión Tesorería");
		Thread.sleep(1500);
		List<String> aprobados = filtrar("id_formato_pago");
		// Only approved formats are listed. 6003 is seeded as filed but not approved, so it must
		// be missing.
		assertTrue(aprobados.toString(), aprobados.contains("6006") && !aprobados.contains("6003"));
		reporte("PDF", "inf_rev_tes", "id_formato_pago", aprobados);

		// el formato 6006 (pago desde el 1 de julio de 2025): la grilla muestra la fecha con el dia primero
		clic(By.xpath("//tr[td[normalize-space(.)='060-2025']]/td[normalize-space(.)='01/07/2025']"));
		boton("Adjuntar Archivos");
		esperarTexto("Registro Otros Adjuntos a Formato Pago");
		boton("Nuevo");
		Thread.sleep(800);
		opcion("Tipo Documento", "Orden de Pago PGN");
		escribir("descripcion_adjunto", "ORDEN DE PAGO 6006");
		subir("adjunto", "op_6006.pdf", "%PDF orden de pago 6006");
		boton("Guardar");
		// The new attachment row is keyed by the format it belongs to.
		JsonObject adj = guardada("rvc_formato_pago_adj", "id_formato_pago", "6006");
		assertEquals("Orden de Pago PGN", v(adj, "nombre_adjunto"));
		assertEquals("ORDEN DE PAGO 6006", v(adj, "descripcion_adjunto"));
		// The pause lets the attachment grid refresh before the new row is clicked.
		Thread.sleep(1000);

		celda("Orden de Pago PGN");
		String url = ventanaNueva("Descargar Adjunto");
		assertTrue(url, url.contains("funcionalidad=formato_pago_adj"));
		assertEquals("%PDF orden de pago 6006", leer(url));
		// Checked at the end, so any console error raised during the whole flow fails the test.
		assertFalse(erroresConsola().toString(), erroresConsola().size() > 0);
	}
}
