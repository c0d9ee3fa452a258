/*
 * Builds the download-attachments modal for one selected payment format. defineCuerpoWinModal
 * copies that record's identifiers and names into shared fields on the radicacion screen and
 * replaces its creditoList with a new AdjuntosListGrid bound to AdjuntosFormatoPagoDS. It then
 * fetches the attachments for the record's contractor, contract and format. Each row's download
 * button goes through DescargarAdjuntosJasper and DescargarAdjuntosClick, which read those shared
 * fields back. The consolidated button calls the screen's eventoBotonConsolidado, and accept and
 * cancel both just destroy the window.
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
	IButton consolidado;

	final WinModal win;
	/**
	 * The row chosen on the main screen; its attributes drive both the fetch criteria and the
	 * shared screen fields.
	 */
	final Record finalRecord;
	final RadicarFormatoFinancieraTR radicacion;

	RadicarFormatoFinancieraTRClosure9(RadicarFormatoFinancieraTR radicacion, WinModal win, Record finalRecord) {
		this.radicacion = radicacion;
		this.win = win;
		this.finalRecord = finalRecord;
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
	public void eventoAceptar(final WinModal winModal) {
		// Nothing is saved here, because the modal only offers downloads.
		win.getWindow().destroy();
	}

	@Override
	public String defineTituloWinModal() {
		return "Descargar Adjuntos";
	}

	private VLayout ccLayout;

	@Override
	public Canvas defineCuerpoWinModal() {
		
		radicacion.format = new CellFormat();
		int i = 0;
		// The array size matches the seven names below; adding a column means growing it, or the
		// extra assignment throws ArrayIndexOutOfBoundsException.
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

		// These screen-level fields are overwritten each time the modal opens, so downloads use
		// the most recently opened format, and DescargarAdjuntosClick builds report names from
		// them.
		radicacion.id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
		radicacion.id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");
		radicacion.num_doc_txt = finalRecord.getAttributeAsString("num_doc");
		radicacion.razon_social_txt = finalRecord.getAttributeAsString("razon_social");
		radicacion.num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");
		radicacion.fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
	    radicacion.numero_rad_text= finalRecord.getAttributeAsString("numero_radicado");
		radicacion.numero_pago_text = finalRecord.getAttributeAsString("numero_pago");

 		// Attachments are selected by the record's contractor, contract and format ids, with both
 		// tag flags sent as "1".
 		criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago", radicacion.id_formato_pago);
		criteria.setAttribute("tag_act_datos", "1");
		criteria.setAttribute("tag_novedad", "1");
      
		// The creation date is parsed once here and passed to the Jasper configuration, where it
		// picks the activity-report template.
		Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));
		
		radicacion.creditoList = new AdjuntosListGrid(this);

		radicacion.creditoList.setVisibleColJasperButtons(true);
		radicacion.creditoList.setVisibleEXCEL(false);
		radicacion.creditoList.setTituloColJasper("Descargar");
		radicacion.creditoList.setJasperConfiguration(new DescargarAdjuntosJasper(this, fecha_creacion_formato_pago));
		radicacion.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
		radicacion.creditoList.getListGrid().setHeight("200");
		radicacion.creditoList.getListGrid().setWidth("900");
		radicacion.creditoList.getListGrid().setTop("20");
		radicacion.creditoList.getListGrid().setFields(fields);
		// Auto fetch is off, so the grid loads only through the explicit fetchData call with this
		// record's criteria.
		radicacion.creditoList.getListGrid().setAutoFetchData(false);
		radicacion.creditoList.getListGrid().setCanDrag(true);
		radicacion.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		radicacion.creditoList.getListGrid().fetchData(criteria);
		radicacion.creditoList.getListGrid().setShowAllRecords(true);
		radicacion.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		radicacion.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

		

		// The layout stacks the consolidated button, a spacer and the grid, each row centered.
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
		consolidado.addClickHandler(new ConsolidadoClickHandler(this));
		buttonLayout.addMember(consolidado);
		gridLayout.addMember(radicacion.creditoList.getListGrid());
		buttonLayout.setAlign(Alignment.CENTER);
		gridLayout.setAlign(Alignment.CENTER);
		ccLayout.addMember(buttonLayout);
		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);

		return ccLayout;
	}
}
