/*
 * Builds the body of a modal window that lists the attachments of one payment format and offers a
 * consolidated download button. When the window asks for its body, defineCuerpoWinModal copies
 * identifiers from the callback's record into the owning screen. It then builds a grid bound to
 * AdjuntosFormatoPagoDS and fetches only the rows matching that record. Grid and button handlers
 * receive this object, and the owner keeps the grid in creditoList. Accept and cancel both destroy
 * the window.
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class AdministrarAdjuntosFormatoPagoTRClosure6x1x1 implements WinModalAcciones {

    private VLayout ccLayout;
    HLayout filtroLayout;
    HLayout buttonLayout;
    HLayout gridLayout;

    DynamicForm dyn;

    CcNumeroPago numero_pago;

    IButton consolidado;

    /**
     * This is the window that owns this body. Both closing actions destroy its underlying window
     * instead of hiding it.
     */
    final WinModal win;
    /**
     * Gives access to the owning screen through callback.owner and to the selected record through
     * callback.finalRecord.
     */
    final AdministrarAdjuntosFormatoPagoTRClosure6x1 callback;

    AdministrarAdjuntosFormatoPagoTRClosure6x1x1(AdministrarAdjuntosFormatoPagoTRClosure6x1 callback, WinModal win) {
        this.callback = callback;
        this.win = win;
    }

    @Override
    public boolean permiteCancelar() {
        return true;
    }

    @Override
    public void eventoCancelar() {
        win.getWindow().destroy();
    }

    @Override
    public void eventoAceptar(WinModal winModal) {
        win.getWindow().destroy();
    }

    @Override
    public String defineTituloWinModal() {
        return "Descargar Adjuntos";
    }

    @Override
    public Canvas defineCuerpoWinModal() {
        // resets the screen's cell format used by the consolidated report
        AdministrarAdjuntosFormatoPagoTR._access$3202(callback.owner, new CellFormat());
        int wPos = 0;
        // Seven grid columns in display order. wPos advances after each assignment, so adding a
        // name without enlarging the array throws ArrayIndexOutOfBoundsException.
        final String[] fields = new String[7];
        fields[wPos++] = "id_formato_pago";
        fields[wPos++] = "num_doc";
        fields[wPos++] = "num_contrato";
        fields[wPos++] = "numero_pago";
        fields[wPos++] = "tipo";
        fields[wPos++] = "valor_a_pagar";
        fields[wPos++] = "nombre_adjunto";

        ListGridField[] wListGridFields = net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance()
                .getDefineListGridFields(fields);
        com.smartgwt.client.data.Criteria criteria = new Criteria();

        // These owner fields are overwritten each time the body is built. id_formato_pago is set
        // first because the criteria below reuse it.
        callback.owner.id_formato_pago = callback.finalRecord.getAttributeAsString("id_formato_pago");
        callback.owner.id_numero_pago_txt = callback.finalRecord.getAttributeAsString("id_numero_pago");
        callback.owner.num_doc_txt = callback.finalRecord.getAttributeAsString("num_doc");
        callback.owner.razon_social_txt = callback.finalRecord.getAttributeAsString("razon_social");
        callback.owner.num_contrato_txt = callback.finalRecord.getAttributeAsString("num_contrato");

        // Narrows the fetch to the selected record's contractor and contract, in addition to its
        // payment format.
        criteria.setAttribute("id_contratista", callback.finalRecord.getAttributeAsString("id_contratista"));
        criteria.setAttribute("id_contrato", callback.finalRecord.getAttributeAsString("id_contrato"));


        criteria.setAttribute("id_formato_pago",  callback.owner.id_formato_pago);

        // A new grid wrapper replaces any previous creditoList. Its jasper configuration handler
        // receives this object so it reaches the same owner and record.
        callback.owner.creditoList = new AdministrarAdjuntosFormatoPagoTRClosure6x1x1x1(this);

        // Shows a per-row jasper button column titled Descargar and hides the Excel export.
        callback.owner.creditoList.setVisibleColJasperButtons(true);
        callback.owner.creditoList.setVisibleEXCEL(false);
        callback.owner.creditoList.setTituloColJasper("Descargar");
        callback.owner.creditoList.setJasperConfiguration(new AdministrarAdjuntosFormatoPagoTRClosure6x1x1x2(this));
        callback.owner.creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());
        callback.owner.creditoList.getListGrid().setHeight("200");
        callback.owner.creditoList.getListGrid().setWidth("900");
        callback.owner.creditoList.getListGrid().setTop("20");
        callback.owner.creditoList.getListGrid().setFields(wListGridFields);
        // With automatic fetching off, rows load only through the explicit fetchData call below,
        // filtered by the criteria built above.
        callback.owner.creditoList.getListGrid().setAutoFetchData(false);
        callback.owner.creditoList.getListGrid().setCanDrag(true);
        callback.owner.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
        callback.owner.creditoList.getListGrid().fetchData(criteria);
        // Showing all records with visible overflow lets the grid grow with its rows instead of
        // scrolling inside the 200-pixel height.
        callback.owner.creditoList.getListGrid().setShowAllRecords(true);
        callback.owner.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
        callback.owner.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

        ccLayout = new VLayout();
        ccLayout.setAlign(VerticalAlignment.TOP);

        buttonLayout = new HLayout();
        buttonLayout.setAutoHeight();
        gridLayout = new HLayout();

        VLayout espacio = new VLayout();
        espacio.setHeight("80%");

        consolidado = new IButton();
        consolidado.setTitle("Consolidado Documentos Adjuntos");
        consolidado.setWidth(250);
        consolidado.setIcon("./buttons/pdf.png");
        // The consolidated button's handler also receives this object, which gives it the owner
        // and the selected record.
        consolidado.addClickHandler(new AdministrarAdjuntosFormatoPagoTRClosure6x1x1x3(this));

        buttonLayout.addMember(consolidado);
        gridLayout.addMember(callback.owner.creditoList.getListGrid());

        buttonLayout.setAlign(Alignment.CENTER);
        gridLayout.setAlign(Alignment.CENTER);

        ccLayout.addMember(buttonLayout);
        ccLayout.addMember(espacio);
        ccLayout.addMember(gridLayout);

        return ccLayout;
    }

    @Override
    public void postDraw() {

    }

}
