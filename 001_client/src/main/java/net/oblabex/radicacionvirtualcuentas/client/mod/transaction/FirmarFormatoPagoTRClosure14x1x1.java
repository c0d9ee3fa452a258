/*
 * Supplies the title and body of a modal window that lists the attachments of one payment format
 * and lets the user download each one or a consolidated document. defineCuerpoWinModal copies
 * identifiers from the selected row into fields of the shared FirmarFormatoPagoTR. It builds the
 * attachment grid on tr.creditoList, fetches it filtered by contractor, contract and payment
 * format, and wires a per-row button whose action depends on the attachment's tipo_adjunto. Accept
 * and cancel both just destroy the window, so nothing is saved on close.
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
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class FirmarFormatoPagoTRClosure14x1x1 implements WinModalAcciones
{
    /**
     * Root layout returned as the window body; buttonLayout, a spacer and gridLayout are stacked
     * in it in that order.
     */
    private VLayout ccLayout;
    HLayout filtroLayout;
    HLayout buttonLayout;
    HLayout gridLayout;
    DynamicForm dyn;
    CcNumeroPago numero_pago;
    IButton consolidado;
    /**
     * Modal window that hosts this body; eventoAceptar and eventoCancelar both destroy it.
     */
    final WinModal win;
    /**
     * Gives access to the screen tr and to the aplica_emp flag that adds extra query filters.
     */
    final FirmarFormatoPagoTRClosure14 comp;
    /**
     * Grid row the window was opened for; its ids drive the query and its fecha_creacion chooses
     * the activity report template.
     */
    final Record rec;
    
    public boolean permiteCancelar() {
        return true;
    }
    
    public void eventoCancelar() {
        this.win.getWindow().destroy();
    }
    
    public void postDraw() {
    }
    
    FirmarFormatoPagoTRClosure14x1x1(final FirmarFormatoPagoTRClosure14 comp, final Record rec, final WinModal win) {
        this.comp = comp;
        this.rec = rec;
        this.win = win;
    }
    
    public void eventoAceptar(final WinModal winModal) {
        this.win.getWindow().destroy();
    }
    
    public String defineTituloWinModal() {
        return "Descargar Adjuntos";
    }
    
    /**
     * Builds the grid and buttons each time it is called; because it reassigns tr.creditoList and
     * the tr text fields, opening the window for another row replaces the previous row's values.
     */
    public Canvas defineCuerpoWinModal() {
        FirmarFormatoPagoTR.access$1502(this.comp.tr, new CellFormat());
        int i = 0;
        // Seven column names, filled with a running index, so the order here is the order passed
        // to getDefineListGridFields.
        final String[] listFields = new String[7];
        listFields[i++] = "id_formato_pago";
        listFields[i++] = "num_doc";
        listFields[i++] = "num_contrato";
        listFields[i++] = "numero_pago";
        listFields[i++] = "tipo";
        listFields[i++] = "valor_a_pagar";
        listFields[i++] = "nombre_adjunto";
        final ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
        final Criteria criteria = new Criteria();
        // These tr fields are overwritten with the selected row's values; id_formato_pago is also
        // reused as a query filter below.
        this.comp.tr.id_formato_pago = this.rec.getAttributeAsString("id_formato_pago");
        this.comp.tr.id_numero_pago_txt = this.rec.getAttributeAsString("id_numero_pago");
        this.comp.tr.num_doc_txt = this.rec.getAttributeAsString("num_doc");
        this.comp.tr.razon_social_txt = this.rec.getAttributeAsString("razon_social");
        this.comp.tr.num_contrato_txt = this.rec.getAttributeAsString("num_contrato");
        this.comp.tr.fecha_creacion_txt = this.rec.getAttributeAsString("fecha_creacion");
        // Narrows the fetch to attachments of this contractor, contract and payment format.
        criteria.setAttribute("id_contratista", this.rec.getAttributeAsString("id_contratista"));
        criteria.setAttribute("id_contrato", this.rec.getAttributeAsString("id_contrato"));
        criteria.setAttribute("id_formato_pago", this.comp.tr.id_formato_pago);
        // With aplica_emp equal to 1 the query also asks for tag_act_datos and tag_novedad set to
        // "1".
        if (this.comp.aplica_emp == 1) {
            criteria.setAttribute("tag_act_datos", "1");
            criteria.setAttribute("tag_novedad", "1");
        }
        // Parsed once here and captured by the row buttons, so every activity report in this
        // window is chosen by the format's creation date, not the attachment's.
        final Date fecha_creacion_formato_pago = DateToolSH.invertFormat(this.rec.getAttribute("fecha_creacion"));
        // The list is created with this object, then set to show a "Descargar" column of row
        // buttons and no Excel export.
        this.comp.tr.creditoList = new FirmarFormatoPagoTRClosure14x1x1x1(this);
        this.comp.tr.creditoList.setVisibleColJasperButtons(true);
        this.comp.tr.creditoList.setVisibleEXCEL(false);
        this.comp.tr.creditoList.setTituloColJasper("Descargar");
        this.comp.tr.creditoList.setJasperConfiguration(new JasperRecordComponent() {
            @Override
            public void jasperRecordConfiguration(final ImgButton imgButton, final ConsultaGenerica.FormatJasper formatJasper, final Record record) {
                final Record finalRecord = record;
                imgButton.addClickHandler(new ClickHandler() {
                    public void onClick(final ClickEvent event) {
                        // Each click rebuilds the URL: service base, the file/list.json path,
                        // extra service parameters, then one "&name=value" pair per criterion from
                        // tr's filter form and date filter, so a criterion a with value 1 adds
                        // "&a=1".
                        String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                        final Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(FirmarFormatoPagoTRClosure14x1x1.this.comp.tr.getFilterForm(), FirmarFormatoPagoTRClosure14x1x1.this.comp.tr.filterFechas());
                        final String[] attributes = cri.getAttributes();
                        for (int length = attributes.length, i = 0; i < length; ++i) {
                            final String s = attributes[i];
                            url = url + "&" + s + "=" + cri.getAttribute(s);
                        }
                        // tipo_adjunto selects the action: 0, 3, 4, 5, 8, 9 and 10 open a stored
                        // file through a different funcionalidad value with nombre_adjunto as file
                        // name, while 1 and 7 render a report; the tests are separate ifs, not
                        // else-if.
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "0") {
                            url = url + "&funcionalidad=adjuntos&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "1") {
                            // Report template depends on the payment format creation date
                            final Date date1 = DateToolSH.invertFormat("2019-04-11");
                            final Date date2 = DateToolSH.invertFormat("2020-01-30");
                            final Date dateformato = fecha_creacion_formato_pago;
                            if (date2.compareTo(dateformato) < 0) {
                                FirmarFormatoPagoTRClosure14x1x1.this.comp.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecord);
                            }
                            else if (date1.compareTo(dateformato) < 0) {
                                FirmarFormatoPagoTRClosure14x1x1.this.comp.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
                            }
                            else {
                                // The oldest template is requested through tr's access$1800 method
                                // with the same PDF format and record, rather than through
                                // jasperService.
                                FirmarFormatoPagoTR.access$1800(FirmarFormatoPagoTRClosure14x1x1.this.comp.tr, ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
                            }
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "3") {
                            url = url + "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "4") {
                            url = url + "&funcionalidad=adj_actividades&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "5") {
                            url = url + "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "7") {
                            finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
                            // Type 7 renders orden_pago_tesoreria from the row record, which
                            // carries id_pago_obl.
                            FirmarFormatoPagoTRClosure14x1x1.this.comp.tr.jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "8") {
                            url = url + "&funcionalidad=acta_inicio&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "9") {
                            url = url + "&funcionalidad=formato_pago_adj&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                        if (finalRecord.getAttributeAsString(Fields.tipo_adjunto.toString()) == "10") {
                            url = url + "&funcionalidad=documento_soporte&file_name=" + finalRecord.getAttributeAsString(Fields.nombre_adjunto.toString());
                            Window.open(url, "", "");
                        }
                    }
                });
            }
        });
        // Bound to AdjuntosFormatoPagoDS with auto fetch off, so the only load is the explicit
        // fetchData with the row criteria below.
        this.comp.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
        this.comp.tr.creditoList.getListGrid().setHeight("200");
        this.comp.tr.creditoList.getListGrid().setWidth("900");
        this.comp.tr.creditoList.getListGrid().setTop("20");
        this.comp.tr.creditoList.getListGrid().setFields(fields);
        this.comp.tr.creditoList.getListGrid().setAutoFetchData(false);
        // Rows can be dragged out as copies, leaving the grid's own data in place.
        this.comp.tr.creditoList.getListGrid().setCanDrag(true);
        this.comp.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
        this.comp.tr.creditoList.getListGrid().fetchData(criteria);
        this.comp.tr.creditoList.getListGrid().setShowAllRecords(true);
        this.comp.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
        this.comp.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
        this.ccLayout = new VLayout();
        this.ccLayout.setAlign(VerticalAlignment.TOP);
        this.buttonLayout = new HLayout();
        this.buttonLayout.setAutoHeight();
        this.gridLayout = new HLayout();
        // Spacer between the button row and the grid, given 80% of the layout height.
        final VLayout espacio = new VLayout();
        espacio.setHeight("80%");
        this.consolidado = new IButton();
        this.consolidado.setTitle("Consolidado Documentos Adjuntos");
        this.consolidado.setWidth(250);
        this.consolidado.setIcon("./buttons/pdf.png");
        this.consolidado.addClickHandler(new ClickHandler() {
            public void onClick(final ClickEvent clickEvent) {
                // The consolidated button passes only tr to access$2000; nothing from this row is
                // handed over directly.
                FirmarFormatoPagoTR.access$2000(FirmarFormatoPagoTRClosure14x1x1.this.comp.tr);
            }
        });
        this.buttonLayout.addMember(this.consolidado);
        // The list's grid is centred in gridLayout, which sits below the button row and the
        // spacer.
        this.gridLayout.addMember(this.comp.tr.creditoList.getListGrid());
        this.buttonLayout.setAlign(Alignment.CENTER);
        this.gridLayout.setAlign(Alignment.CENTER);
        this.ccLayout.addMember(this.buttonLayout);
        this.ccLayout.addMember(espacio);
        this.ccLayout.addMember(this.gridLayout);
        return this.ccLayout;
    }
}
