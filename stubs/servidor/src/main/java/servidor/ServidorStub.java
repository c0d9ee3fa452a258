/*
 * Sustituto del servidor ausente (no es parte del modulo), con el JDK (com.sun.net.httpserver) y Gson.
 * Atiende lo que el cliente pide:
 *   /servicio/ds/<mod_name>        protocolo DataSource (Tablas)
 *   /servicio/file/upload.json     subida multipart (campo "archivo") a <datos>/archivos/<funcionalidad>/<file_name>
 *   /servicio/file/list.json       descarga del archivo subido
 *   /servicio/jasper/<nombre>      reporte PDF o XLS (Reportes); "<nombre>&a=1" sin "?" tambien
 *   /servicio/cgmv_inf_obligaciones_text/list.json, /servicio/cgmv_inf_orden_pagos_text/list.json
 *                                  archivos SIIF (type=xls|txt) con las filas de cgmv_inf_obligaciones / _orden_pagos
 *                                  del rango fecha_ini_text..fecha_fin_text
 *   todo lo demas                  archivos estaticos de target/www y luego src/main/webapp ("/" = index.html)
 * Uso: java servidor.ServidorStub [puerto [carpetaDatos]], o las propiedades servidor.puerto,
 * servidor.datos, servidor.base (carpeta del proyecto, por defecto la de trabajo) y servidor.semilla.
 */
package servidor;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ServidorStub {

	private static final Map<String, String> TIPOS = Map.ofEntries(
			Map.entry("html", "text/html; charset=UTF-8"), Map.entry("htm", "text/html; charset=UTF-8"),
			Map.entry("js", "application/javascript; charset=UTF-8"), Map.entry("css", "text/css; charset=UTF-8"),
			Map.entry("json", "application/json; charset=UTF-8"), Map.entry("png", "image/png"),
			Map.entry("gif", "image/gif"), Map.entry("jpg", "image/jpeg"), Map.entry("jpeg", "image/jpeg"),
			Map.entry("svg", "image/svg+xml"), Map.entry("ico", "image/x-icon"),
			Map.entry("txt", "text/plain; charset=UTF-8"), Map.entry("xml", "application/xml; charset=UTF-8"),
			Map.entry("pdf", "application/pdf"), Map.entry("xls", "application/vnd.ms-excel"));

	private final HttpServer servidor;
	private final ExecutorService hilos;
	private final Path datos;
	private final List<Path> estaticos;
	private final Tablas tablas;
	private final Reportes reportes;

	private ServidorStub(int puerto, Path datos, Path base, Path semilla) throws IOException {
		this.datos = datos;
		this.estaticos = Arrays.asList(base.resolve("target/www"), base.resolve("src/main/webapp"));
		this.tablas = new Tablas(semilla);
		this.reportes = new Reportes(tablas);
		tablas.usar(reportes, datos.resolve("archivos").toAbsolutePath().normalize());
		Files.createDirectories(datos);
		servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/", this::atender);
		hilos = Executors.newFixedThreadPool(8);
		servidor.setExecutor(hilos);
		servidor.start();
	}

	/**
	 * Inicia el servidor en el puerto dado (0 = uno libre) con la carpeta de datos dada. La carpeta del
	 * proyecto es la propiedad servidor.base o la de trabajo; la semilla, la propiedad servidor.semilla
	 * o stubs/servidor/datos/semilla.json dentro de ella.
	 */
	public static ServidorStub iniciar(int puerto, Path datos) throws IOException {
		Path base = Paths.get(System.getProperty("servidor.base", ".")).toAbsolutePath().normalize();
		String s = System.getProperty("servidor.semilla");
		Path semilla = s != null ? Paths.get(s) : base.resolve("stubs/servidor/datos/semilla.json");
		return new ServidorStub(puerto, datos, base, semilla);
	}

	public int puerto() {
		return servidor.getAddress().getPort();
	}

	public void detener() {
		servidor.stop(0);
		hilos.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		String p = args.length > 0 ? args[0] : System.getProperty("servidor.puerto", "8080");
		String d = args.length > 1 ? args[1] : System.getProperty("servidor.datos");
		Path datos = d != null ? Paths.get(d) : Files.createTempDirectory("rvc-datos");
		ServidorStub s = iniciar(Integer.parseInt(p), datos);
		System.out.println("Servidor sustituto en http://localhost:" + s.puerto() + "/  datos: " + datos.toAbsolutePath());
	}

	private void atender(HttpExchange ex) throws IOException {
		try {
			String ruta = ex.getRequestURI().getRawPath();
			if (ruta.startsWith("/servicio/ds/")) {
				// URLDecoder decodes form encoding, so a "+" in the path becomes a space here,
				// unlike RFC 3986 path decoding, which keeps "+" as a literal character; a
				// mod_name, report name or static file path holding "+" is read differently.
				String modName = decodificar(ruta.substring("/servicio/ds/".length()));
				enviarJson(ex, 200, tablas.atender(modName, parametros(ex)));
			} else if (ruta.equals("/servicio/file/upload.json")) {
				subir(ex);
			} else if (ruta.equals("/servicio/file/list.json")) {
				descargar(ex);
			} else if (ruta.startsWith("/servicio/jasper/")) {
				// InformeRadicacionesTR pide "<nombre>&num_doc=.." sin "?": lo que sigue al "&" son parametros
				String resto = ruta.substring("/servicio/jasper/".length());
				int amp = resto.indexOf('&');
				Map<String, String> params = parametros(ex);
				if (amp >= 0) {
					params.putAll(formulario(resto.substring(amp + 1)));
					resto = resto.substring(0, amp);
				}
				documento(ex, reportes.generar(decodificar(resto), params));
			} else if (ruta.equals("/servicio/cgmv_inf_obligaciones_text/list.json")
					|| ruta.equals("/servicio/cgmv_inf_orden_pagos_text/list.json")) {
				String nombre = ruta.substring("/servicio/".length(), ruta.indexOf("_text/"));
				Map<String, String> params = parametros(ex);
				params.put("mod_name", nombre);
				params.put("formato", "txt".equalsIgnoreCase(params.remove("type")) ? "TXT" : "XLS");
				// el rango va como texto (fecha_ini / fecha_fin llevan la fecha del navegador sin formato)
				for (String lado : new String[] { "_ini", "_fin" }) {
					if (params.containsKey("fecha" + lado + "_text")) {
						params.put("fecha" + lado, params.remove("fecha" + lado + "_text"));
					}
				}
				documento(ex, reportes.generar(nombre, params));
			} else if (ruta.startsWith("/servicio/")) {
				enviarJson(ex, 404, Tablas.error("Servicio no disponible en el servidor sustituto: " + ruta));
			} else {
				estatico(ex, decodificar(ruta));
			}
		} catch (RuntimeException | IOException e) {
			try {
				enviarJson(ex, 500, Tablas.error("Error del servidor sustituto: " + e));
			} catch (IOException | RuntimeException yaEnviado) {
				// la respuesta ya habia empezado; solo se cierra
			}
		} finally {
			ex.close();
		}
	}

	private static void documento(HttpExchange ex, Reportes.Documento doc) throws IOException {
		String disposicion = doc.tipo.equals("application/pdf") ? "inline" : "attachment";
		ex.getResponseHeaders().set("Content-Disposition", disposicion + "; filename=\"" + doc.archivo + "\"");
		enviar(ex, 200, doc.tipo, doc.contenido);
	}

	private void subir(HttpExchange ex) throws IOException {
		Map<String, String> q = formulario(ex.getRequestURI().getRawQuery());
		String tipo = ex.getRequestHeaders().getFirst("Content-Type");
		byte[] cuerpo = ex.getRequestBody().readAllBytes();
		Parte archivo = tipo != null && tipo.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")
				? parte(cuerpo, tipo, "archivo") : null;
		if (archivo == null) {
			enviarJson(ex, 400, Tablas.error("Falta el archivo (campo \"archivo\" multipart)"));
			return;
		}
		String nombre = q.get("file_name");
		if (nombre == null || nombre.isEmpty()) {
			nombre = archivo.nombreArchivo;
		}
		Path destino = rutaArchivo(q.get("funcionalidad"), nombre);
		if (destino == null) {
			enviarJson(ex, 400, Tablas.error("Funcionalidad o nombre de archivo no válido"));
			return;
		}
		Files.createDirectories(destino.getParent());
		Files.write(destino, archivo.contenido);
		JsonObject fila = new JsonObject();
		fila.addProperty("file_name", nombre);
		JsonArray data = new JsonArray();
		data.add(fila);
		JsonObject r = new JsonObject();
		r.addProperty("status", 0);
		r.add("data", data);
		enviarJson(ex, 200, r);
	}

	private void descargar(HttpExchange ex) throws IOException {
		Map<String, String> q = formulario(ex.getRequestURI().getRawQuery());
		Path archivo = rutaArchivo(q.get("funcionalidad"), q.get("file_name"));
		String nombrePago = q.get("file_name") == null ? "" : q.get("file_name");
		if (archivo != null && !Files.isRegularFile(archivo) && "formato_pago".equals(q.get("funcionalidad"))
				&& nombrePago.matches("Formato_pago_\\d+\\.pdf")) {
			// el formato de pago pagado lo archivaba el servidor: se genera con la fila guardada
			Map<String, String> p = new LinkedHashMap<String, String>();
			p.put("mod_name", "formato_pago_contratista");
			p.put("id_formato_pago", nombrePago.replaceAll("\\D", ""));
			Files.createDirectories(archivo.getParent());
			Files.write(archivo, reportes.generar("formato_pago_contratista", p).contenido);
		} else if (archivo != null && !Files.isRegularFile(archivo) && tablas.sembrado(nombrePago)) {
			// soporte que nombra una fila de la semilla: un PDF de muestra con su nombre
			Files.createDirectories(archivo.getParent());
			Files.write(archivo, Reportes.pdf(nombrePago, "Soporte de muestra de la semilla", List.of()));
		}
		if (archivo == null || !Files.isRegularFile(archivo)) {
			enviar(ex, 404, "text/plain; charset=UTF-8", ("No existe el archivo " + q.get("file_name")
					+ " en " + q.get("funcionalidad")).getBytes(StandardCharsets.UTF_8));
			return;
		}
		String nombre = archivo.getFileName().toString();
		ex.getResponseHeaders().set("Content-Disposition", "inline; filename*=UTF-8''"
				+ URLEncoder.encode(nombre, StandardCharsets.UTF_8).replace("+", "%20"));
		enviar(ex, 200, tipo(nombre, "application/octet-stream"), Files.readAllBytes(archivo));
	}

	/** <datos>/archivos/<funcionalidad>/<nombre>, o null si alguno falta o sale de la carpeta. */
	private Path rutaArchivo(String funcionalidad, String nombre) {
		if (funcionalidad == null || nombre == null || funcionalidad.isEmpty() || nombre.isEmpty()) {
			return null;
		}
		Path raiz = datos.resolve("archivos").toAbsolutePath().normalize();
		Path r = raiz.resolve(funcionalidad).resolve(nombre).normalize();
		return r.startsWith(raiz) && !r.getParent().equals(raiz) ? r : null;
	}

	private void estatico(HttpExchange ex, String ruta) throws IOException {
		if (ruta.equals("/") || ruta.isEmpty()) {
			ruta = "/index.html";
		}
		for (Path raiz : estaticos) {
			Path r = raiz.resolve(ruta.substring(1)).normalize();
			if (r.startsWith(raiz) && Files.isRegularFile(r)) {
				ex.getResponseHeaders().set("Cache-Control", "no-cache");
				enviar(ex, 200, tipo(r.getFileName().toString(), "application/octet-stream"), Files.readAllBytes(r));
				return;
			}
		}
		enviar(ex, 404, "text/plain; charset=UTF-8", ("No encontrado: " + ruta).getBytes(StandardCharsets.UTF_8));
	}

	private static String tipo(String nombre, String defecto) {
		int i = nombre.lastIndexOf('.');
		String t = i < 0 ? null : TIPOS.get(nombre.substring(i + 1).toLowerCase(Locale.ROOT));
		return t != null ? t : defecto;
	}

	/** Parametros de la consulta (GET) y del cuerpo application/x-www-form-urlencoded (POST). */
	private static Map<String, String> parametros(HttpExchange ex) throws IOException {
		Map<String, String> p = formulario(ex.getRequestURI().getRawQuery());
		String tipo = ex.getRequestHeaders().getFirst("Content-Type");
		// A POST with no Content-Type header is also read as a form body here, whereas the Servlet
		// API builds parameters from a POST body only when its type is
		// application/x-www-form-urlencoded.
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())
				&& (tipo == null || tipo.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded"))) {
			p.putAll(formulario(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		return p;
	}

	/** Decodifica a=1&b=2; un nombre repetido junta sus valores con coma. */
	private static Map<String, String> formulario(String texto) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		if (texto == null || texto.isEmpty()) {
			return r;
		}
		for (String par : texto.split("&")) {
			if (par.isEmpty()) {
				continue;
			}
			int i = par.indexOf('=');
			String k = decodificar(i < 0 ? par : par.substring(0, i));
			String v = i < 0 ? "" : decodificar(par.substring(i + 1));
			// A repeated name becomes one comma-joined string, unlike the Servlet API's
			// getParameterValues, which keeps each value apart; Tablas later treats a comma as
			// "one of", so a single value that contains a comma is split the same way.
			r.merge(k, v, (a, b) -> a + "," + b);
		}
		return r;
	}

	private static String decodificar(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	private static class Parte {
		String nombreArchivo;
		byte[] contenido;
	}

	/** Busca en un cuerpo multipart/form-data la parte del campo dado. */
	private static Parte parte(byte[] cuerpo, String tipo, String campo) {
		int b = tipo.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String limite = tipo.substring(b + 9).split(";")[0].trim();
		if (limite.startsWith("\"") && limite.endsWith("\"") && limite.length() > 1) {
			limite = limite.substring(1, limite.length() - 1);
		}
		byte[] separador = ("--" + limite).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indice(cuerpo, separador, 0);
		while (pos >= 0) {
			int inicio = pos + separador.length;
			if (inicio + 1 < cuerpo.length && cuerpo[inicio] == '-' && cuerpo[inicio + 1] == '-') {
				return null;
			}
			int finCabecera = indice(cuerpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), inicio);
			int siguiente = indice(cuerpo, ("\r\n--" + limite).getBytes(StandardCharsets.ISO_8859_1), inicio);
			if (finCabecera < 0 || siguiente < 0) {
				return null;
			}
			String cabecera = new String(cuerpo, inicio, finCabecera - inicio, StandardCharsets.UTF_8);
			if (cabecera.contains("name=\"" + campo + "\"")) {
				Parte p = new Parte();
				p.contenido = Arrays.copyOfRange(cuerpo, finCabecera + 4, siguiente);
				int f = cabecera.indexOf("filename=\"");
				if (f >= 0) {
					String n = cabecera.substring(f + 10, cabecera.indexOf('"', f + 10));
					p.nombreArchivo = n.substring(Math.max(n.lastIndexOf('/'), n.lastIndexOf('\\')) + 1);
				}
				return p;
			}
			pos = siguiente + 2;
		}
		return null;
	}

	private static int indice(byte[] datos, byte[] buscado, int desde) {
		fuera:
		for (int i = desde; i <= datos.length - buscado.length; i++) {
			for (int j = 0; j < buscado.length; j++) {
				if (datos[i + j] != buscado[j]) {
					continue fuera;
				}
			}
			return i;
		}
		return -1;
	}

	private static void enviarJson(HttpExchange ex, int estado, JsonObject respuesta) throws IOException {
		JsonObject r = new JsonObject();
		r.add("response", respuesta);
		enviar(ex, estado, "application/json; charset=UTF-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void enviar(HttpExchange ex, int estado, String tipo, byte[] contenido) throws IOException {
		ex.getResponseHeaders().set("Content-Type", tipo);
		if ("HEAD".equalsIgnoreCase(ex.getRequestMethod())) {
			ex.sendResponseHeaders(estado, -1);
			return;
		}
		ex.sendResponseHeaders(estado, contenido.length == 0 ? -1 : contenido.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(contenido);
		}
	}
}
