/*
 * Builds a contractor search screen over the contractor data source, with two child transactions:
 * one for contractor data changes and one for payment account changes. The "Actualizar Datos" and
 * "Actualizar Cuenta" buttons open them, passing the selected grid row. Those buttons become
 * active only when that row's estado is "true". Users whose profile is not in the perfilAdmin list
 * have the contractor filter tied to their own document number before the first filter runs, while
 * listed profiles filter at once. Each attachment cell in the grid gets a view icon that opens the
 * attachment window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.Canvas;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.RecordComponent;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class ActualizacionDatosContraTR extends FiltroGeneralTR {

	/**
	 * Serves both as the screen title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Actualización de Datos Contratista";

	private CcTextItem nombre_reporte;
	private CcContratista id_contratista;
	private CcTipoRegTributario id_tipo_regimen;
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	private NovedadDatosContraTR novedadDatosContraTR;
	private NovedadPagoContraTR novedadPagoContraTR;
	
	/**
	 * Document number of the logged-in user, read from the "nitocc" property; non-admin users'
	 * contractor lookup is filtered by it.
	 */
	String num_doc;
	
	/**
	 * Stays "0" for profiles in the perfilAdmin list and becomes "87" otherwise; the contractor
	 * click handler compares the user's profile id against it to decide whether to drop the
	 * document filter.
	 */
	String peril_admin_rvc = "0";
	/**
	 * Both child transactions are registered before inicializar, so the buttons can invoke them
	 * once a row is selected.
	 */
	public ActualizacionDatosContraTR() {
		super(ContratistaDS.getInstance(), true);
		novedadDatosContraTR = new NovedadDatosContraTR();
		
		addTransaction(novedadDatosContraTR);
		
		novedadPagoContraTR = new NovedadPagoContraTR();
		
		addTransaction(novedadPagoContraTR);
		
		inicializar();
	}

	/**
	 * Relies on nombre_reporte and id_contratista already existing, since both are created in
	 * generarFilterItems.
	 */
	private void inicializar() {
		setTitulo(titulo);
		getButton1().setTitle(
				"Actualizar Datos");
		getButton1().setWidth(180);
		getButton1().setDisabled(true);
		getButton1().setIcon("./icon/start.png");
		getButton2().setTitle(
				"Actualizar Cuenta");
		getButton2().setWidth(180);
		getButton2().setDisabled(true);
		getButton2().setIcon("./icon/run.png");
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		getButton5().setVisible(false);

		nombre_reporte.setVisible(false);
		hideResultadosLayout(null);

		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// perfilAdmin is a comma-separated list matched exactly, ignoring case, against the
		// profile id; for example "1,5" with profile "5" marks the user as admin, but parts are
		// not trimmed.
		String[] parts = peril_admin.split(",");
		for (String string : parts) {
			if (id_perfil.equalsIgnoreCase(string)) {
				tag_peril_admin = true;
				break;
			}
		}

		// For non-admins the contractor item is editable only for profile "87", and its lookup is
		// restricted to the user's num_doc.
		if (!tag_peril_admin) {
			peril_admin_rvc = "87";
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				id_contratista.setDisabled(false);
			} else {
				id_contratista.setDisabled(true);
			}
			
			id_contratista.addAttributeFilter("num_doc", num_doc);

			// The fetch is asynchronous, so the first filter runs inside the callback. When
			// nothing matches, the raw document number becomes the value and a warning is shown;
			// otherwise the first match's id_contratista is used.
			id_contratista.fetchData(new DSCallback() {
				public void execute(DSResponse response, Object rawData,
									DSRequest request) {
					Record[] datos = response.getData();
					if (datos.length == 0) {
						id_contratista.setValue(num_doc);
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, " +
								"favor verificar funcionalidad de ingresos de contratistas.");
					} else {
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						id_contratista.fetchData();
						eventoFiltrarTransaction();
					}
				}
			});
		} else {
			eventoFiltrarTransaction();
		}

	}

	/**
	 * Results are shown after every filter because inicializar hides them.
	 */
	@Override
	public void eventoFiltrarTransaction(){
		super.eventoFiltrarTransaction();
		showResultadosLayout(null);
	}
	
	/**
	 * Keeps the row for eventoBoton1 and eventoBoton2, then disables all five buttons and
	 * re-enables them only for a non-null row whose estado is the string "true".
	 */
	@Override
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		
		getButton5().disable();
		getButton4().disable();
		getButton2().disable();
		getButton1().disable();
		getButton3().disable();

		
		if (record != null) {
			if ("true".equals(record.getAttribute(ContratistaDS.Fields.estado.toString()))) {
				
				getButton5().enable();
				getButton4().enable();
				getButton3().enable();
				getButton2().enable();
				getButton1().enable();
				
				
			}
		}
		
		
	};
	
	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		id_contratista = new CcContratista();
		// Each click clears the chosen contractor, and for the profile held in peril_admin_rvc it
		// also removes the num_doc restriction, so any contractor can be picked.
		id_contratista.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();
			
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
					id_contratista.removeAllAttributeFilter();
				}
				
			}
		});
		
		id_tipo_regimen = new CcTipoRegTributario();
		
		
		FormItem[] array = { nombre_reporte, id_contratista, id_tipo_regimen };

		return array;
	}

	/**
	 * No date filter items; the attachment download passes this result to mapDateToCriteria.
	 */
	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	protected ListGridSH defineAdminGrid() {
		adminGrid = new ListGridSH() {
		};
		// Loads contractors automatically, 500 rows per page.
		adminGrid.setAutoFetchData(true);
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Contratistas");
			
		adminGrid.setRecordComponent(new RecordComponent() {

			@Override
			public Canvas recordComponentConfiguration(String fieldName, ListGridRecord record) {
				final Record finalRecord = record;
				// Only the ver_adjuntos column gets a 16x16 view button, bound to that row's
				// record; other fields get null.
				if (fieldName.equalsIgnoreCase(ContratistaDS.Fields.ver_adjuntos.toString())) {

					ImgButton pdf = new ImgButton();
					pdf.setShowDown(false);
					pdf.setShowRollOver(false);
					pdf.setLayoutAlign(Alignment.CENTER);
					pdf.setSrc("./icon/view.png");
					pdf.setHeight(16);
					pdf.setWidth(16);
					pdf.addClickHandler(new ActualizacionDatosContraTRClosure3x1(ActualizacionDatosContraTR.this, finalRecord));
					return pdf;
				} 	
				return null;
			}

		});
				
		return adminGrid;
	}

	/**
	 * Hands the selected row to the data-change child with the INICIALIZAR action.
	 */
	@Override
	protected void eventoBoton1() {
		
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(novedadDatosContraTR);
	}
	
	/**
	 * Same as eventoBoton1 but opens the payment-account child.
	 */
	@Override
	protected void eventoBoton2() {

		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(novedadPagoContraTR);		
	}
}
