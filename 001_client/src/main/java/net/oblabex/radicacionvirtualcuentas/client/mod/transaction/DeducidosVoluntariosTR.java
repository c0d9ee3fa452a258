/*
 * Lists contractors and, for the selected one, opens a child screen to register voluntary
 * deductions (RegistroDeducidoTR) or to view them (VerDeducidoTR). Startup follows the same
 * profile logic as DeclaraOtraEntidTR: admin profiles filter at once, while other profiles have
 * the contractor filter preset from their document number before the first filter runs. A row
 * selection is stored in record, and buttons 1 and 2 pass it to the matching child together with
 * the INICIALIZAR action.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class DeducidosVoluntariosTR extends FiltroGeneralTR {

	private final String titulo = "Deducidos Voluntarios Contratista";
	private CcTextItem nombre_reporte;
	private CcContratista id_contratista;
	private CcTipoRegTributario id_tipo_regimen;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord and handed to a child by buttons 1 and 2.
	 */
	private ListGridRecord record;
	private RegistroDeducidoTR registroDeducidoTR;
	private VerDeducidoTR verDeducidoTR;
	String num_doc;
	/**
	 * Stays "0" for admin profiles; for any other profile inicializar replaces it, and the click
	 * handler compares the current profile against it.
	 */
	String peril_admin_rvc = "0";

	public DeducidosVoluntariosTR() {
		super(ContratistaDS.getInstance(), true);
		registroDeducidoTR = new RegistroDeducidoTR();
		addTransaction(registroDeducidoTR);
		verDeducidoTR = new VerDeducidoTR();
		addTransaction(verDeducidoTR);
		inicializar();
	}

	private void inicializar() {
		this.setTitulo(titulo);
		// Buttons 1 and 2 start disabled until a contractor row qualifies; buttons 3 to 5 are
		// hidden.
		this.getButton1().setTitle("Registrar Deducido");
		this.getButton1().setWidth(180);
		this.getButton1().setDisabled(true);
		this.getButton1().setIcon("./icon/start.png");
		this.getButton2().setTitle("Ver Deducidos");
		this.getButton2().setWidth(180);
		this.getButton2().setDisabled(true);
		this.getButton2().setIcon("./icon/run.png");
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);

		// Hidden, but it keeps titulo as its default value.
		nombre_reporte.setVisible(false);

		this.hideResultadosLayout(null);
		
		boolean tag_peril_admin = false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
	    String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
	    String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
	    String[] parts = peril_admin.split(",");
	    // A profile is admin if it equals, ignoring case, any entry of the comma-separated
	    // perfilAdmin list; entries are not trimmed.
	    for (String string : parts) {
	    	if (id_perfil.equalsIgnoreCase(string)){
	    		tag_peril_admin = true;
	    		break;
	    	}
		}

	    // Non-admins are limited to their own contractor, and only the profile equal to
	    // peril_admin_rvc can change the combo.
	    if (!tag_peril_admin) {
	    	peril_admin_rvc = "87";
	    	if (id_perfil.equalsIgnoreCase(peril_admin_rvc)){
	    		this.id_contratista.setDisabled(false);
	    	} else {
	    		this.id_contratista.setDisabled(true);
	    	}
	    	this.id_contratista.addAttributeFilter("num_doc", num_doc);
	    	this.id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					Record[] datos = response.getData();
					// With no contractor found, the document number itself is used as the value,
					// the filter still runs, and a warning is shown.
					if (datos.length == 0){
						id_contratista.setValue(num_doc);
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					} else {
						// The first match's id is taken; any later matches are ignored.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						id_contratista.fetchData();
						eventoFiltrarTransaction();
					}
				}
			});
	    } else {
	    	// Admins filter immediately, with no contractor preset.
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
		this.record = listGridRecord;
		// All buttons are cleared first, so a null selection leaves them all disabled.
		this.getButton5().disable();
		this.getButton4().disable();
		this.getButton2().disable();
		this.getButton1().disable();
		this.getButton3().disable();

		if (listGridRecord != null) {
			// Buttons are enabled again only inside this branch, which depends on the contractor's
			// estado attribute; the hidden buttons 3 to 5 are enabled along with 1 and 2.
			if (listGridRecord.getAttribute(ContratistaDS.Fields.estado.toString()) == "true"){
				this.getButton5().enable();
				this.getButton4().enable();
				this.getButton3().enable();
				this.getButton2().enable();
				this.getButton1().enable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		id_contratista = new CcContratista();
		// The tax-regime filter item is added with no handler of its own.
		id_tipo_regimen = new CcTipoRegTributario();
		// A click clears the contractor, and for the profile equal to peril_admin_rvc it also
		// removes the num_doc filter so that any contractor can be picked.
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

		FormItem[] array = { nombre_reporte, id_contratista, id_tipo_regimen };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// No date filters and no Jasper report are defined for this list.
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
		// Pages of 100 rows; unlike DeclaraOtraEntidTR, auto-fetch is not turned on here.
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratistas");

		return adminGrid;
	}

	@Override
	protected void eventoBoton1() {
		// The registration child receives the selected contractor and the INICIALIZAR action
		// before it is invoked.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(registroDeducidoTR);
	}

	@Override
	protected void eventoBoton2() {
		// Same hand-off as button 1, but to the child that shows the contractor's deductions.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(verDeducidoTR);
	}

}
