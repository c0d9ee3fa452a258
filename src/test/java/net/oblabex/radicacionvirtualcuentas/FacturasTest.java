package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;

import com.google.gson.JsonObject;

/** Comandos de facturas de servicios publicos (modulo 25, grupo "Servicios Públicos"). */
public class FacturasTest extends PruebaNavegador {

	@Test
	public void tipoServicioSinDescripcionNoSeGuardaYConDescripcionSi() throws Exception {
		abrir("Tipos de Servicio");
		boton("Nuevo");
		escribir("abreviatura", "ASE");
		boton("Guardar");
		// The form redraws with the error; without the pause errores() may read the old form.
		Thread.sleep(700); // el formulario se redibuja con el error
		assertEquals("[descripcion]", errores());
		escribir("descripcion", "ASEO");
		boton("Guardar");
		assertEquals("ASEO", guardada("tipo_servicio", "abreviatura", "ASE")
				.get("descripcion").getAsString());
	}

	/** Abre, como admin, los usuarios asignados a la SEDE REGIONAL. */
	private void usuariosDeSedeRegional() {
		abrir("Usuarios por Centro de Operación");
		boton("Filtrar");
		fila("SEDE REGIONAL");
		boton("Asignar Usuarios");
		// The text is matched up to "Operaci" only, so the accented ending does not take part.
		esperarTexto("Asignar Usuarios al Centro de Operaci");
	}

	@Test
	public void asignarUsuarioAlCentroDeOperacionYInactivarlo() throws Exception {
		usuariosDeSedeRegional();
		boton("Asignar Usuario");
		fila("CASTRO DIAZ");
		boton("Aceptar");
		// The assignment is the row for username financiera at punto de venta 2.
		JsonObject u = guardada("usuario_cen_op", "username", "financiera", "id_punto_venta", "2");
		assertEquals("SR", u.get("abreviatura").getAsString());
		assertTrue(u.get("estado").getAsBoolean());
		// asignada, la usuaria escoge al entrar al modulo entre sus centros: el suyo y la sede regional
		ingresar("1020304050", "financiera", "25");
		esperarTexto("SEDE REGIONAL");

		usuariosDeSedeRegional();
		fila("CASTRO DIAZ");
		boton("Activar/Inactivar");
		// The extra filter estado false waits for the row after the toggle, not the active one.
		assertEquals(false, guardada("usuario_cen_op", "username", "financiera", "id_punto_venta", "2", "estado", "false")
				.get("estado").getAsBoolean());
		// inactiva, ya no se le ofrece: entra con su unico centro, sin escoger
		ingresar("1020304050", "financiera", "25");
		// This asserts an absence, which has nothing to wait for. The pause keeps the check from
		// passing before the page renders.
		Thread.sleep(2000);
		assertTrue(navegador.findElements(By.xpath("//*[normalize-space(text())='SEDE REGIONAL']")).stream()
				.noneMatch(e -> e.isDisplayed()));
	}

	@Test
	public void cronogramaDeServicioSeGuarda() throws Exception {
		abrir("Cronograma de Servicios");
		boton("Nuevo");
		elegir("id_anhos", "2026");
		elegir("id_meses", "DICIEMBRE");
		elegir("id_tipo_servicio", "ENERGIA");
		elegir("id_empresa", "ENERGIA EJEMPLO");
		// TAB commits referencia before the next choice.
		escribir("referencia", "7002" + Keys.TAB);
		elegir("id_responsable", "RODRIGUEZ LOPEZ");
		elegir("id_coordinador", "CASTRO DIAZ");
		escribir("fecha_desde_dateTextField", "01/12/2026");
		escribir("fecha_hasta_dateTextField", "10/12/2026");
		boton("Guardar");
		JsonObject c = guardada("cronograma_servicio", "referencia", "7002");
		assertEquals(12, c.get("id_meses").getAsInt());
		assertEquals(2, c.get("id_tipo_servicio").getAsInt());
		assertEquals(7, c.get("id_empresa").getAsInt());
		assertEquals(1, c.get("id_cen_op").getAsInt());
		// la grilla muestra el mes, la sede, el servicio y la empresa; y el responsable y el coordinador
		esperar(By.xpath("//tr[td[normalize-space(.)='DICIEMBRE'] and td[normalize-space(.)='SP'] and td[normalize-space(.)='ENERGIA ELECTRICA']"
				+ " and td[normalize-space(.)='EMPRESA DE ENERGIA EJEMPLO S.A. E.S.P.']]"), 30);
		c = guardada("cronograma_servicio", "referencia", "7002");
		assertEquals("RODRIGUEZ LOPEZ MARIA FERNANDA", c.get("razon_soc_terres").getAsString());
		assertEquals("CASTRO DIAZ LAURA MARCELA", c.get("razon_soc_tercoor").getAsString());

		// "Proyectar" lo copia a octubre de 2026, con sus fechas en ese mes
		celda("7002");
		boton("Proyectar");
		elegir("id_anhos", "2026");
		elegir("id_meses", "OCTUBRE");
		boton("Aceptar");
		// Proyectar keeps day and length and replaces the month: 01/12–10/12/2026 becomes
		// 2026-10-01 to 2026-10-10.
		JsonObject p = guardada("cronograma_servicio", "referencia", "7002", "id_meses", "10");
		assertEquals(2026, p.get("id_anhos").getAsInt());
		assertEquals("2026-10-01", p.get("fecha_desde").getAsString());
		assertEquals("2026-10-10", p.get("fecha_hasta").getAsString());
		abrir("Cronograma de Servicios");
		elegir("id_meses", "OCTUBRE");
		boton("Filtrar");
		esperar(By.xpath("//tr[td[normalize-space(.)='OCTUBRE'] and td[normalize-space(.)='7002']]"), 30);
	}

	/** "Nuevo" y los datos de una factura de ENERGIA EJEMPLO (150.000, IVA 10.000) con el numero dado, sin adjunto. */
	private void nuevaFactura(String numero) {
		boton("Nuevo");
		elegir("id_mae_ter", "ENERGIA EJEMPLO");
		// Each value ends with TAB so the field commits before the next one is typed.
		escribir("no_factura", numero + Keys.TAB);
		escribir("fecha_emision_dateTextField", "02/12/2026" + Keys.TAB);
		escribir("fecha_vencimiento_dateTextField", "20/12/2026" + Keys.TAB);
		escribir("fecha_ini_periodo_dateTextField", "01/11/2026" + Keys.TAB);
		escribir("fecha_fin_periodo_dateTextField", "30/11/2026" + Keys.TAB);
		escribir("valor_total", "150000" + Keys.TAB);
		escribir("valor_iva", "10000" + Keys.TAB);
	}

	/**
	 * Sin adjunto la factura no se guarda; con el se guarda, se descarga y muestra su valor. Una segunda factura en la
	 * misma pantalla recibe tambien su archivo y se guarda con el.
	 */
	@Test
	public void facturaSinAdjuntoNoSeGuardaYConAdjuntoSeGuardaSeDescargaYMuestraSuValor() throws Exception {
		abrir("Facturas de Servicios Públicos");
		nuevaFactura("99001");
		boton("Guardar");
		Thread.sleep(700);
		assertEquals("[adjunto]", errores());
		subir("adjunto", "factura.pdf", "%PDF-1.4 factura 99001");
		boton("Guardar");
		JsonObject f = guardada("rvsp_formato_factura", "no_factura", "99001");
		assertEquals(7, f.get("id_mae_ter").getAsInt());
		assertEquals(1, f.get("id_estado").getAsInt());
		assertEquals(1, f.get("id_cen_op").getAsInt());
		assertEquals(150000, f.get("total_a_pagar").getAsInt());
		// 150000 total minus 10000 IVA gives total_ant_iva 140000.
		assertEquals(140000, f.get("total_ant_iva").getAsInt());
		// Lets the form settle after the first save before "Nuevo" is pressed again.
		Thread.sleep(1000);
		nuevaFactura("99002");
		subir("adjunto", "factura2.pdf", "%PDF-1.4 factura 99002");
		boton("Guardar");
		String adjunto = v(guardada("rvsp_formato_factura", "no_factura", "99002"), "adjunto");
		// The second invoice's stored file must hold its own content, not the first upload's.
		assertEquals("%PDF-1.4 factura 99002", archivo("adj_facturasp", adjunto));
		// el rango de fecha de emision de la grilla: la factura de diciembre no esta entre las de noviembre
		emitidas("01/11/2026", "30/11/2026");
		// Waiting for 5501 shows the November grid has loaded, so the absence check below cannot
		// pass on an empty grid.
		esperarTexto("5501");
		assertTrue(navegador.findElements(By.xpath("//td[normalize-space(.)='99001']")).stream().noneMatch(e -> e.isDisplayed()));
		emitidas("01/12/2026", "31/12/2026");
		fila("99001");
		String url = ventanaNueva("Descargar Adjunto");
		assertEquals("%PDF-1.4 factura 99001", leer(url));
		// el detalle de la factura nueva muestra su proveedor, su valor y sus intereses
		boton("Detalle Factura");
		esperarTexto("Detalle Factura Servicios Publicos");
		esperarTexto("EMPRESA DE ENERGIA EJEMPLO S.A. E.S.P.");
		// The value is shown with thousands separators and two decimals.
		esperarTexto("150,000.00");
		f = guardada("rvsp_formato_factura", "no_factura", "99001");
		assertEquals(150000, f.get("valor").getAsInt());
		assertEquals(0, f.get("valor_intereses").getAsInt());
	}

	@Test
	public void detalleDeFacturaSeGuardaEnLaFactura() throws Exception {
		abrir("Facturas de Servicios Públicos");
		emitidas("01/11/2026", "30/11/2026");
		fila("5501");
		boton("Detalle Factura");
		esperarTexto("Detalle Factura Servicios Publicos");
		boton("Nuevo");
		elegir("id_mae_ter", "ACUEDUCTO EJEMPLO");
		elegir("id_tipo_servicio", "ACUEDUCTO Y");
		escribir("subtotal_total_factura", "200000" + Keys.TAB);
		escribir("iva_total_factura", "38000" + Keys.TAB);
		boton("Guardar");
		JsonObject d = guardada("rvsp_formato_factura_det", "id_formato_factura", "101");
		// 200000 subtotal + 38000 IVA = 238000.
		assertEquals(238000, d.get("valor").getAsInt());
		assertEquals(1, d.get("id_tipo_servicio").getAsInt());
		celda("ACUEDUCTO Y ALCANTARILLADO"); // la grilla del detalle muestra el servicio y el proveedor
		celda("EMPRESA DE ACUEDUCTO EJEMPLO S.A. E.S.P.");
	}

	@Test
	public void facturaImprimeLaConstanciaDeSupervisionYSuFormato() throws Exception {
		abrir("Facturas de Servicios Públicos");
		emitidas("01/11/2026", "30/11/2026");
		fila("5501");
		String constancia = ventanaNueva("Formato Fact.");
		assertTrue(constancia, constancia.contains("/jasper/const_sup_pago_sp?formato=PDF&mod_name=rvsp_formato_factura"));
		assertTrue(constancia, constancia.contains("id_formato_factura=101"));
		assertTrue(leer(constancia).startsWith("%PDF"));
		// boton de informe de la fila (columna "Inf" de la grilla)
		String formato = ventanaNueva(botonInforme("5501"));
		assertTrue(formato, formato.contains("/jasper/rvsp_formato_factura?formato=PDF&mod_name=rvsp_formato_factura"));
		assertTrue(formato, formato.contains("id_formato_factura=101"));
		assertTrue(leer(formato).startsWith("%PDF"));
	}

	@Test
	public void aprobacionFinancieraApruebaRechazaYReactiva() throws Exception {
		abrir("Aprobación Financiera Facturas");
		escribir("fecha_emision_ini_dateTextField", "01/11/2026");
		escribir("fecha_emision_fin_dateTextField", "30/11/2026");
		boton("Filtrar");
		fila("5506");
		boton("Aprobar");
		esperarEstado("106", 5);
		Thread.sleep(700); // la grilla se vuelve a consultar
		fila("8807");
		boton("Rechazar");
		esperarEstado("107", 9);
		// estado "Rechazado" en el filtro (lo que deja la lista multiple al elegirlo)
		js("for (var k in window) { var c = window[k]; if (k.indexOf('isc_DynamicForm') == 0 && c && c.getItem"
				+ " && c.isVisible() && c.getItem('select_estado_general')) { c.setValue('select_estado_general', ['9']);"
				+ " c.setValue('id_estado', '9'); } }");
		boton("Filtrar");
		fila("5505");
		boton("Reactivación");
		esperarEstado("105", 5);
		// Reactivating 5505 must leave the rejected 107 in state 9.
		esperarEstado("107", 9);
	}

	/**
	 * La carga masiva de cuentas por pagar lista las facturas aprobadas radicadas en el rango: la 5510, que se aprueba
	 * aqui, y la 8804 en noviembre; ninguna en diciembre.
	 */
	@Test
	public void cargaMasivaCuentasPorPagarListaLasFacturasAprobadasDelRango() throws Exception {
		abrir("Aprobación Financiera Facturas");
		escribir("fecha_emision_ini_dateTextField", "01/11/2026");
		escribir("fecha_emision_fin_dateTextField", "30/11/2026");
		boton("Filtrar");
		fila("5510");
		boton("Aprobar");
		esperarEstado("110", 5);
		abrir("Carga Masiva Cuentas por Pagar Servicios");
		escribir("fecha_ini_dateTextField", "01/11/2026");
		escribir("fecha_fin_dateTextField", "30/11/2026");
		boton("Filtrar");
		esperarTexto("5510");
		String xls = ventanaNueva("Excel");
		assertTrue(xls, xls.contains("/jasper/cgmv_inf_cuenta_pagar_sp?formato=XLS"));
		String archivo = leer(xls);
		// The November export must list 5510 and 8804 and contain 275000.
		assertTrue(archivo, archivo.contains(">5510<") && archivo.contains(">8804<") && archivo.contains(">275000<"));
		escribir("fecha_ini_dateTextField", "01/12/2026");
		escribir("fecha_fin_dateTextField", "31/12/2026");
		boton("Filtrar");
		archivo = leer(ventanaNueva("Excel"));
		// A December range must list neither invoice.
		assertTrue(archivo, !archivo.contains(">5510<") && !archivo.contains(">8804<"));
	}

	// ---------------------------------------------------------------- ayudas

	private void abrir(String opcion) {
		ingresar("800189921", "admin", "25");
		abrirOpcion("Servicios Públicos", opcion);
		esperar(By.xpath("//td[starts-with(@class,'tabTitle') and normalize-space(.)='" + opcion + "']"), 20);
	}

	/** Filtra en Facturas de Servicios Publicos las facturas emitidas en el rango (dd/mm/aaaa). */
	private void emitidas(String desde, String hasta) throws Exception {
		escribir("fecha_ini_dateTextField", desde);
		escribir("fecha_fin_dateTextField", hasta);
		// el clic que sale del campo de fecha a veces no llega a "Filtrar": se pulsa hasta que la grilla consulta
		js(GRILLA + " window._datosAntes = g.data;");
		// Presses Filtrar at most 3 times, 500 ms apart, while the grid data is still the saved
		// object.
		for (int i = 0; i < 3 && Boolean.TRUE.equals(js(GRILLA + " return g.data === window._datosAntes;")); i++) {
			boton("Filtrar");
			Thread.sleep(500);
		}
	}

	/** Boton de informe (columna "Inf") de la fila de la grilla que tiene una celda con ese texto. */
	private By botonInforme(String texto) {
		// The cell must exist before the script reads it, since the script uses td without
		// checking for null.
		esperar(By.xpath("//td[normalize-space(.)='" + texto + "']"), 10);
		// Tags as informeFila each visible print image whose vertical center falls inside the row
		// holding the text. r.height > 0 skips hidden images.
		js("var td = document.evaluate(\"//td[normalize-space(.)='" + texto + "']\", document, null, 9, null).singleNodeValue;"
				+ " var f = td.parentNode.getBoundingClientRect(); var imgs = document.querySelectorAll(\"img[src*='print']\");"
				+ " for (var i = 0; i < imgs.length; i++) { var r = imgs[i].getBoundingClientRect();"
				+ " if (r.height > 0 && r.top + r.height / 2 > f.top && r.top + r.height / 2 < f.bottom) imgs[i].id = 'informeFila'; }");
		return By.id("informeFila");
	}

	private void esperarEstado(String id, int estado) throws Exception {
		// Returns at the first match. After 20 polls of 250 ms the assertion reports the actual
		// state.
		for (int i = 0; i < 20; i++) {
			if (filas("rvsp_formato_factura", "id_formato_factura", id).get(0).getAsJsonObject().get("id_estado")
					.getAsInt() == estado) {
				return;
			}
			Thread.sleep(250);
		}
		assertEquals(estado, filas("rvsp_formato_factura", "id_formato_factura", id).get(0).getAsJsonObject()
				.get("id_estado").getAsInt());
	}

}
