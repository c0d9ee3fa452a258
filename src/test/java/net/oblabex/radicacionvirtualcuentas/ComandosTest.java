/*
 * Reads the menu from the seed file and opens every entry in turn as admin. It records a failure
 * line for any entry that shows a warning, logs console errors or throws. One assertion compares
 * the joined failures with an empty string, so its message lists all failing commands at once.
 */
package net.oblabex.radicacionvirtualcuentas;

import static org.junit.Assert.assertEquals;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.openqa.selenium.By;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Cada comando del menu (uno por comando de ModuleHolderRadicacionVirtualCuentas) abre su pantalla sin error. */
public class ComandosTest extends PruebaNavegador {

	@Test
	public void cadaComandoDelMenuAbreSuPantalla() throws Exception {
		JsonObject semilla;
		try (Reader r = new FileReader("stubs/servidor/datos/semilla.json")) {
			semilla = JsonParser.parseReader(r).getAsJsonObject();
		}
		// Maps each id_menu_root to its group name, which abrirOpcion needs to reach the entry.
		Map<String, String> grupos = new HashMap<String, String>();
		for (JsonElement e : semilla.getAsJsonArray("menu_root")) {
			grupos.put(e.getAsJsonObject().get("id_menu_root").getAsString(),
					e.getAsJsonObject().get("nombre").getAsString());
		}
		List<String> fallas = new ArrayList<String>();
		for (JsonElement e : semilla.getAsJsonArray("menu")) {
			JsonObject opcion = e.getAsJsonObject();
			String nombre = opcion.get("nombre").getAsString();
			String comando = opcion.get("comando").getAsString();
			try {
				ingresar("800189921", "admin", opcion.get("id_mod").getAsString());
				// This result is discarded, so only the list read after the screen opens decides
				// this entry.
				erroresConsola();
				abrirOpcion(grupos.get(opcion.get("id_menu_root").getAsString()), nombre);
				esperar(By.xpath("//td[starts-with(@class,'tabTitle') and normalize-space(.)='" + nombre + "']"), 20);
				Thread.sleep(1000);
				String aviso = aviso();
				List<String> errores = erroresConsola();
				if (aviso != null || !errores.isEmpty()) {
					fallas.add(comando + ": " + aviso + " " + errores);
				}
			} catch (RuntimeException ex) {
				fallas.add(comando + ": " + ex.getClass().getSimpleName() + " " + aviso() + " " + erroresConsola());
			}
			// An entry is reported as failed only when the last failure line starts with its own
			// command, because the list also holds the failures of earlier entries.
			System.out.println("comando " + comando + (fallas.isEmpty() || !fallas.get(fallas.size() - 1).startsWith(comando + ":") ? " bien" : " FALLA " + fallas.get(fallas.size() - 1)));
		}
		assertEquals("", String.join("\n", fallas));
	}
}
