/*
 * Contractor report screen over ContratistaDS, with contractor and tax-regime filters and the
 * Jasper service list_act_datos_contra. init uses nombre_reporte and id_contratista, which are
 * created only in generarFilterItems, so that hook has to have run during the superclass
 * constructor. init reads the user's profile and document number from AppPropertiesHolder. Users
 * whose profile appears in the comma-separated perfilAdmin list filter right away. Other users get
 * the contractor field looked up by their own document before the first filter runs.
 * peril_admin_rvc is shared between init and the contractor click handler.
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

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;

public class InfActualizacionDatosContraTR extends FiltroGeneralTR {

	private final String titulo = "Informe Actualizaci\u00f3n de Datos Contratista";
	
	private CcTextItem nombre_reporte;
	private CcContratista id_contratista;
	private CcTipoRegTributario id_tipo_regimen;
	@SuppressWarnings({ "unused", "rawtypes" })
	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	String num_doc ;
	/**
	 * Stays "0" for admin profiles and becomes "87" in init for all others. init and the click
	 * handler both compare the current profile id with it.
	 */
	String peril_admin_rvc = "0";

	/*---------------------------------------------------------------------*/
	public InfActualizacionDatosContraTR() {
		super(ContratistaDS.getInstance(), true);
		init();
	}

	/*---------------------------------------------------------------------*/
	private void init() {
		setTitulo(titulo);
		// The five action buttons are hidden. cambiaSelectedRecord later changes only whether they
		// are enabled, not whether they are visible.
		this.getButton1().setVisible(false);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getButton4().setVisible(false);
		this.getButton5().setVisible(false);	
		this.nombre_reporte.setVisible(false);
		
		boolean tag_peril_admin = false ;
		
		num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");
		
		String id_perfil = AppPropertiesHolder.getInstance().getProperty("id_perfil");
		String peril_admin = AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		
		
		// Example: with perfilAdmin "1,5" and id_perfil "5", the second part matches and the loop
		// stops. The comparison ignores case, but split does not trim, so list entries must be
		// written without spaces.
		String[] parts = peril_admin.split(",");
		for (String parte :parts){
			if(id_perfil.equalsIgnoreCase(parte)){
				tag_peril_admin = true;
				break;
			}
		}
		
		// Non-admin path: the contractor field is editable only for profile "87" and locked for
		// every other profile. In both cases its options are filtered by the user's num_doc.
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
					// No contractor matches the document. The raw document number is put in the
					// field, the filter still runs, and then a warning is shown.
					if(datos.length == 0){
						id_contratista.setValue(num_doc);
					
						eventoFiltrarTransaction();
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");

					}else{
						
						// Only the first match is used. The field is fetched again with that id
						// set, and then the filter runs.
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista") );
						id_contratista.fetchData();
						eventoFiltrarTransaction();
					}
				}
			});
				
		}else{
			// Admin profiles skip the lookup and filter immediately with whatever the filter form
			// holds.
			eventoFiltrarTransaction();
		}


	}

	/*---------------------------------------------------------------------*/
	
	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();

	}
		
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		// Stores the row, then disables every button first. A null row, or one that fails the
		// estado comparison with "true", therefore leaves all five disabled.
		record=listGridRecord;
	    //disable para la transaccion 
		this.getButton5().disable();
		this.getButton4().disable();
		this.getButton2().disable();
		this.getButton1().disable();
		this.getButton3().disable();	
		if(listGridRecord!=null){				
			if (listGridRecord.getAttribute(ContratistaDS.Fields.estado.toString())=="true"){
		    //enable para la transaccion 
			this.getButton5().enable();
			this.getButton4().enable();
			this.getButton3().enable();
			this.getButton2().enable();
			this.getButton1().enable();			

			}
		}
	}
	

	/*---------------------------------------------------------------------*/
	protected FormItem[] generarFilterItems() {
		
		this.nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		id_contratista = new CcContratista();
		id_tipo_regimen = new CcTipoRegTributario();
		
		// A click clears the field's value. For the profile held in peril_admin_rvc, it also drops
		// the num_doc filter so any contractor can be picked. For admins peril_admin_rvc stays
		// "0", so their filter is left as it is.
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
		
	    
		FormItem[] filterItems = { nombre_reporte, id_contratista,id_tipo_regimen};
		return filterItems;
	}

	@Override
	protected FormItem[] filterFechas() {
		// Returns null, so this report declares no date filter items.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return "list_act_datos_contra";
	}
		
	@Override
	protected ListGridSH defineAdminGrid() {
		// The array size must equal the eight names assigned below; adding a column means raising
		// the size too.
		String[] listFields = new String[8];
		int i = 0;
		listFields[i++] = ContratistaDS.Fields.tipo_recurso.toString();
		listFields[i++] = ContratistaDS.Fields.tipo_documento.toString();
		listFields[i++] = ContratistaDS.Fields.num_doc.toString();
		listFields[i++] = ContratistaDS.Fields.razon_social.toString();
		listFields[i++] = ContratistaDS.Fields.correo.toString();
		listFields[i++] = ContratistaDS.Fields.nombre_ciudad.toString();
		listFields[i++] = ContratistaDS.Fields.estado.toString();
		listFields[i++] = ContratistaDS.Fields.tipo_regimen.toString();
		ListGridField[] fields = ContratistaDS.getInstance()
		.getDefineListGridFields(listFields);

		// --> Creación del ListGrid
		adminGrid = new ListGridSH() {
		};
		// Automatic fetching is off, so rows load only through the filter, which init always
		// triggers.
		adminGrid.setAutoFetchData(false);
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratista");
		
		return adminGrid;
	}
	
}
