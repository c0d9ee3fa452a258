/*
 * Report screen for sworn dependent declarations over DeclaraJuraNovDS, built on CompoundEditorTR.
 * Its filters are a required date range, the contractor and the dependent condition, and the
 * Jasper name is taken from the data source. inicializar relies on the items made by
 * generarFilterItems and hides the results area. eventoFiltrarTransaction shows the results area
 * again after every filter. As in the contractor report, the user's profile is checked against
 * perfilAdmin. Non-admin users get the contractor preset from their document number before the
 * first filter, while admins filter at once.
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
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend;

public class InfDeclaraJuraDepTR extends CompoundEditorTR {

	private final String titulo = "Informe de Declaraci\u00f3n Juramentada Dependientes";
	
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;	
	
	
	private CcContratista id_contratista;
	private CcTipoCondicDepend id_tipo_condiciones;
	@SuppressWarnings({ "unused", "rawtypes" })
	private ListGridSH adminGrid;
	@SuppressWarnings("unused")
	private ListGridRecord record;
	
	String num_doc ;
	/**
	 * Set to "87" only for profiles outside perfilAdmin. The contractor click handler compares the
	 * current profile with it.
	 */
	String peril_admin_rvc = "0";

	/*---------------------------------------------------------------------*/
	public InfDeclaraJuraDepTR() {
		super(DeclaraJuraNovDS.getInstance(), true);
		inicializar();
	}

	/*---------------------------------------------------------------------*/
	private void inicializar() {
		setTitulo(titulo);
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		// Buttons 4 and 5 get titles, widths and icons, but both stay hidden.
		this.getButton4().setTitle("Registrar Dependientes");
		this.getButton4().setVisible(false);
		this.getButton4().setWidth(180);
		this.getButton4().setDisabled(true);
		this.getButton4().setIcon("./icon/add.png");

		this.getButton5().setVisible(false);
		this.getButton5().setTitle("Firmar");
		this.getButton5().setWidth(180);
		this.getButton5().setDisabled(false);
		this.getButton5().setIcon("./icon/start.png");
		
		// Keeps the filter form and its button visible, since this screen is driven by filtering.
		this.getFilterForm().setVisible(true);
		this.getFiltrarButton().setVisible(true);
	
		// nombre_reporte exists only once generarFilterItems has run, so that hook must be called
		// before this point.
		this.nombre_reporte.setVisible(false);
		
		
		// Both ends of the novelty date range are marked required.
		this.fecha_ini.setRequired(true);
		this.fecha_fin.setRequired(true);
		
		this.fecha_ini.updateYearFirstDay();
		
		
		// Results stay hidden until the first filter, which shows them through the overridden
		// eventoFiltrarTransaction.
		hideResultadosLayout(null);
				
		boolean tag_peril_admin = false ;
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		
		
		// Example: with perfilAdmin "2,9" and id_perfil "9", the second part matches. Parts are
		// not trimmed, so "2, 9" would not match "9".
		String[] parts = peril_admin.split(",");
		for (String parte :parts){
			if(id_perfil.equalsIgnoreCase(parte)){
				tag_peril_admin = true;
				break;
			}
		}
		
		// Non-admin users can edit the contractor field only when their profile is "87". In every
		// case the field is filtered by the user's num_doc.
		if(!tag_peril_admin){
			
			peril_admin_rvc = "87";
			if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
				id_contratista.setDisabled(false);
			}else{
				id_contratista.setDisabled(true);
			}

			id_contratista.addAttributeFilter("num_doc", num_doc);
			id_contratista.fetchData(new DSCallback() {
				public void execute(DSResponse response, Object rawData,
						DSRequest request) {
					Record[] datos = response.getData();
					// No contractor matches the document. The field gets the raw number, the
					// filter runs, and a warning follows.
					if(datos.length == 0){
						id_contratista.setValue(num_doc);						
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");

					}else{
						
						// The first match's id is set, and the field's data is fetched again
						// before the filter.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista") );
						id_contratista.fetchData();
						eventoFiltrarTransaction();
					}
				}
			});
					
		}else{
			// Admin profiles filter immediately without the contractor lookup.
			eventoFiltrarTransaction();
		}
	}

	/*---------------------------------------------------------------------*/
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
		// The results area is shown after every filter, including the first one started from
		// inicializar.
		showResultadosLayout(null);
	}
	

	/*---------------------------------------------------------------------*/
	protected FormItem[] generarFilterItems() {
		
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Novedad", true,false);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Novedad", false,false);
		
		// Called only after both date items exist, since it takes both.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();
		id_tipo_condiciones = new CcTipoCondicDepend();
		// A click clears the contractor. For the profile in peril_admin_rvc, it also removes the
		// num_doc filter so any contractor can be chosen.
		id_contratista.addClickHandler(new ClickHandler() {
		       
			@Override
			public void onClick(ClickEvent event) {
				
				id_contratista.clearValue();
				String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc)){
					id_contratista.removeAllAttributeFilter();
				}
			}
		});

	    
		// The same two date items are also returned by filterFechas.
		FormItem[] filterItems = { nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_tipo_condiciones};
		return filterItems;
	}

	/*---------------------------------------------------------------------*/
	
	@Override
	protected ListGridSH defineAdminGrid() {
		
		// The size must equal the ten column names assigned below.
		String[] listFields = new String[10];
		int i = 0;
		listFields[i++] = "id_declara_jura_nov";
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "fecha";
		listFields[i++] = "dependiente";
		listFields[i++] = "tipo_condiciones";
		listFields[i++] = "numero_doc";
		listFields[i++] = "fecha_doc";
		listFields[i++] = "observaciones";
		listFields[i++] = "firmado";
		
		ListGridField[] fields = DeclaraJuraNovDS.getInstance()
				.getDefineListGridFields(listFields);
		
	
		// --> Creación del ListGrid
		adminGrid = new ListGridSH() {
		};
		adminGrid.setAdminFields(fields);
		// Pages of 500 rows, against 100 in the contractor report.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Informe de declaraci\u00f3n jurada dependientes");

		return adminGrid;
		
	}
	
	@Override
	protected FormItem[] filterFechas() {
	
		FormItem[] filterItems = { fecha_ini, fecha_fin};
		return filterItems;
	}

	@Override
	protected String defineServicioJasper() {
		// The Jasper service name comes from the data source's JASPER_NAME, not from a literal
		// here.
		return DeclaraJuraNovDS.getInstance().JASPER_NAME.toString();
	}
	
}
