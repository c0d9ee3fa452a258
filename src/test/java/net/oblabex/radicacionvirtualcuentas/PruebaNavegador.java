package net.oblabex.radicacionvirtualcuentas;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.chromium.HasCdp;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import servidor.ServidorStub;

/**
 * Base de las pruebas de navegador: el sustituto del servidor (con la pagina compilada en target/www)
 * y un Chromium sin pantalla, que entra por el inicio del programa como lo haria un usuario.
 */
public abstract class PruebaNavegador {

	protected static ServidorStub servidor;
	protected static WebDriver navegador;

	/** Guion que deja en g la grilla de resultados (ListGridSH) visible de la pantalla. */
	protected static final String GRILLA = "var g = null; isc.Canvas._canvasList.forEach(function(c) { if (c && c.ID"
			+ " && c.ID.indexOf('ListGridSH') >= 0 && c.isA('ListGrid') && c.isDrawn() && c.isVisible()) g = c; });";

	/** Guion que deja en r el formulario (DynamicForm) visible de la pantalla que lleva el campo dado. */
	protected static String formulario(String campo) {
		return "var r=null; isc.Canvas._canvasList.forEach(function(c){ if(c.isA && c.isA('DynamicForm')"
				+ " && c.isVisible() && c.isDrawn() && c.getItem && c.getItem('" + campo + "')) r=c; });";
	}

	@BeforeClass
	public static void iniciar() throws Exception {
		servidor = ServidorStub.iniciar(0, Files.createTempDirectory("rvc-datos"));
		ChromeOptions opciones = new ChromeOptions();
		opciones.setBinary("/usr/bin/chromium");
		opciones.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--window-size=1400,1000", "--user-data-dir=" + Files.createTempDirectory("rvc-chromium"));
		LoggingPreferences registro = new LoggingPreferences();
		registro.enable(LogType.BROWSER, Level.ALL);
		opciones.setCapability("goog:loggingPrefs", registro);
		ChromeDriverService servicio = new ChromeDriverService.Builder()
				.usingDriverExecutable(new java.io.File("/usr/bin/chromedriver")).build();
		navegador = new ChromeDriver(servicio, opciones);
	}

	@AfterClass
	public static void detener() {
		if (navegador != null) {
			navegador.quit();
		}
		if (servidor != null) {
			servidor.detener();
		}
	}

	/**
	 * Entra como el usuario dado con otra entidad cliente (entidad_cliente de configuracion.json): la pagina lee la
	 * configuracion con ese valor cambiado.
	 */
	protected void ingresar(String nitocc, String username, String idMod, String entidadCliente) {
		HasCdp cdp = (HasCdp) navegador;
		String guion = "(function () { var abrir = XMLHttpRequest.prototype.open;"
				+ " var texto = Object.getOwnPropertyDescriptor(XMLHttpRequest.prototype, 'responseText').get;"
				+ " XMLHttpRequest.prototype.open = function (m, u) {"
				+ "  if (String(u).indexOf('configuracion.json') >= 0) Object.defineProperty(this, 'responseText', { get: function () {"
				+ "   var c = JSON.parse(texto.call(this)); c.entidad_cliente = '" + entidadCliente + "'; return JSON.stringify(c); } });"
				+ "  return abrir.apply(this, arguments); }; })();";
		Object id = cdp.executeCdpCommand("Page.addScriptToEvaluateOnNewDocument", Map.of("source", guion)).get("identifier");
		try {
			ingresar(nitocc, username, idMod);
		} finally {
			cdp.executeCdpCommand("Page.removeScriptToEvaluateOnNewDocument", Map.of("identifier", id));
		}
	}

	/** Entra al programa como el usuario dado (sin contraseña, como la plataforma) y espera el menu. */
	protected void ingresar(String nitocc, String username, String idMod) {
		navegador.get("http://localhost:" + servidor.puerto() + "/?nitocc=" + nitocc + "&username=" + username
				+ "&id_mod=" + idMod);
		esperar(By.xpath("//*[normalize-space(text())='Menú']"), 120);
	}

	/** Entra como el contratista 1010101010 a "Informe de Actividades" y lista sus formatos de pago de 2025. */
	protected void actividadesDe2025() throws Exception {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Formatos de Pago", "Informe de Actividades");
		Thread.sleep(2500);
		escribir("fecha_ini_dateTextField", "01/01/2025");
		escribir("fecha_fin_dateTextField", "31/12/2025");
		boton("Filtrar");
		Thread.sleep(1500);
	}

	/** El contratista 1010101010 abre "Declaración Contratos Otras Entidades" con sus declaraciones hasta 2030. */
	protected void abrirDeclaracionOtrasEntidades() throws Exception {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Contratistas y Contratos", "Declaración Contratos Otras Entidades");
		Thread.sleep(1500);
		escribir("fecha_fin_dateTextField", "31/12/2030");
		boton("Filtrar");
		Thread.sleep(1500);
	}

	/**
	 * El contratista 1010101010 registra su declaracion (con otra entidad) con el numero dado, una entidad (con su
	 * contrato) en ella, y la firma; devuelve el id de la declaracion.
	 */
	protected String declararOtraEntidad(String numeroDoc, String entidad, String contrato) throws Exception {
		abrirDeclaracionOtrasEntidades();
		boton("Nuevo");
		elegir("id_contratista", "PEREZ GOMEZ");
		clic(By.xpath("(//*[normalize-space(text())='Otra entidad'])[last()]"));
		escribir("numero_doc", numeroDoc);
		boton("Guardar");
		String id = guardada("declara_otra_entid", "numero_doc", numeroDoc).get("id_declara_otra_entid").getAsString();
		celda(numeroDoc);
		boton("Registrar Entidades");
		boton("Nuevo");
		escribir("entidad_publica", entidad);
		escribir("no_contrato", contrato);
		escribir("valor_mensualizado", "2500000");
		escribir("nombre_supervisor", "PEDRO ROJAS");
		escribir("telefono_supervisor", "3001234567");
		boton("Guardar");
		Thread.sleep(2000);
		abrirDeclaracionOtrasEntidades();
		celda(numeroDoc);
		boton("Firmar");
		clic(By.xpath("(//*[normalize-space(text())='Yes' or normalize-space(text())='Sí' or normalize-space(text())='OK'])[last()]"));
		Thread.sleep(2000);
		return id;
	}

	/** Abre desde el menu principal la opcion dada, dentro del grupo dado, y espera su pestaña. */
	protected void abrirOpcion(String grupo, String opcion) {
		clic(By.xpath("//*[normalize-space(text())='Menú']"));
		clic(By.xpath("//td[.//*[normalize-space(text())='" + grupo + "'] or normalize-space(.)='" + grupo + "']"));
		clic(By.xpath("(//td[.//*[normalize-space(text())='" + opcion + "'] or normalize-space(.)='" + opcion
				+ "'])[last()]"));
	}

	protected WebElement esperar(By por, int segundos) {
		// la grilla puede volver a pintarse mientras se espera: un elemento viejo no detiene la espera
		return new WebDriverWait(navegador, Duration.ofSeconds(segundos))
				.ignoring(org.openqa.selenium.StaleElementReferenceException.class).until(d -> {
			for (WebElement e : d.findElements(por)) {
				if (e.isDisplayed()) {
					return e;
				}
			}
			return null;
		});
	}

	protected void clic(By por) {
		for (int intento = 0;; intento++) {
			try {
				esperar(por, 10).click();
				return;
			} catch (org.openqa.selenium.StaleElementReferenceException ex) {
				// la grilla se volvio a pintar entre encontrar la celda y pulsarla: se busca otra vez
				if (intento > 5) {
					throw ex;
				}
			}
		}
	}

	/** Espera un texto visible en la pagina. */
	protected WebElement esperarTexto(String texto) {
		return esperar(By.xpath("//*[contains(normalize-space(text()),\"" + texto + "\")]"), 30);
	}

	protected Object js(String script) {
		return ((JavascriptExecutor) navegador).executeScript(script);
	}

	/** Mensaje del aviso de SmartGWT (SC.warn / SC.say) que esta a la vista, o null. */
	protected String aviso() {
		return (String) js("var ds = [isc.Dialog.Warn, isc.Dialog.Say, isc.Dialog.Message];"
				+ "for (var i = 0; i < ds.length; i++) { var d = ds[i];"
				+ " if (d && d.isVisible && d.isVisible() && d.isDrawn()) return '' + (d.message || d.getInnerHTML()); }"
				+ "return null;");
	}

	/** Errores que el navegador registro en su consola desde la ultima lectura. */
	protected List<String> erroresConsola() {
		List<String> errores = new ArrayList<String>();
		for (LogEntry e : navegador.manage().logs().get(LogType.BROWSER)) {
			if (e.getLevel().intValue() >= Level.SEVERE.intValue() && !e.getMessage().contains("favicon")
					&& !e.getMessage().contains("images/")) {
				errores.add(e.getMessage());
			}
		}
		return errores;
	}

	/**
	 * Escribe el valor en el campo de formulario visible con ese nombre; si el filtro y el formulario de
	 * edicion lo tienen los dos, en el de edicion (el ultimo en la pagina). Para salir del campo (y que la
	 * pantalla reaccione al cambio) se agrega Keys.TAB al valor.
	 */
	protected void escribir(String campo, String valor) {
		By por = By.xpath("(//input[@name='" + campo + "'] | //textarea[@name='" + campo + "'])");
		for (int intento = 0;; intento++) {
			esperar(por, 10);
			try {
				WebElement e = null;
				for (WebElement visto : navegador.findElements(por)) {
					if (visto.isDisplayed()) {
						e = visto;
					}
				}
				e.clear();
				e.sendKeys(valor);
				return;
			} catch (org.openqa.selenium.StaleElementReferenceException ex) {
				// el formulario se volvio a pintar: se busca el campo otra vez
				if (intento > 5) {
					throw ex;
				}
			}
		}
	}

	/** Escribe en un campo con mascara desde su primera posicion (la mascara descarta lo escrito al final) y sale. */
	protected void escribirConMascara(String campo, String valor) {
		WebElement e = esperar(By.xpath("(//input[@name='" + campo + "'])[last()]"), 10);
		e.click();
		e.sendKeys(Keys.HOME + valor + Keys.TAB);
	}

	/** Elige la opcion de la lista de seleccion (la ultima en la pagina) cuyo titulo contiene el dado. */
	protected void opcion(String tituloCampo, String opcion) throws Exception {
		String x = "(//td[contains(@class,'formTitle') and contains(normalize-space(.),'" + tituloCampo
				+ "')]/following-sibling::td[1]//div[contains(@class,'selectItemText')])[last()]";
		// el formulario puede ser largo: se lleva la lista a la vista antes de pulsarla
		js("var n = document.evaluate(\"" + x + "\", document, null, 9, null).singleNodeValue; if (n) n.scrollIntoView();");
		clic(By.xpath(x));
		clic(By.xpath("//td[contains(@class,'pickListCell') and normalize-space(.)='" + opcion + "']"));
		Thread.sleep(1000);
	}

	/** En el combo visible con ese nombre, escribe el texto y elige la primera opcion que lo contiene. */
	protected void elegir(String campo, String texto) {
		escribir(campo, texto);
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),\"" + texto + "\")]"));
	}

	/** Pulsa el boton visible con ese titulo. */
	protected void boton(String titulo) {
		clic(By.xpath("//*[normalize-space(text())=\"" + titulo + "\"]"));
	}

	/** Pulsa la celda visible de una grilla (normal o alta) que contiene el texto (selecciona su fila). */
	protected void fila(String texto) {
		clic(By.xpath("//td[(contains(@class,'cell') or contains(@class,'Cell')) and contains(normalize-space(.),\""
				+ texto + "\")]"));
	}

	/** Pulsa la celda visible de una grilla cuyo texto es exactamente el dado. */
	protected void celda(String texto) {
		clic(By.xpath("//td[(contains(@class,'cell') or contains(@class,'Cell')) and normalize-space(.)='" + texto + "']"));
	}

	/** Titulos de los botones visibles y habilitados de la pantalla, entre barras: |Firmar|Rechazar|. */
	protected String habilitados() {
		return String.valueOf(js("var r=[]; isc.Canvas._canvasList.forEach(function(c){ if(c.isA && c.isA('IButton')"
				+ " && c.isVisible() && c.isDrawn() && !c.isDisabled()) r.push(c.getTitle()); }); return '|' + r.join('|') + '|';"));
	}

	/** Si el boton visible con ese titulo esta habilitado. */
	protected boolean habilitado(String titulo) {
		return habilitados().contains("|" + titulo + "|");
	}

	/** Si el boton visible con ese titulo esta deshabilitado. */
	protected boolean deshabilitado(String titulo) {
		return Boolean.TRUE.equals(js("var r = null; isc.Canvas._canvasList.forEach(function(c){ if (c.isA && (c.isA('IButton')"
				+ " || c.isA('Button')) && c.isVisible() && c.isDrawn() && c.getTitle() == '" + titulo + "') r = c.isDisabled(); });"
				+ " return r;"));
	}

	/** Pulsa el boton y confirma el dialogo (OK) o la ventana de observaciones (Aceptar). */
	protected void pulsarYConfirmar(String titulo, String observaciones) throws Exception {
		boton(titulo);
		Thread.sleep(1000);
		if (observaciones == null) {
			clic(By.xpath("//*[normalize-space(text())='OK']"));
		} else {
			escribir("observaciones", observaciones);
			clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		}
		Thread.sleep(1500);
	}

	/**
	 * Deja en el filtro "Estado" los estados dados (ids), lo que la lista multiple deja al elegirlos: su valor y
	 * el estado_general oculto que su ChangedHandler llena (la lista multiple de SmartGWT 2.5 no responde aqui al clic).
	 */
	protected void estados(String... ids) {
		String lista = String.join(",", ids);
		js("for (var k in window) { var c = window[k]; if (k.indexOf('isc_DynamicForm') == 0 && c && c.getItem"
				+ " && c.isVisible() && c.getItem('select_estado_general')) { c.setValue('select_estado_general', ['"
				+ String.join("','", ids) + "']); c.setValue('estado_general', '" + lista + "'); } }");
	}

	/** Valor del campo en la fila guardada, como texto (null si no lo tiene). */
	protected static String v(com.google.gson.JsonObject f, String campo) {
		return f.get(campo) == null || f.get(campo).isJsonNull() ? null : f.get(campo).getAsString();
	}

	/** Icono (componente de celda) de la fila que contiene el texto: el que esta a la altura de esa fila. */
	protected By icono(String textoFila, String imagen) {
		return icono(By.xpath("//td[(contains(@class,'cell') or contains(@class,'Cell')) and normalize-space(.)='"
				+ textoFila + "']"), imagen);
	}

	/** Icono (componente de celda) que esta a la altura de la celda dada. */
	protected By icono(By porCelda, String imagen) {
		WebElement celda = esperar(porCelda, 10);
		int y = celda.getRect().getY() + celda.getRect().getHeight() / 2;
		int i = 0;
		for (WebElement img : navegador.findElements(By.xpath("//img[contains(@src,'" + imagen + "')]"))) {
			i++;
			if (img.isDisplayed() && Math.abs(img.getRect().getY() + img.getRect().getHeight() / 2 - y) < 10) {
				return By.xpath("(//img[contains(@src,'" + imagen + "')])[" + i + "]");
			}
		}
		throw new AssertionError("sin icono " + imagen + " en la fila de " + porCelda);
	}

	/** Campos con error de validacion en los formularios visibles. */
	protected String errores() {
		return String.valueOf(js("var r=[]; for (var k in window) { var c=window[k];"
				+ " if (k.indexOf('isc_DynamicForm')==0 && c && c.hasErrors && c.isVisible() && c.isDrawn() && c.hasErrors())"
				+ " for (var n in c.getErrors()) r.push(n); } return '[' + r.join(',') + ']';"));
	}

	/** Sube un archivo por el icono del campo (ventana "Cargar Archivo" de WinModalFileUpload). */
	protected void subir(String campo, String nombre, String contenido) throws Exception {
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

	/** Pulsa y devuelve la direccion que la pantalla abre en otra ventana (window.open). */
	protected String ventanaNueva(By por) throws Exception {
		js("window.__abiertas = []; window.open = function(u) { window.__abiertas.push('' + u); return null; };");
		clic(por);
		for (int i = 0; i < 40; i++) {
			String url = (String) js("return window.__abiertas.length ? new URL(window.__abiertas[0], location.href).href : null;");
			if (url != null) {
				return url;
			}
			Thread.sleep(250);
		}
		return null;
	}

	protected String ventanaNueva(String titulo) throws Exception {
		return ventanaNueva(By.xpath("//*[normalize-space(text())=\"" + titulo + "\"]"));
	}

	/** Contenido que el servidor responde en esa direccion. */
	protected String leer(String url) throws Exception {
		return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(),
				HttpResponse.BodyHandlers.ofString(StandardCharsets.ISO_8859_1)).body();
	}

	/** Guarda un archivo en el servidor como lo hace la subida de una pantalla (WinModalFileUpload). */
	protected void guardarArchivo(String funcionalidad, String nombre, String contenido) throws Exception {
		String limite = "----limite" + System.nanoTime();
		String cuerpo = "--" + limite + "\r\nContent-Disposition: form-data; name=\"archivo\"; filename=\"" + nombre
				+ "\"\r\nContent-Type: application/pdf\r\n\r\n" + contenido + "\r\n--" + limite + "--\r\n";
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest
				.newBuilder(URI.create("http://localhost:" + servidor.puerto() + "/servicio/file/upload.json?funcionalidad="
						+ funcionalidad + "&file_name=" + nombre))
				.header("Content-Type", "multipart/form-data; boundary=" + limite)
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo, StandardCharsets.ISO_8859_1)).build(),
				HttpResponse.BodyHandlers.ofString());
		if (r.statusCode() != 200) {
			throw new IllegalStateException(r.body());
		}
	}

	/** Contenido del archivo que el servidor guardo en la funcionalidad dada (subido por una pantalla). */
	protected String archivo(String funcionalidad, String nombre) throws Exception {
		return leer("http://localhost:" + servidor.puerto() + "/servicio/file/list.json?funcionalidad=" + funcionalidad
				+ "&file_name=" + URLEncoder.encode(nombre, StandardCharsets.UTF_8).replace("+", "%20"));
	}

	/** Primera fila guardada en mod_name con esos criterios, esperando a que el servidor la tenga. */
	protected com.google.gson.JsonObject guardada(String modName, String... criterios) throws Exception {
		for (int i = 0; i < 60 && filas(modName, criterios).size() == 0; i++) {
			Thread.sleep(250);
		}
		return filas(modName, criterios).get(0).getAsJsonObject();
	}

	/** Filas que el servidor guarda en mod_name y que cumplen los criterios (nombre, valor, nombre, valor...). */
	protected JsonArray filas(String modName, String... criterios) throws Exception {
		StringBuilder cuerpo = new StringBuilder("_operationType=fetch");
		for (int i = 0; i + 1 < criterios.length; i += 2) {
			cuerpo.append('&').append(criterios[i]).append('=')
					.append(URLEncoder.encode(criterios[i + 1], StandardCharsets.UTF_8));
		}
		HttpResponse<String> r = HttpClient.newHttpClient().send(HttpRequest
				.newBuilder(URI.create("http://localhost:" + servidor.puerto() + "/servicio/ds/" + modName))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(cuerpo.toString())).build(),
				HttpResponse.BodyHandlers.ofString());
		return JsonParser.parseString(r.body()).getAsJsonObject().getAsJsonObject("response").getAsJsonArray("data");
	}
}
