// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import com.google.gwt.http.client.URL;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.FechaProceso;
import net.oblabex.client.util.tools.DateToolSH;

/**
 * Direcciones de los servicios (datos, archivos, informes Jasper) que entrega la plataforma,
 * y la vigencia / periodo en curso.
 */
public class ServicesPropertiesHandler {

	private static ServicesPropertiesHandler instance;

	private String service_url = "servicio/";
	private String jasper_url = "servicio/jasper/";
	private String adicionalesSF = "?";

	public static ServicesPropertiesHandler getInstance() {
		if (instance == null) {
			instance = new ServicesPropertiesHandler();
		}
		return instance;
	}

	private ServicesPropertiesHandler() {
		//Constructor
	}

	/** Direccion base de los servicios (termina en "/"). */
	public String getService_url() {
		return service_url;
	}

	public void setService_url(String service_url) {
		this.service_url = service_url;
	}

	/** Direccion base de los informes Jasper (termina en "/"). */
	public String getJasper_url() {
		return jasper_url;
	}

	public void setJasper_url(String jasper_url) {
		this.jasper_url = jasper_url;
	}

	/** Texto que sigue a "file/list.json": empieza con "?", los llamadores agregan "&nombre=valor". */
	public String getAdicionalesSF() {
		return adicionalesSF;
	}

	public void setAdicionalesSF(String adicionalesSF) {
		this.adicionalesSF = adicionalesSF;
	}

	/** Año en curso (de la fecha de proceso). */
	public int getVigencia() {
		return Integer.parseInt(DateTimeFormat.getFormat("yyyy").format(FechaProceso.getInstance().getFechaProcesoDate()));
	}

	/** Mes en curso, 1 a 12 (de la fecha de proceso). */
	public int getPeriodo() {
		return Integer.parseInt(DateTimeFormat.getFormat("M").format(FechaProceso.getInstance().getFechaProcesoDate()));
	}

	/**
	 * Valores del formulario de filtro (y de los campos de fecha dados) como criterios listos para
	 * ir en una direccion: los llamadores agregan "&" + nombre + "=" + valor. Las fechas van con
	 * DateToolSH.formatDate y los valores codificados para la direccion; los campos vacios se omiten.
	 */
	public Criteria mapDateToCriteria(DynamicForm form, FormItem[] fechas) {
		Criteria cri = new Criteria();
		Set<String> nombres = new HashSet<String>();
		if (form != null && form.getFields() != null) {
			for (FormItem item : form.getFields()) {
				agregarCriterio(cri, nombres, item);
			}
		}
		if (fechas != null) {
			for (FormItem item : fechas) {
				agregarCriterio(cri, nombres, item);
			}
		}
		return cri;
	}

	private void agregarCriterio(Criteria cri, Set<String> nombres, FormItem item) {
		if (item == null || item.getName() == null || nombres.contains(item.getName())) {
			return;
		}
		Object valor = (item instanceof DateItem) ? ((DateItem) item).getValueAsDate() : item.getValue();
		if (valor == null) {
			return;
		}
		String texto = (valor instanceof Date) ? DateToolSH.formatDate((Date) valor) : valor.toString();
		if (texto.length() == 0) {
			return;
		}
		nombres.add(item.getName());
		cri.addCriteria(item.getName(), URL.encodeQueryString(texto));
	}
}
