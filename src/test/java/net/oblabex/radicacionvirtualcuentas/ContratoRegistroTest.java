package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;

import com.google.gson.JsonObject;

/**
 * Registro de Contratos (registro_contrato): soporte registra el contrato del contratista 1040404040 con su
 * contrato y su poliza, le agrega un RP y lo corrige; con la entidad 2 (entidad_cliente) se registra el plan de
 * pagos del contrato sembrado 090-2026 y con la entidad 1 su nuevo valor mensualizado.
 */
public class ContratoRegistroTest extends PruebaNavegador {

	/** Abre la pantalla como usuario_soporte (el unico que ve "Nuevo"). */
	private void abrirContratos() {
		abrirContratos(null);
	}

	/** Igual, con otra entidad cliente (entidad_cliente de la configuracion) si se da. */
	private void abrirContratos(String entidadCliente) {
		if (entidadCliente == null) {
			ingresar("800189921", "usuario_soporte", "24");
		} else {
			ingresar("800189921", "usuario_soporte", "24", entidadCliente);
		}
		abrirOpcion("Contratistas y Contratos", "Registro de Contratos");
		esperar(By.xpath("//*[normalize-space(text())='Nuevo']"), 30);
	}

	@Test
	public void registraElContratoConSuRpYLoCorrige() throws Exception {
		abrirContratos();
		boton("Nuevo");
		elegir("id_contratista", "RAMIREZ");
		escribirConMascara("num_contrato", "ANM1002026");
		// el prefijo ANM pide el RP, CDP y valor de recursos ANM
		escribir("rp_anm", "250");
		elegir("id_tipo_contrato", "PROFESIONALES");
		escribir("fecha_contrato_dateTextField", "01/03/2026");
		escribir("fecha_ini_dateTextField", "01/04/2026");
		escribir("fecha_fin_dateTextField", "30/11/2026");
		escribir("objeto", "PRESTAR SERVICIOS DE APOYO TECNICO");
		escribir("fecha_rp_dateTextField", "20/03/2026");
		escribir("fecha_cdp_anm_dateTextField", "10/03/2026");
		escribir("cdp_anm", "99");
		escribir("valor_anm", "16000000");
		elegir("id_area", "FINANCIERA");
		escribir("numero_pago", "8");
		escribir("valor_mensualizado", "2000000");
		elegir("id_supervisor", "RODRIGUEZ");
		subir("adjunto_contrato", "contrato.pdf", "%PDF contrato nuevo");
		subir("adjunto_poliza", "poliza.pdf", "%PDF poliza nueva");
		boton("Guardar");
		JsonObject c = guardada("registro_contrato", "num_contrato", "ANM1002026");
		assertEquals(8001, c.get("id_contratista").getAsInt());
		assertEquals(0, c.get("tipo_recurso").getAsInt());
		assertEquals("250", c.get("rp_anm").getAsString());
		assertEquals("99", c.get("cdp_anm").getAsString());
		assertEquals(16000000, c.get("valor_anm").getAsLong());
		assertEquals(2000000, c.get("valor_mensualizado").getAsLong());
		assertEquals("2026-04-01", c.get("fecha_ini").getAsString());
		assertEquals(2, c.get("id_area").getAsInt());
		assertEquals(1, c.get("id_supervisor").getAsInt());
		assertTrue(c.get("estado").getAsBoolean());
		String contrato = c.get("adjunto_contrato").getAsString();
		assertTrue(contrato, contrato.contains("Adjunto_Contrato_"));
		assertTrue(archivo("adj_contrato", contrato).contains("%PDF contrato nuevo"));
		String id = c.get("id_contrato").getAsString();

		// sus RP
		Thread.sleep(1500);
		celda("ANM1002026");
		boton("Registrar + RPs");
		boton("Nuevo");
		escribir("rp", "251");
		escribir("cdp", "99");
		escribir("fecha_rp_dateTextField", "21/03/2026");
		escribir("fecha_cdp_dateTextField", "10/03/2026");
		escribir("valor_rp", "4000000");
		boton("Guardar");
		JsonObject rp = guardada("rvc_rps_cdps_contrato", "id_contrato", id);
		assertEquals("ANM1002026", rp.get("num_contrato").getAsString());
		assertEquals("251", rp.get("rp").getAsString());
		assertEquals(4000000, rp.get("valor_rp").getAsLong());

		// la correccion del contrato recien registrado (sin acta de inicio firmada)
		boton("Volver");
		Thread.sleep(1500);
		celda("ANM1002026");
		boton("Editar");
		// al salir del numero, el contrato que se corrige no cuenta como otro con ese numero ni como otro activo
		esperar(By.xpath("(//input[@name='num_contrato'])[last()]"), 10).sendKeys(Keys.TAB);
		Thread.sleep(1500);
		assertEquals(null, aviso());
		escribir("objeto", "PRESTAR SERVICIOS DE APOYO TECNICO EN SISTEMAS");
		boton("Guardar");
		Thread.sleep(1500);
		assertEquals("PRESTAR SERVICIOS DE APOYO TECNICO EN SISTEMAS",
				filas("registro_contrato", "id_contrato", id).get(0).getAsJsonObject().get("objeto").getAsString());
	}

	@Test
	public void unContratoSgrExigeSuRpSgrYElAdjuntoDelContrato() throws Exception {
		abrirContratos();
		boton("Nuevo");
		elegir("id_contratista", "RAMIREZ");
		escribirConMascara("num_contrato", "SGR1012026");
		escribir("rp_sgr", "");
		boton("Guardar");
		Thread.sleep(1000);
		String errores = errores();
		assertTrue(errores, errores.contains("rp_sgr") && errores.contains("adjunto_contrato"));
		assertFalse(errores, errores.contains("rp_anm"));
		assertEquals(0, filas("registro_contrato", "id_contratista", "8001").size());
	}

	@Test
	public void noRegistraOtroContratoAQuienTieneUnoActivo() throws Exception {
		abrirContratos();
		boton("Nuevo");
		elegir("id_contratista", "ORTIZ");
		escribirConMascara("num_contrato", "ANM1022026");
		esperarTexto("ya el contratista posee un contrato activo");
		assertEquals("", ((String) js("var l = document.querySelectorAll('input[name=num_contrato]');"
				+ " return l[l.length - 1].value;")).replace("_", ""));
	}

	/** Con la entidad 2 (entidad_cliente de la configuracion) el contrato lleva plan de pagos. */
	@Test
	public void conLaEntidad2RegistraElPlanDePagosDelContrato() throws Exception {
		abrirContratos("2");
		celda("090-2026");
		boton("Plan de Pagos");
		boton("Nuevo");
		// el porcentaje da el valor sobre el valor del contrato (24.000.000)
		escribir("porcentaje", "25" + Keys.TAB);
		escribir("observaciones", "PRIMER PRODUCTO");
		boton("Guardar");
		JsonObject plan = guardada("rvc_plan_pago_cont", "id_contrato", "8002");
		assertEquals(6000000, plan.get("valor").getAsDouble(), 0.001);
		assertEquals(25, plan.get("porcentaje").getAsDouble(), 0.001);
		assertEquals(1, plan.get("numero").getAsInt());
		assertEquals("PRIMER PRODUCTO", plan.get("observaciones").getAsString());
	}

	/** El plan de pagos por todo el contrato (100 %) vale lo que el contrato: 24.000.000, mas que un int en centavos. */
	@Test
	public void conLaEntidad2ElPlanPorElTotalValeElContrato() throws Exception {
		abrirContratos("2");
		celda("090-2026");
		boton("Plan de Pagos");
		boton("Nuevo");
		escribir("porcentaje", "100" + Keys.TAB);
		Thread.sleep(1000);
		assertEquals("24000000", js(formulario("porcentaje") + " return '' + r.getValue('valor');"));
	}

	/** Con la entidad 1 el contrato lleva la novedad de valor mensualizado (el valor viejo es el del contrato). */
	@Test
	public void conLaEntidad1RegistraElNuevoValorMensualizado() throws Exception {
		abrirContratos("1");
		celda("090-2026");
		boton("Valor Mensualizado");
		esperarTexto("3,000,000.00"); // el valor mensualizado del contrato en la cabecera
		boton("Nuevo");
		escribir("valor_mensualizado_new", "3500000");
		escribir("observacion", "AJUSTE DEL VALOR MENSUAL");
		boton("Guardar");
		JsonObject nov = guardada("rvc_nov_contra_val_mens", "id_contrato", "8002");
		assertEquals(3000000, nov.get("valor_mensualizado_old").getAsDouble(), 0.001);
		assertEquals(3500000, nov.get("valor_mensualizado_new").getAsDouble(), 0.001);
		assertEquals("AJUSTE DEL VALOR MENSUAL", nov.get("observacion").getAsString());
		assertEquals(3500000, guardada("registro_contrato", "id_contrato", "8002").get("valor_mensualizado").getAsDouble(), 0.001);
		celda("090-2026"); // la novedad en su grilla, con el numero del contrato
	}

	/**
	 * Con la entidad 1 un perfil que administra en SGC (82) sin ser el perfilAdmin: al pulsar el contratista del
	 * filtro se quita el filtro por su documento y puede elegir a cualquier contratista.
	 */
	@Test
	public void conLaEntidad1ElAdministradorSgcFiltraPorCualquierContratista() throws Exception {
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + servidor.puerto()
				+ "/servicio/ds/usuario_perfil")).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString("_operationType=add&username=admin_sgc&id_perfil=82")).build(),
				HttpResponse.BodyHandlers.ofString());
		ingresar("1010101010", "admin_sgc", "24", "1");
		abrirOpcion("Contratistas y Contratos", "Registro de Contratos");
		Thread.sleep(2500);
		clic(By.xpath("(//input[@name='id_contratista'])[1]"));
		elegir("id_contratista", "RAMIREZ");
	}
}
