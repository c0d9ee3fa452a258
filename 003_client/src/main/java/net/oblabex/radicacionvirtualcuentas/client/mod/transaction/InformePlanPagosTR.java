/*
 * Builds a payment-plan report screen on the contract data source, filtered by contractor,
 * contract and a multi-select of active and inactive states. generarFilterItems creates the
 * fields, including the hidden estado and estado_nombre items. inicializar runs from the
 * constructor after those fields exist and wires the state picker. A validator there requires at
 * least one choice, and a change handler turns the picked names into the hidden estado code and
 * label. No date filter is used, the grid shows seven contract columns, and the report is named
 * inf_plan_pagos.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;

/**
 * Transaccion para listar el plan de pagos de los Contratos.
 * 
 */
public class InformePlanPagosTR extends CompoundEditorTR {
	/*
	 * Definicion de Variables Globales
	 */
	/**
	 * Titulo de la transaccion.
	 * 
	 */
	private final String titulo = "Informe Plan de Pagos";

	/*
	 * Definicion de los componentes graficos.
	 */
	/**
	 * Campo a usar para el nombre del reporte.
	 * 
	 */
	private CcTextItem nombre_reporte;

	/**
	 * Forma para recuperar datos del contratista.
	 */
	private CcContratista id_contratista;

	/**
	 * Forma para recuperar datos del contrato.
	 */
	private CcContrato id_contrato;

	/**
	 * Grilla de datos.
	 */
	private ListGridSH adminGrid;
	/**
	 * Registro de la grilla.
	 */
	private ListGridRecord record;
	/**
	 * Campo para el estado del Contratista.
	 */
	private CcTextItem estado;
	/**
	 * Campo para el estado completo del contratista.
	 */
	private SelectItem estadoCompleto;
	/**
	 * Campo para el nombre estado del Contratista.
	 */
	private CcTextItem estado_nombre;

	/**
	 * Constructor Creando el TR con el DataSource Contratos.
	 * 
	 */
	public InformePlanPagosTR() {
		super(ContratoDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		/** Asignar Titulo del TR. */
		setTitulo(titulo);
		setDrag(true);
		getFiltrarButton().setWidth(120);
		getFiltrarButton().setVisible(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		nombre_reporte.setVisible(false);

		nombre_reporte.setVisible(false);

		/* Se agrego para la obligatoriedad de los campos. */
		estado_nombre.setVisible(false);
		estadoCompleto.setRedrawOnChange(true);
		CustomValidator val = new CustomValidator() {

			@Override
			protected boolean condition(Object value) {
				// Passes only when at least one state is selected, so a cleared picker blocks
				// filtering.
				return estadoCompleto.getValues().length != 0;
			}
		};

		estadoCompleto.setValidators(new Validator[] { val });
		estadoCompleto.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// A cleared picker gives null, which is turned into an empty string so contains
				// can be called on it.
				String s = estadoCompleto.getValueAsString();
				if (s == null) s = "";
				if (s.contains(Estados.ACTIVO.getNombre()) && s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.TODOS.getEstado());
					estado_nombre.setValue("Todos");
				} else if (s.contains(Estados.ACTIVO.getNombre())) {
					estado.setValue(Estado.TRUE.getEstado());
					estado_nombre.setValue("Activos");
				} else if (s.contains(Estados.ANULADO.getNombre())) {
					estado.setValue(Estado.FALSE.getEstado());
					estado_nombre.setValue("Inactivos");
				} else {
					// With nothing picked, estado becomes empty while estado_nombre keeps its last
					// label.
					estado.setValue("");
				}
			}
		});
		estadoCompleto.setValues(Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre());

	}

	@Override
	protected FormItem[] generarFilterItems() {

		/** asignar coponentes para el filtro. */
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		this.nombre_reporte.setDefaultValue(titulo);

		id_contrato = new CcContrato();
		id_contrato.setColSpan(2);
		id_contratista = new CcContratista();
		id_contratista.setColSpan(2);

		/* Se agrego para la obligatoriedad de los campos. */
		estado_nombre = new CcTextItem("estado_nombre", "estado_nombre");
		estado_nombre.setDefaultValue("Todos");
		String[] estados = { Estados.ACTIVO.getNombre(), Estados.ANULADO.getNombre() };
		estadoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("estadoLiq", "Estado", estados, null);
		// A click empties the picker, so the user must choose again before the required check and
		// the validator pass.
		estadoCompleto.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				estadoCompleto.clearValue();

			}
		});
		estadoCompleto.setRequired(true);
		estadoCompleto.setColSpan(4);
		// Hidden field named after the contractor data source's estado column; it holds the code
		// the change handler computes and defaults to all states.
		this.estado = new CcTextItem(ContratistaDS.Fields.estado.toString(), "Estado");
		this.estado.setDefaultValue(Estado.TODOS.getEstado());
		this.estado.setVisible(false);

		// The hidden estado and estado_nombre items are returned along with the visible ones, so
		// the values set by the change handler are kept in the filter form.
		FormItem[] array = { nombre_reporte, id_contratista, id_contrato, estado, estadoCompleto, estado_nombre };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns no date fields, so this screen has no date filter pair.
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		int i = 0;
		// The array size matches the seven names assigned below.
		String[] listFields = new String[7];

		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "id_anhos";
		listFields[i++] = "num_contrato";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "estado";
		listFields[i++] = "valor_contrato";

		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listFields);

		adminGrid = new ListGridSH() {
		};
		// Auto fetch is off, so rows load only when filtering, 100 per page.
		adminGrid.setAutoFetchData(false);
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratistas");
		return adminGrid;
	}

	@Override
	protected String defineServicioJasper() {

		return "inf_plan_pagos";
	}

	/**
	 * Display names for the state picker; the change handler matches on these exact strings.
	 */
	protected static enum Estados {
		ACTIVO("Activo"), ANULADO("Inactivo");
		private String nombre;

		Estados(String nombre) {
			this.nombre = nombre;

		}

		public String getNombre() {
			return this.nombre;
		}
	}

}
