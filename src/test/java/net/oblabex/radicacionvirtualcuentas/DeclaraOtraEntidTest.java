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
 * una entidad en ella, la firma y descarga la copia firmada; firmada, ya no se puede volver a firmar.
 */
public class DeclaraOtraEntidTest extends PruebaNavegador {

	private void confirmar() {
		clic(By.xpath("(//*[normalize-space(text())='Yes' or normalize-space(text())='Sí' or normalize-space(text())='OK'])[last()]"));
	}

	private void abrir() throws Exception {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Declaración Contratos Otras Entidades");
		Thread.sleep(1500);
		escribir("fecha_fin_dateTextField", "31/12/2026");
		boton("Filtrar");
		Thread.sleep(1500);
	}

	@Test
	public void declaraFirmaYDescargaLaCopiaFirmada() throws Exception {
		abrir();
		boton("Nuevo");
		elegir("id_contratista", "PEREZ GOMEZ");
		escribir("numero_doc", "DEC-77");
		boton("Guardar");
		// la grilla muestra el documento y el nombre del contratista que el servidor une a la declaracion
		esperar(By.xpath("//tr[td[normalize-space(.)='DEC-77'] and td[normalize-space(.)='1010101010']"
				+ " and td[normalize-space(.)='PEREZ GOMEZ JUAN CARLOS']]"), 30);
		String id = guardada("declara_otra_entid", "numero_doc", "DEC-77").get("id_declara_otra_entid").getAsString();
		celda("DEC-77");
		boton("Registrar Entidades");
		boton("Nuevo");
		escribir("entidad_publica", "UNIVERSIDAD PUBLICA EJEMPLO");
		escribir("no_contrato", "UPE-33-2026");
		escribir("valor_mensualizado", "2500000");
		escribir("nombre_supervisor", "PEDRO ROJAS");
		escribir("telefono_supervisor", "3001234567");
		boton("Guardar");
		Thread.sleep(2000);
		assertEquals(1, filas("declara_otra_entidet", "id_declara_otra_entid", id).size());
		abrir();

		celda("DEC-77");
		boton("Firmar");
		confirmar();
		Thread.sleep(2000);
		JsonObject d = filas("declara_otra_entid", "id_declara_otra_entid", id).get(0).getAsJsonObject();
		assertTrue(d.toString(), d.get("firmado").getAsBoolean());

		celda("DEC-77");
		js("window.open = function (u) { window.abierto = u; };");
		boton("Adjunto");
		String url = (String) js("return window.abierto;");
		assertTrue(String.valueOf(url), url != null && url.contains("funcionalidad=adj_declaracion"));
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:"
				+ servidor.puerto() + "/" + url.replaceFirst("^/", "").replace(" ", "%20"))).build(),
				HttpResponse.BodyHandlers.ofString());
		assertEquals(200, r.statusCode());
		assertTrue(r.body().startsWith("%PDF"));

		// firmada, el boton Firmar queda inactivo: pulsarlo no pide confirmacion
		boton("Firmar");
		Thread.sleep(800);
		assertTrue(navegador.findElements(By.xpath("//*[normalize-space(text())='AVISO: Esta seguro de Firmar la Declaración de Otras Entidades.']"))
				.stream().noneMatch(e -> e.isDisplayed()));
	}
}
