package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Firma del formato de pago, lo que FormatoFlujoTest no recorre: el rechazo del apoyo (firmar_formato_apoyo) y del
 * supervisor (firmar_formato_super), la ventana de adjuntos con su consolidado (firmar_formato_conta) y las
 * dependencias del formato cuando la entidad es la cliente (entidad_cliente = 1). Los formatos 7101-7104 del
 * contrato 070-2026 estan sembrados en semilla-balance.json.
 */
public class FormatoFirmaTest extends PruebaNavegador {

	private void abrir(String nitocc, String usuario, String opcion) throws Exception {
		ingresar(nitocc, usuario, "24");
		abrirOpcion("Formatos de Pago", opcion);
		esperarTexto("070-2026");
		Thread.sleep(2000); // la grilla se vuelve a consultar al fijar el usuario
	}

	/** Selecciona el formato de 070-2026 cuyo pago empieza en la fecha dada. */
	private void elegirFormato(String inicioPago) throws Exception {
		// These screens select the row through its fourth cell.
		clic(By.xpath("//tr[td[normalize-space(.)='070-2026'] and td[normalize-space(.)='" + inicioPago + "']]/td[4]"));
		Thread.sleep(500);
	}

	private void rechazar(String observaciones) throws Exception {
		boton("Rechazar");
		escribir("observaciones", observaciones);
		clic(By.xpath("//*[normalize-space(text())='Aceptar']"));
		Thread.sleep(1500);
	}

	private JsonObject formato(String id) throws Exception {
		// This takes the first row without checking the count, unlike FormatoFlujoTest, which
		// asserts exactly one.
		return filas("formato_pago_contratista", "id_formato_pago", id).get(0).getAsJsonObject();
	}

	/** El apoyo rechaza un formato firmado: vuelve al contratista rechazado en el nivel 2 con las observaciones. */
	@Test
	public void apoyoRechazaFormatoFirmado() throws Exception {
		abrir("79797979", "apoyo", "Revisar Formato (Apoyo)");
		elegirFormato("01/02/2026");
		rechazar("FALTA LA PLANILLA");
		JsonObject f = formato("7101");
		assertEquals("false", f.get("estado").getAsString());
		assertEquals("0", f.get("estado_general").getAsString());
		assertEquals("2", f.get("nivel_rechazo").getAsString());
		assertEquals("FALTA LA PLANILLA", f.get("observaciones_estado").getAsString());
	}

	/** El supervisor rechaza un formato revisado: rechazado en el nivel 3. */
	@Test
	public void supervisorRechazaFormatoRevisado() throws Exception {
		abrir("52525252", "supervisor", "Autorizar Formato (Supervisor)");
		elegirFormato("01/03/2026");
		rechazar("VALOR NO CORRESPONDE");
		JsonObject f = formato("7102");
		assertEquals("false", f.get("estado").getAsString());
		assertEquals("0", f.get("estado_general").getAsString());
		assertEquals("3", f.get("nivel_rechazo").getAsString());
	}

	/** El contratista abre los adjuntos de su formato, descarga uno y pide el consolidado en PDF. */
	@Test
	public void contratistaDescargaAdjuntosYConsolidado() throws Exception {
		// The file is written before logging in because the seeded format refers to it by this
		// name; the download must return these exact bytes.
		guardarArchivo("adjuntos", "pila_070-2026_4.pdf", "%PDF planilla abril");

		abrir("1010101010", "contratista", "Firmar Formato (Contratista)");
		// The 01/05/2026 row is format 7104, the one the consolidated report names.
		clic(icono("01/05/2026", "view.png"));
		esperarTexto("PLANILLA SEGURIDAD SOCIAL");
		String url = ventanaNueva(icono("pila_070-2026_4.pdf", "print.png"));
		assertTrue(url, url.contains("funcionalidad=adjuntos&file_name=pila_070-2026_4.pdf"));
		assertEquals("%PDF planilla abril", leer(url));

		url = ventanaNueva("Consolidado Documentos Adjuntos");
		// Each attached file name is followed by "%40", the URL-encoded "@".
		assertTrue(url, url.contains("consolidado_documentos_adjuntos?formato=PDF")
				&& url.contains("whereArrayAdjuntos=pila_070-2026_4.pdf%40"));
		String pdf = leer(url);
		// "Tj" is the PDF operator that draws text, so this checks that the report name is printed
		// in the document.
		assertTrue(pdf.startsWith("%PDF") && pdf.contains("(consolidado_documentos_adjuntos) Tj"));
		assertTrue(pdf, pdf.contains("Registros de formato_pago_contratista: 1 ") && pdf.contains("id_formato_pago: 7104"));
	}

	/**
	 * Con entidad_cliente = 1 el supervisor abre las dependencias de un formato revisado: "Recarga Proyectos" trae
	 * los proyectos del contrato al formato, y el registro de RP se habilita solo en los de la vigencia del pago.
	 */
	@Test
	public void dependenciasRecarganLosProyectosDelContrato() throws Exception {
		// The fourth argument sets entidad_cliente to 1, which this case needs.
		ingresar("52525252", "supervisor", "24", "1");
		abrirOpcion("Formatos de Pago", "Autorizar Formato (Supervisor)");
		esperarTexto("070-2026");
		Thread.sleep(2000);
		elegirFormato("01/04/2026");
		boton("Dependencias");
		esperarTexto("Registro de Proyecto");
		Thread.sleep(1000);
		boton("Recarga Proyectos");
		esperarTexto("2026011000123");
		JsonArray proyectos = filas("formato_proyecto", "id_formato_pago", "7103");
		// Reloading copies both projects of the contract into format 7103.
		assertEquals(2, proyectos.size());
		assertEquals("FORTALECIMIENTO DE LA GESTION FINANCIERA",
				filas("formato_proyecto", "id_formato_pago", "7103", "id_proyecto_ep", "7001").get(0).getAsJsonObject()
						.get("descripcion_proyecto").getAsString());
		// con entidad_cliente = 1 solo se registran RP de proyectos de la vigencia del pago (2026) o la vecina
		By registroRp = By.xpath("//*[normalize-space(text())=\"Registro de RP's\"]");
		fila("2026011000123");
		// Enabled and disabled are told apart only by "Disabled" in the button's CSS class.
		assertTrue(esperar(registroRp, 5).getAttribute("class"), !esperar(registroRp, 5).getAttribute("class").contains("Disabled"));
		fila("2023011000456");
		assertTrue(esperar(registroRp, 5).getAttribute("class"), esperar(registroRp, 5).getAttribute("class").contains("Disabled"));
	}
}
