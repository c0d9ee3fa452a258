// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.ds;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.OperationBinding;
import com.smartgwt.client.data.RestDataSource;
import com.smartgwt.client.data.events.ErrorEvent;
import com.smartgwt.client.data.events.HandleErrorHandler;
import com.smartgwt.client.types.CriteriaPolicy;
import com.smartgwt.client.types.DSDataFormat;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.winModal.WinModalError;

/**
 * DataSource de un modulo del servidor (mod_name): JSON por POST de parametros a
 * service_url + "ds/" + mod_name, con _operationType, _startRow, _endRow, _sortBy, _textMatchStyle,
 * los criterios/atributos planos y _pk (llaves primarias). Los DSCallback se ejecutan siempre
 * (willHandleError) y el error del servidor (status &lt; 0) se muestra con WinModalError.
 */
public abstract class BaseDataSource extends RestDataSource {

	public enum TypeDS {
		CRUD, QUERY
	}

	private static int contador = 0;

	public final String JASPER_NAME;
	public final TypeDS TYPE;

	private final String mod_name;
	private final String llaves;
	private RestDataSource consultaDS;

	protected BaseDataSource(TypeDS typeDS, String mod_name, String jasper_name) {
		this.TYPE = typeDS;
		this.mod_name = mod_name;
		this.JASPER_NAME = jasper_name;
		DataSourceField[] campos = defineDataSourceFields();
		this.llaves = llavesPrimarias(campos);
		configurar(this, mod_name, "", typeDS == TypeDS.QUERY);
		if (campos != null) {
			setFields(campos);
		}
	}

	/** Campos del DataSource (nombre, tipo, titulo, llave primaria...). */
	public abstract DataSourceField[] defineDataSourceFields();

	/** Columnas por defecto de las grillas (puede ser null). */
	public abstract ListGridField[] defineListGridFields();

	/** Items que reemplazan a los generados en los formularios (puede ser null). */
	public abstract FormItem[] defineReplaceFieldItem();

	/** Nombre del modulo del servidor. */
	public String getMod_name() {
		return mod_name;
	}

	/** DataSource de solo consulta sobre el mismo mod_name (se crea una vez). */
	public RestDataSource getConsultaDS() {
		if (consultaDS == null) {
			consultaDS = new DataSourceConsulta(mod_name, llaves);
			DataSourceField[] campos = defineDataSourceFields();
			if (campos != null) {
				consultaDS.setFields(campos);
			}
		}
		return consultaDS;
	}

	/** Campos de grilla para los nombres dados, en ese orden. */
	public ListGridField[] getDefineListGridFields(String[] nombres) {
		List<ListGridField> r = new ArrayList<ListGridField>();
		if (nombres == null) {
			return new ListGridField[0];
		}
		ListGridField[] definidos = defineListGridFields();
		for (String nombre : nombres) {
			if (nombre == null) {
				continue;
			}
			ListGridField campo = null;
			if (definidos != null) {
				for (ListGridField f : definidos) {
					if (f != null && nombre.equals(f.getName())) {
						campo = f;
						break;
					}
				}
			}
			if (campo == null) {
				DataSourceField ds = getField(nombre);
				String titulo = ds != null && ds.getTitle() != null ? ds.getTitle() : nombre;
				campo = new ListGridField(nombre, titulo);
			}
			r.add(campo);
		}
		return r.toArray(new ListGridField[r.size()]);
	}

	@Override
	protected Object transformRequest(DSRequest dsRequest) {
		prepararPeticion(dsRequest.getJsObj(), url(mod_name), llaves);
		return super.transformRequest(dsRequest);
	}

	@Override
	protected void transformResponse(DSResponse response, DSRequest request, Object data) {
		super.transformResponse(response, request, data);
		if (response.getStatus() < 0) {
			WinModalError.mostrarMensaje(response, data, request);
		}
	}

	/** Segunda instancia, de solo consulta, sobre el mismo modulo del servidor. */
	private static class DataSourceConsulta extends RestDataSource {

		private final String llaves;

		private final String mod_name;

		DataSourceConsulta(String mod_name, String llaves) {
			this.mod_name = mod_name;
			this.llaves = llaves;
			configurar(this, mod_name, "_consulta", true);
		}

		@Override
		protected Object transformRequest(DSRequest dsRequest) {
			prepararPeticion(dsRequest.getJsObj(), url(mod_name), llaves);
			return super.transformRequest(dsRequest);
		}

		@Override
		protected void transformResponse(DSResponse response, DSRequest request, Object data) {
			super.transformResponse(response, request, data);
			if (response.getStatus() < 0) {
				WinModalError.mostrarMensaje(response, data, request);
			}
		}
	}

	private static void configurar(RestDataSource ds, String mod_name, String sufijo, boolean soloConsulta) {
		ds.setID("ds_" + mod_name.replaceAll("[^A-Za-z0-9_]", "_") + sufijo + "_" + (contador++));
		ds.setDataFormat(DSDataFormat.JSON);
		ds.setDataProtocol(DSProtocol.POSTPARAMS);
		// el servidor filtra: todo cambio de criterios vuelve a consultar
		ds.setCriteriaPolicy(CriteriaPolicy.DROPONCHANGE);
		ds.setDataURL(url(mod_name));
		List<OperationBinding> enlaces = new ArrayList<OperationBinding>();
		enlaces.add(enlace(DSOperationType.FETCH));
		if (!soloConsulta) {
			enlaces.add(enlace(DSOperationType.ADD));
			enlaces.add(enlace(DSOperationType.UPDATE));
			enlaces.add(enlace(DSOperationType.REMOVE));
		}
		ds.setOperationBindings(enlaces.toArray(new OperationBinding[enlaces.size()]));
		// Errores de peticiones sin callback propio (grillas, combos): se muestran una sola vez
		ds.addHandleErrorHandler(new HandleErrorHandler() {
			@Override
			public void onHandleError(ErrorEvent event) {
				WinModalError.mostrarMensaje(event.getResponse(), null, event.getRequest());
				event.cancel();
			}
		});
	}

	/** service_url + "ds/" + mod_name, leido en cada peticion (la configuracion puede llegar despues). */
	private static String url(String mod_name) {
		return ServicesPropertiesHandler.getInstance().getService_url() + "ds/" + mod_name;
	}

	private static OperationBinding enlace(DSOperationType tipo) {
		OperationBinding o = new OperationBinding();
		o.setOperationType(tipo);
		o.setDataProtocol(DSProtocol.POSTPARAMS);
		return o;
	}

	private static String llavesPrimarias(DataSourceField[] campos) {
		StringBuilder sb = new StringBuilder();
		if (campos != null) {
			for (DataSourceField f : campos) {
				if (f != null && Boolean.TRUE.equals(f.getPrimaryKey())) {
					if (sb.length() > 0) {
						sb.append(",");
					}
					sb.append(f.getName());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * willHandleError para que los DSCallback se ejecuten siempre; direccion actual del servicio;
	 * agrega _pk a los parametros, envia las fechas como texto yyyy-MM-dd (las horas HH:mm:ss) y omite los atributos internos
	 * de SmartGWT de los registros (nombres que empiezan por $ o _, salvo los del protocolo).
	 */
	private static native void prepararPeticion(JavaScriptObject req, String url, String llaves) /*-{
		req.willHandleError = true;
		req.actionURL = url;
		if (req.params == null) {
			req.params = {};
		}
		if (llaves != null && llaves != "") {
			req.params._pk = llaves;
		}
		var d = req.data;
		if (d != null && typeof d == "object" && !$wnd.isc.isAn.Array(d)) {
			var copia = {};
			var protocolo = { _operationType: 1, _startRow: 1, _endRow: 1, _sortBy: 1, _textMatchStyle: 1, _pk: 1 };
			for (var k in d) {
				var v = d[k];
				// atributos internos de SmartGWT en los registros ($81y, _selection_1, __ref, _embeddedComponents...)
				if ((k.charAt(0) == "$" || k.charAt(0) == "_") && !protocolo[k] || typeof v == "function") {
					continue;
				}
				if (v != null && $wnd.isc.isA.Date(v) && v.logicalTime) {
					v = v.toSchemaDate(); // hora de un TimeItem: HH:mm:ss, como la serializa SmartGWT
				} else if (v != null && $wnd.isc.isA.Date(v)) {
					var m = v.getMonth() + 1, dia = v.getDate();
					v = v.getFullYear() + "-" + (m < 10 ? "0" : "") + m + "-" + (dia < 10 ? "0" : "") + dia;
				}
				copia[k] = v;
			}
			req.data = copia;
		}
	}-*/;
}
