/*
 * Client screen for recording a change to a contract (extension, addition or early termination)
 * against a contract record handed down by a parent screen, whose record getRecordItem returns.
 * When the parent opens it with INICIALIZAR, actualizarEstadoItem builds a summary header of the
 * contract, copies its current RP numbers, values and dates into hidden "old" fields, narrows the
 * two RP pickers, and filters the list by the contract id. Button 1 prepares a new record with the
 * same hidden defaults. Button 2 edits one but locks its type. cambiaSelectedRecord decides which
 * of them may be used. eventoGuardar checks the chosen end date and, for type 2, the RP values
 * before delegating to the inherited save, whose post-CRUD sequence refreshes the parent and
 * returns to it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadProrrTermiDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcRPs;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoNovedadCont;

public class NovedadDetProrrTermiTR extends CompoundEditorTR {

    /**
     * Hidden filter item holding the parent contract's id; it is only assigned in
     * generarFilterItems, so that method must have run before actualizarEstadoItem writes to it.
     */
    private CcTextItem id_contrato;
    //dato necesario para guardar
    private CcTipoNovedadCont id_tipo_novedad_cont;
    // usado para validar fechas
    private CcDateItem fecha_fin_new;

    /**
     * The four fields below are looked up from editForm again each time they are used, so they
     * only cache the last lookup and carry no state between saves.
     */
    private CcRPs rp_anm_new;
    private CcRPs rp_sgr_new;
    private CcTextItem valor_anm_new;
    private CcTextItem valor_sgr_new;

    /**
     * Lets other code block or allow the button-1 action from outside; cambiaSelectedRecord also
     * toggles the same button on each selection change.
     */
    public void diseble1() {
        getButton1().disable();
    }

    public void enable1() {
        getButton1().enable();
    }

    public NovedadDetProrrTermiTR() {
        super(NovedadProrrTermiDS.getInstance());
        inicializar();
    }

    private void inicializar() {
        // Shows the back button and the button-2 action, hides button 3 and the filter form, since
        // the list is filtered only through the hidden contract id.
        this.setVisibleVolverButton(true);
        getButton2().setVisible(true);
        getButton3().setVisible(false);
        this.getFilterForm().setVisible(false);
        this.getFiltrarButton().setVisible(false);
        this.setTitulo("Registro de Prorroga/Adición o Terminación Anticipada");
        // After a successful create or update, the parent list is re-filtered first so it shows
        // the changed contract data, then control returns to the parent and a success notice is
        // shown.
        this.setAccionesPostCRUD(new PostSecuencia() {
            public void accionesPostSecuencia() {
                getPadre().eventoFiltrarTransaction();//recuperar informacion padre
                invocarPadre();
                AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
            }
        });

    }

    public void actualizarEstadoItem() {
        // Runs only when a parent exists and the action is INICIALIZAR; with no record item, it
        // skips the setup but still re-filters the list.
        if (getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
            if (this.getRecordItem() != null) {
                //si cargo padre muestro informacion para que el usuario lea
                //usa el mapa para contruir el HTML resumen
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                //documento del contratista
                map.put("Documento", ContratoDS.Fields.num_doc.toString());
                // The values for text entries are field names, while dates and the contract value
                // are already formatted text; LinkedHashMap keeps insertion order for
                // createHtmlHead.
                map.put("Contratista", ContratoDS.Fields.razon_social.toString());
                //información del contrato
                map.put("No. Contrato", ContratoDS.Fields.num_contrato.toString());
                Date temp = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_contrato.toString());
                map.put("Fecha Contrato", DateToolSH.formatDate(temp));

                //información de los diferentes RP
                map.put("RP No.", ContratoDS.Fields.rp.toString());
                Date temp3 = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_rp.toString());
                map.put("Fecha RP", DateToolSH.formatDate(temp3));
                // With English separators, a contract value of 1234567.5 is shown as
                // "1,234,567.50"; the pattern always keeps two decimals.
                NumberFormat nf = NumberFormat.getFormat("#,##0.00");
                double val = this.getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
                map.put("Valor Contrato", nf.format(val));
                Date temp2 = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
                map.put("Fecha Terminación", DateToolSH.formatDate(temp2));

                map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());
                map.put("Apoyo Supervisor", ContratoDS.Fields.completo_apo.toString());
                //crear HTML
                this.createHtmlHead(map, 2);

                //Ajustes informacion padre
                editForm.getField(ContratoDS.Fields.id_contrato.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
                // Contract and contractor ids are copied in as defaults and hidden, so every saved
                // change carries the contract it belongs to without the user picking it.
                editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);
                editForm.getField(ContratoDS.Fields.id_contratista.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.id_contratista.toString()));
                editForm.getField(ContratoDS.Fields.id_contratista.toString()).setVisible(false);

                editForm.getField(NovedadProrrTermiDS.Fields.fecha.toString()).setVisible(false);
                // Each "old" field snapshots the contract's current RP, value or date before the
                // change, so the saved row records both the previous and the new state.
                editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.rp_anm.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.rp_sgr.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.valor_anm.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.valor_sgr.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_ini.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_rp.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_sgr_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_rp_sgr.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_sgr_old.toString()).setVisible(false);

                // The start date is not editable here: the new start date defaults to the
                // contract's current one and is hidden.
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_ini.toString()));
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString()).setVisible(false);

                // New RP, RP-date, value and double-RP fields start hidden; nothing in this class
                // shows them again, so their visibility is left to other code.
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_new.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_sgr_new.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_new.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_new.toString()).setVisible(false);
                editForm.getField(NovedadProrrTermiDS.Fields.aplica_rp_doble.toString()).setVisible(false);

                //CARGAR VALORES--------------
                this.id_contrato.setValue(this.getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
                
                // The RP pickers are limited to the contractor's document and to a vigencia one
                // below the configured one; for example, a configured vigencia of 7 sends "6" as
                // vig_mayor.
                int vig_ant = ServicesPropertiesHandler.getInstance().getVigencia();
                vig_ant--;

                rp_anm_new = (CcRPs) editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString());
                rp_anm_new.addAttributeFilter("num_doc", this.getRecordItem().getAttribute(ContratoDS.Fields.num_doc.toString()));
                rp_anm_new.addAttributeFilter("vig_mayor", String.valueOf(vig_ant));

                // Each picker fetches its options only after both filters are added, so the
                // filters must be set before fetchData.
                rp_anm_new.fetchData();

                rp_sgr_new = (CcRPs) editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString());
                rp_sgr_new.addAttributeFilter("num_doc", this.getRecordItem().getAttribute(ContratoDS.Fields.num_doc.toString()));
                rp_sgr_new.addAttributeFilter("vig_mayor", String.valueOf(vig_ant));

                rp_sgr_new.fetchData();

            }
            // Re-filters with the hidden contract id set above, so the grid lists only this
            // contract's changes.
            this.eventoFiltrarTransaction();
        }
    }

    /**
     * Supplies a single hidden item as the only filter, which pins the list to one contract
     * instead of letting the user filter.
     */
    protected FormItem[] generarFilterItems() {

        id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
        id_contrato.setVisible(false);

        FormItem[] array = {id_contrato};
        return array;
    }

    protected FormItem[] filterFechas() {
        return null;
    }

    protected String defineServicioJasper() {
        return null;
    }

    //Para regresar al nivel anterios
    @Override
    public void eventoVolverTransaction() {
        // The parent is re-filtered before returning, so it shows contract data changed while this
        // screen was open.
        this.getPadre().eventoFiltrarTransaction();
        super.eventoVolverTransaction();
    }

    /**
     * Buttons 2 to 5 are disabled on every selection change; with no selection they stay disabled
     * and button 1 keeps its previous state.
     */
    protected void cambiaSelectedRecord(ListGridRecord selectedRecord) {
        //comunes
        getButton5().disable();
        getButton4().disable();
        getButton2().disable();
        getButton3().disable();
        //si hay datos
        if (selectedRecord != null) {

            // With a row selected, buttons 1 and 2 are enabled first; if the contract's estado
            // attribute is the string "true", both stay enabled for any row.
            getButton1().enable();
            getButton2().enable();

            if ("true".equals(getRecordItem().getAttribute(ContratoDS.Fields.estado.toString()))) {
                return;
            }

            // Otherwise new records are blocked, and only a selected row whose
            // id_tipo_novedad_cont is 2 can still be edited.
            getButton1().disable();

            // solo las novedades de tipo 2 quedan editables
            if (this.getSelectedRecord().getAttributeAsInt("id_tipo_novedad_cont") != 2) {
                getButton2().disable();

            }
        }
    }

    @Override
    protected void eventoBoton1() {
        // The inherited new-record setup runs first; the defaults below are then applied on top of
        // it.
        super.eventoBoton1();

        // Repeats the hidden-default setup of actualizarEstadoItem so a new record carries the
        // contract's current values; keep both lists in step when a field is added.
        editForm.getField(ContratoDS.Fields.id_contrato.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
        editForm.getField(ContratoDS.Fields.id_contrato.toString()).hide();
        editForm.getField(ContratoDS.Fields.id_contratista.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.id_contratista.toString()));
        editForm.getField(ContratoDS.Fields.id_contratista.toString()).hide();

        editForm.getField(NovedadProrrTermiDS.Fields.fecha.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.rp_anm.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.rp_sgr.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.valor_anm.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString()).setDefaultValue(this.getRecordItem().getAttribute(ContratoDS.Fields.valor_sgr.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_ini.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_rp.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_old.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_sgr_old.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_rp_sgr.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_sgr_old.toString()).hide();

        editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString()).setDefaultValue(this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_ini.toString()));
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_ini_new.toString()).hide();

        // Re-enables the type selector, which eventoBoton2 disables, so a new record can pick any
        // type even after an edit.
        editForm.getField(NovedadProrrTermiDS.Fields.id_tipo_novedad_cont.toString()).setDisabled(false);

        editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_new.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.fecha_rp_sgr_new.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_new.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_new.toString()).hide();
        editForm.getField(NovedadProrrTermiDS.Fields.aplica_rp_doble.toString()).hide();

        // Same RP picker narrowing as in actualizarEstadoItem, applied again for the new record
        // with the vigencia one below the configured one.
        int vig_ant = ServicesPropertiesHandler.getInstance().getVigencia();
        vig_ant--;


        rp_anm_new = (CcRPs) editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString());
        rp_anm_new.addAttributeFilter("num_doc", this.getRecordItem().getAttribute(ContratoDS.Fields.num_doc.toString()));
        rp_anm_new.addAttributeFilter("vig_mayor", String.valueOf(vig_ant));

        rp_anm_new.fetchData();

        rp_sgr_new = (CcRPs) editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString());
        rp_sgr_new.addAttributeFilter("num_doc", this.getRecordItem().getAttribute(ContratoDS.Fields.num_doc.toString()));
        rp_sgr_new.addAttributeFilter("vig_mayor", String.valueOf(vig_ant));

        rp_sgr_new.fetchData();
    }

    @Override
    protected void eventoBoton2() {
        super.eventoBoton2();

        // The type of an existing change is locked during edits, because eventoGuardar picks its
        // date rule and RP checks by this type.
        editForm.getField(NovedadProrrTermiDS.Fields.id_tipo_novedad_cont.toString()).setDisabled(true);
    }

    @Override
    protected void eventoGuardar() {
        // Defaults used when a type-2 value field is empty: an empty value counts as 0.0 and so
        // fails the "greater than 0" check.
        double valor_anm = 0.0;
        String rp_anm = "";
        double valor_sgr = 0.0;
        String rp_sgr = "";

        boolean tag_fecha = true;
        String mensaje = "";
        Date fecha_ini = new Date();
        Date fecha_fin = new Date();

        id_tipo_novedad_cont = (CcTipoNovedadCont) editForm.getField(NovedadProrrTermiDS.Fields.id_tipo_novedad_cont.toString());
        fecha_fin_new = (CcDateItem) editForm.getField(NovedadProrrTermiDS.Fields.fecha_fin_new.toString());

        // With no type chosen, the save goes straight to the inherited save without the date or RP
        // checks.
        if (id_tipo_novedad_cont.getValueAsString() == null) {
            super.eventoGuardar();
            return;
        }
        // The selector's value must be numeric; a non-numeric string would make parseInt throw
        // NumberFormatException.
        int id_tipo_nov_cont = Integer.parseInt(id_tipo_novedad_cont.getValueAsString());

        switch (id_tipo_nov_cont) {
            // For types 1 and 2, the new end date must come after the contract's current end date;
            // for type 3, the comparison is reversed, so the new date must come before it.
            case 1:
                fecha_ini = fecha_fin_new.getValueAsDate();
                fecha_fin = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
                mensaje = "La fecha de terminación debe ser mayor a la fecha final del contrato actual, favor verificar.";
                break;
            case 2:
                fecha_ini = fecha_fin_new.getValueAsDate();
                fecha_fin = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
                mensaje = "La fecha de terminación debe ser mayor a la fecha final del contrato actual, favor verificar.";
                break;
            case 3:
                fecha_ini = this.getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
                fecha_fin = fecha_fin_new.getValueAsDate();
                mensaje = "La fecha de terminación debe ser menor a la fecha final del contrato actual, favor verificar.";
                break;
            default:
                break;
        }

        // A missing date or a non-positive order fails the check; for example, type 1 with a new
        // end date equal to the current end date gives compareTo 0 and is rejected.
        if (fecha_ini == null || fecha_fin == null || fecha_ini.compareTo(fecha_fin) <= 0) {
            tag_fecha = false;
        } else {
            tag_fecha = true;
        }

        // Type 2 adds RP checks on top of the date check; they can only clear tag_fecha, never set
        // it, so a failed date check still blocks the save.
        if (id_tipo_nov_cont == 2) {
            rp_anm_new = (CcRPs) editForm.getField(NovedadProrrTermiDS.Fields.rp_anm_new.toString());
            rp_anm = rp_anm_new.getValueAsString();
            valor_anm_new = (CcTextItem) editForm.getField(NovedadProrrTermiDS.Fields.valor_anm_new.toString());
            // The entered value is parsed as plain text, so input with grouping separators, such
            // as "1,000", would make parseDouble throw instead of failing the check.
            valor_anm = valor_anm_new.getValue() == null ? 0.0 : Double.parseDouble(String.valueOf(valor_anm_new.getValue()));
            rp_sgr_new = (CcRPs) editForm.getField(NovedadProrrTermiDS.Fields.rp_sgr_new.toString());
            rp_sgr = rp_sgr_new.getValueAsString();
            valor_sgr_new = (CcTextItem) editForm.getField(NovedadProrrTermiDS.Fields.valor_sgr_new.toString());
            valor_sgr = valor_sgr_new.getValue() == null ? 0.0 : Double.parseDouble(String.valueOf(valor_sgr_new.getValue()));

            // A chosen RP needs a value above 0; if both RPs fail, the SGR message overwrites the
            // PGN message, so only the last failure is reported.
            if (rp_anm != null) {
                if (valor_anm <= 0) {
                    tag_fecha = false;
                    mensaje = "Debe registrar un valor de RP PGN mayor a 0, favor verificar.";
                }
            }
            if (rp_sgr != null) {
                if (valor_sgr <= 0) {
                    tag_fecha = false;
                    mensaje = "Debe registrar un valor de RP SGR mayor a 0, favor verificar.";
                }
            }
            // At least one RP must be chosen; this check runs last, so its message replaces any
            // earlier one when neither picker has a value.
            if (rp_anm == null && rp_sgr == null) {
                tag_fecha = false;
                mensaje = "Debe registrar por lo menos un RP, favor verificar.";
            }
        }

        // Only a fully valid record reaches the inherited save; otherwise the last message set
        // above is shown and nothing is sent.
        if (tag_fecha) {
            super.eventoGuardar();
        } else {
            SC.say(mensaje);
        }

    }
}
