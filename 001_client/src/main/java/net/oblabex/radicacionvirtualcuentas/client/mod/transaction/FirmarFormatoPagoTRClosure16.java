/*
 * Supplies the per-row widget for the adjuntos column of a payment-format grid: a view icon that
 * opens a modal listing that row's attachments, each with a download button. Building the dialog
 * body copies the clicked row's identifiers and labels into fields of the FirmarFormatoPagoTR
 * owner and replaces its creditoList grid. The download handlers later read those owner fields
 * back, so they describe the row whose dialog body was built last. Plain attachments open a
 * service URL built from the owner's filter form, while two attachment types instead render a
 * report through the owner.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.types.VerticalAlignment;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;
import com.smartgwt.client.widgets.layout.HLayout;
import com.smartgwt.client.widgets.layout.VLayout;

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS;

/**
 * Holds the owning screen so the anonymous handlers below can write its fields and call its
 * report, filter and consolidation methods.
 */
class FirmarFormatoPagoTRClosure16 implements RecordComponent{
	final FirmarFormatoPagoTR owner;

	FirmarFormatoPagoTRClosure16(FirmarFormatoPagoTR owner) {
		this.owner = owner;
	}

	/**
	 * Returns a component only for the adjuntos column; any other field name yields null, so those
	 * cells get no embedded widget.
	 */
	public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record)
	{
		// Final copy of the row, so the click handler and dialog body, created later, read the row
		// that was rendered here.
		final com.smartgwt.client.data.Record finalRecord = record;

		if (fieldName.equalsIgnoreCase(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS.Fields.adjuntos.toString())) {
			ImgButton pdf = new ImgButton();

			pdf.setShowDown(false);
			pdf.setShowRollOver(false);
			pdf.setLayoutAlign(com.smartgwt.client.types.Alignment.CENTER);
			pdf.setSrc("./icon/view.png");
			pdf.setHeight(16);
			pdf.setWidth(16);

			pdf.addClickHandler(new ClickHandler()
			{
				// Each click builds a fresh WinModal and action object, so nothing from a previous
				// dialog is reused except the owner fields it overwrites.
				public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
					final WinModal win = new WinModal();
					WinModalAcciones acc = new WinModalAcciones()
					{
						private VLayout ccLayout;

						HLayout filtroLayout;

						HLayout buttonLayout;

						HLayout gridLayout;

						DynamicForm dyn;

						net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago numero_pago;
						IButton consolidado;

						public void postDraw() { }

						public boolean permiteCancelar()
						{
							return true;
						}

						// Cancel and accept both only destroy the window; neither saves anything.
						public void eventoCancelar() {
							win.getWindow().destroy();
						}

						public void eventoAceptar(WinModal winModal) {
							win.getWindow().destroy();
						}

						public String defineTituloWinModal() {
							return "Descargar Adjuntos";
						}

						public Canvas defineCuerpoWinModal()
						{
							// A new CellFormat is handed to the owner through _access$1602 each
							// time the body is built.
							FirmarFormatoPagoTR._access$1602(owner, new CellFormat());

							int i = 0;

							// Seven column names in display order; the array size must match the
							// seven assignments below, or a slot stays null or the index runs past
							// the end.
							String[] listFields = new String[7];
							listFields[(i++)] = "id_formato_pago";
							listFields[(i++)] = "num_doc";
							listFields[(i++)] = "num_contrato";
							listFields[(i++)] = "numero_pago";
							listFields[(i++)] = "tipo";
							listFields[(i++)] = "valor_a_pagar";
							listFields[(i++)] = "nombre_adjunto";
							ListGridField[] fields = AdjuntosFormatoPagoDS.getInstance().getDefineListGridFields(listFields);

							Criteria criteria = new Criteria();
							// The download handler reads these owner fields to name the activity
							// report, so they must be filled before any download button in the
							// grid can be clicked.
							owner.id_formato_pago = finalRecord.getAttributeAsString("id_formato_pago");
							owner.id_numero_pago_txt = finalRecord.getAttributeAsString("id_numero_pago");

							owner.num_doc_txt = finalRecord.getAttributeAsString("num_doc");
							owner.razon_social_txt = finalRecord.getAttributeAsString("razon_social");
							owner.num_contrato_txt = finalRecord.getAttributeAsString("num_contrato");

							owner.fecha_creacion_txt = finalRecord.getAttributeAsString("fecha_creacion");
							owner.numero_rad_text = finalRecord.getAttributeAsString("numero_radicado");
							owner.numero_pago_text = finalRecord.getAttributeAsString("numero_pago");

							// The grid is limited to this row's contractor, contract and payment
							// format, with both tag flags set to "1".
							criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
							criteria.setAttribute("id_contrato", finalRecord.getAttributeAsString("id_contrato"));
							criteria.setAttribute("id_formato_pago", owner.id_formato_pago);

							criteria.setAttribute("tag_act_datos", "1");

							criteria.setAttribute("tag_novedad", "1");

							// Creation date of this payment format, read once from the row and
							// used later to pick the report template.
							final Date fecha_creacion_formato_pago = DateToolSH.invertFormat(finalRecord.getAttribute("fecha_creacion"));

							owner.creditoList = new ListGridSH()
							{
								// True only when the row has a nombre_adjunto value.
								public boolean validarEstadoPDF(ListGridRecord record) {
									if (record.getAttribute("nombre_adjunto") != null) {
										return true;
									}

									return false;
								}
							};
							owner.creditoList.setVisibleColJasperButtons(true);
							owner.creditoList.setVisibleEXCEL(false);

							owner.creditoList.setTituloColJasper("Descargar");

							owner.creditoList.setJasperConfiguration(new JasperRecordComponent()
							{
								public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, com.smartgwt.client.data.Record record) {
									final com.smartgwt.client.data.Record finalRecordInner = record;

									button.addClickHandler(new ClickHandler()
									{
										public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
											// Base URL is service_url plus file/list.json plus the
											// extras from ServicesPropertiesHandler; then every
											// criterion from the owner's filter form and date
											// filter is appended as &name=value, so a criterion
											// tipo=2 adds "&tipo=2".
											String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

											Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(owner.getFilterForm(), owner.filterFechas());

											for (String s : cri.getAttributes()) {
												url = url + "&" + s + "=" + cri.getAttribute(s);
											}

											// tipo_adjunto selects the action; the file branches
											// differ only in the funcionalidad parameter, each
											// adding file_name from nombre_adjunto and opening the
											// URL in a new window.
											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "0")
											{
												url = url + "&funcionalidad=adjuntos&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											// Type 1 renders a report instead of opening a stored
											// file; its output name is set on the record before
											// the report call.
											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "1")
											{
												String fecha = DateToolSH.formatDate(new Date());

												// Only the radicado number falls back to an empty
												// string when absent; the other parts are used as
												// stored.
												String rad = owner.numero_rad_text;
												if (rad == null) {
													rad = "";
												}
												String num = owner.numero_pago_text;

												String ct = owner.num_contrato_txt;

												String cc = owner.num_doc_txt;

												String ter = owner.razon_social_txt;
												// The company name is lower-cased, spaces become
												// underscores, then double underscores collapse, so
												// "Obras  Civiles" becomes "obras__civiles" and then
												// "obras_civiles".
												ter = ter.toLowerCase();
												ter = ter.replace(" ", "_");
												ter = ter.replace("__", "_");

												// With rad 12, num 3, ct 45, cc 678 and ter obras
												// the name is the formatted current date followed by
												// "_RVC12_informe_actividades_pago_3_ct_45_CC678_obras".
												finalRecordInner.setAttribute("nombre_reporte", fecha + "_RVC" + rad + "_" + "informe_actividades_pago_" + num + "_ct_" + ct + "_CC" + cc + "_" + ter);

												// La plantilla del informe depende de la fecha de creación del formato de pago
												Date date1 = DateToolSH.invertFormat("2019-04-11");
												Date date2 = DateToolSH.invertFormat("2020-01-30");

												Date dateformato = fecha_creacion_formato_pago;
												// The later threshold is tested first, so a format
												// created after both gets
												// informe_actividades_2020_1, one created after only
												// the earlier gets informe_actividades_2019, and a
												// creation date equal to a threshold counts as not
												// after it and falls to the next branch.
												if (date2.compareTo(dateformato) < 0) {
													owner.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2020_1", finalRecordInner);
												}
												else if (date1.compareTo(dateformato) < 0) {
													// This template goes through the owner's
													// _access$1800 rather than calling jasperService
													// directly.
													FirmarFormatoPagoTR._access$1800(owner, ConsultaGenerica.FormatJasper.PDF, "informe_actividades_2019", finalRecordInner);
												}
												else {
													owner.jasperService(ConsultaGenerica.FormatJasper.PDF, "informe_actividades", finalRecordInner);
												}

											}
											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "3")
											{
												url = url + "&funcionalidad=adj_declaracion&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "4")
											{
												url = url + "&funcionalidad=adj_actividades&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "5")
											{
												url = url + "&funcionalidad=adj_contratistas&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											// Type 7 renders the orden_pago_tesoreria report from
											// the record rather than downloading a stored file.
											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "7")
											{
												finalRecordInner.setAttribute("id_pago_obl", finalRecordInner.getAttributeAsString("id_pago_obl"));
												owner.jasperService(ConsultaGenerica.FormatJasper.PDF, "orden_pago_tesoreria", finalRecordInner);
											}

											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "6")
											{
												url = url + "&funcionalidad=adj_novedad&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "8")
											{
												url = url + "&funcionalidad=acta_inicio&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "9")
											{
												url = url + "&funcionalidad=formato_pago_adj&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}

											if (finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.tipo_adjunto.toString()) == "10")
											{
												url = url + "&funcionalidad=documento_soporte&file_name=" + finalRecordInner.getAttributeAsString(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.Fields.nombre_adjunto.toString());

												Window.open(url, "", "");
											}
										}
									});
								}
							});
							owner.creditoList.getListGrid().setDataSource(net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosFormatoPagoDS.getInstance());

							owner.creditoList.getListGrid().setHeight("200");
							owner.creditoList.getListGrid().setWidth("900");
							owner.creditoList.getListGrid().setTop("20");

							owner.creditoList.getListGrid().setFields(fields);

							// Auto fetch is off so the grid loads only through the explicit fetch
							// with this row's criteria below.
							owner.creditoList.getListGrid().setAutoFetchData(false);

							owner.creditoList.getListGrid().setCanDrag(true);

							// Rows dragged out of the grid are copied, leaving the source rows in
							// place.
							owner.creditoList.getListGrid().setDragDataAction(DragDataAction.COPY);

							owner.creditoList.getListGrid().fetchData(criteria);
							owner.creditoList.getListGrid().setShowAllRecords(true);
							// Overflow is visible on both body and grid, so rows beyond the set
							// height are not clipped.
							owner.creditoList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
							owner.creditoList.getListGrid().setOverflow(Overflow.VISIBLE);
							ccLayout = new VLayout();
							ccLayout.setAlign(VerticalAlignment.TOP);

							buttonLayout = new HLayout();
							buttonLayout.setAutoHeight();

							gridLayout = new HLayout();
							// Spacer between the consolidated-documents button and the grid.
							VLayout espacio = new VLayout();
							espacio.setHeight("80%");
							consolidado = new IButton();

							consolidado.setTitle("Consolidado Documentos Adjuntos");
							consolidado.setWidth(250);
							consolidado.setIcon("./buttons/pdf.png");

							consolidado.addClickHandler(new ClickHandler()
							{
								public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
									// The consolidated download is delegated to the owner through
									// _access$2100.
									FirmarFormatoPagoTR._access$2100(owner);
								}
							});
							buttonLayout.addMember(consolidado);
							gridLayout.addMember(owner.creditoList.getListGrid());
							buttonLayout.setAlign(Alignment.CENTER);
							gridLayout.setAlign(Alignment.CENTER);
							// Stack order is the button row on top, then the spacer, then the
							// grid.
							ccLayout.addMember(buttonLayout);
							ccLayout.addMember(espacio);
							ccLayout.addMember(gridLayout);

							return ccLayout;
						}
					};
					win.setWinModalAcciones(acc);
					win.setWidth(950);
					win.setHeight(450);
					win.setEspacioTop("5%");
					win.setEspacioBottom("5%");
					// Size and margins are set before iniciarWinModal; button visibility is
					// adjusted afterwards, leaving only the close button shown.
					win.iniciarWinModal();

					win.setVerBotones(false);
					win.verBotonCerrar(true);
				}

			});
			return pdf;
		}
		return null;
	}
}
