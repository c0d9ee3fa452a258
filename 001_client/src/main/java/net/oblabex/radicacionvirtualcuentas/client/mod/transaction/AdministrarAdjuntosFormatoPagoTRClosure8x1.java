/*
 * Click handler that opens a modal listing the attachments of one payment-format record and lets
 * each row be downloaded. When the modal builds its body, it copies the record's identifiers and
 * texts into fields of the owning transaction, replaces the transaction's creditoList grid and
 * fetches attachment rows filtered by contractor, contract and format id. Each row's download
 * button later reads those same transaction fields, so they must be filled by the body build
 * before any download click. Depending on the row's type code, a download either opens a
 * file-service URL in a browser window or asks the transaction's jasperService for a PDF report.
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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

/**
 * Each instance is bound to one grid record, captured at construction and read when the modal body
 * is built.
 */
class AdministrarAdjuntosFormatoPagoTRClosure8x1 implements ClickHandler {
    final Record finalRecord;
    /**
     * Gives access to the transaction through parent.tr; the state written and read here lives
     * there.
     */
    final AdministrarAdjuntosFormatoPagoTRClosure6 parent;

    AdministrarAdjuntosFormatoPagoTRClosure8x1(final AdministrarAdjuntosFormatoPagoTRClosure6 parent, final Record finalRecord) {
        this.parent = parent;
        this.finalRecord = finalRecord;
    }
    
    /**
     * Builds a fresh WinModal and actions object on every click, so each click yields its own
     * window driven by the callbacks below.
     */
    public void onClick(final ClickEvent event) {
        final WinModal win = new WinModal();
        // The layouts and the consolidated button are kept as fields of this actions object and
        // set when the body is built.
        final WinModalAcciones acc = new WinModalAcciones() {
            private VLayout ccLayout;
            HLayout filtroLayout;
            HLayout buttonLayout;
            HLayout gridLayout;
            DynamicForm dyn;
            CcNumeroPago numero_pago;
            IButton consolidado;
            
            public void postDraw() {
            }
            
            // Cancelling is allowed; cancel and accept both only destroy the window, so neither
            // saves anything.
            public boolean permiteCancelar() {
                return true;
            }
            
            public void eventoCancelar() {
                win.getWindow().destroy();
            }
            
            public void eventoAceptar(final WinModal winModal) {
                win.getWindow().destroy();
            }
            
            public String defineTituloWinModal() {
                return "Descargar Adjuntos";
            }
            
            // Besides building the layouts, this has side effects on the transaction: a new
            // format, a new creditoList and the record texts copied into its fields.
            public Canvas defineCuerpoWinModal() {
                // A fresh CellFormat replaces any earlier one on the transaction each time the
                // modal body is built.
                parent.tr.format = new CellFormat();
                int i = 0;
                // Seven column names, in display order, that the data source turns into grid
                // fields; the array size must match the number of assignments or trailing entries
                // stay null.
                final String[] listFields = new String[7];
                listFields[i++] = "id_formato_pago";
                listFields[i++] = "num_doc";
                listFields[i++] = "num_contrato";
                listFields[i++] = "numero_pago";
                listFields[i++] = "tipo";
                listFields[i++] = "valor_a_pagar";
                listFields[i++] = "nombre_adjunto";
                final AdjuntosFormatoPagoDS singleton_att = AdjuntosFormatoPagoDS.getInstance();
                final ListGridField[] fields = singleton_att.getDefineListGridFields(listFields);
                final Criteria criteria = new Criteria();
                // These values are overwritten on each open, so the transaction holds the last
                // opened record's texts; the download handler reads several of them to name the
                // report.
                parent.tr.id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
                parent.tr.id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
                parent.tr.num_doc_txt = finalRecord.getAttributeAsString("num_doc");
                parent.tr.razon_social_txt = finalRecord.getAttributeAsString("razon_social");
                parent.tr.num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
                parent.tr.fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
                parent.tr.numero_rad_text = finalRecord.getAttributeAsString("numero_radicado");
                parent.tr.numero_pago_text = finalRecord.getAttributeAsString("numero_pago");
                // Fetch filter: attachments belonging to this contractor, contract and payment
                // format.
                criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
                criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
                criteria.setAttribute("id_formato_pago", parent.tr.id_formato_pago);
                // Parsed once here and captured by the download handler, which compares it against
                // fixed cutoffs to choose the report template.
                final Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
                // The replacement grid counts a row as having a file only when its nombre_adjunto
                // attribute is non-null.
                parent.tr.creditoList = new ListGridSH() {
                    public boolean validarEstadoPDF(final ListGridRecord record) {
                        return record.getAttribute("nombre_adjunto") != null;
                    }
                };
                // Shows the per-row Jasper button column titled Descargar and hides the Excel
                // export.
                parent.tr.creditoList.setVisibleColJasperButtons(true);
                parent.tr.creditoList.setVisibleEXCEL(false);
                parent.tr.creditoList.setTituloColJasper("Descargar");
                // The callback attaches a click handler to each row's button; that handler reads
                // the row record passed in here, which shadows the outer finalRecord.
                parent.tr.creditoList.setJasperConfiguration(new JasperRecordComponent() {
                    public void jasperRecordConfiguration(final ImgButton genericJasconf, final ConsultaGenerica.FormatJasper format, final Record record) {
                        final Record finalRecord = record;
                        genericJasconf.addClickHandler(new ClickHandler() {
                            public void onClick(final ClickEvent event) {
                                // The URL is the service_url property plus file/list.json plus the
                                // extra parameters from ServicesPropertiesHandler, then each
                                // criteria attribute mapped from the filter form and dates is
                                // appended as &name=value; for example an attribute a with value 1
                                // adds &a=1.
                                String service_url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                                final Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(parent.tr.getFilterForm(), parent.tr.filterFechas());
                                for (final String s : cri.getAttributes()) {
                                    service_url = service_url + "&" + s + "=" + cri.getAttribute(s);
                                }
                                // Branching is on tipo_adjunto compared as a string: codes 0, 3, 4
                                // and 5 open the file service with different funcionalidad values,
                                // code 1 builds a report, and any other value does nothing.
                                final String tipo_archivo = finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString());
                                if ("0".equals(tipo_archivo)) {
                                    service_url = service_url + "&funcionalidad=adjuntos&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(service_url, "", "");
                                }
                                if ("1".equals(tipo_archivo)) {
                                    // Report name: today's date, the radicado number (empty when
                                    // null), payment number, contract, document and the lowercased
                                    // business name; e.g. rad null, pago 3, contrato 45, doc 123,
                                    // name "Alfa  Beta" gives
                                    // <date>_RVC_informe_actividades_pago_3_ct_45_CC123_alfa_beta.
                                    final String date_now = DateToolSH.formatDate(new Date());
                                    String numero_rad_text = parent.tr.numero_rad_text;
                                    if (numero_rad_text == null) {
                                        numero_rad_text = "";
                                    }
                                    final String numero_pago = parent.tr.numero_pago_text;
                                    final String num_contrato_txt = parent.tr.num_contrato_txt;
                                    final String num_doc_txt = parent.tr.num_doc_txt;
                                    String razon_social_txt = parent.tr.razon_social_txt;
                                    razon_social_txt = razon_social_txt.toLowerCase();
                                    razon_social_txt = razon_social_txt.replace(" ", "_");
                                    // A single pass collapses a doubled space into one underscore,
                                    // as in the example above; three spaces in a row still leave
                                    // two underscores.
                                    razon_social_txt = razon_social_txt.replace("__", "_");
                                    finalRecord.setAttribute("nombre_reporte", date_now + "_RVC" + numero_rad_text + "_informe_actividades_pago_" + numero_pago + "_ct_" + num_contrato_txt + "_CC" + num_doc_txt + "_" + razon_social_txt);
                                    // Two fixed cutoff dates select which report template applies,
                                    // by the payment format's creation date.
                                    final Date fileNameDateOld2019formatReport = DateToolSH.invertFormat("2019-04-11");
                                    final Date fileNameDateOld2020formatReport = DateToolSH.invertFormat("2020-01-30");
                                    final Date dateformato = fecha_creacion_formato_pago;
                                    // The later cutoff is checked first: a format created after it
                                    // uses informe_actividades_2020_1, one created after only the
                                    // earlier cutoff uses informe_actividades_2019, any other uses
                                    // informe_actividades; a date equal to a cutoff does not count
                                    // as after it.
                                    if (fileNameDateOld2020formatReport.compareTo(dateformato) < 0) {
                                        parent.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
                                    }
                                    else if (fileNameDateOld2019formatReport.compareTo(dateformato) < 0) {
                                        parent.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
                                    }
                                    else {
                                        parent.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
                                    }
                                }
                                if ("3".equals(tipo_archivo)) {
                                    service_url = service_url + "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(service_url, "", "");
                                }
                                if ("4".equals(tipo_archivo)) {
                                    service_url = service_url + "&funcionalidad=adj_actividades&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(service_url, "", "");
                                }
                                if ("5".equals(tipo_archivo)) {
                                    service_url = service_url + "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(service_url, "", "");
                                }
                            }
                        });
                    }
                });
                // The grid uses the attachment data source with the fields built above; auto-fetch
                // is off, so rows come only from the explicit fetchData with the record's
                // criteria.
                parent.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
                parent.tr.creditoList.getListGrid().setHeight("200");
                parent.tr.creditoList.getListGrid().setWidth("900");
                parent.tr.creditoList.getListGrid().setTop("20");
                parent.tr.creditoList.getListGrid().setFields(fields);
                parent.tr.creditoList.getListGrid().setAutoFetchData(false);
                // Rows can be dragged out, copying rather than moving them.
                parent.tr.creditoList.getListGrid().setCanDrag(true);
                parent.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                parent.tr.creditoList.getListGrid().fetchData(criteria);
                // Show-all and visible overflow let the grid grow with its rows instead of
                // scrolling inside its 200 height.
                parent.tr.creditoList.getListGrid().setShowAllRecords(true);
                parent.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                parent.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
                this.ccLayout = new VLayout();
                this.ccLayout.setAlign(VerticalAlignment.TOP);
                this.buttonLayout = new HLayout();
                this.buttonLayout.setAutoHeight();
                this.gridLayout = new HLayout();
                // Spacer between the button row and the grid.
                final VLayout espacio = new VLayout();
                espacio.setHeight("80%");
                (this.consolidado = new IButton()).setTitle("Consolidado Documentos Adjuntos");
                this.consolidado.setWidth(250);
                this.consolidado.setIcon("./buttons/pdf.png");
                this.consolidado.addClickHandler(new ClickHandler() {
                    public void onClick(final ClickEvent event) {
                        parent.tr.eventoBotonConsolidado();
                    }
                });
                this.buttonLayout.addMember(this.consolidado);
                this.gridLayout.addMember(parent.tr.creditoList.getListGrid());
                this.buttonLayout.setAlign(Alignment.CENTER);
                this.gridLayout.setAlign(Alignment.CENTER);
                // Final order from top to bottom: consolidated button, spacer, attachment grid.
                this.ccLayout.addMember(this.buttonLayout);
                this.ccLayout.addMember(espacio);
                this.ccLayout.addMember(this.gridLayout);
                return this.ccLayout;
            }
        };
        // Actions, the 950 by 450 size and the top and bottom spacing are all set before
        // iniciarWinModal starts the modal.
        win.setWinModalAcciones(acc);
        win.setWidth(950);
        win.setHeight(450);
        win.setEspacioTop("5%");
        win.setEspacioBottom("5%");
        win.iniciarWinModal();
        // Hiding the standard buttons and showing the close button happen after the modal has been
        // started.
        win.setVerBotones(false);
        win.verBotonCerrar(true);
    }
}
