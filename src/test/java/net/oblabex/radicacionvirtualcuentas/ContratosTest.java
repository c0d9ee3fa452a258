package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Registro de Contratos (registro_contrato): activar / inactivar un contrato y descargar su contrato. */
public class ContratosTest extends PruebaNavegador {

	/** Abre la pantalla y filtra por las fechas del contrato sembrado 045-2025. */
	private void abrirContratos() {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratos");
		escribir("fecha_ini_dateTextField", "01/02/2025");
		escribir("fecha_fin_dateTextField", "31/01/2026");
		boton("Filtrar");
		fila("045-2025");
	}

	private boolean estadoContrato() throws Exception {
		return filas("registro_contrato", "id_contrato", "1").get(0).getAsJsonObject().get("estado").getAsBoolean();
	}

	@Test
	public void inactivaElContratoYLuegoOfreceActivarlo() throws Exception {
		abrirContratos();
		boton("Inactivar");
		esperarTexto("Actualizado");
		assertFalse(estadoContrato());
		Thread.sleep(1500);
		fila("045-2025");
		esperar(org.openqa.selenium.By.xpath("//*[normalize-space(text())='Activar']"), 10);
	}

	@Test
	public void descargaElContratoSubido() throws Exception {
		String limite = "----limite";
		String cuerpo = "--" + limite + "\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"c.pdf\"\r\n"
				+ "Content-Type: application/pdf\r\n\r\n%PDF contrato 045-2025\r\n--" + limite + "--\r\n";
		HttpClient http = HttpClient.newHttpClient();
		http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto()
				+ "/servicio/file/upload.json?funcionalidad=adj_contrato&file_name=contrato_045-2025.pdf"))
				.header("Content-Type", "multipart/form-data; boundary=" + limite)
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo)).build(), HttpResponse.BodyHandlers.ofString());
		abrirContratos();
		js("window.open = function (u) { window.abierto = u; };");
		boton("Descargar Contrato");
		String url = (String) js("return window.abierto;");
		HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto() + "/"
				+ url.replaceFirst("^/", ""))).build(), HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
		assertEquals(200, r.statusCode());
		assertEquals("%PDF contrato 045-2025", r.body());
	}
}
