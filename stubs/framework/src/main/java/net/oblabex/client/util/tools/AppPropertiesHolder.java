// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.smartgwt.client.widgets.Window;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

/**
 * Guarda las propiedades de la sesion (getProperty / putProperty, por grupo)
 * y las propiedades de la aplicacion (getPropiedadAplicacion) que entrega la plataforma.
 */
public class AppPropertiesHolder {

	/** Propiedad de la aplicacion: clave y valor. */
	public static class PropiedadAplicacion {

		private final String key;
		private final String value;

		public PropiedadAplicacion(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public String getValue() {
			return value;
		}
	}

	private static AppPropertiesHolder instance;

	private final Map<String, String> propiedades = new LinkedHashMap<String, String>();
	private final Map<String, String> grupos = new HashMap<String, String>();
	private final Map<String, PropiedadAplicacion> propiedadesAplicacion = new LinkedHashMap<String, PropiedadAplicacion>();
	private final Map<String, String> titulosAlternos = new HashMap<String, String>();

	public static AppPropertiesHolder getInstance() {
		if (instance == null) {
			instance = new AppPropertiesHolder();
		}
		return instance;
	}

	private AppPropertiesHolder() {
		//Constructor
	}

	/** Propiedad de la sesion, null si no existe. */
	public String getProperty(String key) {
		return propiedades.get(key);
	}

	/** Guarda una propiedad de la sesion dentro de un grupo (p. ej. GruposHolder.ADICIONALES). */
	public void putProperty(String key, String value, String grupo) {
		propiedades.put(key, value);
		grupos.put(key, grupo);
	}

	/** Propiedad de la aplicacion, null si la plataforma no la entrego. */
	public PropiedadAplicacion getPropiedadAplicacion(String key) {
		return propiedadesAplicacion.get(key);
	}

	/** La plataforma registra aqui las propiedades de la aplicacion. */
	public void putPropiedadAplicacion(String key, String value) {
		propiedadesAplicacion.put(key, new PropiedadAplicacion(key, value));
	}

	/** Titulo con el que se muestra una clave. */
	public void setKeyTituloAlterno(String key, String titulo) {
		titulosAlternos.put(key, titulo);
	}

	/** Ventana con las propiedades de la aplicacion y de la sesion. */
	public void verAplicacionPropiedades() {
		List<ListGridRecord> registros = new ArrayList<ListGridRecord>();
		for (PropiedadAplicacion p : propiedadesAplicacion.values()) {
			registros.add(registro(p.getKey(), p.getValue(), "APLICACION"));
		}
		for (Map.Entry<String, String> p : propiedades.entrySet()) {
			registros.add(registro(p.getKey(), p.getValue(), grupos.get(p.getKey())));
		}

		ListGrid grilla = new ListGrid();
		grilla.setWidth100();
		grilla.setHeight100();
		grilla.setFields(new ListGridField("propiedad", "Propiedad", 160),
				new ListGridField("valor", "Valor"),
				new ListGridField("grupo", "Grupo", 110));
		grilla.setData(registros.toArray(new ListGridRecord[] {}));

		Window ventana = new Window();
		ventana.setTitle("Propiedades Aplicación");
		ventana.setWidth(560);
		ventana.setHeight(400);
		ventana.setIsModal(true);
		ventana.setShowModalMask(true);
		ventana.setCanDragResize(true);
		ventana.centerInPage();
		ventana.addItem(grilla);
		ventana.show();
	}

	private ListGridRecord registro(String key, String value, String grupo) {
		ListGridRecord r = new ListGridRecord();
		r.setAttribute("propiedad", titulosAlternos.containsKey(key) ? titulosAlternos.get(key) : key);
		r.setAttribute("valor", value);
		r.setAttribute("grupo", grupo);
		return r;
	}
}
