package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Informes de pagos y aportes: archivos SIIF de cuentas por pagar, obligaciones y ordenes de pago (con el
 * registro TCON de los proyectos del RP), balance de seguridad social y certificado de ingresos y retenciones. La grilla lista las filas que sus filtros seleccionan y sus
 * botones devuelven el archivo o documento con esas filas.
 */
public class InformeSiifTest extends PruebaInforme {

	@Test
	public void cuentasPorPagarPideLasFechasYDaLosArchivosSiifDeLosAprobados() throws Exception {
		abrirInforme("Informes", "Carga Masiva Cuentas por Pagar SIIF");
		fecha("fecha_ini", "");
		js("window._docs = [];");
		boton("Excel Detallado");
		Thread.sleep(1000);
		assertEquals("sin fecha inicial no hay archivo", 0L, ((Number) js("return window._docs.length;")).longValue());
		fecha("fecha_ini", "01/01/2026");
		List<String> cuentas = filtrar("id_formato_pago");
		comprobarGrilla(cuentas, "cgmv_inf_cuenta_pagar", "id_formato_pago", List.of("903", "904"));
		reporte("Excel Detallado", "cgmv_inf_cuenta_pagar_det", "id_formato_pago", cuentas);
		reporte("Excel SPGR", "cgmv_inf_cuenta_pagar", "id_formato_pago", cuentas);
		reporte("Detalle SPGR", "cgmv_inf_cuenta_pagar_det_spgr", "id_formato_pago", cuentas);
	}

	@Test
	public void balanceSeguridadSocialListaLosContratosDelAnhoYDaElDeCadaContrato() throws Exception {
		abrirInforme("Informes", "Balance Seguridad Social");
		elegir("id_anhos", "2025");
		List<String> contratos = filtrar("num_contrato");
		comprobarGrilla(contratos, "inf_balance_segur_social", "num_contrato", List.of("045-2025", "047-2025"), "078-2026");
		reporte("PDF", "inf_balance_segur_social", "num_contrato", contratos);
		String doc = reporte("Excel", "inf_balance_segur_social", "num_contrato", contratos);
		assertTrue(!doc.contains(">078-2026<"));
		String url = abreDeFila("print.png", "045-2025");
		assertTrue(url, url.startsWith("servicio/jasper/balance_segur_social?"));
		String balance = descargar(url);
		assertTrue(balance, balance.contains("inf_balance_segur_social: 1 ") && balance.contains("num_contrato: 045-2025 "));
	}

	@Test
	public void certificadoIngresosListaLosDelAnhoYDaElCertificadoDeCadaContratista() throws Exception {
		abrirInforme("Informes", "Certificado de Ingresos y Retenciones");
		elegir("id_anhos", "2025");
		List<String> certificados = filtrar("secuencia");
		comprobarGrilla(certificados, "certif_dian_contra", "secuencia", List.of("1", "2"), "3");
		reporte("PDF", "certif_dian_contra", "secuencia", certificados);
		reporte("Excel", "certif_dian_contra", "secuencia", certificados);
		String url = abreDeFila("print.png", "TORRES VEGA");
		String certificado = descargar(url);
		assertTrue(certificado, certificado.contains("certif_dian_contra: 1 ") && certificado.contains("secuencia: 2 "));
	}

	@Test
	public void obligacionesSiifDaLosArchivosDeLasObligacionesYLosProyectosDelRp() throws Exception {
		abrirInforme("Informes", "Carga Masiva Obligaciones SIIF");
		fecha("fecha_ini", "01/01/2026");
		List<String> obligaciones = filtrar("id_formato_pago");
		comprobarGrilla(obligaciones, "cgmv_inf_obligaciones", "id_formato_pago", List.of("904", "905"));
		archivosSiif("cgmv_inf_obligaciones", obligaciones);
		celda("904");
		long antes = consultas();
		boton("Registro TCON de RP's");
		List<String> proyectos = grilla("id_proyecto_ep", antes);
		assertEquals(List.of("1", "2"), proyectos);
		assertEquals(proyectos, seleccionadas("formato_proy_rpsiif", "id_proyecto_ep"));
	}

	@Test
	public void ordenesDePagoSiifDaLosArchivosDeLasOrdenes() throws Exception {
		abrirInforme("Informes", "Carga Masiva Órdenes de Pago SIIF");
		fecha("fecha_ini", "01/01/2026");
		List<String> ordenes = filtrar("id_formato_pago");
		comprobarGrilla(ordenes, "cgmv_inf_orden_pagos", "id_formato_pago", List.of("904", "905"));
		archivosSiif("cgmv_inf_orden_pagos", ordenes);
	}

	/** Los dos botones "Archivos SIIF" (Excel y texto) devuelven el archivo del servicio con las filas dadas. */
	private void archivosSiif(String servicio, List<String> formatos) throws Exception {
		String[] tipos = { "xls", "txt" };
		for (int i = 0; i < tipos.length; i++) {
			js("window._docs = [];");
			List<WebElement> botones = new java.util.ArrayList<WebElement>();
			for (WebElement b : navegador.findElements(By.xpath("//*[normalize-space(text())='Archivos SIIF']"))) {
				if (b.isDisplayed()) {
					botones.add(b);
				}
			}
			botones.get(i).click();
			String url = (String) new WebDriverWait(navegador, Duration.ofSeconds(20))
					.until(d -> js("return window._docs.length ? window._docs[0] : null;"));
			assertTrue(url, url.startsWith("servicio/" + servicio + "_text/list.json?") && url.contains("type=" + tipos[i]));
			String archivo = descargar(url);
			for (String f : formatos) {
				assertTrue(f + " en " + archivo, archivo.contains(i == 0 ? ">" + f + "<" : "\t" + f + "\t"));
			}
		}
	}
}
