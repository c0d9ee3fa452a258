/*
 * Builds a modal that lists the attachments of the payment format held by the parent click handler
 * and lets the user download each one. defineCuerpoWinModal copies identifiers from the parent's
 * record into fields of the shared screen. It replaces the screen's creditoList with a new grid
 * bound to AdjuntosFormatoPagoDS and fetches attachments filtered by contractor, contract and
 * payment format. A consolidated-documents button sits above the grid. Each row's download button
 * either opens a file URL in a new browser window or has the screen render a PDF report, depending
 * on the row's tipo_adjunto.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class FirmarFormatoPagoSupTRClosure14x1x1 implements WinModalAcciones {
    private VLayout ccLayout;                                    //layout de componentes
    HLayout filtroLayout;
    HLayout buttonLayout;
    HLayout gridLayout;
    DynamicForm dyn;
    CcNumeroPago numero_pago;

    IButton consolidado;


    final WinModal win;
    /**
     * Source of both the record being shown and the screen (padre.pantalla) whose fields this
     * modal reads and overwrites.
     */
    final FirmarFormatoPagoSupTRClosure14x1 padre;

    FirmarFormatoPagoSupTRClosure14x1x1(final FirmarFormatoPagoSupTRClosure14x1 padre, final WinModal win) {
        this.padre = padre;
        this.win = win;
    }

    @Override
    public void postDraw() {
    }

    @Override
    public boolean permiteCancelar() {
        return true;
    }

    @Override
    public void eventoCancelar() {
        this.win.getWindow().destroy();
    }

    /**
     * Accepting saves nothing; it closes the window exactly as cancelling does.
     */
    @Override
    public void eventoAceptar(final WinModal winModal) {
        this.win.getWindow().destroy();

    }

    @Override
    public String defineTituloWinModal() {
        return "Descargar Adjuntos";

    }

    @Override
    public Canvas defineCuerpoWinModal() {

        // Replaces the screen's CellFormat each time the body is built; the screen is shared, so
        // the change outlives this modal.
        this.padre.pantalla.format = new CellFormat();

        // Array size must equal the number of assignments below; adding a column without enlarging
        // it throws ArrayIndexOutOfBoundsException.
        String[] listFields = new String[7];       //cantidad de campos del grid
        int i = 0;

        listFields[i++] = "id_formato_pago";
        listFields[i++] = "num_doc";
        listFields[i++] = "num_contrato";
        listFields[i++] = "numero_pago";
        listFields[i++] = "tipo";
        listFields[i++] = "valor_a_pagar";
        listFields[i++] = "nombre_adjunto";

        // Column definitions come from the data source, in the order of listFields.
        ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);


        Criteria criteria = new Criteria();

        // These screen fields are overwritten on every opening, so after the modal closes they
        // hold the values of the most recently opened record.
        this.padre.pantalla.id_formato_pago = this.padre.rec.getAttributeAsString("id_formato_pago");
        this.padre.pantalla.id_numero_pago_txt = this.padre.rec.getAttributeAsString("id_numero_pago");
        this.padre.pantalla.num_doc_txt = this.padre.rec.getAttributeAsString("num_doc");
        this.padre.pantalla.razon_social_txt = this.padre.rec.getAttributeAsString("razon_social");
        this.padre.pantalla.num_contrato_txt = this.padre.rec.getAttributeAsString("num_contrato");

        // The fetch is limited to the contractor, contract and payment format of the parent's
        // record.
        criteria.setAttribute("id_contratista", this.padre.rec.getAttributeAsString("id_contratista"));
        criteria.setAttribute("id_contrato", this.padre.rec.getAttributeAsString("id_contrato"));
        criteria.setAttribute("id_formato_pago", this.padre.pantalla.id_formato_pago);

        // Parsed once here and captured by the download handler below, which uses it to pick the
        // activity-report template.
        final Date fecha_creacion_formato_pago = DateToolSH.invertFormat(this.padre.rec.getAttribute("fecha_creacion"));

        // The screen's grid is replaced by this anonymous subclass, which reports a row as
        // PDF-capable only when its nombre_adjunto is non-null.
        this.padre.pantalla.creditoList = new ListGridSH() {
            //Lista que muestra imprimir PDF
            @Override
            public boolean validarEstadoPDF(final ListGridRecord record) {
                if (record.getAttribute("nombre_adjunto") != null) {
                    return true;
                }
                return false;
            }
        };

        this.padre.pantalla.creditoList.setVisibleColJasperButtons(true);
        this.padre.pantalla.creditoList.setVisibleEXCEL(false);
        this.padre.pantalla.creditoList.setTituloColJasper("Descargar");
        // Called with each row's button and record; a click handler is attached per button, with
        // the record captured as finalRecord.
        this.padre.pantalla.creditoList.setJasperConfiguration(new JasperRecordComponent() {

            @Override
            public void jasperRecordConfiguration(final ImgButton button, final FormatJasper format, final Record record) {
                final Record finalRecord = record;
                button.addClickHandler(new ClickHandler() {

                    @Override
                    public void onClick(final ClickEvent event) {
                        // The URL starts from the service_url property plus "file/list.json" and
                        // the extra parameters. Every attribute from the screen's filter-form
                        // criteria is then appended as "&name=value".
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.getFilterForm(), FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.filterFechas());
                        for (String s : cri.getAttributes()) {
                            url += "&" + s + "=" + cri.getAttribute(s);
                        }

                        // Each tipo_adjunto value is checked by its own if. Types 0, 3, 4, 5, 6
                        // and 8 append a funcionalidad and the file name to the URL and open it.
                        // Types 1 and 7 render reports instead. A type matching none of these does
                        // nothing on click.
                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0") {
                            url += "&funcionalidad=adjuntos&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }

                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1") {
                            final Date date1 = DateToolSH.invertFormat("2019-04-11");
                            final Date date2 = DateToolSH.invertFormat("2020-01-30");
                            final Date dateformato = fecha_creacion_formato_pago;

                            // The later threshold is tested first. A creation date strictly after
                            // it gives informe_actividades_2020_1; strictly after only the earlier
                            // gives informe_actividades_2019; otherwise the base
                            // informe_actividades. A date equal to a threshold does not count as
                            // after.
                            if (date2.compareTo(dateformato) < 0) {
                                FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.jasperService(FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
                            } else if (date1.compareTo(dateformato) < 0) {
                                FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.jasperService(FormatJasper.PDF, "informe_actividades_2019", finalRecord);
                            } else {
                                FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.jasperService(FormatJasper.PDF, "informe_actividades", finalRecord);
                            }
                        }

                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3") {
                            url += "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }

                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4") {
                            url += "&funcionalidad=adj_actividades&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }

                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5") {
                            url += "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }

                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6") {
                            url += "&funcionalidad=adj_novedad&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }

                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7") {
                            // Stores id_pago_obl back as its string form before the record is
                            // passed to the payment-order report.
                            finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
                            FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.jasperService(FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
                        }
                        if (finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8") {
                            url += "&funcionalidad=acta_inicio&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }

                    }
                });

            }
        });


        // With auto-fetch off, the explicit fetchData(criteria) below is what loads the rows.
        this.padre.pantalla.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
        this.padre.pantalla.creditoList.getListGrid().setHeight("200");
        this.padre.pantalla.creditoList.getListGrid().setWidth("900");
        this.padre.pantalla.creditoList.getListGrid().setTop("20");
        this.padre.pantalla.creditoList.getListGrid().setFields(fields);
        this.padre.pantalla.creditoList.getListGrid().setAutoFetchData(false);
        this.padre.pantalla.creditoList.getListGrid().setCanDrag(true);
        this.padre.pantalla.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
        this.padre.pantalla.creditoList.getListGrid().fetchData(criteria);
        // Every row is rendered and the grid grows with its content instead of scrolling in its
        // body.
        this.padre.pantalla.creditoList.getListGrid().setShowAllRecords(true);
        this.padre.pantalla.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
        this.padre.pantalla.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);


        this.ccLayout = new VLayout();
        this.ccLayout.setAlign(VerticalAlignment.TOP);

        this.buttonLayout = new HLayout();
        this.buttonLayout.setAutoHeight();

        this.gridLayout = new HLayout();

        // Spacer taking 80% of the height, placed between the button row and the grid.
        VLayout espacio = new VLayout();
        espacio.setHeight("80%");

        this.consolidado = new IButton();
        this.consolidado.setTitle("Consolidado Documentos Adjuntos");
        this.consolidado.setWidth(250);
        this.consolidado.setIcon("./buttons/pdf.png");
        this.consolidado.addClickHandler(new ClickHandler() {

            @Override
            public void onClick(final ClickEvent event) {
                // Delegates to the screen, which receives no arguments from here.
                FirmarFormatoPagoSupTRClosure14x1x1.this.padre.pantalla.eventoBotonConsolidado();
            }
        });
        this.buttonLayout.addMember(this.consolidado);

        this.gridLayout.addMember(this.padre.pantalla.creditoList.getListGrid());

        this.buttonLayout.setAlign(Alignment.CENTER);
        this.gridLayout.setAlign(Alignment.CENTER);

        // The add order gives the vertical layout: button row, spacer, grid.
        this.ccLayout.addMember(this.buttonLayout);
        this.ccLayout.addMember(espacio);
        this.ccLayout.addMember(this.gridLayout);

        return this.ccLayout;
    }
}
