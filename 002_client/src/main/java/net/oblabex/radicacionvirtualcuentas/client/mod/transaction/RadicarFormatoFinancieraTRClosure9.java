/*
 * Builds the body of a modal window that lists the attachments of one payment-format record and
 * lets each one be downloaded. The chosen record's attributes are copied into fields of the owning
 * RadicarFormatoFinancieraTR. The download handlers reach that transaction through this object and
 * read those values back. The grid is set up completely and then fetched with criteria for that
 * contractor, contract and format. Accepting and cancelling both just destroy the window.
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

class RadicarFormatoFinancieraTRClosure9 implements WinModalAcciones {
	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	/**
	 * Modal that this object fills; both eventoCancelar and eventoAceptar close it by destroying
	 * its window.
	 */
	final WinModal win;
	final Record finalRecord;
	/**
	 * Owning transaction, used as shared state: defineCuerpoWinModal writes the record values, the
	 * cell format and the attachment grid into its fields.
	 */
	final RadicarFormatoFinancieraTR tr;
	IButton consolidado;

	RadicarFormatoFinancieraTRClosure9(RadicarFormatoFinancieraTR tr,
			WinModal modal, Record record) {
		this.tr = tr;
		this.win = modal;
		this.finalRecord = record;
	}

	/**
	 * Contiene cuerpo del modal
	 */
	private VLayout ccLayout;

	@Override
	public void postDraw() {

	}

	@Override
	public boolean permiteCancelar() {
		// Returning true lets the modal offer a cancel action, which eventoCancelar handles.
		return true;
	}

	@Override
	public void eventoCancelar() {
		win.getWindow().destroy();

	}

	@Override
	public void eventoAceptar(WinModal winModal) {
		// Accept saves nothing here; it closes the window the same way cancel does.
		win.getWindow().destroy();
	}

	@Override
	public String defineTituloWinModal() {

		return "Descargar Adjuntos";
	}

	@Override
	public Canvas defineCuerpoWinModal() {

		// A new CellFormat replaces tr.format each time the body is built.
		tr.format = new CellFormat();

		int i;
		i = 0;
		// The array is sized for exactly the seven names assigned below, so i ends at 7. A new
		// column needs both a larger size and a new assignment, or the next i++ runs past the end
		// of the array.
		String[] listFields = new String[7];
		listFields[i++] = "id_formato_pago";
		listFields[i++] = "num_doc";
		listFields[i++] = "num_contrato";
		listFields[i++] = "numero_pago";
		listFields[i++] = "tipo";
		listFields[i++] = "valor_a_pagar";
		listFields[i++] = "nombre_adjunto";

		ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance()
				.getDefineListGridFields(listFields);

		Criteria criteria = new Criteria();
		// These copies are read later from tr when an attachment is clicked. For example, the
		// generated activity report is named from numero_rad_text, numero_pago_text,
		// num_contrato_txt, num_doc_txt and razon_social_txt, so they must be set before the grid
		// can be used.
		tr.id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
		tr.id_contratista_txt=finalRecord.getAttributeAsString("id_contratista");
		tr.id_contrato_txt=finalRecord.getAttributeAsString("id_contrato");
		tr.id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
		tr.num_doc_txt = finalRecord.getAttributeAsString("num_doc");
		tr.razon_social_txt = finalRecord.getAttributeAsString("razon_social");
		tr.num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
		tr.fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
		tr.numero_rad_text = finalRecord.getAttributeAsString("numero_radicado");
		tr.numero_pago_text = finalRecord.getAttributeAsString("numero_pago");
		// Limits the fetch to this contractor, this contract and this payment format, with both
		// tag flags fixed to "1".
		criteria.setAttribute("id_contratista", finalRecord
				.getAttributeAsString("id_contratista"));		
		criteria.setAttribute("id_contrato",
				finalRecord.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago", tr.id_formato_pago);
		criteria.setAttribute("tag_act_datos", "1");
		criteria.setAttribute("tag_novedad", "1");
		// The creation date goes to the jasper configuration. There the download handler compares
		// it with fixed cut-off dates to pick the report template.
		Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
		// Each new body replaces any earlier creditoList on tr.
		tr.creditoList = new RadicarFormatoFinancieraTRClosure9x1(this);
	
		tr.creditoList.setVisibleColJasperButtons(true);
		// Desactivar boton de excel.
		tr.creditoList.setVisibleEXCEL(false);
		tr.creditoList.setTituloColJasper("Descargar");
		tr.creditoList.setJasperConfiguration(new RadicarFormatoFinancieraTRClosure9x2(this, fecha_creacion_formato_pago));
		tr.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
		tr.creditoList.getListGrid().setHeight("200");
		tr.creditoList.getListGrid().setWidth("900");
		tr.creditoList.getListGrid().setTop("20");
		tr.creditoList.getListGrid().setFields(fields);
		// Automatic fetching is turned off so that the grid loads only through the explicit
		// fetchData call with the criteria below.
		tr.creditoList.getListGrid().setAutoFetchData(false);
		tr.creditoList.getListGrid().setCanDrag(true);
		tr.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		// The fetch is issued after the data source and the fields are set, because it depends on
		// the data source to run the query.
		tr.creditoList.getListGrid().fetchData(criteria);
		tr.creditoList.getListGrid().setShowAllRecords(true);
		tr.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		tr.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

		ccLayout = new VLayout();
		ccLayout.setAlign(VerticalAlignment.TOP);
		/**
		 * Layout de los botones.
		 */
		buttonLayout = new HLayout();
		buttonLayout.setAutoHeight();
		/**
		 * Layout de la grilla
		 */
		gridLayout = new HLayout();
		/**
		 * Layout para espacio
		 */
		final VLayout espacio = new VLayout();
		// A spacer placed between the button row and the grid.
		espacio.setHeight("80%");
		/**
		 * Boton Consolidado Documentos Adjuntos
		 */
		consolidado = new IButton();
		consolidado.setTitle("Consolidado Documentos Adjuntos");
		consolidado.setWidth(250);
		consolidado.setIcon("./buttons/pdf.png");
		// The handler receives this object so that it can reach tr and the selected record.
		consolidado.addClickHandler(new RadicarFormatoFinancieraTRClosure9x3(this));
		buttonLayout.addMember(consolidado);
		
		gridLayout.addMember(tr.creditoList.getListGrid());
		buttonLayout.setAlign(Alignment.CENTER);
		gridLayout.setAlign(Alignment.CENTER);

		// Members stack in the order they are added: buttons on top, then the spacer, then the
		// grid.
		ccLayout.addMember(buttonLayout);
		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);

		return ccLayout;
	}

}
