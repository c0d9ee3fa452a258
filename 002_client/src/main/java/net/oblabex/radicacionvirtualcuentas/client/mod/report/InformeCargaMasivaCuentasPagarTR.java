/*
 * Builds a report filter screen for bulk-loaded accounts payable. generarFilterItems creates the
 * filter items and init then configures them, so init needs those items to exist first. The user
 * picks an approval date range, contractor, contract, payment number and one or both resources. A
 * changed handler turns the resource choice into the hidden recurso and recurso_nombre values.
 * Each of the three buttons validates the form, stamps a report name with the current date and
 * time, and requests an XLS report from jasperService under its own report name.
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
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;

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
     * Maps each resource constant to the label shown in the multi-select; ANM appears as "PGN".
     */
    protected enum Recursos {
        ANM("PGN"), SGR("SGR");

        private String nombre;

        Recursos(final String nombre) {
            this.nombre = nombre;
        }

        public String getNombre() {
            return this.nombre;
        }
    }

    public InformeCargaMasivaCuentasPagarTR() {
        super(InformeCargaMasivaCuentasPagarDS.getInstance(), true);
        this.init();
    }

    private void init() {
        this.setTitulo(this.titulo);
        this.setDrag(true);
        
        this.getButton1().setVisible(true);
        this.getButton1().setTitle("Excel Detallado");
        
        this.getButton2().setVisible(true);
        this.getButton2().setTitle("Excel SPGR");
        
        this.getButton3().setVisible(true);
        this.getButton3().setTitle("Detalle SPGR");
        this.getButton4().setVisible(false);
        
        this.getPdfButton().setVisible(false);

        // The report name goes out with the filter values but is never shown; each button
        // overwrites it before sending.
        this.nombre_reporte.setVisible(false);

        this.fecha_ini.setRequired(true);
        this.fecha_fin.setRequired(true);

        this.recursoCompleto.setRedrawOnChange(true);

        // se exige al menos un recurso seleccionado
        CustomValidator val = new CustomValidator() {
            @Override
            protected boolean condition(final Object value) {
                // The value passed in is ignored; the check reads the item's current selection, so
                // an empty selection fails validation.
                return InformeCargaMasivaCuentasPagarTR.this.recursoCompleto.getValues().length != 0;
            }
        };
        this.recursoCompleto.setValidators(val);

        this.recurso_nombre.setVisible(false);

        // traduce la seleccion multiple al valor del campo oculto recurso
        this.recursoCompleto.addChangedHandler(new ChangedHandler() {

            @Override
            public void onChanged(final ChangedEvent event) {
                // The selection is read as one string and tested by substring, so the order of the
                // chosen labels does not matter. A null value is treated as an empty selection.
                String s = InformeCargaMasivaCuentasPagarTR.this.recursoCompleto.getValueAsString();
                if (s == null) s = "";
                // Example: only "PGN" chosen skips this branch and the SGR branch, so recurso gets
                // Estado.FALSE's value and recurso_nombre becomes "PGN". With nothing chosen,
                // recurso becomes an empty string and recurso_nombre keeps its previous text.
                if (s.contains(Recursos.ANM.getNombre()) && s.contains(Recursos.SGR.getNombre())) {
                    InformeCargaMasivaCuentasPagarTR.this.recurso.setValue(Estado.TODOS.getEstado());
                    InformeCargaMasivaCuentasPagarTR.this.recurso_nombre.setValue("Todos");
                }
                else
                    if (s.contains(Recursos.SGR.getNombre())) {
                        InformeCargaMasivaCuentasPagarTR.this.recurso.setValue(1);
                        InformeCargaMasivaCuentasPagarTR.this.recurso_nombre.setValue("SGR");
                    }
                    else
                        if (s.contains(Recursos.ANM.getNombre())) {
                            InformeCargaMasivaCuentasPagarTR.this.recurso.setValue(Estado.FALSE.getEstado());
                            InformeCargaMasivaCuentasPagarTR.this.recurso_nombre.setValue("PGN");
                        }
                        else {
                            InformeCargaMasivaCuentasPagarTR.this.recurso.setValue("");
                        }
            }
        });

        this.recursoCompleto.setValues(new String[] {Recursos.ANM.getNombre(), Recursos.SGR.getNombre()});

        this.null_aprobado.setVisible(false);
        // The hidden field is named "aprobado", so every filter and report request carries
        // aprobado = 1.
        this.null_aprobado.setValue(1);

        // Results stay hidden until a filter runs; eventoFiltrarTransaction shows them after the
        // superclass handling.
        this.hideResultadosLayout(null);
    }

    @Override
    public void eventoFiltrarTransaction() {
        super.eventoFiltrarTransaction();
        this.showResultadosLayout(null);
    }

    /**
     * Selecting a result row triggers no action on this screen.
     */
    @Override
    protected void cambiaSelectedRecord(final ListGridRecord listGridRecord) {
    };

    @Override
    protected FormItem[] generarFilterItems() {

        this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        this.nombre_reporte.setDefaultValue(this.titulo);

        this.fecha_ini =
                new CcDateItem("fecha_ini", "Fecha Aprobación Financiera Desde", true, true);
        this.fecha_fin = new CcDateItem("fecha_fin", "Fecha Aprobación Financiera  Hasta", false, true);

        DateToolSH.validarRangoFechas(this.fecha_ini, this.fecha_fin);

        this.id_contratista = new CcContratista();
        this.id_contrato = new CcContrato();
        // The contract picker takes the contractor item as a filter. Clicking the contractor
        // clears both values, so a contract chosen under an earlier contractor does not remain.
        this.id_contrato.addItemFiltro(this.id_contratista);
        this.id_contratista.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                InformeCargaMasivaCuentasPagarTR.this.id_contratista.clearValue();
                InformeCargaMasivaCuentasPagarTR.this.id_contrato.clearValue();
            }
        });

        this.id_numero_pago = new CcNumeroPago();

        this.recurso_nombre = new CcTextItem("recurso_nombre", "recurso_nombre");
        this.recurso_nombre.setDefaultValue("Todos");

        String[] s = new String[] {Recursos.ANM.getNombre(), Recursos.SGR.getNombre()};
        this.recursoCompleto = BuilSelectItem.buildSelectItemMultiplePickList("recursoLiq", "Recurso", s, null);

        this.recursoCompleto.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(final ClickEvent event) {
                // A click empties the resource selection, so the required check and the custom
                // validator reject the form until a resource is picked again.
                InformeCargaMasivaCuentasPagarTR.this.recursoCompleto.clearValue();

            }
        });

        this.recursoCompleto.setRequired(true);

        this.recurso = new CcTextItem("recurso", "Recurso");
        this.recurso.setDefaultValue(Estado.TODOS.getEstado());
        this.recurso.setVisible(false);

        // el campo aprobado queda oculto; su valor se fija en 1 en init()
        this.null_aprobado = new CcTextItem("aprobado", "null_aprobado");
        this.null_aprobado.setVisible(false);

        // Items appear in the form in this order. Hidden items still belong to the form, so their
        // values go out with each request.
        final FormItem[] array = new FormItem[] {this.nombre_reporte, this.fecha_ini, this.fecha_fin, this.id_contratista, this.id_contrato, this.id_numero_pago, this.recurso_nombre, this.recurso, this.recursoCompleto, this.null_aprobado};

        return array;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Only the two approval dates are reported as the screen's date filters.
        final FormItem[] fechas = new FormItem[] {this.fecha_ini, this.fecha_fin};
        return fechas;
    }

    @Override
    protected void eventoBoton1() {
        if (this.getFilterForm().validate()) {
            // The record holds every filter item's value, including the hidden recurso,
            // recurso_nombre and aprobado.
            final Record r = this.getFilterForm().getValuesAsRecord();

            // A throwaway date item is used only to format today's date through
            // getValueAsStringOblaBex. The hour and minute are appended unpadded, so 9:05 is
            // written as "9:5".
            final CcDateItem d = new CcDateItem("", "", false);
            d.setValue(new Date());
            r.setAttribute("nombre_reporte", "Informe Carga Masiva Cuentas por Pagar_Detallado_" + d.getValueAsStringOblaBex() + " " + new Date().getHours() + ":" + new Date().getMinutes());

            this.jasperService(ConsultaGenerica.FormatJasper.XLS, "cgmv_inf_cuenta_pagar_det", r);
        }
    }

    @Override
    protected void eventoBoton2() {
        if (this.getFilterForm().validate()) {
            final Record r = this.getFilterForm().getValuesAsRecord();

            final CcDateItem d = new CcDateItem("", "", false);
            d.setValue(new Date());
            r.setAttribute("nombre_reporte", "Informe Carga Masiva Cuentas por Pagar_SPGR_" + d.getValueAsStringOblaBex() + " " + new Date().getHours() + ":" + new Date().getMinutes());

            // Unlike the other two buttons, this one takes the report name from the data source's
            // JASPER_NAME.
            this.jasperService(ConsultaGenerica.FormatJasper.XLS, InformeCargaMasivaCuentasPagarDS.getInstance().JASPER_NAME.toString(), r);
        }
    }

    @Override
    protected void eventoBoton3() {
        if (this.getFilterForm().validate()) {
            final Record r = this.getFilterForm().getValuesAsRecord();
            final CcDateItem d = new CcDateItem("", "", false);
            d.setValue(new Date());
            // The suffix distinguishes this file from the one produced by the second button.
            r.setAttribute("nombre_reporte", "Informe Carga Masiva Cuentas por Pagar_detalle_SPGR_" + d.getValueAsStringOblaBex() + " " + new Date().getHours() + ":" + new Date().getMinutes());
            this.jasperService(ConsultaGenerica.FormatJasper.XLS, "cgmv_inf_cuenta_pagar_det_spgr", r);  
        }
    }

    @Override
    protected String defineServicioJasper() {
        // No default service name is given; each button names its report directly in its
        // jasperService call.
        return null;
    }
}
