package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Formato de pago: el contratista registra y GUARDA el formato del mes desde "Formato de Pago" ->
 * "Registrar Formato" (pantalla de detalle sin plan de pagos), con sus soportes en la ventana "Adjunto de
 * Soportes de Pago", y lo corrige en "Editar Formato". Contrato 046-2025 de semilla-formatos.json (8.000.000 al
 * mes, procedimiento 1). Si el contrato tiene plan de pagos (rvc_plan_pago_cont) se abre la pantalla de detalle
 * con plan de pagos.
 */
public class FormatoRegistroTest extends PruebaNavegador {

	/** Abre "Registrar Formato" del contrato 046-2025 (primer pago, marzo de 2025). */
	private void abrirDetalle() throws Exception {
		abrirDetalle("046-2025");
	}

	/** Abre "Registrar Formato" del contrato dado del contratista 1010101010. */
	private void abrirDetalle(String numContrato) throws Exception {
		// Log in as contractor 1010101010. The filter then covers March to December 2025 so that
		// the seeded contract row is listed.
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Formatos de Pago", "Formato de Pago");
		Thread.sleep(2000);
		escribir("fecha_ini_dateTextField", "01/03/2025");
		escribir("fecha_fin_dateTextField", "31/12/2025");
		boton("Filtrar");
		// Exact match after normalize-space, so only the cell whose whole text is the contract
		// number is clicked.
		clic(By.xpath("//td[normalize-space(.)='" + numContrato + "']"));
		clic(By.xpath("//td[contains(@class,'buttonTitle') and contains(.,'Registrar Formato')]"));
		esperarTexto("Datos del Contrato y Periodo Actual de Pago");
		Thread.sleep(2500);
	}

	/** Pulsa el boton con ese titulo, llevandolo antes a la vista (el formulario de detalle es largo). */
	private void pulsar(String titulo) throws Exception {
		// When several buttons share the title, the last one in document order is the one pressed.
		String x = "(//td[normalize-space(.)='" + titulo + "' and contains(@class,'button')])[last()]";
		// Type 9 is XPathResult.FIRST_ORDERED_NODE_TYPE. The scroll is skipped if nothing matches,
		// and the click below then fails.
		js("var n = document.evaluate(\"" + x + "\", document, null, 9, null).singleNodeValue; if (n) n.scrollIntoView();");
		clic(By.xpath(x));
		Thread.sleep(1500);
	}

	/**
	 * Aportes "Vencida" en el primer pago: la retencion no descuenta salud y pension del mes (deduccion 0) y la
	 * planilla PILA no se pide. 8.000.000, renta exenta 25 % 2.000.000, base 6.000.000 = 120,48 UVT ->
	 * (6.000.000 - 95 x 49.799) x 19 % = 241.128 -> 241.000; total retenciones 241.000 + ICA 77.280 = 318.280;
	 * a pagar 7.681.720. El soporte "Otros" subido queda con el formato y el servidor lo devuelve.
	 * Despues "Editar Formato" (Administrar Adjuntos Formato de Pago, FormatoPagoContratistaEditDS; sin la fecha del
	 * certificado de seguridad en el trabajo, que como al registrar solo se exige con entidad_cliente 2) recalcula
	 * con un aporte voluntario a pension de 500.000:
	 * 8.000.000 - 912.000 (salud y pension) - 500.000 = 6.588.000, renta exenta 25 % 1.647.000, base 4.941.000 =
	 * 99,22 UVT -> (4.941.000 - 95 x 49.799) x 19 % = 39.918 -> 40.000; total 40.000 + ICA 77.280 (9,66 por mil,
	 * porcentaje_ica oculto) = 117.280; a pagar 7.882.720.
	 */
	@Test
	public void registraGuardaYEditaFormatoVencida() throws Exception {
		abrirDetalle();
		escribir("numero_planilla", "12345678");
		escribir("dias_liq", "30");
		opcion("Tipo de Aporte Seguridad Social", "Vencida");
		// Guardar only opens the supports window. The row is read only after Aceptar there.
		pulsar("Guardar");
		esperarTexto("Adjunto de Soportes de Pago");
		subir("adjunto_otros", "soporte.pdf", "%PDF-1.4 soporte del pago");
		pulsar("Aceptar");

		JsonObject f = guardada("formato_pago_contratista", "id_contrato", "101");
		assertEquals(1, f.get("id_numero_pago").getAsInt());
		assertEquals("2025-03-01", f.get("fecha_ini_pago").getAsString());
		assertEquals("2025-03-31", f.get("fecha_fin_pago").getAsString());
		// "Vencida" is stored as id 2.
		assertEquals(2, f.get("id_tipo_seg_social").getAsInt());
		assertEquals(30, f.get("dias_liq").getAsInt());
		assertEquals(12345678, f.get("numero_planilla").getAsLong());
		assertEquals(8000000, f.get("valor_ingresos").getAsLong());
		assertEquals(2000000, f.get("valor_renta_excenta_25").getAsLong());
		assertEquals(6000000, f.get("valor_base_reten").getAsLong());
		// 95 x 49.799 = 4.730.905; (6.000.000 - 4.730.905) x 0,19 = 241.128, rounded to the
		// thousand as 241.000.
		assertEquals(241000, f.get("valor_retencion").getAsLong());
		// 9,66 per thousand of 8.000.000 = 77.280.
		assertEquals(77280, f.get("valor_ica").getAsLong());
		assertEquals(318280, f.get("valor_total_reten").getAsLong());
		assertEquals(7681720, f.get("valor_a_pagar").getAsLong());
		assertEquals(1, f.get("estado_general").getAsInt());
		assertEquals("acta_inicio_046-2025.pdf", f.get("adjunto_acta_inicio").getAsString());
		String otros = f.get("adjunto_otros").getAsString();
		// The prefix carries the document, contract and payment number. The rest of the name
		// varies, so only the prefix is checked.
		assertTrue(otros, otros.startsWith("Doc-1010101010_046-2025 Pago-PAGO 1_otro_"));
		assertEquals("%PDF-1.4 soporte del pago", archivo("adjuntos", otros));
		// lo que "Editar Formato" lee del contrato y del contratista en la fila del formato
		assertEquals("CEDULA DE CIUDADANIA", f.get("tipo_documento").getAsString());
		assertEquals(9.66, f.get("tarifa_ica_ciudad").getAsDouble(), 0.001);
		assertEquals(0, f.get("valor_deducido_afc_aplica").getAsInt());

		// el Informe de Actividades muestra en su cabecera los datos del contrato y el numero del pago del formato
		actividadesDe2025();
		clic(By.xpath("//tr[td[normalize-space(.)='046-2025']]/td[3]"));
		boton("Registrar Obligaciones");
		esperarTexto("Obligaciones y/o Actividades");
		// Each pair is label and expected value. The label doubles as the assertion message.
		for (String[] c : new String[][] { { "No. Pago", "1" }, { "Registro Presupuestal", "130" },
				{ "Nombre y apellidos del contratista", "PEREZ GOMEZ JUAN CARLOS" }, { "Fecha Contrato", "2025-02-20" } }) {
			assertEquals(c[0], c[1], esperar(By.xpath("//td[b[normalize-space(.)='" + c[0] + "']]/following-sibling::td[1]"), 10).getText());
		}

		abrirOpcion("Formatos de Pago", "Administrar Adjuntos Formato de Pago");
		Thread.sleep(2500);
		escribir("fecha_ini_dateTextField", "01/01/2025");
		boton("Filtrar");
		clic(By.xpath("//tr[td[normalize-space(.)='046-2025']]/td[3]"));
		boton("Editar Formato");
		esperarTexto("Nombres y Apellidos");
		Thread.sleep(1500);
		// The form repeats the name, and the last field with that name is the one edited.
		escribirEnVista("aporte_volun_pen", "500000");
		pulsar("Actualizar");
		Thread.sleep(1000);
		f = guardada("formato_pago_contratista", "id_contrato", "101");
		assertEquals(500000, f.get("aporte_volun_pen").getAsLong());
		// 6.588.000 less the 25 % exempt income (1.647.000) = 4.941.000.
		assertEquals(4941000, f.get("valor_base_reten").getAsLong());
		// (4.941.000 - 4.730.905) x 0,19 = 39.918, rounded to 40.000.
		assertEquals(40000, f.get("valor_retencion").getAsLong());
		assertEquals(117280, f.get("valor_total_reten").getAsLong());
		assertEquals(7882720, f.get("valor_a_pagar").getAsLong());
		// Editing leaves the PILA number as it was saved.
		assertEquals(12345678, f.get("numero_planilla").getAsLong());
	}

	/** Escribe en el campo (el ultimo con ese nombre) despues de llevarlo a la vista: el formulario es largo. */
	private void escribirEnVista(String campo, String valor) {
		js("var l = document.getElementsByName('" + campo + "'); l[l.length - 1].scrollIntoView();");
		escribir(campo, valor);
	}

	/** Sin los dias a liquidar (campo requerido) el formato no se guarda y el campo queda marcado. */
	@Test
	public void sinDiasALiquidarNoGuarda() throws Exception {
		// Count first, so the check holds whatever rows earlier tests left for contract 101.
		int antes = filas("formato_pago_contratista", "id_contrato", "101").size();
		abrirDetalle();
		escribir("numero_planilla", "12345678");
		opcion("Tipo de Aporte Seguridad Social", "Vencida");
		pulsar("Guardar");
		esperarTexto("Adjunto de Soportes de Pago");
		// dias_liq is never written, so Aceptar must reject the format.
		pulsar("Aceptar");
		Thread.sleep(1500);
		assertTrue(errores(), errores().contains("dias_liq"));
		assertEquals(antes, filas("formato_pago_contratista", "id_contrato", "101").size());
	}

	/**
	 * Contrato 051-2025 (semilla-fmtnuevo.json) con plan de pagos de un solo pago de 8.000.000: "Registrar Formato"
	 * abre la pantalla de plan de pagos, que toma el valor del pago del plan (no los 4.000.000 mensualizados del
	 * contrato) y, por ser el ultimo pago del plan, el periodo hasta el fin del contrato.
	 */
	@Test
	public void registraYGuardaFormatoConPlanDePagos() throws Exception {
		abrirDetalle("051-2025");
		// The last payment of the plan raises this alert. It must be dismissed before the fields
		// can be written.
		String aviso = aviso();
		assertTrue(aviso, aviso.contains("esta es la ultima cuenta de su contrato"));
		clic(By.xpath("//*[normalize-space(text())='OK']"));
		Thread.sleep(1000);
		escribir("numero_planilla", "12345678");
		escribir("dias_liq", "30");
		opcion("Tipo de Aporte Seguridad Social", "Vencida");
		pulsar("Guardar");
		esperarTexto("Adjunto de Soportes de Pago");
		pulsar("Aceptar");

		JsonObject f = guardada("formato_pago_contratista", "id_contrato", "5101");
		assertEquals(1, f.get("id_numero_pago").getAsInt());
		assertEquals("2025-03-01", f.get("fecha_ini_pago").getAsString());
		// The period ends on the contract end date (30 April), not at month end, because this is
		// the last plan payment.
		assertEquals("2025-04-30", f.get("fecha_fin_pago").getAsString());
		assertEquals(8000000, f.get("valor_mensual").getAsLong());
		assertEquals(8000000, f.get("valor_ingresos").getAsLong());
		assertEquals(1, f.get("estado_general").getAsInt());
	}
}
