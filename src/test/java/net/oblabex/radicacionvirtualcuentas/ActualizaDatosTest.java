/*
 * Tests the data-update screen as a contractor. One case changes the health fund with its support
 * file and needs a non-zero compensation fund rate before anything is saved. Another checks the
 * form of a contractor who has no stored rate. A third changes the payment account and needs the
 * bank certificate. Each successful save is checked both in the novelty table and in the
 * contractor's own row in ingreso_contratista.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.Keys;

import com.google.gson.JsonObject;

/**
 * Actualización de Datos (actualiza_datos): el contratista 1090909090 cambia su fondo de salud con el soporte, y su
 * cuenta para pago con el certificado bancario; la novedad queda guardada y son sus datos vigentes.
 */
public class ActualizaDatosTest extends PruebaNavegador {

	/** Lleva a la vista el campo del formulario (la pestaña se desplaza con su propia barra). */
	private void verCampo(String campo) throws Exception {
		// The script walks every visible, drawn DynamicForm that has the field and climbs
		// parentElement to the enclosing PaneContainer. It scrolls that pane so the field sits 150
		// pixels below its top, clamped at zero. For example, a field at page top 900 in a pane at
		// 200 with scroll 0 gives scrollTo(0, 550).
		js("var r; isc.Canvas._canvasList.forEach(function (c) { if (c.isA && c.isA('DynamicForm') && c.isVisible()"
				+ " && c.isDrawn() && c.getField('" + campo + "')) { var i = c.getField('" + campo + "'), p = c;"
				+ " while (p && !p.isA('PaneContainer')) p = p.parentElement;"
				+ " if (p) p.scrollTo(0, Math.max(0, i.getPageTop() - p.getPageTop() + p.getScrollTop() - 150)); } });");
		Thread.sleep(300);
	}

	private void guardar() throws Exception {
		// Each drawn PaneContainer is scrolled to the bottom so Guardar is in view. The 1500 ms
		// pause gives the save time to finish before rows are read.
		js("isc.Canvas._canvasList.forEach(function (c) { if (c.isA && c.isA('PaneContainer') && c.isDrawn()) c.scrollToBottom(); });");
		Thread.sleep(300);
		boton("Guardar");
		Thread.sleep(1500);
	}

	/**
	 * Uses contractor 1090909090, whose grid row shows CASTRO MORA.
	 */
	private void abrir(String accion) throws Exception {
		abrir("1090909090", "CASTRO MORA", accion);
	}

	/**
	 * Selects the contractor's row, then presses the action button and Nuevo, so every test starts
	 * on an empty new record for that action.
	 */
	private void abrir(String nitocc, String contratista, String accion) throws Exception {
		ingresar(nitocc, "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Actualización de Datos");
		esperarTexto(contratista);
		Thread.sleep(1000); // la grilla se filtra otra vez al fijar el contratista
		fila(contratista);
		boton(accion);
		boton("Nuevo");
	}

	@Test
	public void cambiaElFondoDeSaludConSuSoporteYExigeLaTarifaDeLaCaja() throws Exception {
		abrir("Actualizar Datos");
		verCampo("adjunto_fondo_salud");
		elegir("id_fondo_salud", "SALUD TOTAL");
		navegador.switchTo().activeElement().sendKeys(Keys.TAB); // la lista del combo queda abierta sobre el adjunto
		Thread.sleep(500);
		subir("adjunto_fondo_salud", "eps.pdf", "certificado de afiliacion EPS");
		verCampo("id_actividad_ciiu");
		elegir("id_actividad_ciiu", "7110");
		guardar();
		// The first save must report tarifa_caja_comp and store no novelty.
		assertTrue(errores(), errores().contains("tarifa_caja_comp"));
		assertEquals("con caja y tarifa 0 no se guarda", 0, filas("novedad_datos_contra").size());

		verCampo("tarifa_caja_comp");
		opcion("Tarifa Caja", "2");
		guardar();
		JsonObject novedad = guardada("novedad_datos_contra", "id_contratista", "9000");
		assertEquals(4, novedad.get("id_fondo_salud").getAsInt());
		String soporte = novedad.get("adjunto_fondo_salud").getAsString();
		assertTrue(soporte, soporte.endsWith(".pdf"));
		// The contractor row must now carry the new fund name and the same file name that the
		// novelty stored.
		JsonObject contratista = filas("ingreso_contratista", "id_contratista", "9000").get(0).getAsJsonObject();
		assertEquals("EPS SALUD TOTAL EJEMPLO", contratista.get("razon_social_fondo_salud").getAsString());
		assertEquals(soporte, contratista.get("adjunto_fondo_salud").getAsString());
	}

	/** Sin tarifa de caja guardada (contratista 1010101010) el formulario se llena igual: su documento queda fijo. */
	@Test
	public void sinTarifaDeCajaElFormularioSeLlenaConSusDatos() throws Exception {
		abrir("1010101010", "PEREZ GOMEZ", "Actualizar Datos");
		// Returns whether num_doc is disabled in the visible form that has tarifa_caja_comp. If no
		// such form is found it returns null, which also fails the assertion.
		assertEquals(Boolean.TRUE, js("var r = null; isc.Canvas._canvasList.forEach(function (c) { if (c.isA && c.isA('DynamicForm')"
				+ " && c.isVisible() && c.isDrawn() && c.getField('tarifa_caja_comp')) r = c.getField('num_doc').isDisabled(); });"
				+ " return r;"));
	}

	@Test
	public void cambiaLaCuentaParaPagoConElCertificadoBancario() throws Exception {
		abrir("Actualizar Cuenta");
		elegir("id_bn", "DAVIVIENDA");
		elegir("tipo_cuenta", "CORRIENTE");
		escribir("num_cuenta", "4455667788");
		guardar();
		// Without the certificate, the save must report adjunto_certif_bancaria and leave
		// novedad_pago_contra empty.
		assertTrue(errores(), errores().contains("adjunto_certif_bancaria"));
		assertEquals("sin certificado bancario no se guarda", 0, filas("novedad_pago_contra").size());

		subir("adjunto_certif_bancaria", "certificado.pdf", "certificado bancario");
		guardar();
		JsonObject novedad = guardada("novedad_pago_contra", "id_contratista", "9000");
		assertEquals(3, novedad.get("id_bn").getAsInt());
		assertEquals(2, novedad.get("tipo_cuenta").getAsInt());
		assertEquals("4455667788", novedad.get("num_cuenta").getAsString());
		esperarTexto("Registro Actualizado");
		// After the novelty is saved, the contractor's own row holds the new account number and
		// the bank description.
		JsonObject contratista = filas("ingreso_contratista", "id_contratista", "9000").get(0).getAsJsonObject();
		assertEquals("4455667788", contratista.get("num_cuenta").getAsString());
		assertEquals("DAVIVIENDA", contratista.get("descripcion_bn").getAsString());
	}
}
