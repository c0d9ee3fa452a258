/*
 * Builds the "Descargar Adjuntos" modal for one payment-format record. It acts as the
 * WinModalAcciones of a WinModal handed in by RadicarFormatoFinancieraTR. When the window asks for
 * its body, defineCuerpoWinModal copies the record's identifiers onto the shared tr and builds the
 * fetch criteria. It then installs a new attachment grid as tr.creditoList using Closure8x1, with
 * its download column configured by Closure8x2 and its consolidated button handled by Closure8x3.
 * Accept and cancel both just destroy the window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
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

import java.util.Date;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class RadicarFormatoFinancieraTRClosure8 implements WinModalAcciones {
    private VLayout ccLayout;
    HLayout filtroLayout;
    HLayout buttonLayout;
    HLayout gridLayout;
    DynamicForm dyn;
    CcNumeroPago numero_pago;
    IButton consolidado;
    final WinModal win;
    final Record finalRecord;
    final RadicarFormatoFinancieraTR tr;

    /**
     * record is the row the dialog is opened for; it is only read later, when the body is built,
     * not here.
     */
    RadicarFormatoFinancieraTRClosure8(RadicarFormatoFinancieraTR tr, WinModal win, Record record) {
        this.tr = tr;
        this.win = win;
        this.finalRecord = record;
    }

    public void postDraw() {
    }

    public boolean permiteCancelar() {
        return true;
    }

    public void eventoCancelar() {
        // Cancel and accept do the same thing, so the dialog has no commit step, and closing it
        // leaves the tr fields set by defineCuerpoWinModal as they are.
        this.win.getWindow().destroy();
    }

    public void eventoAceptar(WinModal winModal) {
        this.win.getWindow().destroy();
    }

    public String defineTituloWinModal() {
        return "Descargar Adjuntos";
    }

    public Canvas defineCuerpoWinModal() {
        // Each build replaces tr's format, attachment grid and per-format text fields, so the most
        // recently opened dialog owns that shared state.
        this.tr.format = new CellFormat();
        String[] listFields = new String[]{"id_formato_pago", "num_doc", "num_contrato", "numero_pago", "tipo", "valor_a_pagar", "nombre_adjunto"};
        ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
        Criteria criteria = new Criteria();
        final String id_formato_pago = this.finalRecord.getAttributeAsString("id_formato_pago");
        // These values are written onto tr rather than kept locally, so they stay available on tr
        // after this method returns.
        this.tr.id_formato_pago = id_formato_pago;
        this.tr.id_numero_pago_txt = this.finalRecord.getAttributeAsString("id_numero_pago");
        this.tr.num_doc_txt = this.finalRecord.getAttributeAsString("num_doc");
        this.tr.razon_social_txt = this.finalRecord.getAttributeAsString("razon_social");
        this.tr.num_contrato_txt = this.finalRecord.getAttributeAsString("num_contrato");
        // The fetch is filtered by the record's contractor, contract and format, plus two flags
        // always sent as "1".
        criteria.setAttribute("id_contratista", this.finalRecord.getAttributeAsString("id_contratista"));
        criteria.setAttribute("id_contrato", this.finalRecord.getAttributeAsString("id_contrato"));
        criteria.setAttribute("id_formato_pago", this.tr.id_formato_pago);
        criteria.setAttribute("tag_act_datos", "1");
        criteria.setAttribute("tag_novedad", "1");
        // The record's creation date is converted once with DateToolSH.invertFormat and passed to
        // Closure8x2 together with this object.
        Date fecha_creacion_formato_pago = DateToolSH.invertFormat(this.finalRecord.getAttribute("fecha_creacion"));
        this.tr.creditoList = new RadicarFormatoFinancieraTRClosure8x1(this);

        // Shows the per-row Jasper button column titled "Descargar" and hides the Excel export.
        this.tr.creditoList.setVisibleColJasperButtons(true);
        this.tr.creditoList.setVisibleEXCEL(false);
        this.tr.creditoList.setTituloColJasper("Descargar");
        this.tr.creditoList.setJasperConfiguration(new RadicarFormatoFinancieraTRClosure8x2(this, fecha_creacion_formato_pago));

        this.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
        this.tr.creditoList.getListGrid().setHeight("200");
        this.tr.creditoList.getListGrid().setWidth("900");
        this.tr.creditoList.getListGrid().setTop("20");
        this.tr.creditoList.getListGrid().setFields(fields);
        // Auto-fetch is off, so the grid loads only through the explicit fetchData with this
        // record's criteria below, not on draw.
        this.tr.creditoList.getListGrid().setAutoFetchData(false);
        this.tr.creditoList.getListGrid().setCanDrag(true);
        // Dragging copies rows out of the grid instead of moving them.
        this.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
        this.tr.creditoList.getListGrid().fetchData(criteria);
        this.tr.creditoList.getListGrid().setShowAllRecords(true);
        this.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
        this.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
        // Stacks the centered consolidated button, a spacer at 80% height and the centered grid,
        // aligned to the top.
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
        // Closure8x3 receives this object, so it can reach the screen through the tr field.
        this.consolidado.addClickHandler(new RadicarFormatoFinancieraTRClosure8x3(this));
        this.buttonLayout.addMember(this.consolidado);
        this.gridLayout.addMember(this.tr.creditoList.getListGrid());
        this.buttonLayout.setAlign(Alignment.CENTER);
        this.gridLayout.setAlign(Alignment.CENTER);
        this.ccLayout.addMember(this.buttonLayout);
        this.ccLayout.addMember(espacio);
        this.ccLayout.addMember(this.gridLayout);
        return this.ccLayout;
    }

}
