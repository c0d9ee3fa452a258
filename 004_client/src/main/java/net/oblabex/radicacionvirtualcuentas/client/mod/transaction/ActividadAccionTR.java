/*
 * Lists and edits the actions that belong to one obligation or activity record. It is meant to be
 * opened from a parent editor. When the parent passes a record with the INICIALIZAR action,
 * actualizarEstadoItem builds a header from the record's order and description. It then presets
 * and hides the edit form's id_actividad_obligacion so that new actions are tied to that record,
 * copies the same id into a hidden filter item, and reruns the filter. The visible filter form and
 * filter button are hidden, and no date filters or report service are defined.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActividadAccionDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActividadObligacionDS;

public class ActividadAccionTR extends CompoundEditorTR{
	
	public HTMLTable table;
	
	/*
	 * Formulario de filtro
	 */
	private CcTextItem id_actividad_obligacion;
	
	public ActividadAccionTR(){
		super(ActividadAccionDS.getInstance());
		
		inicializar();
	}
	
	private void inicializar(){
		setVisibleVolverButton(true);
		
		getButton3().setVisible(true);
		
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		setTitulo("Acciones");
		
	}
	
	public void actualizarEstadoItem(){
		// Nothing happens unless this editor has a parent and the action is INICIALIZAR. With a
		// null record the filter still reruns, using whatever value the hidden filter item already
		// holds.
		if(this.getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)){
			if(getRecordItem() != null){
				LinkedHashMap<String, String> camposAMostrar = new LinkedHashMap<String, String>();
				
				camposAMostrar.put("Orden",ActividadObligacionDS.Fields.orden.toString());
				camposAMostrar.put("Descripción",ActividadObligacionDS.Fields.descripcion.toString());
				
				createHtmlHead(camposAMostrar, 1);
				
				// A hidden default makes each action created here carry the selected obligation's
				// id without the user typing it.
				editForm.getField(ActividadAccionDS.Fields.id_actividad_obligacion.toString()).setDefaultValue(
						getRecordItem().getAttribute(ActividadAccionDS.Fields.id_actividad_obligacion.toString())
						);
				editForm.getField(ActividadAccionDS.Fields.id_actividad_obligacion.toString()).setVisible(false);
				
				//Establece el valor en el campo de filtrado
				id_actividad_obligacion.setValue(
						getRecordItem().getAttribute(ActividadAccionDS.Fields.id_actividad_obligacion.toString())
						);
				
			}
			eventoFiltrarTransaction();
		}
	}
	
	@Override
	protected FormItem[] generarFilterItems(){
		
		// The item is kept in a field because actualizarEstadoItem writes to it later. If that
		// method runs while this field is still null, setValue throws a NullPointerException.
		id_actividad_obligacion = new CcTextItem(ActividadObligacionDS.Fields.id_actividad_obligacion.toString(), "id_actividad_obligacion");
		id_actividad_obligacion.setVisible(false);
		
		FormItem[] items = { id_actividad_obligacion };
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
}
