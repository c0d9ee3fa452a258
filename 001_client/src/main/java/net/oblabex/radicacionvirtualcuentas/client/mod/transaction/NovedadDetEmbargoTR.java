/*
 * Embargo-registration editor nested under a parent contract screen, built on CompoundEditorTR
 * with NovedadEmbargoDS as its data source. When the parent passes a contract record in
 * INICIALIZAR mode, it shows a header of contract details, seeds hidden contract and contractor
 * ids into the edit form and a hidden filter item, then filters the grid to that contract.
 * Selecting a grid row decides which action buttons are enabled. Button 5 inactivates the selected
 * embargo after asking for a reason, and button 7 opens the stored attachment. Completed saves and
 * the return action both refresh the parent's list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.IButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.AccionesWinModalCampoUnico;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeducidoVoluntarioDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadEmbargoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadEmbargoFormPagoDS;

public class NovedadDetEmbargoTR extends CompoundEditorTR {

	private CcTextItem id_contrato;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	private IButton button7;
	
	public NovedadDetEmbargoTR() {
		super(NovedadEmbargoDS.getInstance());
		inicializar();
	}

	/**
	 * button7 is only created in generarFilterItems, so that method must already have run or the
	 * calls below fail on null.
	 */
	private void inicializar() {		
		setVisibleVolverButton(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
		getButton5().setVisible(true);
		getButton5().setTitle("Inactivar");
		getButton5().setIcon("./buttons/cancel.png");
		
		button7.setTitle("Adjunto");
		button7.setWidth(130);
		button7.setIcon("./icon/download.png");
		button7.setDisabled(true);
		button7.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				eventoBoton7();
			}
		});
		getFilterButtonLayout().addMember(button7);
		
		// The filter form stays hidden because the only filter is the contract id set from the
		// parent record.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		setTitulo("Registro de Embargo");

		// After a CRUD sequence this refreshes the parent's list, returns to the parent and shows
		// a confirmation.
		setAccionesPostCRUD(new PostSecuencia() {
			public void accionesPostSecuencia() {
				getPadre().eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
			}

		});
	}

	/**
	 * Keeps the row in record for eventoBoton7. Every button is disabled first, so a null
	 * selection leaves them all off, and button 4 is never re-enabled here.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		button7.disable();
		
		if (listGridRecord != null) {
			getButton2().enable();
			getButton3().enable();
		}
		
		if (listGridRecord != null) {
			// Inactivation is offered only while the row's estado is true, that is, still active.
			if (listGridRecord.getAttributeAsBoolean(NovedadEmbargoDS.Fields.estado.toString())) {			
				getButton5().enable();
			} else {
				getButton5().disable();
			}
			// The attachment button needs a non-null adjunto, because eventoBoton7 builds the file
			// name from it.
			if(record.getAttributeAsString(NovedadEmbargoDS.Fields.adjunto.toString()) != null){
				button7.enable();
			}else{
				button7.disable();
			}
		}
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when a parent exists and the action is INICIALIZAR, with getRecordItem holding
		// the parent's contract record.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Documento", ContratoDS.Fields.num_doc.toString());
				map.put("Contratista", ContratoDS.Fields.razon_social.toString());
				map.put("No. Contrato", ContratoDS.Fields.num_contrato.toString());
				Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_contrato.toString());
				map.put("Fecha Contrato", DateToolSH.formatDate(temp));
				// Example: a contract value of 1234567.5 is shown as "1,234,567.50".
				NumberFormat nf = NumberFormat.getFormat("#,##0.00");
				double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
				map.put("Valor Contrato", nf.format(val));
				Date temp2 = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
				map.put("Fecha Terminación", DateToolSH.formatDate(temp2));
				map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());
				map.put("Apoyo Supervisor", ContratoDS.Fields.completo_apo.toString());
				createHtmlHead(map,2);
				
				// The default values make new embargo records carry the contract and contractor
				// ids while the user cannot see or edit those fields.
				editForm.getField(ContratoDS.Fields.id_contrato.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
				editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);
				
				editForm.getField(ContratoDS.Fields.id_contratista.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contratista.toString()));
				editForm.getField(ContratoDS.Fields.id_contratista.toString()).setVisible(false);
				
				// Setting the hidden filter item is what limits the following filter to this
				// contract's embargoes.
				id_contrato.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));	
				button7.disable();
			}			
			// Runs even without a record item, reloading with whatever filter is already set.
			eventoFiltrarTransaction();
		}
	}

	protected FormItem[] generarFilterItems() {
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
		id_contrato.setVisible(false);
		
		button7 = new IButton();
		
		FormItem[] array = { id_contrato };
		return array;
	}

	/**
	 * No date filters exist, so eventoBoton7 passes null here to mapDateToCriteria.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	/**
	 * Opens a modal with a reason text area. The callback sends an update through
	 * NovedadEmbargoFormPagoDS with the selected row's id, estado "0" and the reason.
	 */
	@Override
	protected void eventoBoton5() {
		
		WinModal modalAnular = new WinModal();
		modalAnular.setHeight(200);

		TextAreaItem item = new TextAreaItem("motivo_anu", "Motivo Inactivación");
		item.setWidth(250);
		
		AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Inactivar Embargo", item) {

			@Override
			protected void razon(String valueAsString) {
				Record r = new Record();
				r.setAttribute(NovedadEmbargoFormPagoDS.Fields.id_novedad_embargo.toString(), getSelectedRecord().getAttribute("id_novedad_embargo"));
				r.setAttribute(NovedadEmbargoFormPagoDS.Fields.estado.toString(), "0");
				r.setAttribute("motivo_anu", valueAsString);

				NovedadEmbargoFormPagoDS.getInstance().updateData(r, new DSCallback() {

					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						// The response is shown first. On failure the method stops, so the grid is
						// not reloaded and the parent is not flagged for refresh.
						WinModalError.mostrarMensaje(response, rawData, request);
						if (response.getStatus() != DSResponse.STATUS_SUCCESS)
							return;
						// Marks the parent for refresh on return, then reloads this grid so the
						// inactivated row shows its new state.
						setActualizarAlVolver(true);
						eventoFiltrarTransaction();
					}
				});
			}

			@Override
			public void postDraw() {
			}		
			
		};
		
		modalAnular.setWinModalAcciones(anular);
		modalAnular.iniciarWinModal();
	}
	
	
	/**
	 * Builds the download URL from service_url, "file/list.json" and the extra service parameters.
	 * It then adds each filter criterion as a name=value pair, followed by the functionality and
	 * the file name from the selected row's adjunto.
	 */
	protected void eventoBoton7() {
		
		String url = (AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue() + "file/list.json" + 
				 		ServicesPropertiesHandler.getInstance().getAdicionalesSF());

		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url = url + "&" + s + "=" + cri.getAttribute(s);
		}

		// Relies on record from cambiaSelectedRecord, and button7 is enabled only when that record
		// has an adjunto.
		url = url + "&funcionalidad=adj_novedad&file_name=" + record.getAttributeAsString(DeducidoVoluntarioDS.Fields.adjunto.toString()); 

		Window.open(url, "", "");
		
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Embargos");

		return adminGrid;
	}
	
	/**
	 * Refreshes the parent's list before the default return, so inactivations made here show up
	 * there.
	 */
	@Override
	public void eventoVolverTransaction() {		
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
}
