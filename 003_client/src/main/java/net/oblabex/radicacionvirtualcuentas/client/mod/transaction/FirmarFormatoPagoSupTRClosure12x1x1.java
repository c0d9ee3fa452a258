/*
 * Builds the body of a modal window titled "Descargar Adjuntos" that lists the attachments of one
 * payment format in a grid with a per-row download column. The parent's finalRecord supplies the
 * contractor, contract and payment-format ids that filter the grid's single fetch. Building the
 * body also hands the owning transaction a new CellFormat. Accept and cancel both only destroy the
 * window, so nothing is saved from it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class FirmarFormatoPagoSupTRClosure12x1x1 implements WinModalAcciones {
	private VLayout ccLayout;
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	ListGridSH creditoList;

	final WinModal win;
	final FirmarFormatoPagoSupTRClosure12x1 parent;

	FirmarFormatoPagoSupTRClosure12x1x1(FirmarFormatoPagoSupTRClosure12x1 parent, WinModal win) {
		this.parent = parent;
		this.win = win;
	}

	public void postDraw() {
	}

	public boolean permiteCancelar() {
		return true;
	}

	public void eventoCancelar() {
		this.win.getWindow().destroy();
	}

	public void eventoAceptar(WinModal winModal) {
		this.win.getWindow().destroy();
	}

	public String defineTituloWinModal() {
		return "Descargar Adjuntos";
	}

	public Canvas defineCuerpoWinModal() {
		// This runs each time the body is built, so every opening passes a new CellFormat instance
		// to the owning transaction.
		FirmarFormatoPagoSupTR._access$902(this.parent.owner.tr, new CellFormat());
		// Column keys given to AdjuntosFormatoPagoDS, which builds the grid's fields from them.
		String[] listFields = { "id_formato_pago", "num_doc",
				"num_contrato", "numero_pago", "tipo",
				"valor_a_pagar", "nombre_adjunto" };
		ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);
		// All three filter values are read as strings from the parent's finalRecord, so the grid
		// shows only attachments for that contractor, contract and payment format.
		Criteria criteria = new Criteria();
		criteria.setAttribute("id_contratista",
				this.parent.finalRecord.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_contrato",
				this.parent.finalRecord.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago",
				this.parent.finalRecord.getAttributeAsString("id_formato_pago"));
		// The grid wrapper is a FirmarFormatoPagoSupTRClosure12x1x1x1 linked back to this object.
		// Its download column is titled "Descargar", its per-row Jasper configuration comes from
		// FirmarFormatoPagoSupTRClosure12x1x1x2, and Excel export is hidden.
		this.creditoList = new FirmarFormatoPagoSupTRClosure12x1x1x1(this);
		this.creditoList.setVisibleColJasperButtons(true);
		this.creditoList.setVisibleEXCEL(false);
		this.creditoList.setTituloColJasper("Descargar");
		this.creditoList.setJasperConfiguration(new FirmarFormatoPagoSupTRClosure12x1x1x2(this));
		this.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
		this.creditoList.getListGrid().setHeight("200");
		this.creditoList.getListGrid().setWidth("900");
		this.creditoList.getListGrid().setTop("20");
		this.creditoList.getListGrid().setFields(fields);
		// Automatic fetching is off, so the grid loads only through the explicit filtered
		// fetchData call below and never unfiltered when drawn.
		this.creditoList.getListGrid().setAutoFetchData(false);
		this.creditoList.getListGrid().setCanDrag(true);
		// Dragging rows copies them instead of moving them out of this grid.
		this.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		this.creditoList.getListGrid().fetchData(criteria);
		this.creditoList.getListGrid().setShowAllRecords(true);
		this.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		this.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

		this.ccLayout = new VLayout();
		this.ccLayout.setAlign(VerticalAlignment.TOP);

		this.buttonLayout = new HLayout();
		this.buttonLayout.setAutoHeight();

		this.gridLayout = new HLayout();

		// Empty spacer that sits above the grid and takes 80% of the layout's height.
		VLayout espacio = new VLayout();
		espacio.setHeight("80%");

		this.gridLayout.addMember(this.creditoList.getListGrid());
		this.gridLayout.setAlign(Alignment.CENTER);

		this.ccLayout.addMember(espacio);
		this.ccLayout.addMember(this.gridLayout);

		return this.ccLayout;
	}
}
