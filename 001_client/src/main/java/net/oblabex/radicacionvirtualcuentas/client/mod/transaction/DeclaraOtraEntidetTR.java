/*
 * Lists and edits the entities that belong to one declaration, opened as a child of
 * DeclaraOtraEntidTR. Its only filter is a hidden id_declara_otra_entid item, and the filter form
 * is hidden. When the parent invokes it with INICIALIZAR, actualizarEstadoItem copies the
 * declaration id from the parent's row into both the edit form and the filter, builds a header,
 * and filters. Going back refreshes the parent's grid.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraOtraEntidDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.DeclaraOtraEntidetDS;

public class DeclaraOtraEntidetTR extends CompoundEditorTR {

	private CcTextItem id_declara_otra_entid;
	CcTextItem adjunto;

	public DeclaraOtraEntidetTR() {
		super(DeclaraOtraEntidetDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		this.setVisibleVolverButton(true);
		this.getButton3().setVisible(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.setTitulo("Entidades");
	}

	@Override
	public void actualizarEstadoItem() {
		// The record and the action come from the parent, so there is nothing to do without one.
		if (this.getPadre() == null) {
			return;
		}

		if (this.getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			// With a null record the filter still runs, using whatever id the filter item already
			// holds.
			if (this.getRecordItem() != null) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				// Maps header labels to field names so that the header shows the parent row's
				// document and contractor.
				map.put("Documento", DeclaraOtraEntidDS.Fields.num_doc.toString());
				map.put("Contratista", DeclaraOtraEntidDS.Fields.razon_social.toString());
				createHtmlHead(map, 1);
				// New entity rows default to the parent declaration's id, and that field is hidden
				// so the user cannot change it.
				editForm.getField(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString())
						.setDefaultValue(this.getRecordItem().getAttribute(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString()));
				editForm.getField(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString()).setVisible(false);
				// Restricts the listing to the entities of this declaration.
				id_declara_otra_entid.setValue(this.getRecordItem().getAttribute(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString()));
			}
			this.eventoFiltrarTransaction();
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_declara_otra_entid = new CcTextItem(DeclaraOtraEntidDS.Fields.id_declara_otra_entid.toString(), "id_declara_otra_entid");
		id_declara_otra_entid.setVisible(false);
		FormItem[] array = { id_declara_otra_entid };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		// There are no date filters and no Jasper report on this screen.
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	public void eventoVolverTransaction() {
		// The parent is filtered again before leaving so that its grid reflects any changes made
		// here.
		this.getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

}
