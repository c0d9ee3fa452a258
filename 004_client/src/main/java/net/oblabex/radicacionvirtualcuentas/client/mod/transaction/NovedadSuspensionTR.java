/*
 * Lists contracts in a filterable grid and lets the user register a suspension for the selected
 * contract. The superclass builds the filter form from generarFilterItems and the grid from
 * defineAdminGrid, and it reports row selection through cambiaSelectedRecord, which stores the row
 * and turns the buttons on or off. Button 1 opens the child transaction detalle with that row. It
 * does so only when the process date is on or before the contract's end date.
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

public class NovedadSuspensionTR extends FiltroGeneralTR {

	
	/**
	 * Serves as the window title and as the default value of the hidden nombre_reporte item.
	 */
	private String titulo = "Novedades de Suspensión";
			
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
			
	/**
	 * Child transaction that records the suspension; it is registered in the constructor and
	 * opened by eventoBoton1.
	 */
	NovedadDetSuspensionTR detalle = new NovedadDetSuspensionTR();
	
	public NovedadSuspensionTR() 
	{
		super(ContratoDS.getInstance(), true);
		addTransaction(detalle);
		inicializar();
	}
	
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	private void inicializar() 
	{	
		this.setTitulo(titulo);
		this.setDrag(true);
		
		// Button 1 is the only visible button here; it starts disabled until a row is selected.
		getButton1().setTitle("Registrar Suspensión");
		getButton1().setWidth(200);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		// Takes the year of the start date's current value and subtracts one, so a value in year Y
		// passes Y-1 to updateFirstDay.
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())).intValue() - 1;
		fecha_ini.updateFirstDay(year);		
	}

	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) 
	{
		record = listGridRecord;

		// All buttons are disabled first, so clearing the selection or choosing a row that fails
		// the estado check leaves them off.
		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton1().disable();
		getButton3().disable();

		if (listGridRecord != null) 
		{			
			if(listGridRecord.getAttribute(ContratistaDS.Fields.estado.toString()) == "true" )
			{
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton1().enable();
			}
		}
	}

	
	@Override
	protected FormItem[] generarFilterItems() 
	{
		//Datos para el filtro principal 		
		nombre_reporte 		= new CcTextItem("nombre_reporte", "nombre_reporte"); nombre_reporte.setDefaultValue(titulo);
		fecha_ini 	= new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
		fecha_fin 	= new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);
		
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
			
		id_contratista	= new CcContratista();
		
		id_contrato	= new CcContrato();
		id_contrato.addItemFiltro(id_contratista);
		
		id_contratista.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
				
		FormItem[] itemsForma = {
				nombre_reporte,
				fecha_ini, fecha_fin,
				id_contratista,
				id_contrato,
				id_supervisor,
				id_apoyo_supervisor};
		
		
		return itemsForma;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem [] campos = {fecha_ini,fecha_fin};
		return campos;
	}
	
	@Override
	protected String defineServicioJasper()
	{		
		return null;
	}

	
	@Override
	protected ListGridSH defineAdminGrid() 
	{		
		// Unlike the supervisor screen, this grid also shows the contract's start and end dates,
		// the bound that eventoBoton1 checks.
		String [] listFields = {
				"num_doc",
				"razon_social",
				"id_anhos",
				"num_contrato",
				"fecha_contrato",
				"fecha_ini",
				"fecha_fin",
				"estado",
				"rp",
				"fecha_rp",
				"valor_contrato",
				"completo_sup",
				"completo_apo",
				
		};
		
		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listFields);
		
		adminGrid = new ListGridSH() { 
		};
		
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratos");
		
		return adminGrid;
	}
					
	@Override
	protected void eventoBoton1() 
	{
		// Date taken from FechaProceso, the value compared against the contract's end date below.
		Date fecha_proceso = FechaProceso.getInstance().getFechaProcesoDate();
		
		// The end date is read from getSelectedRecord, while the handoff below uses the stored
		// record field.
		Date fecha_fin = getSelectedRecord().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
		
		//Solo permite registrar la novedad si la fecha de proceso no supera la fecha final del contrato
		if(fecha_proceso.compareTo(fecha_fin) <= 0)
		{
			// A process date equal to the end date passes, because compareTo returns 0 and the
			// test is less than or equal.
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(detalle);
		}else
		{
			// Otherwise a message is shown and the child transaction is not opened.
			SC.say("La fecha de la novedad no puede ser mayor a la fecha final del contrato, favor verificar.");
		}		
	}
}
