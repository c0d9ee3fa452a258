/*
 * Builds the body and actions of a modal window that lists the attachments of one payment format,
 * chosen by id_contratista, id_contrato and id_formato_pago from the record held by the
 * RadicarFormatoFinancieraTRClosure7x1 handler. defineCuerpoWinModal fetches the matching
 * AdjuntosFormatoPagoDS rows into a ListGridSH and gives each row a Descargar button. Each click
 * builds a file/list.json URL from the service_url property and the owning form's date filter. It
 * then picks the download from the row's tipo_adjunto: a file URL with a funcionalidad chosen per
 * type, or a Jasper PDF for type 1. Accepting and cancelling both destroy the WinModal's window.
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
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;

class RadicarFormatoFinancieraTRClosure7x1x1 implements WinModalAcciones
{
	private VLayout ccLayout;
	HLayout filtroLayout, buttonLayout, gridLayout;
	DynamicForm dyn;
	CcNumeroPago numero_pago;
	ListGridSH creditoList;
	/**
	 * The modal whose window eventoCancelar and eventoAceptar destroy; it is fixed at
	 * construction.
	 */
	final WinModal win;
	/**
	 * Supplies the selected record through rec and the owning form through radicar, used for the
	 * CellFormat, the date filter and jasperService.
	 */
	final RadicarFormatoFinancieraTRClosure7x1 handler;

	RadicarFormatoFinancieraTRClosure7x1x1(RadicarFormatoFinancieraTRClosure7x1 handler, WinModal modal)
	{
		this.handler = handler;
		this.win = modal;

	}

	@Override
	public void postDraw()
	{
	}

	@Override
	public boolean permiteCancelar()
	{

		return true;
	}

	@Override
	public void eventoCancelar()
	{

		this.win.getWindow().destroy();
	}

	@Override
	public void eventoAceptar(WinModal winModal)
	{
		// Accepting does the same as cancelling: the window is destroyed and nothing else is done.
		this.win.getWindow().destroy();
	}

	@Override
	public String defineTituloWinModal()
	{

		return "Descargar Adjuntos";
	}

	@Override
	public Canvas defineCuerpoWinModal()
	{

		// Each build of the body sets a new CellFormat directly on the owning form's format field.
		this.handler.radicar.format = new CellFormat();

		int i = 0;
		// Seven slots for seven names: i runs from 0 to 6, so the array is filled exactly, and an
		// eighth name would throw ArrayIndexOutOfBoundsException unless the size grows too.
		String[] listFields = new String[7];
		listFields[i++] = "id_formato_pago";

		listFields[i++] = "num_doc";
		listFields[i++] = "num_contrato";
		listFields[i++] = "numero_pago";
		listFields[i++] = "tipo";
		listFields[i++] = "valor_a_pagar";
		listFields[i++] = "nombre_adjunto";

		ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);

		// Rows are limited to the selected record's contractor, contract and payment format, each
		// read from rec as a string.
		Criteria criteria = new Criteria();
		criteria.setAttribute("id_contratista",
				this.handler.rec.getAttributeAsString("id_contratista"));
		criteria.setAttribute("id_contrato",
				this.handler.rec.getAttributeAsString("id_contrato"));
		criteria.setAttribute("id_formato_pago",
				this.handler.rec.getAttributeAsString("id_formato_pago"));

		this.creditoList = new ListGridSH()
		{

			// Solo se habilita cuando el registro tiene un adjunto
			@Override
			public boolean validarEstadoPDF(ListGridRecord record)
			{

				if (record.getAttribute("nombre_adjunto") != null) {

					return true;
				}

				return false;
			}

		};
		// Shows the per-row Jasper button column under the title Descargar and hides the Excel
		// export.
		this.creditoList.setVisibleColJasperButtons(true);
		this.creditoList.setVisibleEXCEL(false);
		this.creditoList.setTituloColJasper("Descargar");
		this.creditoList.setJasperConfiguration(new JasperRecordComponent()
		{

			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record)
			{
				final Record finalRecord = record;

				// The click reads the row through finalRecord, captured when the button is
				// configured, so each button acts on its own row.
				button.addClickHandler(new ClickHandler()
				{

					@Override
					public void onClick(ClickEvent event)
					{
						// The URL starts as service_url plus file/list.json plus the extra
						// parameters from getAdicionalesSF, and is completed below.
						String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
								.getValue() + "file/list.json"
								+ ServicesPropertiesHandler.getInstance().getAdicionalesSF();

						Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(

						handler.radicar.getFilterForm(),

						handler.radicar.filterFechas());

						// Each attribute of the date criteria is appended as a name=value pair;
						// for example, attributes a=1 and b=2 add &a=1&b=2.
						for(String s :cri.getAttributes())
						{

							url += "&" + s + "=" + cri.getAttribute(s);
						}

						// Cada tipo de adjunto se descarga por su funcionalidad; el tipo 1 se genera con Jasper
						if ("0".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())))
						{
							// For type 0, a row whose nombre_adjunto is x.pdf ends the URL with
							// &funcionalidad=adjuntos&file_name=x.pdf, which is then opened.
							url += "&funcionalidad=adjuntos&file_name="
									+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
							Window.open(url, "", "");
						}

						if ("1".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())))
						{

							// Type 1 opens no URL; the owning form's jasperService renders the
							// informe_actividades report for this row as PDF.
							handler.radicar.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades",
									finalRecord);

						}

						if ("3".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())))
						{

							// Type 3 uses funcionalidad=adj_declaracion with the row's file name.
							url += "&funcionalidad=adj_declaracion&file_name="
									+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
							Window.open(url, "", "");

						}

						if ("4".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())))
						{
							// Type 4 uses funcionalidad=adj_actividades with the row's file name.
							url += "&funcionalidad=adj_actividades&file_name="
									+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
							Window.open(url, "", "");

						}

						if ("5".equals(finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString())))
						{

							// Type 5 uses adj_contratistas. Any other value, such as 2 or a
							// missing tipo_adjunto, matches no branch and the click does nothing,
							// since "0".equals(null) is false.
							url += "&funcionalidad=adj_contratistas&file_name="
									+ finalRecord.getAttributeAsString(AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());
							Window.open(url, "", "");
						}
					}

				});

			}

		});
		this.creditoList.getListGrid().setDataSource(AdjuntosFormatoPagoDS.getInstance());
		this.creditoList.getListGrid().setHeight("200");
		this.creditoList.getListGrid().setWidth("900");
		this.creditoList.getListGrid().setTop("20");
		this.creditoList.getListGrid().setFields(fields);
		// Automatic fetching is off, so the grid loads only through the explicit fetchData call
		// with the criteria above.
		this.creditoList.getListGrid().setAutoFetchData(false);

		this.creditoList.getListGrid().setCanDrag(true);
		// Rows can be dragged out as copies, which leaves the grid's own rows in place.
		this.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);

		this.creditoList.getListGrid().fetchData(criteria);
		// All rows are drawn and overflow is visible, so the grid takes its size from its rows
		// rather than clipping at the 200 height set above.
		this.creditoList.getListGrid().setShowAllRecords(true);
		this.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
		this.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);

		this.ccLayout = new VLayout();
		this.ccLayout.setAlign(VerticalAlignment.TOP);
		this.buttonLayout = new HLayout();
		this.buttonLayout.setAutoHeight();

		this.gridLayout = new HLayout();
		VLayout espacio = new VLayout();
		// The empty espacio layout is added to ccLayout before the grid, so it sits above the grid
		// as spacing.
		espacio.setHeight("80%");
		this.gridLayout.addMember(this.creditoList.getListGrid());
		this.gridLayout.setAlign(Alignment.CENTER);

		this.ccLayout.addMember(espacio);
		this.ccLayout.addMember(this.gridLayout);

		return this.ccLayout;
	}

}
