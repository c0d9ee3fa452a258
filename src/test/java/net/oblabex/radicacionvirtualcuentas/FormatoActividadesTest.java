package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Informe de actividades ("Informe de Actividades" = formato_actividades): el contratista escribe las
 * obligaciones de un formato de pago pendiente con su anexo, las acciones de cada obligacion con el suyo, e
 * imprime el informe de actividades. Formato 1001 (048-2025, pendiente) de semilla-formatos.json.
 * Tambien "Administrar Adjuntos Formato de Pago" (adm_adj_formato_pago): cambiar un soporte del formato.
 */
public class FormatoActividadesTest extends PruebaNavegador {

	/** Fila del formato de 048-2025 cuyo pago empieza en la fecha dada (como la muestra la grilla). */
	private By formato(String inicioPago) {
		// The contract number alone matches several seeded formats, so the payment start date
		// picks the row. For example, "01/03/2025" is format 1001.
		return By.xpath("//tr[td[normalize-space(.)='048-2025'] and td[normalize-space(.)='" + inicioPago + "']]/td[3]");
	}

	/**
	 * Obligacion con su anexo, una accion con el suyo (los dos en adj_actividades, servidos de vuelta) y el PDF
	 * del informe de actividades (plantilla informe_actividades_2020_1: el formato se creo despues del 30/01/2020).
	 */
	@Test
	public void registraObligacionAccionEImprime() throws Exception {
		actividadesDe2025();
		clic(formato("01/03/2025"));
		boton("Registrar Obligaciones");
		esperarTexto("Obligaciones y/o Actividades");
		boton("Nuevo");
		escribir("descripcion", "Apoyar la revision juridica de los contratos");
		subir("adjunto_anexo_actividades", "anexo_obligacion.pdf", "%PDF-1.4 anexo de la obligacion");
		boton("Guardar");
		// The obligation is found through its format (1001). Its id_actividad_obligacion is then
		// the key for finding the action below.
		JsonObject o = guardada("actividad_obligacion", "id_formato_pago", "1001");
		assertEquals("Apoyar la revision juridica de los contratos", o.get("descripcion").getAsString());
		assertEquals("%PDF-1.4 anexo de la obligacion", archivo("adj_actividades", o.get("adjunto_anexo_actividades").getAsString()));

		fila("Apoyar la revision juridica");
		boton("Registrar Acciones");
		esperarTexto("Acciones");
		boton("Nuevo");
		escribir("descripcion", "Revise 12 minutas de contrato");
		subir("adjunto_anexo_accion", "anexo_accion.pdf", "%PDF-1.4 anexo de la accion");
		boton("Guardar");
		// Actions hang from the obligation through id_actividad_obligacion, not from the format.
		JsonObject a = guardada("actividad_accion", "id_actividad_obligacion", o.get("id_actividad_obligacion").getAsString());
		assertEquals("Revise 12 minutas de contrato", a.get("descripcion").getAsString());
		assertEquals("%PDF-1.4 anexo de la accion", archivo("adj_actividades", a.get("adjunto_anexo_accion").getAsString()));

		// Two "Volver" steps lead back from Acciones to Obligaciones and then to the format grid.
		// The pauses let each screen redraw before the print icon is looked up.
		boton("Volver");
		Thread.sleep(1000);
		boton("Volver");
		Thread.sleep(1000);
		String url = ventanaNueva(icono(formato("01/03/2025"), "print.png"));
		assertTrue(url, url.contains("/informe_actividades_2020_1?") && url.contains("id_formato_pago=1001"));
		String pdf = leer(url);
		assertTrue(pdf.startsWith("%PDF"));
		assertTrue(pdf.contains("id_formato_pago: 1001"));
	}

	/** "Registrar Obligaciones" solo se habilita con un formato vigente aun sin firmar. */
	@Test
	public void formatoFirmadoNoRecibeObligaciones() throws Exception {
		actividadesDe2025();
		// The 01/04/2025 format is already signed, so the button stays disabled. Selecting
		// 01/03/2025 right after shows that the state follows the selected row.
		clic(formato("01/04/2025"));
		Thread.sleep(500);
		assertTrue(deshabilitado("Registrar Obligaciones"));
		clic(formato("01/03/2025"));
		Thread.sleep(500);
		assertFalse(deshabilitado("Registrar Obligaciones"));
	}

	/** Abre "Administrar Adjuntos Formato de Pago" como contratista y elige el formato 2025 del contrato dado. */
	private void abrirAdministrar(String numContrato) throws Exception {
		ingresar("1010101010", "contratista", "24");
		abrirOpcion("Formatos de Pago", "Administrar Adjuntos Formato de Pago");
		Thread.sleep(2500);
		// The range covers all of 2025, so the 050-2025 format is listed before its row is
		// clicked.
		escribir("fecha_ini_dateTextField", "01/01/2025");
		escribir("fecha_fin_dateTextField", "31/12/2025");
		boton("Filtrar");
		clic(By.xpath("//tr[td[normalize-space(.)='" + numContrato + "']]/td[3]"));
	}

	/**
	 * "Administrar Adjuntos Formato de Pago": el contratista cambia un soporte de su formato pendiente (5001, de
	 * semilla-fmtnuevo.json); el formato queda con el nuevo archivo y el servidor lo devuelve.
	 */
	@Test
	public void cambiaSoporteDelFormato() throws Exception {
		abrirAdministrar("050-2025");
		boton("Cambiar Adjuntos");
		esperarTexto("Adjunto de Soportes de Pago");
		subir("adjunto_cert_salud", "certificado.pdf", "%PDF-1.4 certificado corregido");
		// This takes the last "Aceptar" in document order, not the first match.
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(1500);
		JsonObject f = filas("formato_pago_contratista", "id_formato_pago", "5001").get(0).getAsJsonObject();
		String cert = f.get("adjunto_cert_salud").getAsString();
		// Only the prefix is checked: the document of the contractor, the contract, the payment
		// number and the support type.
		assertTrue(cert, cert.startsWith("Doc-1010101010_050-2025_Pago-2_cert_salud"));
		// The other supports keep their seeded names; changing one attachment leaves the rest
		// alone.
		assertEquals("pila_050-2025_2.pdf", f.get("adjunto_arl").getAsString());
		assertEquals("%PDF-1.4 certificado corregido", archivo("adjuntos", cert));
	}
}
