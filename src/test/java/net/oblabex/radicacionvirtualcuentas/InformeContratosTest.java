/*
 * Each test opens one report from its menu, sets its filters (dates through fecha, list choices
 * through elegir) and takes the values of one grid column from filtrar. That list goes to
 * comprobarGrilla with a service name, the values expected and, as trailing arguments, values
 * expected to be absent. reporte then presses a button, is given a report name and the same rows,
 * and returns the document text for later contains checks. Filters stay set on the screen between
 * steps, so each later assertion depends on the filters set before it.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.openqa.selenium.Keys;

/**
 * Informes de contratistas, contratos y novedades (menu Informes): la grilla lista las filas que sus
 * filtros seleccionan y sus botones PDF / Excel / descargas devuelven el documento con esas filas.
 */
public class InformeContratosTest extends PruebaInforme {

	@Test
	public void informeProrrogasListaLosContratosDelRangoYDaElReporteDelTipoDeNovedad() throws Exception {
		abrirInforme("Informes", "Informe Prórrogas / Terminaciones");
		fecha("fecha_ini", "01/01/2025");
		fecha("fecha_fin", "31/12/2025");
		List<String> contratos = filtrar("num_contrato");
		// The 2025 range lists 045-2025 and leaves out 078-2026; the same list then feeds both
		// reports, so grid and documents are held to the same rows.
		comprobarGrilla(contratos, "registro_contrato", "num_contrato", List.of("045-2025"), "078-2026");
		reporte("PDF", "inf_nov_prorroga", "num_contrato", contratos);
		// Switching the novedad type to TERMINACION changes the expected report from
		// inf_nov_prorroga to inf_nov_terminacion, while the contract list from the earlier filter
		// is reused unchanged.
		elegir("id_tipo_novedad_cont", "TERMINACION");
		String doc = reporte("Excel", "inf_nov_terminacion", "num_contrato", contratos);
		assertTrue(!doc.contains("078-2026"));
	}

	@Test
	public void informeCesionesListaLasDelRangoYDescargaSuSoporte() throws Exception {
		abrirInforme("Informes", "Informe Cesiones");
		fecha("fecha_ini", "01/01/2025");
		fecha("fecha_fin", "31/12/2026");
		List<String> cesiones = filtrar("id_novedad_cesion");
		comprobarGrilla(cesiones, "novedad_cesion", "id_novedad_cesion", List.of("901", "902"));
		reporte("PDF", "inf_novedad_cesion", "id_novedad_cesion", cesiones);
		reporte("Excel", "inf_novedad_cesion", "id_novedad_cesion", cesiones);
		// Archivo Adjunto is pressed with the CES-1 row selected; abre returns the URL it opens,
		// which must name the adj_novedad function and the file of cession 901.
		fila("CES-1");
		String url = abre("Archivo Adjunto");
		assertTrue(url, url.contains("funcionalidad=adj_novedad") && url.endsWith("file_name=cesion_901.pdf"));
		// el soporte que nombra la cesion sembrada se descarga desde el inicio
		assertTrue(descargar(url).startsWith("%PDF"));
		// otro rango: solo la cesion de 2026
		fecha("fecha_ini", "01/01/2026");
		// fecha_fin is still 31/12/2026 from above, so the range is now only 2026 and filtrar must
		// return exactly [901].
		assertEquals(List.of("901"), filtrar("id_novedad_cesion"));
		// con un contrato elegido, solo su cesion; borrado el contrato, vuelven las de todos
		fecha("fecha_ini", "01/01/2025");
		elegir("id_contrato", "078-2026");
		assertEquals(List.of("901"), filtrar("id_novedad_cesion"));
		// Only a Tab is typed into the contract field; the one-second pause afterwards lets the
		// screen apply the cleared choice before the next filtrar.
		escribir("id_contrato", "" + Keys.TAB);
		Thread.sleep(1000);
		assertEquals(List.of("901", "902"), filtrar("id_novedad_cesion"));
	}

	@Test
	public void informeSuspensionesListaLosContratosDelRango() throws Exception {
		abrirInforme("Informes", "Informe Suspensiones");
		fecha("fecha_ini", "01/01/2026");
		fecha("fecha_fin", "31/12/2026");
		List<String> contratos = filtrar("num_contrato");
		// A 2026 range still lists 045-2025 alongside 078-2026, so rows are not chosen by the year
		// in the contract number; 047-2025 must be absent.
		comprobarGrilla(contratos, "registro_contrato", "num_contrato", List.of("045-2025", "078-2026"), "047-2025");
		reporte("PDF", "inf_nov_suspension", "num_contrato", contratos);
		reporte("Excel", "inf_nov_suspension", "num_contrato", contratos);
	}

	@Test
	public void informeContratistasListaLosContratistasDelFiltro() throws Exception {
		abrirInforme("Informes", "Informe Contratistas");
		List<String> contratistas = filtrar("num_doc");
		comprobarGrilla(contratistas, "ingreso_contratista", "num_doc", List.of("1010101010", "1030303030"));
		reporte("PDF", "registro_contratista", "num_doc", contratistas);
		reporte("Excel", "registro_contratista", "num_doc", contratistas);
	}

	@Test
	public void informeContratosListaLosDelRangoYDaLaFichaDelContratoElegido() throws Exception {
		abrirInforme("Informes", "Informe Contratos");
		fecha("fecha_ini", "01/01/2026");
		List<String> contratos = filtrar("num_contrato");
		comprobarGrilla(contratos, "registro_contrato", "num_contrato", List.of("045-2025", "078-2026"), "047-2025");
		reporte("PDF", "registro_contrato", "num_contrato", contratos);
		fila("078-2026");
		String ficha = reporte("Ficha de Contrato", "ficha_contratos", "num_contrato", List.of("078-2026"));
		// The > and < around the number match it as a whole cell value, so 045-2025 must not
		// appear as its own value in the ficha of 078-2026.
		assertTrue(!ficha.contains(">045-2025<"));
	}

	/**
	 * Informe Contratos Otras Entidades: lista los contratos de los contratistas con la declaracion de otras entidades
	 * firmada, con las entidades declaradas; los del contratista 1010101010 aparecen cuando el firma la suya.
	 */
	@Test
	public void informeContratosOtrasEntidadesListaLosDeDeclaracionesFirmadasDelRango() throws Exception {
		abrirInforme("Informes", "Informe Contratos Otras Entidades");
		List<String> antes = filtrar("num_contrato");
		comprobarGrilla(antes, "inf_contrato_otra_entid", "num_contrato", List.of("078-2026", "080-2026"), "045-2025");
		declararOtraEntidad("DEC-78", "UNIVERSIDAD PUBLICA EJEMPLO", "UPE-33-2026");
		// The report is reopened after declararOtraEntidad before filtering again, and this second
		// list must now include 045-2025 and 070-2026.
		abrirInforme("Informes", "Informe Contratos Otras Entidades");
		List<String> contratos = filtrar("num_contrato");
		comprobarGrilla(contratos, "inf_contrato_otra_entid", "num_contrato", List.of("045-2025", "070-2026", "078-2026"));
		celda("UPE-33-2026");
		reporte("PDF", "inf_contrato_otra_entid", "num_contrato", contratos);
		String doc = reporte("Excel", "inf_contrato_otra_entid", "num_contrato", contratos);
		// The Excel export must carry both the newly declared entity and the already present
		// COOPERATIVA EJEMPLO, each as a whole cell value.
		assertTrue(doc.contains(">UNIVERSIDAD PUBLICA EJEMPLO<") && doc.contains(">COOPERATIVA EJEMPLO<"));
		// desde marzo de 2026: sin el contrato 045-2025, que termino en enero
		fecha("fecha_ini", "01/03/2026");
		contratos = filtrar("num_contrato");
		comprobarGrilla(contratos, "inf_contrato_otra_entid", "num_contrato", List.of("070-2026", "078-2026"), "045-2025");
	}

	@Test
	public void informeActualizacionDatosListaLosContratistasDelFiltro() throws Exception {
		abrirInforme("Informes", "Informe Actualización de Datos");
		List<String> contratistas = filtrar("num_doc");
		comprobarGrilla(contratistas, "ingreso_contratista", "num_doc", List.of("1010101010", "1030303030"));
		reporte("PDF", "list_act_datos_contra", "num_doc", contratistas);
		reporte("Excel", "list_act_datos_contra", "num_doc", contratistas);
	}

	@Test
	public void informeDependientesPideElRangoDeFechasYListaLasDeclaracionesDelRango() throws Exception {
		abrirInforme("Informes", "Informe Declaración de Dependientes");
		// consultas is read before pressing Filtrar with the end date empty; an unchanged count
		// after the pause shows the screen sent no query.
		long antes = consultas();
		fecha("fecha_fin", "");
		boton("Filtrar");
		// The pause gives any query time to happen; without it the equality could pass only
		// because the request had not been sent yet.
		Thread.sleep(1000);
		assertEquals("sin fecha final no consulta", antes, consultas());
		fecha("fecha_fin", "31/12/2026");
		List<String> declaraciones = filtrar("id_declara_jura_nov");
		comprobarGrilla(declaraciones, "declara_jura_nov", "id_declara_jura_nov", List.of("901", "902"));
		reporte("PDF", "list_declara_jura_cont", "id_declara_jura_nov", declaraciones);
		reporte("Excel", "list_declara_jura_cont", "id_declara_jura_nov", declaraciones);
	}

	@Test
	public void informePlanPagosListaLosContratos() throws Exception {
		abrirInforme("Informes", "Informe Plan de Pagos");
		List<String> contratos = filtrar("num_contrato");
		comprobarGrilla(contratos, "registro_contrato", "num_contrato", List.of("045-2025", "078-2026"));
		reporte("PDF", "inf_plan_pagos", "num_contrato", contratos);
		reporte("Excel", "inf_plan_pagos", "num_contrato", contratos);
	}

}
