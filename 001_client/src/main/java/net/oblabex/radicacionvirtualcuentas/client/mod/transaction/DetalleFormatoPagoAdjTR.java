/*
 * Shows and edits the extra attachments of one payment-format record, as a detail editor built on
 * CompoundEditorTR over RvcFormatoPagoAdjDS. When the parent sends INICIALIZAR, it draws a header
 * table describing the parent format. It then copies the parent's id_formato_pago into the hidden
 * edit field and into the hidden filter item, and refilters the grid to that format's attachments.
 * Selecting a row toggles the action buttons. A sixth button builds a file-service URL from the
 * filter criteria and the row's attachment name, then opens it in the browser.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.http.client.URL;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RvcFormatoPagoAdjDS;

public class DetalleFormatoPagoAdjTR extends CompoundEditorTR {

    /**
     * Hidden filter item that holds the parent's id_formato_pago, so each filter run limits the
     * grid to one payment format.
     */
    CcTextItem idProceso;
    //configuracion
    Boolean dependiente = false;
    /**
     * Last row passed to cambiaSelectedRecord, or null when nothing is selected.
     */
    private ListGridRecord record;
    
    private ListGridSH adminGrid;
    
    private IButton button6;

    public DetalleFormatoPagoAdjTR() {

        super(RvcFormatoPagoAdjDS.getInstance());
        // init attaches a handler to button6 and adds it to the layout, so button6 must already
        // have been built by generarFilterItems; otherwise this throws a NullPointerException.
        init();
    }

    private void init() {
        super.setTitulo("Registro Otros Adjuntos a Formato Pago");
        super.setVisibleVolverButton(true);
        super.getFilterForm().setVisible(false);
        super.getFiltrarButton().setVisible(false);
        super.getButton1().setVisible(true);
        super.getButton2().setVisible(true);
        super.getButton3().setVisible(true);

        button6.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(ClickEvent event) {
                eventoBoton6();
            }
        });
        super.getFilterButtonLayout().addMember(button6);

    }

    @Override
    protected void cambiaSelectedRecord(ListGridRecord record) {
        super.hideEditLayout(null);

        this.record = record;

        // Every button is enabled first and then selectively disabled, so no state from the
        // previous selection carries over.
        getButton1().enable();
        getButton2().enable();
        getButton3().enable();
        getButton4().enable();
        getButton5().enable();

        // With no selection only button1 stays usable.
        if (this.record == null) {

            getButton2().disable();
            getButton3().disable();
            getButton4().disable();
            getButton5().disable();
            button6.disable();

        } else {
            // A row that already has a no_resolucion loses buttons 2 and 3. For example, a row
            // with both no_resolucion and adjunto set leaves buttons 1, 4, 5 and 6 enabled.
            if (record.getAttribute("no_resolucion") != null) {

                getButton2().disable();
                getButton3().disable();
            }

            // La descarga solo aplica si el registro tiene adjunto
            if (record.getAttribute("adjunto") == null) {
                button6.disable();
            } else {
                button6.enable();
            }

        }

    }

    @Override
    public void actualizarEstadoItem() {

        // Acts only inside a parent and only for the INICIALIZAR action; every other action is
        // ignored.
        if (super.getPadre() != null) {
            if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
                if (getRecordItem() != null) {

                    // Maps each header label to a FormatoPagoContratistaDS field name, and the
                    // LinkedHashMap keeps the header rows in this insertion order.
                    LinkedHashMap<String, String> descipcionActa = new LinkedHashMap<>();

                    descipcionActa.put("Nombres y Apellidos", FormatoPagoContratistaDS.Fields.razon_social.toString());
                    descipcionActa.put("Contrato", FormatoPagoContratistaDS.Fields.num_contrato.toString());
                    descipcionActa.put("Tipo Documento", FormatoPagoContratistaDS.Fields.tipo_documento.toString());
                    descipcionActa.put("Número Documento", FormatoPagoContratistaDS.Fields.num_doc.toString());
                    descipcionActa.put("Formato de Pago Numero", FormatoPagoContratistaDS.Fields.numero.toString());
                    descipcionActa.put("Radicado Numero", FormatoPagoContratistaDS.Fields.numero_radicado.toString());

                    HTMLTable hTMLTableDescripcionActa = new HTMLTable();
                    hTMLTableDescripcionActa.setWidth(1000);
                    super.setTable(hTMLTableDescripcionActa);
                    super.createHtmlHead(descipcionActa, 2);

                    // New attachments default to the parent's format id, and the field is hidden
                    // so the user cannot change it.
                    super.editForm.getField(RvcFormatoPagoAdjDS.Fields.id_formato_pago.toString()).setDefaultValue(getRecordItem().getAttribute(RvcFormatoPagoAdjDS.Fields.id_formato_pago.toString()));
                    super.editForm.getField(RvcFormatoPagoAdjDS.Fields.id_formato_pago.toString()).setVisible(false);

                    idProceso.setValue(getRecordItem().getAttribute(RvcFormatoPagoAdjDS.Fields.id_formato_pago.toString()));
                }

                // Refilters even when no parent record was supplied, using whatever value
                // idProceso already holds.
                eventoFiltrarTransaction();
                editForm.getField(RvcFormatoPagoAdjDS.Fields.adjunto.toString()).setDisabled(false);
            }
        }

    }

    @Override
    protected FormItem[] generarFilterItems() {


        // The only filter item, and it is hidden, so the filter form carries just the parent id.
        idProceso = new CcTextItem(RvcFormatoPagoAdjDS.Fields.id_formato_pago.toString(), "Proceso");
        idProceso.setVisible(false);

        // The download button is created here, disabled until a row with an attachment is
        // selected.
        button6 = new IButton();
        button6.setTitle("Descargar Adjunto");
        button6.setWidth(150);
        button6.setIcon("./icon/download.png");
        button6.setDisabled(true);
        button6.setVisible(true);

        FormItem[] formItem = {idProceso};

        return formItem;
    }

    @Override
    protected FormItem[] filterFechas() {
        // Having no date items, this null is what eventoBoton6 passes to mapDateToCriteria.
        return null;
    }

    @Override
    protected String defineServicioJasper() {
        return null;
    }

    @Override
    protected void eventoBoton2() {

        super.eventoBoton2();

        // Redibuja el campo del adjunto tras la operación
        editForm.getItem(RvcFormatoPagoAdjDS.Fields.adjunto.toString()).redraw();

    }

    protected void eventoBoton6() {

        // Starts from the configured service_url plus the list endpoint and the extra parameters
        // that ServicesPropertiesHandler adds.
        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());

        // Each filter criterion is appended as key=value without encoding.
        for (String s : cri.getAttributes()) {
            url += "&" + s + "=" + cri.getAttribute(s);
        }

        String fileName = getSelectedRecord().getAttributeAsString(RvcFormatoPagoAdjDS.Fields.adjunto.toString());
        // Only the file name is query-encoded, so a name like acta 1.pdf is sent as acta+1.pdf.
        url += "&funcionalidad=formato_pago_adj&file_name=" + (fileName == null ? null : URL.encodeQueryString(fileName));

        Window.open(url, "", "");

    }

    @Override
    protected ListGridSH defineAdminGrid() {
                adminGrid = new ListGridSH() {
        };
        // Fetches up to 500 rows per page.
        adminGrid.getListGrid().setDataPageSize(500);
        adminGrid.setTituloGrilla("Adjuntos FP");
        adminGrid.setVisibleColJasperButtons(false);
        adminGrid.setVisibleEXCEL(false);
        adminGrid.setTituloColJasper("Descargar");

        return adminGrid;
    }
}
