/*
 * Editor for a contractor's retention novelties, built on CompoundEditorTR over
 * RvcNovRetencionContDS. When a parent opens it with INICIALIZAR, it draws a header, fixes the
 * contractor id from the parent's record into a hidden filter and the edit form, and then fetches.
 * Selecting a row enables button 3 and the Firmar button only for saved, unsigned rows. Firmar
 * sets firmado to "1" and refetches. Button 1 first asks ValidarRetencionContDS and continues to
 * the inherited action only when the answer is true. Each grid row's button opens the signed
 * attachment, or generates the declaration PDF when there is none.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.events.ClickEvent;
import com.smartgwt.client.widgets.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ValidarRetencionContDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RvcNovRetencionContDS;

/**
 * Transacción que permite registrar y firmar novedades de retención del contratista.
 */
public class RvcNovRetencionContTR extends CompoundEditorTR {

	/**
	 * Hidden filter item holding the contractor id. actualizarEstadoItem sets it, so each fetch is
	 * limited to that contractor.
	 */
	private CcTextItem id_contratista;
	private ListGridSH adminGrid;
	/**
	 * Last selected row; eventoBoton4 reads its id_nov_retencion_cont, which is why Firmar stays
	 * disabled until a saved row is selected.
	 */
	private ListGridRecord record;
	/**
	 * Starts false and is set from the validation response's resultado; it decides whether
	 * eventoBoton1 goes on to the inherited action.
	 */
	private boolean flag = false;

	/**
	 * Constructor
	 */
	public RvcNovRetencionContTR() {
		super(RvcNovRetencionContDS.getInstance());
		// Runs after super so that the buttons and forms created by the base class already exist.
		inicializar();
	}

	/**
	 * Inicialización de componentes de la transacción.
	 */
	private void inicializar() {

		///Button
		setVisibleVolverButton(true);
		getButton2().setVisible(false);		
		getButton3().setVisible(true);
		getButton4().setTitle("Firmar");
		getButton4().setWidth(180);
		// Firmar starts disabled; cambiaSelectedRecord enables it for a suitable row.
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/start.png");
		getButton4().setVisible(true);
		///Filtro desactivado
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(true);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		///Título
		setTitulo("Registrar Novedad");

	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord recordSelected) {

		// Inizializando el record
		this.record = recordSelected;
		// Desactivando botones
		getButton3().disable();
		getButton4().disable();

		if (recordSelected == null)
			return;

		// Activando botones
		if (record.getAttribute(RvcNovRetencionContDS.Fields.id_nov_retencion_cont.toString()) != null) {
			getButton3().enable();
			getButton4().enable();
			
			if (record.getAttributeAsBoolean(RvcNovRetencionContDS.Fields.firmado.toString())){
				getButton3().disable();
				getButton4().disable();
			}
		}

	}

	@Override
	@SuppressWarnings("unchecked")
	public void actualizarEstadoItem() {

		// Acts only when embedded under a parent and asked to INICIALIZAR; any other case leaves
		// the screen unchanged.
		if (getPadre() != null) {

			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {

				if (getRecordItem() != null) {

					///Pintar el encabezado
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

					// Each header entry pairs a visible label with the data source field that
					// supplies its value.
					map.put("Documento", RvcNovRetencionContDS.Fields.num_doc
							.toString());
					map.put("Contratista",
							RvcNovRetencionContDS.Fields.razon_social
									.toString());
					createHtmlHead(map, 2);

					// The default value makes new records carry the parent's contractor id while
					// the field stays hidden.
					editForm.getField(
							RvcNovRetencionContDS.Fields.id_contratista
									.toString())
							.setDefaultValue(
									getRecordItem()
											.getAttribute(
													RvcNovRetencionContDS.Fields.id_contratista
															.toString()));
					editForm.getField(
							RvcNovRetencionContDS.Fields.id_contratista
									.toString()).setVisible(false);

					// The filter item receives the same id, so eventoFiltrarTransaction fetches
					// only this contractor's novelties.
					id_contratista.setValue(getRecordItem().getAttribute(
							RvcNovRetencionContDS.Fields.id_contratista
									.toString()));
					
					// Button 1 is enabled only when the parent's estado attribute reads exactly
					// "true".
					if (getPadre().getRecordItem().getAttributeAsString(
							"estado").equals("true")) {
						getButton1().enable();
					} else {
						getButton1().disable();
					}

				}

				// The fetch runs on INICIALIZAR even without a record item, using whatever value
				// the hidden filter already holds.
				eventoFiltrarTransaction();

			}

		}

	}

	@Override
	@SuppressWarnings("unchecked")
	protected FormItem[] generarFilterItems() {

		id_contratista = new CcTextItem(
				RvcNovRetencionContDS.Fields.id_contratista.toString(),
				"id_contratista");
		id_contratista.setVisible(false);

		FormItem[] array = new FormItem[] { id_contratista };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters; the grid handler passes this null to mapDateToCriteria.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	public void eventoVolverTransaction() {
		// The parent is refetched before returning so its list reflects the signatures made here.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

	@Override
	protected void eventoBoton4() {

		// The update carries only the key and firmado "1", so no other field of the row is sent.
		Record r = new Record();

		r.setAttribute("id_nov_retencion_cont",
				record.getAttribute("id_nov_retencion_cont"));
		r.setAttribute("firmado", "1");

		RvcNovRetencionContDS.getInstance().updateData(r, new DSCallback() {

			@SuppressWarnings("rawtypes")
			@Override
			public void execute(DSResponse response, Object rawData,
					DSRequest request) {

				WinModalError.mostrarMensaje(response, rawData, request);

				// The response message is shown first; on failure the method stops without
				// refetching.
				if (response.getStatus() != DSResponse.STATUS_SUCCESS)
					return;

				AlertMessagePanel.getInstance().successfulMessage(
						"Firmado exitoso...");

				eventoFiltrarTransaction();
			}
		});

	}

	@Override
	protected ListGridSH defineAdminGrid() {

		adminGrid = new ListGridSH() {
			
		};
		adminGrid.setAutoFetchData(true);
		adminGrid.setTituloGrilla("Novedad Retenciónes de Contratista");
	
		// Desactivar boton de excel.
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato");
		
		
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {

			@Override
			public void jasperRecordConfiguration(ImgButton report,
					ConsultaGenerica.FormatJasper format, Record record) {
				final Record finalRecord = record;
				
				
				report.addClickHandler(new ClickHandler() {
					public void onClick(ClickEvent event) {

					
						// A row with adjunto_firmado opens the stored signed file through the file
						// list service under funcionalidad declara_jura_proc_rete. Otherwise the
						// declara_jura_proc_rete PDF is generated from the row id alone.
						if (finalRecord.getAttribute(RvcNovRetencionContDS.Fields.adjunto_firmado.toString())!=null) {
							

							// Obtener la url del servicio.
							String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()
									+ "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();

							// Obtener los datos del formulario.
							Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),
									filterFechas());
							for (String s : cri.getAttributes()) {
								url += "&" + s + "=" + cri.getAttribute(s);
							}

							url+="&funcionalidad=declara_jura_proc_rete"
							+ "&file_name="
							+ finalRecord
									.getAttributeAsString(
											
											RvcNovRetencionContDS.Fields.adjunto_firmado.toString());
					
							Window.open(url, "", "");
						}else {
							// A fresh record with only the id keeps the other row attributes out
							// of the report request.
							Record rec = new Record();
							rec.setAttribute("id_nov_retencion_cont",
									finalRecord.getAttribute("id_nov_retencion_cont"));

							jasperService(ConsultaGenerica.FormatJasper.PDF, "declara_jura_proc_rete", rec);	
						}
						
					}
				});
			}
		});
		
		return adminGrid;
	}
	
	@Override
	protected void eventoBoton1() {
		
		Criteria c= new Criteria();
		// The contractor id comes from the parent's record, not from this screen's selection.
		c.addCriteria("id_contratista",
				getPadre().getRecordItem().getAttributeAsString("id_contratista"));
		
	
		ValidarRetencionContDS.getInstance().fetchData(c, new DSCallback() {
			
			@Override
			public void execute(DSResponse response, Object rawData, DSRequest request) {
				
				WinModalError.mostrarMensaje(response, rawData, request);
				if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
					return;
				}
				
				Record[] datos = response.getData();
				
				// Empty data, or a null resultado, leaves flag at its earlier value.
				if (datos.length > 0) {
					
					if (datos[0].getAttribute("resultado")!=null) {
						flag =datos[0].getAttributeAsBoolean("resultado");
					}
					
				}
				
				// La validación llega de forma asíncrona
				if (flag) {
					
					// The qualified super call is needed inside the anonymous callback to reach
					// the inherited button action.
					RvcNovRetencionContTR.super.eventoBoton1();
				}
			}
		});
	}

}
