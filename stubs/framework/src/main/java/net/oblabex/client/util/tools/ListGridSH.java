// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.tools;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.JavaScriptObject;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.Label;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;

/**
 * Grilla del framework: una ListGrid (getListGrid()) con titulo, exportacion a Excel, columna de
 * botones de informe por registro (JasperRecordComponent) y componentes por celda (RecordComponent).
 * getComponent() entrega el titulo, el boton Excel y la grilla juntos.
 */
public class ListGridSH {

	private static final String CAMPO_JASPER = "jasperSH";

	private final ListGrid listGrid;
	private ListGridField[] adminFields;
	private String tituloGrilla;
	private String tituloColJasper = "Inf";
	private boolean visibleColJasper = false;
	private boolean visibleColJasperDado = false;
	private boolean visibleExcel = false;
	private JasperRecordComponent jasperConfiguration;
	private RecordComponent recordComponent;
	private boolean aplicandoCampos = false;

	private VLayout componente;
	private Label titulo;
	private IButton excel;

	public ListGridSH() {
		listGrid = new ListGrid() {
			@Override
			protected Canvas createRecordComponent(ListGridRecord record, Integer colNum) {
				return componenteCelda(record, colNum != null ? getFieldName(colNum.intValue()) : null);
			}

			@Override
			public void setFields(ListGridField... fields) {
				if (aplicandoCampos) {
					super.setFields(fields);
				} else {
					// columnas puestas directamente en la grilla: conservan la columna de informes
					setAdminFields(fields);
				}
			}
		};
		listGrid.setWidth100();
		listGrid.setHeight100();
		listGrid.setSelectionType(SelectionStyle.SINGLE);
		listGrid.setAlternateRecordStyles(true);
		listGrid.setEmptyMessage("No hay registros");
		listGrid.setAutoFetchData(false);
	}

	/** La ListGrid de esta grilla. */
	public ListGrid getListGrid() {
		return listGrid;
	}

	/** Titulo, boton Excel y grilla en un solo componente. */
	public Canvas getComponent() {
		if (componente == null) {
			titulo = new Label();
			titulo.setHeight(22);
			titulo.setWidth("*");
			excel = new IButton("Excel");
			excel.setWidth(70);
			excel.addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					exportarExcel();
				}
			});
			HLayout encabezado = new HLayout();
			encabezado.setHeight(24);
			encabezado.setWidth100();
			encabezado.setMembersMargin(5);
			encabezado.addMember(titulo);
			encabezado.addMember(excel);
			componente = new VLayout();
			componente.setWidth100();
			componente.setHeight100();
			componente.setMembersMargin(3);
			componente.addMember(encabezado);
			componente.addMember(listGrid);
			actualizarEncabezado();
		}
		return componente;
	}

	/** Columnas de la grilla. */
	public void setAdminFields(ListGridField[] adminFields) {
		this.adminFields = adminFields;
		aplicarCampos();
	}

	/** Si ya se le dieron columnas. */
	public boolean tieneCampos() {
		return adminFields != null;
	}

	public void setAutoFetchData(boolean autoFetchData) {
		listGrid.setAutoFetchData(autoFetchData);
	}

	public void setTituloGrilla(String tituloGrilla) {
		this.tituloGrilla = tituloGrilla;
		actualizarEncabezado();
	}

	public void setVisibleEXCEL(boolean visibleExcel) {
		this.visibleExcel = visibleExcel;
		actualizarEncabezado();
	}

	/** Muestra la columna con el boton de informe (PDF) de cada registro. */
	public void setVisibleColJasperButtons(boolean visible) {
		this.visibleColJasper = visible;
		this.visibleColJasperDado = true;
		if (visible) {
			activarComponentes();
		}
		aplicarCampos();
	}

	public void setTituloColJasper(String tituloColJasper) {
		this.tituloColJasper = tituloColJasper;
		aplicarCampos();
	}

	/** Configura el boton de informe de cada registro (la columna se ve si no se oculto con setVisibleColJasperButtons). */
	public void setJasperConfiguration(JasperRecordComponent jasperConfiguration) {
		this.jasperConfiguration = jasperConfiguration;
		if (!visibleColJasperDado && !visibleColJasper) {
			visibleColJasper = true;
			activarComponentes();
			aplicarCampos();
		}
	}

	/** Crea los componentes de cada celda. */
	public void setRecordComponent(RecordComponent recordComponent) {
		this.recordComponent = recordComponent;
		activarComponentes();
	}

	/** Indica si el boton de informe del registro esta habilitado. */
	public boolean validarEstadoPDF(ListGridRecord record) {
		return true;
	}

	private void activarComponentes() {
		listGrid.setShowRecordComponents(true);
		listGrid.setShowRecordComponentsByCell(true);
	}

	private Canvas componenteCelda(ListGridRecord record, String campo) {
		if (campo == null || record == null) {
			return null;
		}
		if (CAMPO_JASPER.equals(campo)) {
			if (!visibleColJasper) {
				return null;
			}
			ImgButton boton = new ImgButton();
			boton.setShowDown(false);
			boton.setShowRollOver(false);
			boton.setLayoutAlign(Alignment.CENTER);
			boton.setSrc("[SKIN]/actions/print.png");
			boton.setPrompt("Informe");
			boton.setHeight(16);
			boton.setWidth(16);
			boolean habilitado = validarEstadoPDF(record);
			boton.setDisabled(!habilitado);
			if (habilitado && jasperConfiguration != null) {
				jasperConfiguration.jasperRecordConfiguration(boton, ConsultaGenerica.FormatJasper.PDF, record);
			}
			return boton;
		}
		return recordComponent != null ? recordComponent.recordComponentConfiguration(campo, record) : null;
	}

	private void aplicarCampos() {
		List<ListGridField> campos = new ArrayList<ListGridField>();
		if (visibleColJasper) {
			ListGridField jasper = new ListGridField(CAMPO_JASPER, tituloColJasper != null ? tituloColJasper : "", 40);
			jasper.setAlign(Alignment.CENTER);
			jasper.setCanSort(false);
			jasper.setCanFilter(false);
			campos.add(jasper);
		}
		if (adminFields != null) {
			for (ListGridField f : adminFields) {
				if (f != null) {
					campos.add(f);
				}
			}
		}
		if (!campos.isEmpty() || adminFields != null) {
			aplicandoCampos = true;
			try {
				listGrid.setFields(campos.toArray(new ListGridField[campos.size()]));
			} finally {
				aplicandoCampos = false;
			}
		}
	}

	private void actualizarEncabezado() {
		if (titulo == null) {
			return;
		}
		titulo.setContents(tituloGrilla != null ? "<b>" + tituloGrilla + "</b>" : "");
		if (visibleExcel) {
			excel.show();
		} else {
			excel.hide();
		}
	}

	private void exportarExcel() {
		String nombre = tituloGrilla != null && tituloGrilla.trim().length() > 0 ? tituloGrilla.trim() : "grilla";
		descargarExcel(listGrid.getOrCreateJsObj(), tituloGrilla != null ? tituloGrilla : "", nombre + ".xls", CAMPO_JASPER);
	}

	/** Tabla HTML (que Excel abre) con las columnas y los registros cargados de la grilla. */
	private static native void descargarExcel(JavaScriptObject grid, String titulo, String archivo, String omitir) /*-{
		var esc = function (t) {
			return t == null ? "" : ("" + t).replace(/&(?![a-zA-Z#0-9]+;)/g, "&amp;");
		};
		var campos = grid.getFields();
		var html = "<html><head><meta charset=\"utf-8\"></head><body>";
		if (titulo != "") {
			html += "<h3>" + esc(titulo) + "</h3>";
		}
		html += "<table border=\"1\"><tr>";
		var cols = [];
		for (var c = 0; c < campos.length; c++) {
			if (campos[c].name == omitir) continue;
			cols.push(c);
			html += "<th>" + esc(campos[c].title != null ? campos[c].title : campos[c].name) + "</th>";
		}
		html += "</tr>";
		var data = grid.data;
		var n = data == null ? 0 : (data.getLength ? data.getLength() : data.length);
		for (var r = 0; r < n; r++) {
			if (data.rowIsLoaded && !data.rowIsLoaded(r)) continue;
			var rec = data.get ? data.get(r) : data[r];
			if (rec == null) continue;
			html += "<tr>";
			for (var i = 0; i < cols.length; i++) {
				var v = grid.getCellValue(rec, r, cols[i]);
				html += "<td>" + (v == null || v == "&nbsp;" ? "" : v) + "</td>";
			}
			html += "</tr>";
		}
		html += "</table></body></html>";
		var blob = new $wnd.Blob(["\ufeff" + html], {type: "application/vnd.ms-excel;charset=utf-8"});
		var url = $wnd.URL.createObjectURL(blob);
		var a = $doc.createElement("a");
		a.href = url;
		a.download = archivo;
		$doc.body.appendChild(a);
		a.click();
		$doc.body.removeChild(a);
		$wnd.setTimeout(function () { $wnd.URL.revokeObjectURL(url); }, 1000);
	}-*/;
}
