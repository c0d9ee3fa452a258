/*
 * Modal-window actions for the attachment download window. Building the body copies identifiers
 * from handler.finalRecord into fields of the owning screen. It also replaces the screen's
 * creditoList with a new list whose grid is bound to AdjuntosFormatoPagoDS, then fetches that
 * payment format's attachments into it. A consolidated-documents button sits above the grid.
 * Accept and cancel both just destroy the window. Because the screen's fields and list are
 * overwritten each time the body is built, code that reads them afterwards sees the values of the
 * last record opened.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class RadicarFormatoFinancieraTRClosure8x1x1
implements WinModalAcciones {
    CcNumeroPago numero_pago;
    private VLayout ccLayout;
    IButton consolidado;
    HLayout filtroLayout;
    HLayout buttonLayout;
    HLayout gridLayout;
    DynamicForm dyn;
    final WinModal win;
    /**
     * The parent callback; through it this window reaches both the record being viewed
     * (finalRecord) and the owning screen (tr).
     */
    final RadicarFormatoFinancieraTRClosure8x1 handler;

    RadicarFormatoFinancieraTRClosure8x1x1(RadicarFormatoFinancieraTRClosure8x1 callback, WinModal winModal) {
        this.handler = callback;
        this.win = winModal;
    }

    public void postDraw() {
    }

    public boolean permiteCancelar() {
        return true;
    }

    public void eventoCancelar() {
        this.win.getWindow().destroy();
    }

    /**
     * Nothing is submitted from this window, so accepting is the same as cancelling.
     */
    public void eventoAceptar(WinModal win) {
        this.win.getWindow().destroy();
    }

    public String defineTituloWinModal() {
        return "Descargar Adjuntos";
    }

    public Canvas defineCuerpoWinModal() {
        // A fresh CellFormat replaces whatever the screen held before.
        this.handler.tr.format = new CellFormat();
        int i = 0;
        // The array length must match the number of names added below; adding a column without
        // enlarging it overflows the array.
        String[] listFields = new String[7];
        listFields[i++] = "id_formato_pago";
        listFields[i++] = "num_doc";
        listFields[i++] = "num_contrato";
        listFields[i++] = "numero_pago";
        listFields[i++] = "tipo";
        listFields[i++] = "valor_a_pagar";
        listFields[i++] = "nombre_adjunto";
        ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
        Criteria criteria = new Criteria();
        // finalRecord has to be set on the handler before this window is built, because each value
        // below is read from it.
        this.handler.tr.id_formato_pago = this.handler.finalRecord.getAttributeAsString("id_formato_pago");
        this.handler.tr.id_numero_pago_txt = this.handler.finalRecord.getAttributeAsString("id_numero_pago");
        this.handler.tr.num_doc_txt = this.handler.finalRecord.getAttributeAsString("num_doc");
        this.handler.tr.razon_social_txt = this.handler.finalRecord.getAttributeAsString("razon_social");
        this.handler.tr.num_contrato_txt = this.handler.finalRecord.getAttributeAsString("num_contrato");
        criteria.setAttribute("id_contratista", this.handler.finalRecord.getAttributeAsString("id_contratista"));
        criteria.setAttribute("id_contrato", this.handler.finalRecord.getAttributeAsString("id_contrato"));
        // The criteria pull attachments for this contractor, contract and payment format;
        // tag_act_datos and tag_novedad are both sent as "1".
        criteria.setAttribute("id_formato_pago", this.handler.tr.id_formato_pago);
        criteria.setAttribute("tag_act_datos", "1");
        criteria.setAttribute("tag_novedad", "1");
        // creditoList is stored on the screen rather than locally, replacing any earlier list
        // there.
        this.handler.tr.creditoList = new RadicarFormatoFinancieraTRClosure8x1x1x1(this);
        this.handler.tr.creditoList.setVisibleColJasperButtons(true);
        this.handler.tr.creditoList.setVisibleEXCEL(false);
        this.handler.tr.creditoList.setTituloColJasper("Descargar");
        this.handler.tr.creditoList.setJasperConfiguration(new RadicarFormatoFinancieraTRClosure8x1x1x2(this));
        this.handler.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
        this.handler.tr.creditoList.getListGrid().setHeight("200");
        this.handler.tr.creditoList.getListGrid().setWidth("900");
        this.handler.tr.creditoList.getListGrid().setTop("20");
        this.handler.tr.creditoList.getListGrid().setFields(fields);
        // Auto-fetch is off, so the explicit fetchData with the criteria is the only load of the
        // grid.
        this.handler.tr.creditoList.getListGrid().setAutoFetchData(false);
        this.handler.tr.creditoList.getListGrid().setCanDrag(true);
        this.handler.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
        this.handler.tr.creditoList.getListGrid().fetchData(criteria);
        // Showing all records with visible overflow lets the grid grow with its rows instead of
        // scrolling inside its 200-pixel height.
        this.handler.tr.creditoList.getListGrid().setShowAllRecords(true);
        this.handler.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
        this.handler.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
        this.ccLayout = new VLayout();
        this.ccLayout.setAlign(VerticalAlignment.TOP);
        this.buttonLayout = new HLayout();
        this.buttonLayout.setAutoHeight();
        this.gridLayout = new HLayout();
        // An empty layout taking 80% of the height separates the button row from the grid.
        VLayout espacio = new VLayout();
        espacio.setHeight("80%");
        this.consolidado = new IButton();
        this.consolidado.setTitle("Consolidado Documentos Adjuntos");
        this.consolidado.setWidth(250);
        this.consolidado.setIcon("./buttons/pdf.png");
        this.consolidado.addClickHandler(new RadicarFormatoFinancieraTRClosure8x1x1x3(this));
        this.buttonLayout.addMember(this.consolidado);
        this.gridLayout.addMember(this.handler.tr.creditoList.getListGrid());
        this.buttonLayout.setAlign(Alignment.CENTER);
        this.gridLayout.setAlign(Alignment.CENTER);
        this.ccLayout.addMember(this.buttonLayout);
        this.ccLayout.addMember(espacio);
        this.ccLayout.addMember(this.gridLayout);
        return this.ccLayout;
    }

}
