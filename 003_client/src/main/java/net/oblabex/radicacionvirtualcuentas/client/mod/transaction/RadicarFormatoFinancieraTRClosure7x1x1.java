/*
 * Shows the attachments of one payment format in a modal grid so the user can download them. The
 * grid is filtered by the contratista, contrato and formato ids of the record passed to the
 * constructor. Each row gets a download button configured by
 * RadicarFormatoFinancieraTRClosure7x1x1x2. Accept and cancel both just close the window, and
 * nothing is saved.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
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

class RadicarFormatoFinancieraTRClosure7x1x1 implements WinModalAcciones {

	final WinModal win;
	final RadicarFormatoFinancieraTR tr;
	final Record finalRecord;
	private VLayout ccLayout;
	HLayout filtroLayout, buttonLayout, gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	ListGridSH creditoList;

	RadicarFormatoFinancieraTRClosure7x1x1(RadicarFormatoFinancieraTR tr, Record finalRecord, WinModal win) {
		this.tr = tr;
		this.finalRecord = finalRecord;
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
		win.getWindow().destroy();
	}

	@Override
	public void eventoAceptar(WinModal window) {

		win.getWindow().destroy();
	}

	@Override
	public String defineTituloWinModal() {
		return "Descargar Adjuntos";
	}

	@Override
	public Canvas defineCuerpoWinModal() {
		// Asigna un nuevo CellFormat al formulario principal
		RadicarFormatoFinancieraTR._access$702(tr, new CellFormat());
		// i fills listf in order, and the array holds exactly seven names, so adding an eighth
		// name without enlarging it throws ArrayIndexOutOfBoundsException.
		int i = 0;
		String listf[] = new String[7];
		listf[i++] = "id_formato_pago";
		listf[i++] = "num_doc";
		listf[i++] = "num_contrato";
		listf[i++] = "numero_pago";
		listf[i++] = "tipo";
		listf[i++] = "valor_a_pagar";
		listf[i++] = "nombre_adjunto";

		// Obtiene los ListGridFields
		ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listf);		

		// The criteria copy the three ids, as strings, from the row passed in, so the grid lists
		// only that format's attachments.
		Criteria criteria = new Criteria();
		criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago", finalRecord.getAttributeAsString("id_formato_pago"));

		creditoList = new RadicarFormatoFinancieraTRClosure7x1x1x1(this);
		
		// The per-row button column is turned on and titled Descargar, and the Excel export is
		// hidden, so downloading single attachments is the only action offered.
		creditoList.setVisibleColJasperButtons(true);
		creditoList.setVisibleEXCEL(false);
		creditoList.setTituloColJasper("Descargar");
		creditoList.setJasperConfiguration(new RadicarFormatoFinancieraTRClosure7x1x1x2(this));
		creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());		
		creditoList.getListGrid().setHeight("200");
		creditoList.getListGrid().setWidth("900");
		creditoList.getListGrid().setTop("20");
		creditoList.getListGrid().setFields(fields);
		// Automatic fetch is off, so the grid loads only through the fetchData(criteria) call
		// below, which applies the id filter.
		creditoList.getListGrid().setAutoFetchData(false);
		creditoList.getListGrid().setCanDrag(true);
		// Dragging copies rows rather than moving them, so the grid's own data stays unchanged.
		creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		creditoList.getListGrid().fetchData(criteria);
		creditoList.getListGrid().setShowAllRecords(true);
		creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

		ccLayout = new VLayout();
		ccLayout.setAlign(VerticalAlignment.TOP);

		buttonLayout = new HLayout();
		buttonLayout.setAutoHeight();

		gridLayout = new HLayout();
		// espacio is an empty spacer placed above the grid in ccLayout, taking 80% of the layout's
		// height.
		VLayout espacio = new VLayout();
		espacio.setHeight("80%");

		gridLayout.addMember(creditoList.getListGrid());

		gridLayout.setAlign(Alignment.CENTER);

		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);

		return ccLayout;
	}

}
