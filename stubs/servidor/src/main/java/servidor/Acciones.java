/*
 * Sustituto del servidor ausente (no es parte del modulo): lo que el servidor hacia al recibir los cambios de
 * estado (update con tipo_boton/tipo_trans) y las ordenes enviadas como fetch a un mod_name propio, aplicado
 * sobre las filas de Tablas. El resumen de codigos esta en el comentario de Tablas.
 */
package servidor;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class Acciones {

	/** estado_general del formato de pago (Estados de FirmarFormatoPagoTR / AsignarFormatoFinancieraTR). */
	private static final String[] ESTADOS_FORMATO = { "Rechazado", "Pendiente", "Firmado", "Revisado", "Autorizado",
			"Radicado", "Aprobado", "Pagado", "Asignado", "Obligado", "CargaSIIF" };
	private static final String[] ESTADOS_ACTA = { "RECHAZADO", "PENDIENTE", "FIRMADO", "AUTORIZADO" };

	private final Tablas tablas;
	private Reportes reportes;
	private Path archivos;

	Acciones(Tablas tablas) {
		this.tablas = tablas;
	}

	/** Carpeta de archivos subidos y generador de documentos (los documentos firmados se guardan ahi). */
	void usar(Reportes reportes, Path archivos) {
		this.reportes = reportes;
		this.archivos = archivos;
	}

	/** Respuesta de la accion, o null si la operacion es una comun de la tabla. */
	JsonObject atender(String modName, String operacion, Map<String, String> p) {
		if (operacion.equals("update")) {
			switch (modName) {
			case "formato_pago_contratista":
				return p.containsKey("tipo_boton") ? formato(p) : null;
			case "acta_inicio_estado":
				return acta(p);
			case "balance_contrato_estado":
				return balance(p);
			case "inf_balance_contrato":
				saldoBalance(p);
				return null;
			case "update_formato_factura_estado":
				return factura(p);
			case "rvsp_formato_factura":
				return facturaFinanciera(p);
			case "declara_otra_entid":
				return p.containsKey("tipo_trans") ? firmar("declara_otra_entid", "id_declara_otra_entid", p) : null;
			case "declara_jura_nov":
				return p.containsKey("tipo_trans") ? firmar("declara_jura_nov", "id_declara_jura_nov", p) : null;
			case "novedad_embargo_form_pago":
				return embargo(p);
			case "fondos_cat_pago_siif":
			case "tipo_deduc_fp":
				// como al agregar: las columnas de la grilla salen de los catalogos, fondo, ciudad y tercero enviados
				JsonObject grilla = new JsonObject();
				for (String id : new String[] { "id_catalogo_pago_pgn", "id_catalogo_pago_sgr", "id_mae_fondos", "id_ciudad", "id_mae_ter" }) {
					if (p.containsKey(id)) {
						grilla.add(id, Tablas.tipar(p.get(id)));
					}
				}
				catalogos(grilla);
				for (Map.Entry<String, JsonElement> e : grilla.entrySet()) {
					p.put(e.getKey(), Tablas.texto(e.getValue()));
				}
				return null;
			default:
				return null;
			}
		}
		if (operacion.equals("remove") && modName.equals("deducido_voluntario")) {
			// Anular (VerDeducidoTR) envia un remove con estado 0 y motivo_anu: el deducido queda inactivo, con su motivo y fecha
			p.put("estado", "false");
			p.put("fecha_anu", hoy());
			return cambiar(modName, "id_deduc_volun", p);
		}
		if (operacion.equals("fetch")) {
			switch (modName) {
			case "declara_jura_nov_firmado":
				return firmar("declara_jura_nov", "id_declara_jura_nov", p);
			case "adm_adj_formato_pago":
				return cambiar("formato_pago_contratista", "id_formato_pago", p);
			case "actualizar_contrato":
				return cambiar("registro_contrato", "id_contrato", p);
			case "formato_fact_adj_op":
				return cambiar("rvsp_formato_factura", "id_formato_factura", p);
			case "admin_masiva_super_apoyo":
				return cambioMasivoSupervisor(p);
			case "balance_contrato_estado":
				return apertura(p);
			case "lista_comisiones_form_pago":
				return comisiones(p);
			case "validar_proyectos_rp":
				return proyectos(p);
			case "formato_control_pagos":
				return controlPagos(p);
			case "validar_archivo":
				return validarArchivo(p);
			case "adjuntos_contratistas":
				return adjuntosContratista(p);
			case "centro_operacion":
				return p.get("username_cen_op") == null ? null : centrosDelUsuario(p);
			default:
				return null;
			}
		}
		return null;
	}

	/** Centros de operacion del usuario (username_cen_op): los de sus asignaciones activas en usuario_cen_op. */
	private JsonObject centrosDelUsuario(Map<String, String> p) {
		Map<String, String> criterios = new LinkedHashMap<String, String>(p);
		String usuario = criterios.remove("username_cen_op");
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject c : tablas.seleccionar("centro_operacion", criterios)) {
			for (JsonObject u : todas("usuario_cen_op", "id_punto_venta", c.get("id_cen_op"))) {
				if (usuario.equals(Tablas.texto(u.get("username"))) && si(u, "estado")) {
					c.addProperty("username_cen_op", usuario);
					r.add(c);
					break;
				}
			}
		}
		return exito(r);
	}

	/** Soportes vigentes del contratista (columnas adjunto_* de su fila), uno por fila, como los lista su ventana de adjuntos. */
	private JsonObject adjuntosContratista(Map<String, String> p) {
		String[][] tipos = { { "adjunto_rut", "RUT" }, { "adjunto_pensionado", "PENSIONADO" }, { "adjunto_arl", "ARL" },
				{ "adjunto_fondo_salud", "FONDO DE SALUD" }, { "adjunto_fondo_pension", "FONDO DE PENSION" },
				{ "adjunto_caja_comp", "CAJA DE COMPENSACION" }, { "adjunto_certif_bancaria", "CERTIFICADO BANCARIO" },
				{ "adjunto_aprobacion_supervisor", "APROBACION SUPERVISOR" } };
		List<JsonObject> r = new ArrayList<JsonObject>();
		for (JsonObject c : todas("ingreso_contratista", "id_contratista", valor(p, "id_contratista"))) {
			for (String[] t : tipos) {
				if (!nulo(c, t[0])) {
					JsonObject a = new JsonObject();
					for (String k : new String[] { "id_contratista", "num_doc", "razon_social" }) {
						a.add(k, c.get(k));
					}
					a.addProperty("estado_cont", si(c, "estado"));
					a.addProperty("tipo", t[1]);
					a.add("nombre_adjunto", c.get(t[0]));
					a.addProperty("estado", true);
					r.add(a);
				}
			}
		}
		return exito(r);
	}

	/** Valores que el servidor pone en una fila nueva (formatos, actas, facturas, declaraciones). */
	void alAgregar(String modName, JsonObject f) {
		unidos(modName, f);
		switch (modName) {
		case "formato_pago_contratista":
			for (String b : new String[] { "firmado", "revisado", "autorizado", "radicado", "aprobado", "asignado",
					"cargasiif", "obligado" }) {
				if (!f.has(b) || f.get(b).isJsonNull()) {
					f.addProperty(b, false);
				}
			}
			if (!f.has("estado") || f.get("estado").isJsonNull()) {
				f.addProperty("estado", true);
			}
			ponerSiFalta(f, "fecha_creacion", hoy());
			JsonObject sup = primera("supervisor", "id_supervisor", f.get("id_supervisor"));
			JsonObject apo = primera("apoyo_supervisor", "id_apoyo_supervisor", f.get("id_apoyo_supervisor"));
			if (sup != null) {
				f.add("num_doc_sup", sup.get("num_doc"));
			}
			if (apo != null) {
				f.add("num_doc_apo", apo.get("num_doc"));
			}
			estadoFormato(f);
			break;
		case "registro_acta_inicio":
			ponerSiFalta(f, "firmado_acta_ini", 0);
			ponerSiFalta(f, "autorizado_acta_ini", 0);
			estadoActa(f, false);
			actaAlContrato(f);
			break;
		case "declara_jura_nov":
			if (!f.has("firmado") || f.get("firmado").isJsonNull()) {
				f.addProperty("firmado", false);
			}
			ponerSiFalta(f, "fecha_log", hoy());
			ponerSiFalta(f, "fecha", hoy());
			JsonObject contratista = primera("ingreso_contratista", "id_contratista", f.get("id_contratista"));
			if (contratista != null && contratista.has("num_doc")) {
				ponerSiFalta(f, "num_doc", Tablas.texto(contratista.get("num_doc")));
				JsonObject tercero = primera("mae_ter", "num_doc", contratista.get("num_doc"));
				String razon = Tablas.texto(contratista.get("razon_social"));
				if (razon == null && tercero != null) {
					razon = Tablas.texto(tercero.get("razon_soc"));
				}
				if (razon != null) {
					ponerSiFalta(f, "razon_social", razon);
				}
			}
			break;
		case "rvsp_formato_factura":
			ponerSiFalta(f, "id_estado", 1);
			ponerSiFalta(f, "rechazado", 0);
			descripcionFactura(f);
			// lo que el detalle y las grillas leen con los nombres anteriores del formulario, y las banderas
			for (String[] c : new String[][] { { "valor", "valor_total" }, { "valor_intereses", "valor_int_mora" } }) {
				if (nulo(f, c[0]) && f.has(c[1])) {
					f.add(c[0], f.get(c[1]));
				}
			}
			for (String b : new String[] { "pendiente", "firmado", "autorizado", "radicado" }) {
				if (nulo(f, b)) {
					f.addProperty(b, b.equals("pendiente"));
				}
			}
			ponerSiFalta(f, "tiene_detalles", 0);
			proveedor(f);
			break;
		case "fondos_cat_pago_siif":
		case "tipo_deduc_fp":
			catalogos(f);
			break;
		case "rvsp_formato_factura_det":
			proveedor(f);
			JsonObject servicio = primera("tipo_servicio", "id_tipo_servicio", f.get("id_tipo_servicio"));
			if (servicio != null) {
				ponerSiFalta(f, "tipo_servicio", Tablas.texto(servicio.get("descripcion")));
			}
			for (JsonObject factura : todas("rvsp_formato_factura", "id_formato_factura", f.get("id_formato_factura"))) {
				factura.addProperty("tiene_detalles", 1);
			}
			break;
		case "registro_contrato":
			contratoNuevo(f);
			break;
		case "rvc_rps_cdps_contrato":
			// el contrato lista sus RP (rp_detalles, columna RP de su grilla)
			JsonObject delRp = primera("registro_contrato", "id_contrato", f.get("id_contrato"));
			if (delRp != null) {
				String lista = Tablas.texto(delRp.get("rp_detalles"));
				String rp = Tablas.texto(f.get("rp"));
				delRp.addProperty("rp_detalles", lista == null || lista.isEmpty() ? rp : lista + ", " + rp);
			}
			break;
		case "rvc_plan_pago_cont":
			// numero consecutivo del pago dentro del plan del contrato
			ponerSiFalta(f, "numero", Tablas.siguiente(todas("rvc_plan_pago_cont", "id_contrato", f.get("id_contrato")), "numero"));
			JsonObject delPlan = primera("registro_contrato", "id_contrato", f.get("id_contrato"));
			if (delPlan != null && delPlan.has("num_contrato")) {
				ponerSiFalta(f, "num_contrato", Tablas.texto(delPlan.get("num_contrato")));
			}
			break;
		case "rvc_nov_contra_val_mens":
			// la novedad lleva el numero del contrato (columna de su grilla) y el contrato queda con el valor nuevo
			JsonObject mensualizado = primera("registro_contrato", "id_contrato", f.get("id_contrato"));
			if (mensualizado != null) {
				ponerSiFalta(f, "numero_contrato", Tablas.texto(mensualizado.get("num_contrato")));
				mensualizado.add("valor_mensualizado", f.get("valor_mensualizado_new"));
			}
			break;
		case "novedad_prorr_termi":
			// el contrato queda con la nueva fecha final y con el Otro Si que su pantalla descarga
			JsonObject prorrogado = primera("registro_contrato", "id_contrato", f.get("id_contrato"));
			if (prorrogado != null) {
				prorrogado.add("fecha_fin", f.get("fecha_fin_new"));
				prorrogado.add("adjunto", f.get("adjunto"));
			}
			break;
		case "novedad_datos_contra":
		case "novedad_pago_contra":
			// la novedad queda como los datos vigentes del contratista (la grilla de Actualizacion de Datos los lee de ahi)
			JsonObject novedadDe = primera("ingreso_contratista", "id_contratista", f.get("id_contratista"));
			if (novedadDe != null) {
				for (Map.Entry<String, JsonElement> e : f.entrySet()) {
					if (!e.getKey().startsWith("id_novedad") && !e.getKey().equals("id_pago_contra") && !e.getValue().isJsonNull()) {
						JsonElement antes = novedadDe.get(e.getKey());
						boolean texto = antes != null && antes.isJsonPrimitive() && antes.getAsJsonPrimitive().isString();
						novedadDe.add(e.getKey(), texto ? new JsonPrimitive(Tablas.texto(e.getValue())) : e.getValue());
					}
				}
				nombreDe(novedadDe, "id_fondo_salud", "maestro_fondos", "id_mae_fondos", "razon_social", "razon_social_fondo_salud");
				nombreDe(novedadDe, "id_fondo_pension", "maestro_fondos", "id_mae_fondos", "razon_social", "razon_social_fondo_pension");
				nombreDe(novedadDe, "id_caja_comp", "maestro_fondos", "id_mae_fondos", "razon_social", "razon_social_caja_comp");
				nombreDe(novedadDe, "id_fondo_arl", "maestro_fondos", "id_mae_fondos", "razon_social", "razon_social_fondo_arl");
				nombreDe(novedadDe, "id_bn", "banco", "id_bn", "descripcion", "descripcion_bn");
				nombreDe(novedadDe, "id_bn", "banco", "id_bn", "completo", "completo_bn");
				nombreDe(novedadDe, "tipo_cuenta", "tipo_cuenta", "id", "descripcion", "descripcion_tc");
				unidos("ingreso_contratista", novedadDe);
			}
			break;
		case "novedad_embargo":
			// un embargo registrado queda activo (NovedadDetEmbargoTR habilita Inactivar con estado)
			ponerSiFalta(f, "estado", 1);
			break;
		case "admin_super_apoyo":
			// el contrato pasa al supervisor y al apoyo nuevos de la novedad, con su documento soporte
			JsonObject cambiado = primera("registro_contrato", "id_contrato", f.get("id_contrato"));
			if (cambiado != null) {
				String[][] personas = { { "supervisor", "id_supervisor", "_sup" }, { "apoyo_supervisor", "id_apoyo_supervisor", "_apo" } };
				for (String[] p : personas) {
					JsonObject persona = primera(p[0], p[1], f.get(p[1] + "_new"));
					if (persona != null) {
						cambiado.add(p[1], persona.get(p[1]));
						for (String k : new String[] { "num_doc", "razon_soc", "completo", "cargo" }) {
							cambiado.add(k + p[2], persona.get(k));
						}
					}
				}
				cambiado.add("adjunto_nov_supapo", f.get("adjunto"));
			}
			novedadDelContrato(f, cambiado);
			break;
		case "ingreso_contratista":
			// un contratista nuevo es de recursos ANM y sin marcas hasta que actualiza sus datos
			ponerSiFalta(f, "tipo_recurso", 0);
			for (String b : new String[] { "mas_empleados", "declarante_renta", "pensionado", "embargo", "dependiente", "aplica_iva" }) {
				if (nulo(f, b)) {
					f.addProperty(b, false);
				}
			}
			break;
		case "cronograma_proyectar":
			proyectar(f);
			break;
		default:
			break;
		}
	}

	/** Al actualizar una fila: las columnas que el servidor une se recalculan con sus valores nuevos. */
	void alActualizar(String modName, JsonObject f) {
		unidos(modName, f);
	}

	/**
	 * Columnas que el servidor une a la fila desde otras tablas (nombres, descripciones, datos del contrato y del
	 * contratista), al agregarla y al actualizarla, como las leen las grillas y las pantallas siguientes.
	 */
	private void unidos(String modName, JsonObject f) {
		switch (modName) {
		case "ingreso_contratista":
			StringBuilder razon = new StringBuilder();
			for (String k : new String[] { "papellido", "sapellido", "pnombre", "snombre" }) {
				if (!nulo(f, k)) {
					razon.append(razon.length() > 0 ? " " : "").append(Tablas.texto(f.get(k)).trim());
				}
			}
			if (razon.length() > 0) {
				f.addProperty("razon_social", razon.toString());
				f.addProperty("completo", Tablas.texto(f.get("num_doc")) + " - " + razon);
			}
			nombreDe(f, "id_tipo_doc", "tipo_documento", "id_tipo_doc", "descripcion", "tipo_documento", "abreviacion",
					"abreviacion_td", "codigo_siif", "codigo_siif");
			nombreDe(f, "id_ciudad", "ciudad", "id_ciudad", "nombre_ciudad", "nombre_ciudad", "tarifa_ica_ciudad",
					"tarifa_ica_ciudad", "tarifa_ica_extra", "tarifa_ica_extra");
			break;
		case "declara_otra_entid":
			nombreDe(f, "id_contratista", "ingreso_contratista", "id_contratista", "num_doc", "num_doc", "razon_social",
					"razon_social", "completo", "completo");
			break;
		case "contratistacuestionario":
			// respondido el cuestionario queda en estado 1 (habilita su descarga) con la fecha de respuesta
			f.addProperty("estado_cuestionario", 1);
			ponerSiFalta(f, "fecha_cuestionario", hoy());
			nombreDe(f, "id_contratista", "ingreso_contratista", "id_contratista", "num_doc", "num_doc", "razon_social",
					"razon_social", "abreviacion_td", "tipo_doc", "tipo_documento", "tipo_documento");
			break;
		case "deducido_voluntario":
			nombreDe(f, "id_concep_nomina", "concepto_nomina", "id_concep_nomina", "completo", "completo_concepto");
			nombreDe(f, "id_mae_ter", "mae_ter", "id_mae_ter", "num_doc", "documento_acree", "razon_soc", "nombre_acree");
			nombreDe(f, "id_ts_tc", "tipo_cuenta", "id", "descripcion", "tipo_cuenta", "descripcion", "tipo_cuenta_abrv");
			break;
		case "cronograma_servicio":
			nombreDe(f, "id_meses", "mes", "id_meses", "descripcion", "mes");
			nombreDe(f, "id_cen_op", "centro_operacion", "id_cen_op", "nom_cen_op", "nom_cen_op", "prefijo", "prefijo");
			nombreDe(f, "id_tipo_servicio", "tipo_servicio", "id_tipo_servicio", "descripcion", "descripcion", "abreviatura",
					"abreviatura", "estado", "estado_tip");
			for (String[] t : new String[][] { { "id_empresa", "_teremp" }, { "id_responsable", "_terres" }, { "id_coordinador", "_tercoor" } }) {
				nombreDe(f, t[0], "mae_ter", "id_mae_ter", "num_doc", "num_doc" + t[1], "razon_soc", "razon_soc" + t[1], "correo",
						"correo" + t[1]);
			}
			break;
		case "formato_pago_contratista":
			// numero del pago, y la vista del formato une su contrato y el contratista: las columnas que el formato
			// no trae (el estado de cada uno va en estado_contrato / estado_contratista; los soportes del contratista no)
			nombreDe(f, "id_numero_pago", "numero_pago", "id_numero_pago", "numero", "numero_pago", "numero", "numero");
			JsonObject contrato = primera("registro_contrato", "id_contrato", f.get("id_contrato"));
			JsonObject contratista = primera("ingreso_contratista", "id_contratista",
					nulo(f, "id_contratista") && contrato != null ? contrato.get("id_contratista") : f.get("id_contratista"));
			for (JsonObject de : new JsonObject[] { contrato, contratista }) {
				if (de == null) {
					continue;
				}
				for (Map.Entry<String, JsonElement> e : de.entrySet()) {
					String k = e.getKey().equals("estado") ? (de == contrato ? "estado_contrato" : "estado_contratista") : e.getKey();
					if (nulo(f, k) && !k.equals("numero_pago") && !(de == contratista && k.startsWith("adjunto"))) {
						f.add(k, e.getValue());
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/** La novedad de supervisor / apoyo lleva los datos de su contrato (ya cambiado) y los de las personas. */
	private void novedadDelContrato(JsonObject nov, JsonObject contrato) {
		for (String k : new String[] { "num_contrato", "id_contratista", "num_doc", "razon_social", "fecha_ini", "fecha_fin",
				"id_supervisor", "id_apoyo_supervisor" }) {
			if (contrato != null && contrato.has(k)) {
				nov.add(k, contrato.get(k));
			}
		}
		String[][] personas = { { "supervisor", "id_supervisor", "sup" }, { "apoyo_supervisor", "id_apoyo_supervisor", "apo" } };
		for (String[] p : personas) {
			for (String cuando : new String[] { "old", "new" }) {
				String s = p[2] + cuando;
				nombreDe(nov, p[1] + "_" + cuando, p[0], p[1], "num_doc", "num_doc_" + s, "razon_soc", "razon_soc_" + s, "completo",
						"completo_" + s);
			}
		}
	}

	/** "Proyectar": el cronograma se copia a la vigencia y el mes pedidos, con sus fechas corridas los mismos meses. */
	private void proyectar(JsonObject f) {
		JsonObject origen = primera("cronograma_servicio", "id_cronograma_servicio", f.get("id_cronograma_servicio"));
		String anho = Tablas.texto(f.get("id_anhos"));
		String mes = Tablas.texto(f.get("id_meses"));
		if (origen == null || anho == null || mes == null) {
			return;
		}
		JsonObject copia = origen.deepCopy();
		long meses = Long.parseLong(anho) * 12 + Long.parseLong(mes) - Long.parseLong(texto(origen, "id_anhos", anho)) * 12
				- Long.parseLong(texto(origen, "id_meses", mes));
		for (String k : new String[] { "fecha_desde", "fecha_hasta" }) {
			String d = fecha(copia.get(k));
			if (d != null) {
				copia.addProperty(k, LocalDate.parse(d).plusMonths(meses).toString());
			}
		}
		copia.addProperty("id_cronograma_servicio", siguiente("cronograma_servicio", "id_cronograma_servicio"));
		copia.add("id_anhos", f.get("id_anhos"));
		copia.add("id_meses", f.get("id_meses"));
		unidos("cronograma_servicio", copia);
		tablas.filas("cronograma_servicio").add(copia);
	}

	/** Pone en la fila los nombres (columnas de la tabla maestra) que corresponden a su id: pares columna, destino. */
	private void nombreDe(JsonObject f, String id, String maestra, String llave, String... columnaDestino) {
		JsonObject m = primera(maestra, llave, f.get(id));
		for (int i = 0; m != null && i + 1 < columnaDestino.length; i += 2) {
			if (m.has(columnaDestino[i])) {
				f.add(columnaDestino[i + 1], m.get(columnaDestino[i]));
			}
		}
	}

	// ---------------------------------------------------------------- formato de pago

	private JsonObject formato(Map<String, String> p) {
		String tb = p.get("tipo_boton");
		List<JsonObject> filas;
		if (p.containsKey("id_formato_pago_union")) {
			filas = new ArrayList<JsonObject>();
			for (String id : p.get("id_formato_pago_union").split(",")) {
				JsonObject f = primera("formato_pago_contratista", "id_formato_pago", new JsonPrimitive(id.trim()));
				if (f == null) {
					return Tablas.error("No existe el formato de pago " + id);
				}
				filas.add(f);
			}
		} else if (tb.equals("8")) {
			filas = new ArrayList<JsonObject>();
			for (JsonObject f : tablas.filas("formato_pago_contratista")) {
				String fr = fecha(f.get("fecha_radicado"));
				if (si(f, "estado") && si(f, "radicado") && !si(f, "aprobado") && fr != null
						&& (p.get("fecha_ini") == null || fr.compareTo(fecha(p.get("fecha_ini"))) >= 0)
						&& (p.get("fecha_fin") == null || fr.compareTo(fecha(p.get("fecha_fin"))) <= 0)) {
					filas.add(f);
				}
			}
			if (filas.isEmpty()) {
				return Tablas.error("No hay formatos radicados sin aprobar en el rango de fechas");
			}
		} else {
			JsonObject f = primera("formato_pago_contratista", "id_formato_pago", valor(p, "id_formato_pago"));
			if (f == null) {
				return Tablas.error("No existe el formato de pago " + p.get("id_formato_pago"));
			}
			filas = List.of(f);
		}
		for (JsonObject f : filas) {
			String falta = puede(tb, f);
			if (falta != null) {
				return Tablas.error("Formato " + Tablas.texto(f.get("id_formato_pago")) + ": " + falta);
			}
		}
		String obs = p.get("observaciones");
		for (JsonObject f : filas) {
			switch (tb) {
			case "1":
				marcar(f, "firmado", "fecha_firmado");
				break;
			case "2":
				marcar(f, "revisado", "fecha_revisado");
				copiar(p, f, "id_apoyo_supervisor");
				poner(f, "observacion_rev", obs);
				break;
			case "3":
				marcar(f, "autorizado", "fecha_autorizado");
				copiar(p, f, "id_supervisor");
				poner(f, "observacion_aut", obs);
				break;
			case "4":
				marcar(f, "radicado", "fecha_radicado");
				f.addProperty("numero_radicado", siguiente("formato_pago_contratista", "numero_radicado"));
				break;
			case "5":
				f.addProperty("estado", false);
				f.add("nivel_rechazo", new JsonPrimitive(p.getOrDefault("tipo_trans", "1")));
				f.addProperty("fecha_estado", hoy());
				poner(f, "observaciones_estado", obs);
				poner(f, "obs_estado_general", obs);
				break;
			case "6":
			case "8":
				marcar(f, "aprobado", "fecha_aprobado");
				poner(f, "observaciones_aprob", obs);
				break;
			case "7":
				f.addProperty("estado", true);
				f.add("nivel_rechazo", JsonNull.INSTANCE);
				f.addProperty("fecha_estado", hoy());
				poner(f, "obs_estado_general", obs);
				break;
			case "9":
				marcar(f, "asignado", "fecha_asignado");
				break;
			case "10":
				marcar(f, "obligado", "fecha_obligado");
				break;
			case "11":
				f.addProperty("asignado", false);
				f.addProperty("cargasiif", false);
				f.addProperty("obligado", false);
				break;
			case "12":
				marcar(f, "cargasiif", "fecha_cargasiif");
				break;
			default:
				return Tablas.error("tipo_boton desconocido: " + tb);
			}
			if (obs != null) {
				poner(f, "observaciones", obs);
			}
			estadoFormato(f);
		}
		return exito(filas);
	}

	/** null si el formato esta en el estado que pide el boton; si no, el motivo. */
	private static String puede(String tb, JsonObject f) {
		boolean activo = si(f, "estado");
		switch (tb) {
		case "1":
			return activo && !si(f, "firmado") ? null : "no está pendiente de firma";
		case "2":
			return activo && si(f, "firmado") && !si(f, "revisado") && !si(f, "radicado") ? null : "no está firmado y sin revisar";
		case "3":
			return activo && si(f, "firmado") && (si(f, "revisado") || nulo(f, "id_apoyo_supervisor"))
					&& !si(f, "autorizado") ? null : "no está firmado y revisado";
		case "4":
			return activo && si(f, "autorizado") && !si(f, "radicado") ? null : "no está autorizado sin radicar";
		case "5":
			return activo && !si(f, "aprobado") ? null : "no se puede rechazar";
		case "6":
			return activo && si(f, "radicado") && !si(f, "aprobado") ? null : "no está radicado sin aprobar";
		case "7":
			return !activo && si(f, "radicado") ? null : "no está rechazado después de radicado";
		case "9":
			return activo && si(f, "radicado") && !si(f, "asignado") ? null : "no está radicado sin asignar";
		case "10":
		case "12":
		case "11":
			return activo && si(f, "asignado") && !si(f, "aprobado") ? null : "no está asignado";
		default:
			return null;
		}
	}

	/** estado_general y desc_estado_general a partir de las banderas (7 = pagado lo pone tesoreria y se mantiene). */
	static void estadoFormato(JsonObject f) {
		int e;
		if (!si(f, "estado")) {
			e = 0;
		} else if ("7".equals(Tablas.texto(f.get("estado_general")))) {
			e = 7;
		} else if (si(f, "aprobado")) {
			e = 6;
		} else if (si(f, "obligado")) {
			e = 9;
		} else if (si(f, "cargasiif")) {
			e = 10;
		} else if (si(f, "asignado")) {
			e = 8;
		} else if (si(f, "radicado")) {
			e = 5;
		} else if (si(f, "autorizado")) {
			e = 4;
		} else if (si(f, "revisado")) {
			e = 3;
		} else if (si(f, "firmado")) {
			e = 2;
		} else {
			e = 1;
		}
		f.addProperty("estado_general", e);
		f.addProperty("desc_estado_general", ESTADOS_FORMATO[e]);
	}

	// ---------------------------------------------------------------- acta de inicio y balance

	private JsonObject acta(Map<String, String> p) {
		JsonObject f = primera("registro_acta_inicio", "id_acta_inicio", valor(p, "id_acta_inicio"));
		if (f == null) {
			return Tablas.error("No existe el acta de inicio " + p.get("id_acta_inicio"));
		}
		boolean firmado = si(f, "firmado_acta_ini");
		boolean autorizado = si(f, "autorizado_acta_ini");
		switch (p.getOrDefault("tipo_boton", "")) {
		case "1":
			if (firmado) {
				return Tablas.error("El acta de inicio ya está firmada");
			}
			f.addProperty("firmado_acta_ini", 1);
			f.addProperty("fecha_firmado_acta_ini", hoy());
			break;
		case "3":
			if (!firmado || autorizado) {
				return Tablas.error("El acta de inicio no está firmada y pendiente de autorizar");
			}
			f.addProperty("autorizado_acta_ini", 1);
			f.addProperty("fecha_autorizado_acta_ini", hoy());
			copiar(p, f, "id_supervisor");
			String nombre = "Acta_inicio_" + Tablas.texto(f.get("id_acta_inicio")) + ".pdf";
			if (guardar("acta_inicio", nombre, "registro_acta_inicio", "registro_acta_inicio", "id_acta_inicio",
					Tablas.texto(f.get("id_acta_inicio")))) {
				f.addProperty("adjunto_acta_firmado", nombre);
			}
			break;
		case "5":
			// InformeActaInicioTR habilita Rechazar tambien en el acta ya autorizada
			f.addProperty("firmado_acta_ini", 0);
			f.addProperty("autorizado_acta_ini", 0);
			break;
		default:
			return Tablas.error("tipo_boton desconocido: " + p.get("tipo_boton"));
		}
		poner(f, "observaciones_acta_ini", p.get("observaciones"));
		estadoActa(f, p.get("tipo_boton").equals("5"));
		actaAlContrato(f);
		return exito(List.of(f));
	}

	/**
	 * Contrato nuevo: lo que la grilla y las demas pantallas leen de el y el formulario no envia (año, valor, RP,
	 * estado del acta de inicio, datos del contratista, del supervisor y del apoyo).
	 */
	private void contratoNuevo(JsonObject f) {
		if (nulo(f, "estado")) {
			f.addProperty("estado", true);
		}
		String fc = fecha(f.get("fecha_contrato"));
		if (fc != null) {
			ponerSiFalta(f, "id_anhos", Integer.valueOf(fc.substring(0, 4)));
		}
		java.math.BigDecimal valor = java.math.BigDecimal.ZERO;
		for (String k : new String[] { "valor_anm", "valor_sgr" }) {
			String v = Tablas.texto(f.get(k));
			if (v != null && !v.isEmpty()) {
				valor = valor.add(new java.math.BigDecimal(v));
			}
		}
		ponerSiFalta(f, "valor_contrato", valor);
		String rp = nulo(f, "rp_anm") ? Tablas.texto(f.get("rp_sgr")) : Tablas.texto(f.get("rp_anm"));
		if (rp != null) {
			ponerSiFalta(f, "rp", rp);
			ponerSiFalta(f, "rp_detalles", rp);
		}
		if (f.has("fecha_fin")) {
			ponerSiFalta(f, "fecha_plazo", Tablas.texto(f.get("fecha_fin")));
		}
		ponerSiFalta(f, "tiene_acta_ini", 0);
		ponerSiFalta(f, "firmado_acta_ini", 0);
		ponerSiFalta(f, "autorizado_acta_ini", 0);
		JsonObject contratista = primera("ingreso_contratista", "id_contratista", f.get("id_contratista"));
		if (contratista != null) {
			for (String k : new String[] { "num_doc", "razon_social", "completo", "correo", "id_tipo_doc", "nombre_ciudad",
					"tarifa_ica_ciudad", "id_tipo_regimen", "tipo_regimen", "aplica_iva", "declarante_renta", "pensionado",
					"embargo", "dependiente", "id_fondo_salud", "id_fondo_pension", "id_caja_comp", "id_fondo_arl" }) {
				if (nulo(f, k) && contratista.has(k)) {
					f.add(k, contratista.get(k));
				}
			}
			if (nulo(f, "ciudad") && contratista.has("id_ciudad")) {
				f.add("ciudad", contratista.get("id_ciudad"));
			}
		}
		String[][] personas = { { "supervisor", "id_supervisor", "_sup" }, { "apoyo_supervisor", "id_apoyo_supervisor", "_apo" } };
		for (String[] p : personas) {
			JsonObject persona = primera(p[0], p[1], f.get(p[1]));
			if (persona != null) {
				for (String k : new String[] { "num_doc", "razon_soc", "completo", "cargo", "correo" }) {
					if (persona.has(k)) {
						f.add(k + p[2], persona.get(k));
					}
				}
			}
		}
	}

	/** El contrato muestra el estado de su acta (CabeceraFormatoPagoContratistaTR lista los de acta autorizada). */
	private void actaAlContrato(JsonObject f) {
		for (JsonObject c : todas("registro_contrato", "id_contrato", f.get("id_contrato"))) {
			c.addProperty("tiene_acta_ini", 1);
			c.add("id_acta_ini", f.get("id_acta_inicio"));
			for (String k : new String[] { "firmado_acta_ini", "autorizado_acta_ini", "adjunto_acta_firmado" }) {
				if (f.has(k)) {
					c.add(k, f.get(k));
				}
			}
		}
	}

	private static void estadoActa(JsonObject f, boolean rechazado) {
		int e = rechazado ? 0 : si(f, "autorizado_acta_ini") ? 3 : si(f, "firmado_acta_ini") ? 2 : 1;
		f.addProperty("estado_general_acta_ini", e);
		f.addProperty("desc_estado_general_acta_ini", ESTADOS_ACTA[e]);
	}

	private JsonObject balance(Map<String, String> p) {
		List<JsonObject> filas = new ArrayList<JsonObject>();
		for (JsonObject f : tablas.filas("inf_balance_contrato")) {
			if (igual(f, p, "id_acta_inicio") && igual(f, p, "id_anhos") && igual(f, p, "id_contratista")
					&& igual(f, p, "id_contrato")) {
				filas.add(f);
			}
		}
		if (filas.isEmpty()) {
			return Tablas.error("No existe el balance del contrato");
		}
		for (JsonObject f : filas) {
			if (p.getOrDefault("tipo_boton", "").equals("1")) {
				if (si(f, "firmado")) {
					return Tablas.error("El balance ya está firmado");
				}
				f.addProperty("firmado", true);
				f.addProperty("fecha_firmado", hoy());
			} else if (p.getOrDefault("tipo_boton", "").equals("3")) {
				if (!si(f, "firmado") || si(f, "autorizado")) {
					return Tablas.error("El balance no está firmado y pendiente de autorizar");
				}
				f.addProperty("autorizado", true);
				f.addProperty("fecha_autorizado", hoy());
				copiar(p, f, "id_supervisor");
				poner(f, "observaciones", p.get("observaciones"));
			} else {
				return Tablas.error("tipo_boton desconocido: " + p.get("tipo_boton"));
			}
			f.addProperty("desc_estado_general", si(f, "autorizado") ? "AUTORIZADO" : "FIRMADO");
		}
		return exito(filas);
	}

	/** Al guardar el valor ejecutado del balance, el saldo es el valor del contrato menos lo ejecutado. */
	private void saldoBalance(Map<String, String> p) {
		JsonObject f = primera("inf_balance_contrato", "id_acta_inicio", valor(p, "id_acta_inicio"));
		String ejecutado = p.get("valor_ejecutado");
		if (f != null && f.has("valor_contrato") && ejecutado != null && ejecutado.matches("-?[0-9]+(\\.[0-9]+)?")) {
			f.add("saldo_contrato", new JsonPrimitive(f.get("valor_contrato").getAsBigDecimal().subtract(new BigDecimal(ejecutado))));
		}
	}

	/**
	 * balance_contrato_estado como fetch: la puerta de apertura del año. Con aplica_apertura_regcontra y
	 * param_gen_rvc.aplica_apertura_anho, o sin criterios y param_gen_rvc.aplica_cierre_anho, responde el
	 * mensaje de la parametrizacion como error (la señal de "cerrado" que leen los llamadores).
	 */
	private JsonObject apertura(Map<String, String> p) {
		JsonObject par = tablas.filas("param_gen_rvc").isEmpty() ? null : tablas.filas("param_gen_rvc").get(0);
		if (par != null) {
			if ("1".equals(p.get("aplica_apertura_regcontra")) && si(par, "aplica_apertura_anho")) {
				return Tablas.error(texto(par, "mensaje_apertura_anho", "Registro de contratos cerrado por apertura de año"));
			}
			if (!p.containsKey("aplica_apertura_regcontra") && si(par, "aplica_cierre_anho")) {
				return Tablas.error(texto(par, "mensaje_cierre_anho", "Cierre de año"));
			}
		}
		return exito(new ArrayList<JsonObject>());
	}

	// ---------------------------------------------------------------- facturas de servicios publicos

	private JsonObject factura(Map<String, String> p) {
		JsonElement id = valor(p, p.containsKey("id_formato_factura") ? "id_formato_factura" : "id");
		JsonObject f = primera("rvsp_formato_factura", "id_formato_factura", id);
		if (f == null) {
			return Tablas.error("No existe la factura " + Tablas.texto(id));
		}
		String estado = Tablas.texto(f.get("id_estado"));
		switch (p.getOrDefault("tipo_boton", "")) {
		case "1":
			if (!"1".equals(estado) && !"10".equals(estado)) {
				return Tablas.error("La factura no está pendiente de firma");
			}
			f.addProperty("id_estado", 2);
			f.addProperty("firmado", true);
			f.addProperty("pendiente", false);
			f.addProperty("fecha_firmado", hoy());
			break;
		case "3":
			if (!"2".equals(estado)) {
				return Tablas.error("La factura no está firmada");
			}
			f.addProperty("id_estado", 4);
			f.addProperty("autorizado", true);
			f.addProperty("fecha_autorizado", hoy());
			break;
		case "4":
			if (!"4".equals(estado)) {
				return Tablas.error("La factura no está autorizada");
			}
			f.addProperty("id_estado", 10);
			f.addProperty("radicado", true);
			f.addProperty("fecha_radicado", hoy());
			f.addProperty("numero_radicado", siguiente("rvsp_formato_factura", "numero_radicado"));
			break;
		case "5":
			f.addProperty("id_estado", 9);
			f.addProperty("rechazado", 1);
			break;
		default:
			return Tablas.error("tipo_boton desconocido: " + p.get("tipo_boton"));
		}
		poner(f, "observaciones", p.get("observaciones"));
		descripcionFactura(f);
		return exito(List.of(f));
	}

	/** Aprobacion financiera (id_estado con bandera) de una factura, o masiva de las radicadas (10) por rango de fecha_emision. */
	private JsonObject facturaFinanciera(Map<String, String> p) {
		List<JsonObject> filas = new ArrayList<JsonObject>();
		if (p.containsKey("id_formato_factura")) {
			if (!p.containsKey("bandera")) {
				return null;
			}
			JsonObject f = primera("rvsp_formato_factura", "id_formato_factura", valor(p, "id_formato_factura"));
			if (f == null) {
				return Tablas.error("No existe la factura " + p.get("id_formato_factura"));
			}
			f.add("id_estado", valor(p, "id_estado"));
			f.addProperty("rechazado", "9".equals(p.get("id_estado")) ? 1 : 0);
			filas.add(f);
		} else if (p.containsKey("fecha_emision_ini") || p.containsKey("fecha_emision_fin")) {
			for (JsonObject f : tablas.filas("rvsp_formato_factura")) {
				String fe = fecha(f.get("fecha_emision"));
				String e = Tablas.texto(f.get("id_estado"));
				if (fe != null && "10".equals(e)
						&& (p.get("fecha_emision_ini") == null || fe.compareTo(fecha(p.get("fecha_emision_ini"))) >= 0)
						&& (p.get("fecha_emision_fin") == null || fe.compareTo(fecha(p.get("fecha_emision_fin"))) <= 0)) {
					f.addProperty("id_estado", 5);
					filas.add(f);
				}
			}
			if (filas.isEmpty()) {
				return Tablas.error("No hay facturas radicadas en el rango de fechas");
			}
		} else {
			return null;
		}
		for (JsonObject f : filas) {
			f.addProperty("fecha_aprobado", hoy());
			poner(f, "observaciones", p.get("observaciones"));
			descripcionFactura(f);
		}
		return exito(filas);
	}

	/** Columnas de la grilla de fondos / tipos de deduccion: catalogos de pago PGN y SGR, fondo, ciudad y tercero. */
	private void catalogos(JsonObject f) {
		String[] cat = { "codigo_siif", "descripcion", "iva_descontable", "codigo_debe", "descripcion_debe", "codigo_haber",
				"descripcion_haber", "estado", "sgr" };
		unir(f, primera("catalogo_pago_siif", "id_catalogo_pago_siif", f.get("id_catalogo_pago_pgn")), cat, cat, "_cppgn");
		unir(f, primera("catalogo_pago_siif", "id_catalogo_pago_siif", f.get("id_catalogo_pago_sgr")), cat, cat, "_cpsgr");
		unir(f, primera("maestro_fondos", "id_mae_fondos", f.get("id_mae_fondos")), new String[] { "codigo", "nit",
				"razon_social" }, new String[] { "codigo_fondo", "nit_fondo", "razon_social_fondo" }, "");
		unir(f, primera("ciudad", "id_ciudad", f.get("id_ciudad")), new String[] { "nombre_ciudad", "tarifa_ica_ciudad",
				"tarifa_ica_extra" }, new String[] { "nombre", "tarifa_ica", "tarifa_ica_extra" }, "");
		String[] ter = { "num_doc", "razon_soc", "completo" };
		unir(f, primera("mae_ter", "id_mae_ter", f.get("id_mae_ter")), ter, ter, "");
	}

	/** Copia a la fila, si no los tiene, los campos de la fila relacionada con sus nombres en la fila (+ sufijo). */
	private static void unir(JsonObject f, JsonObject de, String[] campos, String[] nombres, String sufijo) {
		for (int i = 0; de != null && i < campos.length; i++) {
			if (nulo(f, nombres[i] + sufijo) && de.has(campos[i])) {
				f.add(nombres[i] + sufijo, de.get(campos[i]));
			}
		}
	}

	/** documento_proveedor y nombre_proveedor del tercero (id_mae_ter) de la factura o de su detalle. */
	private void proveedor(JsonObject f) {
		JsonObject tercero = primera("mae_ter", "id_mae_ter", f.get("id_mae_ter"));
		if (tercero != null) {
			ponerSiFalta(f, "documento_proveedor", Tablas.texto(tercero.get("num_doc")));
			ponerSiFalta(f, "nombre_proveedor", Tablas.texto(tercero.get("razon_soc")));
		}
	}

	private void descripcionFactura(JsonObject f) {
		JsonObject e = primera("rvsp_estados", "id", f.get("id_estado"));
		if (e != null) {
			f.add("estado_desc", e.get("descripcion"));
		}
	}

	// ---------------------------------------------------------------- otras novedades

	/** Firma de una declaracion (tipo_trans 1): firmado y su documento firmado en adj_declaracion. */
	private JsonObject firmar(String modName, String llave, Map<String, String> p) {
		JsonObject f = primera(modName, llave, valor(p, llave));
		if (f == null) {
			return Tablas.error("No existe el registro " + p.get(llave) + " en " + modName);
		}
		if (si(f, "firmado")) {
			return Tablas.error("El registro ya está firmado");
		}
		f.addProperty("firmado", true);
		f.addProperty("fecha_firmado", hoy());
		if (modName.equals("declara_otra_entid")) {
			String nombre = "Declara_otra_entid_" + p.get(llave) + ".pdf";
			if (guardar("adj_declaracion", nombre, "declara_otra_entid", modName, llave, p.get(llave))) {
				f.addProperty("adjunto_firmado", nombre);
			}
		}
		return exito(List.of(f));
	}

	/** Inactivacion del embargo: la novedad y sus lineas en formatos quedan inactivas con el motivo. */
	private JsonObject embargo(Map<String, String> p) {
		JsonElement id = valor(p, "id_novedad_embargo");
		List<JsonObject> filas = new ArrayList<JsonObject>();
		filas.addAll(todas("novedad_embargo", "id_novedad_embargo", id));
		filas.addAll(todas("novedad_embargo_form_pago", "id_novedad_embargo", id));
		if (filas.isEmpty()) {
			return Tablas.error("No existe el embargo " + Tablas.texto(id));
		}
		for (JsonObject f : filas) {
			bandera(f, "estado", Tablas.booleano(p.getOrDefault("estado", "0")) == Boolean.TRUE);
			poner(f, "motivo_anu", p.get("motivo_anu"));
		}
		return exito(filas);
	}

	/** Orden enviada como fetch que cambia columnas de una fila: los demas criterios se copian a la fila. */
	private JsonObject cambiar(String modName, String llave, Map<String, String> p) {
		JsonObject f = primera(modName, llave, valor(p, llave));
		if (f == null) {
			return Tablas.error("No existe el registro " + p.get(llave) + " en " + modName);
		}
		for (Map.Entry<String, String> e : p.entrySet()) {
			if (!e.getKey().startsWith("_") && !e.getKey().startsWith("isc_") && !e.getKey().equals(llave)) {
				f.add(e.getKey(), Tablas.tipar(e.getValue()));
			}
		}
		return exito(List.of(f));
	}

	/** Cambio masivo de supervisor o apoyo: contratos activos con el anterior pasan al nuevo, con su novedad. */
	private JsonObject cambioMasivoSupervisor(Map<String, String> p) {
		List<JsonObject> cambiados = new ArrayList<JsonObject>();
		for (JsonObject c : tablas.filas("registro_contrato")) {
			if (!si(c, "estado")) {
				continue;
			}
			boolean cambia = false;
			JsonObject nov = new JsonObject();
			for (String k : new String[] { "id_supervisor", "id_apoyo_supervisor" }) {
				String viejo = p.get(k + "_old");
				String nuevo = p.get(k + "_new");
				if (viejo != null && !viejo.isEmpty() && nuevo != null && !nuevo.isEmpty()
						&& viejo.equals(Tablas.texto(c.get(k)))) {
					nov.add(k + "_old", c.get(k));
					c.add(k, Tablas.tipar(nuevo));
					nov.add(k + "_new", c.get(k));
					cambia = true;
				}
			}
			if (cambia) {
				nov.add("id_contrato", c.get("id_contrato"));
				for (String k : new String[] { "fecha", "numero_doc", "fecha_doc", "observaciones", "nombre_archivo" }) {
					if (p.get(k) != null) {
						nov.add(k.equals("nombre_archivo") ? "adjunto" : k, Tablas.tipar(p.get(k)));
					}
				}
				nov.addProperty("id_novedad_supr_apoy", siguiente("admin_super_apoyo", "id_novedad_supr_apoy"));
				novedadDelContrato(nov, c);
				tablas.filas("admin_super_apoyo").add(nov);
				cambiados.add(c);
			}
		}
		if (cambiados.isEmpty()) {
			return Tablas.error("No hay contratos activos con el supervisor o apoyo anterior indicado");
		}
		return exito(cambiados);
	}

	/** Comisiones del contratista (nitocc) cuya fecha cae en el periodo fecha_ini..fecha_fin del pago. */
	private JsonObject comisiones(Map<String, String> p) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		String ini = fecha(p.get("fecha_ini"));
		String fin = fecha(p.get("fecha_fin"));
		for (JsonObject f : tablas.filas("lista_comisiones_form_pago")) {
			String fc = fecha(f.has("fecha") ? f.get("fecha") : f.get("fecha_ini_comi"));
			if ((p.get("nitocc") == null || p.get("nitocc").equals(Tablas.texto(f.get("num_doc"))))
					&& (ini == null || (fc != null && fc.compareTo(ini) >= 0))
					&& (fin == null || (fc != null && fc.compareTo(fin) <= 0))) {
				r.add(f.deepCopy());
			}
		}
		return exito(r);
	}

	/**
	 * Recarga de proyectos: los proyectos del contrato (proyecto_ep, de sus estudios previos: id_proyecto_ep,
	 * codigo_proyecto, descripcion_proyecto, ano_fiscal, valor, sgr) se copian al formato que no los tenga.
	 */
	private JsonObject proyectos(Map<String, String> p) {
		JsonElement idFormato = valor(p, "id_formato_pago");
		JsonElement idContrato = valor(p, "id_contrato");
		List<JsonObject> nuevas = new ArrayList<JsonObject>();
		List<JsonObject> existentes = todas("formato_proyecto", "id_formato_pago", idFormato);
		for (JsonObject py : todas("proyecto_ep", "id_contrato", idContrato)) {
			String id = Tablas.texto(py.get("id_proyecto_ep"));
			boolean esta = false;
			for (JsonObject e : existentes) {
				esta |= id != null && id.equals(Tablas.texto(e.get("id_proyecto_ep")));
			}
			if (!esta) {
				JsonObject f = py.deepCopy();
				f.add("id_formato_pago", idFormato);
				tablas.filas("formato_proyecto").add(f);
				nuevas.add(f);
			}
		}
		return exito(nuevas);
	}

	/** Documento de control de pagos del formato: se genera en adjuntos con el nombre pedido y se anota en el formato. */
	private JsonObject controlPagos(Map<String, String> p) {
		JsonObject f = primera("formato_pago_contratista", "id_formato_pago", valor(p, "id_formato_pago"));
		String nombre = p.get("adjunto_control_pagos");
		if (f == null || nombre == null || nombre.isEmpty()) {
			return Tablas.error("Faltan el formato de pago o el nombre del control de pagos");
		}
		if (!nombre.toLowerCase().endsWith(".pdf")) {
			nombre = nombre + ".pdf";
		}
		if (guardar("adjuntos", nombre, "formato_control_pagos", "formato_pago_contratista", "id_contrato",
				p.get("id_contrato"))) {
			f.addProperty("adjunto_control_pagos", nombre);
		}
		return exito(List.of(f));
	}

	/** Validacion de un archivo subido a validacion_temp: responde el codigo y el archivo si existe. */
	private JsonObject validarArchivo(Map<String, String> p) {
		String nombre = p.get("archivo");
		if (nombre == null || nombre.isEmpty()) {
			return exito(new ArrayList<JsonObject>());
		}
		Path a = archivos == null ? null : archivos.resolve("validacion_temp").resolve(nombre).normalize();
		if (a == null || !a.startsWith(archivos) || !Files.isRegularFile(a)) {
			return Tablas.error("No existe el archivo " + nombre + " para validar");
		}
		JsonObject f = new JsonObject();
		f.add("codigo", Tablas.tipar(p.getOrDefault("codigo", "")));
		f.addProperty("archivo", nombre);
		try {
			f.addProperty("tamano", Files.size(a));
		} catch (IOException ex) {
			return Tablas.error("No se pudo leer el archivo " + nombre);
		}
		return exito(List.of(f));
	}

	// ---------------------------------------------------------------- apoyo

	/** Guarda en <archivos>/<funcionalidad>/<nombre> el reporte de las filas de modName con llave = id. */
	private boolean guardar(String funcionalidad, String nombre, String reporte, String modName, String llave, String id) {
		if (reportes == null || archivos == null) {
			return false;
		}
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("mod_name", modName);
		params.put(llave, id);
		try {
			Path destino = archivos.resolve(funcionalidad).resolve(nombre);
			Files.createDirectories(destino.getParent());
			Files.write(destino, reportes.generar(reporte, params).contenido);
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	private JsonObject primera(String modName, String llave, JsonElement valor) {
		List<JsonObject> t = todas(modName, llave, valor);
		return t.isEmpty() ? null : t.get(0);
	}

	private List<JsonObject> todas(String modName, String llave, JsonElement valor) {
		List<JsonObject> r = new ArrayList<JsonObject>();
		String v = Tablas.texto(valor);
		if (v == null || v.isEmpty()) {
			return r;
		}
		for (JsonObject f : tablas.filas(modName)) {
			if (f.has(llave) && Tablas.coincide(f.get(llave), v)) {
				r.add(f);
			}
		}
		return r;
	}

	private long siguiente(String modName, String campo) {
		return Tablas.siguiente(tablas.filas(modName), campo);
	}

	private static boolean igual(JsonObject f, Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null || v.isEmpty() || (f.has(k) && Tablas.coincide(f.get(k), v));
	}

	/** Bandera verdadera: true, 1 o "1"/"true". */
	static boolean si(JsonObject f, String k) {
		String t = Tablas.texto(f.get(k));
		return t != null && Tablas.booleano(t) == Boolean.TRUE;
	}

	private static boolean nulo(JsonObject f, String k) {
		String t = Tablas.texto(f.get(k));
		return t == null || t.isEmpty();
	}

	/** Pone la bandera en true con su fecha. */
	private static void marcar(JsonObject f, String bandera, String campoFecha) {
		f.addProperty(bandera, true);
		f.addProperty(campoFecha, hoy());
	}

	/** Pone una bandera conservando la forma que ya tiene en la fila (booleano, numero o texto). */
	private static void bandera(JsonObject f, String k, boolean v) {
		JsonElement e = f.get(k);
		if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
			f.addProperty(k, v ? 1 : 0);
		} else if (e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			f.addProperty(k, v ? "1" : "0");
		} else {
			f.addProperty(k, v);
		}
	}

	private static void copiar(Map<String, String> p, JsonObject f, String k) {
		if (p.get(k) != null && !p.get(k).isEmpty()) {
			f.add(k, Tablas.tipar(p.get(k)));
		}
	}

	private static void poner(JsonObject f, String k, String v) {
		if (v != null) {
			f.addProperty(k, v);
		}
	}

	private static void ponerSiFalta(JsonObject f, String k, Object v) {
		if (!f.has(k) || f.get(k).isJsonNull()) {
			f.add(k, v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
		}
	}

	private static JsonElement valor(Map<String, String> p, String k) {
		return p.get(k) == null ? JsonNull.INSTANCE : Tablas.tipar(p.get(k));
	}

	private static String texto(JsonObject f, String k, String defecto) {
		String t = Tablas.texto(f.get(k));
		return t == null || t.isEmpty() ? defecto : t;
	}

	private static String hoy() {
		return LocalDate.now().toString();
	}

	private static String fecha(JsonElement e) {
		return fecha(Tablas.texto(e));
	}

	/** yyyy-MM-dd de "yyyy-MM-dd...", "dd/MM/yyyy" o null. */
	static String fecha(String s) {
		if (s == null || s.length() < 8) {
			return null;
		}
		if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return s.substring(0, 10);
		}
		if (s.matches("\\d{2}/\\d{2}/\\d{4}.*")) {
			return s.substring(6, 10) + "-" + s.substring(3, 5) + "-" + s.substring(0, 2);
		}
		return null;
	}

	private static JsonObject exito(List<JsonObject> filas) {
		JsonArray datos = new JsonArray();
		for (JsonObject f : filas) {
			datos.add(f.deepCopy());
		}
		JsonObject r = new JsonObject();
		r.addProperty("status", 0);
		r.addProperty("startRow", 0);
		r.addProperty("endRow", datos.size());
		r.addProperty("totalRows", datos.size());
		r.add("data", datos);
		return r;
	}
}
