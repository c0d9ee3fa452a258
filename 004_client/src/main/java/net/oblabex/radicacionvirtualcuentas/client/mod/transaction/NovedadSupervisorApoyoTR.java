/*
 * Lists contracts in a filterable grid and lets the user change who supervises them, either for
 * one contract or for many at once. The superclass builds the filter form from generarFilterItems
 * and the grid from defineAdminGrid, and it reports row selection through cambiaSelectedRecord.
 * That method stores the row in record and turns the action buttons on or off. Button 1 passes
 * that row to the child transaction detalle. Button 2 opens a modal form that sends an old and a
 * new supervisor, or an old and a new support person, to NovedadMasivaSupervisorApoyoDS, then
 * filters the grid again.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.RadioGroupItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadMasivaSupervisorApoyoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadSupervisorApoyoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class NovedadSupervisorApoyoTR extends FiltroGeneralTR {
	
	/**
	 * Used twice: as the window title in inicializar and as the default value of the hidden
	 * nombre_reporte item.
	 */
	private String titulo = "Administrar Supervisor o Apoyo";
		
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
		
	/**
	 * Child transaction registered in the constructor and opened by eventoBoton1 with the selected
	 * contract.
	 */
	NovedadDetSupervisorApoyoTR detalle = new NovedadDetSupervisorApoyoTR();
	
	public NovedadSupervisorApoyoTR() 
	{
		super(ContratoDS.getInstance(), true);
		addTransaction(detalle);
		// inicializar reads nombre_reporte and fecha_ini, so generarFilterItems must already have
		// created them; if not, those fields are still null and the calls fail.
		inicializar();
	}
	
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	private void inicializar() 
	{	
		this.setTitulo(titulo);
		this.setDrag(true);
		
		getButton1().setTitle("Actualizar Supervisor o Apoyo");
		getButton1().setWidth(200);
		// Starts disabled and is enabled only by cambiaSelectedRecord, so the child is never
		// opened without a selected row.
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		
		getButton2().setTitle("Actualización Masiva");
		getButton2().setWidth(200);
		// Starts enabled because the mass update does not use the selected row.
		getButton2().setDisabled(false);
		getButton2().setIcon("./icon/run.png");
		getButton2().setTooltip("Cambia para todos los contratos el supervisor o apoyo");
		
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);
		
		// Hidden but still part of the filter form, so it carries the title value.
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
		// Kept so that eventoBoton1 can hand this row to the child transaction.
		record = listGridRecord;

		// Buttons are disabled first, so clearing the selection or choosing a row that fails the
		// estado check below leaves them off.
		getButton5().disable();
		getButton4().disable();
		getButton1().disable();
		getButton3().disable();

		if (listGridRecord != null) 
		{			
			// Only a row whose estado attribute passes this check turns the buttons back on.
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
		
		// Links the two date items as a range; both are also made required in inicializar.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
			
		id_contratista	= new CcContratista();
		
		id_contrato	= new CcContrato();
		// Makes the contract picker depend on the contractor item.
		id_contrato.addItemFiltro(id_contratista);
		
		// Clicking the contractor clears both the contractor and the contract, so the contract
		// cannot stay tied to the previous contractor.
		id_contratista.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
				
		// This order is the order of the items in the filter form.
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
		// Returns the same two date instances that generarFilterItems created, so it is only valid
		// after that method has run.
		FormItem [] campos = {fecha_ini,fecha_fin};
		return campos;
	}
	
	@Override
	protected String defineServicioJasper()
	{		
		// Returning null means no Jasper report service is set up for this screen.
		return null;
	}

	
	@Override
	protected ListGridSH defineAdminGrid() 
	{		
		// Each name must be a field defined in ContratoDS, because getDefineListGridFields
		// resolves the grid columns from these names.
		String [] listFields = {		
				"num_doc",
				"razon_social",
				"id_anhos",
				"num_contrato",
				"fecha_contrato",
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
		// Loads up to 500 contracts per page on the grid's automatic fetch.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratos");
		
		return adminGrid;
	}
					
	@Override
	protected void eventoBoton1() 
	{
		// Hands the stored row and the INICIALIZAR action to the child before invoking it.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalle);
	}
	
	@Override
	protected void eventoBoton2() {
		
			// Builds the mass-update window; its behaviour comes from the anonymous
			// WinModalAcciones below.
			WinModal win = new WinModal();
			WinModalAcciones acc = new WinModalAcciones() {

				// Created in defineCuerpoWinModal and used by eventoAceptar, so the body must be
				// built before Accept can validate.
				DynamicForm dyn;
				
				// These labels are the radio group's values and are also compared in eventoAceptar
				// and the change handler, so renaming one changes which branch runs.
				private static final String SUPERVISOR = "Actualizar Supervisor";
				private static final String APOYO = "Actualizar Apoyo";
				
				private RadioGroupItem combo;
				private CanvasItem line;
				private CcSupervisor id_supervisor_old;
				private CcApoyoSupervisor id_apoyo_supervisor_old;
				
				private CanvasItem line2;
				private CcSupervisor id_supervisor_new;
				private CcApoyoSupervisor id_apoyo_supervisor_new;
				private CcDateItem fecha;
				private CcTextItem numero_doc;
				private CcDateItem fecha_doc;
				private TextAreaItem observaciones;
				
				@Override
				public void postDraw() {
				}
				@Override
				public boolean permiteCancelar() {
					return true;
				}
				@Override
				public void eventoCancelar() {
					// Cancel destroys the window without sending anything.
					win.getWindow().destroy();					
				}
				@Override
				public void eventoAceptar(WinModal winModal) {					
					// Validation follows the required flags that the radio change handler
					// switches, so only the fields of the chosen mode are enforced.
					if (dyn.validate()) 
					{
										
						// Declining the confirmation leaves the window open with its values kept.
						SC.confirm("Con esta operación cambiara todos los contratos activos por el nuevo Supervisor o Apoyo, esta seguro de proceder.", new BooleanCallback() {
							public void execute(Boolean value) {
								
								if(value)
								{
									Criteria cri = new Criteria();
									// fecha and tipo_actual are always sent; the keys below are
									// added only when their items have a value.
									cri.addCriteria("fecha", fecha.getValueAsStringOblaBex());
									cri.addCriteria("tipo_actual", combo.getValueAsString());
									
									if(numero_doc.getValue() != null)
									{
										cri.addCriteria("numero_doc", numero_doc.getValueAsString());
									}
									
									if(fecha_doc.getValue() != null)
									{
										cri.addCriteria("fecha_doc", fecha_doc.getValueAsStringOblaBex());
									}
									
									if(observaciones.getValue() != null)
									{
										cri.addCriteria("observaciones", observaciones.getValueAsString());
									}
									
									
									// Any value other than SUPERVISOR, including none, sends the
									// support-person pair instead.
									if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(SUPERVISOR))
									{
										cri.addCriteria("id_supervisor_old", id_supervisor_old.getValueAsString());
										cri.addCriteria("id_supervisor_new", id_supervisor_new.getValueAsString());
									}else
									{
										cri.addCriteria("id_apoyo_supervisor_old", id_apoyo_supervisor_old.getValueAsString());
										cri.addCriteria("id_apoyo_supervisor_new", id_apoyo_supervisor_new.getValueAsString());
									}
																		
									// The update is started through a fetch on the mass-update
									// data source, and the criteria carry every parameter.
									NovedadMasivaSupervisorApoyoDS.getInstance().fetchData(cri, new DSCallback() {					
										@Override
										public void execute(DSResponse response, Object rawData, DSRequest request) 
										{				
											WinModalError.mostrarMensaje(response, rawData, request);
											
											// A non-zero status stops here, after mostrarMensaje
											// has already shown the response, so no success
											// message or refresh happens.
											if(response.getStatus() != 0)	{	return;	}
											AlertMessagePanel.getInstance().successfulMessage("Actualización exitosa.");									
											// Filters the contract grid again so that it shows the
											// changed assignments.
											eventoFiltrarTransaction();
										}
									});
									
									// The window is destroyed as soon as the request is sent,
									// without waiting for the callback.
									win.getWindow().destroy();
								}
							}
						});
					}
				}

				@Override
				public String defineTituloWinModal() {
					return "Actualización Masiva Supervisor o Apoyo";
				}

				@Override
				public Canvas defineCuerpoWinModal() 
				{
					line = new LineItem(NovedadSupervisorApoyoDS.Fields.linea.toString(), "Datos Filtro").getLine();
					line.setVisible(true);
					
					combo = new RadioGroupItem("tipo_actual","Selección de");
			        combo.setValueMap(new String[]{SUPERVISOR, APOYO});
			        // Defaults to supervisor mode, which matches the initial required and disabled
			        // flags set on the four pickers below.
			        combo.setDefaultValue(SUPERVISOR);
			        combo.setVertical(false); 
			        combo.setRequired(true);
			        combo.setColSpan(4);
			              
					id_supervisor_old = new CcSupervisor();
					id_supervisor_old.setName("id_supervisor_old");
					id_supervisor_old.setTitle("Supervisor Anterior");
					id_supervisor_old.setRequired(true);
					
					id_apoyo_supervisor_old = new CcApoyoSupervisor();
					id_apoyo_supervisor_old.setName("id_apoyo_supervisor_old");
					id_apoyo_supervisor_old.setTitle("Apoyo al Supervisor Anterior");
					// Disabled at first because supervisor mode is the default; the change handler
					// enables it.
					id_apoyo_supervisor_old.setDisabled(true);
					
					line2 = new LineItem(NovedadSupervisorApoyoDS.Fields.linea2.toString(), "Datos Novedad Actualización").getLine();
					line2.setVisible(true);
					
					id_supervisor_new = new CcSupervisor();
					id_supervisor_new.setName("id_supervisor_new");
					id_supervisor_new.setTitle("Supervisor Nuevo");
					id_supervisor_new.setRequired(true);
					
					id_apoyo_supervisor_new= new CcApoyoSupervisor();
					id_apoyo_supervisor_new.setName("id_apoyo_supervisor_new");
					id_apoyo_supervisor_new.setTitle("Apoyo al Supervisor Nuevo");
					id_apoyo_supervisor_new.setDisabled(true);
					
					// Hidden and not filled in by this code, yet its value is always sent under
					// the key fecha.
					fecha			 		= new CcDateItem(NovedadSupervisorApoyoDS.Fields.fecha.toString(),"Fecha", false);
					fecha.setVisible(false);
					
					numero_doc 				= new CcTextItem (NovedadSupervisorApoyoDS.Fields.numero_doc.toString(),"No. Doc Soporte");
					numero_doc.setWidth(150);
					
					fecha_doc 				= new CcDateItem(NovedadSupervisorApoyoDS.Fields.fecha_doc.toString(),"Fecha Doc.", false); 
					// A free-text date that is not enforced and starts empty, so fecha_doc is
					// omitted from the criteria unless the user types something.
					fecha_doc.setUseTextField(true);
					fecha_doc.setEnforceDate(false);
					fecha_doc.setValue((String) null);
					
					observaciones = new TextAreaItem(NovedadSupervisorApoyoDS.Fields.observaciones.toString(),"Observaciones");
					// Limits the observations text to 4000 characters.
					observaciones.setLength(4000);
					observaciones.setColSpan(4);
					observaciones.setHeight(60);
					observaciones.setWidth("100%");
					
					// Switching mode clears all four pickers and swaps their required and disabled
					// flags, so ids chosen in the other mode are never sent.
					combo.addChangedHandler(new ChangedHandler() {						
						@Override
						public void onChanged(ChangedEvent event) 
						{							
							if(combo.getValueAsString() != null && combo.getValueAsString().equalsIgnoreCase(SUPERVISOR))
							{
								id_supervisor_old.clearValue();
								id_supervisor_old.setRequired(true);
								id_supervisor_old.setDisabled(false);
								
								id_supervisor_new.clearValue();
								id_supervisor_new.setRequired(true);
								id_supervisor_new.setDisabled(false);
								
								id_apoyo_supervisor_old.clearValue();
								id_apoyo_supervisor_old.setRequired(false);
								id_apoyo_supervisor_old.setDisabled(true);
								
								id_apoyo_supervisor_new.clearValue();
								id_apoyo_supervisor_new.setRequired(false);
								id_apoyo_supervisor_new.setDisabled(true);
								
							}else
							{
								id_supervisor_old.clearValue();
								id_supervisor_old.setRequired(false);
								id_supervisor_old.setDisabled(true);
								
								id_supervisor_new.clearValue();
								id_supervisor_new.setRequired(false);
								id_supervisor_new.setDisabled(true);								
								
								id_apoyo_supervisor_old.clearValue();
								id_apoyo_supervisor_old.setRequired(true);
								id_apoyo_supervisor_old.setDisabled(false);
								
								id_apoyo_supervisor_new.clearValue();
								id_apoyo_supervisor_new.setRequired(true);
								id_apoyo_supervisor_new.setDisabled(false);
							}
						}
					});
					
					dyn = new DynamicForm();
					// Four columns, matching the colSpan of 4 on the radio group and the
					// observations item.
					dyn.setNumCols(4);
					dyn.setFields(new FormItem[] {line, combo,
								id_supervisor_old,
								id_apoyo_supervisor_old,
								
								line2,
								id_supervisor_new,
								id_apoyo_supervisor_new,
								
								numero_doc,
								fecha_doc,
								observaciones,
								fecha,
														
					});	
					
					return dyn;
				}
				
			};
			win.setWinModalAcciones(acc);
			// Fixed size of 950 by 350, placed 5% from the top.
			win.setWidth(950);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();
			win.verBotonCerrar(true);
	}
}
