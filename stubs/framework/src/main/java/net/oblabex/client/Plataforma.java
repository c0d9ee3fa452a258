// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo: la plataforma que carga el modulo.
package net.oblabex.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.http.client.Request;
import com.google.gwt.http.client.RequestBuilder;
import com.google.gwt.http.client.RequestCallback;
import com.google.gwt.http.client.RequestException;
import com.google.gwt.http.client.Response;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.util.DateUtil;
import com.smartgwt.client.util.SC;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.plantillas.PlantillaTab;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.radicacionvirtualcuentas.client.ModuleHolderRadicacionVirtualCuentas;
import net.oblabex.radicacionvirtualcuentas.client.ModuloRadicacionVirtualCuentas;

/**
 * Punto de entrada: lee configuracion.json, autentica al usuario sin contraseña (nitocc y username de
 * la direccion de la pagina, ?nitocc=..&username=..&id_mod=.., o de la configuracion), entrega las
 * propiedades de sesion y de aplicacion, las direcciones de los servicios y el formato de fechas (dd/MM/yyyy,
 * tambien en las grillas), registra el modulo en la plantilla e inicia ModuloRadicacionVirtualCuentas.
 */
public class Plataforma implements EntryPoint {

	private static final String GRUPO_SESION = "SESION";

	/** Propiedades de aplicacion (getPropiedadAplicacion) que se toman de la configuracion. */
	private static final String[] PROPIEDADES_APLICACION = { "service_url", "entidad_cliente", "perfilAdmin",
			"versionMostrar", "versionPHP", "remove_header", "remove_footer" };

	@Override
	public void onModuleLoad() {
		RequestBuilder rb = new RequestBuilder(RequestBuilder.GET, GWT.getHostPageBaseURL() + "configuracion.json");
		try {
			rb.sendRequest(null, new RequestCallback() {
				@Override
				public void onResponseReceived(Request request, Response response) {
					if (response.getStatusCode() != Response.SC_OK) {
						SC.warn("No se pudo leer la configuración (configuracion.json): " + response.getStatusCode()
								+ " " + response.getStatusText());
						return;
					}
					JSONObject conf = null;
					try {
						conf = JSONParser.parseStrict(response.getText()).isObject();
					} catch (RuntimeException e) {
						conf = null;
					}
					if (conf == null) {
						SC.warn("La configuración (configuracion.json) no es un objeto JSON válido.");
						return;
					}
					iniciar(conf);
				}

				@Override
				public void onError(Request request, Throwable exception) {
					SC.warn("No se pudo leer la configuración (configuracion.json): " + exception.getMessage());
				}
			});
		} catch (RequestException e) {
			SC.warn("No se pudo leer la configuración (configuracion.json): " + e.getMessage());
		}
	}

	private void iniciar(JSONObject conf) {
		AppPropertiesHolder app = AppPropertiesHolder.getInstance();

		// usuario autenticado, sin contraseña: de la direccion de la pagina o de la configuracion
		String nitocc = parametro("nitocc", conf);
		String username = parametro("username", conf);
		String id_mod = parametro("id_mod", conf);
		if (nitocc == null || username == null || id_mod == null) {
			SC.warn("Indique el usuario en la dirección de la página (?nitocc=...&username=...&id_mod=...) "
					+ "o en configuracion.json.");
			return;
		}
		app.putProperty("nitocc", nitocc, GRUPO_SESION);
		app.putProperty("username", username, GRUPO_SESION);
		app.putProperty("id_mod", id_mod, GRUPO_SESION);
		app.putProperty("ip_address", valor(conf, "ip_address"), GRUPO_SESION);
		if (!"25".equals(id_mod) && valor(conf, "id_cen_op_log") != null) {
			// en el modulo 25 el centro de operacion lo elige el usuario al iniciar
			app.putProperty("id_cen_op_log", valor(conf, "id_cen_op_log"), GRUPO_SESION);
		}

		// propiedades de la aplicacion
		for (String key : PROPIEDADES_APLICACION) {
			if (valor(conf, key) != null) {
				app.putPropiedadAplicacion(key, valor(conf, key));
			}
		}

		// direcciones de los servicios
		ServicesPropertiesHandler sph = ServicesPropertiesHandler.getInstance();
		if (valor(conf, "service_url") != null) {
			sph.setService_url(valor(conf, "service_url"));
		}
		if (valor(conf, "jasper_url") != null) {
			sph.setJasper_url(valor(conf, "jasper_url"));
		}
		if (valor(conf, "adicionalesSF") != null) {
			sph.setAdicionalesSF(valor(conf, "adicionalesSF"));
		}

		// fechas con el dia primero (dd/MM/yyyy) tambien en las grillas, como los CcDateItem de los formularios
		DateUtil.setShortDateDisplayFormat(DateDisplayFormat.TOEUROPEANSHORTDATE);
		DateUtil.setDateInputFormat("DMY");

		// los comandos del menu abren las pantallas del modulo en la plantilla
		PlantillaTab.setModuleHolder(new ModuleHolderRadicacionVirtualCuentas());
		ModuloRadicacionVirtualCuentas.getInstance().iniciarModulo(null, null);
	}

	/** Parametro de la direccion de la pagina, o si no esta, valor de la configuracion. */
	private String parametro(String key, JSONObject conf) {
		String valor = Window.Location.getParameter(key);
		if (valor != null && valor.length() > 0) {
			return valor;
		}
		return valor(conf, key);
	}

	/** Valor de la configuracion como texto, null si no esta. */
	private String valor(JSONObject conf, String key) {
		JSONValue v = conf.get(key);
		if (v == null || v.isNull() != null) {
			return null;
		}
		JSONString s = v.isString();
		return s != null ? s.stringValue() : v.toString();
	}
}
