/*
 * Screen for the financial stage of contractor payment formats. It lists payment formats from
 * InfFormatoPagoContratistaDS under a date, contract and state filter, and turns the checked rows
 * into state changes sent to FormatoPagoContratistaDS as assign, SIIF load, undo, obligate or
 * reject. It also offers PDF reports and attachment downloads. cambiaSelectedRecord stores the
 * clicked row in record and enables only the buttons whose state rules that row meets. The
 * attachments window in eventoBoton6 writes the chosen format's data into instance fields, which
 * eventoBotonConsolidado and the per-row download handler read back later.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.rpc.RPCResponse;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.SelectionAppearance;
import com.smartgwt.client.types.SelectionStyle;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGrid;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Arrays;
import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcUsuario;
import net.oblabex.radicacionvirtualcuentas.client.mod.report.InfFormatoPagoContratistaDS;

/**
 * Filter transaction whose grid uses checkbox multi-selection, so the batch actions (buttons 1 to
 * 4) work on every checked row at once.
 */
public class AsignarFormatoFinancieraTR extends FiltroGeneralTR {
	/**
	 * Value of the entidad_cliente application property; the value 1 makes eventoBotons9 use a
	 * separate family of payment-format templates. A non-numeric property makes Integer.parseInt
	 * throw.
	 */
	int aplica_emp;
	/**
	 * Attachment grid built inside the eventoBoton6 window; eventoBotonConsolidado reads its rows,
	 * so it only holds data after that window has been opened.
	 */
	ListGridSH creditoList;
	/**
	 * Snapshot of the format last opened in the attachments window, written in
	 * defineCuerpoWinModal and read by eventoBotonConsolidado.
	 */
	String id_formato_pago="";
	String id_numero_pago_txt="";
	String num_doc_txt="";
	String razon_social_txt="";
	String num_contrato_txt="";
	/**
	 * Radicado and payment numbers of the format in the attachments window, used to build the
	 * activities-report file name.
	 */
	String numero_rad_text = "";
	String numero_pago_text = "";
	/**
	 * Multi-select state picker; its comma-joined value is copied into the hidden estado_general
	 * item, which carries it in the filter.
	 */
	private SelectItem selection;
	/**
	 * Client-only DataSource that feeds the state picker with id and nombre pairs.
	 */
	private DataSource ds;

	/**
	 * Maps each estado_general code to its display name. The enum's declaration order, not the
	 * numeric order of the codes, decides the order of the picker rows, because generarFilterItems
	 * walks values() in sequence.
	 */
	protected  enum Estados
	{

	  PENDIENTE("1","Pendiente"),
	  FIRMADO("2","Firmado"),
	  REVISADO("3","Revisado"),
	  AUTORIZADO("4","Autorizado"),
	  RADICADO("5","Radicado"),
	  ASIGNADO("8","Asignado"),
	  CARGASIIF("10","CargaSIIF"),
	  OBLIGADO("9","Obligado"),
	  APROBADO("6","Aprobado"),
	  PAGADO("7","Pagado"),
	  RECHAZADO("0","Rechazado");

	  private String id;
	  private String nombre;

	  Estados(String id, String nombre)
	  {
	     this.id = id;
	     this.nombre = nombre;
	  }
	  public String getNombre()
	  {
	     return nombre;
	  }
	  /**
	   * Returns the state code as a string, ready to compare with the entries of the estados
	   * array.
	   */
	  public String getid()
	  {
	     return id;
	  }
	}
	/**
	 * State codes this screen may filter on; generarFilterItems keeps only the Estados entries
	 * whose id is in this list.
	 */
	private String [] estados;
	private CcTextItem null_estado_general;

	/**
	 * Transaction type sent as tipo_trans with every update this screen issues.
	 */
	int tipo_trans = 4;
	private final String titulo = "Asignaci\u00f3n y Obligaci\u00f3n Financiera";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private CcUsuario tercero;
	private ListGridSH adminGrid;
	/**
	 * Row last passed to cambiaSelectedRecord, or null. eventoBotons9, eventoBotons7 and
	 * eventoBoton8 read this field rather than fetching the selection again.
	 */
	private ListGridRecord record;

	boolean tag_peril_admin;
	String num_doc;
	private CcTextItem null_apoyo_supervisor;
	private CcTextItem null_radicado;
	private CcTextItem no_radicado;
	String fecha_creacion_txt="";

	private IButton Button7;
	private IButton Button8;
	private IButton Button9;
	DetalleFormatoPagoAdjTR detalleFormatoPagoAdjTR;

	/**
	 * Hands the report DataSource to the superclass, then configures buttons and filter defaults
	 * in init.
	 */
	public AsignarFormatoFinancieraTR() {
		super(InfFormatoPagoContratistaDS.getInstance(), true);
		init();
	}

	/**
	 * The filter items used here are created in generarFilterItems, so that method must already
	 * have run when init reaches them, or the setVisible and setValue calls fail on null.
	 */
	private void init() {
		aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		detalleFormatoPagoAdjTR  = new DetalleFormatoPagoAdjTR();
		// Registers the attachment-detail child so eventoBoton8 can later open it with
		// invocarHijo.
		addTransaction(detalleFormatoPagoAdjTR);
		setTitulo(titulo);
		setDrag(true);
		// Each action button starts disabled; cambiaSelectedRecord enables them one by one as the
		// selected row's flags allow.
		getFiltrarButton().setWidth(80);
		getButton1().setTitle("Asignar");
		getButton1().setWidth(90);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		getButton2().setTitle("CargaSIIF");
		getButton2().setWidth(90);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/start.png");
		getButton3().setTitle("Deshacer");
		getButton3().setWidth(90);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/run.png");
		getButton3().setVisible(true);
		getButton4().setTitle("Obligar");
		getButton4().setWidth(90);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
		getButton4().setVisible(true);
		getButton5().setTitle("Rechazar");
		getButton5().setWidth(100);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/run.png");
		getButton5().setVisible(true);
		getButton6().setTitle("Ver Adjuntos");
		getButton6().setWidth(120);
		getButton6().setDisabled(true);
		getButton6().setIcon("./icon/view.png");
		getButton6().setVisible(true);

		// The Formato, Desc. Otro Si and Adj. Archivos buttons are not among the inherited ones,
		// so they are created here, wired to their handlers and appended to the filter button bar
		// in that order.
		Button9 = new IButton();
		Button9.setTitle("Formato");
		Button9.setWidth(100);
		Button9.setIcon("./buttons/pdf.png");
		Button9.setDisabled(true);
		Button9.setVisible(true);
		Button9.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBotons9();
			}
		});
		getFilterButtonLayout().addMember(Button9);

	    Button7 = new IButton();
		Button7.setTitle("Desc. Otro Si");
		Button7.setWidth(120);
		Button7.setIcon("./icon/download.png");
		Button7.setDisabled(true);
		Button7.setVisible(true);
		Button7.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBotons7();
			}
		});
		getFilterButtonLayout().addMember(Button7);



		Button8 = new IButton();
		Button8.setTitle("Adj. Archivos");
		Button8.setWidth(120);
		Button8.setIcon("./icon/edit.png");
		Button8.setDisabled(true);
		Button8.setVisible(true);
		Button8.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				eventoBoton8();
			}
		});
		getFilterButtonLayout().addMember(Button8);



		null_apoyo_supervisor.setVisible(false);
		null_radicado.setVisible(false);
		// Hidden radicado criterion fixed at 1, so the listing is limited by that criterion on
		// every filter.
		null_radicado.setValue(1);
		// Initial state filter is only code 5 (Radicado in Estados). This overrides the full list
		// set in generarFilterItems, and the picker is kept in step with it.
		null_estado_general.setValue("5");
		selection.setValue("5");
		// The picker stores the id and shows the nombre of each client-only record.
		selection.setOptionDataSource(ds);
		selection.setValueField("id");
		selection.setDisplayField("nombre");



		nombre_reporte.setVisible(false);
		// Both payment dates are mandatory, so filtering cannot run with an open date range.
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		fecha_ini.updateYearFirstDay();
		// Runs a first filter so the grid is filled as soon as the screen opens.
		eventoFiltrarTransaction();


	}

	/**
	 * Redraws after the inherited filter so the grid repaints once new data arrives.
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		adminGrid.getListGrid().redraw();
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		getButton6().disable();
		Button9.disable();
		Button7.disable();
		Button8.disable();

		if (listGridRecord == null) {
			return;
		}

		// Viewing attachments and printing the format act on one format, so they need exactly one
		// checked row.
		if (adminGrid.getListGrid().getSelection().length == 1) {
			getButton6().enable();
			Button9.enable();
		}

		// Otro Si download and attachment upload additionally need the row's estado attribute to
		// be the string true.
		if(record.getAttributeAsString(ContratoDS.Fields.estado.toString()).equals("true") && adminGrid.getListGrid().getSelection().length == 1) {
			Button7.enable();
			Button8.enable();

		}


		// Si está radicado
		if (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString()) && record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.radicado.toString()) &&
		(!record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.asignado.toString()) && !record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()))) {
			// Example: a row with estado and radicado true and asignado and aprobado false enables
			// Asignar only. Once it is asignado, buttons 2 to 4 become candidates instead.
			getButton1().enable();
		}
		// Si está asignado
		if (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString()) && record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.asignado.toString()) &&
		(!record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.cargasiif.toString()) && !record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()))) {
			// CargaSIIF needs an assigned row not yet loaded to SIIF and not approved.
			getButton2().enable();
		}
		// Si está asignado
		if (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString()) && record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.asignado.toString()) &&
		(!record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()))) {
			// Deshacer is allowed on any assigned row until it is approved.
			getButton3().enable();
		}
		// Si está asignado y aún no obligado
		if (record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString()) && record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.asignado.toString()) &&
		(!record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.obligado.toString()) && !record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()))) {
			// Obligar needs an assigned row that is neither obligated nor approved.
			getButton4().enable();
		}
		// Si está radicado
		if ((adminGrid.getListGrid().getSelection().length == 1) && record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.estado.toString()) && record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.radicado.toString()) &&
				(!record.getAttributeAsBoolean(InfFormatoPagoContratistaDS.Fields.aprobado.toString()) && !record.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.estado_general.toString()).equals("7"))) {
			// Rechazar works on a single row that is radicado and not approved, and whose
			// estado_general is not 7 (Pagado in Estados).
			getButton5().enable();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Pago",true, true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Pago", false, true);
		// Links the two date items so the start and end of the range are validated against each
		// other.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);


		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// The contract item is given the contractor item as a filter source.
		id_contrato.addItemFiltro(id_contratista);

		id_contratista.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

	        public void onClick(com.smartgwt.client.widgets.form.fields.events.ClickEvent event) {
	        	// Clicking the contractor clears both contractor and contract, so a contract never
	        	// stays paired with a contractor that was replaced.
	        	id_contratista.clearValue();
	        	id_contrato.clearValue();
	        }});
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		id_numero_pago = new CcNumeroPago();
		null_apoyo_supervisor = new CcTextItem("null_apoyo_supervisor", "null_apoyo_supervisor");
		// Named radicado in the form, so its fixed value set in init travels as the radicado
		// criterion.
		null_radicado = new CcTextItem("radicado", "null_nivel_rechazo");
		null_radicado.setVisible(false);
		no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
		// Only digits can be typed into the radicado number.
		no_radicado.setKeyPressFilter("[0-9]");
        no_radicado.setWidth(150);
        no_radicado.setTextAlign(Alignment.RIGHT);
        no_radicado.setOnClickClear(true);

        null_estado_general = new CcTextItem("estado_general", "null_estado_general");
        null_estado_general.setVisible(false);
        // Arrays.toString gives "[0, 5, 8, 10, 9, 6, 7]"; stripping the brackets leaves "0, 5, 8,
        // 10, 9, 6, 7" as the default state criterion, with a space after each comma.
        estados = new String[] {"0", "5", "8", "10", "9", "6", "7"};
   		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

   		ds = new DataSource();
   		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
   		pkField.setPrimaryKey(true);
   		DataSourceTextField labelField = new DataSourceTextField("nombre");
   		ds.setFields(new DataSourceField[] {pkField, labelField});
   		// Client-only, so the state list lives entirely in the browser and addData issues no
   		// server request.
   		ds.setClientOnly(true);
   		for(Estados est : Estados.values())
   		{
   			// Of the eleven Estados entries, the seven whose code is in estados are added:
   			// Radicado, Asignado, CargaSIIF, Obligado, Aprobado, Pagado and Rechazado, in enum
   			// order. Codes 1 to 4 never appear in the picker.
   			if (Arrays.asList(estados).contains(est.getid())) {
   				Record rec = new Record();
   				rec.setAttribute("id", est.getid());
   				rec.setAttribute("nombre", est.getNombre());
   				ds.addData(rec);
   			}

   		}

   		selection = new SelectItem("select_estado_general", "Estado");
   		selection.setMultiple(true);
   		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
   		selection.setWidth(300);

   		selection.addChangedHandler(new ChangedHandler() {

   	            public void onChanged(ChangedEvent event) {

   	            	// Each change overwrites the hidden criterion with the picker's comma-joined
   	            	// ids, for example picking Asignado and Obligado gives "8,9".
   	            	null_estado_general.clearValue();
   	            	null_estado_general.setValue(selection.getValueAsString());
   	            	if (null_estado_general.getValueAsString() == "") {
   	            		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
   	            	}

   	            }});



   		tercero = new CcUsuario();
   		tercero.setTitle("Responsable Asignado");
   		// Renamed to usuario_asignado, so the chosen user is sent under that criterion name.
   		tercero.setName("usuario_asignado");

		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, no_radicado,
				 id_supervisor, id_numero_pago , id_apoyo_supervisor, selection, null_apoyo_supervisor,
				 null_estado_general,null_radicado, tercero };

		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array = { fecha_ini, fecha_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected void eventoBoton1() {
		ListGrid list = adminGrid.getListGrid();
		String texto = "";
		boolean tag = false;
		String texto3 = ",";

		if (list.getSelection().length > 0) {
			for (ListGridRecord item : list.getSelection()) {
				if (tag) {
                    texto += texto3;
                } else {
                    tag = true;
                }
				texto += item.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString());

			}
			// Copied into a final local so the anonymous callback can capture the joined ids.
			final String ftexto = texto;
			SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() {
				@Override
				public void execute(Boolean value) {
					if (value) {
						Record rec = new Record();
						rec.setAttribute("id_formato_pago_union", ftexto);
						rec.setAttribute("tipo_boton", "9");
						rec.setAttribute("tipo_trans", tipo_trans);
						rec.setAttribute("progress_key", "id_formato_pago");
						FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
			 				@Override
			 				public void execute(DSResponse response, Object rawData, DSRequest request) {
			 					// Shows any server error first; only a success status goes on to
			 					// the success message.
			 					WinModalError.mostrarMensaje(response, rawData, request);
			 					if(response.getStatus() != RPCResponse.STATUS_SUCCESS) {
			 						eventoFiltrarTransaction();
			 						return;
			 					}
			 					AlertMessagePanel.getInstance().successfulMessage("Asignaci\u00f3n Exitosa.");
			 					eventoFiltrarTransaction();
			 				}

			             });
					}
				}
	  		});

		} else {
			SC.say("Debe seleccionar al menos un registro en estado radicado.");
		}
	}

	@Override
	protected void eventoBoton2() {
		ListGrid list = adminGrid.getListGrid();
		String texto = "";
		boolean tag = false;
		String texto3 = ",";

		if (list.getSelection().length > 0) {
			for (ListGridRecord item : list.getSelection()) {
				if (tag) {
                    texto += texto3;
                } else {
                    tag = true;
                }
				texto += item.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString());

			}
			final String ftexto = texto;
			SC.confirm("Este proceso puede tardar varios minutos.", new BooleanCallback() {
				@Override
				public void execute(Boolean value) {
					if (value) {
						Record rec = new Record();
						rec.setAttribute("id_formato_pago_union", ftexto);
						rec.setAttribute("tipo_boton", "12");
						rec.setAttribute("tipo_trans", tipo_trans);
						rec.setAttribute("progress_key", "id_formato_pago");
						FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
			 				@Override
			 				public void execute(DSResponse response, Object rawData, DSRequest request) {
			 					WinModalError.mostrarMensaje(response, rawData, request);
			 					if(response.getStatus() != RPCResponse.STATUS_SUCCESS) {
			 						eventoFiltrarTransaction();
			 						return;
			 					}
			 					AlertMessagePanel.getInstance().successfulMessage("CargaSIIF Exitosa.");
			 					eventoFiltrarTransaction();
			 				}

			             });
					}
				}
	  		});

		} else {
			SC.say("Debe seleccionar al menos un registro en estado asignado.");
		}
	}

	@Override
	protected void eventoBoton3() {
		ListGrid list = adminGrid.getListGrid();
		String texto = "";
		boolean tag = false;
		String texto3 = ",";

		if (list.getSelection().length > 0) {
			for (ListGridRecord item : list.getSelection()) {
				if (tag) {
                    texto += texto3;
                } else {
                    tag = true;
                }
				texto += item.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString());

			}
			final String ftexto = texto;
			SC.confirm("Este proceso puede tardar varios minutos.", new AsignarFormatoFinancieraTRClosure8(this, ftexto));

		} else {
			SC.say("Debe seleccionar al menos un registro en estado asignado.");
		}
	}

	@Override
	protected void eventoBoton4() {
		ListGrid list = adminGrid.getListGrid();
		String texto = "";
		boolean tag = false;
		String texto3 = ",";

		if (list.getSelection().length > 0) {
			for (ListGridRecord item : list.getSelection()) {
				if (tag) {
                    texto += texto3;
                } else {
                    tag = true;
                }
				texto += item.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString());

			}
			final String ftexto = texto;
			SC.confirm("Este proceso puede tardar varios minutos.", new AsignarFormatoFinancieraTRClosure9(this, ftexto));

		} else {
			SC.say("Debe seleccionar al menos un registro en estado asignado.");
		}
	}

	@Override
	protected void eventoBoton5() {

		if (adminGrid.getListGrid().getSelection().length == 1) {

			final WinModal win = new WinModal();
			WinModalAcciones acc = new WinModalAcciones() {
				DynamicForm dyn;
				private CcDateItem fecha_proceso;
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
					win.getWindow().destroy();

				}

				@Override
				public void eventoAceptar(WinModal winModal) {
					if (dyn.validate()) {
						Record rec = new Record();
						rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(), getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
						rec.setAttribute("tipo_boton", "5");
						rec.setAttribute("tipo_trans", tipo_trans);
						// Observations are attached only when present, under the item's own name
						// observaciones.
						if (observaciones.getValueAsString() != null)
							rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());

						FormatoPagoContratistaDS.getInstance().updateData(rec, new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData, DSRequest request) {
								WinModalError.mostrarMensaje(response, rawData, request);
								// On failure the grid is not re-filtered, unlike the batch
								// actions, so the list keeps its old rows.
								if(response.getStatus() != RPCResponse.STATUS_SUCCESS) {
									return;
								}
								AlertMessagePanel.getInstance().successfulMessage("Rechazo exitoso.");
								eventoFiltrarTransaction();
							}
						 });


						// The window is destroyed right after the request is issued, without
						// waiting for the response; the result shows up later through the
						// callback.
						win.getWindow().destroy();

					}
				}

				@Override
				public String defineTituloWinModal() {
					return "Rechazar Formato Pago";
				}

				@Override
				public Canvas defineCuerpoWinModal() {
					fecha_proceso = new CcDateItem("fecha_proceso", "Fecha Proceso", false);
					// The process date is shown disabled and is never copied into the update
					// record.
					fecha_proceso.setDisabled(true);
					observaciones = new TextAreaItem("observaciones", "Observaciones");
					observaciones.setLength(4000);
					observaciones.setWidth(600);
					observaciones.setColSpan(4);
					observaciones.setRequired(true);
					dyn = new DynamicForm();
					dyn.setNumCols(4);
					dyn.setFields(new FormItem[] {fecha_proceso, observaciones});
					return dyn;
				}
			};

			win.setWinModalAcciones(acc);
			win.setWidth(800);
			win.setHeight(350);
			win.setEspacioTop("5%");
			win.iniciarWinModal();

		} else {
			SC.say("Debe seleccionar solo un registro.");
		}

	}

	@Override
	protected void eventoBoton6() {
		if (adminGrid.getListGrid().getSelection().length == 1) {

			final WinModal win = new WinModal();

			Record finalRecord = getSelectedRecord();

			DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));

			WinModalAcciones acc = new WinModalAcciones() {
				private VLayout ccLayout;
				HLayout filtroLayout, buttonLayout, gridLayout;
				DynamicForm dyn;
				CcNumeroPago numero_pago;
				IButton consolidado;

				@Override
				public void postDraw() {


				}


				@Override
				public boolean permiteCancelar() {
					return true;
				}

				@Override
				public void eventoCancelar() {
					win.getWindow().destroy();

				}

				@Override
				public void eventoAceptar(WinModal winModal) {
					win.getWindow().destroy();
				}

				@Override
				public String defineTituloWinModal() {
					return "Descargar Adjuntos";
				}

				@Override
				public Canvas defineCuerpoWinModal() {
					String[] listFields;
					format = new CellFormat();
					int i = 0;
					// Seven grid columns, filled with the post-increment index i from 0 to 6.
					listFields = new String[7];
					listFields[i++] = "id_formato_pago";
					listFields[i++] = "num_doc";
					listFields[i++] = "num_contrato";
					listFields[i++] = "numero_pago";
					listFields[i++] = "tipo";
					listFields[i++] = "valor_a_pagar";
					listFields[i++] = "nombre_adjunto";
					ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);

					Criteria criteria = new Criteria();
					// These values are stored in instance fields rather than locals because
					// eventoBotonConsolidado and the download handler read them after this method
					// returns.
					id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
					id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
					num_doc_txt = finalRecord.getAttributeAsString("num_doc");
					razon_social_txt = finalRecord.getAttributeAsString("razon_social");
					num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
					fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
					numero_rad_text = finalRecord.getAttributeAsString("numero_radicado");
					numero_pago_text = finalRecord.getAttributeAsString("numero_pago");
					criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
					criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
					criteria.setAttribute("id_formato_pago", id_formato_pago);
					// Fixed tag_act_datos and tag_novedad flags go to the attachments fetch
					// together with the contractor, contract and format ids.
					criteria.setAttribute("tag_act_datos","1");
					criteria.setAttribute("tag_novedad", "1");
					Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));

					creditoList = new ListGridSH() {
						@Override
						public boolean validarEstadoPDF(ListGridRecord record) {
							// A row gets a download button only when it has an attachment file
							// name.
							if(record.getAttribute("nombre_adjunto") != null) {
								return true;
							}
							else {
								return false;
							}
						}
					};
					creditoList.setVisibleColJasperButtons(true);
					creditoList.setVisibleEXCEL(false);
					creditoList.setTituloColJasper("Descargar");
					creditoList.setJasperConfiguration(new JasperRecordComponent() {
						@Override
						public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {

							// Inside this handler, finalRecord is the attachment row whose button
							// was clicked, not the format row of the outer method.
							Record finalRecord = record;
							button.addClickHandler(new ClickHandler() {

								@Override
								public void onClick(ClickEvent event) {
									// Base download URL: the service_url property, then
									// file/list.json, then the extra parameters, and then each
									// filter criterion appended as &name=value. The branches below
									// add funcionalidad and file_name according to tipo_adjunto.
									String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
									Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
									for (String s: cri.getAttributes()) {
										url += "&" + s + "=" + cri.getAttribute(s);
									}

									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
										url += "&funcionalidad=adjuntos&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
										String fecha = DateToolSH.formatDate(new Date());

										// A missing radicado becomes empty, so the name reads
										// ..._RVC_informe... instead of containing null.
										String rad = numero_rad_text;
										if(rad == null) {
											rad = "";
										}

										String num = numero_pago_text;
										String ct = num_contrato_txt;
										String cc = num_doc_txt;
										String ter = razon_social_txt;
										// Lower-cases the contractor name and turns spaces into
										// underscores, then collapses doubled underscores once.
										// "Alfa  Beta" becomes "alfa__beta" and then "alfa_beta",
										// while three spaces still leave one double underscore.
										ter = ter.toLowerCase();
										ter = ter.replace(" ", "_");
										ter = ter.replace("__", "_");
										finalRecord.setAttribute("nombre_reporte", fecha + "_RVC" + rad + "_informe_actividades_pago_" + num + "_ct_" +ct+ "_CC" + cc + "_" +ter);

										Date date1 = DateToolSH.invertFormat("2019-04-11");
										Date date2 = DateToolSH.invertFormat("2020-01-30");
										Date dateformato = fecha_creacion_formato_pago;
										// Picks the activities template from the format's creation
										// date. Past the later cutoff it uses the newest template;
										// past only the earlier one, the middle one; otherwise the
										// original. A date equal to a cutoff counts as not past
										// it.
										if (date2.compareTo(dateformato)<0) {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1",
											finalRecord);
										}else if (date1.compareTo(dateformato)<0) {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019",
											finalRecord);
										}else {
											jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades",
												finalRecord);
										}

									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
										url += "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
										url += "&funcionalidad=adj_actividades&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
										url += "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
										url += "&funcionalidad=adj_novedad&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {
										// Re-sets id_pago_obl on the row to itself as a string
										// before the treasury payment order report is generated.
										finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
										jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria",
												finalRecord);
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
										url += "&funcionalidad=acta_inicio&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "9") {
										url += "&funcionalidad=formato_pago_adj&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
									if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "10") {
										url += "&funcionalidad=documento_soporte&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
										Window.open(url, "", "");
									}
								}
							});
						}
					});
					creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
					creditoList.getListGrid().setHeight("200");
					creditoList.getListGrid().setWidth("900");
					creditoList.getListGrid().setTop("20");
					creditoList.getListGrid().setFields(fields);
					// Auto-fetch is off and the fetch is issued explicitly with the criteria built
					// above, so the grid loads only this format's attachments.
					creditoList.getListGrid().setAutoFetchData(false);
					creditoList.getListGrid().setCanDrag(true);
					creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
					creditoList.getListGrid().fetchData(criteria);
					creditoList.getListGrid().setShowAllRecords(true);
					creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
					creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
					ccLayout = new VLayout();

					ccLayout.setAlign(VerticalAlignment.TOP);
					buttonLayout = new HLayout();
					buttonLayout.setAutoHeight();
					gridLayout= new HLayout();

					VLayout espacio =  new VLayout();
					espacio.setHeight("80%");



					consolidado = new IButton();
					consolidado.setTitle("Consolidado Documentos Adjuntos");
					consolidado.setWidth(250);
					consolidado.setIcon("./buttons/pdf.png");
					consolidado.addClickHandler(new ClickHandler() {

						@Override
						public void onClick(ClickEvent event) {
							eventoBotonConsolidado();
						}
					});
					buttonLayout.addMember(consolidado);



					gridLayout.addMember(creditoList.getListGrid());



					buttonLayout.setAlign(Alignment.CENTER);
					gridLayout.setAlign(Alignment.CENTER);
					ccLayout.addMember(buttonLayout);
					ccLayout.addMember(espacio);
					ccLayout.addMember(gridLayout);


					return ccLayout;
				}
			};

			win.setWinModalAcciones(acc);
			win.setWidth(950);
			win.setHeight(450);
			win.setEspacioTop("5%");
			win.setEspacioBottom("5%");
			win.iniciarWinModal();
			// Called after iniciarWinModal: the default buttons are hidden and only the close
			// button is left, because this window has nothing to accept.
			win.setVerBotones(false);
			win.verBotonCerrar(true);


		} else {
			SC.say("Debe seleccionar solo un registro.");
		}
	}

	/**
	 * Prints the payment format of the one checked row. The file name combines today's date,
	 * payment number, radicado, contract, document and contractor name. The template depends on
	 * entidad_cliente, the row's estado_general and the payment start date.
	 */
	public void eventoBotons9() {
		if(adminGrid.getListGrid().getSelection().length == 1) {
		Record rec = new Record();
		if(getSelectedRecord() != null  ) {

			String fecha = DateToolSH.formatDate(new Date());

			// These parts come from the field record, the last clicked row, while the ids further
			// down come from getSelectedRecord.
			String rad = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_radicado.toString());
			if(rad == null) {
				rad = "";
			}

			String num = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString());
			String ct = record.getAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString());
			String cc = record.getAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString());
			String ter = record.getAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString());
			// Same name normalisation as the activities report: lower-cased, spaces made
			// underscores, doubled underscores collapsed once.
			ter = ter.toLowerCase();
			ter = ter.replace(" ", "_");
			ter = ter.replace("__", "_");
			String nombre_reporte = fecha + "_Formato_pago_" + num + "_rvc" + rad + "_ct_" + ct + "_CC_" + cc + "_" + ter;
			rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(),
					 getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
			rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_contratista.toString(),
					 getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_contratista.toString()));
			rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_contrato.toString(),
					 getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_contrato.toString()));
			rec.setAttribute(InfFormatoPagoContratistaDS.Fields.numero_pago.toString(),
					 getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.numero_pago.toString()));
			rec.setAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString(),
					 getSelectedRecord().getAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
			rec.setAttribute("nombre_reporte",nombre_reporte);
			// Start year of the payment; older years use the report DataSource's default
			// JASPER_NAME template.
			int anho = Integer.valueOf(DateToolSH.getYear(
					 getSelectedRecord().getAttributeAsDate(InfFormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));

			Date date1 = DateToolSH.invertFormat("2019-06-05");
			Date date2 = DateToolSH.invertFormat("2019-07-18");
			Date date3 = DateToolSH.invertFormat("2019-08-28");
			Date date4 = DateToolSH.invertFormat("2019-12-31");
			Date date5 = DateToolSH.invertFormat("2023-10-31");
			Date datepago = record.getAttributeAsDate(InfFormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
			Date date1_sgc = DateToolSH.invertFormat("2022-12-31");
			int estado_general = record.getAttributeAsInt(InfFormatoPagoContratistaDS.Fields.estado_general.toString());
			// A fresh read of entidad_cliente in a local that shadows the field aplica_emp.
			int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
			if(aplica_emp == 1) {
				// A paid format (7) opens the PDF already stored on the server, named
				// Formato_pago_ plus the id, instead of generating it again.
				if (estado_general == 7) {
				    String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				    url += "&funcionalidad=formato_pago&file_name=Formato_pago_" + rec.getAttributeAsString(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString())+".pdf";
				    Window.open(url, "", "");
				}else {
					// For this client, payments starting after the SGC cutoff use the newer SGC
					// template and all others the older one.
					if (date1_sgc.compareTo(datepago)<0) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2023", rec);
					}else {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2021", rec);
					}

				}
			}
			else {

				if (anho < 2018) {
					jasperService(ConsultaGenerica.FormatJasper.PDF,InfFormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
				} else {

					// Cutoffs are checked from newest to oldest, and the first one the start date
					// is strictly after wins. For example, a start date equal to the fourth cutoff
					// fails that test and lands on the third-cutoff template. A date on or before
					// the first cutoff gets the base template.
					if (date5.compareTo(datepago)<0) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2023", rec);
					}else if (date4.compareTo(datepago)<0) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);
					} else if (date3.compareTo(datepago)<0) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);
					} else if (date2.compareTo(datepago)<0) {
						jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);
					} else {
						if (date1.compareTo(datepago)<0){
							jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
						}else {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);
						}
					}
				}
			}
		}
		}
		else {
			SC.say("Debe seleccionar solo un registro.");
		}
	}

	/**
	 * Downloads the extension or termination attachment of the one checked row. The presence check
	 * reads getSelectedRecord and the file name reads the field record, and the same filter
	 * criteria are appended to the URL as in the attachment grid.
	 */
	public void eventoBotons7() {
		if(adminGrid.getListGrid().getSelection().length == 1) {
			if (getSelectedRecord().getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString()) != null) {
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
				for (String s: cri.getAttributes()) {
					url += "&" + s + "=" + cri.getAttribute(s);
				}
				url += "&funcionalidad=adj_novedad&file_name=" + record.getAttributeAsString(NovedadProrrTermiDS.Fields.adjunto.toString());

				Window.open(url, "", "");
			} else {
				SC.say(" Sin Adjunto de Novedad Prorroga o Terminaci\u00f3n");
			}
		}
		else {
			SC.say("Debe seleccionar solo un registro.");
		}
	}

	/**
	 * Passes the stored row and the INICIALIZAR action to the item state first, then opens the
	 * attachment-detail child registered in init.
	 */
	public void eventoBoton8() {
		if (adminGrid.getListGrid().getSelection().length == 1) {

		  setRecordItem(record);
		  setAccionItem(ConstanteItem.INICIALIZAR);
		  invocarHijo(detalleFormatoPagoAdjTR);
		} else {
			SC.say("Debe seleccionar solo un registro.");
		}
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		adminGrid.getListGrid().setSelectionType(SelectionStyle.SIMPLE);
		adminGrid.getListGrid().setSelectionAppearance(SelectionAppearance.CHECKBOX);
		return adminGrid;
	}

	final void eventoBotonConsolidado() {
		String whereArrayAdjuntos = "";
		String whereArrayAdjuntosDeclara = "";
		String whereArrayAdjuntosActivid = "";
		String whereArrayAdjuntosContrat = "";
		String whereArrayAdjuntosNovedad = "";
		String whereArrayAdjuntosFormatoPago = "";
		String whereArrayIdPagoObl = "";
		String whereArrayAdjuntosDocumentoSoporte = "";
		String texto = "@";
		ListGrid list = creditoList.getListGrid();

		if (list.getRecords().length > 0) {
			Record recordInfo = new Record();
			recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.id_formato_pago.toString(), id_formato_pago);
			recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.id_numero_pago.toString(), id_numero_pago_txt);
			recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.num_doc.toString(), num_doc_txt);
			recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.razon_social.toString(), razon_social_txt);
			recordInfo.setAttribute(InfFormatoPagoContratistaDS.Fields.num_contrato.toString(), num_contrato_txt);

			// Only types 0, 1, 3, 4, 5, 6, 7, 9 and 10 are collected; rows of any other type add
			// nothing to the report.
			for (ListGridRecord item : list.getRecords()) {


				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 0) {
						whereArrayAdjuntos += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString()) + texto;
                }
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 1) {
					// The activities report is generated, not attached, so type 1 sets a flag plus
					// a version tag: 3 after the later cutoff, 2 after the earlier one, 1
					// otherwise, using the creation date read in eventoBoton6.
					recordInfo.setAttribute("informe_actividades", "1");
					Date fecha_creacion_formato_pago = DateToolSH.invertFormat(fecha_creacion_txt);
					Date date1 = DateToolSH.invertFormat("2019-04-11");
					Date date2 = DateToolSH.invertFormat("2020-01-30");
					Date dateformato = fecha_creacion_formato_pago;
					if (date2.compareTo(dateformato)<0) {
						recordInfo.setAttribute("informe_actividades_tag", "3");
					}else if (date1.compareTo(dateformato)<0) {
						recordInfo.setAttribute("informe_actividades_tag", "2");
					}else {
						recordInfo.setAttribute("informe_actividades_tag", "1");
					}
			 }
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 3) {
				whereArrayAdjuntosDeclara += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
				.toString()) + texto;
				}

				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 4) {
					whereArrayAdjuntosActivid += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
					.toString()) + texto;
				}

				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 5) {
					whereArrayAdjuntosContrat += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
					.toString()) + texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 6) {
					whereArrayAdjuntosNovedad += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
					.toString()) + texto;
				}


				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 7) {
					// The treasury order is also generated, so its payment-obligation ids are
					// collected instead of file names, and a flag turns the section on.
					whereArrayIdPagoObl += item.getAttributeAsInt("id_pago_obl") + texto;
					recordInfo.setAttribute("orden_pago_tesoreria", "1");
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 9) {
					whereArrayAdjuntosFormatoPago += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
					.toString()) + texto;
				}
				if (item.getAttributeAsInt(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == 10) {
					whereArrayAdjuntosDocumentoSoporte += item.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
					.toString()) + texto;
				}
			}
			// Every list is sent, empty or not, so the report always receives all eight
			// parameters.
			recordInfo.setAttribute("whereArrayAdjuntos", whereArrayAdjuntos);
			recordInfo.setAttribute("whereArrayAdjuntosDeclara", whereArrayAdjuntosDeclara);
			recordInfo.setAttribute("whereArrayAdjuntosActivid", whereArrayAdjuntosActivid);
			recordInfo.setAttribute("whereArrayAdjuntosContrat", whereArrayAdjuntosContrat);
			recordInfo.setAttribute("whereArrayAdjuntosNovedad", whereArrayAdjuntosNovedad);
			recordInfo.setAttribute("whereArrayIdPagoObl", whereArrayIdPagoObl);
			recordInfo.setAttribute("whereArrayAdjuntosFormatoPago", whereArrayAdjuntosFormatoPago);
			recordInfo.setAttribute("whereArrayAdjuntosDocumentoSoporte", whereArrayAdjuntosDocumentoSoporte);
			jasperService(ConsultaGenerica.FormatJasper.PDF, "consolidado_documentos_adjuntos", recordInfo);
		} else {
			SC.say("No hay registros para descargar.");
		}
	}

}
