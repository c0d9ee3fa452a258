package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

import com.google.gson.JsonObject;

/**
 * Informes de pagos y aportes: archivos SIIF de cuentas por pagar, obligaciones y ordenes de pago (con el
 * registro TCON de las lineas de RP), balance de seguridad social y certificado de ingresos y retenciones, que
 * leen los formatos en el estado de cada informe. La grilla lista las filas que sus filtros seleccionan y sus
 * botones devuelven el archivo o documento con esas filas.
 */
public class InformeSiifTest extends PruebaInforme {

	@Test
	public void cuentasPorPagarPideLasFechasYDaLosArchivosSiifDeLosAprobadosDelRango() throws Exception {
		abrirInforme("Informes", "Carga Masiva Cuentas por Pagar SIIF");
		fecha("fecha_ini", "");
		// Empty the captured document links, so the length check sees only this click.
		js("window._docs = [];");
		boton("Excel Detallado");
		Thread.sleep(1000);
		// The script result is a Number (Long or Double), hence the cast.
		assertEquals("sin fecha inicial no hay archivo", 0L, ((Number) js("return window._docs.length;")).longValue());
		fecha("fecha_ini", "01/01/2026");
		List<String> cuentas = filtrar("id_formato_pago");
		// Filed-but-unapproved 902 and format 6006 stay out of the approved accounts.
		comprobarGrilla(cuentas, "cgmv_inf_cuenta_pagar", "id_formato_pago", List.of("903", "904", "905"), "902", "6006");
		reporte("Excel Detallado", "cgmv_inf_cuenta_pagar_det", "id_formato_pago", cuentas);
		reporte("Excel SPGR", "cgmv_inf_cuenta_pagar", "id_formato_pago", cuentas);
		reporte("Detalle SPGR", "cgmv_inf_cuenta_pagar_det_spgr", "id_formato_pago", cuentas);
		// aprobados desde junio: solo el 905 (aprobado en julio)
		fecha("fecha_ini", "01/06/2026");
		assertEquals(List.of("905"), filtrar("id_formato_pago"));
		String doc = reporte("Excel SPGR", "cgmv_inf_cuenta_pagar", "id_formato_pago", List.of("905"));
		assertTrue(!doc.contains(">903<"));
	}

	@Test
	public void balanceSeguridadSocialSumaLosAportesDeLosFormatosDelAnhoPorContrato() throws Exception {
		abrirInforme("Informes", "Balance Seguridad Social");
		elegir("id_anhos", "2025");
		List<String> contratos = filtrar("num_contrato");
		comprobarGrilla(contratos, "inf_balance_segur_social", "num_contrato", List.of("048-2025", "060-2025"), "046-2025",
				"078-2026");
		// los seis formatos radicados del 060-2025 aportaron 400.000 a salud cada uno
		JsonObject balance = filas("inf_balance_segur_social", "id_anhos", "2025", "num_contrato", "060-2025").get(0).getAsJsonObject();
		assertEquals("2400000", v(balance, "aporte_salud"));
		reporte("PDF", "inf_balance_segur_social", "num_contrato", contratos);
		String doc = reporte("Excel", "inf_balance_segur_social", "num_contrato", contratos);
		assertTrue(!doc.contains(">078-2026<"));
		String url = abreDeFila("print.png", "048-2025");
		assertTrue(url, url.startsWith("servicio/jasper/balance_segur_social?"));
		String pdf = descargar(url);
		assertTrue(pdf, pdf.contains("inf_balance_segur_social: 1 ") && pdf.contains("num_contrato: 048-2025 "));
	}

	@Test
	public void certificadoIngresosListaLosContratistasConPagosDelAnhoYDaElCertificado() throws Exception {
		abrirInforme("Informes", "Certificado de Ingresos y Retenciones");
		elegir("id_anhos", "2025");
		List<String> certificados = filtrar("num_doc");
		// The grid must equal exactly the rows the table selects for 2025.
		assertEquals(seleccionadas("certif_dian_contra", "num_doc"), certificados);
		assertEquals("solo 1010101010 tiene formatos aprobados en 2025", List.of("1010101010"), certificados);
		reporte("PDF", "certif_dian_contra", "num_doc", certificados);
		reporte("Excel", "certif_dian_contra", "num_doc", certificados);
		String url = abreDeFila("print.png", "PEREZ GOMEZ");
		String certificado = descargar(url);
		assertTrue(certificado, certificado.contains("certif_dian_contra: 1 ") && certificado.contains("num_doc: 1010101010 "));
	}

	/**
	 * Financiera asigna y carga en SIIF el formato radicado 902: el archivo de obligaciones lo lista en su rango de
	 * radicado (y no en uno que lo deja fuera), con las lineas de RP cuyo registro TCON guarda sus codigos; obligado,
	 * pasa al archivo de ordenes de pago.
	 */
	@Test
	public void formatoCargadoEnSiifVaAObligacionesYObligadoAOrdenesDePago() throws Exception {
		// Asignar then CargaSIIF on 902 puts it into the obligations file.
		financiera("Asignar", "CargaSIIF");
		abrirInforme("Informes", "Carga Masiva Obligaciones SIIF");
		fecha("fecha_ini", "01/01/2026");
		List<String> obligaciones = filtrar("id_formato_pago");
		comprobarGrilla(obligaciones, "cgmv_inf_obligaciones", "id_formato_pago", List.of("902", "906"), "907");
		archivosSiif("cgmv_inf_obligaciones", obligaciones);
		// radicados desde abril: sin el 902 (radicado en marzo), en la grilla y en los archivos
		fecha("fecha_ini", "01/04/2026");
		assertEquals(List.of("906"), filtrar("id_formato_pago"));
		// Outside the range, 902 is missing from both the grid and both files.
		archivosSiif("cgmv_inf_obligaciones", List.of("906"), "902");

		fecha("fecha_ini", "01/01/2026");
		filtrar("id_formato_pago");
		celda("902");
		// Count queries first, so grilla reads only those issued by the TCON button.
		long antes = consultas();
		boton("Registro TCON de RP's");
		assertEquals(List.of("1", "2"), grilla("id_proyecto_ep", antes));
		celda("A-02-02-02-008");
		boton("Editar");
		elegir("id_codigo_gasto", "ADQUISICION DE SERVICIOS");
		elegir("id_tcon07", "A-02-02-02-008");
		boton("Guardar");
		// The saved line is keyed by format, project and the chosen TCON code.
		JsonObject linea = guardada("formato_proy_rp", "id_formato_pago", "902", "id_proyecto_ep", "1", "id_tcon07", "1");
		assertEquals("2", v(linea, "tipo_gasto"));
		assertEquals("5111790100", v(linea, "cuenta_contable"));

		// After Obligar, 902 moves to payment orders and 906 no longer appears there.
		financiera("Obligar");
		abrirInforme("Informes", "Carga Masiva Órdenes de Pago SIIF");
		fecha("fecha_ini", "01/01/2026");
		List<String> ordenes = filtrar("id_formato_pago");
		comprobarGrilla(ordenes, "cgmv_inf_orden_pagos", "id_formato_pago", List.of("902", "907"), "906");
		archivosSiif("cgmv_inf_orden_pagos", ordenes);
		fecha("fecha_ini", "01/04/2026");
		assertEquals(List.of("907"), filtrar("id_formato_pago"));
		archivosSiif("cgmv_inf_orden_pagos", List.of("907"), "902");
	}

	/** Financiera pulsa (y confirma) en "Asignar Formato (Financiera)" los botones dados sobre el formato 902 (pago 2 de 078-2026). */
	private void financiera(String... botones) throws Exception {
		ingresar("1020304050", "financiera", "24");
		abrirOpcion("Formatos de Pago", "Asignar Formato (Financiera)");
		Thread.sleep(2000);
		escribir("fecha_ini_dateTextField", "01/01/2026");
		estados("5", "8", "10", "9");
		boton("Filtrar");
		Thread.sleep(1500);
		for (String b : botones) {
			elegirPago("078-2026", 2, 1);
			pulsarYConfirmar(b, null);
		}
	}

	/** Los dos botones "Archivos SIIF" (Excel y texto) devuelven el archivo del servicio con los formatos dados y sin los excluidos. */
	private void archivosSiif(String servicio, List<String> formatos, String... excluidos) throws Exception {
		// Index i matches the order of the visible buttons: first Excel, then text.
		String[] tipos = { "xls", "txt" };
		for (int i = 0; i < tipos.length; i++) {
			js("window._docs = [];");
			List<WebElement> botones = new java.util.ArrayList<WebElement>();
			// Only visible buttons count, so hidden copies do not shift the index.
			for (WebElement b : navegador.findElements(By.xpath("//*[normalize-space(text())='Archivos SIIF']"))) {
				if (b.isDisplayed()) {
					botones.add(b);
				}
			}
			botones.get(i).click();
			// Wait up to 20 s for the page to record the link of the file it opened.
			String url = (String) new WebDriverWait(navegador, Duration.ofSeconds(20))
					.until(d -> js("return window._docs.length ? window._docs[0] : null;"));
			assertTrue(url, url.startsWith("servicio/" + servicio + "_text/list.json?") && url.contains("type=" + tipos[i]));
			String archivo = descargar(url);
			for (String f : formatos) {
				// Excel cells are delimited by > and <, text fields by tabs. The delimiters keep
				// "902" from matching inside a longer value.
				assertTrue(f + " en " + archivo, archivo.contains(i == 0 ? ">" + f + "<" : "\t" + f + "\t"));
			}
			for (String x : excluidos) {
				assertTrue(x + " fuera de " + archivo, !archivo.contains(i == 0 ? ">" + x + "<" : "\t" + x + "\t"));
			}
		}
	}
}
