/*
 * Builds a search screen over contracts and their contractors, with a results grid that opens
 * modal windows for a contract's payment formats and its attachments. The constructor registers
 * two detail transactions and then runs init, which reads the user's profile and document number
 * from AppPropertiesHolder. For a profile outside the configured admin list, init presets the
 * contractor or supervisor filter through chained asynchronous fetches and then runs the search
 * itself. Selecting a grid row stores it in record and enables the register button, and
 * eventoBoton1 later reads the stored row. The payment-format modal picks a PDF report by the
 * client-entity property, the payment status and the payment start date.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaValorDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class CabeceraFormatoPagoContratistaTR extends FiltroGeneralTR{

    /**
     * Shown as the screen title and also used as the default value of the hidden nombre_reporte
     * item.
     */
    private final String titulo = "Formato de Pago Contratistas";
    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcContratista id_contratista;
    /**
     * Hidden second contractor item that init fills when the logged-in document belongs to a
     * supervisor, so the visible contractor item can stay empty and editable.
     */
    private CcContratista id_contratista_aux;
    private CcContrato id_contrato;
    private CcSupervisor id_supervisor;
    private CcApoyoSupervisor id_apoyo_supervisor;
    DetalleFormatoPagoContratistaTR detalle;
    DetalleFormatoPagoPlanPagosContratistaTR detalle_plan_pagos;
    private ListGridSH adminGrid;
    /**
     * Grid row last passed to cambiaSelectedRecord; eventoBoton1 reads id_contrato and
     * id_contratista from it, so it must be set before button 1 is pressed.
     */
    ListGridRecord record;
    /**
     * Document number of the logged-in user, read in init from the "nitocc" property and used as
     * the fetch filter for supervisor and contractor lookups.
     */
    String num_doc;
    /**
     * Stays "0" for admin profiles; init sets it to "87" for other profiles, and both init and the
     * contractor click handler compare the user's profile id against it.
     */
    String peril_admin_rvc = "0";


    /**
     * The two detail transactions are added before init runs. init works on the filter items made
     * in generarFilterItems, so those items must already exist by the time the constructor reaches
     * init.
     */
    public CabeceraFormatoPagoContratistaTR() {
        super(ContratoDS.getInstance(),true);
        detalle = new DetalleFormatoPagoContratistaTR();
        addTransaction(detalle);
        detalle_plan_pagos = new DetalleFormatoPagoPlanPagosContratistaTR();
        addTransaction(detalle_plan_pagos);
        init();

    };

    /**
     * Sets up the buttons and date filters, then restricts the contractor and supervisor filters
     * by profile. Every fetch here is asynchronous, so the automatic search starts only from the
     * innermost callbacks, after the filter items have their values.
     */
    private void init (){

        setTitulo(titulo);
        setDrag(true);

        getButton1().setTitle("Registrar Formato");
        getButton1().setWidth(180);
        // Stays disabled until cambiaSelectedRecord finds an eligible row.
        getButton1().setDisabled(true);
        getButton1().setIcon("./icon/add.png");
        // Only button 1 is shown. cambiaSelectedRecord still enables buttons 2 and 3, but they
        // stay invisible.
        getButton2().setVisible(false);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        nombre_reporte.setVisible(false);
        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        // Passes a year two earlier than the year of fecha_ini's current date to updateFirstDay; a
        // date in 2024 gives 2022.
        int year = Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())) - 2;
        fecha_ini.updateFirstDay(year);
        // The results area starts hidden, and eventoFiltrarTransaction shows it after the first
        // search.
        hideResultadosLayout(null);
        boolean tag_peril_admin = false;

        this.num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin" ).getValue();
        // perfilAdmin holds a comma-separated list of profile ids. With "1,5", the user's profile
        // id is compared case-insensitively with "1" and then "5", and the loop stops at the first
        // match. Parts are not trimmed, so "1, 5" would not match "5".
        String[] parts = peril_admin.split(",");
        for (String string : parts) {
            if (id_perfil.equalsIgnoreCase(string)) {
                tag_peril_admin = true;
                break;
            }
        }
        // Admin profiles skip this whole block. Their contractor item stays as built, with no
        // preset values and no automatic search.
        if (!tag_peril_admin ) {

            peril_admin_rvc = "87";
            // Only the profile equal to peril_admin_rvc may edit the contractor item. For other
            // profiles it starts disabled, and the supervisor branch below may enable it again.
            if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
                id_contratista.setDisabled(false);
            }
            else{
                id_contratista.setDisabled(true);
            }
            // Looks up an active supervisor whose document equals the user's document, to decide
            // which filter to preset.
            Criteria cri = new Criteria();
            cri.addCriteria("estado","1");
            cri.addCriteria("num_doc",this.num_doc);

            SupervisorDS.getInstance().fetchData(cri, new DSCallback() {
                @Override
                public void execute(DSResponse response, Object rawData, DSRequest request) {
                    Record[] datos = response.getData();
                    // A match means the user is a supervisor. The visible contractor item is
                    // cleared and enabled, the supervisor item takes the first match's id, and the
                    // user's own contractor id goes into the hidden auxiliary item.
                    if (datos.length > 0){
                        id_contratista.clearValue();
                        id_contratista.setDisabled(false);
                        id_supervisor.setValue(datos[0].getAttributeAsString("id_supervisor"));
                        if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
                            id_supervisor.setDisabled(false);
                        }
                        else{
                            id_supervisor.setDisabled(true);
                        }
                        // The num_doc filter stays on the auxiliary item after this fetch, so any
                        // later fetch on that item also keeps this restriction.
                        id_contratista_aux.addAttributeFilter("num_doc", num_doc);
                        id_contratista_aux.fetchData(new DSCallback() {
                            @Override
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                Record[] datos = response.getData();
                                // When no contractor record has the document, the raw document
                                // number itself becomes the item value, so the search still runs
                                // with something in that filter.
                                if (datos.length == 0 ){
                                    id_contratista_aux.setValue(num_doc);}
                                else{
                                    id_contratista_aux.setValue(datos[0].getAttributeAsString("id_contratista"));
                                };

                                // The second fetch runs after the value is set. The search is
                                // started from its callback, so it runs only once both lookups
                                // have finished.
                                id_contratista_aux.fetchData(new DSCallback() {
                                    @Override
                                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                                        eventoFiltrarTransaction();
                                    }
                                });
                            }
                        });}
                    else {
                        id_contratista.addAttributeFilter("num_doc", num_doc);
                        id_contratista.fetchData(new DSCallback() {
                            @Override
                            public void execute(DSResponse response, Object rawData, DSRequest request) {
                                Record[] datos = response.getData();
                                // With no matching contractor, the document number is used as the
                                // value and a warning is shown, but the search below still runs.
                                if (datos.length == 0 ){
                                    id_contratista.setValue(num_doc);
                                    SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
                                }
                                else{
                                    id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
                                };

                                id_contratista.fetchData(new DSCallback() {
                                    @Override
                                    public void execute(DSResponse response, Object rawData, DSRequest request) {
                                        eventoFiltrarTransaction();
                                    }
                                });

                            }
                        });
                    }
                }
            });
        }

    }

      /**
       * Runs the inherited search and then shows the results area that init hid.
       */
      public void eventoFiltrarTransaction(){
        super.eventoFiltrarTransaction();
        showResultadosLayout(null);
    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        record = listGridRecord;
        getButton1().disable();
        getButton2().disable();
        getButton3().disable();
         if(listGridRecord == null){
            getButton1().disable();
            getButton2().disable();
            getButton3().disable();
        }
        else if(record.getAttributeAsBoolean("estado") && listGridRecord.getAttributeAsString(ContratoDS.Fields.autorizado_acta_ini.toString())=="1"){
            getButton1().enable();
            getButton2().enable();
            getButton3().enable();
        }

    }

    @Override
    protected FormItem[] generarFilterItems() {

        nombre_reporte  = new CcTextItem("nombre_reporte","nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Contrato",true,true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato",false,true);

        // Ties the two date items together so DateToolSH can check the range between them.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        id_contratista = new CcContratista();
        id_contratista_aux = new CcContratista();
        // Gets its own name so its value does not share the form field of the visible
        // id_contratista item.
        id_contratista_aux.setName("id_contratista_aux");
        id_contratista_aux.setVisible(false);
        id_contrato = new CcContrato();
        // Ties the contract item's choices to the selected contractor, which is why the click
        // handler clears both items together.
        id_contrato.addItemFiltro(id_contratista);
// A click clears the contractor and the contract. For the profile equal to peril_admin_rvc it also
// drops every attribute filter, including the num_doc filter init may have added, so any
// contractor can be picked.
id_contratista.addClickHandler(new ClickHandler() {
    @Override
    public void onClick(ClickEvent event) {
        id_contratista.clearValue();
        id_contrato.clearValue();
            String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
            if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
                id_contratista.removeAllAttributeFilter();}
            
        
    };
          
}); 
        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();

        
        return new FormItem[]{nombre_reporte,fecha_ini,fecha_fin, id_contratista,id_contrato,id_supervisor,id_apoyo_supervisor,id_contratista_aux};
    }

    @Override
    protected FormItem[] filterFechas() {
        return new FormItem[]{fecha_ini,fecha_fin};
    }

    @Override
    protected String defineServicioJasper() {

        return null;

    }

    @Override
    protected void eventoBoton1() {
        Criteria criteria = new Criteria();
        criteria.addCriteria("id_contrato",this.record.getAttributeAsString("id_contrato"));
        criteria.addCriteria("id_contratista",this.record.getAttributeAsString("id_contratista"));
        criteria.addCriteria("estado","1");
        criteria.addCriteria("aprobado","1");
        criteria.addCriteria("_sortBy", "-id_numero_pago");
        

        FormatoPagoContratistaValorDS.getInstance().fetchData(criteria, new CabeceraFormatoPagoContratistaTRClosure3(this, criteria));
    }

    @Override
    protected ListGridSH defineAdminGrid() {


            // The grid object comes from CabeceraFormatoPagoContratistaTRClosure4, and the
            // settings below are applied to it.
            adminGrid = new CabeceraFormatoPagoContratistaTRClosure4(this);


            adminGrid.getListGrid().setDataPageSize(100);
            adminGrid.setTituloGrilla("Contratistas y Contratos");
            adminGrid.setVisibleColJasperButtons(true);
            adminGrid.setVisibleEXCEL(false);
            adminGrid.setTituloColJasper("Ver Formatos");
              // Each result row gets a "Ver Formatos" button. A click opens a modal listing every
              // payment format of that row's contract, each with its own PDF button.
              adminGrid.setJasperConfiguration(new JasperRecordComponent() {
                @Override
                public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format,final Record record) {
                    final Record finalRecord = record;
                    
                        // Read once each time a row's button is configured. Integer.parseInt
                        // throws NumberFormatException if the property is not a whole number, and
                        // the value 1 chooses the SGC report branch below.
                        int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
                   button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                    @Override
                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                        
                        final WinModal win = new WinModal();
                        WinModalAcciones acc = new WinModalAcciones() {

                            ListGridSH creditoList;

                            @Override
                            public void postDraw() {}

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
                                return "Formatos de Pago";
                            }

                            @Override
                            public Canvas defineCuerpoWinModal() {
                                int i = 0;
                                // Sized for exactly six names. Adding a column needs a larger
                                // array, or the next i++ throws ArrayIndexOutOfBoundsException.
                                String[] listFields = new String[6];
                                listFields[i++] = "num_doc";
                                listFields[i++] = "num_contrato";
                                listFields[i++] = "numero_pago";
                                listFields[i++] = "valor_mensual";
                                listFields[i++] = "desc_estado_general";
                                listFields[i++] = "valor_a_pagar";

                                ListGridField[] fields = net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);
                                Criteria criteria = new Criteria();
                                // The modal lists only the formats whose id_contrato matches the
                                // clicked row.
                                criteria.setAttribute("id_contrato",finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_contrato.toString()));

                                // Returns true for every record, unlike the attachments grid
                                // below, which checks for a file name.
                                creditoList = new ListGridSH() {
                                    @Override
                                    public boolean validarEstadoPDF(ListGridRecord record) {
                                        return true;
                                    }
                                };
                                creditoList.setVisibleColJasperButtons(true);
                                creditoList.setVisibleEXCEL(false);
                                creditoList.setTituloColJasper("Formato");
                                creditoList.setJasperConfiguration(new JasperRecordComponent() {
                                    @Override
                                    public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {

                                        // Builds a new record with only the five ids the report
                                        // needs, plus the download name.
                                        Record rec = new Record();

                                        String fecha = DateToolSH.formatDate(new Date());
                                        String rad = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_radicado.toString());
                                        // A missing radicado number becomes empty, so the name
                                        // then reads "_rvc_ct_".
                                        if (rad == null ){
                                            rad = "";
                                    };
                                        String num = record.getAttribute(FormatoPagoContratistaDS.Fields.numero_pago.toString());
                                        String ct = record.getAttribute(FormatoPagoContratistaDS.Fields.num_contrato.toString());
                                        String cc = record.getAttribute(FormatoPagoContratistaDS.Fields.num_doc.toString());
                                        String ter = record.getAttribute(FormatoPagoContratistaDS.Fields.razon_social.toString());
                                        // Lowercases razon_social and turns spaces into
                                        // underscores. "Ana  Perez" becomes "ana__perez" and then
                                        // "ana_perez". The "__" replacement is a single pass, so
                                        // three spaces in a row still leave "__". With num 3, no
                                        // radicado, contract 45 and document 123, the name is
                                        // fecha + "_Formato_pago_3_rvc_ct_45_CC_123_ana_perez".
                                        ter = ter.toLowerCase();
                                        ter = ter.replace(" ","_");
                                        ter = ter.replace("__","_");
                                        String nombre_reporte = fecha + "_"+ "Formato_pago_" + num + "_rvc" + rad + "_ct_" + ct + "_CC_"+ cc +"_"+ter;

                                        rec.setAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_formato_pago.toString(), record.getAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
                                        rec.setAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_contratista.toString(), record.getAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_contratista.toString()));
                                        rec.setAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_contrato.toString(), record.getAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_contrato.toString()));
                                        rec.setAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.numero_pago.toString(),record.getAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.numero_pago.toString()));
                                        rec.setAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_numero_pago.toString(), record.getAttribute(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.id_numero_pago.toString()));
                                        rec.setAttribute("nombre_reporte",nombre_reporte);

                                        // Year of the payment start date. For rows where the
                                        // client-entity property is not 1, a year below 2018
                                        // chooses the default report.
                                        int anho = Integer.valueOf(DateToolSH.getYear(record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString())));
                                        // Fechas de corte que determinan la plantilla del formato
                                        Date date1 =  DateToolSH.invertFormat("2019-06-05");
                                        // Together with date1 they form an ascending series of
                                        // cut-off dates, tested from newest to oldest below.
                                        Date date2 =  DateToolSH.invertFormat("2019-07-18");
                                        Date date3 = DateToolSH.invertFormat("2019-08-28");
                                        Date date4 = DateToolSH.invertFormat("2019-12-31");
                                        Date date5 = DateToolSH.invertFormat("2023-10-31");

                                        Date datepago = record.getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_ini_pago.toString());
                                        // The only cut-off used when the client-entity property is
                                        // 1.
                                        Date date1_sgc = DateToolSH.invertFormat("2022-12-31");
                                        // Read when the button is configured, not when it is
                                        // clicked, so the handler uses the status the row had when
                                        // its button was built.
                                        final int estado_general = record.getAttributeAsInt(FormatoPagoContratistaDS.Fields.estado_general.toString());

                                        button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                                            @Override
                                            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {                                                
                                                // With the client-entity property equal to 1, status
                                                // 7 opens the stored PDF file and any other status
                                                // renders an SGC report. All other cases go through
                                                // the year and date cascade.
                                                if (aplica_emp==1){
                                                    if (estado_general ==7){
                                                                String url =  AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
                                                 + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                                                 // The file is looked up by id as
                                                 // "Formato_pago_<id_formato_pago>.pdf" through the
                                                 // file/list.json service, opened in a new window.
                                                 url +="&funcionalidad=formato_pago&file_name=Formato_pago_"+rec.getAttributeAsString(FormatoPagoContratistaDS.Fields.id_formato_pago.toString())+".pdf";
                                                    Window.open(url, "", "");
                                                   
                                                    
                                                }
                                                else{
                                                    // compareTo below zero means the payment starts
                                                    // strictly after the cut-off. 2023-01-15 gets the
                                                    // 2023 template, and a start equal to the cut-off
                                                    // gets the 2021 one.
                                                    if (date1_sgc.compareTo(datepago) < 0) {
                                                         jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2023", rec);
                                                    }
                                                    else {jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_SGC_2021", rec);}
                                                }
                                                }
                                                
                                                else if (anho < 2018){
                                                    // Rows with a start year before 2018 use the data
                                                    // source's default report name, whatever their exact
                                                    // date.
                                                    jasperService(ConsultaGenerica.FormatJasper.PDF, FormatoPagoContratistaDS.getInstance().JASPER_NAME, rec);
                                                }
                                                else {
                                                    // Each test checks whether the start date is
                                                    // strictly after a cut-off, newest first. A start of
                                                    // 2019-07-01 is not after 2023-10-31, 2019-12-31,
                                                    // 2019-08-28 or 2019-07-18, but is after 2019-06-05,
                                                    // so it gets formato_pago_contratista2019_2. A 2018
                                                    // date passes every test and gets
                                                    // formato_pago_contratista2019.
                                                    if (date5.compareTo(datepago) < 0) {
                                                         jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2023", rec);
                                                    }
                                                    else {
                                                        if (date4.compareTo(datepago) < 0) {
                                                         jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista_2020_1", rec);
                                                        }
                                                        else {
                                                            if (date3.compareTo(datepago) < 0) {
                                                                 jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_4", rec);

                                                            } else {
                                                                if (date2.compareTo(datepago) < 0) {
                                                                     jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_3", rec);

                                                                } else {
                                                                    if (date1.compareTo(datepago) < 0){
                                                                        jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019_2", rec);
                                                                    }
                                                                    else {
                                                                         jasperService(ConsultaGenerica.FormatJasper.PDF, "formato_pago_contratista2019", rec);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        
                                                    }
                                                }
                                                
                                            }
                                        });

                                    }
                                });
                                  // Automatic fetch is turned off, and the single fetch with the
                                  // contract criteria is made explicitly further down.
                                  creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.getInstance());
                                creditoList.getListGrid().setShowRecordComponents(true);
                                creditoList.getListGrid().setShowRecordComponentsByCell(true);
                                creditoList.getListGrid().setHeight("200");
                                creditoList.getListGrid().setWidth("770");
                                creditoList.getListGrid().setTop("20");
                                creditoList.getListGrid().setFields(fields);
                                creditoList.getListGrid().setAutoFetchData(false);
                                creditoList.getListGrid().setCanDrag(true);
                                creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                                creditoList.getListGrid().fetchData(criteria);
                                creditoList.getListGrid().setShowAllRecords(true);
                                creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                                creditoList.getListGrid().setOverflow(Overflow.VISIBLE);


                                // The inner ListGrid, not the ListGridSH wrapper, becomes the
                                // modal body.
                                return creditoList.getListGrid();

                              

                            }
                        };
                        // Window size is set before iniciarWinModal. The accept and cancel buttons
                        // are hidden and the close button is shown after it.
                        win.setWinModalAcciones(acc);
                        win.setWidth(850);
                        win.setHeight(350);
                        win.setEspacioTop("5%");
                        win.setEspacioBottom("5%");
                        win.iniciarWinModal();
                        win.setVerBotones(false);
                        win.verBotonCerrar(true);
                    }
        });
                }
            });

            // Only the adjuntos column gets a component, a view icon that opens the attachment
            // modal. Every other column gets null.
            adminGrid.setRecordComponent(new RecordComponent() {
            @Override
            public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
                // Kept for the click handlers, which read the contract id from it when the modal
                // is built and again each time Filtrar is pressed.
                final Record finalRecord = record;
                if(fieldName.equalsIgnoreCase(ContratoDS.Fields.adjuntos.toString())){

                    ImgButton pdf = new ImgButton();
                    pdf.setShowDown(false);
                    pdf.setShowRollOver(false);
                    pdf.setLayoutAlign(Alignment.CENTER);
                    pdf.setSrc("./icon/view.png");
                    pdf.setHeight(16);
                    pdf.setWidth(16);
                pdf.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                    @Override
                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                        final WinModal win = new WinModal();
                        WinModalAcciones acc = new WinModalAcciones() {

                            private VLayout ccLayout;
                            HLayout filtroLayout;
                            HLayout buttonLayout;
                            HLayout gridLayout;
                            DynamicForm dyn;
                            CcNumeroPago numero_pago;
                            ListGridSH creditoList;

                            @Override
                            public void postDraw() {}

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
                                format = new CellFormat();
                                int i = 0;
                                // Sized for exactly eight field names; one more needs a larger
                                // array.
                                String[] listFields = new String[8];
                                listFields[i++] = "id_formato_pago";
                                listFields[i++] = "num_doc";
                                listFields[i++] = "num_contrato";
                                listFields[i++] = "numero_pago";
                                listFields[i++] = "desc_estado_general";
                                listFields[i++] = "tipo";
                                listFields[i++] = "valor_a_pagar";
                                listFields[i++] = "nombre_adjunto";


                                ListGridField[] fields =  net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
                                Criteria criteria = new Criteria();
                                criteria.setAttribute("id_contrato",finalRecord.getAttributeAsString("id_contrato"));
                                 // Returns true only for rows with a nombre_adjunto, which limits
                                 // the download buttons to rows that actually have a file.
                                 creditoList = new ListGridSH() {
                                    @Override
                                    public boolean validarEstadoPDF(ListGridRecord record) {
                                        if (record.getAttribute("nombre_adjunto") != null){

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
                                    public void jasperRecordConfiguration(final ImgButton button, final ConsultaGenerica.FormatJasper format, final Record record) {
                                        final Record finalRecord = record;
                                        button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                                            @Override
                                            public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

                                                String url =  AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
                                                 + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

                                                // The dates come from the main screen's filter form,
                                                // through filterFechas, not from this modal's own
                                                // form.
                                                Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
                                                for (String s : cri.getAttributes()) {
                                                    url +="&"+s+"="+cri.getAttribute(s);
                                                }

                                                // funcionalidad=adjuntos together with the row's
                                                // attachment name selects which stored file the
                                                // service returns.
                                                url +="&funcionalidad=adjuntos&file_name="+finalRecord.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

                                                Window.open(url, "", "");
                                            }
                                        });

                                    }
                                });
                                creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());
                                creditoList.getListGrid().setHeight("250");
                                creditoList.getListGrid().setWidth("990");
                                creditoList.getListGrid().setTop("20");
                                creditoList.getListGrid().setFields(fields);
                                creditoList.getListGrid().setAutoFetchData(false);
                                creditoList.getListGrid().setCanDrag(true);
                                creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                                creditoList.getListGrid().fetchData(criteria);
                                creditoList.getListGrid().setShowAllRecords(true);
                                creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                                creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

                                // The payment-number filter is the only field of the modal's form.
                                numero_pago = new CcNumeroPago();
                                numero_pago.setRedrawOnChange(true);

                                dyn = new DynamicForm();
                                dyn.setNumCols(4);
                                dyn.setIsGroup(true);
                                dyn.setGroupTitle("Filtro");
                                dyn.setWidth("80%");
                                dyn.setWrapItemTitles(false);
                                dyn.setFields(new FormItem[]{ numero_pago});

                                IButton filtrar = new IButton("Filtrar");
                                filtrar.setIcon("./icon/search.png");
                                filtrar.setWidth(200);

                                filtrar.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
                                    @Override
                                    public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
                                        // Only a valid form starts a fetch. The contract id is
                                        // always added, so a search by payment number stays within
                                        // the clicked contract, and invalidateCache forces the
                                        // grid to fetch again with the new criteria.
                                        if (dyn.validate()) {
                                            Criteria out = dyn.getValuesAsCriteria();
                                            out.addCriteria("id_contrato",finalRecord.getAttributeAsString("id_contrato"));
                                            creditoList.getListGrid().invalidateCache();
                                            creditoList.getListGrid().setCriteria(out);
                                            creditoList.getListGrid().fetchData(out);
                                        }
                                    }
                            });


                            // Stacks the filter form, the Filtrar button, a spacer as tall as the
                            // button and then the grid, from top to bottom.
                            ccLayout = new VLayout();
                            ccLayout.setAlign(VerticalAlignment.TOP);

                            filtroLayout = new HLayout();
                            filtroLayout.setHeight("80%");

                            buttonLayout = new HLayout();
                            buttonLayout.setAutoHeight();

                            gridLayout = new HLayout();

                            VLayout espacio = new VLayout();
                            espacio.setHeight(filtrar.getHeight());


                            filtroLayout.addMember(dyn);
                            buttonLayout.addMember(filtrar);
                            gridLayout.addMember(creditoList.getListGrid());


                            filtroLayout.setAlign(Alignment.CENTER);
                            buttonLayout.setAlign(Alignment.CENTER);
                            gridLayout.setAlign(Alignment.CENTER);



                            ccLayout.addMember(filtroLayout);
                            ccLayout.addMember(buttonLayout);
                            ccLayout.addMember(espacio);
                            ccLayout.addMember(gridLayout);
                            return ccLayout;

                             
                            }
                        };
                        win.setWinModalAcciones(acc);
                        win.setWidth(1040);
                        win.setHeight(500);
                        win.setEspacioTop("5%");
                        win.setEspacioBottom("5%");
                        win.iniciarWinModal();
                        win.setVerBotones(false);
                        win.verBotonCerrar(true);
                    }
                });
                return pdf;
            }
    // Columns other than adjuntos get no component.
    return null;
            }
        });


        // Returns the grid set up above; it is also kept in adminGrid.
        return adminGrid;
    }




}
