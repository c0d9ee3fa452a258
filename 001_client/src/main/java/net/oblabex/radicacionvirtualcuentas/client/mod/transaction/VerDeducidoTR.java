/*
 * Screen that lists a contractor's voluntary deductions and lets the user cancel one or download
 * its attachment. The hidden contractor field and the payroll concept selector form the filter.
 * actualizarEstadoItem copies the contractor id from the parent's record into that hidden field
 * and runs the filter. Selecting a grid row sets which buttons are enabled. The cancel and
 * download handlers then act on the selected row, and a successful cancel re-runs the filter.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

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

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.client.util.winModal.acciones.AccionesWinModalCampoUnico;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeducidoVoluntarioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcConceptoNomina;

public class VerDeducidoTR extends CompoundEditorTR {

	CcTextItem id_contratista;
	private CcConceptoNomina concepto;
	private ListGridSH adminGrid;
	private ListGridRecord record;

	private IButton button7;

	public VerDeducidoTR() {
		super(DeducidoVoluntarioDS.getInstance());
		inicializar();
	}

	/**
	 * Reads concepto, so generarFilterItems must already have created it; otherwise
	 * setOnClickClear throws a NullPointerException.
	 */
	private void inicializar() {
		this.setTitulo("Deducidos Voluntarios");
		this.setVisibleVolverButton(true);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(true);
		getButton5().setTitle("Anular");
		getButton5().setIcon("./buttons/cancel.png");
		
		// The attachment button starts disabled and is enabled only by cambiaSelectedRecord when
		// the selected row has an adjunto value.
		button7 = new IButton();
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
		
		concepto.setOnClickClear(true);

	}

	@Override
	protected FormItem[] generarFilterItems() {
		// Hidden filter field whose value is set from the parent record in actualizarEstadoItem,
		// so every filter run is limited to that contractor.
		id_contratista = new CcTextItem(DeducidoVoluntarioDS.Fields.id_contratista.toString(), "id_contratista");
		id_contratista.setVisible(false);
		
		this.concepto = new CcConceptoNomina();
		// Restricts the concept selector to concepts whose id_tipo_concepto is "3".
		this.concepto.addAttributeFilter("id_tipo_concepto", "3");
		
		FormItem[] array = {id_contratista, concepto};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}
	
	public void actualizarEstadoItem() {
		// Runs only when a parent screen exists and the requested action is INICIALIZAR; without a
		// record item, the filter still runs with an empty contractor.
		if (this.getPadre() != null && this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {
				// Maps header labels to contractor field names; LinkedHashMap keeps the header in
				// insertion order, Contratista before Documento.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Contratista", ContratistaDS.Fields.razon_social.toString());
				map.put("Documento", ContratistaDS.Fields.num_doc.toString());
				this.createHtmlHead(map, 1);
				this.id_contratista.setValue(this.getRecordItem().getAttribute(DeducidoVoluntarioDS.Fields.id_contratista.toString()));
			}
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Remembered so that eventoBoton7 can read the selected row's attachment name.
		this.record = listGridRecord;
		// Cancelling is offered only while the row's estado is true; a null row disables every
		// button.
		if (listGridRecord != null && listGridRecord.getAttributeAsBoolean(DeducidoVoluntarioDS.Fields.estado.toString()))
			this.getButton5().enable();
		else
			this.getButton5().disable();
		
		if (listGridRecord != null && listGridRecord.getAttributeAsString(DeducidoVoluntarioDS.Fields.fecha_anu.toString()) == null)
			this.getButton4().enable();
		else
			this.getButton4().disable();
		
		if (listGridRecord != null) {
			if (this.record.getAttributeAsString(DeducidoVoluntarioDS.Fields.adjunto.toString()) != null)
				button7.enable();
			else
				button7.disable();
		} else
			button7.disable();
	}
	
	protected void eventoBoton5() {
		WinModal modalAnular = new WinModal();
		modalAnular.setHeight(200);
		
		TextAreaItem item = new TextAreaItem("motivo_anu", "Motivo Anulación");
		item.setWidth(250);
		
		AccionesWinModalCampoUnico anular = new AccionesWinModalCampoUnico("Anular Deducido Voluntario", item) {
			
			@Override
			protected void razon(String valueAsString) {
				// Acts on the grid's current selection, not on the remembered record field.
				Record r= getSelectedRecord();
				// Sets estado to "0" and attaches the typed reason before the record is sent with
				// removeData.
				r.setAttribute(DeducidoVoluntarioDS.Fields.estado.toString(), "0");
				r.setAttribute("motivo_anu", valueAsString);

				getListGrid().removeData(r, new DSCallback() {
	
					@Override
					public void execute(DSResponse response, Object rawData, DSRequest request) {
						WinModalError.mostrarMensaje(response, rawData, request);
						// On failure the error is already shown and the grid is left as it was;
						// only success refreshes the list and flags the parent to refresh on
						// return.
						if (response.getStatus() != DSResponse.STATUS_SUCCESS)
							return;
						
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
	
	// Abre la descarga del adjunto del registro seleccionado con los filtros actuales
	protected void eventoBoton7() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue();
		// The URL is built as: base service URL, then the list endpoint, then the extra
		// parameters, then one pair per filter criterion. For example, criteria {id_contratista:
		// 5} and adjunto "a.pdf" give
		// "…file/list.json…&id_contratista=5&funcionalidad=adj_contratistas&file_name=a.pdf".
		url += "file/list.json";
		url += ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		
		Criteria cri = ServicesPropertiesHandler.getInstance()
				.mapDateToCriteria(this.getFilterForm(), this.filterFechas());
		
		for (String s : cri.getAttributes()) {
			url += "&" + s + "=" + cri.getAttribute(s);
		}
		
		url += "&funcionalidad=adj_contratistas";
		
		// Relies on record being non-null, which holds because the button is enabled only when a
		// row is selected.
		url += "&file_name=" + record.getAttributeAsString(DeducidoVoluntarioDS.Fields.adjunto.toString());
		
		Window.open(url, "", "");
	}


	@Override
	protected ListGridSH defineAdminGrid() {
		// Kept in a field as well as returned, so the class keeps its own reference to the grid it
		// created.
		adminGrid = new ListGridSH();
		adminGrid.setTituloGrilla("Deducidos");
		return adminGrid;
	}

}
