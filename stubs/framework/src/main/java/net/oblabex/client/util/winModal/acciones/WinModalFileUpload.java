// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.winModal.acciones;

import com.google.gwt.core.client.JavaScriptObject;
import com.google.gwt.core.client.JsonUtils;
import com.google.gwt.dom.client.Element;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.user.client.ui.NamedFrame;
import com.google.gwt.user.client.ui.RootPanel;
import com.smartgwt.client.types.Encoding;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.UploadItem;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * Ventana de carga de un archivo: lo envia (multipart, campo "archivo") a
 * service_url + "file/upload.json?funcionalidad=..&amp;file_name=.." por un iframe oculto; el nombre
 * guardado (prefijo + sufijo unico + extension original) se escribe en el item dado.
 */
public class WinModalFileUpload implements WinModalAcciones {

	private static int contador = 0;

	private final String funcionalidad;
	private final CcTextItem item;
	private final String prefijo;

	private boolean multiCarga = false;
	private boolean cargado = false;
	private boolean enviando = false;
	private String[] validExtensions;

	private DynamicForm form;
	private UploadItem archivo;
	private Label estado;
	private NamedFrame frame;
	private WinModal winModal;
	private String nombreGuardado;

	public WinModalFileUpload(String funcionalidad, CcTextItem item, String prefijo) {
		this.funcionalidad = funcionalidad;
		this.item = item;
		this.prefijo = prefijo != null ? prefijo : "";
	}

	/** Con carga multiple se puede cargar otro archivo sin llamar habilitarNuevaCarga(). */
	public void setMultiCarga(boolean multiCarga) {
		this.multiCarga = multiCarga;
	}

	/** Permite de nuevo cargar un archivo. */
	public void habilitarNuevaCarga() {
		cargado = false;
		enviando = false;
		if (form != null) {
			form.clearValues();
		}
	}

	/** Bloquea (true) la edicion a mano del item que recibe el nombre del archivo. */
	public void setBloquedar_text(boolean bloquear) {
		item.setAttribute("canEdit", !bloquear);
		if (bloquear) {
			item.setKeyPressFilter("[]");
		}
	}

	/** Extensiones permitidas (p. ej. "pdf"); null o vacio = cualquiera. */
	public void setValidExtensions(String[] validExtensions) {
		this.validExtensions = validExtensions;
	}

	@Override
	public void postDraw() {
	}

	@Override
	public boolean permiteCancelar() {
		return true;
	}

	@Override
	public void eventoCancelar() {
		enviando = false;
	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		this.winModal = winModal;
		if (enviando) {
			return;
		}
		if (yaCargado()) {
			estado.setContents("Ya se cargó un archivo. Para cargar otro limpie el campo.");
			return;
		}
		String ruta = form.getValueAsString("archivo");
		if (ruta == null || ruta.trim().length() == 0) {
			estado.setContents("Seleccione un archivo.");
			return;
		}
		String original = ruta.substring(Math.max(ruta.lastIndexOf('/'), ruta.lastIndexOf('\\')) + 1);
		int punto = original.lastIndexOf('.');
		String extension = punto >= 0 ? original.substring(punto + 1) : "";
		if (!extensionValida(extension)) {
			estado.setContents("Extensión no permitida (" + extension + "). Permitidas: " + extensiones());
			return;
		}
		nombreGuardado = prefijo + Long.toString(System.currentTimeMillis(), 36) + (contador++)
				+ (extension.length() > 0 ? "." + extension : "");
		form.setAction(ServicesPropertiesHandler.getInstance().getService_url() + "file/upload.json?funcionalidad="
				+ codificar(funcionalidad) + "&file_name=" + codificar(nombreGuardado));
		enviando = true;
		estado.setContents("Cargando " + original + " ...");
		form.submitForm();
	}

	@Override
	public String defineTituloWinModal() {
		return "Cargar Archivo";
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		if (frame == null) {
			frame = new NamedFrame("carga_archivo_" + (contador++));
			frame.setVisible(false);
			frame.addLoadHandler(new LoadHandler() {
				@Override
				public void onLoad(LoadEvent event) {
					respuesta();
				}
			});
			RootPanel.get().add(frame);
		}
		enviando = false;
		archivo = new UploadItem("archivo", "Archivo");
		archivo.setWidth(300);
		form = new DynamicForm();
		form.setEncoding(Encoding.MULTIPART);
		form.setCanSubmit(true);
		form.setTarget(frame.getName());
		form.setFields(archivo);

		estado = new Label(yaCargado() ? "Ya se cargó el archivo " + item.getValue() + "." : "");
		estado.setHeight(40);
		estado.setWidth(350);
		VLayout cuerpo = new VLayout();
		cuerpo.setMembersMargin(10);
		cuerpo.addMember(form);
		cuerpo.addMember(estado);
		return cuerpo;
	}

	private void respuesta() {
		if (!enviando) {
			return;
		}
		enviando = false;
		String texto = textoFrame(frame.getElement());
		JavaScriptObject json = null;
		if (texto != null && JsonUtils.safeToEval(texto.trim())) {
			json = JsonUtils.safeEval(texto.trim());
		}
		String guardado = json != null ? nombreRespuesta(json) : null;
		if (guardado == null) {
			String mensaje = json != null ? mensajeRespuesta(json) : null;
			estado.setContents("No se pudo cargar el archivo.");
			WinModalError.mostrarMensaje(mensaje != null ? mensaje : "No se pudo cargar el archivo: " + texto);
			return;
		}
		item.setValue(guardado);
		cargado = true;
		AlertMessagePanel.getInstance().successfulMessage("Archivo cargado: " + guardado);
		if (winModal != null) {
			winModal.winModalDestroy();
		}
	}

	/** Cargado (sin carga multiple) mientras el item guarda el nombre: limpio el item (registro nuevo), se carga otro. */
	private boolean yaCargado() {
		return cargado && !multiCarga && item.getValue() != null && item.getValue().toString().length() > 0;
	}

	private boolean extensionValida(String extension) {
		if (validExtensions == null || validExtensions.length == 0) {
			return true;
		}
		for (String e : validExtensions) {
			if (e != null && e.replace(".", "").equalsIgnoreCase(extension)) {
				return true;
			}
		}
		return false;
	}

	private String extensiones() {
		StringBuilder sb = new StringBuilder();
		for (String e : validExtensions) {
			sb.append(sb.length() > 0 ? ", " : "").append(e);
		}
		return sb.toString();
	}

	private static native String codificar(String texto) /*-{
		return encodeURIComponent(texto);
	}-*/;

	private static native String textoFrame(Element iframe) /*-{
		try {
			var doc = iframe.contentDocument || iframe.contentWindow.document;
			if (doc == null || doc.body == null) {
				return null;
			}
			return doc.body.textContent || doc.body.innerText || "";
		} catch (e) {
			return null;
		}
	}-*/;

	/** file_name de {"response":{"status":0,"data":[{"file_name":".."}]}} o null si hubo error. */
	private static native String nombreRespuesta(JavaScriptObject json) /*-{
		var r = json.response;
		if (r == null || r.status == null || r.status < 0) {
			return null;
		}
		var d = r.data;
		if (d != null && d.length != null && d.length > 0) {
			d = d[0];
		}
		return d != null && d.file_name != null ? "" + d.file_name : null;
	}-*/;

	private static native String mensajeRespuesta(JavaScriptObject json) /*-{
		var r = json.response;
		return r != null && typeof r.data == "string" ? r.data : null;
	}-*/;
}
