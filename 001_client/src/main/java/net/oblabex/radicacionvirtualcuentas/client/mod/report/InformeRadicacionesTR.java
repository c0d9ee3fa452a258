/*
 * Filters contractor payment formats by radication date range and optional contractor, contract,
 * radication number, payment number, supervisor and support filters, shows the matches in a grid,
 * and opens one combined PDF of their payment formats. The superclass builds the filter form from
 * generarFilterItems, and the fields it creates are used later by the constructor and by
 * eventoBoton1. On the PDF button, eventoBoton1 fetches the matching records again and picks a
 * per-record report template from each payment start date. It then joins the template, ids and
 * output format into one parameter string, which genWindow opens in a new browser tab.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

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

import java.util.Date;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.DetailWindowVisualizer;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.items.FiltroGeneralTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoConDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcNumeroPago;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

/**
 * The filter fields below have no initializers, so the values assigned while the superclass builds
 * the filter form are not reset after super() returns.
 */
public class InformeRadicacionesTR extends FiltroGeneralTR {

	
	private CcDateItem fecha_ini;
	private CcDateItem fecha_fin;
	private CcContratista id_contratista;
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor ;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcNumeroPago id_numero_pago;
	private CcTextItem no_radicado;
	private CcTextItem radicado;

	private ListGridSH adminGrid;
	private ListGridRecord record;
	
	/**
	 * Maps each payment state to the label shown to users, read through getNombre.
	 */
	protected static enum Estados {

		FIRMADO("Firmado"),
		REVISADO("Radicado"),
		AUTORIZADO("Autorizado"),
		RADICADO("Radicado"),
		APROBADO("Aprobado"),
		RECHAZADO("Rechazado");

	    private String nombre;

	    Estados(String nombre) {
	        this.nombre = nombre;
	    }
	    
	    public String getNombre() {
			return nombre;
		}
	    

	}

	
	/**
	 * Uses fecha_ini and fecha_fin after super(), so generarFilterItems must already have run
	 * during the superclass constructor; otherwise these calls fail on null fields.
	 */
	public InformeRadicacionesTR() {
		super(FormatoPagoContratistaDS.getInstance());
		setTitulo("Informe de Radicaciones");
		getButton1().setVisible(true);
		getButton1().setTitle("PDF Documentos");
		getButton1().setWidth(150);
		getButton1().setIcon("silk/pdf.jpg");
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getButton4().setVisible(false);
		fecha_ini.setRequired(true);
		fecha_fin.setRequired(true);
		getFiltrarButton().setVisible(true);
		}

	
	protected FormItem[] generarFilterItems() {

		fecha_ini = new CcDateItem("fecha_ini_rad", "Fecha inicial",true,true);
		fecha_fin = new CcDateItem("fecha_fin_rad", "Fecha final",false,true);
		DateToolSH.validarRangoFechas(fecha_ini, fecha_fin);
		id_contratista = new CcContratista();
		
		id_contrato = new CcContrato();
		// Registers the contractor item as a filter of the contract item.
		id_contrato.addItemFiltro(id_contratista);
		// Clicking the contractor item clears both the contractor and the contract, so no contract
		// chosen for an earlier contractor is left selected.
		id_contratista.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {

				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		id_numero_pago = new CcNumeroPago();
		no_radicado = new CcTextItem("numero_radicado", "Numero Radicado");
		radicado = new CcTextItem("radicado", "Radicado");
		// Hidden field that is always 1, so every filter request is limited to records with
		// radicado = 1.
		radicado.setVisible(false);
		radicado.setValue(1);
		
		FormItem[] array = {fecha_ini,fecha_fin, radicado , id_contratista, id_contrato,no_radicado,id_supervisor,id_numero_pago,id_apoyo_supervisor};
		return array;
	}

	protected FormItem[] filterFechas() {
		FormItem[] array = {fecha_ini,fecha_fin};
		return array;
	}

	/**
	 * Integer.parseInt throws if the "entidad_cliente" property is not numeric. A value of 1
	 * selects the SGC report, and any other number selects the general one.
	 */
	protected String defineServicioJasper() {
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		if (aplica_emp == 1){
			return "informe_radicaciones_sgc";
		}else{
			return "informe_radicaciones";
		}
		
	}

	protected DetailWindowVisualizer eventoFiltrar() {
		return null;
	}
	
	
	@Override
	public void eventoFiltrarTransaction() {

		super.eventoFiltrarTransaction();


	}
	
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
	}
	

	@Override
	protected void eventoBoton1() {
		// Builds its own criteria from the form items and does not use the grid's current results.
		// Optional filters are added only when their item has a value, and the numeric ones throw
		// on non-numeric text.
		Criteria cri = new Criteria();
		
		
		cri.addCriteria("fecha_ini_rad", fecha_ini.getValueAsStringOblaBex());
		cri.addCriteria("fecha_fin_rad", fecha_fin.getValueAsStringOblaBex());
		cri.addCriteria("radicado", 1);
		cri.addCriteria("_sortBy","numero_radicado");
		
		if (id_contratista.getValueAsString() != null) {
			cri.addCriteria("id_contratista",Integer.valueOf(id_contratista.getValueAsString()));
		} 
		
		if (id_contrato.getValueAsString() != null) {
			cri.addCriteria("id_contrato",Integer.valueOf(id_contrato.getValueAsString()));
		} 
		
		if (no_radicado.getValueAsString() != null) {
			cri.addCriteria("numero_radicado", no_radicado.getValueAsString());
		} 
		
		if (id_numero_pago.getValueAsString() != null) {
			cri.addCriteria("id_numero_pago",Integer.valueOf(id_numero_pago.getValueAsString()));
		} 
		if (id_supervisor.getValueAsString() != null) {
			cri.addCriteria("id_supervisor",Integer.valueOf(id_supervisor.getValueAsString()));
		} 
		if (id_apoyo_supervisor.getValueAsString() != null) {
			cri.addCriteria("id_apoyo_supervisor",Integer.valueOf(id_apoyo_supervisor.getValueAsString()));
		} 
		
		// Read once here and captured by the callback below, so every record in one request uses
		// the same template family.
		int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		FormatoPagoConDS.getInstance().fetchData(cri, new DSCallback() {
			@Override
			public void execute(DSResponse response, Object rawData,DSRequest request) {
				String param = "";
				Record[] rec = response.getData();
				// Fecha de cuando se cambio el formato de pago
				
				Date date1 = DateToolSH.invertFormat("2019-06-05");
				Date date2 = DateToolSH.invertFormat("2019-07-18");
				Date date3 = DateToolSH.invertFormat("2019-08-28");
				Date date4 = DateToolSH.invertFormat("2019-12-31");
				Date date5 = DateToolSH.invertFormat("2023-10-31");
				Date date1_sgc = DateToolSH.invertFormat("2022-12-31");

				// Each record adds a segment of the form
				// template-id_formato_pago-id_contratista-id_contrato-PDF@. For example, two
				// records give "tplA-5-7-9-PDF@tplB-6-8-9-PDF" after the last "@" is trimmed.
				for (int i = 0; i < rec.length; i++) {
					Record temporal = rec[i];
					int anho = Integer.valueOf(DateToolSH.getYear(temporal.getAttributeAsDate(FormatoPagoConDS.Fields.fecha_ini_pago.toString())));
					Date datepago = temporal.getAttributeAsDate(FormatoPagoConDS.Fields.fecha_ini_pago.toString());
					// With entity 1 there are only two SGC templates, split at a single cutoff:
					// dates strictly after date1_sgc take the newer one.
					if (aplica_emp == 1){
						if (date1_sgc.compareTo(datepago)<0){
							param = param + "formato_pago_contratista_SGC_2023-";
						}else{
							param = param + "formato_pago_contratista_SGC_2021-";	
						}
					}else{
						// The checks go from the newest cutoff down, because compareTo(datepago) <
						// 0 means the payment starts strictly after that cutoff. The first match
						// is therefore the latest cutoff passed, and a date equal to a cutoff
						// falls to the older template. Years before 2018 use the datasource's
						// default Jasper name.
						if (anho < 2018) {
							param = param + FormatoPagoContratistaDS.getInstance().JASPER_NAME + "-";
						} else if (date5.compareTo(datepago) < 0) {
							param = param + "formato_pago_contratista_2023-";			
						}else if (date4.compareTo(datepago) < 0) {
							param = param + "formato_pago_contratista_2020_1-";
						} else if (date3.compareTo(datepago) < 0) {
							param = param + "formato_pago_contratista2019_4-";
						} else if (date2.compareTo(datepago) < 0) {
							param = param + "formato_pago_contratista2019_3-";
						} else if (date1.compareTo(datepago) < 0) {
							param = param + "formato_pago_contratista2019_2-";
						} else {
							param = param + "formato_pago_contratista2019-";
						}
					}
					param = param + temporal.getAttribute("id_formato_pago") + "-";
					param = param + temporal.getAttribute("id_contratista") + "-";
					param = param + temporal.getAttribute("id_contrato") + "-";
					
					// Parametro formato salida
					param = param + "PDF";
					param = param + "@";
				}
				// Drops the trailing "@" separator. An empty result leaves the string empty.
				if (param.length() > 0) {
					param = param.substring(0, param.length() - 1);
				}
				
				// The report is requested only if at least one record matched. Otherwise the user
				// gets a message and no tab is opened.
				if (rec.length >0) {
					String num_doc = AppPropertiesHolder.getInstance().getProperty("nitocc");

					genWindow(param, ServicesPropertiesHandler.getInstance().getJasper_url()
							+ "formato_pago_contratista_total&num_doc="+num_doc);
				}else {
					SC.say("No existen formatos de pago con estos filtros..");
				}
				

			}
		});
		
		


		
	}

	protected ListGridSH defineAdminGrid() {
		
		int i = 0;
		
		// The array length must equal the number of names assigned below. Adding a column without
		// growing it throws ArrayIndexOutOfBoundsException.
		String[] listFields = new String[12];
		listFields[i++] = "num_doc";
		listFields[i++] = "razon_social";
		listFields[i++] = "num_contrato";
		listFields[i++] = "numero_radicado";
		listFields[i++] = "fecha_contrato";
		listFields[i++] = "rp";
		listFields[i++] = "fecha_ini_pago";
		listFields[i++] = "fecha_fin_pago";
		listFields[i++] = "numero_pago";
		listFields[i++] = "valor_mensual";
		listFields[i++] = "desc_estado_general";
		listFields[i++] = "valor_a_pagar";

		ListGridField[] fields = FormatoPagoContratistaDS.getInstance().getDefineListGridFields(listFields);
		adminGrid = new ListGridSH() {
		};
		adminGrid.setAdminFields(fields);
		// Fetches up to 500 rows per page.
		adminGrid.getListGrid().setDataPageSize(500);
		adminGrid.setTituloGrilla("Formatos de Pago");

		return adminGrid;
	}
	
	/**
	 * Función para generar el reporte
	 * @param parametros
	 * @param url
	 * 
	 */	
		public static native void genWindow(String parametros,String url) /*-{
		var anchor = $doc.createElement('a');
		 // Set anchor attributes & contents
		anchor.setAttribute('href', url + '&parametros=' + parametros);
		anchor.setAttribute('target','_blank');
		anchor.appendChild($doc.createTextNode('file.txt'));
		//Dispatch an event that triggers the download
		var event = $doc.createEvent('MouseEvents');
		event.initMouseEvent('click', false, true, $wnd, 1, 0, 0, 0, 0, false, false, false, false, 0, null);
		anchor.dispatchEvent(event);
		}-*/;



}
