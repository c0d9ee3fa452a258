/*
 * Builds a filter-and-grid screen for the cession-novelty report on top of FiltroGeneralTR, bound
 * to InformeNovedadCesionDS. generarFilterItems creates the filter items and stores them in
 * fields. inicializar, run by the constructor after super, then configures those same items and
 * the toolbar buttons. When a grid row is selected, cambiaSelectedRecord keeps it in record and
 * enables button 1 only if the row carries an adjunto value. eventoBoton1 then opens a download
 * URL built from the current filter values and that attachment name.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.report.InformeNovedadCesionDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class InformeNovedadCesionTR extends FiltroGeneralTR{
    /**
     * Used both as the screen title and as the default value of the hidden nombre_reporte item.
     */
    private final String titulo="Informe de Novedades de Cesión";
    /**
     * Created in generarFilterItems with titulo as its default value, then hidden by inicializar.
     */
    private CcTextItem nombre_reporte;
    
    /** Filtros **/
    
    /**
     * Fecha Inicial
     */
    private CcDateItem fecha_ini;
    /**
     * Fecha Final
     */
    private CcDateItem fecha_fin;
  
    /**
     * Se comanda por contrato finalmente aunque existe el filtro contratistas
     */
    private CcContratista id_contratista;
    /**
     * Contract selector; its change handler copies the chosen record's num_contrato into the
     * hidden num_contrato item.
     */
    private CcContrato id_contrato;
    
    /**
     * Selector de supervisores
     */
    private CcSupervisor id_supervisor;
    
    /**
     * Selector de apoyo de supervisor
     */
    private CcApoyoSupervisor id_apoyo_supervisor;

    
    /**
     * Grid de consulta
     */
    private ListGridSH adminGrid;
    
    
    /**
     * Last row passed to cambiaSelectedRecord; eventoBoton1 reads its adjunto attribute to name
     * the file to download.
     */
    private ListGridRecord record;
    
    public InformeNovedadCesionTR() {
	super(InformeNovedadCesionDS.getInstance());
	inicializar();
    }

    /**
     * Must run after the filter items exist: it dereferences nombre_reporte, fecha_ini and
     * fecha_fin, which only generarFilterItems assigns.
     */
    private void inicializar() {
	
	setTitulo(titulo);
	setDrag(true);
	
	// Only button 1 is used, as the attachment download; it starts disabled until
	// cambiaSelectedRecord sees a row with an attachment.
	getButton1().setVisible(true);
	getButton1().setTitle("Archivo Adjunto");
	getButton1().setWidth(200);
	getButton1().setIcon("./icon/download.png");
	getButton1().setDisabled(true);
	getButton2().setVisible(false);
	getButton3().setVisible(false);
	getButton4().setVisible(false);
	getButton5().setVisible(false);
	
	// ocultar nombre del reporte. Este es el campo que le dice al backend que reporte es
	this.nombre_reporte.setVisible(false);
	fecha_ini.setRequired(true);
	fecha_fin.setRequired(true);
	// Only the start date gets this call; the end date is left as CcDateItem builds it.
	fecha_ini.updateYearFirstDay();
	
    }
    
    @Override
    protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
        record = listGridRecord;
        // Disabling first means any path that does not reach enable() leaves the button off; a
        // null row returns early with no record to download from.
        getButton1().disable();
        if(listGridRecord==null){
            getButton1().disable();
            return; 
        }else{
           // Example: a row whose adjunto holds a file name enables the button; a row with no
           // adjunto value keeps it disabled.
           if(record.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString())!=null){
               getButton1().enable();
           }else{
               getButton1().disable();
           }
        }
    }

    @Override
    protected FormItem[] generarFilterItems() {
	nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
	nombre_reporte.setDefaultValue(titulo);
	// Hidden carrier for the contract number: it is submitted with the filter but filled only by
	// the id_contrato change handler below.
	final CcTextItem num_contrato = new CcTextItem("num_contrato", "num_contrato");
	num_contrato.setVisible(false);
	
	/*
	 * Rango de fechas de cesión
	 */
        fecha_ini = new CcDateItem("fecha_ini","Fecha Inicial Cesión", true,true);
	fecha_fin = new CcDateItem("fecha_fin","Fecha Final Cesión", false,true);
	  
	// Links the start and end date items through DateToolSH before they are added to the form.
	DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
	
	  
	/**
	 * CcContratista Actual SOLO PAA FILTRAR
	 */
	id_contratista = new CcContratista();
	id_contratista.setTitle("Contratista Actual");	
	
	/**
	 * CcContrato
	 */
	id_contrato = new CcContrato();
	// The contractor item is registered as a filter of the contract selector, so it narrows the
	// contracts offered rather than acting as the main criterion.
	id_contrato.addItemFiltro(id_contratista);

	id_contrato.addChangedHandler(new ChangedHandler() {
	    
	    @Override
	    public void onChanged(ChangedEvent event) {
		Record seleccionado = id_contrato.getSelectedRecord();
		console(seleccionado);
		// Clearing on a null selection keeps num_contrato from still holding the number of a
		// previously chosen contract.
		if (seleccionado == null) {
		    num_contrato.clearValue();
		    return;
		}
		console(seleccionado.getAttribute("num_contrato"));
		num_contrato.setValue(seleccionado.getAttribute("num_contrato"));
	    }
	});
	
	id_contratista.addClickHandler(new ClickHandler() {
	    
	    @Override
	    public void onClick(ClickEvent event) {
		// Clicking the contractor item resets both it and the contract, so a contract picked under
		// another contractor does not linger.
		id_contratista.clearValue();
		id_contrato.clearValue();
		
	    }
	});
	
	
	
	/**
	 * Selector de supervisores
	 */
	id_supervisor = new CcSupervisor();

	/**
	 * Selector de apoyo de supervisor
	 */
	id_apoyo_supervisor = new CcApoyoSupervisor();
	
	// These two CcContratista items are renamed so their values are sent separately as
	// id_contratista_old (Cesante) and id_contratista_new (Cesionario).
	CcContratista id_contratista_old = new CcContratista();
	id_contratista_old.setName("id_contratista_old");
	id_contratista_old.setTitle("Cesante");
	CcContratista id_contratista_new = new CcContratista();
	id_contratista_new.setName("id_contratista_new");
	id_contratista_new.setTitle("Cesionario");
		  
	// The array order is the order in which the filter form receives the items; num_contrato is
	// last and hidden.
	FormItem[] array = {nombre_reporte,fecha_ini,fecha_fin,id_contratista,id_contrato,id_supervisor,id_apoyo_supervisor,id_contratista_old,id_contratista_new,num_contrato};
	return array;
    }

    @Override
    protected FormItem[] filterFechas() {
	// This pair is what eventoBoton1 and the download closures hand to mapDateToCriteria along
	// with the filter form.
	FormItem[] array = {fecha_ini,fecha_fin};
	return array;
    }

    @Override
    protected String defineServicioJasper() {
	return InformeNovedadCesionDS.getInstance().JASPER_NAME.toString();
    }
   
    @Override
    protected void eventoBoton1() {
	// Descarga del archivo adjunto del registro seleccionado
	String url= AppPropertiesHolder.getInstance().getPropiedadAplicacion("service_url").getValue()+"file/list.json"+
		ServicesPropertiesHandler.getInstance().getAdicionalesSF();
	Criteria cri = ServicesPropertiesHandler.getInstance().mapDateToCriteria(getFilterForm(),filterFechas());
	for(String s: cri.getAttributes()){
	    url+="&"+s+"="+cri.getAttribute(s); 
	}
	// record is non-null here because button 1 is enabled only for a selected row that has an
	// attachment.
	url+="&funcionalidad=adj_novedad&file_name="+record.getAttributeAsString(DeclaraJuraNovdetDS.Fields.adjunto.toString());
	com.google.gwt.user.client.Window.open(url, "", "");
	
    }
    
    
    @Override
    protected ListGridSH defineAdminGrid() {
	adminGrid = new ListGridSH();
	adminGrid.setAutoFetchData(true);
	// Rows are requested 500 at a time, and fetching starts on its own once the grid has a data
	// source.
	adminGrid.getListGrid().setDataPageSize(500);
	adminGrid.setTituloGrilla("Novedades de Cesión");
	// The Jasper buttons column and Excel export are hidden, though the Jasper column title is
	// still set to Descargar.
	adminGrid.setVisibleColJasperButtons(false);
	adminGrid.setVisibleEXCEL(false);
	adminGrid.setTituloColJasper("Descargar");
	
	return adminGrid;
    }
    
    
    /** funcion auxiliar **/
    public static native void console(String value) /*-{
                                                     $wnd.console.log(value);
                                                     }-*/;
    /**
     * Both overloads write to the browser console through $wnd; this one takes a Record and is
     * used by the contract change handler.
     */
    public static native void console(Record value) /*-{
                                                     $wnd.console.log(value);
                                                     }-*/;
}
