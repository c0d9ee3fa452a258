/*
 * Tests the contractor registration screen. It covers creation after a rejected empty save,
 * editing, the locking of a contractor's login to their own record, and downloading a bank
 * certificate that a contractor uploaded through the data-update screen. Results are checked both
 * in the grid text and in the rows read through filas.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Registro de Contratistas (ingreso_contratista): registrar, editar, descargar los adjuntos del contratista (el
 * certificado que subio al actualizar su cuenta), y el bloqueo del contratista a su documento.
 */
public class ContratistasTest extends PruebaNavegador {

	@Test
	public void registraUnContratistaDespuesDeAvisarLosCamposObligatorios() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratistas");
		esperarTexto("PEREZ");
		boton("Nuevo");
		// Saving the empty new form first must create no row with num_doc 1030405060.
		boton("Guardar");
		Thread.sleep(1000);
		assertEquals("un campo obligatorio vacio no se guarda", 0, filas("ingreso_contratista", "num_doc", "1030405060").size());
		elegir("id_tipo_doc", "CEDULA DE CIUDADANIA");
		escribir("num_doc", "1030405060");
		escribir("pnombre", "ANA");
		escribir("papellido", "TORRES");
		escribir("correo", "ana@ejemplo.com");
		// Typing BOG filters the city combo so that the BOGOTA pick-list cell appears and can be
		// clicked.
		navegador.findElement(By.xpath("(//input[@name='id_ciudad'])[last()]")).sendKeys("BOG");
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'BOGOTA')]"));
		boton("Guardar");
		// la grilla muestra el nombre, el tipo de documento y la ciudad que el servidor une
		esperar(By.xpath("//tr[td[normalize-space(.)='TORRES ANA'] and td[normalize-space(.)='CC'] and td[normalize-space(.)='BOGOTA D.C.']]"), 30);
		JsonArray r = filas("ingreso_contratista", "num_doc", "1030405060");
		assertEquals(1, r.size());
		assertEquals("ANA", r.get(0).getAsJsonObject().get("pnombre").getAsString());
		assertEquals(1, r.get(0).getAsJsonObject().get("id_ciudad").getAsInt());

		// y el selector de contratista del registro de contratos lo encuentra por su nombre
		ingresar("800189921", "usuario_soporte", "24");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratos");
		boton("Nuevo");
		elegir("id_contratista", "TORRES ANA");
		assertEquals("1030405060 - TORRES ANA", js("var l = document.querySelectorAll('input[name=id_contratista]');"
				+ " return l[l.length - 1].value;"));
	}

	@Test
	public void editaUnContratista() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratistas");
		fila("PEREZ");
		boton("Editar");
		escribir("correo", "juan.perez@ejemplo.com");
		// Adding a second name must change both the grid text and completo, which joins num_doc
		// with the surnames and names.
		escribir("snombre", "CAMILO");
		boton("Guardar");
		esperarTexto("juan.perez@ejemplo.com");
		esperarTexto("PEREZ GOMEZ JUAN CAMILO"); // el nombre se vuelve a unir con el segundo nombre nuevo
		JsonObject c = filas("ingreso_contratista", "num_doc", "1010101010").get(0).getAsJsonObject();
		assertEquals("juan.perez@ejemplo.com", c.get("correo").getAsString());
		assertEquals("1010101010 - PEREZ GOMEZ JUAN CAMILO", c.get("completo").getAsString());
	}

	@Test
	public void elContratistaQuedaFijadoASuDocumento() {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratistas");
		esperarTexto("PEREZ");
		// Finds the form holding both id_contratista and estadoLiq and returns that item's
		// disabled flag and value as one string, so a single assertion checks both.
		Object bloqueado = js("var r = null; isc.Canvas._canvasList.forEach(function (c) {"
				+ " if (c.isA && c.isA('DynamicForm') && c.getItem && c.getItem('id_contratista') && c.getItem('estadoLiq')) {"
				+ " var i = c.getItem('id_contratista'); r = i.isDisabled() + ' ' + i.getValue(); } }); return r;");
		assertEquals("true 1", bloqueado);
	}

	@Test
	public void descargaElAdjuntoQueElContratistaSubio() throws Exception {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Actualización de Datos");
		fila("PEREZ GOMEZ");
		boton("Actualizar Cuenta");
		boton("Nuevo");
		elegir("id_bn", "BANCOLOMBIA");
		elegir("tipo_cuenta", "AHORROS");
		escribir("num_cuenta", "7788990011");
		subir("adjunto_certif_bancaria", "certificado.pdf", "%PDF certificado bancario");
		boton("Guardar");
		// The certificate's stored file name is read back from novedad_pago_contra by its account
		// number. It is later matched against the end of the decoded download URL.
		String nombre = guardada("novedad_pago_contra", "num_cuenta", "7788990011").get("adjunto_certif_bancaria")
				.getAsString();

		abrirOpcion("Contratistas y Contratos", "Registro de Contratistas");
		esperarTexto("PEREZ");
		clic(By.xpath("//img[contains(@src,'view.png')]"));
		esperarTexto("CERTIFICADO BANCARIO");
		// The print image opens a new window. Its URL must name adj_contratistas, serve the
		// uploaded content, and end with the stored file name once decoded.
		String url = ventanaNueva(By.xpath("//img[contains(@src,'print.png')]"));
		assertTrue(url, url.contains("funcionalidad=adj_contratistas&file_name="));
		assertEquals("%PDF certificado bancario", leer(url));
		assertTrue(url, java.net.URLDecoder.decode(url, "UTF-8").endsWith(nombre));
	}
}
