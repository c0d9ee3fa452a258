/*
 * Builds a filter screen that exports SIIF obligation files as spreadsheet or text, and opens a
 * child transaction for a selected record. generarFilterItems creates the filter items, including
 * two multi-select lists (resource and budget class). Each list has a hidden code item and a
 * hidden name item, kept in step by change handlers that init installs. Buttons 1 and 2 validate
 * the filter form and open a download URL that DocumentsUrl builds from every non-null filter
 * value plus the formatted date range. Button 3 hands the row remembered by cambiaSelectedRecord
 * to the DetalleModificaProyectoRPSIIFTR child that init registers.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.types.ContentsType;
import com.smartgwt.client.widgets.HTMLPane;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeArchivosObligacionesSIIFDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcUsuario;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.DetalleModificaProyectoRPSIIFTR;

public class InformeArchivosObligacionesSIIFTR extends FiltroGeneralTR {

    CcTextItem id_formato_pago;
    // Registro del detalle de trabajo aprobado.
    private ListGridRecord record;
    DetalleModificaProyectoRPSIIFTR detalleModificaProyectoRPSIIF;

    private final String titulo = "Informe Archivos de Obligaciones SIIF";

    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcNumeroPago id_numero_pago;
    private CcUsuario tercero;
    private CcTextItem recurso;
    private SelectItem recursoCompleto;
    private CcTextItem recurso_nombre;
    private CcTextItem clasepresup;
    private SelectItem clasepresupCompleto;
    private CcTextItem clasepresup_nombre;

    /**
     * Display labels of the resource list; the change handler matches these labels inside the
     * list's selected value string, and the ANM constant's label is PGN.
     */
    protected enum Recursos {

        ANM("PGN"),
        SGR("SGR");

        private String nombre;

        Recursos(final String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return this.nombre;
        }
    }

    /**
     * Display labels of the budget class list, matched the same way by their text.
     */
    protected enum Clasepresup {

        FUNC("Funcionamiento"),
        INV("Inversión");

        private String nombre;

        Clasepresup(final String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return this.nombre;
        }
    }

    public InformeArchivosObligacionesSIIFTR() {
        super(InformeArchivosObligacionesSIIFDS.getInstance(), true);
        init();
    }

    private void init() {
        this.setTitulo(this.titulo);
        this.setDrag(true);

        // Button1;
        this.getButton1().setTitle("Archivos SIIF");
        this.getButton1().setWidth(160);
        this.getButton1().setIcon("./buttons/xls.png");
        this.getButton2().setTitle("Archivos SIIF");
        this.getButton2().setWidth(160);
        this.getButton2().setIcon("./icon/text.png");
        this.getButton3().setVisible(true);
        this.getButton3().setTitle("Registro TCON de RP's");
        this.getButton3().setWidth(160);
        this.getButton3().setIcon("./icon/view.png");
        this.getButton3().setDisabled(true);
        this.getButton4().setVisible(false);
        this.getPdfButton().setVisible(false);

        this.nombre_reporte.setVisible(false);
        this.fecha_ini.setRequired(true);
        this.fecha_fin.setRequired(true);

        // The required check alone is backed by this validator, which fails whenever the
        // multi-select holds no values.
        this.recursoCompleto.setRedrawOnChange(true);
        final CustomValidator val = new CustomValidator() {

            @Override
            protected boolean condition(final Object value) {
                return InformeArchivosObligacionesSIIFTR.this.recursoCompleto.getValues().length != 0;
            }
        };

        this.recursoCompleto.setValidators(new Validator[] { val });

        this.recurso_nombre.setVisible(false);

        this.recursoCompleto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(final ChangedEvent event) {
                String s = InformeArchivosObligacionesSIIFTR.this.recursoCompleto.getValueAsString();
                if (s == null) s = "";
                if ((s.contains(Recursos.ANM.getNombre())) && (s.contains(Recursos.SGR.getNombre()))) {
                    InformeArchivosObligacionesSIIFTR.this.recurso.setValue(Estado.TODOS.getEstado());
                    InformeArchivosObligacionesSIIFTR.this.recurso_nombre.setValue("Todos");
                } else if (s.contains(Recursos.SGR.getNombre())) {
                    InformeArchivosObligacionesSIIFTR.this.recurso.setValue(1);
                    InformeArchivosObligacionesSIIFTR.this.recurso_nombre.setValue("SGR");
                } else if (s.contains(Recursos.ANM.getNombre())) {
                    InformeArchivosObligacionesSIIFTR.this.recurso.setValue(Estado.FALSE.getEstado());
                    InformeArchivosObligacionesSIIFTR.this.recurso_nombre.setValue("PGN");
                } else {
                    // With nothing selected the code is cleared, but recurso_nombre keeps its last
                    // value.
                    InformeArchivosObligacionesSIIFTR.this.recurso.setValue("");
                }
            }
        });

        this.recursoCompleto.setValues(Recursos.ANM.getNombre(), Recursos.SGR.getNombre());

        // Clase presupuestal
        this.clasepresupCompleto.setRedrawOnChange(true);
        final CustomValidator val2 = new CustomValidator() {

            @Override
            protected boolean condition(final Object value) {
                return InformeArchivosObligacionesSIIFTR.this.clasepresupCompleto.getValues().length != 0;
            }
        };
        this.clasepresupCompleto.setValidators(new Validator[] { val2 });

        this.clasepresup_nombre.setVisible(false);

        this.clasepresupCompleto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(final ChangedEvent event) {
                String s = InformeArchivosObligacionesSIIFTR.this.clasepresupCompleto.getValueAsString();
                if (s == null) s = "";
                if ((s.contains(Clasepresup.FUNC.getNombre())) && (s.contains(Clasepresup.INV.getNombre()))) {
                    InformeArchivosObligacionesSIIFTR.this.clasepresup.setValue("");
                    InformeArchivosObligacionesSIIFTR.this.clasepresup_nombre.setValue("Todos");
                } else if (s.contains(Clasepresup.INV.getNombre())) {
                    InformeArchivosObligacionesSIIFTR.this.clasepresup.setValue("9");
                    InformeArchivosObligacionesSIIFTR.this.clasepresup_nombre.setValue("INV");
                } else if (s.contains(Clasepresup.FUNC.getNombre())) {
                    InformeArchivosObligacionesSIIFTR.this.clasepresup.setValue("8");
                    InformeArchivosObligacionesSIIFTR.this.clasepresup_nombre.setValue("FUNC");
                } else {
                    InformeArchivosObligacionesSIIFTR.this.clasepresup.setValue("");
                }
            }
        });

        // Starts with both budget classes selected.
        this.clasepresupCompleto.setValues(Clasepresup.FUNC.getNombre(), Clasepresup.INV.getNombre());

        // Transacciones Hijas.
        this.detalleModificaProyectoRPSIIF = new DetalleModificaProyectoRPSIIFTR();
        // Registers the child transaction so eventoBoton3 can invoke it later.
        this.addTransaction(this.detalleModificaProyectoRPSIIF);

        // Ultimo.
        this.hideResultadosLayout(null);
    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        this.showResultadosLayout(null);

    }


    @Override
    protected void cambiaSelectedRecord(final ListGridRecord selectedRecord) {
        this.record = selectedRecord;
        // Enables everything first, then disables only the buttons that need a row. Buttons 1 and
        // 2 stay enabled because their downloads depend on the filter form alone.
        this.getButton1().enable();
        this.getButton2().enable();
        this.getButton3().enable();
        this.getButton4().enable();
        this.getButton5().enable();

        if (selectedRecord == null) {
            this.getButton3().disable();
            this.getButton4().disable();
            this.getButton5().disable();
            return;
        }



    }

    @Override
    protected FormItem[] generarFilterItems() {
        this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        this.nombre_reporte.setDefaultValue(this.titulo);
        this.fecha_ini = new CcDateItem("fecha_ini", "Fecha Radicado Desde", true, true);
        this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Radicado Hasta", false, true);
        DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);

        this.id_contratista = new CcContratista();

        this.id_contrato = new CcContrato();
        this.id_contrato.addItemFiltro(this.id_contratista);

        this.id_contratista.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(final ClickEvent event) {
                InformeArchivosObligacionesSIIFTR.this.id_contratista.clearValue();
                InformeArchivosObligacionesSIIFTR.this.id_contrato.clearValue();
            }
        });

        this.id_numero_pago = new CcNumeroPago();

        // Recurso
        this.recurso_nombre = new CcTextItem("recurso_nombre", "recurso_nombre");
        this.recurso_nombre.setDefaultValue("Todos");

        final String[] recursos = new String[] { Recursos.ANM.getNombre(), Recursos.SGR.getNombre() };
        // The multi-select is named recursoLiq, so it travels under that name alongside the hidden
        // recurso and recurso_nombre items.
        this.recursoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("recursoLiq", "Recurso", recursos, null);
        this.recursoCompleto.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(final ClickEvent event) {
                // Clicking the list clears its selection, which the validator then rejects until
                // at least one resource is chosen again.
                InformeArchivosObligacionesSIIFTR.this.recursoCompleto.clearValue();
            }
        });

        this.recursoCompleto.setRequired(true);

        this.recurso = new CcTextItem("recurso", "Recurso");
        this.recurso.setDefaultValue(Estado.TODOS.getEstado());
        this.recurso.setVisible(false);

        this.tercero = new CcUsuario();
        this.tercero.setTitle("Responsable Asignado");
        // Renamed so the user chosen here is sent under usuario_asignado.
        this.tercero.setName("usuario_asignado");

        //clase presupuestal
        this.clasepresup_nombre = new CcTextItem("clasepresup_nombre", "clasepresup_nombre");
        this.clasepresup_nombre.setDefaultValue("Todos");

        final String[] clasepresups = new String[] { Clasepresup.FUNC.getNombre(), Clasepresup.INV.getNombre() };
        this.clasepresupCompleto = BuilSelectItem.buildSelectItemMultiplePickList("clasepresupLiq", "Clase Presupuestal",
            clasepresups, null);
        this.clasepresupCompleto.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(final ClickEvent event) {
                InformeArchivosObligacionesSIIFTR.this.clasepresupCompleto.clearValue();
            }
        });

        this.clasepresupCompleto.setRequired(true);

        this.clasepresup = new CcTextItem("clasepresup", "Clase Presupuestal");
        this.clasepresup.setDefaultValue(Estado.TODOS.getEstado());
        this.clasepresup.setVisible(false);



        // Hidden items are included on purpose: DocumentsUrl walks every item of the form and
        // sends each non-null value.
        final FormItem[] items = new FormItem[] { this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.id_contratista,
            this.id_contrato, this.id_numero_pago, this.recurso_nombre, this.recurso, this.recursoCompleto, this.tercero, this.clasepresup,
            this.clasepresup_nombre, this.clasepresupCompleto };
        return items;
    }

    @Override
    protected FormItem[] filterFechas() {
        final FormItem[] items = new FormItem[] { this.fecha_ini, this.fecha_fin };
        return items;
    }

    @Override
    protected String defineServicioJasper() {
        // The report service name comes from the datasource's JASPER_NAME.
        final String urlJasper = InformeArchivosObligacionesSIIFDS.getInstance().JASPER_NAME.toString();
        return urlJasper;
    }

    @Override
    protected void eventoBoton1() {
        // Nothing happens if validation fails, e.g. a missing date or an empty resource list.
        if (this.getFilterForm().validate()) {
            final String url = this.DocumentsUrl("cgmv_inf_obligaciones_text/list.json", "xls", this.getFilterForm());
            final HTMLPane htmlPane = new HTMLPane();
            htmlPane.setWidth(802);
            htmlPane.setHeight(450);
            htmlPane.setCanDragReposition(true);
            htmlPane.setCanDragResize(true);
            htmlPane.setContentsType(ContentsType.PAGE);
            htmlPane.setContentsURL(url);
            // The download URL opens in a new browser window.
            Window.open(url, "", "");
        }
    }

    @Override
    protected void eventoBoton2() {
        if (this.getFilterForm().validate()) {
            // Identical to eventoBoton1 except that it asks the same service for type txt instead
            // of xls.
            final String url = this.DocumentsUrl("cgmv_inf_obligaciones_text/list.json", "txt", this.getFilterForm());
            final HTMLPane htmlPane = new HTMLPane();
            htmlPane.setWidth(802);
            htmlPane.setHeight(450);
            htmlPane.setCanDragReposition(true);
            htmlPane.setCanDragResize(true);
            htmlPane.setContentsType(ContentsType.PAGE);
            htmlPane.setContentsURL(url);
            Window.open(url, "", "");
        }
    }

    public void eventoBoton3() {
        // Passes the remembered row and the INICIALIZAR action to the child before invoking it.
        // Button 3 is disabled while no row is selected, so record is set here.
        this.setRecordItem(this.record);
        this.setAccionItem(ConstanteItem.INICIALIZAR);
        this.invocarHijo(this.detalleModificaProyectoRPSIIF);
        
    }

    /**
     * Builds a GET URL for the given service and file type from the filter form. The base URL,
     * company id 1, type and both dates are formatted as fecha_ini_text and fecha_fin_text,
     * followed by an extra name=value pair for every form item that has a value.
     */
    public String DocumentsUrl(final String service, final String type, final DynamicForm fConsulta) {
        String adicionales = "";
        final FormItem[] fields = fConsulta.getFields();

        for (int i = 0; i < fields.length; i++) {
            final FormItem temp = fields[i];
            // Items without a value are skipped; the rest are appended in form order as their
            // string form.
            if (temp.getValue() != null) {
                adicionales += "&" + temp.getName() + "=" + temp.getValue();
            }
        }

        // Example: with service cgmv_inf_obligaciones_text/list.json and type xls the result is
        // the service base URL plus
        // cgmv_inf_obligaciones_text/list.json?id_cia=1&type=xls&fecha_ini_text=..., followed by
        // pairs such as &recurso=1&recurso_nombre=SGR.
        final String url = ServicesPropertiesHandler.getInstance().getService_url() + service + "?id_cia=1&type=" + type
            + "&fecha_ini_text=" + DateToolSH.formatDate(this.fecha_ini.getValueAsDate()) + "&fecha_fin_text="
            + DateToolSH.formatDate(this.fecha_fin.getValueAsDate()) + adicionales;

        return url;
    }


}
