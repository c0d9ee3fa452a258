/*
 * Responds to the attachment icon in the contractor grid by opening a modal window. The window
 * body is a grid of that contractor's attachments, fetched from the attachments data source by
 * id_contratista. Each row whose nombre_adjunto is not null gets a download button. A download,
 * allowed only when estado is true, opens a URL built from service_url, "file/list.json", the
 * service suffix, the owner's filter values and the file name. Cancel and accept both destroy the
 * window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.DragDataAction;
import com.smartgwt.client.types.Overflow;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.AdjuntosContratistasDS;

/**
 * Opens a modal window listing the attachments of the selected contractor,
 * with a download button for each attachment.
 */
class ActualizacionDatosContraTRClosure3x1 implements ClickHandler {

	/**
	 * Contractor row whose icon was clicked; its id_contratista drives the attachment query.
	 */
	final Record finalRecord;
	final ActualizacionDatosContraTR owner;

	ActualizacionDatosContraTRClosure3x1(ActualizacionDatosContraTR owner, Record finalRecord) {
		this.owner = owner;
		this.finalRecord = finalRecord;
	}

	@Override
	public void onClick(ClickEvent event) {
		WinModal win = new WinModal();
		WinModalAcciones acc = new WinModalAcciones() {

			ListGridSH grillaList;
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
			public void eventoAceptar(WinModal winModal) {
				win.getWindow().destroy();
			}

			@Override
			public String defineTituloWinModal() {
				return "Descargar Adjuntos";
			}

			@Override
			public Canvas defineCuerpoWinModal() {
				owner.format = new CellFormat();
			
				int i = 0;									
				// Sized exactly for the seven columns shown, in this order.
				String[] listFields = new String[7];
				listFields[i++] = "id_contratista";
				listFields[i++] = "num_doc";
				listFields[i++] = "razon_social";
				listFields[i++] = "estado_cont";
				listFields[i++] = "tipo";
				listFields[i++] = "nombre_adjunto";
				listFields[i++] = "estado";
				
				ListGridField[] fields = AdjuntosContratistasDS.getInstance().getDefineListGridFields(listFields);

				// Restricts the fetch to the clicked contractor's attachments.
				Criteria criteria = new Criteria();
				criteria.setAttribute("id_contratista", finalRecord.getAttributeAsString("id_contratista"));
				
				grillaList = new ListGridSH() {
					
					// Decides which rows show a download button: only those with a non-null
					// nombre_adjunto.
					@Override
					public boolean validarEstadoPDF(ListGridRecord record) {
						if (record.getAttribute("nombre_adjunto") != null) {											
							return true;
						}
						return false;
					}
				};
				
				grillaList.setVisibleColJasperButtons(true);
				grillaList.setVisibleEXCEL(false);
				grillaList.setTituloColJasper("Descargar");

				grillaList.setJasperConfiguration(new JasperRecordComponent() {

					@Override
					public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format,
							Record record) {
						// Shadows the outer field, so inside this handler finalRecord is the
						// attachment row, not the contractor.
						final Record finalRecord = record;
						button.addClickHandler(new ClickHandler() {
							public void onClick(ClickEvent event) {
								if (finalRecord.getAttributeAsBoolean(AdjuntosContratistasDS.Fields.estado.toString())) {
									
									String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
												+"file/list.json"
												+ServicesPropertiesHandler.getInstance().getAdicionalesSF();
									// Each criteria attribute from the owner's filter form is
									// appended as "&name=value", so id_contratista 12 adds
									// "&id_contratista=12".
									Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(owner.getFilterForm(), owner.filterFechas());
									
									for (String s: cri.getAttributes())
									{
										url = url + "&" + s + "=" + cri.getAttribute(s);
									}
									
									// The functionality tag and file name always come last in the
									// query string.
									url = url + "&funcionalidad=adj_contratistas"+"&file_name="+finalRecord.getAttributeAsString(AdjuntosContratistasDS.Fields.nombre_adjunto.toString());
									Window.open(url, "", "");
								} else {
									SC.say("No se permite decargar.");
								}
							}
						});
					}
				});
				
				grillaList.getListGrid().setDataSource(AdjuntosContratistasDS.getInstance());
				grillaList.getListGrid().setHeight("200");
				grillaList.getListGrid().setWidth("900");
				grillaList.getListGrid().setTop("20");
				grillaList.getListGrid().setFields(fields);
				// Auto-fetch is off, so the explicit fetch with the contractor criteria is the
				// only load.
				grillaList.getListGrid().setAutoFetchData(false);
				grillaList.getListGrid().setCanDrag(true);
				grillaList.getListGrid().setDragDataAction(DragDataAction.COPY);
				grillaList.getListGrid().fetchData(criteria);
				grillaList.getListGrid().setShowAllRecords(true);
				grillaList.getListGrid().setBodyOverflow(Overflow.VISIBLE);
				grillaList.getListGrid().setOverflow(Overflow.VISIBLE);

				return grillaList.getListGrid();
			}
		};

		win.setWinModalAcciones(acc);
		win.setWidth(950);
		win.setHeight(450);
		win.setEspacioTop("5%");
		win.setEspacioBottom("5%");
		// Button visibility is set after iniciarWinModal; only the close button stays visible.
		win.iniciarWinModal();
		win.setVerBotones(false);
		win.verBotonCerrar(true);

	}
}
