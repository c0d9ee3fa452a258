/*
 * Lists declarations about other entities, filtered by a date range and a contractor, and lets the
 * user open a child entity editor, sign a declaration, or download its signed attachment. The
 * constructor registers DeclaraOtraEntidetTR as a child and then runs inicializar. inicializar
 * uses the filter items that generarFilterItems creates, so those items must already exist when
 * the constructor calls it. Selecting a grid row stores it in record and turns the action buttons
 * on or off, and buttons 4 and 6 then read that stored row. For non-admin profiles the contractor
 * filter is preset to the user's own contractor, and the first filter run waits for that lookup to
 * return.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraOtraEntidDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;

public class DeclaraOtraEntidTR extends CompoundEditorTR {

	private final String titulo = "Declaración Juramentada Otra Entidad";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, read by eventoBoton4 and eventoBoton6; it becomes
	 * null when the selection is cleared.
	 */
	private ListGridRecord record;
	private DeclaraOtraEntidetTR declaraOtraEntidetTR;
	/**
	 * The user's document number from the "nitocc" property, used both as the contractor filter
	 * and as the fallback value when no contractor matches.
	 */
	String num_doc;
	/**
	 * Stays "0" for admin profiles and is replaced in inicializar for every other profile; the
	 * contractor click handler compares the current profile against it.
	 */
	String peril_admin_rvc = "0";

	public DeclaraOtraEntidTR() {
		super(DeclaraOtraEntidDS.getInstance(), true);
		declaraOtraEntidetTR = new DeclaraOtraEntidetTR();
		addTransaction(declaraOtraEntidetTR);
		inicializar();
	}

	private void inicializar() {
		this.setTitulo(titulo);
		// Buttons 4, 5 and 6 start disabled and are only enabled by cambiaSelectedRecord once a
		// suitable row is selected.
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(true);
		this.getButton4().setTitle("Registrar Entidades");
		this.getButton4().setVisible(true);
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(true);
		this.getButton4().setIcon("./icon/add.png");
		this.getButton5().setVisible(true);
		this.getButton5().setTitle("Firmar");
		this.getButton5().setWidth(180);
		this.getButton5().setDisabled(true);
		this.getButton5().setIcon("./icon/start.png");
		this.getButton6().setVisible(true);
		this.getButton6().setTitle("Adjunto");
		this.getButton6().setWidth(180);
		this.getButton6().setDisabled(true);
		this.getButton6().setIcon("./icon/download.png");

		// Hidden, but it still carries titulo as its default value from generarFilterItems.
		nombre_reporte.setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		
		fecha_ini.updateYearFirstDay();
		
		// Results stay hidden until the first filter run, because eventoFiltrarTransaction shows
		// them again.
		this.hideResultadosLayout(null);

		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
	    String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
	    String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
	    // perfilAdmin is a comma-separated list, and a profile counts as admin if it equals any
	    // entry ignoring case; with "1,5" and profile "5" the loop sets the flag. Entries are not
	    // trimmed, so " 5" would not match.
	    String[] parts = peril_admin.split(",");
	    for (String string : parts) {
	    	if (id_perfil.equalsIgnoreCase(string)){
	    		tag_peril_admin = true;
	    		break;
	    	}
		}
	    // Non-admins get the contractor combo filtered by their document number; only the profile
	    // equal to peril_admin_rvc keeps it editable.
	    if (!tag_peril_admin) {
	    	peril_admin_rvc = "87";
	    	if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
	    		this.id_contratista.setDisabled(false);
	    	} else {
	    		this.id_contratista.setDisabled(true);
	    	}
	    	this.id_contratista.addAttributeFilter("num_doc", num_doc);
	    	// Filtering is deferred into this callback so that it runs with the contractor value
	    	// the lookup resolves.
	    	this.id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// With no match, the raw document number is put into the item, the filter
					// still runs, and a warning is shown.
					if (datos.length == 0){
						id_contratista.setValue(num_doc);
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					} else {
						// Only the first match's id is used; any further matches are ignored.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						id_contratista.fetchData();
						eventoFiltrarTransaction();
					}
				}
			});
	    } else {
	    	// Admins filter at once, with no contractor preset.
	    	eventoFiltrarTransaction();
	    }
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
	}

	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Every button is disabled first so that no button stays enabled from the previous row; a
		// null selection leaves them all disabled.
		this.record = listGridRecord;
		this.getButton6().disable();
		this.getButton5().disable();
		this.getButton4().disable();
		this.getButton2().disable();
		this.getButton3().disable();

		if (listGridRecord != null) {
			if (listGridRecord.getAttribute(DeclaraOtraEntidDS.Fields.firmado.toString()) == "false"){
				this.getButton5().enable();
				this.getButton4().enable();
				this.getButton3().enable();
			}
			// The attachment button depends only on adjunto_firmado being present, whatever the
			// signed state is.
			if (listGridRecord.getAttribute(DeclaraOtraEntidDS.Fields.adjunto_firmado.toString()) != null) {
				this.getButton6().enable();
			}
			// Button 2 is enabled for any selected row even though inicializar hides it.
			this.getButton2().enable();
			
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true, false);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false,
				false);
		
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		
		id_contratista = new CcContratista();
		// A click clears the current contractor, and for the profile equal to peril_admin_rvc it
		// also drops the num_doc filter so that other contractors can be chosen.
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
					id_contratista.removeAllAttributeFilter();
				}
			}
		});
		
		FormItem[] array = { nombre_reporte, fecha_ini, fecha_fin, id_contratista};
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Also used by eventoBoton6 and the grid's row buttons to put the date filters into the
		// download URL.
		FormItem[] array = { fecha_ini, fecha_fin };
		return array;
	}

	@Override
	protected String defineServicioJasper() {
		return DeclaraOtraEntidDS.getInstance().JASPER_NAME.toString();
	}

	@Override
	protected void eventoBoton4() {
		// The child reads this record and the INICIALIZAR action in its actualizarEstadoItem, so
		// both must be set before invocarHijo.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(declaraOtraEntidetTR);
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Fetches automatically in pages of 500 rows; the Excel export is hidden and only the
		// per-row format button is shown.
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Novedades Otras Entidades");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		
		adminGrid.setTituloColJasper("Formato");
		// Each row's format button downloads the stored signed file when firmado is true, and
		// otherwise generates the declara_otra_entid PDF report for that row.
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, Record record) {
				
				// Se define el click del action en cada registro de la grilla
				final Record finalRecord = record;
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
					@Override
					public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {
						
						if (finalRecord.getAttributeAsBoolean(DeclaraOtraEntidDS.Fields.firmado.toString())){
							// The URL is the service_url property plus "file/list.json" plus
							// getAdicionalesSF; each later parameter is prefixed with "&", first
							// the filter's date criteria and then funcionalidad and file_name.
							String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
									.getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
							
							Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
							// Criteria values are appended as they are, without URL encoding.
							for (String s : cri.getAttributes()) {
								url = url + "&" + s + "=" + cri.getAttribute(s);
							}
							url = url + "&funcionalidad=adj_declaracion&file_name=" + finalRecord.getAttributeAsString(DeclaraOtraEntidDS.Fields.adjunto_firmado.toString());
							Window.open(url, "", "");
						} else {
							jasperService(ConsultaGenerica.FormatJasper.PDF, "declara_otra_entid", finalRecord);
						}
					}
				});
			}
		});
		return adminGrid;
	}

	@Override
	protected void eventoBoton5() {
		// The sign request carries the row's id, contractor and otra_entidad plus tipo_trans "1",
		// and it is sent as an update only after the user confirms.
		Record rec = new Record();
		// Reads from getSelectedRecord rather than the stored record field.
		rec.setAttribute(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString(), this.getSelectedRecord().getAttribute(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString()));
		rec.setAttribute(DeclaraOtraEntidDS.Fields.id_contratista.toString(), this.getSelectedRecord().getAttribute(DeclaraOtraEntidDS.Fields.id_contratista.toString()));
		rec.setAttribute(DeclaraOtraEntidDS.Fields.otra_entidad.toString(), this.getSelectedRecord().getAttribute(DeclaraOtraEntidDS.Fields.otra_entidad.toString()));
		rec.setAttribute("tipo_trans", "1");

		SC.confirm("AVISO: Esta seguro de Firmar la Declaración de Otras Entidades.", new BooleanCallback() {

			@Override
			public void execute(Boolean value) {
				if (value) {
					DeclaraOtraEntidDS.getInstance().updateData(rec, new DSCallback() {
						
						@Override
						public void execute(DSResponse response, Object rawData, DSRequest request) {
							// The response is passed to WinModalError first; on success a message
							// is shown and the grid is filtered again so the row shows its signed
							// state.
							WinModalError.mostrarMensaje(response, rawData, request);
							if (response.getStatus() != DSResponse.STATUS_SUCCESS){
								return;
							} else {
								AlertMessagePanel.getInstance().successfulMessage("Firmado exitoso.");
								eventoFiltrarTransaction();
							}
							
						}
					});
				}
			}
		});
	}
	
	/**
	 * Builds the same download URL as the grid's row button, but from the stored record;
	 * cambiaSelectedRecord enables this button only when adjunto_firmado is present.
	 */
	protected void eventoBoton6() {
		String url = AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url")
				.getValue() + "file/list.json" + ServicesPropertiesHandler.getInstance().getAdicionalesSF();
		
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for (String s : cri.getAttributes()) {
			url = url + "&" + s + "=" + cri.getAttribute(s);
		}
		url = url + "&funcionalidad=adj_declaracion&file_name=" + record.getAttributeAsString(DeclaraOtraEntidDS.Fields.adjunto_firmado.toString());
		Window.open(url, "", "");
	}

}
