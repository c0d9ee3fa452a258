/*
 * Lists contracts and opens NovedadDetEmbargoTR to register a garnishment for the chosen one. The
 * filters are a required contract date range whose start is pushed back one year, plus contractor,
 * contract, supervisor and support. The contract lookup is restricted to the chosen contractor.
 * Selecting a row whose estado is "true" enables the buttons. Registrar Embargo checks the process
 * date against the contract's end date before handing the selected record to the detail with the
 * INICIALIZAR action.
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

public class NovedadEmbargoTR extends FiltroGeneralTR{
	
	/**
	 * Also the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Novedades de Embargo"; 
	
	// CC	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	
	// Detalle
	NovedadDetEmbargoTR detalle = new NovedadDetEmbargoTR();
	
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	// Constructor
	public NovedadEmbargoTR() {
		super(ContratoDS.getInstance(), true);		
		addTransaction(detalle);
		
		inicializar();		
	}	
	
	private void inicializar(){
		
		// Titulo
		setTitulo(titulo);
		
		// Eventos
		setDrag(true);
		
		// Botones
		getButton1().setTitle("Registrar Embargo");
		getButton1().setWidth(200);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");	
		
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		
		eventoFiltrarTransaction();

		// Ocultar Campo de nombre del Reporte
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
	
		// Inicio el Item de fecha 1 año antes
		int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())).intValue();
		year=year-1;	
		fecha_ini.updateFirstDay(year);
	}
	
	//Overrides
	protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
		// Kept for eventoBoton1. Buttons 2 to 5 are hidden, so only Registrar Embargo is visibly
		// affected: it is enabled only when the row's estado is exactly the string "true".
		record = selectedRecord;
		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton1().disable();
		getButton3().disable();
		if(selectedRecord != null) {			
			if ("true".equals(record.getAttribute(ContratistaDS.Fields.estado.toString()))){
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton1().enable();	
			}			
		}
	}
	
	//---------------------------------------------------
	// Generar Items
	protected FormItem[] generarFilterItems() {
		//__________________________________________________
		// Items de Formulario					
		nombre_reporte=new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem( "fecha_ini", "Fecha Inicial Contrato",true, true);
		fecha_fin = new CcDateItem( "fecha_fin", "Fecha Final Contrato",false, true);			
		// Links the two date items so the pair is checked as a range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		
		id_contrato= new CcContrato();
		// Makes the contract lookup depend on the chosen contractor.
		id_contrato.addItemFiltro(id_contratista);
		
		id_supervisor = new CcSupervisor(); 			
		id_apoyo_supervisor = new CcApoyoSupervisor();
		
	    // Clicking the contractor clears both it and the contract, so no contract from a previous
	    // contractor stays selected.
	    id_contratista.addClickHandler(new ClickHandler() {							
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();;
				id_contrato.clearValue();
			}
		});	
	    
		FormItem[] filterFields = {nombre_reporte,fecha_ini,fecha_fin,id_contratista,
				id_contrato,id_supervisor,id_apoyo_supervisor  };

		return filterFields;
	}
	
	// Metodo usado para poner una fecha paramétrica
	//------------------------
	protected FormItem[] filterFechas() {
		// Passes the date range to the base class for building date criteria.
		FormItem[] filterFields = { fecha_ini, fecha_fin };
		return filterFields;
	}

	//------------------------
	// No hay Servicio Jasper
	protected String defineServicioJasper() {
		return null;
	}

	//------------------------
	// Definir la Grilla 
	protected ListGridSH defineAdminGrid() {
				
		int i = 0;
		// The size matches the 13 assignments below; adding a column without enlarging the array
		// throws ArrayIndexOutOfBoundsException.
		String[] fieldsAdmin = new String[13];				
		fieldsAdmin[i++] = "num_doc";
		fieldsAdmin[i++] = "razon_social";
		fieldsAdmin[i++] = "id_anhos";
		fieldsAdmin[i++] = "num_contrato";	
		fieldsAdmin[i++] = "fecha_contrato";
		fieldsAdmin[i++] = "fecha_ini";
		fieldsAdmin[i++] = "fecha_fin";
		fieldsAdmin[i++] = "estado";	
		fieldsAdmin[i++] = "rp";	
		fieldsAdmin[i++] = "fecha_rp";
		fieldsAdmin[i++] = "valor_contrato";
		fieldsAdmin[i++] = "completo_sup";
		fieldsAdmin[i++] = "completo_apo";
					
		ListGridField[] flFielfs = ContratoDS.getInstance().getDefineListGridFields(fieldsAdmin);
		adminGrid = new ListGridSH() {};		
		adminGrid.setAutoFetchData(true);
		adminGrid.setAdminFields(flFielfs);
		// Fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		
		// Nombre de la Grilla
		adminGrid.setTituloGrilla("Contratos");
		return adminGrid;
	}
	
	protected void eventoBoton1(){
				
		Date fecha_proceso = FechaProceso.getInstance().getFechaProcesoDate();
		Date fecha_fin = getSelectedRecord().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
			
		// A process date on or before the contract's end date opens the detail. A process date one
		// day past the end date shows the message instead.
		if (fecha_proceso.compareTo(fecha_fin) <= 0){		
			// Hands the selected contract and the INICIALIZAR action to the base class before
			// invoking the detail, which is the pattern actualizarEstadoItem checks for.
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(detalle);
		}else{
			SC.say("La fecha de la novedad no puede ser mayor a la fecha final del contrato, favor verificar.");
		}		
	}
}
