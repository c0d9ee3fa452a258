/*
 * A contractor signs in to module 24, opens the Resolution 1273 questionnaire on her own row,
 * creates a new one, changes the first answer and saves. The stored contratistacuestionario row is
 * then checked for the catalogue questionnaire, its three questions, the first title and both
 * yes/no answers. A second sign-in opens the download view and checks the URL of the print link.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Cuestionario Resolución 1273 de 2018 (cuestionario_1273_2018): la contratista 1030303030 responde el cuestionario
 * cuyas preguntas vienen del catalogo (cuestionario 1) y queda guardado con sus respuestas, listo para descargar.
 */
public class CuestionarioTest extends PruebaNavegador {

	@Test
	public void respondeElCuestionarioConLasPreguntasDelCatalogo() throws Exception {
		ingresar("1030303030", "contratista", "24");
		abrirOpcion("Informes", "Cuestionario Resolución 1273 de 2018");
		celda("1030303030");
		boton("Nuevo");
		esperarTexto("¿Cotiza al sistema de salud sobre el 40% de sus ingresos?");
		// The first select showing "No" opens its pick list, and the "Si" cell sets question 1 to
		// SI, while question 2 keeps its No, hence SI and NO below.
		clic(By.xpath("(//div[contains(@class,'selectItemText') and normalize-space(.)='No'])[1]"));
		clic(By.xpath("//td[contains(@class,'pickListCell') and normalize-space(.)='Si']"));
		// Type 9 is FIRST_ORDERED_NODE_TYPE, and scrolling brings Guardar into view so the click
		// reaches it.
		js("document.evaluate(\"//td[normalize-space(text())='Guardar']\", document, null, 9, null)"
				+ ".singleNodeValue.scrollIntoView()");
		boton("Guardar");
		// A fixed pause lets the saved row reach the table before it is read.
		Thread.sleep(1500);
		JsonObject c = filas("contratistacuestionario", "id_contratista", "2").get(0).getAsJsonObject();
		assertEquals(1, c.get("id_cuestionario").getAsInt());
		assertEquals(3, c.get("numero_preguntas").getAsInt());
		assertEquals("1.- ¿Cotiza al sistema de salud sobre el 40% de sus ingresos?", c.get("titulo_pregunta_1").getAsString());
		assertEquals("SI", c.get("respuesta_si_no_pregunta_1").getAsString());
		assertEquals("NO", c.get("respuesta_si_no_pregunta_2").getAsString());

		// respondido, se lista en "Descargar Cuestionario" con los datos de la contratista y su descarga habilitada
		ingresar("1030303030", "contratista", "24");
		abrirOpcion("Informes", "Cuestionario Resolución 1273 de 2018");
		clic(icono("1030303030", "view.png"));
		esperarTexto("Descargar Cuestionario");
		String url = ventanaNueva(By.xpath("//img[contains(@src,'actions/print.png')]"));
		assertTrue(url, url != null && url.contains("/cuestionario_resolucion_1273?") && url.contains("&num_doc=1030303030")
				&& url.contains("&tipo_doc=CC") && url.contains("&estado_cuestionario=1"));
	}
}
