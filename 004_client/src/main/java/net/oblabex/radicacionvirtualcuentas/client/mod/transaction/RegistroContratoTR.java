/*
 * Screen for registering contracts over ContratoDS, with a filter form, an admin grid and an edit
 * form. During initialisation the user's profile is compared with the comma-separated perfilAdmin
 * property. Non-admin users have the contractor item narrowed to their own document number, and
 * that item is locked for every profile except "87". The filter is then reapplied once the
 * contractor lookup answers. Button 1 applies the same restriction to the edit form's contractor
 * field, and button 2 locks that field again.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class RegistroContratoTR extends CompoundEditorTR {

    private String titulo = "Registro Contrato";

    private CcTextItem nombre_reporte;
    private CcDateItem fecha_ini;
    private CcDateItem fecha_fin;
    private CcContratista id_contratista;
    private CcContrato id_contrato;
    private CcSupervisor id_supervisor;
    private CcApoyoSupervisor id_apoyo_supervisor;

    private ListGridSH adminGrid;

    private CcContratista id_contratista_edit;
    /**
     * True when id_perfil appears in perfilAdmin. False means the contractor is narrowed to
     * num_doc.
     */
    boolean tag_peril_admin;
    /**
     * Document number of the logged-in user, used as the contractor lookup filter.
     */
    String num_doc;
    /**
     * Stays "0" for admin profiles and becomes "87" for non-admins. The click handlers compare
     * id_perfil against it to decide whether to drop the contractor filter.
     */
    String peril_admin_rvc = "0";
    String id_perfil;

    public RegistroContratoTR() {
        super(ContratoDS.getInstance());
        // inicializar uses the items built in generarFilterItems, so those must already exist when
        // it runs.
        inicializar();
    }

    private void inicializar() {
        this.setTitulo(titulo);
        this.setDrag(true);
        getButton1().setVisible(true);
        getButton2().setVisible(true);
        getButton3().setVisible(false);
        getButton4().setVisible(false);
        getButton5().setVisible(false);

        // Hidden but still holds the title as its default value.
        nombre_reporte.setVisible(false);

        fecha_ini.setRequired(true);
        fecha_fin.setRequired(true);
        //Se obtiene el año de la fecha inicial - 1
        int year = (Integer.valueOf(DateToolSH.getYear(fecha_ini.getValueAsDate())) - 1);
        fecha_ini.updateFirstDay(year);

        tag_peril_admin = false;
        num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
        id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
        String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
        // Entries are not trimmed. "1, 5" splits into "1" and " 5", and profile "5" then matches
        // neither.
        String[] parts = peril_admin.split(",");
        for (String string : parts) {
            if (id_perfil.equalsIgnoreCase(string)) {
                tag_peril_admin = true;
                break;
            }
        }
        if (!tag_peril_admin) {
            // This is set before the comparison below, so profile "87" enables the contractor item
            // and every other non-admin profile disables it.
            peril_admin_rvc = "87";
            if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                id_contratista.setDisabled(false);
            } else {
                id_contratista.setDisabled(true);
            }
            id_contratista.addAttributeFilter("num_doc", num_doc);
            // The first fetch resolves num_doc to a contractor id. For example, one returned row
            // sets that row's id_contratista, while zero rows leave the raw document number as the
            // value and show a warning. The nested fetch then refreshes the item before the grid
            // is filtered again.
            id_contratista.fetchData(new DSCallback() {

                @Override
                public void execute(DSResponse response, Object rawData,
                                    DSRequest request) {
                    Record[] datos = response.getData();
                    if (datos.length == 0) {
                        id_contratista.setValue(num_doc);
                        SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
                    } else {
                        id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
                    }
                    id_contratista.fetchData(new DSCallback() {
                        @Override
                        public void execute(DSResponse response, Object rawData,
                                            DSRequest request) {
                            eventoFiltrarTransaction();
                        }
                    });
                }
            });
        }
        // This runs at once for every profile. For non-admins it filters before the asynchronous
        // lookup finishes, and the callback above filters a second time.
        eventoFiltrarTransaction();
    }

    @Override
    protected FormItem[] generarFilterItems() {
        nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
        nombre_reporte.setDefaultValue(titulo);

        fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato", true, true);
        fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato", false, true);

        // Called after both date items exist, since it takes both of them.
        DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
        id_contratista = new CcContratista();
        id_contrato = new CcContrato();
        // The contract item takes the contractor item as a filter source, so the two are tied
        // together.
        id_contrato.addItemFiltro(id_contratista);
        id_contratista.addClickHandler(new com.smartgwt.client.widgets.form.fields.events.ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                // Clearing both avoids keeping a contract picked under the previous contractor.
                id_contratista.clearValue();
                id_contrato.clearValue();
                // This re-reads the profile at click time and shadows the field. It is compared
                // with peril_admin_rvc, which is "87" only when initialisation found a non-admin.
                String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
                if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                    id_contratista.removeAllAttributeFilter();
                }
            }
        });
        id_supervisor = new CcSupervisor();
        id_apoyo_supervisor = new CcApoyoSupervisor();

        // The items are returned in this order.
        FormItem[] filter_items = {nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor};
        return filter_items;
    }

    @Override
    protected FormItem[] filterFechas() {
        FormItem[] filter_items = {fecha_ini, fecha_fin};
        return filter_items;
    }

    /**
     * Servicio Jasper de la clase
     *
     * @return El servicio Jasper que se utilizara
     */
    protected String defineServicioJasper() {
        return ContratoDS.getInstance().JASPER_NAME.toString();
    }

    /**
     * Define la grilla de los campos que se desean visualizar
     */
    protected ListGridSH defineAdminGrid() {
        int i = 0;
        // The array size must equal the number of names filled in below, currently 11 at indices 0
        // to 10. Adding a name without enlarging it throws ArrayIndexOutOfBoundsException.
        String[] listFields = new String[11];
        listFields[i++] = "num_doc";
        listFields[i++] = "razon_social";
        listFields[i++] = "id_anhos";
        listFields[i++] = "num_contrato";
        listFields[i++] = "fecha_contrato";
        listFields[i++] = "estado";
        listFields[i++] = "rp";
        listFields[i++] = "fecha_rp";
        listFields[i++] = "valor_contrato";
        listFields[i++] = "completo_sup";
        listFields[i++] = "completo_apo";

        ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(listFields);
        this.adminGrid = new ListGridSH() {
        };
        this.adminGrid.setAutoFetchData(true);

        this.adminGrid.setAdminFields(fields);
        // Rows are requested from the server in pages of 500.
        this.adminGrid.getListGrid().setDataPageSize(500);
        this.adminGrid.setTituloGrilla("Contratistas");
        return adminGrid;
    }

    @Override
    protected void eventoBoton1() {
        super.eventoBoton1();
        // The field is enabled for everyone first. Non-admins then get it locked again below
        // unless their profile is "87".
        editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(false);

        if (!tag_peril_admin) {
            // The cast requires the edit form's id_contratista field to be a CcContratista.
            id_contratista_edit = (CcContratista) editForm
                    .getField(ActaInicioDS.Fields.id_contratista.toString());
            if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                id_contratista_edit.setDisabled(false);
            } else {
                id_contratista_edit.setDisabled(true);
            }
            id_contratista_edit.addAttributeFilter("num_doc", num_doc);
            // Same lookup as at initialisation. Zero rows leave num_doc as the value with a
            // warning, and otherwise the first row's id_contratista is used.
            id_contratista_edit.fetchData(new DSCallback() {

                @Override
                public void execute(DSResponse response, Object rawData,
                                    DSRequest request) {
                    Record[] datos = response.getData();
                    if (datos.length == 0) {
                        id_contratista_edit.setValue(num_doc);
                        SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
                    } else {
                        id_contratista_edit.setValue(datos[0].getAttributeAsString("id_contratista"));
                    }
                }
            });
            id_contratista_edit.addClickHandler(new ClickHandler() {

                @Override
                public void onClick(ClickEvent event) {
                    // Only the contractor value is cleared here. Profile "87" also loses the
                    // num_doc filter, so it can choose any contractor.
                    id_contratista_edit.clearValue();
                    if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
                        id_contratista_edit.removeAllAttributeFilter();
                    }
                }
            });
        }
    }

    @Override
    protected void eventoBoton2() {
        super.eventoBoton2();
        // After button 2 the contractor field can't be changed, whatever the profile.
        editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(true);
    }
}
