/*
 * Modal actions for the attachment download window of one payment format. defineCuerpoWinModal
 * copies the selected record's identifiers into the transaction screen's fields and replaces its
 * creditoList with an AdjuntosListGrid bound to AdjuntosFormatoPagoDS. It then fetches attachments
 * by contractor, contract and format id. Each row's button is wired through AdjuntoJasperConfig,
 * which carries the format's creation date, and a consolidated-documents button sits above the
 * grid. Accept and cancel both destroy the window.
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

import java.util.Date;

import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class FirmarFormatoPagoTRClosure13x1x1 implements WinModalAcciones
{
	final WinModal win;
	/**
	 * Source of the selected row (rec) and of the path to the transaction screen (owner.tr) that
	 * the body and the nested handlers use.
	 */
	final FirmarFormatoPagoTRClosure13x1 clickHandler;
	private VLayout ccLayout;
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	IButton consolidado;

	FirmarFormatoPagoTRClosure13x1x1(FirmarFormatoPagoTRClosure13x1 o, WinModal modal)
	{
		super();
		this.clickHandler = o;
		this.win = modal;
	}

	public void postDraw()
	{
	}

	public boolean permiteCancelar()
	{
		return true;
	}

	public void eventoCancelar()
	{
		win.getWindow().destroy();
	}

	/**
	 * Accepting only destroys the window, the same as cancelling.
	 */
	public void eventoAceptar(WinModal winModal)
	{
		win.getWindow().destroy();
	}

	public String defineTituloWinModal()
	{
		return "Descargar Adjuntos";
	}

	public Canvas defineCuerpoWinModal()
	{
		// Gives the screen a new CellFormat each time the body is built.
		clickHandler.owner.tr.format = new CellFormat();

		String[] listFields =
		{ "id_formato_pago", "num_doc", "num_contrato", "numero_pago", "tipo", "valor_a_pagar", "nombre_adjunto" };
		ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);

		Criteria criteria = new Criteria();

		// Overwrites the screen's current format fields with this record's values each time the
		// window body is built.
		clickHandler.owner.tr.id_formato_pago = clickHandler.rec.getAttributeAsString("id_formato_pago");
		clickHandler.owner.tr.id_numero_pago_txt = clickHandler.rec.getAttributeAsString("id_numero_pago");
		clickHandler.owner.tr.num_doc_txt = clickHandler.rec.getAttributeAsString("num_doc");
		clickHandler.owner.tr.razon_social_txt = clickHandler.rec.getAttributeAsString("razon_social");
		clickHandler.owner.tr.num_contrato_txt = clickHandler.rec.getAttributeAsString("num_contrato");

		// The criteria narrow the fetch to the selected record's contractor, contract and format.
		criteria.setAttribute("id_contratista", clickHandler.rec.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_contrato", clickHandler.rec.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago", clickHandler.owner.tr.id_formato_pago);

		// Parsed once here and handed to AdjuntoJasperConfig, where it selects the activity report
		// template for type 1 attachments.
		Date fecha_creacion_formato_pago = DateToolSH.invertFormat(clickHandler.rec.getAttribute("fecha_creacion"));

		// Replaces any grid the screen held. The modal constructor ties the grid to this window,
		// which ConsolidadoClickHandler and AdjuntoJasperConfig also receive.
		clickHandler.owner.tr.creditoList = new AdjuntosListGrid(this);
		clickHandler.owner.tr.creditoList.setVisibleColJasperButtons(true);
		clickHandler.owner.tr.creditoList.setVisibleEXCEL(false);
		clickHandler.owner.tr.creditoList.setTituloColJasper("Descargar");
		clickHandler.owner.tr.creditoList.setJasperConfiguration(new AdjuntoJasperConfig(this, fecha_creacion_formato_pago));
		clickHandler.owner.tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
		clickHandler.owner.tr.creditoList.getListGrid().setHeight("200");
		clickHandler.owner.tr.creditoList.getListGrid().setWidth("900");
		clickHandler.owner.tr.creditoList.getListGrid().setTop("20");
		clickHandler.owner.tr.creditoList.getListGrid().setFields(fields);
		// Auto fetch is off, so the grid loads through the explicit fetchData call with the
		// criteria rather than by itself.
		clickHandler.owner.tr.creditoList.getListGrid().setAutoFetchData(false);
		clickHandler.owner.tr.creditoList.getListGrid().setCanDrag(true);
		clickHandler.owner.tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		clickHandler.owner.tr.creditoList.getListGrid().fetchData(criteria);
		clickHandler.owner.tr.creditoList.getListGrid().setShowAllRecords(true);
		clickHandler.owner.tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		clickHandler.owner.tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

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
		// The handler reaches eventoBotonConsolidado on the transaction screen through this
		// window's clickHandler.owner.tr.
		consolidado.addClickHandler(new ConsolidadoClickHandler(this));

		buttonLayout.addMember(consolidado);
		gridLayout.addMember(clickHandler.owner.tr.creditoList.getListGrid());

		buttonLayout.setAlign(Alignment.CENTER);
		gridLayout.setAlign(Alignment.CENTER);

		// Members stack top to bottom: button row, spacer, then grid.
		ccLayout.addMember(buttonLayout);
		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);

		return ccLayout;
	}
	
}
