package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.chromium.HasCdp;

/**
 * Formato de pago: el contratista registra el formato del mes desde "Formato de Pago" y la
 * pantalla de detalle calcula sus valores (FormatoPagoContratistaDS.calcularValores) desde el contrato.
 * Los valores esperados se calcularon a mano con los contratos de semilla-formatos.json.
 */
public class FormatoPagoTest extends PruebaNavegador {

	/** Abre "Registrar Formato" del contrato dado, filtrando por su periodo. */
	private void abrirDetalle(String contrato, String desde, String hasta) throws Exception {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Formatos de Pago", "Formato de Pago");
		Thread.sleep(2000);
		escribir("fecha_ini_dateTextField", desde);
		escribir("fecha_fin_dateTextField", hasta);
		boton("Filtrar");
		clic(By.xpath("//td[normalize-space(.)='" + contrato + "']"));
		clic(By.xpath("//td[contains(@class,'buttonTitle') and contains(.,'Registrar Formato')]"));
		esperarTexto("Datos del Contrato y Periodo Actual de Pago");
		Thread.sleep(2500);
	}

	/** Valor de un campo del formulario de detalle. */
	private String valor(String campo) {
		return String.valueOf(js(formulario("valor_a_pagar")
				+ " var v = r.getValue('" + campo + "'); return v instanceof Date ? v.getFullYear()+'-'+('0'+(v.getMonth()+1)).slice(-2)+'-'+('0'+v.getDate()).slice(-2) : '' + v;"));
	}

	/**
	 * 046-2025, primer pago (1-31 de marzo de 2025), 8.000.000, no responsable de IVA, procedimiento 1:
	 * base 40 % 3.200.000; salud 12,5 % 400.000; pension 16 % 512.000; sin FSP (menos de 4 SMMLV);
	 * ARL riesgo I 0,522 % 16.704 -> 16.800; ICA 9,66 por mil de 8.000.000 = 77.280;
	 * retencion: 8.000.000 - 912.000 = 7.088.000, renta exenta 25 % 1.772.000, base 5.316.000 = 106,75 UVT
	 * -> (5.316.000 - 95 x 49.799) x 19 % = 111.168 -> 111.000; a pagar 8.000.000 - 77.280 - 111.000.
	 */
	@Test
	public void primerPagoProcedimientoUno() throws Exception {
		abrirDetalle("046-2025", "01/03/2025", "31/12/2025");
		assertEquals("1", valor("id_numero_pago"));
		assertEquals("2025-03-01", valor("fecha_ini_pago"));
		assertEquals("2025-03-31", valor("fecha_fin_pago"));
		assertEquals("8000000", valor("valor_mensual"));
		assertEquals("8000000", valor("valor_base_ica"));
		assertEquals("400000", valor("aporte_salud"));
		assertEquals("512000", valor("aporte_pension"));
		assertEquals("0", valor("aporte_fsp"));
		assertEquals("16800", valor("aporte_arl"));
		assertEquals("77280", valor("valor_ica"));
		assertEquals("5316000", valor("valor_base_reten"));
		assertEquals("111000", valor("valor_retencion"));
		assertEquals("188280", valor("valor_total_reten"));
		assertEquals("7811720", valor("valor_a_pagar"));
	}

	/**
	 * 047-2025, primer pago de medio mes (16-30 de abril de 2025, valor_primer_pago 1.500.000), responsable de
	 * IVA, pensionado, estampilla 1 %, tarifa fija 11 %: ingresos 1.500.000 / 1,19 = 1.260.504, IVA 239.496,
	 * reteIVA 15 % 35.924; base 40 % 504.202 menor que el SMMLV de 15 dias 711.750 -> salud 89.000, ARL 3.800,
	 * sin pension; caja de compensacion 2 % de 711.750 = 14.235 -> 14.300 (con su tarifa no se pide actualizarla);
	 * ICA 12.176; estampilla 12.605; retencion 11 % de 1.500.000 = 165.000;
	 * a pagar 1.260.504 + 239.496 - 35.924 - 12.176 - 165.000 - 12.605 = 1.274.295.
	 */
	@Test
	public void primerPagoConIvaPensionadoYTarifaFija() throws Exception {
		abrirDetalle("047-2025", "16/04/2025", "15/09/2025");
		assertEquals(null, aviso());
		assertEquals("14300", valor("valor_caja_comp"));
		assertEquals("2025-04-16", valor("fecha_ini_pago"));
		assertEquals("2025-04-30", valor("fecha_fin_pago"));
		assertEquals("1500000", valor("valor_mensual"));
		assertEquals("1260504", valor("valor_ingresos"));
		assertEquals("239496", valor("valor_iva"));
		assertEquals("35924", valor("valor_iva_reg"));
		assertEquals("89000", valor("aporte_salud"));
		assertEquals("0", valor("aporte_pension"));
		assertEquals("3800", valor("aporte_arl"));
		assertEquals("12176", valor("valor_ica"));
		assertEquals("12605", valor("valor_estampilla"));
		assertEquals("165000", valor("valor_retencion"));
		assertEquals("225705", valor("valor_total_reten"));
		assertEquals("1274295", valor("valor_a_pagar"));
	}

	/**
	 * Con el reloj del navegador (la fecha de proceso) en enero de 2026, el pago de marzo de 2025 es de un periodo
	 * ya pasado aunque su mes sea mayor: pide la planilla de aportes y no deja cotizar sobre un IBC diferente.
	 */
	@Test
	public void pagoDeUnAnoAnteriorPideLaPlanillaDeAportes() throws Exception {
		HasCdp cdp = (HasCdp) navegador;
		Object id = cdp.executeCdpCommand("Page.addScriptToEvaluateOnNewDocument", Map.of("source",
				"(function () { var D = Date, dif = new D(2026, 0, 15, 12).getTime() - D.now();"
				+ " Date = class extends D { constructor(...a) { if (a.length) super(...a); else super(D.now() + dif); }"
				+ " static now() { return D.now() + dif; } }; })();")).get("identifier");
		try {
			abrirDetalle("046-2025", "01/03/2025", "31/12/2025");
		} finally {
			cdp.executeCdpCommand("Page.removeScriptToEvaluateOnNewDocument", Map.of("identifier", id));
		}
		assertEquals("2025-03-01", valor("fecha_ini_pago"));
		assertEquals("true", valor("aplica_planilla_aportes"));
		assertEquals(Boolean.TRUE, js(formulario("valor_a_pagar")
				+ " return r.getItem('cotiza_ibc_dif').isDisabled() && !!r.getItem('numero_planilla').required;"));
	}
}
