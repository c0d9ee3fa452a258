/*
 * Builds a filter screen for a mass-load accounts-payable report and exports it to Excel in three
 * layouts. generarFilterItems creates the form items and init configures them, so init relies on
 * every item field already being assigned; the constructor calls init only after the super
 * constructor returns. A multi-select of resources drives two hidden items, recurso and
 * recurso_nombre, and their values travel with the rest of the form. Each export button validates
 * the form, copies its values into a Record and passes that Record with a report name to
 * jasperService.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.Estado;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeCargaMasivaCuentasPagarDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

public class InformeCargaMasivaCuentasPagarTR extends FiltroGeneralTR {

    private final String titulo = "Informe Carga Masiva Cuentas por Pagar";
    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcNumeroPago id_numero_pago;
    private CcTextItem recurso;
    private SelectItem recursoCompleto;
    private CcTextItem recurso_nombre;
    private CcTextItem null_aprobado;


    /**
     * Resource options shown in the multi-select. The change handler compares by getNombre, so ANM
     * is matched by the text "PGN" and SGR by "SGR".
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

    public InformeCargaMasivaCuentasPagarTR() {
        super(InformeCargaMasivaCuentasPagarDS.getInstance(), true);
        init();
    }

    private void init() {
        setTitulo(titulo);
        setDrag(Boolean.TRUE);
        // Buttons 1 to 3 are the three Excel exports handled below; button 4 and the PDF button
        // are hidden.
        getButton1().setVisible(Boolean.TRUE);
        getButton1().setTitle("Excel Detallado");
        getButton2().setVisible(Boolean.TRUE);
        getButton2().setTitle("Excel SPGR");
        getButton3().setVisible(Boolean.TRUE);
        getButton3().setTitle("Detalle SPGR");
        getButton4().setVisible(Boolean.FALSE);
        getPdfButton().setVisible(Boolean.FALSE);
        nombre_reporte.setVisible(Boolean.FALSE);
        fecha_ini.setRequired(Boolean.TRUE);
        fecha_fin.setRequired(Boolean.TRUE);
        recursoCompleto.setRedrawOnChange(true);

        // Validation fails while no resource is selected. Clicking the picker clears it, so the
        // user must pick at least one option again before any export runs.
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
        null_aprobado.setVisible(Boolean.FALSE);
        // This hidden item is submitted under the name "aprobado" with the fixed value 1 in every
        // export record.
        null_aprobado.setValue(1);
        // The results area stays hidden until the first filter run, after which
        // eventoFiltrarTransaction shows it.
        hideResultadosLayout(null);
    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        showResultadosLayout(null);

    }

    /**
     * Selecting a row in the results grid triggers no action on this screen.
     */
    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
    }

    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);
        fecha_ini = new CcDateItem("fecha_ini", "Fecha Aprobación Financiera Desde", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Aprobación Financiera  Hasta", false, true);
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);

        id_contratista = new CcContratista();

        id_contrato = new CcContrato();
        // Registers the contractor item as a filter of the contract item. Clicking the contractor
        // clears both, so a contract is never left selected after its contractor is cleared.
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


        null_aprobado = new CcTextItem("aprobado", "null_aprobado");
        null_aprobado.setVisible(Boolean.FALSE);

        // The array order sets the field order of the form. nombre_reporte, recurso_nombre,
        // recurso and null_aprobado are hidden but still part of the form, so getValuesAsRecord
        // includes them.
        return new FormItem[]{nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_numero_pago
                , recurso_nombre, recurso, recursoCompleto, null_aprobado};
    }

    protected FormItem[] filterFechas() {
        return new FormItem[]{fecha_ini, fecha_fin};
    }




    /**
     * "Excel Detallado" sends the validated filter values to the report
     * "cgmv_inf_cuenta_pagar_det" in XLS format. If validation fails, nothing happens.
     */
    @Override
    protected void eventoBoton1() {
        if (getFilterForm().validate()) {
            Record r = getFilterForm().getValuesAsRecord();
            jasperService(ConsultaGenerica.FormatJasper.XLS, "cgmv_inf_cuenta_pagar_det", r);
        }
    }

    /**
     * "Excel SPGR" uses the report name defined by InformeCargaMasivaCuentasPagarDS rather than a
     * literal.
     */
    @Override
    protected void eventoBoton2() {
        if (getFilterForm().validate()) {
            Record r = getFilterForm().getValuesAsRecord();
            jasperService(ConsultaGenerica.FormatJasper.XLS,
                    InformeCargaMasivaCuentasPagarDS.getInstance().JASPER_NAME.toString(), r);
        }
    }

    /**
     * "Detalle SPGR" sends the same record to the report "cgmv_inf_cuenta_pagar_det_spgr".
     */
    @Override
    protected void eventoBoton3() {
        if (getFilterForm().validate()) {
            Record r = getFilterForm().getValuesAsRecord();
            jasperService(ConsultaGenerica.FormatJasper.XLS, "cgmv_inf_cuenta_pagar_det_spgr", r);
        }

    }

    /**
     * Returns null; each export names its report directly in its call to jasperService.
     */
    @Override
    protected String defineServicioJasper() {
        return null;
    }

}
