/*
 * Each test signs in as admin to module 25 through abrir, opens one Servicios Públicos screen,
 * filters the November 2026 invoices, selects a row by invoice number and presses an action
 * button. The result is read back from rvsp_formato_factura, whose ids pair with the invoice
 * numbers shown (5501 is 101, 8804 is 104). esperarEstado polls that table until id_estado reaches
 * the expected value: 2 after signing, 4 after authorizing, 5 after approving, 9 after rejecting,
 * 10 after filing.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;

import com.google.gson.JsonObject;

/**
 * Estados de las facturas de servicios publicos: firmar, radicar y rechazar (fir_fact_serv_publi),
 * autorizar y rechazar (aut_fact_serv_publi), aprobacion masiva (aprob_finan), adjunto de la orden de
 * pago (rev_tes) y PDF consolidado de ordenes de pago (inf_orden_pago).
 */
public class FacturasEstadosTest extends PruebaNavegador {

	@Test
	public void firmarFacturaPendiente() throws Exception {
		abrir("Firmar Facturas");
		noviembre();
		fila("5501");
		boton("Firmar");
		boton("OK");
		esperarEstado("101", 2);
	}

	@Test
	public void rechazarFacturaPideObservaciones() throws Exception {
		abrir("Firmar Facturas");
		noviembre();
		fila("5509");
		boton("Rechazar");
		boton("Aceptar");
		Thread.sleep(700); // el formulario se redibuja con el error
		// errores lists the fields in error in brackets; without observations the rejection flags
		// only that field, and the second Aceptar with text moves 109 to state 9 and stores the
		// text.
		assertEquals("[observaciones]", errores());
		escribir("observaciones", "Valor no corresponde al periodo");
		boton("Aceptar");
		esperarEstado("109", 9);
		assertEquals("Valor no corresponde al periodo", factura("109").get("observaciones").getAsString());
	}

	@Test
	public void radicarFacturaAutorizada() throws Exception {
		abrir("Firmar Facturas");
		// Only state 4 is left in the filter so 5503 is listed; for it Radicar is enabled and
		// Firmar is not.
		estado("4");
		noviembre();
		fila("5503");
		assertTrue(habilitado("Radicar"));
		assertFalse(habilitado("Firmar"));
		boton("Radicar");
		escribir("observaciones", "Radicada para pago");
		boton("Aceptar");
		esperarEstado("103", 10);
		assertTrue(factura("103").has("numero_radicado"));
	}

	@Test
	public void autorizarYRechazarFacturasFirmadas() throws Exception {
		abrir("Autorizar Facturas");
		noviembre();
		fila("8802");
		assertTrue(habilitado("Autorizar"));
		boton("Autorizar");
		escribir("observaciones", "Conforme");
		boton("Aceptar");
		esperarEstado("102", 4);
		fila("8808");
		boton("Rechazar");
		escribir("observaciones", "Sin soporte de consumo");
		boton("Aceptar");
		esperarEstado("108", 9);
	}

	@Test
	public void aprobacionMasivaApruebaLasRadicadasDelRango() throws Exception {
		abrir("Aprobación Financiera Facturas");
		noviembre();
		fila("5506");
		boton("Aprobacion Masiva");
		// TAB leaves each date field so its value is taken before Aceptar; as with rejection,
		// observations are required before the bulk approval runs.
		escribir("fecha_emision_ini_dateTextField", "01/11/2026" + Keys.TAB);
		escribir("fecha_emision_fin_dateTextField", "30/11/2026" + Keys.TAB);
		boton("Aceptar");
		Thread.sleep(700);
		assertEquals("[observaciones]", errores());
		escribir("observaciones", "Aprobacion de noviembre");
		boton("Aceptar");
		esperarEstado("106", 5);
		esperarEstado("107", 5);
		// 104 is read without waiting and must be in state 5 after the bulk approval, like 106 and
		// 107.
		assertEquals(5, factura("104").get("id_estado").getAsInt());
	}

	@Test
	public void tesoreriaAdjuntaYDescargaLaOrdenDePago() throws Exception {
		abrir("Revisión Tesorería Facturas");
		escribir("fecha_emision_fin_dateTextField", "30/11/2026");
		noviembre();
		fila("8804");
		boton("Adjunto OP");
		subir("adjunto", "op.pdf", "%PDF-1.4 orden de pago 8804");
		boton("Aceptar");
		// Polls up to 40 times at 250 ms, ten seconds in all, while the stored name still ends in
		// _8804.pdf, then checks that it holds OrdendePago_Factura 8804.
		for (int i = 0; i < 40 && factura("104").get("adjunto_op").getAsString().endsWith("_8804.pdf"); i++) {
			Thread.sleep(250);
		}
		String nombre = factura("104").get("adjunto_op").getAsString();
		assertTrue(nombre, nombre.contains("OrdendePago_Factura 8804"));
		fila("8804");
		// The download link must serve back exactly the uploaded text.
		assertEquals("%PDF-1.4 orden de pago 8804", leer(ventanaNueva("Descargar Adj. OP")));
	}

	@Test
	public void informeOrdenesDePagoConsolidaLosAdjuntosOP() throws Exception {
		abrir("Informe Órdenes de Pago");
		noviembre();
		fila("8804");
		String url = ventanaNueva("PDF Ordenes de Pago");
		assertTrue(url, url.contains("/jasper/ordenes_pago?"));
		assertTrue(url, url.contains("OrdendePago_Factura_8804.pdf"));
		assertTrue(leer(url).startsWith("%PDF"));
	}

	// ---------------------------------------------------------------- ayudas

	private void abrir(String opcion) {
		ingresar("800189921", "admin", "25");
		abrirOpcion("Servicios Públicos", opcion);
		esperar(By.xpath("//td[starts-with(@class,'tabTitle') and normalize-space(.)='" + opcion + "']"), 20);
	}

	/** Filtra las facturas emitidas en noviembre de 2026 (las de la semilla). */
	private void noviembre() {
		escribir("fecha_emision_ini_dateTextField", "01/11/2026");
		escribir("fecha_emision_fin_dateTextField", "30/11/2026");
		boton("Filtrar");
	}

	private JsonObject factura(String id) throws Exception {
		return filas("rvsp_formato_factura", "id_formato_factura", id).get(0).getAsJsonObject();
	}

	private void esperarEstado(String id, int estado) throws Exception {
		// At most 20 reads 250 ms apart, about five seconds, ending early on a match; the final
		// assertion reports expected and actual state if it never matches.
		for (int i = 0; i < 20 && factura(id).get("id_estado").getAsInt() != estado; i++) {
			Thread.sleep(250);
		}
		assertEquals(estado, factura(id).get("id_estado").getAsInt());
	}

	/** Deja en el filtro "Estado" solo el estado dado (lo que deja la lista multiple al elegirlo). */
	private void estado(String id) {
		// Walks the window globals whose names start with isc_DynamicForm, takes each visible form
		// holding select_estado_general and sets both that list and id_estado; estado("4") sets
		// ['4'] and '4'.
		js("for (var k in window) { var c = window[k]; if (k.indexOf('isc_DynamicForm') == 0 && c && c.getItem"
				+ " && c.isVisible() && c.getItem('select_estado_general')) { c.setValue('select_estado_general', ['" + id
				+ "']); c.setValue('id_estado', '" + id + "'); } }");
	}

}
