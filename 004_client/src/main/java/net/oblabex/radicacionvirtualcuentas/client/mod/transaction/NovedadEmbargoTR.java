/*
 * List screen of contracts from which an embargo is recorded. The filter form holds a required
 * date range plus contractor, contract, supervisor and support-supervisor pickers, and the grid
 * shows thirteen contract columns. Selecting a row whose estado attribute is "true" enables the
 * buttons, of which only button 1 stays visible. Button 1 passes the kept record and the
 * INICIALIZAR action to the NovedadDetEmbargoTR child registered in the constructor, but only
 * while the process date does not pass the contract's end date.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

import net.oblabex.client.FechaProceso;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadEmbargoTR extends FiltroGeneralTR {

	private String titulo = "Novedades de Embargo";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	/**
	 * Child screen that receives the selected contract; it is registered through addTransaction in
	 * the constructor so that invocarHijo can open it.
	 */
	NovedadDetEmbargoTR detalle = new NovedadDetEmbargoTR();
	private ListGridSH adminGrid;
	/**
	 * Last row reported by cambiaSelectedRecord; eventoBoton1 hands it to the detail.
	 */
	private ListGridRecord record;

	public NovedadEmbargoTR() {

		super(ContratoDS.getInstance(), true);
		this.addTransaction(detalle);

		inicializar();

	}

	/**
	 * Relies on the filter items already existing: nombre_reporte, fecha_ini and fecha_fin are
	 * assigned only in generarFilterItems, so that method must have run before the constructor
	 * reaches this call.
	 */
	private void inicializar() {
		this.setTitulo(titulo);
		this.setDrag(true);
		this.getButton1().setTitle("Registrar Embargo");
		this.getButton1().setWidth(200);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/add.png");
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);
		nombre_reporte.setVisible(false);

		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);

		// Takes the year of the start date's current value and subtracts one, so a value in year N
		// sends N - 1 to updateFirstDay.
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())).intValue() - 1;
		fecha_ini.updateFirstDay(year);

	}

	@Override
	protected void cambiaSelectedRecord(com.smartgwt.client.widgets.grid.ListGridRecord newRecord) {
		// All buttons are disabled first, so a null selection, or a row whose estado is not
		// "true", leaves every one of them disabled.
		this.record = newRecord;
		this.getButton5().disable();
		this.getButton4().disable();
		this.getButton2().disable();
		this.getButton1().disable();
		this.getButton3().disable();
		if (newRecord != null) {
			if (newRecord.getAttribute(ContratistaDS.Fields.estado.toString()) == "true") {
				this.getButton5().enable();
				this.getButton4().enable();
				this.getButton3().enable();
				this.getButton2().enable();
				this.getButton1().enable();

			}

		}
	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();

		id_contrato = new CcContrato();
		// The contract picker is filtered by the selected contractor.
		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				// Clicking the contractor clears it and the contract together, so a contract
				// picked for a previous contractor is not kept.
				id_contratista.clearValue();
				id_contrato.clearValue();

			}
		});

		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor,
				id_apoyo_supervisor };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		// The array holds exactly thirteen names. Adding a column means enlarging it, or the next
		// i++ write throws ArrayIndexOutOfBoundsException.
		int i = 0;
		String[] listFields = new String[13];

		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "id_anhos";
		listFields[i++] = "num_contrato";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "fecha_ini";
		listFields[i++] = "fecha_fin";
		listFields[i++] = "estado";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_rp";
		listFields[i++] = "valor_contrato";
		listFields[i++] = "completo_sup";
		listFields[i++] = "completo_apo";

		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listFields);
		adminGrid = new ListGridSH() {
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		// Rows are requested from the server 500 at a time.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratos");

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		Date fecha_proceso = FechaProceso.getInstance().getFechaProcesoDate();
		Date fecha_fin = this.getSelectedRecord().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
		// compareTo <= 0 accepts a process date that is equal to or earlier than the contract's
		// end date. For example, a process date one day after the end date gives a positive
		// result, so the message is shown and the detail is not opened.
		if (fecha_proceso.compareTo(fecha_fin) <= 0) {
			this.setRecordItem(this.record);
			this.setAccionItem(ConstanteItem.INICIALIZAR);
			this.invocarHijo(detalle);
		} else {
			SC.say("La fecha de la novedad no puede ser mayor a la fecha final del contrato, favor verificar.");
		}
	}

}
