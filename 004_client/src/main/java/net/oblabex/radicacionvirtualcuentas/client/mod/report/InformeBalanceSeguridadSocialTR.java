/*
 * Report screen that filters by year, contractor and contract, and lists rows in a grid where each
 * row has a button that prints the "balance_segur_social" Jasper report as a PDF.
 * generarFilterItems creates the filter items, and init then configures them, hiding the unused
 * buttons and the results area. init reads the logged-in profile to decide whether the contractor
 * field is tied to the user's own contractor. For administrator profiles the first filter runs at
 * once; for other profiles it runs when the contractor lookup returns. peril_admin_rvc is shared
 * between init and the contractor click handler to decide who may clear the contractor
 * restriction.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.ImgButton;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.tools.interfaces.JasperRecordComponent;
import net.oblabex.client.util.transactions.ConsultaGenerica;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeBalanceSeguridadSocialDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcAnho;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;

public class InformeBalanceSeguridadSocialTR extends FiltroGeneralTR {

	/**
	 * Used as the window title and as the default value of the hidden nombre_reporte item.
	 */
	private final String titulo = "Informe Balance de Seguridad Social";
	private CcTextItem nombre_reporte;
	private CcAnho     id_anho;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private ListGridSH adminGrid;
	
	String num_doc;
	/**
	 * Profile id that may edit the contractor. It stays "0" for administrator profiles, is set in
	 * init for the others, and is read by the contractor click handler.
	 */
	String peril_admin_rvc="0";
	
	public InformeBalanceSeguridadSocialTR() {
		super(InformeBalanceSeguridadSocialDS.getInstance(), true);
		init();
	}

	/**
	 * The filter items from generarFilterItems must already exist, because they are used here with
	 * no null check.
	 */
	private void init() {
		
		setTitulo(titulo);
		this.setDrag(true);
		
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);

		nombre_reporte.setVisible(false);
		id_anho.setRequired(true);
		id_anho.setColSpan(4);
		// The results stay hidden until eventoFiltrarTransaction runs and shows them.
		this.hideResultadosLayout(null);
		
		
		
		//Inicio de validacion del perfil de usuario.
					
		boolean tag_peril_admin=false;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil"); 
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Each comma-separated entry of perfilAdmin is compared whole with the user's profile,
		// ignoring case. One match makes the user an administrator with no contractor restriction.
		String perfiles[] = peril_admin.split(",");
		for (String string : perfiles) {
			if (id_perfil.equalsIgnoreCase(string)) {
				// El usuario es administrador por tanto puede ver todos los registros.
				tag_peril_admin=true;
				break;
			}
		}
		if(!(tag_peril_admin)){
			
			// Among non-administrators, only a profile equal to peril_admin_rvc keeps the
			// contractor field editable. All other profiles get it disabled.
			peril_admin_rvc="87";
			if (id_perfil.equalsIgnoreCase(peril_admin_rvc)) {
				//Usuario administrador de RVC, tendra los campos habilitados
				id_contratista.setDisabled(false);
			}else
			{
				id_contratista.setDisabled(true);
			}
			
			// Limits the contractor lookup to the document number held in the nitocc property.
			id_contratista.addAttributeFilter("num_doc", num_doc);
			id_contratista.fetchData(new DSCallback() {
				
				@Override
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					
					Record[] datos= response.getData();
					
					// If nothing matches, the raw document number is set as the contractor value.
					// The filter still runs, and then a warning is shown.
					if (datos.length==0) {
						id_contratista.setValue(num_doc);
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else{
						
						// Only the first matching contractor is used, and the item fetches again
						// with that value before the filter runs.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						id_contratista.fetchData();
						
						eventoFiltrarTransaction();
						
					}
					
				}
			});
			
		}else{
			//El usuario registrado es administrador, por tanto no se hace la consulta del contratistas.
			eventoFiltrarTransaction();
		}
			
		//Fin de la validacion del perfil de usuario.
		
	}


	@Override
	public void eventoFiltrarTransaction() {
		
		// Runs the parent filter first, then shows the results layout that init hid.
		super.eventoFiltrarTransaction();
		this.showResultadosLayout(null);
		
	}

	/**
	 * Selecting a row has no effect on this screen.
	 */
	@Override
	protected void cambiaSelectedRecord(final ListGridRecord listGridRecord) {
		
	}

	@Override
	protected FormItem[] generarFilterItems() {
		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		id_anho = new CcAnho();
		id_contratista   = new CcContratista();
		id_contrato   = new CcContrato();
		// Registers id_contratista as a filter item of id_contrato.
		id_contrato.addItemFiltro(id_contratista);

		
		id_contratista.addClickHandler(new ClickHandler() {			
			@Override
			public void onClick(ClickEvent event) {
				// Clicking the contractor clears both the contractor and the contract. Only the
				// profile in peril_admin_rvc also drops the num_doc restriction added in init, so
				// other users keep it.
				id_contratista.clearValue();
				id_contrato.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
				id_contratista.removeAllAttributeFilter();
				}
				
			}
		});
		
		FormItem filterItems[] = new FormItem[]{nombre_reporte,id_anho, id_contratista, id_contrato};
		
		return filterItems;
	}

	/**
	 * Returns null because this report has no date-range items.
	 */
	@Override
	protected FormItem[] filterFechas() {
		
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		
		return InformeBalanceSeguridadSocialDS.getInstance().JASPER_NAME.toString();
	}

	@Override
	protected ListGridSH defineAdminGrid() {
	
		adminGrid = new ListGridSH() {
		};

		// The grid fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		
		adminGrid.setTituloGrilla("Contratos y Contratistas");
		adminGrid.setVisibleColJasperButtons(true);
		adminGrid.setVisibleEXCEL(false);
		adminGrid.setTituloColJasper("Formato" );
		adminGrid.setJasperConfiguration(new JasperRecordComponent() {
			
			
			@Override
			public void jasperRecordConfiguration(ImgButton button, ConsultaGenerica.FormatJasper format, final Record record) {
				
				// A new record per row carries only year, contractor and contract. The year is
				// read when the button is configured, not when it is clicked, so a later change of
				// year reaches the button only if it is configured again.
				final Record rec = new Record();
				
				rec.setAttribute(FormatoPagoContratistaDS.Fields.id_anhos.toString(), id_anho.getValueAsString());
				rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contratista.toString(), record.getAttribute((FormatoPagoContratistaDS.Fields.id_contratista.toString())));
				rec.setAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString(), record.getAttribute((FormatoPagoContratistaDS.Fields.id_contrato.toString())));
				
				button.addClickHandler(new com.smartgwt.client.widgets.events.ClickHandler() {
							
							@Override
							public void onClick(com.smartgwt.client.widgets.events.ClickEvent event) {

									// Each row's button prints balance_segur_social as a PDF for
									// its own captured record.
									jasperService(ConsultaGenerica.FormatJasper.PDF, "balance_segur_social", rec );
							}
				});				

			}
		});
	
		
		
		return adminGrid;
	}

}
