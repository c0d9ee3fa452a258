package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;

import com.google.gson.JsonObject;

/**
 * Estados de las facturas de servicios publicos: firmar, radicar y rechazar (fir_fact_serv_publi),
 * autorizar y rechazar (aut_fact_serv_publi), aprobacion masiva (aprob_finan), adjunto de la orden de
 * pago (rev_tes) y PDF consolidado de ordenes de pago (inf_orden_pago).
 */
public class FacturasEstadosTest extends PruebaNavegador {

	@Test
	public void firmarFacturaPendiente() throws Exception {
		abrir("Firmar Facturas");
		noviembre();
		fila("5501");
		boton("Firmar");
		boton("OK");
		esperarEstado("101", 2);
	}

	@Test
	public void rechazarFacturaPideObservaciones() throws Exception {
		abrir("Firmar Facturas");
		noviembre();
		fila("5509");
		boton("Rechazar");
		boton("Aceptar");
		Thread.sleep(700); // el formulario se redibuja con el error
		assertEquals("[observaciones]", errores());
		escribir("observaciones", "Valor no corresponde al periodo");
		boton("Aceptar");
		esperarEstado("109", 9);
		assertEquals("Valor no corresponde al periodo", factura("109").get("observaciones").getAsString());
	}

	@Test
	public void radicarFacturaAutorizada() throws Exception {
		abrir("Firmar Facturas");
		estado("4");
		noviembre();
		fila("5503");
		assertTrue(habilitado("Radicar"));
		assertFalse(habilitado("Firmar"));
		boton("Radicar");
		escribir("observaciones", "Radicada para pago");
		boton("Aceptar");
		esperarEstado("103", 10);
		assertTrue(factura("103").has("numero_radicado"));
	}

	@Test
	public void autorizarYRechazarFacturasFirmadas() throws Exception {
		abrir("Autorizar Facturas");
		noviembre();
		fila("8802");
		assertTrue(habilitado("Autorizar"));
		boton("Autorizar");
		escribir("observaciones", "Conforme");
		boton("Aceptar");
		esperarEstado("102", 4);
		fila("8808");
		boton("Rechazar");
		escribir("observaciones", "Sin soporte de consumo");
		boton("Aceptar");
		esperarEstado("108", 9);
	}

	@Test
	public void aprobacionMasivaApruebaLasRadicadasDelRango() throws Exception {
		abrir("Aprobación Financiera Facturas");
		noviembre();
		fila("5506");
		boton("Aprobacion Masiva");
		escribirUltimo("fecha_emision_ini_dateTextField", "01/11/2026");
		escribirUltimo("fecha_emision_fin_dateTextField", "30/11/2026");
		boton("Aceptar");
		Thread.sleep(700);
		assertEquals("[observaciones]", errores());
		escribir("observaciones", "Aprobacion de noviembre");
		boton("Aceptar");
		esperarEstado("106", 5);
		esperarEstado("107", 5);
		assertEquals(5, factura("104").get("id_estado").getAsInt());
	}

	@Test
	public void tesoreriaAdjuntaYDescargaLaOrdenDePago() throws Exception {
		abrir("Revisión Tesorería Facturas");
		escribir("fecha_emision_fin_dateTextField", "30/11/2026");
		noviembre();
		fila("8804");
		boton("Adjunto OP");
		subir("adjunto", "op.pdf", "%PDF-1.4 orden de pago 8804");
		boton("Aceptar");
		for (int i = 0; i < 40 && factura("104").get("adjunto_op").getAsString().endsWith("_8804.pdf"); i++) {
			Thread.sleep(250);
		}
		String nombre = factura("104").get("adjunto_op").getAsString();
		assertTrue(nombre, nombre.contains("OrdendePago_Factura 8804"));
		fila("8804");
		assertEquals("%PDF-1.4 orden de pago 8804", leer(ventanaNueva("Descargar Adj. OP")));
	}

	@Test
	public void informeOrdenesDePagoConsolidaLosAdjuntosOP() throws Exception {
		abrir("Informe Órdenes de Pago");
		noviembre();
		fila("8804");
		String url = ventanaNueva("PDF Ordenes de Pago");
		assertTrue(url, url.contains("/jasper/ordenes_pago?"));
		assertTrue(url, url.contains("OrdendePago_Factura_8804.pdf"));
		assertTrue(leer(url).startsWith("%PDF"));
	}

	// ---------------------------------------------------------------- ayudas

	private void abrir(String opcion) {
		ingresar("800189921", "admin", "25");
		abrirOpcion("Servicios Públicos", opcion);
		esperar(By.xpath("//td[starts-with(@class,'tabTitle') and normalize-space(.)='" + opcion + "']"), 20);
	}

	/** Filtra las facturas emitidas en noviembre de 2026 (las de la semilla). */
	private void noviembre() {
		escribir("fecha_emision_ini_dateTextField", "01/11/2026");
		escribir("fecha_emision_fin_dateTextField", "30/11/2026");
		boton("Filtrar");
	}

	private void escribirUltimo(String campo, String valor) {
		List<WebElement> l = navegador.findElements(By.xpath("//input[@name='" + campo + "']"));
		l.get(l.size() - 1).clear();
		l.get(l.size() - 1).sendKeys(valor, org.openqa.selenium.Keys.TAB);
	}

	private JsonObject factura(String id) throws Exception {
		return filas("rvsp_formato_factura", "id_formato_factura", id).get(0).getAsJsonObject();
	}

	private void esperarEstado(String id, int estado) throws Exception {
		for (int i = 0; i < 20 && factura(id).get("id_estado").getAsInt() != estado; i++) {
			Thread.sleep(250);
		}
		assertEquals(estado, factura(id).get("id_estado").getAsInt());
	}

	/** Deja en el filtro "Estado" solo el estado dado (lo que deja la lista multiple al elegirlo). */
	private void estado(String id) {
		js("for (var k in window) { var c = window[k]; if (k.indexOf('isc_DynamicForm') == 0 && c && c.getItem"
				+ " && c.isVisible() && c.getItem('select_estado_general')) { c.setValue('select_estado_general', ['" + id
				+ "']); c.setValue('id_estado', '" + id + "'); } }");
	}

	private boolean habilitado(String titulo) {
		return esperar(By.xpath("//*[normalize-space(text())='" + titulo + "']"), 5).getAttribute("class")
				.equals("buttonTitle");
	}

	/** Campos con error de validacion en los formularios visibles. */
	private String errores() {
		return String.valueOf(js("var r=[]; for (var k in window) { var c=window[k];"
				+ " if (k.indexOf('isc_DynamicForm')==0 && c && c.hasErrors && c.isVisible() && c.isDrawn() && c.hasErrors())"
				+ " for (var n in c.getErrors()) r.push(n); } return '[' + r.join(',') + ']';"));
	}

	/** Sube un archivo por el icono del campo (ventana "Cargar Archivo" de WinModalFileUpload). */
	private void subir(String campo, String nombre, String contenido) throws Exception {
		Path archivo = Files.createTempDirectory("rvc-subir").resolve(nombre);
		Files.writeString(archivo, contenido);
		clic(By.xpath("(//input[@name='" + campo + "' and translate(@type,'TEX','tex')='text'])[last()]"
				+ "/ancestor::tr[1]//a[@role='button']"));
		esperar(By.xpath("//*[normalize-space(text())='Cargar Archivo']"), 10);
		List<WebElement> l = navegador.findElements(By.xpath("//input[@name='archivo' and translate(@type,'FILE','file')='file']"));
		l.get(l.size() - 1).sendKeys(archivo.toString());
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(1000);
	}

	/** Pulsa el boton y devuelve la direccion que la pantalla abre en otra ventana (window.open). */
	private String ventanaNueva(String titulo) throws Exception {
		js("window.__abiertas = []; window.open = function(u) { window.__abiertas.push('' + u); return null; };");
		boton(titulo);
		for (int i = 0; i < 40; i++) {
			String url = (String) js("return window.__abiertas.length ? new URL(window.__abiertas[0], location.href).href : null;");
			if (url != null) {
				return url;
			}
			Thread.sleep(250);
		}
		return null;
	}

	private String leer(String url) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofString(java.nio.charset.StandardCharsets.ISO_8859_1)).body();
	}
}
