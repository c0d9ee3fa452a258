/*
 * Builds the "Descargar Adjuntos" modal body for one selected payment format: a centred button row
 * holding a consolidated-PDF button, a spacer, and an attachments grid with a per-row download
 * column. It writes the selected record's identifiers and the grid itself onto the owning
 * transaction (parent.owner.tr). That shared object keeps them after the window closes, and each
 * new opening overwrites them. The grid is fetched once with a contractor, contract and
 * payment-format filter. Accept and cancel both only destroy the window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class FirmarFormatoPagoSupTRClosure13x1x1 implements WinModalAcciones  {
	private VLayout ccLayout;
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	/**
	 * Button whose click calls FirmarFormatoPagoSupTR._access$1200 on the owning transaction; it
	 * is created in defineCuerpoWinModal.
	 */
	IButton consolidado;

	final WinModal win;
	final FirmarFormatoPagoSupTRClosure13x1 parent;

	FirmarFormatoPagoSupTRClosure13x1x1(FirmarFormatoPagoSupTRClosure13x1 parent, WinModal win) {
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
		// Each build passes a new CellFormat to the owning transaction before the grid is made.
		FirmarFormatoPagoSupTR._access$902(this.parent.owner.tr, new CellFormat());
		String[] listFields = { "id_formato_pago", "num_doc",
				"num_contrato", "numero_pago", "tipo",
				"valor_a_pagar", "nombre_adjunto" };
		ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);

		Criteria criteria = new Criteria();

		// These five values are read from the parent's finalRecord and stored on the shared
		// transaction. id_formato_pago must be set first, because the criteria below reads it back
		// from the transaction.
		this.parent.owner.tr.id_formato_pago = this.parent.finalRecord.getAttributeAsString("id_formato_pago");
		this.parent.owner.tr.id_numero_pago_txt = this.parent.finalRecord.getAttributeAsString("id_numero_pago");
		this.parent.owner.tr.num_doc_txt = this.parent.finalRecord.getAttributeAsString("num_doc");
		this.parent.owner.tr.razon_social_txt = this.parent.finalRecord.getAttributeAsString("razon_social");
		this.parent.owner.tr.num_contrato_txt = this.parent.finalRecord.getAttributeAsString("num_contrato");

		// The grid shows only attachments whose contractor, contract and payment format match the
		// selected record.
		criteria.setAttribute("id_contratista",
				this.parent.finalRecord.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_contrato",
				this.parent.finalRecord.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago",
				this.parent.owner.tr.id_formato_pago);
		// The grid wrapper is stored on the transaction rather than on this object, so any grid
		// stored there earlier is replaced. Its download column is titled "Descargar", its per-row
		// Jasper configuration comes from FirmarFormatoPagoSupTRClosure13x1x1x2, and Excel export
		// is hidden.
		this.parent.owner.tr.creditoList = new FirmarFormatoPagoSupTRClosure13x1x1x1(this);
		this.parent.owner.tr.creditoList.setVisibleColJasperButtons(true);
		this.parent.owner.tr.creditoList.setVisibleEXCEL(false);
		this.parent.owner.tr.creditoList.setTituloColJasper("Descargar");
		this.parent.owner.tr.creditoList.setJasperConfiguration(new FirmarFormatoPagoSupTRClosure13x1x1x2(this));
		this.parent.owner.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
		this.parent.owner.tr.creditoList.getListGrid().setHeight("200");
		this.parent.owner.tr.creditoList.getListGrid().setWidth("900");
		this.parent.owner.tr.creditoList.getListGrid().setTop("20");
		this.parent.owner.tr.creditoList.getListGrid().setFields(fields);
		// With auto-fetch off, the filtered fetchData call below is the grid's only load.
		this.parent.owner.tr.creditoList.getListGrid().setAutoFetchData(false);
		this.parent.owner.tr.creditoList.getListGrid().setCanDrag(true);
		this.parent.owner.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		this.parent.owner.tr.creditoList.getListGrid().fetchData(criteria);
		this.parent.owner.tr.creditoList.getListGrid().setShowAllRecords(true);
		this.parent.owner.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		this.parent.owner.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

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
		// The handler runs at click time on the same transaction whose identifier fields were
		// filled above.
		this.consolidado.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {
				FirmarFormatoPagoSupTR._access$1200(parent.owner.tr);
			}

		});
		this.buttonLayout.addMember(this.consolidado);

		this.gridLayout.addMember(this.parent.owner.tr.creditoList.getListGrid());
		this.buttonLayout.setAlign(Alignment.CENTER);
		this.gridLayout.setAlign(Alignment.CENTER);

		// The order of these calls sets the vertical stack: the button row on top, then the
		// 80%-height spacer, then the centred grid.
		this.ccLayout.addMember(this.buttonLayout);
		this.ccLayout.addMember(espacio);
		this.ccLayout.addMember(this.gridLayout);

		return this.ccLayout;
	}
}
