package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Declaración Contratos Otras Entidades (declara_otra_entid): el contratista 1010101010 registra su declaración y
 * una entidad en ella, la firma (PruebaNavegador.declararOtraEntidad) y descarga la copia firmada; firmada, ya no se
 * puede volver a firmar.
 */
public class DeclaraOtraEntidTest extends PruebaNavegador {

	@Test
	public void declaraFirmaYDescargaLaCopiaFirmada() throws Exception {
		String id = declararOtraEntidad("DEC-77", "UNIVERSIDAD PUBLICA EJEMPLO", "UPE-33-2026");
		// la grilla muestra el documento y el nombre del contratista que el servidor une a la declaracion
		abrirDeclaracionOtrasEntidades();
		esperar(By.xpath("//tr[td[normalize-space(.)='DEC-77'] and td[normalize-space(.)='1010101010']"
				+ " and td[normalize-space(.)='PEREZ GOMEZ JUAN CARLOS']]"), 30);
		// Exactly one entity detail row must belong to the declaration created above.
		assertEquals(1, filas("declara_otra_entidet", "id_declara_otra_entid", id).size());
		JsonObject d = filas("declara_otra_entid", "id_declara_otra_entid", id).get(0).getAsJsonObject();
		assertTrue(d.toString(), d.get("firmado").getAsBoolean());
		assertTrue(d.toString(), d.get("otra_entidad").getAsBoolean());

		celda("DEC-77");
		// Replaces window.open so the adjunto URL is captured in window.abierto instead of opening
		// a window. It is read back just below.
		js("window.open = function (u) { window.abierto = u; };");
		boton("Adjunto");
		String url = (String) js("return window.abierto;");
		assertTrue(String.valueOf(url), url != null && url.contains("funcionalidad=adj_declaracion"));
		// The captured URL is relative. The leading slash is stripped and spaces are encoded as
		// %20, which URI.create would otherwise reject.
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:"
				+ servidor.puerto() + "/" + url.replaceFirst("^/", "").replace(" ", "%20"))).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("%PDF"));

		// firmada, el boton Firmar queda inactivo: pulsarlo no pide confirmacion
		boton("Firmar");
		// Gives a confirmation time to appear if the button were still active. The check below
		// passes when the text is absent or hidden.
		Thread.sleep(800);
		assertTrue(navegador.findElements(By.xpath("//*[normalize-space(text())='AVISO: Esta seguro de Firmar la Declaración de Otras Entidades.']"))
				.stream().noneMatch(e -> e.isDisplayed()));
	}
}
