/*
 * Edits the FormatoProyectoDS projects attached to one contractor payment and opens
 * DetalleModificaProyectoRPTR to register RPs for a project. With action INICIALIZAR,
 * actualizarEstadoItem builds a header with contractor, contract, payment and amount, presets
 * id_formato_pago, and stores id_contrato and year_pago, the year of fecha_fin_pago.
 * cambiaSelectedRecord uses year_pago and the entidad_cliente property to decide whether button 4
 * is enabled. Button 4 hands the selected row to the child screen with INICIALIZAR. Button 5 sends
 * the format and contract to ValidarProyectosRpDS and filters again when that call succeeds.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoProyectoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ValidarProyectosRpDS;

public class DetalleModificaProyectoTR extends CompoundEditorTR {
	
	/**
	 * Holds "0" until actualizarEstadoItem sets the payment year; cambiaSelectedRecord parses it
	 * with Integer.parseInt.
	 */
	String year_pago = "0";
	/**
	 * Holds an empty string until actualizarEstadoItem sets it; eventoBoton5 sends it as a
	 * criterion.
	 */
	String id_contrato = "";
	CcTextItem id_formato_pago;	
	/**
	 * Row last passed to cambiaSelectedRecord; eventoBoton4 passes it on to the child screen.
	 */
	private ListGridRecord record;
	
	/**
	 * Child screen created once in init and registered with addTransaction so it can be opened
	 * with invocarHijo.
	 */
	DetalleModificaProyectoRPTR detalleModificaProyectoRP;
	
	
	public DetalleModificaProyectoTR() {
		super(FormatoProyectoDS.getInstance());
		init();
	}				

	private void init() {
		setTitulo("Registro de Proyecto");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton1().setVisible(false);
		getButton2().setVisible(false);
		getButton3().setVisible(false);		
		// Buttons 4 and 5 are visible but start disabled until cambiaSelectedRecord runs.
		getButton4().setVisible(true);	
		getButton4().setTitle("Registro de RP's");        
        getButton4().setWidth(160);
        getButton4().setIcon("./icon/add.png");
        getButton4().setDisabled(true);
        getButton5().setVisible(true);
        getButton5().setTitle("Recarga Proyectos");
        getButton5().setWidth(160);
        getButton5().setIcon("./buttons/arrow-circle.png");
        getButton5().setDisabled(true);       
        
        
        detalleModificaProyectoRP = new DetalleModificaProyectoRPTR();
        addTransaction(detalleModificaProyectoRP);
	}
	
	/**
	 * Buttons 1 to 4 start disabled and button 5 is enabled on every call, even when record is
	 * null; only the rules below enable button 4.
	 */
	protected void cambiaSelectedRecord(ListGridRecord record) {
		this.record = record;
		getButton1().disable();
		getButton2().disable();
		getButton3().disable();
		getButton4().disable();
		getButton5().enable();
		if (record == null) {
			getButton1().disable();
			getButton2().disable();
			getButton3().disable();
			getButton4().disable();
			return;
		}

	     // A non-numeric entidad_cliente value would make parseInt throw NumberFormatException.
	     int aplica_emp = Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());

	     // Con entidad_cliente = 1 solo se habilita el registro de RP para la vigencia del pago, la anterior, la siguiente o proyectos SGR
	     if (aplica_emp == 1) {
	     	
	     	// With year_pago N, a row whose ano_fiscal is N-1, N or N+1, or whose sgr is true,
	     	// enables button 4.
	     	String year_pago_ant = String.valueOf(Integer.parseInt(year_pago) - 1);
	     	String year_pago_pos = String.valueOf(Integer.parseInt(year_pago) + 1);
	     	
	     	// The years are compared as text, so ano_fiscal has to match the decimal string
	     	// exactly.
	     	if (year_pago.equals(record.getAttribute(FormatoProyectoDS.Fields.ano_fiscal.toString())) || 
	     			year_pago_ant.equals(record.getAttribute(FormatoProyectoDS.Fields.ano_fiscal.toString())) ||
	     			year_pago_pos.equals(record.getAttribute(FormatoProyectoDS.Fields.ano_fiscal.toString())) ||
	     			record.getAttributeAsBoolean(FormatoProyectoDS.Fields.sgr.toString())) {
	     		     		
	     		getButton4().enable();
	     		
	     	} 
	     }
	     else 
	     {
	     	// With any other entidad_cliente value, every selected row enables button 4.
	     	getButton4().enable();
	     }
		
	}
	
	public void actualizarEstadoItem() {
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {			
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> aHead = new LinkedHashMap<String, String>();
				aHead.put("Documento del contratista", ContratoDS.Fields.num_doc.toString());
				aHead.put("Nombre y apellidos del contratista", ContratoDS.Fields.razon_social.toString());
				aHead.put("No. Contrato", FormatoPagoContratistaDS.Fields.num_contrato.toString());							
				String date = DateToolSH.formatDate(getRecordItem().getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_contrato.toString()));
				aHead.put("Fecha Contrato", date);
				aHead.put("No. Pago", FormatoPagoContratistaDS.Fields.numero_pago.toString());				
				// valor_mensual is parsed as a double and shown with grouping and two decimals;
				// for example, 1234567.5 becomes "1,234,567.50" in an English locale.
				NumberFormat nf = NumberFormat.getFormat("#,##0.00");
				double val = Double.parseDouble(getRecordItem().getAttribute(FormatoPagoContratistaDS.Fields.valor_mensual.toString()));
				aHead.put("Valor", nf.format(val));
				createHtmlHead(aHead, 2);
				
				// New projects default to the payment's id_formato_pago, and the linking fields
				// are hidden from the user.
				editForm.getField(FormatoProyectoDS.Fields.id_formato_pago.toString()).setDefaultValue(getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_formato_pago.toString()));
				editForm.getField(FormatoProyectoDS.Fields.id_formato_pago.toString()).setVisible(false);
				editForm.getField(FormatoProyectoDS.Fields.id_proyecto_ep.toString()).setVisible(false);
				editForm.getField(FormatoProyectoDS.Fields.id_estudios_previos.toString()).setVisible(false);
				editForm.getField(FormatoProyectoDS.Fields.id_cpo.toString()).setVisible(false);
				editForm.getField(FormatoProyectoDS.Fields.sgr.toString()).setVisible(false);
				
				id_formato_pago.setValue(getRecordItem().getAttribute(
						FormatoPagoContratistaDS.Fields.id_formato_pago.toString()));
				
				// Calls toString on the attribute, so a record without id_contrato throws
				// NullPointerException here.
				id_contrato = getRecordItem()
		                  .getAttribute(FormatoPagoContratistaDS.Fields.id_contrato.toString()).toString();
				
				// The year of fecha_fin_pago sets which project years cambiaSelectedRecord
				// accepts.
				year_pago = DateToolSH.getYear( getRecordItem().getAttributeAsDate(
						FormatoPagoContratistaDS.Fields.fecha_fin_pago.toString()));
			}
			
			eventoFiltrarTransaction();
		}
	}
	
	protected FormItem[] generarFilterItems() {
		id_formato_pago = new CcTextItem(FormatoProyectoDS.Fields.id_formato_pago.toString(),
				"id_formato_pago");
		id_formato_pago.setVisible(false);
		

		FormItem[] items = { id_formato_pago};
		return items;
	}

	protected FormItem[] filterFechas() {		
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	} 
	
	/*
	BOTON REGISTRO RP
	*/
	
	public void eventoBoton4() {
		// The selected row becomes the record item and the action is set to INICIALIZAR, so the
		// child's actualizarEstadoItem reads ano_fiscal, sgr and id_cpo from this row.
		setRecordItem(record);
		setAccionItem(ConstanteItem.INICIALIZAR);
		invocarHijo(detalleModificaProyectoRP);
	}
	
	/*
	BOTON RECARGA PROYECTOS
	*/
	public void eventoBoton5() {
		
		// Criteria are built from the hidden filter item's value and the stored id_contrato.
		Criteria criteria = new Criteria();
		criteria.setAttribute("id_formato_pago", id_formato_pago.getValueAsString());
		criteria.setAttribute("id_contrato", id_contrato);
		ValidarProyectosRpDS.getInstance().fetchData(criteria, new DSCallback() {
 	        public void execute(DSResponse response, Object rawData, DSRequest request) {
 	        	// A failed response shows the error window; a successful one calls
 	        	// eventoFiltrarTransaction to list the projects again.
 	        	if (response.getStatus() != DSResponse.STATUS_SUCCESS) {	   			
 	        		WinModalError.mostrarMensaje(response, rawData, request);			    	
	            	}   			
 	        	else 
 	        	{
 	        		eventoFiltrarTransaction();
 	        	}
 	            	
 	        }
 	    });
	}
	
}
