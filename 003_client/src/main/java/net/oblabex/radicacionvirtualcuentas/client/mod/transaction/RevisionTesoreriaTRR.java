package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.DataSource;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.data.fields.DataSourceIntegerField;
import com.smartgwt.client.data.fields.DataSourceTextField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.MultipleAppearance;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;

/**
 * Revision de tesoreria de los formatos de factura
 */
public class RevisionTesoreriaTRR extends FiltroGeneralTR {

	/**
	 * Variables de SmartGWT
	 */
	private SelectItem selection;
	private DataSource ds;

	/**
	 * Variables de la clase
	 */
	protected static enum Estados { /************ Contenido de los Estados ************ */
		PENDIENTE ("1", "Pendiente"),
		FIRMADO ("2", "Firmado"), 
		REVISADO ("3", "Revisado"),
		AUTORIZADO ("4", "Autorizado"),
		APROBADO ("5", "Aprobado"),
		CONREGISTROPRESUPUESTAL ("6", "Con Registro Presupuestal"),
		OBLIGADO ("7", "Obligado"),
		PAGADO ("8", "Pagado"),
		RECHAZADO ("9", "Rechazado"),
		RADICADO ("10", "Radicado");

		/************ Variables ************ */
		private String id;
		private String nombre;
		/************ Constructores ************ */
		Estados(String id, String nombre) {
			this.id = id;
			this.nombre = nombre;
		}
		/************ Getters and Setters ************ */
		public String getNombre() {
			return nombre;
		}
		public String getid() {
			return id;
		}
	}
	private String[] estados; //Contenedor de estados que se enviaran al servicio[1,2,3,4,5,6,7,8,9,10]
	private CcTextItem null_estado_general;
	private CcDateItem fecha_emision_ini;
	private CcDateItem fecha_emision_fin;
	private CcMaeTer id_mae_ter;
	private CcCentroOperacion id_cen_op;
	private CcTextItem no_factura;
	private CcTextItem numero_radicado;
	private CcTextItem numero_referencia;
	private CcTextItem nombre_reporte;
	/**
	 * Field initializers run only after the superclass constructor returns, so code reached from
	 * super(...) would still see titulo as null. setTitulo in init reads it afterwards.
	 */
	private String titulo = "Revisión Tesoreria";

	private ListGridSH adminGrid;
	private ListGridRecord record;

	/**
	 * Constructor
	 */
	public RevisionTesoreriaTRR() {
		super(FormatoFacturaDS.getInstance(), true);
		// init dereferences selection, ds, null_estado_general, nombre_reporte and the date items,
		// which are assigned only in generarFilterItems. It must run after those items are built,
		// or it fails with a NullPointerException.
		init();
	}

	/**
	 * Metodo de inicializacion de objetos de la clase
	 */
	private void init() {
		setTitulo(titulo);
		
		setDrag(true);
		
		getButton1().setTitle("Aprobar");
		getButton1().setWidth(150);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		getButton1().setVisible(false);
		
		getButton2().setTitle("Rechazar");
		getButton2().setWidth(150);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/run.png");
		getButton2().setVisible(false);
		
		getButton3().setTitle("Reactivación");
		getButton3().setWidth(160);
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/start.png");
		getButton3().setVisible(false);
		
		getButton4().setTitle("Aprobacion Masiva");
		getButton4().setWidth(160);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
		getButton4().setVisible(false);

		getButton5().setTitle("Ver Adjunto");
		getButton5().setWidth(160);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/view.png");
		getButton5().setVisible(true);

		getButton6().setTitle("Formato Fact.");
		getButton6().setDisabled(true);
		getButton6().setWidth(120);
		getButton6().setIcon("./buttons/pdf.png");
		getButton6().setVisible(true);
		
		//Definicion de valor por defecto para Estado, Option Data Source, a mostrar y que valor a tomar y a mostrar
		null_estado_general.setValue("5");
		selection.setValue("5");
		// ds is the client-only list built in generarFilterItems. Option values are the Estados
		// ids, and the display text is the state names.
		selection.setOptionDataSource(ds);//DataSource para el selection con un array de estados
		selection.setValueField("id");//Valor que Envia
		selection.setDisplayField("nombre");//Valor que se muestra
		
		nombre_reporte.setVisible(false);
		fecha_emision_ini.setRequired(true);
		fecha_emision_fin.setRequired(true);
		//Metodo para cargar la fecha inicial del año
		fecha_emision_ini.updateYearFirstDay();
		
		// The grid does not fetch on its own (setAutoFetchData(false)), so this call does the
		// first load with the defaults above.
		eventoFiltrarTransaction();//Evento del boton filtrar
	}
	
	/**este metodo permite ejecutar un evento cuando se cambien los filtros de consulta
	 * @see net.oblabex.client.util.transactions.FiltroGeneralTR#eventoFiltrarTransaction()
	 */
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	
	/**permite capturar el registro seleccionado para habilitar o no los botones de la interfaz segun su estado
	 * @see net.oblabex.client.util.transactions.DataSourceTR#cambiaSelectedRecord(com.smartgwt.client.widgets.grid.ListGridRecord)
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		
		// Kept for eventoBoton5, which reads the attachment name from this field rather than from
		// getSelectedRecord().
		record = listGridRecord;
		
		// With no row selected only Aprobacion Masiva stays enabled, since it works on a date
		// range and needs no selected row.
		if (listGridRecord == null) {
			getButton1().disable();	
			getButton2().disable();
			getButton3().disable();
			getButton4().enable();
			getButton5().disable();
			getButton6().disable();
			return;
		}
		
		// The three checks below are mutually exclusive. Ids are compared as strings, so they must
		// match the Estados ids ("5", "9") exactly. Approved rows can be rejected but not approved
		// again.
		if (record.getAttribute(FormatoFacturaDS.Fields.id_estado.toString()).equals("5")) {//Estado de record seleccionado igual a 5 (Aprobado)
			
			getButton1().disable();	
			getButton2().enable();
			getButton3().disable();
			getButton4().enable();
			getButton5().enable();
			getButton6().enable();
		}
		
		// Rejected rows can only be reactivated, which sends state 5 again (eventoBoton3).
		if (record.getAttribute(FormatoFacturaDS.Fields.id_estado.toString()).equals("9")) {//Estado de record seleccionado igual a 9 (Rechazado)
			
			getButton1().disable();	
			getButton2().disable();
			getButton3().enable();
			getButton4().enable();
			getButton5().enable();
			getButton6().enable();
		}
		
		//Se habilitan todos los botones para cualquier Estado diferente a 5 (Aprobado) y 9 (Rechazado)
		if (!record.getAttribute(FormatoFacturaDS.Fields.id_estado.toString()).equals("5")&& !record.getAttribute(FormatoFacturaDS.Fields.id_estado.toString()).equals("9")) {
			// Any other state allows every action, including both approve and reject.
			getButton1().enable();	
			getButton2().enable();	
			getButton3().enable();	
			getButton4().enable();			
			getButton5().enable();			
			getButton6().enable();	
		}
	}
	
	/*************************************** METODOS FILTROS ***************************************/
	
	/**Metodo que genera los filtros para el formulario de la UI con los datos requeridos
	 * @see net.oblabex.client.util.transactions.FiltroGeneralTR#generarFilterItems()
	 */
	@Override
	protected FormItem[] generarFilterItems() {
		/************** FILTROS ***************/
		//Nombre del reporte y Nombre del titulo (NO VISIBLE)
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		
		//Fechas de Filtros
		fecha_emision_ini = new CcDateItem("fecha_emision_ini", "Fecha de Corte Desde", true, true);
		fecha_emision_fin = new CcDateItem("fecha_emision_fin", "Fecha de Corte Hasta", false, false);
		DateToolSH.validarRangoFechas(fecha_emision_ini, fecha_emision_fin);

		//Proveedor
		id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Proveedor");

		//Centro de operacion
		id_cen_op = new CcCentroOperacion();
		String centro = String.valueOf(AppPropertiesHolder.getInstance().getProperty("id_cen_op_log"));
		id_cen_op.setTitle("Centro Operación");
		if(centro != null){//Asi se define el valor de un elemento que es tipo item (TextFiel se combo)
			id_cen_op.setDefaultValue(centro);
		}

		//Numero de Factura
		no_factura = new CcTextItem(FormatoFacturaDS.Fields.no_factura.toString(), "No. Factura");
		// Only digits can be typed into the three number filters.
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);//Evento onclick que limpia el field

		//Número de Radicado
		numero_radicado = new CcTextItem(FormatoFacturaDS.Fields.numero_radicado.toString(), "No. Radicado");
		numero_radicado.setKeyPressFilter("[0-9]");
		numero_radicado.setWidth(150);
		numero_radicado.setTextAlign(Alignment.RIGHT);
		numero_radicado.setOnClickClear(true);//Evento onclick que limpia el field

		//Número de Referencia
		numero_referencia = new CcTextItem(FormatoFacturaDS.Fields.no_referencia.toString(), "No. Referencia");
		numero_referencia.setKeyPressFilter("[0-9]");//Valor que permite en el field
		numero_referencia.setWidth(150);
		numero_referencia.setTextAlign(Alignment.RIGHT);
		numero_referencia.setOnClickClear(true);//Evento onclick que limpia el field
		
		//Campo que enviara los estados seleccionados al servicio (si no hay seleccion se envian todos)
		null_estado_general = new CcTextItem("id_estado", "null_estado_general");
		// The item name "id_estado" is the criterion the service receives. The visible picklist,
		// select_estado_general, only feeds this field through its ChangedHandler.
		null_estado_general.setVisible(false);
		
		//Permite agregar en el array los estados permitidos para el formulario con los valores a mostrar en la interfaz y el valor que se enviara en la URL
		estados = new String[] {
				Estados.PENDIENTE.getid(),
				Estados.FIRMADO.getid(),
				Estados.REVISADO.getid(),
				Estados.AUTORIZADO.getid(),
				Estados.APROBADO.getid(),
				Estados.CONREGISTROPRESUPUESTAL.getid(),
				Estados.OBLIGADO.getid(),
				Estados.PAGADO.getid(),
				Estados.RECHAZADO.getid(),
				Estados.RADICADO.getid()
			};
		//Asignamos los valores al campo de los estados y quitamos los corchetes que se agregan con Arrays.toString(...)
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));

		// Se crea un objeto de DataSource
		ds = new DataSource();

		// definimos los campos necesarios
		// el campo id debe ser clave primaria
		DataSourceIntegerField pkField = new DataSourceIntegerField("id");
		pkField.setPrimaryKey(true);
		DataSourceTextField labelField = new DataSourceTextField("nombre");

		// en el Formulario va a mostrar el contenido del DataSource en el
		// campo nombre
		ds.setFields(pkField, labelField);

		/*
		 * con setClientOnly Indicamos que no se va a hacer peticiones remotas
		 * al servidor, los datos se cargan solo en el cliente.
		 */
		ds.setClientOnly(true);

		//Recorremos el Enum para obtener los estados y mostrar los estados que contiene el array
		for (Estados est: Estados.values()) {
			// estados acts as the allow-list. Only Estados whose id is in it appear in the
			// picklist, and the same array is the fallback sent when nothing is selected, so
			// removing an id drops it from both.
			if(Arrays.asList(estados).contains(est.getid())) {
				Record rec = new Record();
		        rec.setAttribute("id", est.getid());
		        rec.setAttribute("nombre", est.getNombre());
		        ds.addData(rec);
			}
		}
		
		//Creamos el SelectItem y cargamos el DataSource con que se obtendra los datos
		selection = new SelectItem("select_estado_general", "Estado");
		selection.setMultiple(true);
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
		selection.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Copies the picklist value into the hidden id_estado field on every change. The
				// value may be null or empty once all options are deselected.
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				
				if(null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())) {
					// Arrays.toString gives "[1, 2, ..., 10]". Stripping the brackets leaves "1,
					// 2, 3, 4, 5, 6, 7, 8, 9, 10", with a space after each comma. Clearing the
					// picklist therefore filters by every state rather than by none.
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
				}
			}
		});
		
		// Se retornan los items
		FormItem[] array  = { nombre_reporte, fecha_emision_ini, fecha_emision_fin, id_mae_ter, id_cen_op, no_factura, numero_radicado, numero_referencia, selection, null_estado_general};
		return array;
	}

	/**Este metodo permite llenar los campos de filtros que contienen restriciones de fechas para no permitir el cruce de datos con otras transacciones.
	 * @see net.oblabex.client.util.transactions.FiltroGeneralTR#filterFechas()
	 */
	@Override
	protected FormItem[] filterFechas() {
		// Passed with the filter form to mapDateToCriteria in eventoBoton5 when the attachment URL
		// is built.
		FormItem[] array = { fecha_emision_ini, fecha_emision_fin };
		return array;
	}
	
	/**Sobrecarga definir servicio de nombre del reporte Jasper
	 * @see net.oblabex.client.util.transactions.FiltroGeneralTR#defineServicioJasper()
	 */
	@Override
	protected String defineServicioJasper() {
		// No report service is set here. The PDF comes from eventoBoton6, which names its report
		// directly.
		return null;
	}

	/*************************************** METODOS DE LA TABLA ***************************************/
	
	/* (non-Javadoc)
	 * @see net.oblabex.client.util.transactions.AdminTR#defineAdminGrid()
	 */
	@Override
	protected ListGridSH defineAdminGrid() {
	//Creamos el Array con los campos que se muestran en la grilla
	int i=0;
	// The size must equal the number of assignments below. One more throws
	// ArrayIndexOutOfBoundsException, and one fewer leaves a null entry.
	String[] listFields = new String[11];
	listFields[i++] = FormatoFacturaDS.Fields.id_formato_factura.toString();
	listFields[i++] = FormatoFacturaDS.Fields.documento_proveedor.toString();
	listFields[i++] = FormatoFacturaDS.Fields.nombre_proveedor.toString();
	listFields[i++] = FormatoFacturaDS.Fields.no_factura.toString();
	listFields[i++] = FormatoFacturaDS.Fields.numero_radicado.toString();
	listFields[i++] = FormatoFacturaDS.Fields.no_referencia.toString();
	listFields[i++] = FormatoFacturaDS.Fields.estado_desc.toString();
	listFields[i++] = FormatoFacturaDS.Fields.fecha_emision.toString();
	listFields[i++] = FormatoFacturaDS.Fields.fecha_vencimiento.toString();
	listFields[i++] = FormatoFacturaDS.Fields.valor.toString();
	listFields[i++] = FormatoFacturaDS.Fields.valor_intereses.toString();
	
	// Index 5 below is the sixth entry, no_referencia. Adding or reordering entries before it
	// changes which column gets hidden.
	ListGridField[] fields = FormatoFacturaDS.getInstance().getDefineListGridFields(listFields);
	
	//Definimos el campo que se oculta tomando como parametro su posicion en listFields
	fields[5].setHidden(true); //campo numero de referencia oculto

	//Creamos objeto clase ListGridSH
	adminGrid = new ListGridSH() {/* No required methods */	};

	// Rows load only through the filter, not when the grid is drawn.
	adminGrid.setAutoFetchData(false);// No carga automaticamente
	adminGrid.setAdminFields(fields);
	// Rows are requested 100 at a time.
	adminGrid.getListGrid().setDataPageSize(100);// Tamano de los registros que se puede cargar al ListGrid
	adminGrid.setTituloGrilla("Facturas");
	return adminGrid;
}
	
	/* (non-Javadoc)
	 * Metodo para el boton 1: Aprobar
	 * @see net.oblabex.client.util.transactions.AdminTR#eventoBoton1()
	 */
	@Override
	protected void eventoBoton1() {
		// Expects a selected row. cambiaSelectedRecord disables this button when the selection is
		// null, and getSelectedRecord() is dereferenced directly.
		if (getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null) {//Evalua si no esta vacio registro antes de mandar el llamado
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			// Approve sets state 5, the same update Reactivación sends. "bandera" is 1 in all
			// three single-row actions.
			rec.setAttribute(FormatoFacturaDS.Fields.id_estado.toString(), 5);
			rec.setAttribute("bandera", 1);
			FormatoFacturaDS.getInstance().updateData(rec, new DSCallback() {
	
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					
					// Refilters so the row shows its new state. The response status is not
					// checked, so this also runs after a failed update.
					eventoFiltrarTransaction();
				}
			});
		} else {
			SC.say("Debe Seleccionar un Registro"); // Error si selecciona un
													// registro vacio
		}
	}
	
	/* (non-Javadoc)
	 * Metodo para el boton 2: Rechazar
	 * @see net.oblabex.client.util.transactions.AdminTR#eventoBoton2()
	 */
	@Override
	protected void eventoBoton2() {
		if (getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null) {
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			// Reject sets state 9 (RECHAZADO).
			rec.setAttribute(FormatoFacturaDS.Fields.id_estado.toString(), 9);
			rec.setAttribute("bandera", 1);
			FormatoFacturaDS.getInstance().updateData(rec, new DSCallback() {
	
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					eventoFiltrarTransaction();
				}
			});
		} else {
			SC.say("Debe Seleccionar un Registro");
		}
	}
	
	/* (non-Javadoc)
	 * Metodo para el boton 3: Reactivación
	 * @see net.oblabex.client.util.transactions.DataSourceTR#eventoBoton3()
	 */
	@Override
	protected void eventoBoton3() {
		if (getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null) {
			Record rec = new Record();
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			// Same update as Aprobar: a rejected row goes back to state 5, not to whatever state
			// it had before.
			rec.setAttribute(FormatoFacturaDS.Fields.id_estado.toString(), 5);
			rec.setAttribute("bandera", 1);
			FormatoFacturaDS.getInstance().updateData(rec, new DSCallback() {
	
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					eventoFiltrarTransaction();
				}
			});
		} else {
			SC.say("Debe Seleccionar un Registro");
		}
	}
	
	/* (non-Javadoc)
	 * Metodo para el boton 4: Aprobación Masiva
	 * @see net.oblabex.client.util.transactions.DataSourceTR#eventoBoton4()
	 */
	@Override
	protected void eventoBoton4() {
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {
			//Atributos
			
			DynamicForm dyn;
			// These fields shadow the outer filter dates of the same names. Inside this class they
			// refer to the modal's own items, not to the filter form.
			private CcDateItem fecha_emision_ini;
			private CcDateItem fecha_emision_fin;
			private TextAreaItem observaciones;
			
			public void postDraw() { };
			
			/* 
			 * (non-Javadoc)
			 * @see net.oblabex.client.util.winModal.WinModalAcciones#permiteCancelar()
			 */
			@Override
			public boolean permiteCancelar() { return true; }
			
			/* 
			 * (non-Javadoc)
			 * @see net.oblabex.client.util.winModal.WinModalAcciones#eventoCancelar()
			 */
			@Override
			public void eventoCancelar() {
				// Cancel only closes the window; nothing is sent.
				win.getWindow().destroy();
			}
			
			/* 
			 * (non-Javadoc)
			 * Evento para realizar la aprobación del procedimiento
			 * @see net.oblabex.client.util.winModal.WinModalAcciones#eventoAceptar(net.oblabex.client.util.winModal.WinModal)
			 */
			@Override
			public void eventoAceptar(WinModal winModal) {
				// dyn is built in defineCuerpoWinModal, so this relies on the body having been
				// drawn before Aceptar. validate enforces the three required fields.
				if (dyn.validate()) {//Si el formulario esta validado procede a realizar el llamado a API
					Record rec = new Record();
					// The record carries no id_formato_factura or id_estado, only the date range
					// and observations, unlike the single-row actions.
					rec.setAttribute("fecha_emision_ini", fecha_emision_ini.getValueAsStringOblaBex());
					rec.setAttribute("fecha_emision_fin", fecha_emision_fin.getValueAsStringOblaBex());
					if (observaciones.getValueAsString() != null) {//Si existe observaciones envia el campo y su valor
						rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
						
					}
					FormatoFacturaDS.getInstance().updateData(rec, new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							eventoFiltrarTransaction();
						}
						
					});
					// The window closes right after the request is sent, without waiting for the
					// callback. The grid refresh happens later in execute.
					win.getWindow().destroy(); 
				}
			}
			
			/**
			 * Metodo  que retorna el titulo en el winModal
			 * @see net.oblabex.client.util.winModal.WinModalAcciones#defineTituloWinModal()
			 */
			@Override
			public String defineTituloWinModal() {
				return "Aprobación Masiva Formato Factura";
			}
			
			/**
			 * Metodo para cargar el formulario
			 * @see net.oblabex.client.util.winModal.WinModalAcciones#defineCuerpoWinModal()
			 */
			@Override
			public Canvas defineCuerpoWinModal() {
				
				//Se Definen todos los campos del Formulario
				fecha_emision_ini = new CcDateItem("fecha_emision_ini", "Fecha Emision Inicial:", false);
				fecha_emision_ini.setRequired(true);
				fecha_emision_fin = new CcDateItem("fecha_emision_fin", "Fecha Emision Final:", false);
				fecha_emision_fin.setRequired(true);
				observaciones = new TextAreaItem("observaciones", "Observaciones");
				// Caps the observations at 4000 characters.
				observaciones.setLength(4000);
				observaciones.setWidth(600);
				observaciones.setColSpan(4);
				observaciones.setRequired(true);
				
				dyn = new DynamicForm();//Instanciacion del formulario
				dyn.setNumCols(4);
				dyn.setFields(new FormItem[] { 
						fecha_emision_ini, 
						fecha_emision_fin,
						observaciones });
				
				return dyn;
			}
		};
		
		// Cargamos las acciones
		win.setWinModalAcciones(acc);
		win.setWidth(800);
		win.setHeight(350);
		win.setEspacioTop("5%");
		win.iniciarWinModal();
	}
	
	/* (non-Javadoc)
	 * Boton VerAdjunto
	 * @see net.oblabex.client.util.transactions.DataSourceTR#eventoBoton5()
	 */
	
	@Override
	protected void eventoBoton5() {
		
		if (getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()) != null) {//valida que el registro no este vacio
			// Rows without an attachment get a message instead of a request.
			if (getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.adjunto.toString()) != null) {//Valida que exista un adjunto
				// The URL is built from service_url, the fixed path file/list.json and the service
				// extras, followed by each filter criterion as &name=value.
				String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json"
						+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();
				Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
						filterFechas());
				for (String s : cri.getAttributes())
					url += "&" + s + "=" + cri.getAttribute(s);
				// file_name comes from record, the row last passed to cambiaSelectedRecord, while
				// the checks above read getSelectedRecord(). Both must refer to the same row.
				url += "&funcionalidad=adj_facturasp&file_name="+ record.getAttributeAsString(FormatoFacturaDS.Fields.adjunto.toString());// nombre del archivo adjunto de la factura
				// An empty window name opens the file listing in a new browser window.
				Window.open(url, "", "");
			}else {
				SC.say("La Factura no Tiene Archivo Adjunto");// error si no hay un adjunto en la tabla
			}
		} else {
			SC.say("Debe Seleccionar un Registro");// Error si selecciona un
													// registro vacio
		}
	}
	
	/**
	 * Imprimir Formato Factura
	 * @see net.oblabex.client.util.transactions.AdminTR#eventoBoton6()
	 */
	@Override
	protected void eventoBoton6() {
		//Definicion Object Record de Smartgwt
		Record rec = new Record();
		//Usa el jasperService para descargar el formato (getSelectedRecord = Datos del Record seleccionado)
		if(getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString())!= null) {
			// Only the id is passed to report const_sup_pago_sp, rendered as PDF.
			rec.setAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(FormatoFacturaDS.Fields.id_formato_factura.toString()));
			jasperService(ConsultaGenerica.FormatJasper.PDF,"const_sup_pago_sp",rec);
			
		}else {
			SC.say("Debe Seleccionar un Registro");
		}
	}
}
