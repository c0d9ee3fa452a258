package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.openqa.selenium.By;

/** Consulta Acta de Inicio (inf_consulta_acta_inicio): lista las actas del año y entrega el acta firmada de una autorizada. */
public class ActaInicioTest extends PruebaNavegador {

	@Test
	public void consultaElActaAutorizadaYDescargaSuCopiaFirmada() throws Exception {
		String limite = "----limite";
		String cuerpo = "--" + limite + "\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"a.pdf\"\r\n"
				+ "Content-Type: application/pdf\r\n\r\n%PDF acta firmada\r\n--" + limite + "--\r\n";
		HttpClient http = HttpClient.newHttpClient();
		http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto()
				+ "/servicio/file/upload.json?funcionalidad=acta_inicio&file_name=acta_inicio_045-2025.pdf"))
				.header("Content-Type", "multipart/form-data; boundary=" + limite)
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo)).build(), HttpResponse.BodyHandlers.ofString());
		ingresar("800189921", "admin", "24");
		abrirOpcion("Informes", "Consulta Acta de Inicio");
		navegador.findElement(By.xpath("(//input[@name='id_anhos'])[last()]")).clear();
		navegador.findElement(By.xpath("(//input[@name='id_anhos'])[last()]")).sendKeys("2025");
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'2025')]"));
		boton("Filtrar");
		esperarTexto("AUTORIZADO");
		js("window.open = function (u) { window.abierto = u; };");
		clic(By.xpath("//img[contains(@src,'actions/print.png')]"));
		String url = (String) js("return window.abierto;");
		assertTrue(url, url.contains("funcionalidad=acta_inicio"));
		HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto() + "/"
				+ url.replaceFirst("^/", ""))).build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		assertEquals("%PDF acta firmada", r.body());
	}
}
