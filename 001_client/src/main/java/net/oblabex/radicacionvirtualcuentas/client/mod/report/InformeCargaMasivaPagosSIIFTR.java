/*
 * Builds a filter screen for a mass-load report of SIIF payment orders. It offers two file exports
 * built from a URL and an action on the selected result row. generarFilterItems creates the form
 * items and init configures them, so init relies on every item field being assigned; the
 * constructor calls init only after the super constructor returns. Two multi-selects, resource and
 * budget class, each drive a hidden code item and a hidden label item through change handlers.
 * Buttons 1 and 2 validate the form, turn the filled fields into a query string with DocumentsUrl
 * and open it in a new browser window. Button 3 hands the row stored by cambiaSelectedRecord to
 * the base class.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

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
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeCargaMasivaPagosSIIFDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcUsuario;
import net.oblabex.radicacionvirtualcuentas.client.mod.transaction.DetalleModificaProyectoRPSIIFTR;

public class InformeCargaMasivaPagosSIIFTR extends FiltroGeneralTR {

    CcTextItem id_formato_pago;
    /**
     * Holds the last row passed to cambiaSelectedRecord. It is null when nothing is selected, and
     * eventoBoton3 reads it.
     */
    private ListGridRecord record;
    DetalleModificaProyectoRPSIIFTR detalleModificaaaaaaSIIF;

    private final String titulo = "Informe Carga Masiva Ordenes de Pago SIIF";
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
     * Resource options. The change handler compares by getNombre, so ANM is found by "PGN" and SGR
     * by "SGR".
     */
    protected enum Recursos {
        ANM("PGN"), SGR("SGR");
        private String nombre;

        Recursos(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    /**
     * Budget class options, matched in the change handler by their full display names.
     */
    protected enum Clasepresup {
        FUNC("Funcionamiento"), INV("Inversión");
        private String nombre;

        Clasepresup(String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return nombre;
        }
    }

    public InformeCargaMasivaPagosSIIFTR() {

        super(InformeCargaMasivaPagosSIIFDS.getInstance(), true);
        init();
    }

    private void init() {

        setTitulo(titulo);
        setDrag(Boolean.TRUE);

        // Buttons 1 and 2 share the title "Archivos SIIF". They differ only by icon and by the
        // file type they request: xls for button 1, txt for button 2.
        getButton1().setTitle("Archivos SIIF");
        getButton1().setWidth(160);
        getButton1().setIcon("./buttons/xls.png");

        getButton2().setTitle("Archivos SIIF");
        getButton2().setWidth(160);
        getButton2().setIcon("./icon/text.png");

        getButton3().setVisible(Boolean.TRUE);
        getButton3().setTitle("Registro Obligación");
        getButton3().setWidth(160);
        getButton3().setIcon("./icon/view.png");
        // Stays disabled until cambiaSelectedRecord receives a non-null row, because eventoBoton3
        // works on the selected record.
        getButton3().setDisabled(true);

        getButton4().setVisible(Boolean.FALSE);
        getPdfButton().setVisible(Boolean.FALSE);
        nombre_reporte.setVisible(Boolean.FALSE);
        fecha_ini.setRequired(Boolean.TRUE);
        fecha_fin.setRequired(Boolean.TRUE);
        recursoCompleto.setRedrawOnChange(true);

        // Validation fails while no resource is selected. Clicking the picker clears it, so the
        // user must choose again before exporting.
        CustomValidator val = new CustomValidator() {
            protected boolean condition(Object value) {
                return recursoCompleto.getValues().length != 0;
            }
        };
        recursoCompleto.setValidators(val);
        recurso_nombre.setVisible(Boolean.FALSE);
        recursoCompleto.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                String s = recursoCompleto.getValueAsString();
                // The selection string is null when nothing is picked. Turning it into an empty
                // string lets every contains check fail, so control reaches the last branch, which
                // empties recurso.
                if (s == null) s = "";
                if (s.contains(Recursos.ANM.getNombre()) && s.contains(Recursos.SGR.getNombre())) {

                    recurso.setValue(Estado.TODOS.getEstado());
                    recurso_nombre.setValue("Todos");
                } else if (s.contains(Recursos.SGR.getNombre())) {
                    recurso.setValue(1);
                    recurso_nombre.setValue(Recursos.SGR.getNombre());
                } else if (s.contains(Recursos.ANM.getNombre())) {
                    recurso.setValue(Estado.FALSE.getEstado());
                    recurso_nombre.setValue(Recursos.ANM.getNombre());
                } else {
                    recurso.setValue("");
                }
            }

        });
        recursoCompleto.setValues(Recursos.ANM.getNombre(), Recursos.SGR.getNombre());
        clasepresupCompleto.setRedrawOnChange(true);

        CustomValidator val2 = new CustomValidator() {
            protected boolean condition(Object value) {
                return clasepresupCompleto.getValues().length != 0;
            }
        };
        clasepresupCompleto.setValidators(val2);
        clasepresup_nombre.setVisible(Boolean.FALSE);
        clasepresupCompleto.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                String s = clasepresupCompleto.getValueAsString();
                if (s == null) s = "";
                if (s.contains(Clasepresup.FUNC.getNombre()) && s.contains(Clasepresup.INV.getNombre())) {

                    clasepresup.setValue("");
                    clasepresup_nombre.setValue("Todos");
                } else if (s.contains(Clasepresup.INV.getNombre())) {
                    clasepresup.setValue("9");
                    clasepresup_nombre.setValue("INV");
                } else if (s.contains(Clasepresup.FUNC.getNombre())) {
                    clasepresup.setValue("8");
                    clasepresup_nombre.setValue("FUNC");
                } else {
                    clasepresup.setValue("");
                }
            }

        });
        clasepresupCompleto.setValues(Clasepresup.FUNC.getNombre(), Clasepresup.INV.getNombre());

        // The results area stays hidden until the first filter run, after which
        // eventoFiltrarTransaction shows it.
        hideResultadosLayout(null);

    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        showResultadosLayout(null);

    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {

        // All five buttons are enabled first, then buttons 3 to 5 are disabled again for a null
        // record. Without a selection, only the two file exports stay usable.
        this.record = record;
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();
        if (record == null) {
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            return;
        }

    }

    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Radicado Desde", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Radicado Hasta", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        id_contratista = new CcContratista();

        id_contrato = new CcContrato();
        // Registers the contractor item as a filter of the contract item. Clicking the contractor
        // clears both, so no contract stays selected after its contractor is cleared.
        id_contrato.addItemFiltro(id_contratista);

        id_contratista.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {

                id_contratista.clearValue();
                id_contrato.clearValue();
            }
        });

        id_numero_pago = new CcNumeroPago();

        recurso_nombre = new CcTextItem("recurso_nombre", "recurso_nombre");
        recurso_nombre.setDefaultValue("Todos");

        String[] recursos = new String[]{Recursos.ANM.getNombre(), Recursos.SGR.getNombre()};
        recursoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("recursoLiq", "Recurso", recursos, null);
        recursoCompleto.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {

                recursoCompleto.clearValue();
            }
        });
        recursoCompleto.setRequired(Boolean.TRUE);

        recurso = new CcTextItem("recurso", "Recurso");
        recurso.setDefaultValue(Estado.TODOS.getEstado());
        recurso.setVisible(Boolean.FALSE);

        tercero = new CcUsuario();
        tercero.setTitle("Responsable Asignado");
        // setName makes this responsible-user filter go out under the parameter name
        // "usuario_asignado".
        tercero.setName("usuario_asignado");

        clasepresup_nombre = new CcTextItem("clasepresup_nombre", "clasepresup_nombre");
        clasepresup_nombre.setDefaultValue("Todos");

        String[] clasepresups = new String[]{Clasepresup.FUNC.getNombre(), Clasepresup.INV.getNombre()};
        clasepresupCompleto = BuilSelectItem.buildSelectItemMultiplePickList("clasepresupLiq", "Clase Presupuestal", clasepresups, null);
        clasepresupCompleto.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {

                clasepresupCompleto.clearValue();
            }
        });
        clasepresupCompleto.setRequired(Boolean.TRUE);

        clasepresup = new CcTextItem("clasepresup", "Clase Presupuestal");
        clasepresup.setDefaultValue(Estado.TODOS.getEstado());
        clasepresup.setVisible(Boolean.FALSE);


        // Hidden items are still fields of the form, so DocumentsUrl adds their values along with
        // the visible ones.
        return new FormItem[]{nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_numero_pago
                , recurso_nombre, recurso, recursoCompleto, tercero, clasepresup, clasepresup_nombre, clasepresupCompleto};
    }

    protected FormItem[] filterFechas() {
        return new FormItem[]{fecha_ini, fecha_fin};
    }


    @Override
    protected String defineServicioJasper() {

        // Report name used by the base class's Jasper service, taken from
        // InformeCargaMasivaPagosSIIFDS.
        return InformeCargaMasivaPagosSIIFDS.getInstance().JASPER_NAME.toString();
    }

    @Override
    protected void eventoBoton1() {
        if (getFilterForm().validate()) {
            // Calls the same service as button 2, but with type xls instead of txt.
            String url = DocumentsUrl("cgmv_inf_orden_pagos_text/list.json", "xls", getFilterForm());
            HTMLPane htmlPane = new HTMLPane();
            htmlPane.setWidth(802);
            htmlPane.setHeight(450);
            htmlPane.setCanDragReposition(true);
            htmlPane.setCanDragResize(true);
            htmlPane.setContentsType(ContentsType.PAGE);
            htmlPane.setContentsURL(url);
            // Opens the built URL in a new browser window, where the server's response is shown or
            // downloaded.
            com.google.gwt.user.client.Window.open(url, "", "");
        }
    }

    @Override
    protected void eventoBoton2() {
        if (getFilterForm().validate()) {
            String url = DocumentsUrl("cgmv_inf_orden_pagos_text/list.json", "txt", getFilterForm());
            HTMLPane htmlPane = new HTMLPane();
            htmlPane.setWidth(802);
            htmlPane.setHeight(450);
            htmlPane.setCanDragReposition(true);
            htmlPane.setCanDragResize(true);
            htmlPane.setContentsType(ContentsType.PAGE);
            htmlPane.setContentsURL(url);
            com.google.gwt.user.client.Window.open(url, "", "");
        }
    }

    /**
     * Uses the record stored by cambiaSelectedRecord; this button is enabled only while that
     * record is non-null.
     */
    public void eventoBoton3() {
        setRecordItem(record);
        setAccionItem(ConstanteItem.INICIALIZAR);
    }


    /**
     * Builds the URL in this order: the base service URL, the service path, id_cia fixed at 1, the
     * type, the two dates formatted by DateToolSH as fecha_ini_text and fecha_fin_text, then one
     * name=value pair for each field of fConsulta that has a value. Example: service
     * "cgmv_inf_orden_pagos_text/list.json" with type "txt" gives base +
     * "cgmv_inf_orden_pagos_text/list.json?id_cia=1&type=txt&fecha_ini_text=…&fecha_fin_text=…&nombre_reporte=…".
     * The dates are read from this screen's own date items, so the form must be validated first.
     */
    public String DocumentsUrl(String service, String type, DynamicForm fConsulta) {

        String adicionales = "";
        FormItem[] fields = fConsulta.getFields();
        for (int i = 0; i < fields.length; i++) {
            FormItem temp = fields[i];
            // Fields without a value are skipped. The date items also appear here with their raw
            // values, in addition to the formatted _text pairs.
            if ((temp.getValue() != null)) {
                adicionales += "&" + temp.getName() + "=" + temp.getValue();
            }
        }
        String url = ServicesPropertiesHandler.getInstance().getService_url() +
                service + "?id_cia=" + 1 + "&type=" + type + "&fecha_ini_text=" + DateToolSH.formatDate(fecha_ini.getValueAsDate())
                + "&fecha_fin_text=" + DateToolSH.formatDate(fecha_fin.getValueAsDate()) + adicionales;
        return url;
    }

}
