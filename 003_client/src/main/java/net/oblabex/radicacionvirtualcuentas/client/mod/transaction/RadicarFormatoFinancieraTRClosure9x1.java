/*
 * Click handler that opens a 950 by 450 "Descargar Adjuntos" modal for one payment-format record.
 * It is built like RadicarFormatoFinancieraTRClosure8, but its grid, download and
 * consolidated-button logic are written inline. Building the body writes the record's identifiers
 * and a new attachment grid onto the shared screen reached through grid.tr, then fetches that
 * record's attachments. Each row's download button checks tipo_adjunto. It either opens a
 * file-listing URL built from the service_url property and the screen's filter, or asks tr for a
 * PDF Jasper report. Accept and cancel both destroy the window.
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

class RadicarFormatoFinancieraTRClosure9x1
implements ClickHandler {
    /**
     * finalRecord is the format row the dialog is for; date2 decides which activities report
     * template is used for type 1 attachments.
     */
    final Record finalRecord;
    final Date date2;
    final RadicarFormatoFinancieraTRClosure9 grid;

    RadicarFormatoFinancieraTRClosure9x1(RadicarFormatoFinancieraTRClosure9 grid, Record record, Date date) {
        this.grid = grid;
        this.finalRecord = record;
        this.date2 = date;
    }

    public void onClick(ClickEvent event) {
        // win is final so that the anonymous WinModalAcciones below can destroy it from its cancel
        // and accept events.
        final WinModal win = new WinModal();
        WinModalAcciones acc = new WinModalAcciones(){
            private VLayout ccLayout;
            HLayout filtroLayout;
            HLayout buttonLayout;
            HLayout gridLayout;
            DynamicForm dyn;
            CcNumeroPago numero_pago;
            IButton consolidado;

            public void postDraw() {
            }

            public boolean permiteCancelar() {
                return true;
            }

            public void eventoCancelar() {
                win.getWindow().destroy();
            }

            public void eventoAceptar(WinModal winModal) {
                win.getWindow().destroy();
            }

            public String defineTituloWinModal() {
                return "Descargar Adjuntos";
            }

            public Canvas defineCuerpoWinModal() {
                // Hands tr a fresh CellFormat through _access$1102 before anything else; this is
                // the first of several writes that replace tr's per-dialog state on every body
                // build.
                RadicarFormatoFinancieraTR._access$1102(grid.tr, new CellFormat());
                String[] listFields = new String[]{"id_formato_pago", "num_doc", "num_contrato", "numero_pago", "tipo", "valor_a_pagar", "nombre_adjunto"};
                ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
                Criteria criteria = new Criteria();
                final String id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
                // Copied onto tr so they remain on the screen after this method returns; opening
                // another dialog overwrites them.
                grid.tr.id_formato_pago = id_formato_pago;
                grid.tr.id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
                grid.tr.num_doc_txt = finalRecord.getAttributeAsString("num_doc");
                grid.tr.razon_social_txt = finalRecord.getAttributeAsString("razon_social");
                grid.tr.num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
                criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
                criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
                criteria.setAttribute("id_formato_pago", grid.tr.id_formato_pago);
                // Besides the contractor, contract and format ids, the fetch always sends
                // tag_act_datos and tag_novedad as "1".
                criteria.setAttribute("tag_act_datos", "1");
                criteria.setAttribute("tag_novedad", "1");
                grid.tr.creditoList = new ListGridSH(){

                    // A row counts as having a PDF only when nombre_adjunto is not null; an empty
                    // string still returns true.
                    public boolean validarEstadoPDF(ListGridRecord record) {
                        if (record.getAttribute("nombre_adjunto") != null) {
                            return true;
                        }
                        return false;
                    }

                };
                // Enables the per-row Jasper button column titled "Descargar" and turns off Excel
                // export; the buttons get their behaviour from the configuration set next.
                grid.tr.creditoList.setVisibleColJasperButtons(true);
                grid.tr.creditoList.setVisibleEXCEL(false);
                grid.tr.creditoList.setTituloColJasper("Descargar");
                grid.tr.creditoList.setJasperConfiguration(new JasperRecordComponent(){

                    // For each button and record passed in, attaches a click handler that
                    // dispatches on the record's tipo_adjunto, requesting PDF for every Jasper
                    // report.
                    public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
                        // This finalRecord shadows the outer one, so inside the handler it means
                        // the clicked attachment row, not the format record the dialog was opened
                        // for.
                        final Record finalRecord = record;
                        button.addClickHandler(new ClickHandler(){

                            public void onClick(ClickEvent event) {
                                String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
                                // The screen's current filter form and date filter are mapped to
                                // criteria and appended as &name=value pairs, so downloads carry
                                // the main screen's filter, not this dialog's criteria.
                                Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(grid.tr.getFilterForm(), grid.tr.filterFechas());
                                for (String s : cri.getAttributes()) {
                                    url = url + "&" + s + "=" + cri.getAttribute(s);
                                }
                                // These are independent ifs on one string, so at most one matches,
                                // and a value such as "2", null or any unlisted one does nothing.
                                // For example, type "4" with nombre_adjunto x.pdf opens
                                // url&funcionalidad=adj_actividades&file_name=x.pdf in a new
                                // window.
                                if ("0".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    url = url + "&funcionalidad=adjuntos&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(url, "", "");
                                }
                                if ("1".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    // the activities report template depends on the format's creation date
                                    String date1Str = "2019-04-11";
                                    Date date1 = DateToolSH.invertFormat(date1Str);
                                    // compareTo is negative only when date2 is after the fixed
                                    // cutoff, which selects informe_actividades_2019; a date2
                                    // equal to or before the cutoff selects informe_actividades. A
                                    // null date2 makes compareTo throw NullPointerException.
                                    if (date1.compareTo(date2) < 0) {
                                        RadicarFormatoFinancieraTR._access$1200(grid.tr, ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecord);
                                    } else {
                                        RadicarFormatoFinancieraTR._access$1300(grid.tr, ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecord);
                                    }
                                }
                                if ("3".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    url = url + "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(url, "", "");
                                }
                                if ("4".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    url = url + "&funcionalidad=adj_actividades&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(url, "", "");
                                }
                                if ("5".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    url = url + "&funcionalidad=adj_contratistas&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(url, "", "");
                                }
                                if ("6".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    url = url + "&funcionalidad=adj_novedad&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(url, "", "");
                                }
                                if ("7".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    // Rewrites id_pago_obl with its own string form before the
                                    // record is passed to the orden_pago_tesoreria report.
                                    finalRecord.setAttribute("id_pago_obl", finalRecord.getAttributeAsString("id_pago_obl"));
                                    RadicarFormatoFinancieraTR._access$1400(grid.tr, ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecord);
                                }
                                if ("8".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()))) {
                                    url = url + "&funcionalidad=acta_inicio&file_name=" + finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
                                    Window.open(url, "", "");
                                }
                            }
                        });
                    }
                });
                grid.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
                grid.tr.creditoList.getListGrid().setHeight("200");
                // The 900 width keeps the grid inside the 950-wide window set in onClick, and
                // visible overflow lets all fetched rows show without an inner scrollbar.
                grid.tr.creditoList.getListGrid().setWidth("900");
                grid.tr.creditoList.getListGrid().setTop("20");
                grid.tr.creditoList.getListGrid().setFields(fields);
                // Auto-fetch is off, so the only load is the explicit fetchData with this record's
                // criteria.
                grid.tr.creditoList.getListGrid().setAutoFetchData(false);
                grid.tr.creditoList.getListGrid().setCanDrag(true);
                // Dragging copies rows out instead of moving them.
                grid.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
                grid.tr.creditoList.getListGrid().fetchData(criteria);
                grid.tr.creditoList.getListGrid().setShowAllRecords(true);
                grid.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
                grid.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
                // Vertical stack of the centered consolidated button, an 80%-height spacer, then
                // the centered grid.
                this.ccLayout = new VLayout();
                this.ccLayout.setAlign(VerticalAlignment.TOP);
                this.buttonLayout = new HLayout();
                this.buttonLayout.setAutoHeight();
                this.gridLayout = new HLayout();
                VLayout espacio = new VLayout();
                espacio.setHeight("80%");
                this.consolidado = new IButton();
                this.consolidado.setTitle("Consolidado Documentos Adjuntos");
                this.consolidado.setWidth(250);
                this.consolidado.setIcon("./buttons/pdf.png");
                this.consolidado.addClickHandler(new ClickHandler(){

                    public void onClick(ClickEvent event) {
                        // Only tr is passed, so the per-format values written onto tr at the start
                        // of this method are what the screen holds when the button is clicked,
                        // unless another dialog has rebuilt them since.
                        RadicarFormatoFinancieraTR._access$1500(grid.tr);
                    }
                });
                this.buttonLayout.addMember(this.consolidado);
                this.gridLayout.addMember(grid.tr.creditoList.getListGrid());
                this.buttonLayout.setAlign(Alignment.CENTER);
                this.gridLayout.setAlign(Alignment.CENTER);
                this.ccLayout.addMember(this.buttonLayout);
                this.ccLayout.addMember(espacio);
                this.ccLayout.addMember(this.gridLayout);
                return this.ccLayout;
            }

        };
        // acc is registered before iniciarWinModal, and the buttons are switched after it, leaving
        // only the close control visible.
        win.setWinModalAcciones(acc);
        // A size of 950 by 450 gives room for the 900-wide grid and the 5% top and bottom spacing.
        win.setWidth(950);
        win.setHeight(450);
        win.setEspacioTop("5%");
        win.setEspacioBottom("5%");
        win.iniciarWinModal();
        win.setVerBotones(false);
        win.verBotonCerrar(true);
    }

}
