// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions.items;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.grid.events.SelectionUpdatedEvent;
import com.smartgwt.client.widgets.grid.events.SelectionUpdatedHandler;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.GenericTransaction;

/**
 * Pantalla de consulta sobre un BaseDataSource: formulario de filtro (generarFilterItems), barra
 * con "Filtrar", exportacion PDF / Excel / reporte del registro (defineServicioJasper), botones 1..6
 * (eventoBotonN) y "Volver", y la grilla de resultados (defineAdminGrid) ligada al DataSource.
 */
public abstract class FiltroGeneralTR extends GenericTransaction {

	private final boolean validarFiltro;
	private final DynamicForm filterForm = new DynamicForm();
	private final IButton filtrarButton = new IButton("Filtrar");
	private final IButton pdfButton = new IButton("PDF");
	private final IButton excelButton = new IButton("Excel");
	private final IButton jasperButton = new IButton("Reporte");
	private final IButton button1 = new IButton();
	private final IButton button2 = new IButton();
	private final IButton button3 = new IButton();
	private final IButton button4 = new IButton();
	private final IButton button5 = new IButton();
	private final IButton button6 = new IButton();
	private final VLayout resultadosLayout = new VLayout();
	private ListGridSH adminGrid;

	protected FiltroGeneralTR(BaseDataSource dataSource) {
		this(dataSource, false);
	}

	/**
	 * @param validarFiltro true: "Filtrar" valida el formulario de filtro (campos requeridos,
	 *            rangos) antes de consultar.
	 */
	protected FiltroGeneralTR(BaseDataSource dataSource, boolean validarFiltro) {
		super(dataSource);
		this.validarFiltro = validarFiltro;

		// formulario de filtro
		filterForm.setNumCols(6);
		filterForm.setWrapItemTitles(false);
		filterForm.setAutoHeight();
		FormItem[] items = generarFilterItems();
		if (items != null) {
			filterForm.setFields(items);
		}
		getCuerpoTR().addMember(filterForm);

		// barra de botones
		filtrarButton.setIcon("./icon/search.png");
		filtrarButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoFiltrarTransaction();
				eventoFiltrar();
			}
		});
		getFilterButtonLayout().addMember(filtrarButton);

		String jasper = servicioJasperDefinido();
		pdfButton.setIcon("./buttons/pdf.png");
		pdfButton.setVisible(jasper != null);
		pdfButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				exportar(ConsultaGenerica.FormatJasper.PDF);
			}
		});
		excelButton.setIcon("./buttons/xls.png");
		excelButton.setVisible(jasper != null);
		excelButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				exportar(ConsultaGenerica.FormatJasper.XLS);
			}
		});
		jasperButton.setIcon("./icon/view.png");
		jasperButton.setVisible(jasper != null);
		jasperButton.setDisabled(true);
		jasperButton.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				if (getSelectedRecord() != null) {
					jasperService(ConsultaGenerica.FormatJasper.PDF, defineServicioJasper(), getSelectedRecord());
				}
			}
		});
		getFilterButtonLayout().addMember(pdfButton);
		getFilterButtonLayout().addMember(excelButton);
		getFilterButtonLayout().addMember(jasperButton);

		IButton[] botones = { button1, button2, button3, button4, button5, button6 };
		for (int i = 0; i < botones.length; i++) {
			final int n = i + 1;
			botones[i].setTitle("Boton " + n);
			botones[i].setVisible(n <= 2);
			botones[i].addClickHandler(new ClickHandler() {
				@Override
				public void onClick(ClickEvent event) {
					eventoBoton(n);
				}
			});
			getFilterButtonLayout().addMember(botones[i]);
		}
		agregarVolverTR();
		getCuerpoTR().addMember(getFilterButtonLayout());

		// zona de edicion de las subclases (CompoundEditorTR) antes de los resultados
		agregarZonaEdicionTR();

		// grilla de resultados
		adminGrid = defineAdminGrid();
		if (adminGrid == null) {
			adminGrid = grillaPorDefecto();
		} else if (!adminGrid.tieneCampos() && getDataSourceTR() != null) {
			// grilla propia sin columnas: las del DataSource, como la grilla por defecto
			adminGrid.setAdminFields(getDataSourceTR().defineListGridFields());
		}
		final ListGrid grilla = adminGrid.getListGrid();
		if (grilla.getDataSource() == null && dataSource != null) {
			grilla.setDataSource(dataSource);
		}
		grilla.addSelectionUpdatedHandler(new SelectionUpdatedHandler() {
			@Override
			public void onSelectionUpdated(SelectionUpdatedEvent event) {
				ListGridRecord seleccionado = grilla.getSelectedRecord();
				jasperButton.setDisabled(seleccionado == null);
				cambiaSelectedRecord(seleccionado);
			}
		});
		resultadosLayout.setWidth100();
		resultadosLayout.setHeight("*");
		resultadosLayout.addMember(adminGrid.getComponent());
		getCuerpoTR().addMember(resultadosLayout);
	}

	private void eventoBoton(int n) {
		switch (n) {
		case 1:
			eventoBoton1();
			break;
		case 2:
			eventoBoton2();
			break;
		case 3:
			eventoBoton3();
			break;
		case 4:
			eventoBoton4();
			break;
		case 5:
			eventoBoton5();
			break;
		default:
			eventoBoton6();
		}
	}

	/** Lugar para la zona de edicion de CompoundEditorTR (entre la barra y los resultados). */
	void agregarZonaEdicionTR() {
	}

	/**
	 * Reporte de la pantalla para mostrar sus botones de exportacion. El fabricante solo lo pide al
	 * exportar; algunas pantallas lo leen de un DataSource sin reporte (JASPER_NAME nulo) y fallan.
	 */
	private String servicioJasperDefinido() {
		try {
			return defineServicioJasper();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private ListGridSH grillaPorDefecto() {
		ListGridSH grilla = new ListGridSH();
		BaseDataSource ds = getDataSourceTR();
		ListGridField[] campos = ds == null ? null : ds.defineListGridFields();
		if (campos != null) {
			grilla.setAdminFields(campos);
		}
		return grilla;
	}

	/** Exporta con el reporte de la pantalla y los valores del filtro. */
	private void exportar(ConsultaGenerica.FormatJasper formato) {
		if (validarFiltro && !filterForm.validate()) {
			return;
		}
		Record parametros = new Record();
		FormItem[] items = filterForm.getFields();
		if (items != null) {
			for (FormItem item : items) {
				if (item == null || item.getName() == null) {
					continue;
				}
				Object valor = item instanceof DateItem ? ((DateItem) item).getValueAsDate() : item.getValue();
				if (valor != null) {
					parametros.setAttribute(item.getName(), valor);
				}
			}
		}
		jasperService(formato, defineServicioJasper(), parametros);
	}

	// ---------------------------------------------------------------- hooks

	/** Items del formulario de filtro. */
	protected abstract FormItem[] generarFilterItems();

	/** Items de fecha del filtro (para ServicesPropertiesHandler.mapDateToCriteria); puede ser null. */
	protected abstract FormItem[] filterFechas();

	/** Nombre del reporte Jasper de la pantalla (null si no tiene). */
	protected abstract String defineServicioJasper();

	/** Cambio el registro seleccionado en la grilla (null si no hay seleccion). */
	protected abstract void cambiaSelectedRecord(ListGridRecord record);

	/** Grilla de resultados; por defecto las columnas del DataSource. */
	protected ListGridSH defineAdminGrid() {
		return grillaPorDefecto();
	}

	/** Despues de "Filtrar"; devuelve un visor de detalle o null. */
	protected DetailWindowVisualizer eventoFiltrar() {
		return null;
	}

	protected void eventoBoton1() {
	}

	protected void eventoBoton2() {
	}

	protected void eventoBoton3() {
	}

	protected void eventoBoton4() {
	}

	protected void eventoBoton5() {
	}

	protected void eventoBoton6() {
	}

	/** Consulta la grilla con los valores del formulario de filtro. */
	@Override
	public void eventoFiltrarTransaction() {
		if (validarFiltro && !filterForm.validate()) {
			return;
		}
		Criteria criterios = filterForm.getValuesAsCriteria();
		ListGrid grilla = adminGrid.getListGrid();
		grilla.setData(new ListGridRecord[0]);
		jasperButton.setDisabled(true);
		grilla.fetchData(criterios, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				cambiaSelectedRecord(null);
			}
		});
	}

	// ---------------------------------------------------------------- componentes

	public DynamicForm getFilterForm() {
		return filterForm;
	}

	protected IButton getFiltrarButton() {
		return filtrarButton;
	}

	protected Canvas getPdfButton() {
		return pdfButton;
	}

	protected Canvas getExcelButton() {
		return excelButton;
	}

	protected Canvas getJasperButton() {
		return jasperButton;
	}

	protected IButton getButton1() {
		return button1;
	}

	protected IButton getButton2() {
		return button2;
	}

	protected IButton getButton3() {
		return button3;
	}

	protected IButton getButton4() {
		return button4;
	}

	protected IButton getButton5() {
		return button5;
	}

	protected IButton getButton6() {
		return button6;
	}

	/** Grilla de resultados. */
	protected ListGrid getListGrid() {
		return adminGrid.getListGrid();
	}

	/** Registro seleccionado en la grilla de resultados. */
	public ListGridRecord getSelectedRecord() {
		return adminGrid.getListGrid().getSelectedRecord();
	}

	/** Permite arrastrar (copiar) registros de la grilla de resultados. */
	protected void setDrag(boolean drag) {
		ListGrid grilla = adminGrid.getListGrid();
		grilla.setCanDragRecordsOut(drag);
		grilla.setDragDataAction(DragDataAction.COPY);
	}

	protected void hideResultadosLayout(Object evento) {
		resultadosLayout.hide();
	}

	protected void showResultadosLayout(Object evento) {
		resultadosLayout.show();
	}
}
