/*
 * Lists the obligations and activities of one contractor payment format and opens a child
 * ActividadAccionTR to register actions for a chosen row. Selecting a row stores it in record and
 * enables buttons 2, 3 and 4. Button 4 ("Registrar Acciones") sets that stored row and the
 * INICIALIZAR action, then invokes the child. When this editor is itself initialized by its
 * parent, actualizarEstadoItem shows a contractor and contract header, presets and hides
 * id_formato_pago in the edit form, and copies that id into a hidden filter item before
 * refiltering. The child is created once with this editor and reused for every row.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActividadObligacionDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

public class ActividadObligacionTR extends CompoundEditorTR{
	
	public HTMLTable table;
	
	/*
	 * Formulario de filtro
	 */
	private CcTextItem id_formato_pago;
	
	/**
	 * Puntero al registro seleccionado
	 */
	private ListGridRecord record;
	
	/**
	 * Composición de ActividadAccionTR
	 */
	private ActividadAccionTR actividadAccionTR = new ActividadAccionTR();
	
	public ActividadObligacionTR(){
		super(ActividadObligacionDS.getInstance());
		
		// Registering the child here is what lets eventoBoton4 invoke the same instance later.
		addTransaction(actividadAccionTR);
		
		inicializar();
	}
	
	private void inicializar(){
		
		setVisibleVolverButton(true);
		
		getButton3().setVisible(true);
		
		getButton4().setTitle("Registrar Acciones");
		getButton4().setVisible(true);
		getButton4().setWidth(180);
		// The button starts disabled and is enabled only by cambiaSelectedRecord when a non-null
		// row is selected.
		getButton4().setDisabled(true);
		getButton4().setIcon("./icon/add.png");
		
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		setTitulo("Obligaciones y/o Actividades");
		
	}
	
	@Override
	protected void cambiaSelectedRecord(ListGridRecord valueRecord){
		// All three buttons are disabled first and re-enabled only for a non-null row.
		// Deselecting, which passes null, therefore leaves them all disabled and clears record.
		record = valueRecord;
		
		getButton4().disable();
		getButton2().disable();
		getButton3().disable();
		
		if(valueRecord != null){
			getButton4().enable();
			getButton2().enable();
			getButton3().enable();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	public void actualizarEstadoItem(){
		// Acts only under a parent with the INICIALIZAR action. The filter refresh at the end runs
		// even when the record item is null.
		if(this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
			if(getRecordItem() != null){
				LinkedHashMap<String, String> camposAMostrar = new LinkedHashMap<String, String>();
				

				camposAMostrar.put("Documento del contratista",ContratoDS.Fields.num_doc.toString());
				camposAMostrar.put("Nombre y apellidos del contratista",ContratoDS.Fields.razon_social.toString());
				camposAMostrar.put("No. Contrato",FormatoPagoContratistaDS.Fields.num_contrato.toString());
				
				// Unlike the other entries, whose values are field names, this entry's value is
				// the date text already formatted from the record.
				String fecha = DateToolSH.formatDate(getRecordItem().getAttributeAsDate(FormatoPagoContratistaDS.Fields.fecha_contrato.toString()));
				
				camposAMostrar.put("Fecha Contrato", fecha);
				camposAMostrar.put("Registro Presupuestal",FormatoPagoContratistaDS.Fields.rp.toString());
				camposAMostrar.put("No. Pago",FormatoPagoContratistaDS.Fields.numero_pago.toString());
				
				
				createHtmlHead(camposAMostrar, 2);
				
				// A hidden default ties every obligation created here to the payment format of the
				// parent's record.
				editForm.getField(ActividadObligacionDS.Fields.id_formato_pago.toString()).setDefaultValue(
						getRecordItem().getAttribute(ActividadObligacionDS.Fields.id_formato_pago.toString())
						);
				editForm.getField(ActividadObligacionDS.Fields.id_formato_pago.toString()).setVisible(false);
				
				//Establece el valor en el campo de filtrado
				id_formato_pago.setValue(
						getRecordItem().getAttribute(FormatoPagoContratistaDS.Fields.id_formato_pago.toString())
						);
				
			}
			
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems(){
		
		// actualizarEstadoItem calls setValue on this stored item, so the item must exist before
		// that method runs; otherwise a NullPointerException is thrown.
		id_formato_pago = new CcTextItem(ActividadObligacionDS.Fields.id_formato_pago.toString(), "id_formato_pago");
		id_formato_pago.setVisible(false);
		
		FormItem[] items = { id_formato_pago };
		return items;
	}
	
	@Override
	protected FormItem[] filterFechas(){
		return null;
	}
	
	@Override
	protected String defineServicioJasper(){
		return null;
	}
	
	
	@Override
	protected void eventoBoton4(){
		
		// The row and the INICIALIZAR action are set before the child is invoked.
		// ActividadAccionTR.actualizarEstadoItem acts only on INICIALIZAR and reads
		// id_actividad_obligacion from the record item.
		setRecordItem(record);
		
		setAccionItem(ConstanteItem.INICIALIZAR);
		
		invocarHijo(actividadAccionTR);
	}
	
}
