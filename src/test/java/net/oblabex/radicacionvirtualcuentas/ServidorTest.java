/*
 * Drives two screens in the browser and then checks what the server returns over HTTP. In the
 * first test, a file uploaded through the load window must come back from the file list service
 * with exactly the text it was written with. In the second, the PDF link the report button would
 * open is captured and fetched, and the report must hold one "id_contrato: " line for each
 * contract row of the filtered contractor. Both tests log in the same way, and use esperarValor to
 * wait on a form field and obtener to fetch a path from the local port.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;

/**
 * Lo que el servidor sustituto hace por los trabajos: un archivo subido desde su pantalla se lee de vuelta y un
 * boton de reporte devuelve un documento con las filas que selecciona el filtro.
 */
public class ServidorTest extends PruebaNavegador {

	/** Validar Archivo Websafi: el archivo sube por la ventana de carga, la validacion lo encuentra y se descarga igual. */
	@Test
	public void archivoSubidoSeLeeDeVuelta() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Parámetros", "Validar Archivo Websafi");
		escribir("codigo", "5501");
		clic(By.xpath("(//input[@name='archivo']/following::img)[1]"));
		Path archivo = Files.createTempFile("websafi", ".txt");
		Files.writeString(archivo, "comprobante 5501");
		esperarTexto("Cargar Archivo");
		// translate lowercases only F, I, L and E, so a type written as FILE or file both match.
		navegador.findElement(By.xpath("//input[translate(@type,'FILE','file')='file']")).sendKeys(archivo.toString());
		boton("Aceptar");
		String nombre = esperarValor("archivo");
		// The server fills the field with a new name holding "tovalidate_", so the test polls for
		// it instead of reading it at once.
		assertTrue(nombre, nombre.contains("tovalidate_"));

		boton("Filtrar");
		fila(nombre);
		assertNull(aviso());
		// The name is URL-encoded because it travels as a query parameter.
		HttpResponse<String> r = obtener("/servicio/file/list.json?&codigo=5501&funcionalidad=validacion_temp&file_name="
				+ java.net.URLEncoder.encode(nombre, StandardCharsets.UTF_8));
		assertEquals(200, r.statusCode());
		assertEquals("comprobante 5501", r.body());
	}

	/** Informe Contratos: el PDF del filtro por contratista lista solo los contratos de ese contratista. */
	@Test
	public void reporteListaLoSeleccionado() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Informes", "Informe Contratos");
		elegir("id_contratista", "1030303030");
		js("window.__urls = []; window.open = function(u) { window.__urls.push(u); return null; };");
		clic(By.xpath("//img[contains(@src,'buttons/pdf.png')]"));
		String url = (String) js("return window.__urls.length ? window.__urls[0] : null;");
		assertTrue(url, url != null && url.contains("registro_contrato?formato=PDF"));

		// Keeping the text from "servicio/" onward drops whatever base the captured address had,
		// so the request goes to the local port.
		HttpResponse<String> r = obtener("/" + url.substring(url.indexOf("servicio/")));
		assertEquals("application/pdf", r.headers().firstValue("Content-Type").orElse(""));
		// The body was decoded as ISO-8859-1, one character per byte, so this round trip keeps the
		// raw PDF bytes and text operators such as "Tj" can be searched.
		String pdf = new String(r.body().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.ISO_8859_1);
		assertTrue(pdf.contains("(registro_contrato) Tj"));
		List<String> lineas = new ArrayList<String>();
		for (String l : pdf.split("\n")) {
			if (l.contains("id_contrato: ")) {
				lineas.add(l);
			}
		}
		// Contractor 1030303030 is expected to be row id 2, so its stored contracts give the
		// expected line count.
		JsonArray contratos = filas("registro_contrato", "id_contratista", "2");
		assertEquals(contratos.size(), lineas.size());
		assertTrue(lineas.get(0).contains("078-2026"));
	}

	/**
	 * Checks the named input every 200 ms for up to 15 s, returning "" on timeout so the caller's
	 * assertion fails.
	 */
	private String esperarValor(String campo) {
		long fin = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < fin) {
			Object v = js("var e = document.querySelector(\"input[name='" + campo + "']\"); return e ? e.value : null;");
			if (v != null && !v.toString().trim().isEmpty()) {
				return v.toString();
			}
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return "";
	}

	/**
	 * The body handler decodes as ISO-8859-1 so binary responses such as PDFs survive as strings.
	 */
	private HttpResponse<String> obtener(String ruta) throws Exception {
		return HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto() + ruta)).GET().build(),
				HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1));
	}
}
