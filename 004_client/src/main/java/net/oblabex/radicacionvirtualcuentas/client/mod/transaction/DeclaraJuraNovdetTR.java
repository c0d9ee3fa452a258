/*
 * Editor for the dependents of one declaration, opened as a child of another transaction. When
 * initialised from a parent record, it shows a header with document, name and dependent type. It
 * then fixes the declaration id on the form and the hidden filter item, narrows the dependent-type
 * combo to the record's condition type, and reloads the list. Going back reloads the parent's list
 * before the base class return logic runs.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraJuraNovdetDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend;

public class DeclaraJuraNovdetTR extends CompoundEditorTR {
	public DeclaraJuraNovdetTR() {
		super(DeclaraJuraNovdetDS.getInstance());
		
		inicializar();
	}
	
	private CcTextItem id_declara_jura_nov;
	CcTipoCondicDepend tipocondicdep;
	CcTextItem adjunto;
	
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton3().setVisible(true);
		
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		
		setTitulo("Dependientes");
	}
	

	public void actualizarEstadoItem() {
		// Only runs when opened from a parent with the INICIALIZAR action. The list is still
		// refiltered even if no record item is set.
		if ((getPadre() != null) && (getAccionItem().equals(ConstanteItem.INICIALIZAR))) {
			if (getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Documento", DeclaraJuraNovdetDS.Fields.num_doc.toString());
				map.put("Contratista", DeclaraJuraNovdetDS.Fields.razon_social.toString());
				// A single space stands in for a missing condition type, so the header never shows
				// null.
				String tipo_condiciones = " ";
				if (getRecordItem().getAttributeAsString(DeclaraJuraNovdetDS.Fields.tipo_condiciones.toString()) != null) {
					tipo_condiciones = getRecordItem()
							.getAttributeAsString(DeclaraJuraNovdetDS.Fields.tipo_condiciones.toString());
				}
				map.put("Tipo Dependientes", tipo_condiciones);
				createHtmlHead(map, 1);
				
				// New rows default to the parent declaration's id, keeping them linked to it, and
				// the field is hidden so the user cannot change it.
				this.editForm.getField(DeclaraJuraNovdetDS.Fields.id_declara_jura_nov.toString())
						.setDefaultValue(getRecordItem()
								.getAttribute(DeclaraJuraNovdetDS.Fields.id_declara_jura_nov.toString()));
				this.editForm.getField(DeclaraJuraNovdetDS.Fields.id_declara_jura_nov.toString()).setVisible(false);
				
				// id_declara_jura_nov is assigned only in generarFilterItems, so this line expects
				// that method to have run already. Its value drives the filter applied at the end.
				this.id_declara_jura_nov
						.setValue(getRecordItem()
								.getAttribute(DeclaraJuraNovdetDS.Fields.id_declara_jura_nov.toString()));
				this.tipocondicdep = ((CcTipoCondicDepend) this.editForm
						.getField(DeclaraJuraNovdetDS.Fields.id_tipo_condic_depend.toString()));
				this.tipocondicdep.setName("id_tipo_condic_depend");
				// Restricts the combo's options to those whose id_tipos equals the record's
				// id_tipo_condiciones.
				this.tipocondicdep.addAttributeFilter("id_tipos",
						getRecordItem().getAttribute(DeclaraJuraNovdetDS.Fields.id_tipo_condiciones.toString()));
			}
			eventoFiltrarTransaction();
		}
	}
	
	protected FormItem[] generarFilterItems() {
		this.id_declara_jura_nov = new CcTextItem(DeclaraJuraNovdetDS.Fields.id_declara_jura_nov.toString(),
				"id_declara_jura_nov");
		this.id_declara_jura_nov.setVisible(false);
		FormItem[] array = new FormItem[] {this.id_declara_jura_nov };
		return array;
	}
	
	protected FormItem[] filterFechas() {
		return null;
	}
	
	protected String defineServicioJasper() {
		return null;
	}
	
	@Override
	public void eventoVolverTransaction() {
		// The parent is refreshed first, so its list reflects changes made here before control
		// returns to it.
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
}
