/*
 * abrirDetalle opens a new novedad for 078-2026, and elegirTipo picks the type from its list. The
 * tests then fill dates and the support file, press Guardar and check the stored rows through
 * filas, along with the warning text aviso returns when the screen refuses.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Novedad Prórroga / Terminación (nov_prorroga_termina): la prórroga del contrato 078-2026 queda guardada con su
 * Otro Sí, que se descarga desde el contrato; una terminación anticipada posterior a la fecha final no se guarda.
 */
public class NovedadProrrogaTest extends PruebaNavegador {

	private void abrirDetalle() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Prórroga / Terminación");
		escribir("fecha_ini_dateTextField", "01/01/2026");
		escribir("fecha_fin_dateTextField", "31/12/2030");
		boton("Filtrar");
		Thread.sleep(1500);
		celda("078-2026");
		boton("Registrar Novedad");
		boton("Nuevo");
	}

	private void elegirTipo(String texto) throws Exception {
		// The last id_tipo_novedad_cont input on the page is found by name, and the click goes to
		// the cell right after it, which opens the list of types.
		clic(By.xpath("(//input[@name='id_tipo_novedad_cont'])[last()]/ancestor::td[1]/following-sibling::td[1]"));
		Thread.sleep(800);
		clic(By.xpath("//td[contains(@class,'pickListCell') and normalize-space(.)='" + texto + "']"));
	}

	@Test
	public void registraProrrogaYDescargaElOtroSi() throws Exception {
		abrirDetalle();
		elegirTipo("PRORROGA");
		escribir("numero_doc", "OTROSI-01");
		escribir("fecha_fin_new_dateTextField", "30/06/2031");
		subir("adjunto", "otrosi_078-2026.pdf", "%PDF otro si 078-2026");
		boton("Guardar");
		esperarTexto("Registro guardado");
		// Exactly one novedad must exist for contract id 2, the prorroga just saved.
		JsonArray novedades = filas("novedad_prorr_termi", "id_contrato", "2");
		assertEquals(1, novedades.size());
		JsonObject n = novedades.get(0).getAsJsonObject();
		assertEquals(1, n.get("id_tipo_novedad_cont").getAsInt());
		assertEquals("OTROSI-01", n.get("numero_doc").getAsString());
		assertTrue(n.toString(), n.get("fecha_fin_new").getAsString().startsWith("2031-06-30"));
		// fecha_fin_old keeps the contract's previous final date, 31/12/2030, while fecha_fin_new
		// holds the extension to 30/06/2031.
		assertTrue(n.toString(), n.get("fecha_fin_old").getAsString().startsWith("2030-12-31"));

		Thread.sleep(1500);
		celda("078-2026");
		// window.open is replaced so the Descargar Otro Si URL is recorded in window.abierto
		// instead of opening a window.
		js("window.open = function (u) { window.abierto = u; };");
		boton("Descargar Otro Si");
		String url = (String) js("return window.abierto;");
		assertTrue(String.valueOf(url), url != null && url.contains("funcionalidad=adj_novedad"));
		// The relative URL is fetched from the test server with a leading slash dropped and spaces
		// encoded as %20; the body must be exactly the text uploaded.
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:"
				+ servidor.puerto() + "/" + url.replaceFirst("^/", "").replace(" ", "%20"))).build(), HttpResponse.BodyHandlers.ofString());
		assertEquals(200, r.statusCode());
		assertEquals("%PDF otro si 078-2026", r.body());
		// The prorroga also moves the contract's own fecha_fin to the new date.
		assertTrue(filas("registro_contrato", "id_contrato", "2").get(0).getAsJsonObject().get("fecha_fin").getAsString().startsWith("2031-06-30"));
	}

	/** Sin tipo de novedad el campo queda marcado; sin la nueva fecha final la pantalla lo avisa; nada se guarda. */
	@Test
	public void sinTipoNiFechaNoSeGuarda() throws Exception {
		// The count is taken before any step so the final check shows that neither Guardar added a
		// row.
		int antes = filas("novedad_prorr_termi").size();
		abrirDetalle();
		boton("Guardar");
		Thread.sleep(1000);
		assertTrue(errores(), errores().contains("id_tipo_novedad_cont"));
		elegirTipo("PRORROGA");
		boton("Guardar");
		Thread.sleep(1000);
		String aviso = aviso();
		assertTrue(aviso, aviso != null && aviso.contains("debe ser mayor a la fecha final del contrato"));
		assertEquals(antes, filas("novedad_prorr_termi").size());
	}

	@Test
	public void terminacionPosteriorAlFinalNoSeGuarda() throws Exception {
		abrirDetalle();
		elegirTipo("TERMINACION ANTICIPADA");
		escribir("fecha_fin_new_dateTextField", "30/06/2031");
		boton("Guardar");
		Thread.sleep(1000);
		String aviso = aviso();
		assertTrue(aviso, aviso != null && aviso.contains("debe ser menor a la fecha final del contrato"));
		assertEquals(0, filas("novedad_prorr_termi", "id_tipo_novedad_cont", "3").size());
	}
}
