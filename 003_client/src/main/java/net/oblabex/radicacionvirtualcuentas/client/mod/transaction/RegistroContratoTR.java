/*
 * Drives a SmartGWT screen for registering contracts. It builds a filter form and a grid over
 * ContratoDS, then sets the toolbar buttons from the session profile and from the selected grid
 * row. The filter items are only assigned in generarFilterItems, so that method must run before
 * inicializar touches them. For profiles outside the configured admin list, the contratista
 * fields, in both the filter and the edit form, are locked to the contratista whose num_doc
 * matches the session document; the profile held in peril_admin_rvc is the exception and keeps
 * them editable. Button 5 opens the RpsContratoTR child with the selected row, and buttons 3 and 4
 * open attachment downloads in a new browser window.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.user.client.Window;
import com.smartgwt.client.data.Criteria;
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

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.BalanceContratoEstadoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * Compound editor over ContratoDS; the generic filter, grid and edit flow comes from
 * CompoundEditorTR, and this class fills in the items, the grid columns and the button actions.
 */
public class RegistroContratoTR extends CompoundEditorTR{
	private String titulo = "Registro Contrato";
	private CcTextItem nombre_reporte;
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private ListGridSH adminGrid;
	/**
	 * Last row passed to cambiaSelectedRecord, or null; buttons 3, 4 and 5 read it, so it must be
	 * set before they are enabled.
	 */
	private ListGridRecord record;
	private CcContratista id_contratista_edit;
	/**
	 * True when id_perfil appears in the comma-separated perfilAdmin list; it is computed once in
	 * inicializar and decides whether the contratista lock applies.
	 */
	boolean tag_peril_admin;
	/**
	 * Session document number, used as the num_doc attribute filter when looking up the session's
	 * contratista.
	 */
	String num_doc;
	/**
	 * Stays "0" unless inicializar runs its non-admin branch and replaces it; the click handlers
	 * compare id_perfil against whatever value it holds at click time.
	 */
	String peril_admin_rvc="0";
	String id_perfil;
	
	//transacciones RPS de contrato
	private RpsContratoTR rps_contrato = new RpsContratoTR();
	
	/**
	 * The child transaction is registered before inicializar so it is attached before any button
	 * can invoke it.
	 */
	public RegistroContratoTR() {
		super(ContratoDS.getInstance());
		addTransaction(rps_contrato);
		inicializar();
	}
	
	/**
	 * Configures the buttons, applies the profile rules, runs the first filter and, for
	 * non-admins, checks whether contract registration is open.
	 */
	private void inicializar() {		
		setTitulo(titulo);
		
		setDrag(true);
		getFiltrarButton().setWidth(120);
		
		getButton1().setVisible(true);		
		getButton2().setVisible(true);
		
		getButton3().setVisible(true);
		getButton3().setTitle("Descargar Contrato");
		getButton3().setWidth(140);
		// Buttons 3 to 5 start disabled; cambiaSelectedRecord enables them once a suitable row is
		// selected.
		getButton3().setDisabled(true);
		getButton3().setIcon("./icon/download.png");
		
		getButton4().setVisible(true);
		getButton4().setTitle("Descargar Poliza");
		getButton4().setWidth(140);
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/download.png");
		
		getButton5().setVisible(true);
		getButton5().setTitle("Registrar + RPs");
		getButton5().setWidth(140);
		getButton5().setDisabled(true);
		getButton5().setIcon("./icon/view.png");
		
		// The item stays in the filter form, carrying titulo as its default, but the user never
		// sees it.
		nombre_reporte.setVisible(false);
		
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		int year = 2017;
		//setea los valores desde que inicia la vigencia
			fecha_ini.updateFirstDay(year);		
		
		//si tiene perfil admin no se bloquea el id_contratista
		tag_peril_admin = false;
		// Both properties are read without null checks, so id_perfil must be present in the
		// session for the comparisons below to work.
		num_doc=AppPropertiesHolder.getInstance().getProperty("nitocc");
		id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
		//valida si el perfil del usuario en sesion es un perfil de admin
		String peril_admin=AppPropertiesHolder.getInstance().getPropiedadAplicacion("perfilAdmin").getValue();
		// Example: perfilAdmin "1,5" with id_perfil "5" gives parts {"1","5"} and sets the tag on
		// the second entry. Parts are not trimmed, so a list written as "1, 5" yields " 5", which
		// does not match "5".
		String[] parts = peril_admin.split(",");
		for(String string:parts){
			if(id_perfil.equalsIgnoreCase(string)){tag_peril_admin=true;break;}
		}
		
		// Non-admins get the filter contratista resolved from their document; only the rvc admin
		// profile keeps the field editable.
		if(!tag_peril_admin){
			//valida si el perfil del usuario en sesion es un perfil de admin rvc
			peril_admin_rvc="87";
			if(id_perfil.equalsIgnoreCase(peril_admin_rvc))
				id_contratista.setDisabled(false);
			else
				id_contratista.setDisabled(true);
			
			// Restricts the contratista lookup to the record whose num_doc equals the session
			// document.
			id_contratista.addAttributeFilter("num_doc", num_doc);			
			id_contratista.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData,DSRequest request) {					
					Record[] datos = response.getData();
					// No match: the raw document number goes into the field as its value and the
					// user is warned. Otherwise the id_contratista of the first returned record is
					// used.
					if(datos.length==0){
						id_contratista.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else
						id_contratista.setValue(datos[0].getAttributeAsString("id_contratista"));
						// Runs whether or not a match was found, because the else covers only the
						// setValue before it; once this second fetch returns, the grid is filtered
						// again with the resolved contratista.
						id_contratista.fetchData(new DSCallback() {
							@Override
							public void execute(DSResponse response, Object rawData,DSRequest request) {
								eventoFiltrarTransaction();
							}
						});
				}
			});
		}
		// Runs immediately for every profile; for non-admins it fires before the asynchronous
		// lookup above returns, so the grid is refreshed a second time from that callback.
		eventoFiltrarTransaction();
		
		//solo se activa si no es un perfil de administrador
		if(!tag_peril_admin){
			// Asks BalanceContratoEstadoDS about rows flagged aplica_apertura_regcontra = 1; the
			// server's answer gates creating and editing for non-admins.
			Criteria cri =  new Criteria();
			cri.addCriteria("aplica_apertura_regcontra", "1");
			BalanceContratoEstadoDS.getInstance().fetchData(cri,new DSCallback() {				
				@Override
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					WinModalError.mostrarMensaje(response, rawData, request);
					// A status other than 0 means the request did not succeed; then new
					// registration (button 1) is disabled and edit (button 2) is hidden, after
					// WinModalError has shown the response.
					if(response.getStatus()!=0){
						getButton1().setDisabled(true);
						getButton2().setVisible(false);
					}
				}
			});
		}
	}
	
	
	@Override
	protected FormItem[] generarFilterItems() {		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		
		fecha_ini = new CcDateItem("fecha_ini", "Fecha Inicial Contrato",true,true);
		fecha_fin = new CcDateItem("fecha_fin", "Fecha Final Contrato",false,true);
		// Links the two date items so DateToolSH can validate them as a range.
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);		
		
		id_contratista = new CcContratista();
		id_contrato = new CcContrato();
		// Makes id_contrato filter its choices by the contratista currently selected.
		id_contrato.addItemFiltro(id_contratista);
		id_contratista.addClickHandler(new ClickHandler() {					
			@Override
			public void onClick(ClickEvent event) {
				// Clearing both values on click keeps a previously chosen contrato from staying
				// paired with a different contratista.
				id_contratista.clearValue();				
				id_contrato.clearValue();	
				//colocar el filtro del contratista, se pone aqui para que no interfiera en el autocompletado
				String id_perfil=AppPropertiesHolder.getInstance().getProperty("id_perfil");
				// For the rvc admin profile, all attribute filters are dropped, including the
				// num_doc filter set in inicializar, so every contratista can be chosen.
				if(id_perfil.equalsIgnoreCase(peril_admin_rvc))//en caso de admin rvc, se quita para que consulte todos los contratistas
					id_contratista.removeAllAttributeFilter();
			}
		});
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		
		FormItem[] array={nombre_reporte, fecha_ini, fecha_fin, id_contratista, id_contrato, id_supervisor, id_apoyo_supervisor};		
		return array;
	}
	
	
	@Override
	protected FormItem[] filterFechas() {
		FormItem[] array={fecha_ini, fecha_fin};
		return array;
	}
	
	@Override
	protected String defineServicioJasper() {
		return ContratoDS.getInstance().JASPER_NAME.toString();
	}
	
	@Override
	protected ListGridSH defineAdminGrid() {		
		int i=0;
		String animalsColumns[] = new String[11];
		animalsColumns[i++]="num_doc";
		animalsColumns[i++]="razon_social";
		animalsColumns[i++]="id_anhos";
		animalsColumns[i++]="num_contrato";
		animalsColumns[i++]="fecha_contrato";
		animalsColumns[i++]="estado";
		animalsColumns[i++]="rp";
		animalsColumns[i++]="fecha_rp";
		animalsColumns[i++]="valor_contrato";
		animalsColumns[i++]="completo_sup";
		animalsColumns[i++]="completo_apo";
		
		ListGridField[] fields = ContratoDS.getInstance().getDefineListGridFields(animalsColumns);		
		adminGrid = new ListGridSH(){}; 
		// Auto-fetch is off, so the grid loads only through eventoFiltrarTransaction, which lets
		// inicializar set the contratista before the data is queried.
		adminGrid.setAutoFetchData(false);  
		adminGrid.setAdminFields(fields);
		adminGrid.getListGrid().setDataPageSize(100);
		adminGrid.setTituloGrilla("Contratistas");
		return adminGrid;
	}
	
	
	@Override
	protected void eventoBoton1() {	
		super.eventoBoton1();
		//habilitar el campo de id_contratista
		editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(false);
		
		//Valida si no es un perfil de administrador, llena el id_contratista por el num_doc que viene en sesion rvc.
		if(!tag_peril_admin){
			// The cast assumes editForm builds the id_contratista field as a CcContratista; the
			// field is looked up by the ActaInicioDS field name.
			id_contratista_edit = (CcContratista) editForm.getField(ActaInicioDS.Fields.id_contratista.toString());
			//en caso de admin rvc, deja habilitado el id_contratista
			if(id_perfil.equalsIgnoreCase(peril_admin_rvc))
				id_contratista_edit.setDisabled(false);
			else
				id_contratista_edit.setDisabled(true);
	    	// This filter only narrows the lookup; the click handler below removes it for the rvc
	    	// admin profile.
	    	id_contratista_edit.addAttributeFilter("num_doc", num_doc);
	    	
	    	//trae el dato desde el servicio si se encontro y lo pone en el el id_contratista_edit
			id_contratista_edit.fetchData(new DSCallback() {
				@Override
				public void execute(DSResponse response, Object rawData,DSRequest request) {					
					Record[] datos = response.getData();
					// Same fallback as in inicializar: with no match, the field holds the raw
					// document number and a warning is shown.
					if(datos.length==0){
						id_contratista_edit.setValue(num_doc);
						SC.warn("El contratista no se encontro con el documento, favor verificar funcionalidad de ingresos de contratistas.");
					}else
						id_contratista_edit.setValue(datos[0].getAttributeAsString("id_contratista"));
				}
			});
			
			//coloca el filtro del contratista para que filtre por el num_doc en el autocomplete.
			id_contratista_edit.addClickHandler(new ClickHandler() {			
				@Override
				public void onClick(ClickEvent event) {
					id_contratista_edit.clearValue();				
					
					if(id_perfil.equalsIgnoreCase(peril_admin_rvc))//en caso de admin rvc, se quita para que consulte todos los contratistas
						id_contratista_edit.removeAllAttributeFilter();
				}
			});
		}
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().disable();
		
		if(listGridRecord==null){
			getButton1().enable();
			getButton5().disable();
		}else{
			getButton1().enable();
			// Edit is offered only for rows whose firmado_acta_ini reads as "0", and Registrar +
			// RPs additionally requires estado to be true.
			if(listGridRecord.getAttributeAsString(ContratoDS.Fields.firmado_acta_ini.toString())=="0"){
				getButton2().enable();
				if(record.getAttributeAsBoolean(ContratoDS.Fields.estado.toString()))
					getButton5().enable();
			}
			
			// The download buttons are enabled only when the row names an attachment, which the
			// URLs in eventoBoton3 and eventoBoton4 depend on.
			if(record.getAttributeAsString(ContratoDS.Fields.adjunto_contrato.toString())!=null)
				getButton3().enable();
			
			if(record.getAttributeAsString(ContratoDS.Fields.adjunto_poliza.toString())!=null)
				getButton4().enable();	
		}
	}
	
	
	@Override
	protected void eventoBoton2() {	
		super.eventoBoton2();
		//deshabilitar el campo de id_contratista
		editForm.getField(ActaInicioDS.Fields.id_contratista.toString()).setDisabled(true);
		// Every branch sets visibility and required together for the five field pairs, so a hidden
		// field is never left required and form validation cannot block on it.
		String tipo_recurso =getSelectedRecord().getAttribute(ContratoDS.Fields.tipo_recurso.toString());
		//valor 0 RP anm
		if(tipo_recurso=="0"){
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(false);
		}else if(tipo_recurso=="1"){
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(true);
		}else if(tipo_recurso=="2"){
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(true);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(true);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(true);
			
			
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(true);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(true);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(true);
		}else{
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setVisible(false);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setVisible(false);
			
			editForm.getField(ContratoDS.Fields.rp_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.rp_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.valor_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.valor_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.cdp_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.cdp_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.fecha_cdp_anm.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.fecha_cdp_sgr.toString()).setRequired(false);
			
			editForm.getField(ContratoDS.Fields.fecha_rp.toString()).setRequired(false);
			editForm.getField(ContratoDS.Fields.fecha_rp_sgr.toString()).setRequired(false);
		}
	}
	
	@Override
	protected void eventoBoton3() {
		String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();			
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for(String s:cri.getAttributes())
			url+="&"+s+"="+cri.getAttribute(s);
		
		url+="&funcionalidad=adj_contrato&file_name="+record.getAttributeAsString(ContratoDS.Fields.adjunto_contrato.toString());
		
		Window.open(url, "", "");
	}
	
	@Override
	protected void eventoBoton4() {
		String url=AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+ServicesPropertiesHandler.getInstance().getAdicionalesSF();			
		Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(), filterFechas());
		for(String s:cri.getAttributes())
			url+="&"+s+"="+cri.getAttribute(s);
		
		url+="&funcionalidad=adj_contrato&file_name="+record.getAttributeAsString(ContratoDS.Fields.adjunto_poliza.toString());
		
		Window.open(url, "", "");
	}
	
	@Override
	protected void eventoBoton5() {
		if(getSelectedRecord().getAttributeAsString(ContratoDS.Fields.id_contrato.toString())!=null){
			setRecordItem(record);
			setAccionItem(ConstanteItem.INICIALIZAR);
			invocarHijo(rps_contrato);
		}else
			SC.say("Debe seleccionar un registro");		
	}
}
