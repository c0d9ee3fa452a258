/*
 * Builds a filter-and-grid screen over the FormatoFacturaDS invoice records, where the user can
 * change a selected invoice's status, approve a date range in bulk, open the invoice's attachment
 * or print it as a PDF. The inherited filter framework takes its filter items from
 * generarFilterItems, its date items from filterFechas and its grid from defineAdminGrid. init
 * then sets up the six buttons and the initial status filter, and runs the first filter. Picking a
 * row goes through cambiaSelectedRecord, which stores the row and enables buttons according to its
 * id_estado. Each status change sends a partial update and filters again in the response callback.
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
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS.Fields;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaeTer;

public class AprobacionFinancieraTR extends FiltroGeneralTR {
    
    /**
     * Multi-select picklist of statuses backed by ds. Its changed handler copies each new
     * selection into null_estado_general, and that hidden item is the one that carries the filter
     * value.
     */
    private SelectItem selection;
    /**
     * Client-only DataSource with one id/nombre record for each Estados value whose id appears in
     * estados. It is built in generarFilterItems and bound to selection in init.
     */
    private DataSource ds;
    
    /**
     * Maps the status ids carried in id_estado to their display names. The ids are strings because
     * they are compared against string attributes, as in cambiaSelectedRecord, where "5" is
     * Aprobado and "9" is Rechazado.
     */
    protected static enum Estados{
        PENDIENTE("1","Pendiente"),
        FIRMADO("2","Firmado"),
    	REVISADO("3", "Revisado"), 
    	AUTORIZADO("4", "Autorizado"), 
        APROBADO("5", "Aprobado"), 
        CONREGISTROPRESUPUESTAL("6", "Con Registro Presupuestal"), 
        OBLIGADO("7", "Obligado"), 
        PAGADO("8", "Pagado"), 
        RECHAZADO("9", "Rechazado"),
        RADICADO("10","Radicado");
        
        private String id;
        private String nombre;
        Estados(String id, String nombre){
            this.id = id;
            this.nombre = nombre;
        }
        public String getNombre(){
            return nombre;
        }
        public String getid(){
            return id;
        }
        
    }
    
    /**
     * Full list of status ids. It is used both to fill ds and as the filter value when the
     * picklist is empty.
     */
    private String[] estados;
    
    /**
     * Hidden filter item whose name is id_estado, so its value is the status filter sent with the
     * form.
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

    private final String titulo = "Aprobación Financiera";
    
    private ListGridSH adminGrid;
    
    /**
     * Last row passed to cambiaSelectedRecord, or null. eventoBoton5 reads the attachment file
     * name from it.
     */
    private ListGridRecord record;
    
    /**
     * Passes the shared invoice DataSource to the filter framework. init runs after super because
     * it dereferences items that are only created in generarFilterItems, so that method must
     * already have run.
     */
    public AprobacionFinancieraTR() {
        super(FormatoFacturaDS.getInstance(), true);
        init();
    }
    
    
    private void init() {
        setTitulo(titulo);
        setDrag(true);
        
        /*configuracion botones*/
        // Boton Aprobar
        getButton1().setTitle("Aprobar");
        getButton1().setWidth(150);
        // Every button starts disabled. Button4 is the one that cambiaSelectedRecord also enables
        // when no row is selected.
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/start.png");
        getButton1().setVisible(true);
        
        //Boton rechazar
        getButton2().setTitle("Rechazar");
        getButton2().setWidth(150);
        getButton2().setDisabled(true);
        getButton2().setIcon("./icon/run.png");
        getButton2().setVisible(true);
        
        //Boton Reactivar
        getButton3().setTitle("Reactivación");
        getButton3().setWidth(160);
        getButton3().setDisabled(true);
        getButton3().setIcon("./icon/start.png");
        getButton3().setVisible(true);
        
        //Boton Aprobacion Masiva
        getButton4().setTitle("Aprobacion Masiva");
        getButton4().setWidth(160);
        getButton4().setDisabled(true);
        getButton4().setIcon("./icon/start.png");
        getButton4().setVisible(true);
        
        //Boton Ver Adjunto
        getButton5().setTitle("Ver Adjunto");
        getButton5().setWidth(160);
        getButton5().setDisabled(true);
        getButton5().setIcon("./icon/view.png");
        getButton5().setVisible(true);
        
        //Boton Formato Factura
        getButton6().setTitle("Formato Fact.");
        getButton6().setWidth(120);
        getButton6().setDisabled(true);
        getButton6().setIcon("./buttons/pdf.png");
        getButton6().setVisible(true);
        
        
        // Selección inicial: Radicado
        
        null_estado_general.setValue("10");
        selection.setValue("10");
        // The value and display fields must be "id" and "nombre" to match the records added to ds
        // in generarFilterItems.
        selection.setOptionDataSource(ds);
        selection.setValueField("id");
        selection.setDisplayField("nombre");
        
        nombre_reporte.setVisible(false);
        
        // Both cut-off dates are required, so the form cannot be filtered without a date range.
        fecha_emision_ini.setRequired(true);
        fecha_emision_fin.setRequired(true);
        
        // The start date is preset before the first filter runs, so the initial query has a range
        // to send.
        fecha_emision_ini.updateYearFirstDay();
        eventoFiltrarTransaction();
        
        
    }
    
    
    
    
    /**
     * Delegates unchanged to the inherited filter action. It is called at the end of init and from
     * every update callback below.
     */
    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
    }
    
    /**
     * Enables buttons by status. A null row leaves only Aprobacion Masiva enabled. With "5",
     * Aprobar is disabled. With "9", Aprobar and Rechazar are disabled and Reactivación is
     * enabled. Any other status enables all six. For example, "9" matches the second block, and
     * the third block is skipped because its condition excludes both 5 and 9; without that
     * exclusion it would enable everything again.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        this.record = listGridRecord;
        
        if(listGridRecord == null){
            getButton1().disable();
            getButton2().disable();
            getButton3().disable();
            getButton4().enable();
            getButton5().disable();
            getButton6().disable();
            return;
        }
        
        
        if (record.getAttribute(Fields.id_estado.toString()).equals("5")) {
            getButton1().disable();
            getButton2().enable();
            getButton3().disable();
            getButton4().enable();
            getButton5().enable();
            getButton6().enable();
        }
        
        if (record.getAttribute(Fields.id_estado.toString()).equals("9")) {
            getButton1().disable();
            getButton2().disable();
            getButton3().enable();
            getButton4().enable();
            getButton5().enable();
            getButton6().enable();
        }
        
        if (!record.getAttribute(Fields.id_estado.toString()).equals("5") && !record.getAttribute(Fields.id_estado.toString()).equals("9")){
            getButton1().enable();
            getButton2().enable();
            getButton3().enable();
            getButton4().enable();
            getButton5().enable();
            getButton6().enable();
        }
        
    }
    
    
    /**
     * Creates every filter item and stores each one in a field for later use. The order of the
     * returned array is the order of the form, with the two hidden items first and last.
     */
    @Override
    protected FormItem[] generarFilterItems() {
        
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setVisible(false);
        nombre_reporte.setDefaultValue(titulo);
        
        fecha_emision_ini = new CcDateItem("fecha_emision_ini", "Fecha de Corte Desde", true, true);
        fecha_emision_fin = new CcDateItem("fecha_emision_fin", "Fecha de Corte Hasta", false, false);
        
        DateToolSH.validarRangoFechas(fecha_emision_ini, fecha_emision_fin);
        
        this.id_mae_ter = new CcMaeTer();
        this.id_mae_ter.setTitle("Proveedor");

        this.id_cen_op = new CcCentroOperacion();
        // The default operation center comes from the id_cen_op_log application property.
        String centro = String.valueOf(AppPropertiesHolder.getInstance().getProperty("id_cen_op_log"));
        this.id_cen_op.setTitle("Centro Operación");
        if (centro != null) {
            this.id_cen_op.setDefaultValue(centro);
        }
        
        no_factura = new CcTextItem(Fields.no_factura.toString(), "No. Factura");
        // Only digit keystrokes are accepted; the same filter is used for the radicado and
        // reference numbers.
        no_factura.setKeyPressFilter("[0-9]");
        no_factura.setWidth(150);
        no_factura.setTextAlign(Alignment.RIGHT);
        no_factura.setOnClickClear(true);
        
        
        numero_radicado = new CcTextItem(Fields.numero_radicado.toString(), "No. Radicado");
        numero_radicado.setKeyPressFilter("[0-9]");
        numero_radicado.setWidth(150);
        numero_radicado.setTextAlign(Alignment.RIGHT);
        numero_radicado.setOnClickClear(true);
        
        numero_referencia = new CcTextItem(Fields.no_referencia.toString(), "No. Referencia");
        numero_referencia.setKeyPressFilter("[0-9]");
        numero_referencia.setWidth(150);
        numero_referencia.setTextAlign(Alignment.RIGHT);
        numero_referencia.setOnClickClear(true);
        
        ////////////Estado Selección//////////
        null_estado_general = new CcTextItem("id_estado", "null_estado_general");
        null_estado_general.setVisible(false);
        
        
        // All ten ids from Estados, kept in the same order as the enum.
        estados = new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
        
        // Joins the ids into one string: Arrays.toString gives "[1, 2, ..., 10]", and removing the
        // brackets leaves "1, 2, 3, 4, 5, 6, 7, 8, 9, 10".
        null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
        
        ds = new DataSource();
        
        DataSourceIntegerField pkField = new DataSourceIntegerField("id");
        pkField.setPrimaryKey(true);
        DataSourceTextField labelField = new DataSourceTextField("nombre");
        
        ds.setFields(pkField, labelField);
        ds.setClientOnly(true);
        
        // Only statuses whose id is listed in estados become picklist options. With the list
        // above, all ten are added.
        for (Estados est:Estados.values()){
            if( Arrays.asList(estados).contains( est.getid() )  ){
                Record rec = new Record();
                rec.setAttribute("id", est.getid());
                rec.setAttribute("nombre", est.getNombre());
                
                ds.addData(rec);
            }
        }
        
        //////////////////////////////////////////////////////////////////////////
        selection = new SelectItem("select_estado_general", "Estado");
        selection.setMultiple(true);
        selection.setMultipleAppearance(MultipleAppearance.PICKLIST);
        selection.addChangedHandler(new ChangedHandler() {
            
            @Override
            public void onChanged(ChangedEvent event) {
                // The old value is cleared first so the hidden item holds exactly the new
                // selection.
                null_estado_general.clearValue();
                null_estado_general.setValue(selection.getValueAsString());
                
                // Sin selección se filtra por todos los estados
                if (null_estado_general.getValueAsString() == null || "".equals(null_estado_general.getValueAsString())){
                    // Restores the full joined id list when the picklist is empty, so the filter
                    // then covers every status instead of none.
                    null_estado_general.setValue(Arrays.toString(estados).replace("[", "").replace("]", ""));
                }
            }
        });
        
        
        FormItem[] array = {nombre_reporte, fecha_emision_ini, fecha_emision_fin, id_mae_ter, id_cen_op, no_factura,
                numero_radicado, numero_referencia, selection, null_estado_general };
        return array;
    }
    
    /**
     * These two date items are also what mapDateToCriteria turns into criteria when eventoBoton5
     * builds the attachment URL.
     */
    @Override
    protected FormItem[] filterFechas() {
        FormItem[] array = {fecha_emision_ini, fecha_emision_fin};
        return array;
    }
    
    /**
     * No report service is defined for the screen; eventoBoton6 names its PDF report directly.
     */
    @Override
    protected String defineServicioJasper() {
        return null;
    }
    
    @Override
    protected ListGridSH defineAdminGrid() {
        // The order of these eleven names sets the column order, and the array size must equal the
        // number of names assigned.
        int i = 0;
        String[] listFields = new String[11];
        listFields[i++] = Fields.id_formato_factura.toString();
        listFields[i++] = Fields.documento_proveedor.toString();
        listFields[i++] = Fields.nombre_proveedor.toString();
        listFields[i++] = Fields.no_factura.toString();
        listFields[i++] = Fields.numero_radicado.toString();
        listFields[i++] = Fields.no_referencia.toString();
        listFields[i++] = Fields.estado_desc.toString();
        listFields[i++] = Fields.fecha_emision.toString();
        listFields[i++] = Fields.fecha_vencimiento.toString();
        listFields[i++] = Fields.valor.toString();
        listFields[i++] = Fields.valor_intereses.toString();
        
        ListGridField[] fields = FormatoFacturaDS.getInstance().getDefineListGridFields(listFields);
        // Index 5 is no_referencia (0 id_formato_factura, 1 documento_proveedor, 2
        // nombre_proveedor, 3 no_factura, 4 numero_radicado), so this call shows the reference
        // column.
        fields[5].setHidden(false);
        adminGrid = new ListGridSH() {
        };
        // Auto-fetch is off, so rows load only when the filter runs.
        adminGrid.setAutoFetchData(false);
        adminGrid.setAdminFields(fields);
        adminGrid.getListGrid().setDataPageSize(100);
        adminGrid.setTituloGrilla("Facturas");
        return adminGrid;
    }
    
    /**
     * Sends a partial update with only the invoice id, id_estado 5 and bandera 1, then filters
     * again once the response arrives. A row without an id only shows a message.
     */
    @Override
    protected void eventoBoton1() {
        
        if (getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()) != null) {
            Record rec = new Record();
            rec.setAttribute(Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()));
            rec.setAttribute(Fields.id_estado.toString(), 5);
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
    
    /**
     * Same payload as Aprobar except that id_estado is 9 (Rechazado).
     */
    @Override
    protected void eventoBoton2() {
        
        if (getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()) != null) {
            Record rec = new Record();
            rec.setAttribute(Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()));
            rec.setAttribute(Fields.id_estado.toString(), 9);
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
    
    /**
     * Sends the same payload as Aprobar (id_estado 5), so reactivating a rejected invoice sets it
     * back to Aprobado.
     */
    @Override
    protected void eventoBoton3(){
        
        if (getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()) != null) {
            Record rec = new Record();
            rec.setAttribute(Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()));
            rec.setAttribute(Fields.id_estado.toString(), 5);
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
    
    /**
     * Opens a modal with its own date range and notes. The update it sends has no
     * id_formato_factura, only fecha_emision_ini, fecha_emision_fin and observaciones.
     */
    @Override
    protected void eventoBoton4() {
        WinModal win = new WinModal();
        WinModalAcciones acc = new WinModalAcciones() {
              DynamicForm dyn;
              private CcDateItem fecha_emision_ini;
              private CcDateItem fecha_emision_fin;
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
                  // Destroying the window is the only cleanup on cancel; nothing is sent.
                  win.getWindow().destroy();
              }

              @Override
              public void eventoAceptar(WinModal winModal) {
                  // The update is sent only if validation passes, and all three fields are
                  // required.
                  if (dyn.validate()) {
                      Record rec = new Record();
                      rec.setAttribute("fecha_emision_ini", fecha_emision_ini.getValueAsStringOblaBex());
                      rec.setAttribute("fecha_emision_fin", fecha_emision_fin.getValueAsStringOblaBex());
                      if (observaciones.getValueAsString() != null) {
                          rec.setAttribute(observaciones.getName(), observaciones.getValueAsString());
                      }
                      
                      FormatoFacturaDS.getInstance().updateData(rec, new DSCallback() {
                          
                          @Override
                          public void execute(DSResponse response, Object rawData, DSRequest request) {
                              eventoFiltrarTransaction();
                          }
                      });
                      // The window is closed right after the request is sent, without waiting for
                      // the response; the grid is filtered again later, in the callback.
                      win.getWindow().destroy();
                  }
              }

        
              @Override
              public String defineTituloWinModal() {
                  return "Aprobación Masiva Formato Factura";
              }

              // dyn and its three items are created here, so eventoAceptar depends on this body
              // having been built first.
              @Override
              public Canvas defineCuerpoWinModal() {
                  fecha_emision_ini = new CcDateItem("fecha_emision_ini", "Fecha Emision Inicial:", false);
                  fecha_emision_ini.setRequired(true);
                  fecha_emision_fin = new CcDateItem("fecha_emision_fin", "Fecha Emision Final:", false);
                  fecha_emision_fin.setRequired(true);
                  observaciones = new TextAreaItem("observaciones", "Observaciones");
                  observaciones.setLength(4000);
                  observaciones.setWidth(600);
                  observaciones.setColSpan(4);
                  observaciones.setRequired(true);
                  dyn = new DynamicForm();
                  dyn.setNumCols(4);
                  dyn.setFields(new FormItem[] {fecha_emision_ini, fecha_emision_fin, observaciones});
                  return dyn;
              }
              
          };
          win.setWinModalAcciones(acc);
          win.setWidth(800);
          win.setHeight(350);
          win.setEspacioTop("5%");
          // Started only after the actions and the size are set, so the window is drawn with them.
          win.iniciarWinModal();
    }

    
    /**
     * Checks the invoice id first and then the attachment field, and shows a separate message for
     * each missing value.
     */
    @Override
    protected void eventoBoton5() {
        if (getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()) != null) {
            if (getSelectedRecord().getAttribute(Fields.adjunto.toString())!=null) {
                // The base URL is the service_url property plus "file/list.json" plus the
                // additional parameters from ServicesPropertiesHandler.
                String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                Criteria cri =  ServicesPropertiesHandler.getInstance().mapDateToCriteria(this.getFilterForm(),filterFechas());
                // Each criteria attribute built from the filter form and its two date items is
                // appended as "&name=value". For example, a criterion named fecha_emision_ini with
                // value X adds "&fecha_emision_ini=X".
                for(String s:cri.getAttributes()){
                    url+="&"+s+"="+cri.getAttribute(s);
                }
                // The file name is taken from the record stored by cambiaSelectedRecord, not from
                // getSelectedRecord.
                url+="&funcionalidad=adj_facturasp&file_name="+record.getAttributeAsString(Fields.adjunto.toString());
                Window.open(url, "", "");
            }else{
                SC.say("La Factura no Tiene Archivo Adjunto");
            }
        } else {
            SC.say("Debe Seleccionar un Registro");
        }
    }
    
    /**
     * Requests a PDF from the const_sup_pago_sp report, passing only the selected invoice's id as
     * the parameter record.
     */
    @Override
    protected void eventoBoton6() {
        Record rec = new Record();        
        if (getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()) != null) {
            rec.setAttribute(Fields.id_formato_factura.toString(), getSelectedRecord().getAttribute(Fields.id_formato_factura.toString()));
            jasperService(ConsultaGenerica.FormatJasper.PDF, "const_sup_pago_sp", rec);            
        } else {
            SC.say("Debe Seleccionar un Registro");
        }        
    }
}
