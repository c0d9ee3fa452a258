/*
 * Drives the administrator "Parámetros" screens in the headless browser against the server stub,
 * through the helpers of PruebaNavegador. Each test opens its screen with abrir, fills the form
 * with escribir, elegir or opcion, and presses buttons. It then checks two things: what the server
 * stored, by fetching rows with guardada or filas, and, in some tests, what the grid shows, with
 * celda. The browser and the server are static for the whole class, so rows saved by one test stay
 * visible to the others; record counts are therefore compared against a count taken at the start.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** Comandos de parametros (grupo "Parámetros" del modulo 24): cada uno guarda, edita o borra lo que le toca. */
public class ParametrosTest extends PruebaNavegador {

	@Test
	public void parametrosGeneralesGuardaLaHoraYLaFechaParaRadicarYElMensaje() throws Exception {
		abrir("Parámetros Generales");
		fila("07:00");
		boton("Editar");
		// escribirConMascara types from the first mask position, so "0830" fills the mask as
		// 08:30; that is the value the later asserts and the grid expect.
		escribirConMascara("hora_min_radicar_sel", "0830");
		escribir("fecha_max_radicar_dateTextField", "30/11/2026");
		escribir("mensaje_apertura_anho", "Apertura de la vigencia 2027");
		boton("Guardar");
		// The message criterion makes guardada wait, up to 60 × 250 ms, until row 1 carries the
		// edited text, so the asserts below read the saved version and not the old one.
		JsonObject p = guardada("param_gen_rvc", "id", "1", "mensaje_apertura_anho", "Apertura de la vigencia 2027");
		// The date is typed as dd/mm/aaaa and stored as ISO: 30/11/2026 becomes 2026-11-30.
		assertEquals("2026-11-30", p.get("fecha_max_radicar").getAsString());
		assertEquals("Apertura de la vigencia 2027", p.get("mensaje_apertura_anho").getAsString());
		assertEquals("08:30", p.get("hora_min_radicar").getAsString());
		assertTrue(p.toString(), p.get("hora_min_radicar_sel").getAsString().startsWith("08:30"));
		// hora_max_radicar_sel was not edited, so it must keep its 17:00 value.
		assertTrue(p.toString(), p.get("hora_max_radicar_sel").getAsString().startsWith("17:00"));
		celda("08:30"); // la grilla muestra la hora guardada
	}

	/** Sin aplicar la fecha para radicar (como viene el parametro) las fechas minima y maxima no se exigen. */
	@Test
	public void parametrosGeneralesSinFechaParaRadicarNoExigeLasFechas() throws Exception {
		abrir("Parámetros Generales");
		fila("17:00");
		boton("Editar");
		// escribir clears the field first, so typing only a TAB leaves the date empty and leaves
		// the field.
		escribir("fecha_min_radicar_dateTextField", "" + Keys.TAB);
		escribir("fecha_max_radicar_dateTextField", "" + Keys.TAB);
		escribir("mensaje_cierre_anho", "Cierre de la vigencia 2026");
		boton("Guardar");
		JsonObject p = guardada("param_gen_rvc", "id", "1", "mensaje_cierre_anho", "Cierre de la vigencia 2026");
		// v gives null both for a missing field and for a JSON null, so either way of storing the
		// empty date passes.
		assertEquals(null, v(p, "fecha_min_radicar"));
		assertEquals(null, v(p, "fecha_max_radicar"));
	}

	@Test
	public void supervisorSinCargoNoSeGuardaYConCargoSi() throws Exception {
		abrir("Supervisores");
		int antes = filas("supervisor").size();
		boton("Nuevo");
		elegir("id_mae_ter", "PEREZ GOMEZ");
		escribir("correo", "juan.perez@ejemplo.com");
		boton("Guardar");
		// Without this pause, errores could read the form before the failed save marks the cargo
		// field.
		Thread.sleep(700); // el formulario se redibuja con el error
		// Only cargo may be in error; any other listed field changes the string.
		assertEquals("[cargo]", errores());
		assertEquals(0, filas("supervisor", "id_mae_ter", "1").size());
		escribir("cargo", "CONTRATISTA SUPERVISOR");
		boton("Guardar");
		// Tercero 1 is the one chosen as PEREZ GOMEZ, so this row exists only after the second
		// save.
		JsonObject s = guardada("supervisor", "id_mae_ter", "1");
		assertEquals("CONTRATISTA SUPERVISOR", s.get("cargo").getAsString());
		assertEquals("juan.perez@ejemplo.com", s.get("correo").getAsString());
		// Exactly one row is added, even though Guardar was pressed twice.
		assertEquals(antes + 1, filas("supervisor").size());
	}

	@Test
	public void apoyoSupervisorSeGuarda() throws Exception {
		abrir("Apoyo a Supervisión");
		boton("Nuevo");
		elegir("id_mae_ter", "CASTRO DIAZ");
		escribir("cargo", "TECNICO ADMINISTRATIVO");
		escribir("correo", "laura@ejemplo.com");
		boton("Guardar");
		assertEquals("TECNICO ADMINISTRATIVO",
				guardada("apoyo_supervisor", "id_mae_ter", "4").get("cargo").getAsString());
	}

	@Test
	public void tipoCondicionDependienteSeGuardaYSeElimina() throws Exception {
		abrir("Tipos de Condición de Dependientes");
		int antes = filas("tipo_condic_depend").size();
		boton("Nuevo");
		elegir("orden", "PAGO 4");
		escribir("abreviatura", "PAD");
		escribir("descripcion", "PADRES SIN INGRESOS");
		escribir("fecha_inicio_dateTextField", "01/01/2026");
		boton("Guardar");
		JsonArray t = filas("tipo_condic_depend", "abreviatura", "PAD");
		assertEquals(1, t.size());
		fila("PADRES SIN INGRESOS");
		boton("Eliminar");
		boton("OK");
		// Deletion is asynchronous: poll up to 40 × 250 ms = 10 s until the PAD row is gone.
		for (int i = 0; i < 40 && filas("tipo_condic_depend", "abreviatura", "PAD").size() > 0; i++) {
			Thread.sleep(250);
		}
		assertEquals(0, filas("tipo_condic_depend", "abreviatura", "PAD").size());
		// The row count returns to the value taken before the insert.
		assertEquals(antes, filas("tipo_condic_depend").size());
	}

	@Test
	public void resolucionDocumentoSoporteSeGuarda() throws Exception {
		abrir("Resoluciones Documento Soporte");
		boton("Nuevo");
		escribir("resolucion_numero", "18764000009999");
		escribir("fecha_inicio_dateTextField", "01/01/2027");
		escribir("fecha_fin_dateTextField", "31/12/2027");
		escribir("numero_ini", "1");
		escribir("numero_fin", "3000");
		escribir("prefijo", "DSE");
		boton("Guardar");
		JsonObject r = guardada("resol_numeracion_dian", "resolucion_numero", "18764000009999");
		assertEquals("DSE", r.get("prefijo").getAsString());
		assertEquals(3000, r.get("numero_fin").getAsInt());
	}

	@Test
	public void actividadCiiuSeGuardaConSusMaestros() throws Exception {
		abrir("Actividades CIIU");
		boton("Nuevo");
		elegir("id_anhos", "2026");
		elegir("id_ciudad", "MEDELLIN");
		elegir("id_agrup_ciiu", "SERVICIOS");
		// The trailing TAB leaves the field, so the screen reacts to the code before the next
		// field is filled.
		escribir("codigo_ciiu", "6201" + Keys.TAB);
		escribir("tarifa_por_mil", "6.9");
		escribir("descripcion", "DESARROLLO DE SISTEMAS INFORMATICOS" + Keys.TAB);
		boton("Guardar");
		JsonObject a = guardada("actividad_ciiu", "codigo_ciiu", "6201");
		// The combos store ids: year 2026 is id 2026, MEDELLIN is 2 and SERVICIOS is 1.
		assertEquals(2026, a.get("id_anhos").getAsInt());
		assertEquals(2, a.get("id_ciudad").getAsInt());
		assertEquals(1, a.get("id_agrup_ciiu").getAsInt());
	}

	@Test
	public void tarifaEstampillaSeGuarda() throws Exception {
		abrir("Tarifas de Estampilla");
		boton("Nuevo");
		elegir("id_anhos", "2026");
		escribir("tarifa_estampilla", "1.5");
		boton("Guardar");
		// A double is compared with a 0.0001 tolerance.
		assertEquals(1.5, guardada("tarifa_estampilla", "id_anhos", "2026")
				.get("tarifa_estampilla").getAsDouble(), 0.0001);
	}

	@Test
	public void validarArchivoSubeElArchivoWebsafi() throws Exception {
		abrir("Validar Archivo Websafi");
		escribir("codigo", "4455");
		subir("archivo", "websafi.txt", "comprobante 4455");
		// The upload replaces the field value with a name the server assigned, which must contain
		// tovalidate_.
		String nombre = (String) js("return document.querySelector(\"input[name='archivo']\").value");
		assertTrue(nombre, nombre.contains("tovalidate_"));
		boton("Filtrar");
		Thread.sleep(1000);
		assertEquals(null, aviso());
		// The file's stored content is read back from the validacion_temp funcionalidad under that
		// name.
		assertEquals("comprobante 4455", archivo("validacion_temp", nombre));
	}

	@Test
	public void fondoConSusCatalogosDePagoSiifSeGuarda() throws Exception {
		abrir("Fondos - Catálogo de Pago SIIF");
		boton("Nuevo");
		elegir("id_mae_fondos", "COLPENSIONES");
		elegir("id_catalogo_pago_pgn", "2-01-01");
		elegir("id_catalogo_pago_sgr", "3-01-01");
		boton("Guardar");
		JsonObject f = guardada("fondos_cat_pago_siif", "id_mae_fondos", "1");
		assertEquals(1, f.get("id_catalogo_pago_pgn").getAsInt());
		assertEquals(4001, f.get("id_catalogo_pago_sgr").getAsInt());
		celda("HONORARIOS SGR"); // la grilla muestra los catalogos del fondo
		// al cambiarle el catalogo PGN la grilla muestra el nuevo
		celda("HONORARIOS SGR");
		boton("Editar");
		elegir("id_catalogo_pago_pgn", "2-02-01");
		boton("Guardar");
		// The row for fondo 1 already exists, so guardada would return at once; this pause lets
		// the edit reach the server before it is read.
		Thread.sleep(1500);
		f = guardada("fondos_cat_pago_siif", "id_mae_fondos", "1");
		assertEquals(8101, f.get("id_catalogo_pago_pgn").getAsInt());
		// The description follows the newly chosen PGN catalog, id 8101.
		assertEquals("SERVICIOS TECNICOS", f.get("descripcion_cppgn").getAsString());
		celda("SERVICIOS TECNICOS");
	}

	@Test
	public void tipoDeduccionIcaPideLaCiudadYSeGuarda() throws Exception {
		abrir("Tipos de Deducción");
		boton("Nuevo");
		// Choosing "Rete ICA" stores codigo_ref ICA and makes the city required.
		opcion("Cod. Referencia", "Rete ICA");
		escribir("descripcion", "RETE ICA MEDELLIN");
		elegir("id_catalogo_pago_pgn", "2-01-01");
		boton("Guardar");
		Thread.sleep(700); // el formulario se redibuja con el error
		assertEquals("[id_ciudad]", errores());
		// The failed save stored no ICA row.
		assertEquals(0, filas("tipo_deduc_fp", "codigo_ref", "ICA").size());
		elegir("id_ciudad", "MEDELLIN");
		boton("Guardar");
		JsonObject t = guardada("tipo_deduc_fp", "codigo_ref", "ICA");
		assertEquals("RETE ICA MEDELLIN", t.get("descripcion").getAsString());
		assertEquals(2, t.get("id_ciudad").getAsInt());
		assertEquals(1, t.get("id_catalogo_pago_pgn").getAsInt());
		celda("RETE ICA MEDELLIN");
		celda("MEDELLIN"); // la ciudad en la grilla
	}

	// ---------------------------------------------------------------- ayudas

	private void abrir(String opcion) {
		// Logging in reloads the page, so every test starts from a fresh screen as admin in module
		// 24.
		ingresar("800189921", "admin", "24");
		abrirOpcion("Parámetros", opcion);
		// Waits up to 20 s for a tab whose title equals the option exactly.
		esperar(By.xpath("//td[starts-with(@class,'tabTitle') and normalize-space(.)='" + opcion + "']"), 20);
	}

}
