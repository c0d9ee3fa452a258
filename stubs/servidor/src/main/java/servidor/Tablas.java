/*
 * Sustituto del servidor ausente (no es parte del modulo): filas en memoria por mod_name y las
 * operaciones del protocolo DataSource (fetch, add, update, remove) que el cliente envia a
 * /servicio/ds/<mod_name>. Las filas se cargan al iniciar desde el archivo semilla.
 *
 * Lo que hace ademas (Acciones), tal como las pantallas lo leen de vuelta:
 * - "_vistas" en cualquier semilla: {"<mod_name vista>": "<mod_name base>"}; leer o escribir la vista es
 *   leer o escribir la tabla base (p. ej. inf_formato_pago_contratista -> formato_pago_contratista). Una vista de
 *   consulta (solo fetch) es un objeto: {"de": base, "unir": {tabla: llave}, "donde": {campo: "a,b"}, "campos":
 *   {nombre: campo | "tabla.campo"}, "fijos": {nombre: valor}, "agrupar": [..], "sumar": [..], "juntar": [..]}.
 * - "_rangos": {"<mod_name>": "<columna>"}: la columna que lee el rango fecha_ini / fecha_fin de sus pantallas.
 * - Un archivo que nombra una fila de la semilla y no esta en la carpeta de datos se descarga como un PDF de muestra.
 * - Filtros: "a,b,c" = uno de; "input" busca texto en toda la fila; <col>_ini / <col>_fin (cuando no son
 *   columnas) = rango sobre la columna <col>; fecha_ini / fecha_fin con fecha = filas cuyo periodo
 *   fecha_ini..fecha_fin se cruza con el pedido.
 * - formato_pago_contratista, update con tipo_boton (una fila por id_formato_pago; 9/10/11/12 sobre la lista
 *   id_formato_pago_union; 8 sobre los radicados sin aprobar con fecha_radicado en fecha_ini..fecha_fin):
 *   1 firmar, 2 revisar (id_apoyo_supervisor, observacion_rev), 3 autorizar (id_supervisor, observacion_aut),
 *   4 radicar (numero_radicado nuevo en data[0]), 5 rechazar (estado=false, nivel_rechazo=tipo_trans,
 *   observaciones_estado), 6 aprobar, 7 reactivar (estado=true, nivel_rechazo=null), 8 aprobacion masiva,
 *   9 asignar, 10 obligar, 11 deshacer (asignado, cargasiif y obligado a false), 12 cargaSIIF. Cada boton
 *   pone su bandera booleana (firmado, revisado, autorizado, radicado, aprobado, asignado, obligado,
 *   cargasiif) con fecha_<bandera>, y exige el estado en que la pantalla lo habilita (si no: status -1).
 *   estado_general/desc_estado_general se recalculan de las banderas: 0 rechazado (estado=false), 1 pendiente,
 *   2 firmado, 3 revisado, 4 autorizado, 5 radicado, 8 asignado, 10 cargaSIIF, 9 obligado, 6 aprobado
 *   (7 pagado se conserva). Un add de formato pone estado=true, banderas false, estado_general 1,
 *   fecha_creacion, num_doc_sup, num_doc_apo; add y update: numero_pago (numero de id_numero_pago) y las columnas
 *   del contrato y de su contratista que el formato no trae (sus estados en estado_contrato / estado_contratista).
 * - acta_inicio_estado (update, fila de registro_acta_inicio por id_acta_inicio): 1 firmar (firmado_acta_ini=1),
 *   3 autorizar (autorizado_acta_ini=1, PDF firmado en archivos acta_inicio/Acta_inicio_<id>.pdf como
 *   adjunto_acta_firmado), 5 rechazar (ambos 0); estado_general_acta_ini 0/1/2/3; se copian al contrato.
 * - balance_contrato_estado: update 1 firmar / 3 autorizar (firmado, autorizado de inf_balance_contrato);
 *   fetch = puerta de apertura: error con mensaje_apertura_anho / mensaje_cierre_anho de param_gen_rvc.
 * - inf_balance_contrato update: saldo_contrato = valor_contrato - valor_ejecutado guardado.
 * - update_formato_factura_estado (fila de rvsp_formato_factura): 1 firmar -> id_estado 2, 3 autorizar -> 4,
 *   4 radicar -> 3 (numero_radicado), 5 rechazar -> 9 y rechazado=1; rvsp_formato_factura update con bandera:
 *   pone id_estado; sin llave y con fecha_emision_ini/fin: aprueba (5) las radicadas (3) del rango; estado_desc de rvsp_estados.
 *   rvsp_formato_factura add: id_estado 1, valor / valor_intereses (de valor_total / valor_int_mora), banderas pendiente,
 *   firmado, autorizado, radicado (firmar, autorizar y radicar las ponen), documento_proveedor y nombre_proveedor (mae_ter);
 *   rvsp_formato_factura_det add: proveedor, tipo_servicio (descripcion) y tiene_detalles=1 en su factura.
 * - fondos_cat_pago_siif / tipo_deduc_fp add y update: columnas de su grilla (<campo>_cppgn / _cpsgr del catalogo_pago_siif,
 *   codigo/nit/razon_social_fondo de maestro_fondos, nombre y tarifa_ica de la ciudad, num_doc/razon_soc/completo del tercero).
 * - registro_contrato add: estado=true, id_anhos (año de fecha_contrato), valor_contrato (valor_anm + valor_sgr), rp y
 *   rp_detalles, fecha_plazo, acta sin registrar (tiene/firmado/autorizado_acta_ini 0), datos del contratista y
 *   *_sup / *_apo del supervisor y del apoyo; rvc_rps_cdps_contrato add suma su rp a rp_detalles del contrato;
 *   rvc_plan_pago_cont add: numero consecutivo por contrato y num_contrato; rvc_nov_contra_val_mens add: numero_contrato
 *   y el valor_mensualizado_new pasa a valor_mensualizado del contrato.
 * - declara_jura_nov add: firmado=false, fecha_log y fecha (hoy), num_doc y razon_social del contratista
 *   (ingreso_contratista por id_contratista; mae_ter por num_doc si no trae razon_social).
 * - declara_otra_entid update / declara_jura_nov_firmado fetch (tipo_trans 1): firmado=true (y adjunto_firmado
 *   en adj_declaracion); novedad_embargo_form_pago update: estado y motivo_anu en el embargo y sus lineas.
 * - add de novedad_datos_contra / novedad_pago_contra: sus valores pasan a la fila del contratista (con los nombres
 *   de fondos, banco y tipo de cuenta); novedad_embargo nace activo (estado 1); admin_super_apoyo pasa el contrato
 *   al supervisor / apoyo _new (con sus datos) y anota el adjunto. adjuntos_contratistas (fetch): una fila por cada
 *   adjunto_* de la fila del contratista.
 * - Columnas unidas en add y update: ingreso_contratista razon_social y completo (apellidos y nombres), tipo_documento,
 *   abreviacion_td, nombre_ciudad (y tipo_recurso 0 y marcas false al agregar); declara_otra_entid y contratistacuestionario
 *   los datos del contratista (el cuestionario queda con estado_cuestionario 1 y fecha_cuestionario); deducido_voluntario
 *   concepto, acreedor y tipo de cuenta; cronograma_servicio mes, sede, servicio y terceros. cronograma_proyectar add copia
 *   el cronograma a id_anhos / id_meses. admin_super_apoyo lleva los datos del contrato y completo_* de las personas.
 * - centro_operacion con username_cen_op: los centros de las filas activas de usuario_cen_op del usuario. Un reporte
 *   cuyo nombre es una vista de "_vistas" lee esa vista (list_nov_apoy_sup: las novedades de admin_super_apoyo).
 * - Ordenes como fetch: adm_adj_formato_pago, actualizar_contrato, formato_fact_adj_op copian los criterios a la
 *   fila de su llave; admin_masiva_super_apoyo cambia supervisor/apoyo _old -> _new en contratos activos y anota
 *   la novedad; lista_comisiones_form_pago = comisiones de nitocc con fecha en fecha_ini..fecha_fin;
 *   validar_proyectos_rp copia los proyectos del contrato (proyecto_ep) a formato_proyecto;
 *   formato_control_pagos genera el PDF adjunto_control_pagos; validar_archivo comprueba el archivo subido.
 */
package servidor;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public class Tablas {

	private static final Pattern ENTERO = Pattern.compile("-?(0|[1-9][0-9]{0,14})");
	private static final Pattern DECIMAL = Pattern.compile("-?(0|[1-9][0-9]{0,12})\\.[0-9]{1,6}");

	private final Map<String, List<JsonObject>> tablas = new LinkedHashMap<String, List<JsonObject>>();
	private final Map<String, String> reportes = new LinkedHashMap<String, String>();
	private final Map<String, String> vistas = new LinkedHashMap<String, String>();
	private final Map<String, JsonObject> consultas = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> rangos = new LinkedHashMap<String, String>();
	private final Set<String> soportes = new java.util.HashSet<String>();
	private final Acciones acciones = new Acciones(this);

	/**
	 * Carga las filas de la semilla: {"<mod_name>": [filas], "_reportes": {nombre: mod_name}, "_vistas":
	 * {vista: base}}, y las de los demas archivos semilla-*.json de la misma carpeta (las filas de una tabla
	 * se suman; las filas sembradas bajo el nombre de una vista van a su base).
	 */
	public Tablas(Path semilla) throws IOException {
		if (!Files.isRegularFile(semilla)) {
			throw new java.nio.file.NoSuchFileException(semilla.toAbsolutePath().toString(), null, "no existe la semilla");
		}
		List<Path> archivos = new ArrayList<Path>();
		archivos.add(semilla);
		try (java.util.stream.Stream<Path> otros = Files.list(semilla.toAbsolutePath().getParent())) {
			otros.filter(a -> a.getFileName().toString().matches("semilla-.*\\.json")).sorted().forEach(archivos::add);
		}
		for (Path archivo : archivos) {
			cargar(archivo);
		}
		for (String vista : vistas.keySet()) {
			List<JsonObject> filas = tablas.remove(vista);
			if (filas != null) {
				filas(vista).addAll(filas);
			}
		}
	}

	/** Carpeta de archivos y reportes, para los documentos que el servidor genera al firmar. */
	public void usar(Reportes reportes, Path archivos) {
		acciones.usar(reportes, archivos);
	}

	private void cargar(Path semilla) throws IOException {
		JsonObject raiz;
		try (Reader r = Files.newBufferedReader(semilla, StandardCharsets.UTF_8)) {
			raiz = JsonParser.parseReader(r).getAsJsonObject();
		}
		for (Map.Entry<String, JsonElement> e : raiz.entrySet()) {
			if (e.getKey().equals("_reportes") || e.getKey().equals("_vistas") || e.getKey().equals("_rangos")) {
				Map<String, String> m = e.getKey().equals("_reportes") ? reportes : e.getKey().equals("_vistas") ? vistas : rangos;
				for (Map.Entry<String, JsonElement> r : e.getValue().getAsJsonObject().entrySet()) {
					if (m == vistas && r.getValue().isJsonObject()) {
						consultas.put(r.getKey(), r.getValue().getAsJsonObject());
					} else {
						m.put(r.getKey(), r.getValue().getAsString());
					}
				}
			} else if (!e.getKey().startsWith("_")) {
				List<JsonObject> filas = tablas.computeIfAbsent(e.getKey(), k -> new ArrayList<JsonObject>());
				for (JsonElement f : e.getValue().getAsJsonArray()) {
					filas.add(f.getAsJsonObject());
					for (Map.Entry<String, JsonElement> v : f.getAsJsonObject().entrySet()) {
						String t = texto(v.getValue());
						if (t != null && t.matches("[^/\\\\]+\\.(?i)(pdf|xlsx?|docx?|jpe?g|png|zip|txt)")) {
							soportes.add(t);
						}
					}
				}
			}
		}
	}

	/** Si una fila de la semilla nombra ese archivo (un soporte que el usuario nuevo puede descargar). */
	public synchronized boolean sembrado(String archivo) {
		return soportes.contains(archivo);
	}

	/** Si el nombre (de un reporte) es una vista de "_vistas": el reporte lee esa vista. */
	public synchronized boolean esVista(String nombre) {
		return vistas.containsKey(nombre) || consultas.containsKey(nombre);
	}

	/** mod_name asociado a un nombre de reporte en la semilla, o null. */
	public synchronized String modNameDeReporte(String reporte) {
		return reportes.get(reporte);
	}

	/** Atiende una operacion y devuelve el objeto "response" del RestDataSource. */
	public synchronized JsonObject atender(String modName, Map<String, String> params) {
		String operacion = params.get("_operationType");
		if (operacion == null || operacion.isEmpty()) {
			operacion = "fetch";
		}
		try {
			JsonObject accion = acciones.atender(modName, operacion, params);
			if (accion != null) {
				return accion;
			}
			if (consultas.containsKey(modName) && !operacion.equals("fetch")) {
				return error(modName + " es una vista de consulta");
			}
			switch (operacion) {
			case "fetch":
				return consultar(modName, params);
			case "add":
				return agregar(modName, params);
			case "update":
				return actualizar(modName, params);
			case "remove":
				return eliminar(modName, params);
			default:
				return error("Operación no soportada: " + operacion);
			}
		} catch (RuntimeException ex) {
			return error("Error en " + modName + ": " + ex);
		}
	}

	/** Filas de la tabla seleccionadas por los parametros que son columnas (y "input"). */
	public synchronized List<JsonObject> seleccionar(String modName, Map<String, String> params) {
		List<JsonObject> tabla = consultas.containsKey(modName) ? consulta(consultas.get(modName)) : tabla(modName);
		String rango = rangos.get(modName);
		if (rango != null) {
			// el rango de la pantalla lee la columna de fecha de la tabla
			params = new LinkedHashMap<String, String>(params);
			for (String lado : new String[] { "_ini", "_fin" }) {
				String v = params.remove("fecha" + lado);
				if (v != null) {
					params.put(rango + lado, v);
				}
			}
		}
		Set<String> columnas = columnas(tabla);
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject fila : tabla) {
			if (cumple(fila, params, columnas)) {
				r.add(fila.deepCopy());
			}
		}
		return r;
	}

	/**
	 * Filas de una vista de consulta: las de su tabla base ("de"), unidas a las filas de otras tablas cuya columna
	 * coincide con la llave ("unir", una fila por cada una; sus campos como "tabla.campo"), en el estado que pide
	 * ("donde"), con sus campos ("campos" y los valores "fijos") y, si agrupa, una fila por grupo con "sumar"
	 * sumados y "juntar" unidos con "@".
	 */
	private List<JsonObject> consulta(JsonObject v) {
		List<JsonObject> filas = new ArrayList<JsonObject>();
		for (JsonObject f : tabla(v.get("de").getAsString())) {
			filas.add(f.deepCopy());
		}
		for (Map.Entry<String, JsonElement> u : objeto(v, "unir").entrySet()) {
			String llave = u.getValue().getAsString();
			String columna = llave.substring(llave.lastIndexOf('.') + 1);
			List<JsonObject> unidas = new ArrayList<JsonObject>();
			for (JsonObject f : filas) {
				int antes = unidas.size();
				String valor = texto(f.get(llave));
				for (JsonObject o : valor == null ? new ArrayList<JsonObject>() : tabla(u.getKey())) {
					if (o.has(columna) && coincide(o.get(columna), valor)) {
						JsonObject g = f.deepCopy();
						for (Map.Entry<String, JsonElement> c : o.entrySet()) {
							g.add(u.getKey() + "." + c.getKey(), c.getValue());
						}
						unidas.add(g);
					}
				}
				if (unidas.size() == antes) {
					unidas.add(f);
				}
			}
			filas = unidas;
		}
		List<JsonObject> r = new ArrayList<JsonObject>();
		Map<String, JsonObject> grupos = new LinkedHashMap<String, JsonObject>();
		fila:
		for (JsonObject f : filas) {
			for (Map.Entry<String, JsonElement> d : objeto(v, "donde").entrySet()) {
				JsonElement x = f.get(d.getKey());
				if (x == null || x.isJsonNull() || !coincideLista(x, d.getValue().getAsString())) {
					continue fila;
				}
			}
			JsonObject g = new JsonObject();
			for (Map.Entry<String, JsonElement> c : objeto(v, "campos").entrySet()) {
				JsonElement x = f.get(c.getValue().getAsString());
				if (x != null) {
					g.add(c.getKey(), x);
				}
			}
			for (Map.Entry<String, JsonElement> c : objeto(v, "fijos").entrySet()) {
				g.add(c.getKey(), c.getValue());
			}
			StringBuilder clave = new StringBuilder();
			for (JsonElement a : lista(v, "agrupar")) {
				clave.append(texto(g.get(a.getAsString()))).append('\u0000');
			}
			JsonObject grupo = grupos.get(clave.toString());
			if (grupo == null || !v.has("agrupar")) {
				grupos.put(clave.toString(), g);
				r.add(g);
				continue;
			}
			for (JsonElement s : lista(v, "sumar")) {
				BigDecimal a = numero(String.valueOf(texto(grupo.get(s.getAsString()))));
				BigDecimal b = numero(String.valueOf(texto(g.get(s.getAsString()))));
				grupo.addProperty(s.getAsString(), (a == null ? BigDecimal.ZERO : a).add(b == null ? BigDecimal.ZERO : b));
			}
			for (JsonElement j : lista(v, "juntar")) {
				String a = texto(grupo.get(j.getAsString()));
				String b = texto(g.get(j.getAsString()));
				if (b != null) {
					grupo.addProperty(j.getAsString(), a == null ? b : a + "@" + b);
				}
			}
		}
		return r;
	}

	private static JsonObject objeto(JsonObject v, String k) {
		return v.has(k) ? v.getAsJsonObject(k) : new JsonObject();
	}

	private static JsonArray lista(JsonObject v, String k) {
		return v.has(k) ? v.getAsJsonArray(k) : new JsonArray();
	}

	private JsonObject consultar(String modName, Map<String, String> params) {
		List<JsonObject> filas = seleccionar(modName, params);
		ordenar(filas, params.get("_sortBy"));
		int total = filas.size();
		int inicio = entero(params.get("_startRow"), 0);
		int fin = entero(params.get("_endRow"), total);
		inicio = Math.max(0, Math.min(inicio, total));
		fin = Math.max(inicio, Math.min(fin, total));
		JsonArray datos = new JsonArray();
		for (JsonObject f : filas.subList(inicio, fin)) {
			datos.add(f);
		}
		JsonObject r = new JsonObject();
		r.addProperty("status", 0);
		r.addProperty("startRow", inicio);
		r.addProperty("endRow", fin);
		r.addProperty("totalRows", total);
		r.add("data", datos);
		return r;
	}

	private JsonObject agregar(String modName, Map<String, String> params) {
		List<JsonObject> tabla = filas(modName);
		JsonObject fila = valores(params);
		for (String pk : llaves(params)) {
			if (!fila.has(pk) || fila.get(pk).isJsonNull() || texto(fila.get(pk)).isEmpty()) {
				fila.addProperty(pk, siguiente(tabla, pk));
			}
		}
		acciones.alAgregar(base(modName), fila);
		tabla.add(fila);
		return exito(fila.deepCopy());
	}

	private JsonObject actualizar(String modName, Map<String, String> params) {
		List<String> pks = llaves(params);
		if (pks.isEmpty()) {
			return error("No se puede actualizar en " + modName + " sin llave primaria (_pk)");
		}
		JsonObject valores = valores(params);
		JsonObject fila = buscar(tabla(modName), pks, valores);
		if (fila == null) {
			return error("No existe el registro a actualizar en " + modName);
		}
		for (Map.Entry<String, JsonElement> e : valores.entrySet()) {
			fila.add(e.getKey(), e.getValue());
		}
		acciones.alActualizar(base(modName), fila);
		return exito(fila.deepCopy());
	}

	private JsonObject eliminar(String modName, Map<String, String> params) {
		List<String> pks = llaves(params);
		if (pks.isEmpty()) {
			return error("No se puede eliminar en " + modName + " sin llave primaria (_pk)");
		}
		JsonObject valores = valores(params);
		List<JsonObject> tabla = tabla(modName);
		JsonObject fila = buscar(tabla, pks, valores);
		if (fila == null) {
			return error("No existe el registro a eliminar en " + modName);
		}
		tabla.remove(fila);
		JsonObject llave = new JsonObject();
		for (String pk : pks) {
			llave.add(pk, fila.get(pk));
		}
		return exito(llave);
	}

	private List<JsonObject> tabla(String modName) {
		List<JsonObject> t = tablas.get(base(modName));
		return t != null ? t : new ArrayList<JsonObject>();
	}

	/** Filas vivas de la tabla (la base si modName es una vista); la crea si no existe. */
	List<JsonObject> filas(String modName) {
		return tablas.computeIfAbsent(base(modName), k -> new ArrayList<JsonObject>());
	}

	private String base(String modName) {
		String b = vistas.get(modName);
		return b != null ? b : modName;
	}

	private static JsonObject buscar(List<JsonObject> tabla, List<String> pks, JsonObject valores) {
		for (String pk : pks) {
			if (!valores.has(pk)) {
				return null;
			}
		}
		for (JsonObject fila : tabla) {
			boolean igual = true;
			for (String pk : pks) {
				igual &= fila.has(pk) && coincide(fila.get(pk), texto(valores.get(pk)));
			}
			if (igual) {
				return fila;
			}
		}
		return null;
	}

	private static boolean cumple(JsonObject fila, Map<String, String> params, Set<String> columnas) {
		for (Map.Entry<String, String> c : params.entrySet()) {
			String clave = c.getKey();
			String valor = c.getValue();
			if (valor == null || valor.isEmpty() || clave.startsWith("_") || clave.startsWith("isc_")) {
				continue;
			}
			if (clave.equals("input") && !columnas.contains("input")) {
				if (!contieneTexto(fila, valor)) {
					return false;
				}
			} else if ((clave.equals("fecha_ini") || clave.equals("fecha_fin")) && columnas.contains(clave)
					&& Acciones.fecha(valor) != null) {
				// periodo del filtro: la fila cuenta si su periodo fecha_ini..fecha_fin se cruza con el pedido
				String col = clave.equals("fecha_ini") ? (columnas.contains("fecha_fin") ? "fecha_fin" : clave)
						: (columnas.contains("fecha_ini") ? "fecha_ini" : clave);
				String v = Acciones.fecha(texto(fila.get(col)));
				int cmp = v == null ? 0 : v.compareTo(Acciones.fecha(valor));
				if (v == null || (clave.equals("fecha_ini") ? cmp < 0 : cmp > 0)) {
					return false;
				}
			} else if (columnas.contains(clave)) {
				JsonElement v = fila.get(clave);
				if (v == null || v.isJsonNull() || !coincideLista(v, valor)) {
					return false;
				}
			} else if (clave.endsWith("_ini") || clave.endsWith("_fin")) {
				String col = clave.substring(0, clave.length() - 4);
				if (columnas.contains(col)) {
					String v = texto(fila.get(col));
					if (v != null && Acciones.fecha(v) != null && Acciones.fecha(valor) == null) {
						continue; // un valor que no es fecha no limita una columna de fechas
					}
					int cmp = v == null ? 0 : comparar(Acciones.fecha(v) != null ? Acciones.fecha(v) : v,
							Acciones.fecha(valor) != null ? Acciones.fecha(valor) : valor);
					if (v == null || (clave.endsWith("_ini") ? cmp < 0 : cmp > 0)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	private static boolean contieneTexto(JsonObject fila, String buscado) {
		String b = buscado.toLowerCase();
		for (Map.Entry<String, JsonElement> e : fila.entrySet()) {
			String t = texto(e.getValue());
			if (t != null && t.toLowerCase().contains(b)) {
				return true;
			}
		}
		return false;
	}

	/** "1,2,3" significa "uno de"; el valor completo tambien cuenta. */
	private static boolean coincideLista(JsonElement v, String valor) {
		if (coincide(v, valor)) {
			return true;
		}
		if (valor.indexOf(',') >= 0) {
			for (String parte : valor.split(",")) {
				if (coincide(v, parte.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	/** Compara por la forma de texto; "true"/"1" y "false"/"0" valen lo mismo frente a booleanos. */
	static boolean coincide(JsonElement v, String valor) {
		String t = texto(v);
		if (t == null || valor == null) {
			return false;
		}
		Boolean bv = booleano(t);
		Boolean bc = booleano(valor);
		if (bv != null && bc != null && (esBooleano(t) || esBooleano(valor))) {
			return bv.equals(bc);
		}
		BigDecimal nv = numero(t);
		BigDecimal nc = numero(valor);
		if (nv != null && nc != null) {
			return nv.compareTo(nc) == 0;
		}
		return t.trim().equals(valor.trim());
	}

	private static boolean esBooleano(String s) {
		return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false");
	}

	static Boolean booleano(String s) {
		if (s.equalsIgnoreCase("true") || s.equals("1")) {
			return Boolean.TRUE;
		}
		if (s.equalsIgnoreCase("false") || s.equals("0")) {
			return Boolean.FALSE;
		}
		return null;
	}

	private static BigDecimal numero(String s) {
		try {
			return new BigDecimal(s.trim());
		} catch (NumberFormatException ex) {
			return null;
		}
	}

	static String texto(JsonElement v) {
		if (v == null || v.isJsonNull()) {
			return null;
		}
		return v.isJsonPrimitive() ? v.getAsString() : v.toString();
	}

	private static void ordenar(List<JsonObject> filas, String sortBy) {
		if (sortBy == null || sortBy.trim().isEmpty()) {
			return;
		}
		Comparator<JsonObject> cmp = null;
		for (String parte : sortBy.split(",")) {
			String campo = parte.trim();
			if (campo.isEmpty()) {
				continue;
			}
			boolean desc = campo.startsWith("-");
			final String nombre = desc ? campo.substring(1) : campo;
			Comparator<JsonObject> c = (a, b) -> comparar(texto(a.get(nombre)), texto(b.get(nombre)));
			if (desc) {
				c = c.reversed();
			}
			cmp = cmp == null ? c : cmp.thenComparing(c);
		}
		if (cmp != null) {
			filas.sort(cmp);
		}
	}

	private static int comparar(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		BigDecimal na = numero(a);
		BigDecimal nb = numero(b);
		if (na != null && nb != null) {
			return na.compareTo(nb);
		}
		return a.compareToIgnoreCase(b);
	}

	private static Set<String> columnas(List<JsonObject> tabla) {
		Set<String> r = new LinkedHashSet<String>();
		for (JsonObject f : tabla) {
			r.addAll(f.keySet());
		}
		return r;
	}

	private static List<String> llaves(Map<String, String> params) {
		List<String> r = new ArrayList<String>();
		String pk = params.get("_pk");
		if (pk != null) {
			for (String p : pk.split(",")) {
				if (!p.trim().isEmpty()) {
					r.add(p.trim());
				}
			}
		}
		return r;
	}

	/** Valores del registro: los parametros que no son de control, con su tipo JSON. */
	private static JsonObject valores(Map<String, String> params) {
		JsonObject r = new JsonObject();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().startsWith("_") || e.getKey().startsWith("isc_")) {
				continue;
			}
			r.add(e.getKey(), tipar(e.getValue()));
		}
		return r;
	}

	static JsonElement tipar(String s) {
		if (s == null || s.equals("null")) {
			return com.google.gson.JsonNull.INSTANCE;
		}
		if (s.equals("true") || s.equals("false")) {
			return new JsonPrimitive(Boolean.valueOf(s));
		}
		if (ENTERO.matcher(s).matches()) {
			return new JsonPrimitive(Long.valueOf(s));
		}
		if (DECIMAL.matcher(s).matches()) {
			return new JsonPrimitive(new BigDecimal(s));
		}
		return new JsonPrimitive(s);
	}

	static long siguiente(List<JsonObject> tabla, String pk) {
		long max = 0;
		for (JsonObject f : tabla) {
			BigDecimal n = f.has(pk) ? numero(String.valueOf(texto(f.get(pk)))) : null;
			if (n != null) {
				max = Math.max(max, n.longValue());
			}
		}
		return max + 1;
	}

	private static int entero(String s, int defecto) {
		try {
			return s == null || s.isEmpty() ? defecto : Integer.parseInt(s.trim());
		} catch (NumberFormatException ex) {
			return defecto;
		}
	}

	private static JsonObject exito(JsonObject fila) {
		JsonArray datos = new JsonArray();
		datos.add(fila);
		JsonObject r = new JsonObject();
		r.addProperty("status", 0);
		r.add("data", datos);
		return r;
	}

	static JsonObject error(String mensaje) {
		JsonObject r = new JsonObject();
		r.addProperty("status", -1);
		r.addProperty("data", mensaje);
		return r;
	}
}
