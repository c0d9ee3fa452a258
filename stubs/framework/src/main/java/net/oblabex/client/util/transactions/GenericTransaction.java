// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.Layout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * Pantalla (transaccion) del framework: titulo, cabecera HTML, barra de botones con "Volver",
 * navegacion padre/hijos dentro de un mismo marco (la pantalla hija reemplaza a la del padre y
 * "Volver" la regresa), registro y accion que el padre entrega al hijo, y reportes Jasper.
 */
public abstract class GenericTransaction {

	/** Formato de celdas compartido por las grillas de la pantalla. */
	public CellFormat format = new CellFormat();

	private final BaseDataSource dataSourceTR;
	private final VLayout cuerpo = new VLayout();
	private final Label titulo = new Label();
	private final VLayout cabecera = new VLayout();
	private final HLayout filterButtonLayout = new HLayout(5);
	private final IButton volverButton = new IButton("Volver");
	private VLayout marco;
	private HTMLTable table;

	private GenericTransaction padre;
	private final List<GenericTransaction> hijos = new ArrayList<GenericTransaction>();
	private ListGridRecord recordItem;
	private ConstanteItem accionItem = ConstanteItem.NINGUNA;
	private boolean actualizarAlVolver = false;

	protected GenericTransaction() {
		this(null);
	}

	protected GenericTransaction(BaseDataSource dataSource) {
		this.dataSourceTR = dataSource;
		cuerpo.setWidth100();
		cuerpo.setHeight100();
		cuerpo.setMembersMargin(5);
		cuerpo.setPadding(5);

		titulo.setHeight(25);
		titulo.setWidth100();
		titulo.setWrap(false);
		titulo.setVisible(false);
		cuerpo.addMember(titulo);

		cabecera.setAutoHeight();
		cabecera.setWidth100();
		cabecera.setVisible(false);
		cuerpo.addMember(cabecera);

		filterButtonLayout.setAutoHeight();
		filterButtonLayout.setWidth100();
		volverButton.setIcon("./icon/exit.png");
		volverButton.setVisible(false);
		volverButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoVolverTransaction();
			}
		});
	}

	// ---------------------------------------------------------------- componente

	/** Widget raiz de la pantalla (el marco donde se muestran esta pantalla y sus hijas). */
	public Canvas getComponent() {
		if (marco == null) {
			marco = new VLayout();
			marco.setWidth100();
			marco.setHeight100();
			marco.addMember(cuerpo);
		}
		return marco;
	}

	/** Cuerpo de esta pantalla (lo que se cambia al navegar entre padre e hijos). */
	protected VLayout getCuerpoTR() {
		return cuerpo;
	}

	/** DataSource de la pantalla (null en pantallas sin DataSource). */
	protected BaseDataSource getDataSourceTR() {
		return dataSourceTR;
	}

	/** Titulo de la pantalla. */
	protected void setTitulo(String texto) {
		titulo.setContents(texto == null ? "" : "<span style='font-size:14px;font-weight:bold'>" + escapar(texto) + "</span>");
		titulo.setVisible(texto != null && texto.length() > 0);
	}

	/** Barra de botones de la pantalla (los llamadores le agregan botones propios). */
	protected Layout getFilterButtonLayout() {
		return filterButtonLayout;
	}

	/** Pone el boton "Volver" al final de la barra (lo llaman las subclases al armar la barra). */
	protected void agregarVolverTR() {
		filterButtonLayout.addMember(volverButton);
	}

	/** Muestra u oculta el boton "Volver". */
	protected void setVisibleVolverButton(boolean visible) {
		volverButton.setVisible(visible);
	}

	// ---------------------------------------------------------------- cabecera HTML

	/** Tabla HTML donde createHtmlHead dibuja los datos del registro recibido. */
	protected void setTable(HTMLTable tabla) {
		if (table != null) {
			cabecera.removeMember(table);
		}
		table = tabla;
		if (tabla != null) {
			cabecera.addMember(tabla);
		}
	}

	/**
	 * Dibuja en la tabla (setTable) los pares titulo / valor en el numero de columnas dado. El valor
	 * es el atributo del registro recibido (getRecordItem) con ese nombre o, si el registro no lo
	 * tiene, el texto mismo.
	 */
	protected void createHtmlHead(LinkedHashMap<String, String> map, int columnas) {
		if (table == null) {
			setTable(new HTMLTable());
		}
		ListGridRecord registro = getRecordItem();
		List<String> atributos = registro == null ? new ArrayList<String>()
				: Arrays.asList(registro.getAttributes());
		LinkedHashMap<String, String> valores = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : map.entrySet()) {
			String valor = e.getValue();
			if (valor != null && atributos.contains(valor)) {
				valor = texto(registro.getAttributeAsObject(valor));
			}
			valores.put(e.getKey(), valor);
		}
		table.construir(valores, columnas);
		cabecera.setVisible(true);
	}

	// ---------------------------------------------------------------- navegacion

	/** Registra una transaccion hija de esta pantalla. */
	protected void addTransaction(GenericTransaction hijo) {
		if (hijo != null && !hijos.contains(hijo)) {
			hijos.add(hijo);
			hijo.padre = this;
		}
	}

	/** Pantalla padre (null si es la pantalla del menu). */
	public GenericTransaction getPadre() {
		return padre;
	}

	/**
	 * Muestra la pantalla hija en lugar de esta, le entrega el registro y la accion actuales y le
	 * pide que se actualice (actualizarEstadoItem).
	 */
	public void invocarHijo(GenericTransaction hijo) {
		if (hijo == null) {
			return;
		}
		addTransaction(hijo);
		hijo.padre = this;
		hijo.recordItem = recordItem;
		hijo.accionItem = accionItem;
		cambiarCuerpo(this, hijo);
		hijo.actualizarEstadoItem();
	}

	/** Regresa a la pantalla padre. */
	public void invocarPadre() {
		if (padre != null) {
			cambiarCuerpo(this, padre);
		}
	}

	private void cambiarCuerpo(GenericTransaction actual, GenericTransaction nueva) {
		GenericTransaction raiz = this;
		while (raiz.padre != null) {
			raiz = raiz.padre;
		}
		Layout m = (Layout) raiz.getComponent();
		// se oculta y se muestra, sin quitarla: una grilla con componentes por fila no se vuelve a dibujar bien
		if (actual != nueva && m.hasMember(actual.cuerpo)) {
			actual.cuerpo.hide();
		}
		if (!m.hasMember(nueva.cuerpo)) {
			m.addMember(nueva.cuerpo);
		}
		nueva.cuerpo.show();
	}

	/** Boton "Volver": regresa al padre y, si se pidio, lo actualiza. */
	public void eventoVolverTransaction() {
		if (padre == null) {
			return;
		}
		boolean actualizar = actualizarAlVolver;
		actualizarAlVolver = false;
		invocarPadre();
		if (actualizar) {
			padre.eventoFiltrarTransaction();
		}
	}

	/** Pide actualizar (filtrar de nuevo) la pantalla padre al volver. */
	protected void setActualizarAlVolver(boolean actualizar) {
		this.actualizarAlVolver = actualizar;
	}

	/** Se llama cuando el padre muestra esta pantalla (invocarHijo). */
	protected void actualizarEstadoItem() {
	}

	/** Ejecuta el filtro / consulta de la pantalla. */
	public void eventoFiltrarTransaction() {
	}

	/** Registro que esta pantalla entrega a sus hijas (o el que recibio de su padre). */
	public ListGridRecord getRecordItem() {
		return recordItem;
	}

	public void setRecordItem(ListGridRecord record) {
		this.recordItem = record;
	}

	/** Accion que esta pantalla entrega a sus hijas (o la que recibio de su padre). */
	public ConstanteItem getAccionItem() {
		return accionItem;
	}

	public void setAccionItem(ConstanteItem accion) {
		this.accionItem = accion == null ? ConstanteItem.NINGUNA : accion;
	}

	// ---------------------------------------------------------------- Jasper

	/**
	 * Abre el reporte Jasper "nombre" en el formato dado: getJasper_url() + nombre +
	 * "?formato=PDF|XLS&mod_name=&lt;mod_name del DataSource&gt;&" + los atributos del registro.
	 */
	public void jasperService(ConsultaGenerica.FormatJasper format, String nombre, Record record) {
		if (nombre == null || nombre.length() == 0) {
			SC.say("La pantalla no tiene reporte definido.");
			return;
		}
		StringBuilder url = new StringBuilder(ServicesPropertiesHandler.getInstance().getJasper_url());
		url.append(nombre).append("?formato=").append(format == null ? ConsultaGenerica.FormatJasper.PDF : format);
		if (dataSourceTR != null) {
			url.append("&mod_name=").append(URL.encodeQueryString(dataSourceTR.getMod_name()));
		}
		if (record != null) {
			for (String atributo : record.getAttributes()) {
				if (atributo == null || atributo.startsWith("_") || "formato".equals(atributo)
						|| "mod_name".equals(atributo)) {
					continue;
				}
				Object valor = record.getAttributeAsObject(atributo);
				if (valor instanceof com.google.gwt.core.client.JavaScriptObject) { // fecha JS (p. ej. de un DateItem)
					try {
						valor = record.getAttributeAsDate(atributo);
					} catch (RuntimeException e) {
						valor = null;
					}
				}
				if (valor == null || !(valor instanceof String || valor instanceof Number
						|| valor instanceof Boolean || valor instanceof Date)) {
					continue;
				}
				url.append("&").append(URL.encodeQueryString(atributo)).append("=")
						.append(URL.encodeQueryString(texto(valor)));
			}
		}
		Window.open(url.toString(), "_blank", "");
	}

	private static String texto(Object valor) {
		if (valor == null) {
			return "";
		}
		if (valor instanceof Date) {
			return DateToolSH.formatDate((Date) valor);
		}
		return valor.toString();
	}

	private static String escapar(String s) {
		if (s == null) {
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
