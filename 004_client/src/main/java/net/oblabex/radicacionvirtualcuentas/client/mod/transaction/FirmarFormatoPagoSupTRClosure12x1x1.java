/*
 * Builds the attachment download modal for one payment format row. WinModal calls the
 * WinModalAcciones methods for the modal's title and body. The body is a grid of
 * AdjuntosFormatoPagoDS rows, fetched with ids taken from the handler's record. Each row's button
 * either opens a file URL or runs a Jasper report, chosen by tipo_adjunto. Accept and cancel both
 * just destroy the window.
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
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica.FormatJasper;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

/**
 * Modal para descargar adjuntos
 *
 */
class FirmarFormatoPagoSupTRClosure12x1x1 implements WinModalAcciones{

	HLayout filtroLayout;
	HLayout buttonLayout;
	HLayout gridLayout;
	DynamicForm dyn;
	CcNumeroPago  numero_pago;
	private VLayout ccLayout;
	ListGridSH creditoList;
	/**
	 * Handler whose record supplies the filter ids and whose grid.tr chain leads to the
	 * transaction screen used for reports and date filters.
	 */
	final FirmarFormatoPagoSupTRClosure12x1 handler;
	final WinModal win;

	/**
	 * 
	 * @param handler
	 */
	FirmarFormatoPagoSupTRClosure12x1x1(final FirmarFormatoPagoSupTRClosure12x1 handler, WinModal winModal){
		this.handler=handler;
		win = winModal;
	}
	public void postDraw() {
	}
	public boolean permiteCancelar() {
		return true;
	}
	public void eventoCancelar() {
		win.getWindow().destroy();
	}
	public void eventoAceptar(WinModal win) {
		
		// Uses the stored window rather than the win parameter, so the window given at
		// construction is the one destroyed.
		this.win.getWindow().destroy();

	}
	public String defineTituloWinModal() {
		return "Descargar Adjuntos";
	}
	public Canvas defineCuerpoWinModal() {

		// Replaces the transaction screen's shared CellFormat each time the body is built.
		handler.grid.tr.format = new CellFormat();
		int i = 0;
		// The array size must match the seven names below; adding a name without resizing throws
		// ArrayIndexOutOfBoundsException.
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
		// Limits attachments to the clicked row: id_contratista, id_contrato and id_formato_pago
		// are copied as strings from the handler's record.
		Criteria criteria = new Criteria();
		criteria.setAttribute(
				"id_contratista", handler.rec.getAttributeAsString("id_contratista"));
		criteria.setAttribute(
				"id_contrato", handler.rec.getAttributeAsString("id_contrato"));
		criteria.setAttribute(
				"id_formato_pago", handler.rec.getAttributeAsString("id_formato_pago"));

		creditoList = new ListGridSH() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see
			 * net.oblabex.client.util.tools.ListGridSH#validarEstadoPDF(com
			 * .smartgwt.client.widgets.grid.ListGridRecord)
			 */
			@Override
			public boolean validarEstadoPDF(ListGridRecord record) {
				// True only for rows with a non-null nombre_adjunto, decided per record.
				if (record.getAttribute("nombre_adjunto") != null) {
					return true;
				} else {
					return false;
				}
			}
		};
		creditoList.setVisibleColJasperButtons(true);
		creditoList.setVisibleEXCEL(false);
		creditoList.setTituloColJasper("Descargar");
		creditoList.setJasperConfiguration(new JasperRecordComponent() {

			public void jasperRecordConfiguration(ImgButton btn,
					FormatJasper format, final Record record1) {
				final Record finalRecord = record1;
				btn.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {

						// The base URL joins service_url, file/list.json and the string from
						// getAdicionalesSF; every later part is appended with &.
						String aUrl = AppPropertiesHolder.getInstance()
								.getPropiedadAplicacion("service_url")
								.getValue()
								+ "file/list.json"
								+ ServicesPropertiesHandler.getInstance()
										.getAdicionalesSF();
						// Date filters from the transaction screen's filter form are mapped to
						// criteria and appended as key=value pairs. They are read at click time,
						// not when the modal was built.
						Criteria cri = ServicesPropertiesHandler.getInstance()
								.mapDateToCriteria(
										handler.grid.tr.getFilterForm(), handler.grid.tr.filterFechas());
						for (String c : cri.getAttributes()) {
							aUrl += "&" + c + "=" + cri.getAttribute(c);
						}

						// tipo_adjunto picks the action. Codes 0 and 3 open the file URL with
						// Window.open and differ only in funcionalidad, code 1 runs the
						// informe_actividades PDF report, and any other value does nothing. For
						// code 3 with nombre_adjunto a.pdf the URL ends with
						// &funcionalidad=adj_declaracion&file_name=a.pdf.
						if ("0".equals(finalRecord
								.getAttributeAsString(
										AdjuntosFormatoPagoDS.Fields.tipo_adjunto
												.toString()))) {
							aUrl += "&funcionalidad=adjuntos"
									+ "&file_name="
									+ finalRecord
											.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
													.toString());
							Window.open(aUrl, "", "");
						}
						if ("1".equals(finalRecord
								.getAttributeAsString(
										AdjuntosFormatoPagoDS.Fields.tipo_adjunto
												.toString()))) {
							handler.grid.tr.jasperService(FormatJasper.PDF,
									"informe_actividades", finalRecord);
						}
						if ("3".equals(finalRecord
								.getAttributeAsString(
										AdjuntosFormatoPagoDS.Fields.tipo_adjunto
												.toString()))) {
							aUrl += "&funcionalidad=adj_declaracion"
									+ "&file_name="
									+ finalRecord
											.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto
													.toString());
							Window.open(aUrl, "", "");
						}
					}
				});
			}
		});

		creditoList.getListGrid().setDataSource(
				AdjuntosFormatoPagoDS.getInstance());
		creditoList.getListGrid().setHeight("200");
		creditoList.getListGrid().setWidth("900");
		creditoList.getListGrid().setTop("20");
		creditoList.getListGrid().setFields(fields);
		// Auto fetch is off, so the only load is the explicit fetchData with the three-id
		// criteria.
		creditoList.getListGrid().setAutoFetchData(false);
		creditoList.getListGrid().setCanDrag(true);
		// Rows dragged out of the grid are copied, leaving the grid's data in place.
		creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);
		creditoList.getListGrid().fetchData(criteria);
		creditoList.getListGrid().setShowAllRecords(true);
		creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

		VLayout espacio;

		this.ccLayout = new VLayout();
		ccLayout.setAlign(VerticalAlignment.TOP);

		this.buttonLayout = new HLayout();
		buttonLayout.setAutoHeight();

		this.gridLayout = new HLayout();
		// Spacer placed above the grid, sized at 80% of the column height.
		espacio = new VLayout();
		espacio.setHeight("80%");

		gridLayout.addMember(creditoList.getListGrid());
		gridLayout.setAlign(Alignment.CENTER);

		ccLayout.addMember(espacio);
		ccLayout.addMember(gridLayout);

		// The returned column, holding the spacer and the centred grid, is the whole modal body.
		return ccLayout;

	}
}
