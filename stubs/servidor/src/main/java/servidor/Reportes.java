/*
 * Sustituto del servidor de reportes Jasper ausente (no es parte del modulo): arma un PDF escrito a
 * mano, un XLS (SpreadsheetML 2003) o un TXT (archivos planos SIIF, separado por tabuladores) con el nombre
 * del reporte como titulo y cada fila seleccionada del mod_name (en el PDF, partida en lineas del ancho de la
 * pagina entre sus campos), o con la lista de parametros cuando no hay mod_name.
 */
package servidor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Reportes {

	/** Parametros de control del reporte, que no seleccionan filas. */
	private static final Set<String> CONTROL = Set.of("formato", "mod_name", "nombre_reporte", "type");
	private static final int LINEAS_POR_PAGINA = 70;
	private static final int CARACTERES_POR_LINEA = 108;

	private final Tablas tablas;

	public Reportes(Tablas tablas) {
		this.tablas = tablas;
	}

	/** Documento ya armado: contenido, tipo y nombre de archivo. */
	public static class Documento {
		public final byte[] contenido;
		public final String tipo;
		public final String archivo;

		Documento(byte[] contenido, String tipo, String archivo) {
			this.contenido = contenido;
			this.tipo = tipo;
			this.archivo = archivo;
		}
	}

	/**
	 * The report name only picks the title, the file name and which mod_name's rows are listed, so
	 * this stub writes a plain list of fields; JasperReports would instead fill a compiled report
	 * design with its own layout, groups and formatting.
	 */
	public Documento generar(String nombre, Map<String, String> params) {
		// el reporte con vista propia la lee; si no, el mod_name de la pantalla o el de "_reportes"
		String modName = tablas.esVista(nombre) ? nombre : params.get("mod_name");
		if (modName == null || modName.isEmpty()) {
			modName = tablas.modNameDeReporte(nombre);
		}
		List<Map<String, String>> filas = new ArrayList<Map<String, String>>();
		if (modName != null && !modName.isEmpty()) {
			Map<String, String> criterios = new LinkedHashMap<String, String>(params);
			criterios.keySet().removeAll(CONTROL);
			for (JsonObject fila : tablas.seleccionar(modName, criterios)) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				for (Map.Entry<String, JsonElement> e : fila.entrySet()) {
					String v = Tablas.texto(e.getValue());
					m.put(e.getKey(), v == null ? "" : v);
				}
				filas.add(m);
			}
		} else {
			for (Map.Entry<String, String> p : params.entrySet()) {
				if (!p.getKey().equals("formato")) {
					Map<String, String> m = new LinkedHashMap<String, String>();
					m.put("parametro", p.getKey());
					m.put("valor", p.getValue());
					filas.add(m);
				}
			}
		}
		String subtitulo = modName != null && !modName.isEmpty()
				? "Registros de " + modName + ": " + filas.size() : "Parámetros del reporte";
		if ("XLS".equalsIgnoreCase(params.get("formato"))) {
			return new Documento(xls(nombre, filas), "application/vnd.ms-excel", nombre + ".xls");
		}
		if ("TXT".equalsIgnoreCase(params.get("formato"))) {
			return new Documento(txt(nombre, filas), "text/plain; charset=UTF-8", nombre + ".txt");
		}
		List<String> lineas = new ArrayList<String>();
		for (Map<String, String> f : filas) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : f.entrySet()) {
				if (sb.length() > 0) {
					sb.append(" | ");
				}
				sb.append(e.getKey()).append(": ").append(e.getValue());
			}
			String l = sb.toString();
			while (l.length() > CARACTERES_POR_LINEA) {
				int corte = l.lastIndexOf(" | ", CARACTERES_POR_LINEA - 2);
				corte = corte > 0 ? corte + 2 : CARACTERES_POR_LINEA;
				lineas.add(l.substring(0, corte));
				l = "  " + l.substring(corte).trim();
			}
			lineas.add(l);
		}
		return new Documento(pdf(nombre, subtitulo, lineas), "application/pdf", nombre + ".pdf");
	}

	/** PDF 1.4 minimo: paginas A4 con Helvetica-Bold para el titulo y Courier para las lineas. */
	static byte[] pdf(String titulo, String subtitulo, List<String> lineas) {
		List<List<String>> paginas = new ArrayList<List<String>>();
		for (int i = 0; i < lineas.size() || paginas.isEmpty(); i += LINEAS_POR_PAGINA) {
			paginas.add(lineas.subList(i, Math.min(lineas.size(), i + LINEAS_POR_PAGINA)));
		}
		int n = paginas.size();
		// objetos: 1 catalogo, 2 paginas, 3 fuente titulo, 4 fuente lineas, luego (pagina, contenido) por pagina
		List<byte[]> objetos = new ArrayList<byte[]>();
		objetos.add(latin("<< /Type /Catalog /Pages 2 0 R >>"));
		StringBuilder kids = new StringBuilder();
		for (int p = 0; p < n; p++) {
			kids.append(5 + 2 * p).append(" 0 R ");
		}
		objetos.add(latin("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>"));
		objetos.add(latin("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold /Encoding /WinAnsiEncoding >>"));
		objetos.add(latin("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>"));
		for (int p = 0; p < n; p++) {
			StringBuilder c = new StringBuilder();
			c.append("BT /F1 14 Tf 36 800 Td (").append(escapar(titulo)).append(") Tj ET\n");
			c.append("BT /F2 9 Tf 36 782 Td (").append(escapar(subtitulo + "   Página " + (p + 1) + " de " + n))
					.append(") Tj ET\n");
			c.append("BT /F2 8 Tf 36 764 Td 10 TL\n");
			for (String l : paginas.get(p)) {
				c.append("(").append(escapar(l)).append(") Tj T*\n");
			}
			c.append("ET\n");
			byte[] flujo = latin(c.toString());
			objetos.add(latin("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R /F2 4 0 R >> >> /Contents "
					+ (6 + 2 * p) + " 0 R >>"));
			ByteArrayOutputStream s = new ByteArrayOutputStream();
			s.writeBytes(latin("<< /Length " + flujo.length + " >>\nstream\n"));
			s.writeBytes(flujo);
			s.writeBytes(latin("endstream"));
			objetos.add(s.toByteArray());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(latin("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n"));
		long[] posiciones = new long[objetos.size()];
		for (int i = 0; i < objetos.size(); i++) {
			posiciones[i] = out.size();
			out.writeBytes(latin((i + 1) + " 0 obj\n"));
			out.writeBytes(objetos.get(i));
			out.writeBytes(latin("\nendobj\n"));
		}
		long xref = out.size();
		StringBuilder x = new StringBuilder();
		x.append("xref\n0 ").append(objetos.size() + 1).append("\n0000000000 65535 f \n");
		for (long pos : posiciones) {
			x.append(String.format("%010d 00000 n \n", pos));
		}
		x.append("trailer\n<< /Size ").append(objetos.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		out.writeBytes(latin(x.toString()));
		return out.toByteArray();
	}

	private static String escapar(String s) {
		StringBuilder r = new StringBuilder();
		for (char ch : s.toCharArray()) {
			if (ch == '(' || ch == ')' || ch == '\\') {
				r.append('\\').append(ch);
			} else if (ch < 32) {
				r.append(' ');
			} else if (ch > 255) {
				r.append('?');
			} else {
				r.append(ch);
			}
		}
		return r.toString();
	}

	private static byte[] latin(String s) {
		return s.getBytes(StandardCharsets.ISO_8859_1);
	}

	/** Texto plano: el titulo, la linea de columnas y una linea por fila, separadas por tabuladores. */
	static byte[] txt(String titulo, List<Map<String, String>> filas) {
		Set<String> columnas = new LinkedHashSet<String>();
		for (Map<String, String> f : filas) {
			columnas.addAll(f.keySet());
		}
		StringBuilder x = new StringBuilder(titulo).append("\r\n").append(String.join("\t", columnas)).append("\r\n");
		for (Map<String, String> f : filas) {
			List<String> valores = new ArrayList<String>();
			for (String c : columnas) {
				String v = f.get(c);
				valores.add(v == null ? "" : v.replaceAll("[\t\r\n]", " "));
			}
			x.append(String.join("\t", valores)).append("\r\n");
		}
		return x.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Hoja de calculo XML 2003 (SpreadsheetML), que Excel y LibreOffice abren como .xls. */
	static byte[] xls(String titulo, List<Map<String, String>> filas) {
		Set<String> columnas = new LinkedHashSet<String>();
		for (Map<String, String> f : filas) {
			columnas.addAll(f.keySet());
		}
		StringBuilder x = new StringBuilder();
		x.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n");
		x.append("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" ");
		x.append("xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n");
		x.append("<Worksheet ss:Name=\"").append(xml(hoja(titulo))).append("\">\n<Table>\n");
		x.append("<Row><Cell><Data ss:Type=\"String\">").append(xml(titulo)).append("</Data></Cell></Row>\n");
		x.append("<Row>");
		for (String c : columnas) {
			x.append("<Cell><Data ss:Type=\"String\">").append(xml(c)).append("</Data></Cell>");
		}
		x.append("</Row>\n");
		for (Map<String, String> f : filas) {
			x.append("<Row>");
			for (String c : columnas) {
				String v = f.get(c);
				x.append("<Cell><Data ss:Type=\"String\">").append(xml(v == null ? "" : v)).append("</Data></Cell>");
			}
			x.append("</Row>\n");
		}
		x.append("</Table>\n</Worksheet>\n</Workbook>\n");
		return x.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String hoja(String titulo) {
		String h = titulo.replaceAll("[\\\\/?*\\[\\]:]", "_");
		return h.length() > 31 ? h.substring(0, 31) : h;
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", " ");
	}
}
