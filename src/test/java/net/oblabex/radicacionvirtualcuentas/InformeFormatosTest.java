/*
 * Each test opens a payment-format report, restricts it to contractor TORRES VEGA with elegir and
 * checks the formats filtrar returns, with the expected and absent ids, through comprobarGrilla.
 * reporte then checks the PDF and Excel output for the same formats. The three SECOP tests share
 * secop and differ only in menu option, report name, expected formats and the one id that must be
 * left out.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.openqa.selenium.Keys;

/**
 * Informes de formatos de pago (detallado, estado, radicaciones, SECOP, seguridad social): la grilla lista
 * los formatos que sus filtros seleccionan y sus botones devuelven el documento con esos formatos.
 * Los formatos 901..905 son del contratista TORRES VEGA (contrato 078-2026): 901 pendiente, 902 radicado, 903 aprobado,
 * 904 y 905 pagados.
 */
public class InformeFormatosTest extends PruebaInforme {

	@Test
	public void informeDetalladoListaLosFormatosDelContratista() throws Exception {
		abrirInforme("Formatos de Pago", "Informe Detallado Formato de Pago");
		elegir("id_contratista", "TORRES VEGA");
		List<String> formatos = filtrar("id_formato_pago");
		comprobarGrilla(formatos, "formato_pago_contratista", "id_formato_pago", List.of("901", "902", "903", "904", "905"));
		reporte("PDF", "informe_det_formato_pago", "id_formato_pago", formatos);
		reporte("Excel", "informe_det_formato_pago", "id_formato_pago", formatos);
	}

	@Test
	public void informeEstadoPideLasFechasYListaLosFormatosDelContratista() throws Exception {
		abrirInforme("Informes", "Informe Estado Formato de Pago");
		elegir("id_contratista", "TORRES VEGA");
		fecha("fecha_ini", "");
		// consultas is read after the start date is cleared; the pause after Filtrar lets any
		// query fire, so an unchanged count shows an empty fecha_ini blocks the search.
		long antes = consultas();
		boton("Filtrar");
		Thread.sleep(1000);
		assertEquals("sin fecha inicial no consulta", antes, consultas());
		fecha("fecha_ini", "01/01/2026");
		List<String> formatos = filtrar("id_formato_pago");
		comprobarGrilla(formatos, "inf_formato_pago_contratista", "id_formato_pago", List.of("901", "902", "903", "904", "905"));
		reporte("PDF", "inf_estado_formato_pago", "id_formato_pago", formatos);
		reporte("Excel", "inf_estado_formato_pago", "id_formato_pago", formatos);
	}

	@Test
	public void informeRadicacionesListaLosRadicadosYDaSusDocumentos() throws Exception {
		abrirInforme("Informes", "Informe Radicaciones");
		elegir("id_contratista", "TORRES VEGA");
		fecha("fecha_ini_rad", "01/01/2026");
		List<String> formatos = filtrar("id_formato_pago");
		// 901 is still pending, so it has not been radicated and is missing from this list, unlike
		// 902 to 905.
		comprobarGrilla(formatos, "formato_pago_contratista", "id_formato_pago", List.of("902", "903", "904", "905"), "901");
		reporte("PDF", "informe_radicaciones", "id_formato_pago", formatos);
		reporte("Excel", "informe_radicaciones", "id_formato_pago", formatos);
		// PDF Documentos opens a Jasper URL that must carry one -id-2-2-PDF entry per listed
		// format, for example -902-2-2-PDF for format 902.
		String url = abre("PDF Documentos");
		assertTrue(url, url.startsWith("servicio/jasper/formato_pago_contratista_total&num_doc="));
		for (String f : formatos) {
			assertTrue(url, url.contains("-" + f + "-2-2-PDF"));
		}
		// The text between parametros= and the first @ is the first format's parameter block,
		// which the downloaded PDF must echo.
		String primero = url.substring(url.indexOf("parametros=") + "parametros=".length()).split("@")[0];
		String doc = descargar(url);
		assertTrue(doc, doc.startsWith("%PDF") && doc.contains("(formato_pago_contratista_total)") && doc.contains(primero));

		// con el numero de radicado, PDF Documentos da solo el formato radicado con ese numero
		escribir("numero_radicado", "202" + Keys.TAB);
		// The half-second pause after tabbing out of the radicado field lets the screen apply it
		// before PDF Documentos is pressed again.
		Thread.sleep(500);
		url = abre("PDF Documentos");
		// Only 903 may remain, so both its entry and the absence of any -902- segment are checked.
		assertTrue(url, url.contains("-903-2-2-PDF") && !url.contains("-902-"));
	}

	@Test
	public void informeContratosSecopDaElReporteDelFormatoAprobadoElegido() throws Exception {
		secop("Informe Contratos SECOP", "inf_contratos_secop", List.of("903", "904", "905"), "902");
	}

	@Test
	public void informeActividadesSecopDaElReporteDelFormatoAprobadoElegido() throws Exception {
		secop("Informe Actividades SECOP", "inf_actividades_secop", List.of("903", "904", "905"), "902");
	}

	@Test
	public void informeContratistasActividadesSecopDaElReporteDelFormatoAprobadoElegido() throws Exception {
		// Here 903 is also left out, so this report lists only the paid formats 904 and 905.
		secop("Informe Contratistas Actividades SECOP", "inf_contratos_secop", List.of("904", "905"), "903");
	}

	@Test
	public void informeSeguridadSocialListaLosFormatosDelContratista() throws Exception {
		abrirInforme("Informes", "Informe Seguridad Social");
		elegir("id_contratista", "TORRES VEGA");
		List<String> formatos = filtrar("id_formato_pago");
		comprobarGrilla(formatos, "formato_pago_contratista", "id_formato_pago", List.of("901", "902", "903", "904", "905"));
		reporte("PDF", "informe_seguridad_soc", "id_formato_pago", formatos);
		reporte("Excel", "informe_seguridad_soc", "id_formato_pago", formatos);
	}

	/** Los informes SECOP listan los formatos aprobados (o pagados) y dan el reporte SECOP del formato elegido. */
	private void secop(String opcion, String reporte, List<String> formatosEsperados, String excluido) throws Exception {
		abrirInforme("Informes", opcion);
		elegir("id_contratista", "TORRES VEGA");
		List<String> formatos = filtrar("id_formato_pago");
		// 901 is always excluded; excluido adds the one further id each caller leaves out.
		comprobarGrilla(formatos, "formato_pago_contratista", "id_formato_pago", formatosEsperados, "901", excluido);
		// After clicking the cell showing 200, the SECOP download is checked against format 904
		// alone, and its text must name that id.
		celda("200");
		String doc = reporte("Descargar Inf. SECOP", reporte, "id_formato_pago", List.of("904"));
		assertTrue(doc, doc.contains("(id_formato_pago: 904 "));
	}
}
