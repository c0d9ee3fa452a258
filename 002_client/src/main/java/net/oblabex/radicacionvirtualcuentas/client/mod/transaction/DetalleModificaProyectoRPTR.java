/*
 * Edits the RP records linked to one project record, as a child screen under a parent editor
 * reached through getPadre. When opened with INICIALIZAR, it shows a header with the record's
 * project code, fiscal year and description. It also pre-fills hidden keys on the edit form and
 * restricts the RP and budget-line pickers by fiscal year, an SGR flag and id_cpo before loading
 * the list. The fiscal year and id_cpo are kept in fields so that eventoBoton1 can apply the same
 * filters again, and going back refreshes the parent's list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoProyectoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoProyectoRPDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcRpsFormato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcRubroRps;

public class DetalleModificaProyectoRPTR extends CompoundEditorTR {
	/**
	 * Copied from the record in actualizarEstadoItem and reused by eventoBoton1, which filters by
	 * "0" if that step never ran with a record.
	 */
	String year_pago = "0";
	String cpo_pago = "0";
	
	/**
	 * Created in generarFilterItems and filled in actualizarEstadoItem, and assigned nowhere else,
	 * so generarFilterItems must run before actualizarEstadoItem.
	 */
	CcTextItem id_formato_pago;
	CcTextItem id_proyecto_ep;
	
	//Campos esclavos
	private CcRpsFormato id_rp;
	private CcRubroRps id_rubro_rps_v;
	

	public DetalleModificaProyectoRPTR(){
		super(FormatoProyectoRPDS.getInstance());
		init();
	}

	private void init() {
		setTitulo("Registro de RP/USO");
		setVisibleVolverButton(true);
		// The filter form is hidden because its only items are the two hidden keys set from the
		// record.
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		getButton1().setVisible(true);
		getButton2().setVisible(false);
		getButton3().setVisible(true);
	}

	public void actualizarEstadoItem() {
		// Acts only when there is a parent editor and the action is INICIALIZAR. The filter runs
		// even when no record is set, using whatever the hidden items already hold.
		if(getPadre()!=null) {
			if(getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if(getRecordItem()!=null) {
					LinkedHashMap<String, String> etiquetas = new LinkedHashMap<String, String>();
					etiquetas.put("Código Proyecto",FormatoProyectoDS.Fields.codigo_proyecto.toString());
					etiquetas.put("Vigencia Proyecto", FormatoProyectoDS.Fields.ano_fiscal.toString());
					etiquetas.put("Descripción Proyecto", FormatoProyectoDS.Fields.descripcion_proyecto.toString());
					createHtmlHead(etiquetas, 2);
					
					// These are default values, so new rows on the edit form start with the format
					// and project keys without the user seeing them.
					editForm.getField(FormatoProyectoRPDS.Fields.id_formato_pago.toString()).setDefaultValue(getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_formato_pago.toString()));
					editForm.getField(FormatoProyectoRPDS.Fields.id_formato_pago.toString()).setVisible(false);
					
					editForm.getField(FormatoProyectoRPDS.Fields.id_proyecto_ep.toString()).setDefaultValue(getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_proyecto_ep.toString()));
					editForm.getField(FormatoProyectoRPDS.Fields.id_proyecto_ep.toString()).setVisible(false);
					
					editForm.getField(FormatoProyectoRPDS.Fields.vigencia_rp.toString()).setVisible(false);
					editForm.getField(FormatoProyectoRPDS.Fields.is_rp_sgr.toString()).setVisible(false);
					
					id_formato_pago.setValue(getRecordItem().getAttribute(FormatoProyectoRPDS.Fields.id_formato_pago.toString()));
					id_proyecto_ep.setValue(getRecordItem().getAttribute(FormatoProyectoRPDS.Fields.id_proyecto_ep.toString()));
					
					id_rp = (CcRpsFormato) editForm.getField(FormatoProyectoRPDS.Fields.id_rp.toString());
					year_pago = getRecordItem().getAttribute(FormatoProyectoDS.Fields.ano_fiscal.toString());
					// Limits the RP picker to the record's fiscal year and to its SGR flag, sent
					// as "1" or "0".
					id_rp.addAttributeFilter("vigencia", year_pago);
					
					if(getRecordItem().getAttributeAsBoolean(FormatoProyectoDS.Fields.sgr.toString())) {
						id_rp.addAttributeFilter("sgr", "1");
					} else {
						id_rp.addAttributeFilter("sgr", "0");
					}
					
					id_rubro_rps_v = (CcRubroRps) editForm.getField(FormatoProyectoRPDS.Fields.id_rubro_rps_v.toString());
					
					cpo_pago = getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_cpo.toString());
					id_rubro_rps_v.addAttributeFilter("id_cpo", cpo_pago);
					
				}
				eventoFiltrarTransaction();
			}
		}
	}
	/**
	 * Both items are hidden; they only carry the format and project keys into the list filter.
	 */
	protected FormItem[] generarFilterItems() {
		id_formato_pago = new CcTextItem(FormatoProyectoDS.Fields.id_formato_pago.toString(),"id_formato_pago");
		id_formato_pago.setVisible(false);
		
		id_proyecto_ep = new CcTextItem(FormatoProyectoDS.Fields.id_proyecto_ep.toString(),"id_proyecto_ep");
		id_proyecto_ep.setVisible(false);
		
		FormItem[] items = {id_formato_pago,id_proyecto_ep};
		
		return items;
	}

	/**
	 * Both methods return null, so the base editor gets no date filter items and no report service
	 * name.
	 */
	protected FormItem[] filterFechas() {
		return null;
	}

	protected String defineServicioJasper() {
		return null;
	}
	@Override
	public void eventoVolverTransaction() {
		super.eventoVolverTransaction();
		// Refreshes the parent's list after going back so it shows any RP changes. Unlike
		// actualizarEstadoItem, this does not null-check getPadre.
		getPadre().eventoFiltrarTransaction();
	}
	
	
	@Override
	protected void eventoBoton1() {
		// Runs after the base handling, reapplying the hidden defaults and picker filters from the
		// stored year_pago and cpo_pago.
		super.eventoBoton1();
		editForm.getField(FormatoProyectoRPDS.Fields.id_formato_pago.toString()).setDefaultValue(getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_formato_pago.toString()));
		editForm.getField(FormatoProyectoRPDS.Fields.id_formato_pago.toString()).setVisible(false);
		
		editForm.getField(FormatoProyectoRPDS.Fields.id_proyecto_ep.toString()).setDefaultValue(getRecordItem().getAttribute(FormatoProyectoDS.Fields.id_proyecto_ep.toString()));
		editForm.getField(FormatoProyectoRPDS.Fields.id_proyecto_ep.toString()).setVisible(false);
		
		editForm.getField(FormatoProyectoRPDS.Fields.vigencia_rp.toString()).setVisible(false);
		editForm.getField(FormatoProyectoRPDS.Fields.is_rp_sgr.toString()).setVisible(false);
		
		//Cambiando valores de filtro
		id_rp = (CcRpsFormato) editForm.getField(FormatoProyectoRPDS.Fields.id_rp.toString());
		id_rp.addAttributeFilter("vigencia", year_pago);
		
		if(getRecordItem().getAttributeAsBoolean(FormatoProyectoDS.Fields.sgr.toString())) {
			id_rp.addAttributeFilter("sgr", "1");
		} else {
			id_rp.addAttributeFilter("sgr", "0");
		}
		
		id_rp.fetchData();
		
		
		id_rubro_rps_v = (CcRubroRps) editForm.getField(FormatoProyectoRPDS.Fields.id_rubro_rps_v.toString());
		id_rubro_rps_v.addAttributeFilter("id_cpo", cpo_pago);
		// The budget-line picker also filters on the selected RP item, so it is configured after
		// the RP picker.
		id_rubro_rps_v.addItemFiltro(id_rp);
		id_rubro_rps_v.fetchData();
		
	}
	
	
}
