/*
 * Filter-and-grid screen over FormatoPagoContratistaDS for payment formats. init works on the
 * items created by generarFilterItems, so those must exist before it runs. For profiles outside
 * the perfilAdmin list, init presets the supervisor or contractor from the user's document number
 * and may run the filter. It also loads the state picklist from the Estados enum. Selecting a row
 * may enable the button that passes that row to ActividadObligacionTR. Each grid row also gets a
 * PDF button whose report template depends on the record's creation date.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class FormatoActividadesTR extends FiltroGeneralTR {
	/**
	 * Used both as the window title and as the default value of the hidden nombre_reporte item.
	 */
	private String titulo = "Formato de Actividades";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private CcTextItem no_radicado;
	private SelectItem selection;
	private DataSource ds;
	/**
	 * The state ids are strings so they can be compared with the estados array. The picklist is
	 * filled in declaration order, so Rechazado (id "0") appears last.
	 */
	protected static enum Estados {
		PENDIENTE("1", "Pendiente"), FIRMADO("2", "Firmado"), REVISADO("3", "Revisado"), AUTORIZADO("4", "Autorizado"), RADICADO("5", "Radicado"), APROBADO("6", "Aprobado"), PAGADO("7", "Pagado"), RECHAZADO("0","Rechazado");
		
		private String id;
		private String nombre;
		
		private Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}
		
		public String getNombre() {
			return nombre;
		}
		
		public String getid() {
			return id;
		}
		
	}
	/**
	 * Ids of the states offered. Joined into "0, 1, 2, 3, 4, 5, 6, 7", they form the "all states"
	 * value of null_estado_general.
	 */
	private String[] estados = new String[0];
	private ListGridSH adminGrid;
	private ListGridRecord record;
	private ActividadObligacionTR actividadObligacionTR;
	/**
	 * Document number of the logged user, read from the nitocc property; it is used to look up the
	 * supervisor or contractor.
	 */
	String num_doc;
	private CcTextItem null_estado_general;
	/**
	 * Profile id compared with id_perfil in init and in the contractor click handler. It stays "0"
	 * for profiles in perfilAdmin and becomes "87" for all others.
	 */
	String peril_admin_rvc = "0";
	
	public FormatoActividadesTR() {
		super(FormatoPagoContratistaDS.getInstance(), true);
		
		// The child transaction is registered before init, so eventoBoton1 can invoke it.
		actividadObligacionTR = new ActividadObligacionTR();
		addTransaction(actividadObligacionTR);
		init();
	}
	
	private void init() {
		setTitulo(titulo);
		setDrag(true);

		getButton1().setTitle("Registrar Obligaciones");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/add.png");

		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		nombre_reporte.setVisible(false);
		
		// Both dates are required. The results area stays hidden until eventoFiltrarTransaction
		// shows it after the first filter.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();
		hideResultadosLayout(null);
		

		// The profile counts as admin when id_perfil equals, ignoring case, any comma-separated
		// entry of perfilAdmin. Entries are compared as split, with no trimming.
		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");	
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");	
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		String[] parts = peril_admin.split(",");	
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}
        // Admin profiles skip this block, so no field is preset and no automatic filter runs for
        // them.
        if (!tag_peril_admin) {
			peril_admin_rvc = "87";
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			}else {
				id_contratista.setDisabled(true);
			}
			Criteria cri = new Criteria();
			cri.addCriteria("estado", "1");
			cri.addCriteria("num_doc", num_doc);
			SupervisorDS.getInstance().fetchData(cri,
					new DSCallback() {

				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// The user matched an active supervisor (estado 1), so the first match fills
					// id_supervisor. That field stays editable only for profile "87"; in this
					// branch no filter is triggered.
					if(datos.length > 0){
						id_contratista.clearValue();
						id_contratista.setDisabled(false);
						id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
						if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
							id_supervisor.setDisabled(false);
						}else {
							id_supervisor.setDisabled(true);
						}
					}else{
						// No supervisor matched, so the user is treated as a contractor and the
						// contractor list is narrowed to num_doc. If nothing is found, the raw
						// document number is set as the value and a warning is shown. The filter
						// runs only after the second fetch completes.
						id_contratista.addAttributeFilter("num_doc", num_doc);
						id_contratista.fetchData(new DSCallback() {

							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								Record[] datos = response.getData();
								if(datos.length == 0){
									id_contratista.setValue(num_doc);
									SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
								}else{
									id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
								}
								id_contratista.fetchData(
										new DSCallback() {

											@Override
											public void execute(
													DSResponse response,
													Object rawData,
													DSRequest request) {
												eventoFiltrarTransaction();
												
											}
										});
								
							}
						});
					}
				}

			});
        }
		// Client-only data source with id and nombre fields. It exists only to feed the state
		// picklist.
		ds = new DataSource();
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField(
		"nombre");
		ds.setFields(new DataSourceField[] { pkField, labelField });
		ds.setClientOnly(true);
		estados = new String[] { "0", "1", "2", "3","4","5", "6","7" };
		
		// Arrays.toString gives "[0, 1, ..., 7]"; stripping the brackets leaves the comma list
		// used as the default state filter.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		// Only states whose id appears in estados become options; with the current array that is
		// all eight.
		for (Estados est : Estados.values()) {
			if(Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
				rec.setAttribute("id", est.getid());
				rec.setAttribute("nombre", est.getNombre());
				ds.addData(rec);
			}
		}
		
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		if (listGridRecord == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			return;
		}
		if (record.getAttributeAsBoolean("estado")
				&& !record
				.getAttributeAsBoolean(FormatoPagoContratistaDS.Fields.firmado
						.toString())) {
			getButton1().enable();
			getButton2().enable();
			getButton3().enable();
		}
		if (!record.getAttributeAsBoolean("estado")
				&& record.getAttribute(FormatoPagoContratistaDS.Fields.nivel_rechazo.toString()).equalsIgnoreCase("4")) {
			getButton1().enable();
			getButton2().enable();
			getButton3().enable();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago", true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		
		// Links the start and end date items through DateToolSH so their range is checked
		// together.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		
		id_contrato = new CcContrato();
		// The contract list is filtered by the chosen contractor.
		id_contrato.addItemFiltro(id_contratista);
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking the contractor clears both the contractor and the contract so they stay
				// consistent. For profile peril_admin_rvc, the document filter set in init is
				// removed so any contractor can be chosen.
				id_contratista.clearValue();
				id_contrato.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");	
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
				

			}
		});
		
		id_numero_pago = new CcNumeroPago();
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		no_radicado = new CcTextItem("numero_radicado", "Número Radicado");
		// Only digit keys are accepted.
		no_radicado.setKeyPressFilter("[0-9]");
		no_radicado.setWidth(150);
		no_radicado.setTextAlign(Alignment.RIGHT);
		no_radicado.setOnClickClear(true);
		
		// This hidden item, named estado_general, is the filter field. The multi-select only feeds
		// it through the changed handler.
		null_estado_general = new CcTextItem("estado_general","null_estado_general");
		
		selection = new SelectItem("select_estado_general","Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(
				MultipleAppearance.PICKLIST);
		
		selection.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent eve) {
				// Copies the picklist's value string into the hidden item. An empty selection is
				// replaced by every id in estados, so choosing nothing means all states.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection
						.getValueAsString());
				if (null_estado_general.getValueAsString() == "") {
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
				
			}
		});
		null_estado_general.setVisible(false);
		
		
		FormItem[] array = new FormItem[] {
				nombre_reporte
				,fecha_ini
				,fecha_fin
				,id_contratista
				,id_contrato
				,id_supervisor
				,id_apoyo_supervisor
				,id_numero_pago
				,no_radicado
				,selection
				,null_estado_general
				};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = new FormItem[] {
				fecha_ini,
				fecha_fin };
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		// No report service is defined for the filter form; reports come from the per-row buttons
		// built in defineAdminGrid.
		return null;
	}

	@Override
	protected void eventoBoton1() {
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(actividadObligacionTR);
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		int i=0;
		// The array size must match the number of names assigned below; adding a column means
		// changing both.
		String[] listFields = new String[12];
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "num_contrato";
		listFields[i++] = "numero_radicado";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_ini_pago";
		listFields[i++] = "fecha_fin_pago";
		listFields[i++] = "numero_pago";
		listFields[i++] = "valor_mensual";
		listFields[i++] = "desc_estado_general";
		listFields[i++] = "valor_a_pagar";
		
		ListGridField[] fields = FormatoPagoContratistaDS
				.getInstance().getDefineListGridFields(
						listFields);
		adminGrid = new ListGridSH() {
		};

		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Formatos de Pago");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Inf. Actividades");
        // Each row's button sends only id_formato_pago. On click, the report name is chosen by
        // comparing fecha_creacion with two fixed dates. A record created after 2020-01-30 uses
        // informe_actividades_2020_1. One created after 2019-04-11 and up to 2020-01-30 uses
        // informe_actividades_2019. Any other uses informe_actividades. For example, 2019-06-01
        // falls in the middle range, and a date equal to a cutoff falls to the lower branch.
        adminGrid.setJasperConfiguration(new JasperRecordComponent() {
            public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
            	final Record finalRecord = record;
                final Record rec = new Record();
                rec.setAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
                		record.getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
                button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                	
                    public void onClick(final com.smartgwt.client.widgets.events.ClickEvent event) {
                        final Date date = DateToolSH.invertFormat("2019-04-11");

                        final Date date2 = DateToolSH.invertFormat("2020-01-30");
                        
                        // fecha_creacion is read as a string and parsed with the same helper as
                        // the cutoffs, so their formats must agree.
                        final Date dateformato = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));

                        
                        if(date2.compareTo(dateformato) < 0) {
                        	
                        	jasperService(ConsultaGenerica.FormatJasper.PDF,
                        			"informe_actividades_2020_1", rec);
                        	
                        }else if(date.compareTo(dateformato) < 0) {
                        	
                        	jasperService(ConsultaGenerica.FormatJasper.PDF,
                        			"informe_actividades_2019", rec);
                        	
                        }else {
                        	
                        	jasperService(ConsultaGenerica.FormatJasper.PDF,
                        			"informe_actividades", rec);
                        }
                    }
                });
            }
        });
		return adminGrid;
	}
}
