/*
 * One test selects 045-2025 in a range ending on its final date and expects a warning on
 * registering. The other registers an embargo on 099-2026 and reads it back with guardada. It then
 * inactivates the embargo with a reason through the confirmation dialog, checks the stored state
 * and checks that Inactivar is disabled afterwards.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonObject;

/**
 * Novedad Embargo (nov_embargo): registrar un embargo sobre un contrato vigente (099-2026) e inactivarlo con su
 * motivo; la novedad no se registra sobre un contrato cuya fecha final (045-2025, 31/01/2026) ya paso a la fecha de
 * proceso.
 */
public class NovedadEmbargoTest extends PruebaNavegador {

	@Test
	public void noRegistraEmbargoEnContratoTerminado() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Embargo");
		// The range ends on 31/01/2026, the contract's final date, so 045-2025 is in the grid to
		// be selected.
		escribir("fecha_ini_dateTextField", "01/02/2025");
		escribir("fecha_fin_dateTextField", "31/01/2026");
		boton("Filtrar");
		Thread.sleep(1500);
		celda("045-2025");
		boton("Registrar Embargo");
		Thread.sleep(1000);
		String aviso = aviso();
		assertTrue(aviso, aviso != null && aviso.contains("no puede ser mayor a la fecha final del contrato"));
	}

	@Test
	public void registraUnEmbargoYLoInactivaConSuMotivo() throws Exception {
		ingresar("800189921", "admin", "24");
		abrirOpcion("Contratistas y Contratos", "Novedad Embargo");
		celda("099-2026");
		boton("Registrar Embargo");
		boton("Nuevo");
		// en el orden del formulario: el valor mensual antes que el total
		escribir("valor_mensual", "500000" + org.openqa.selenium.Keys.TAB);
		escribir("valor_total", "6000000" + org.openqa.selenium.Keys.TAB);
		escribir("id_mae_ter", "RODRIGUEZ LOPEZ");
		// The pause lets the third-party list load after typing, before the matching entry is
		// clicked.
		Thread.sleep(1500);
		clic(By.xpath("//td[contains(@class,'pickListCell') and contains(normalize-space(.),'RODRIGUEZ LOPEZ')]"));
		escribir("numero_doc", "OFICIO-321");
		subir("adjunto", "embargo.pdf", "oficio del juzgado");
		boton("Guardar");
		JsonObject embargo = guardada("novedad_embargo", "numero_doc", "OFICIO-321");
		assertEquals(9000, embargo.get("id_contrato").getAsInt());
		assertEquals(2, embargo.get("id_mae_ter").getAsInt());
		assertEquals(500000, embargo.get("valor_mensual").getAsInt());
		// estado starts at 1 here; the inactivation below is expected to set it to 0.
		assertEquals(1, embargo.get("estado").getAsInt());

		// Waiting for Registro guardado before selecting the contract again keeps the next clicks
		// from landing while the save is still running.
		esperarTexto("Registro guardado");
		celda("099-2026");
		boton("Registrar Embargo");
		fila("OFICIO-321");
		boton("Inactivar");
		escribir("motivo_anu", "Levantamiento ordenado por el juzgado");
		// [last()] picks the most recently added Aceptar, the one of the reason dialog, when
		// several are on the page.
		clic(By.xpath("(//*[normalize-space(text())='Aceptar'])[last()]"));
		Thread.sleep(1500);
		embargo = filas("novedad_embargo", "numero_doc", "OFICIO-321").get(0).getAsJsonObject();
		assertEquals(0, embargo.get("estado").getAsInt());
		assertEquals("Levantamiento ordenado por el juzgado", embargo.get("motivo_anu").getAsString());
		fila("OFICIO-321");
		assertTrue("un embargo inactivo no se vuelve a inactivar", deshabilitado("Inactivar"));
	}
}
