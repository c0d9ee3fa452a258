/*
 * Builds an invoice report filter screen on top of FiltroGeneralTR, backed by FormatoFacturaDS.
 * generarFilterItems creates the filter fields, including a multi-select of the ten Estados fed by
 * a client-only DataSource and a hidden id_estado field that mirrors that selection. init then
 * sets defaults on those fields and runs a first filter. The result grid shows eight invoice
 * columns, and selecting a row enables the third button. That button fetches invoices again with
 * the current filter values, joins their adjunto_op values with '@' and opens a Jasper report
 * window with them.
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
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Arrays;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;

public class InfOrdenesPagoTR extends FiltroGeneralTR{
	
	/**
	 * Multi-select picklist of states. Its option source is the client-only ds, bound in init with
	 * value field id and display field nombre.
	 */
	private SelectItem selection;
	/**
	 * Client-only DataSource with an integer primary key id and a text nombre, filled once from
	 * Estados in generarFilterItems.
	 */
	private DataSource ds;
	 
	
	/**
	 * Each constant pairs the string id sent as id_estado with the label shown in the picklist.
	 * Ids run from "1" to "10" in declaration order.
	 */
	protected enum Estados {
		PENDIENTE("1","Pendiente"),
		FIRMADO("2","Firmado"),
		REVISADO("3","Revisado"),
		AUTORIZADO("4","Autorizado"),
		APROBADO("5","Aprobado"),
		CONREGISTROPRESUPUESTAL("6","Con Registro Presupuestal"),
		OBLIGADO("7","Obligado"),
		PAGADO("8","Pagado"),
		RECHAZADO("9","Rechazado"),
		RADICADO("10","Radicado");
		
		private String id;
		private String nombre;
		
		Estados(String id,String nombre) {
			this.id = id;
			this.nombre = nombre;
		}
		
	    public String getNombre() {return nombre;}
	    public String getid() { return id;}
	}
		
	/**
	 * State ids offered by the screen. generarFilterItems adds only the Estados whose id appears
	 * here, and their joined form is the default id_estado value.
	 */
	private String[] estados;
	/**
	 * Hidden item named id_estado. eventoBoton3 sends its comma-separated ids as the state
	 * criterion.
	 */
	private CcTextItem null_estado_general;
	private CcDateItem fecha_emision_ini;
	private CcDateItem fecha_emision_fin;
	private CcMaeTer id_mae_ter;
	private CcCentroOperacion id_cen_op;
	private CcTextItem no_factura;
	private CcTextItem numero_radicado;
	private CcTextItem numero_referencia;
	private CcTextItem nombre_reporte;
	private final String titulo="Informe Ordenes de Pago";
	private ListGridSH adminGrid;      
	private ListGridRecord record;
	
	/**
	 * init dereferences items that generarFilterItems creates, so those items must already exist
	 * when it runs, or it throws NullPointerException.
	 */
	public InfOrdenesPagoTR(){
		super(FormatoFacturaDS.getInstance(), true);
		init();
	}
	
	private void init(){
		setTitulo(titulo);
		setDrag(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setTitle("PDF Ordenes de Pago");
		getButton3().setWidth(180);
		getButton3().setIcon("./icon/start.png");
		getButton3().setVisible(true);
		getButton4().setVisible(false);
		// Replaces the all-ids default set in generarFilterItems, so the first filter covers only
		// state "5" (Aprobado). Both the hidden field and the picklist are set so that they agree.
		null_estado_general.setValue("5");
		selection.setValue("5");
		selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
        
        nombre_reporte.setVisible(false);
		fecha_emision_ini.setRequired(true);
		fecha_emision_fin.setRequired(true);
		fecha_emision_ini.updateYearFirstDay();
		// Runs last, so the first filter uses the required dates, the start date from
		// updateYearFirstDay and the state "5" default set above.
		eventoFiltrarTransaction();
	}
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}
	
	/**
	 * A null record disables buttons 1 to 3. Any other record re-enables only button 3, because
	 * buttons 1, 2 and 4 stay hidden.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord)
	{
		this.record = listGridRecord;
		if ( listGridRecord == null ){
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
		} else {
			getButton3().enable();
		}
	}

	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte","nombre_reporte");
		nombre_reporte.setVisible(false);
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_emision_ini = new CcDateItem("fecha_emision_ini", "Fecha de Corte Desde",true,true);
		fecha_emision_fin = new CcDateItem("fecha_emision_fin", "Fecha de Corte Hasta",false,false);
		DateToolSH.validarRangoFechas(fecha_emision_ini, fecha_emision_fin);

		id_mae_ter = new CcMaeTer();
		id_mae_ter.setTitle("Proveedor");
		
		id_cen_op  = new CcCentroOperacion();
		id_cen_op.setTitle("Centro Operación");
		
		no_factura = new CcTextItem(FormatoFacturaDS.Fields.no_factura.toString(),"No. Factura");
		// The key filter allows only digits to be typed. The same rule applies to the radicado and
		// referencia items below.
		no_factura.setKeyPressFilter("[0-9]");
		no_factura.setWidth(150);
		no_factura.setTextAlign(Alignment.RIGHT);
		no_factura.setOnClickClear(true);
		
		numero_radicado = new CcTextItem(FormatoFacturaDS.Fields.numero_radicado.toString(),"No. Radicado");
		numero_radicado.setKeyPressFilter("[0-9]");
		numero_radicado.setWidth(150);
		numero_radicado.setTextAlign(Alignment.RIGHT);
		numero_radicado.setOnClickClear(true);
		
		numero_referencia = new CcTextItem(FormatoFacturaDS.Fields.no_referencia.toString(),"No. Referencia");
		numero_referencia.setKeyPressFilter("[0-9]");
		numero_referencia.setWidth(150);
		numero_referencia.setTextAlign(Alignment.RIGHT);
		numero_referencia.setOnClickClear(true);

		null_estado_general = new CcTextItem("id_estado","null_estado_general");
		null_estado_general.setVisible(false);
		estados =  new String[]{"1","2","3","4","5","6","7","8","9","10"};
		// Arrays.toString gives "[1, 2, ..., 10]". Removing the brackets leaves "1, 2, 3, 4, 5, 6,
		// 7, 8, 9, 10" (with spaces) as the all-states value.
		null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
		
		ds = new DataSource();
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        ds.setFields(new DataSourceField[]{pkField, labelField});
        ds.setClientOnly(true);
        
        // Walks every Estados constant and keeps those listed in estados. Because estados holds
        // all ten ids, all ten become picklist records.
        for (Estados est : Estados.values()) {
            if (Arrays.asList(estados).contains(est.getid())) {
	        	Record rec = new Record();
	            rec.setAttribute("id", est.getid());
	            rec.setAttribute("nombre", est.getNombre());
	            ds.addData(rec);
            }
        }
		selection = new SelectItem("select_estado_general","Estado"); 
		selection.setMultiple(true);  
		selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        
		// Keeps the hidden id_estado item in step with the picklist. It clears the item first,
		// then copies the selection string into it.
		selection.addChangedHandler(new ChangedHandler() {  
			public void onChanged(ChangedEvent event) {
				null_estado_general.clearValue();
				null_estado_general.setValue(selection.getValueAsString());
				if (null_estado_general.getValueAsString() == "")
					null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
			}  
		});
		
		FormItem[] array = {nombre_reporte,fecha_emision_ini,fecha_emision_fin,id_mae_ter,id_cen_op,no_factura,numero_radicado,numero_referencia,selection,null_estado_general};
		return array;
	}

	//Fechas
	protected FormItem[] filterFechas() {
		// Returns the same date items that generarFilterItems builds, so it yields nulls if called
		// before them.
		FormItem[] array = {fecha_emision_ini,fecha_emision_fin};
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	protected ListGridSH defineAdminGrid()
	{    
		int i = 0;
	    String[] listFields;
		// The size 8 must match the eight assignments below. Adding a column without enlarging the
		// array throws ArrayIndexOutOfBoundsException.
		listFields = new String[8];      
		listFields[i++] = FormatoFacturaDS.Fields.documento_proveedor.toString();
		listFields[i++] = FormatoFacturaDS.Fields.nombre_proveedor.toString();
		listFields[i++] = FormatoFacturaDS.Fields.no_factura.toString();
		listFields[i++] = FormatoFacturaDS.Fields.numero_radicado.toString();
        listFields[i++] = FormatoFacturaDS.Fields.estado_desc.toString();
        listFields[i++] = FormatoFacturaDS.Fields.fecha_emision.toString();
        listFields[i++] = FormatoFacturaDS.Fields.fecha_vencimiento.toString();
		listFields[i++] = FormatoFacturaDS.Fields.total_a_pagar.toString();
        
        ListGridField[] fields = FormatoFacturaDS.getInstance().getDefineListGridFields(listFields);
        adminGrid = new ListGridSH()
        {
        };
        // Auto-fetch is off, so data loads only when a filter runs. Rows are requested in pages of
        // 100.
        adminGrid.setAutoFetchData(false);
        adminGrid.setAdminFields(fields);
        adminGrid.getListGrid().setDataPageSize(100);
        adminGrid.setTituloGrilla("Facturas");
        
        
		return adminGrid;      
	}
	protected void eventoBoton3() {
		Criteria cri = new Criteria();
		
		cri.addCriteria("fecha_emision_ini", fecha_emision_ini.getValueAsStringOblaBex());
		cri.addCriteria("fecha_emision_fin", fecha_emision_fin.getValueAsStringOblaBex());
		// Integer.valueOf throws NumberFormatException on a non-numeric value. These two criteria
		// go to the server as integers, while the text items go as strings.
		if(id_mae_ter.getValueAsString() != null)cri.addCriteria("id_mae_ter", Integer.valueOf(id_mae_ter.getValueAsString()));
		if(id_cen_op.getValueAsString() != null)cri.addCriteria("id_cen_op", Integer.valueOf(id_cen_op.getValueAsString()));
		if(no_factura.getValueAsString() != null)cri.addCriteria("no_factura", String.valueOf(no_factura.getValueAsString()));
		if(numero_radicado.getValueAsString() != null)cri.addCriteria("numero_radicado", String.valueOf(numero_radicado.getValueAsString()));
		if(numero_referencia.getValueAsString() != null)cri.addCriteria("no_referencia", String.valueOf(numero_referencia.getValueAsString()));
		if(null_estado_general.getValueAsString() != null)cri.addCriteria("id_estado", String.valueOf(null_estado_general.getValueAsString()));
		
		FormatoFacturaDS.getInstance().fetchData(cri,new DSCallback() {
			public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
				// Joins the non-null adjunto_op values with '@'. For example, records with "a",
				// null and "b" build "a@b@", and trimming the last separator gives "a@b".
				String param = "";
				Record[] rec = dsResponse.getData();
				for(int i = 0; i< rec.length; i++) {
					Record temporal = rec[i];
					if (temporal.getAttributeAsString("adjunto_op")!=null) {
						param += temporal.getAttributeAsString("adjunto_op");
						param += "@";
					}
				}
				//Se quita el último separador @
				if (param.length() > 0)
					param = param.substring(0,param.length()-1);
				// The window opens whenever at least one record is returned, even if none has
				// adjunto_op. In that case param is empty and the URL ends in '?'.
				if(rec.length > 0) {
					genWindow(param, ServicesPropertiesHandler.getInstance().getJasper_url() + "ordenes_pago");
				}
		        else
		        	SC.say("No existen facturas para consolidar las ordenes de pago..");
			}
		});
		
	}
	
	/**
	 * JSNI call that opens a browser window. The parameters are appended to the URL after '?'
	 * exactly as given, without encoding.
	 */
	public native static void genWindow(String parametros, String url)
	/*-{
	   $wnd.open(url+'?'+parametros);
	}-*/;
}
