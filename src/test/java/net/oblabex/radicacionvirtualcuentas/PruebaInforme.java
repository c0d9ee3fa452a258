package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.google.gson.JsonElement;

/**
 * Ayudas de las pruebas de informes: abre un informe desde el menu como administrador, lee las filas de
 * su grilla, las que el servidor selecciona con los filtros que la pantalla envio, y los documentos
 * (reportes, descargas) que la pantalla abre.
 */
public abstract class PruebaInforme extends PruebaNavegador {

	/** Entra como administrador y abre el informe; desde ahi se guardan las consultas y documentos abiertos. */
	protected void abrirInforme(String grupo, String opcion) {
		ingresar("800189921", "admin", "24");
		// Installed after login, because loading a page replaces window. Installed before the
		// option opens, so its first queries are recorded. Documents opened through window.open or
		// a link's dispatchEvent are queued in _docs. Every XHR is queued in _consultas as "url
		// body".
		js("window._docs = []; window.open = function(u) { window._docs.push(u); return null; };"
				+ "HTMLAnchorElement.prototype.dispatchEvent = function(e) { window._docs.push(this.getAttribute('href')); return true; };"
				+ "window._consultas = []; var o = XMLHttpRequest.prototype.open, s = XMLHttpRequest.prototype.send;"
				+ "XMLHttpRequest.prototype.open = function(m, u) { this._u = u; return o.apply(this, arguments); };"
				+ "XMLHttpRequest.prototype.send = function(b) { window._consultas.push(this._u + ' ' + b); return s.apply(this, arguments); };");
		abrirOpcion(grupo, opcion);
		esperar(By.xpath("//td[starts-with(@class,'tabTitle') and normalize-space(.)='" + opcion + "']"), 20);
	}

	/** Escribe una fecha (dd/mm/aaaa, o "" para dejarla vacia) en el campo de fecha del filtro. */
	protected void fecha(String campo, String valor) {
		escribir(campo + "_dateTextField", valor + Keys.TAB);
	}

	protected long consultas() {
		// Grows by one with every XHR the page sends, so it works as a counter for waiting on new
		// queries.
		return ((Number) js("return window._consultas.length;")).longValue();
	}

	/** Pulsa "Filtrar" y devuelve los valores de la columna pk de las filas que lista la grilla. */
	protected List<String> filtrar(String pk) {
		// The count is taken before pressing, so grilla waits for the query this press sends and
		// not an earlier one.
		long antes = consultas();
		boton("Filtrar");
		return grilla(pk, antes);
	}

	/** Valores de la columna en la grilla de resultados, cuando termina la consulta hecha despues de "antes". */
	@SuppressWarnings("unchecked")
	protected List<String> grilla(String pk, long antes) {
		// Returning null keeps the wait going. It stops only when a query newer than antes exists
		// and the grid's ResultSet knows its length and has every row loaded. It gives up after 20
		// seconds.
		List<String> r = (List<String>) new WebDriverWait(navegador, Duration.ofSeconds(20)).until(d -> js(
				"if (window._consultas.length <= " + antes + ") return null; " + GRILLA
						+ "if (!g || !isc.isA.ResultSet(g.data) || !g.data.lengthIsKnown()) return null;"
						+ "var n = g.data.getLength(); if (!g.data.rangeIsLoaded(0, n)) return null;"
						+ "var r = []; for (var i = 0; i < n; i++) r.push(String(g.data.get(i)['" + pk + "'])); return r;"));
		// Sorted copy, so comparison with seleccionadas ignores the grid's row order.
		List<String> orden = new ArrayList<String>(r);
		Collections.sort(orden);
		return orden;
	}

	/** Filas (columna pk) que el servidor guarda en mod_name y que seleccionan los filtros de la ultima consulta de la pantalla. */
	protected List<String> seleccionadas(String modName, String pk) throws Exception {
		// Finds the most recent request to this data source. The space after the name separates
		// URL from body. At least one such request must have been recorded.
		String ultima = (String) js("var c = window._consultas; for (var i = c.length - 1; i >= 0; i--)"
				+ " if (c[i].indexOf('servicio/ds/" + modName + " ') == 0) return c[i]; return null;");
		List<String> criterios = new ArrayList<String>();
		// Turns the form body into name/value criteria. For example,
		// "_operationType=fetch&estado=1" gives ["estado", "1"]. Names starting with _ or isc_ are
		// skipped, and so are parameters without '='.
		for (String par : ultima.substring(ultima.indexOf(' ') + 1).split("&")) {
			String[] kv = par.split("=", 2);
			if (kv.length == 2 && !kv[0].startsWith("_") && !kv[0].startsWith("isc_")) {
				criterios.add(URLDecoder.decode(kv[0], StandardCharsets.UTF_8));
				criterios.add(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
		}
		List<String> r = new ArrayList<String>();
		for (JsonElement f : filas(modName, criterios.toArray(new String[0]))) {
			r.add(f.getAsJsonObject().get(pk).getAsString());
		}
		Collections.sort(r);
		return r;
	}

	/** La grilla lista las filas (mas de una) que sus filtros seleccionan en el servidor, entre ellas las dadas y no las excluidas. */
	protected void comprobarGrilla(List<String> grilla, String modName, String pk, List<String> incluidas,
			String... excluidas) throws Exception {
		assertEquals(seleccionadas(modName, pk), grilla);
		// More than one row is required so the check shows the filter selects real data, not an
		// empty or single-row grid.
		assertTrue(grilla.toString(), grilla.size() > 1 && grilla.containsAll(incluidas));
		for (String x : excluidas) {
			assertTrue(x + " en " + grilla, !grilla.contains(x));
		}
	}
	/** Selecciona en la grilla el formato del contrato con ese numero de pago (pulsando la columna dada). */
	protected void elegirPago(String contrato, int numeroPago, int columna) throws Exception {
		// Finds the row with both the contract and the payment-number cells, then clicks the given
		// column (XPath positions start at 1).
		clic(By.xpath("//tr[td[normalize-space(.)='" + contrato + "'] and td[normalize-space(.)='" + numeroPago + "']]/td["
				+ columna + "]"));
		Thread.sleep(500);
	}

	/** Pulsa el boton y devuelve la URL del documento que la pantalla abre. */
	protected String abre(String titulo) {
		// Emptied first, so the document returned is the one this button opens.
		js("window._docs = [];");
		boton(titulo);
		return (String) new WebDriverWait(navegador, Duration.ofSeconds(20))
				.until(d -> js("return window._docs.length ? window._docs[0] : null;"));
	}

	/** Descarga la URL (relativa a la pagina) y devuelve el documento como texto. */
	protected String descargar(String url) throws Exception {
		StringBuilder u = new StringBuilder();
		for (char ch : url.toCharArray()) {
			// Encodes spaces and characters above 126 one at a time. URLEncoder writes a space as
			// '+', so that is turned into %20. For example, "a b" becomes "a%20b" and "ñ" becomes
			// "%C3%B1". Every other character is kept as it is.
			u.append(ch == ' ' || ch > 126 ? URLEncoder.encode(String.valueOf(ch), StandardCharsets.UTF_8).replace("+", "%20")
					: String.valueOf(ch));
		}
		HttpResponse<byte[]> r = HttpClient.newHttpClient().send(
				HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto() + "/" + u)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(url, 200, r.statusCode());
		// XLS and type= responses are read as UTF-8. Everything else, such as PDFs, is read as
		// ISO-8859-1, which maps each byte to one character so the binary body can still be
		// searched as text.
		return new String(r.body(), url.contains("formato=XLS") || url.contains("type=")
				? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
	}

	/**
	 * El reporte del boton tiene ese nombre y lista las filas dadas: el XLS tiene una celda con cada valor de
	 * la columna pk; el PDF tiene el titulo y tantas filas como valores.
	 */
	protected String reporte(String boton, String nombre, String pk, List<String> valores) throws Exception {
		String url = abre(boton);
		assertTrue(url, url.startsWith("servicio/jasper/" + nombre + "?"));
		String doc = descargar(url);
		if (url.contains("formato=XLS")) {
			// The XLS is XML. Each value must appear as the whole content of an element, with the
			// pk as a header cell.
			assertTrue(doc, doc.startsWith("<?xml") && doc.contains(">" + pk + "<"));
			for (String v : valores) {
				assertTrue(pk + " " + v + " en " + doc, doc.contains(">" + v + "<"));
			}
		} else {
			// In the PDF the title appears as a string literal "(nombre)", and a "Registros de
			// <tabla>: N " line carries the row count. (?s) lets .* cross line breaks.
			assertTrue(doc, doc.startsWith("%PDF") && doc.contains("(" + nombre + ")")
					&& doc.matches("(?s).*\\(Registros de [a-z_]+: " + valores.size() + " .*"));
		}
		return doc;
	}

	/** Pulsa el boton (imagen src) de la fila de la grilla que tiene un valor con el texto. */
	protected void pulsarEnFila(String src, String texto) {
		((WebElement) js("var r = null; isc.Canvas._canvasList.forEach(function(c) {"
				+ " if (c && c.isA && c.isA('ImgButton') && c.isRecordComponent && c.isDrawn() && c.isVisible()"
				+ " && String(c.src).indexOf('" + src + "') >= 0) {"
				+ " for (var k in c.embeddedRecord) if (String(c.embeddedRecord[k]).indexOf('" + texto + "') >= 0) r = c.getHandle(); } });"
				+ " return r;")).click();
	}

	/** Pulsa el boton (imagen src) de la fila que tiene el texto y devuelve la URL del documento que abre. */
	protected String abreDeFila(String src, String texto) {
		// Emptied first, so the document returned is the one this button opens.
		js("window._docs = [];");
		pulsarEnFila(src, texto);
		return (String) new WebDriverWait(navegador, Duration.ofSeconds(20))
				.until(d -> js("return window._docs.length ? window._docs[0] : null;"));
	}
}
