/*
 * Form bound to CuestionarioDS for registering a questionnaire, titled "Registrar Formato", with
 * the filter button relabelled "Guardar". Going back clears the form's errors and values, resets
 * the action to NINGUNA, and refreshes the parent before the base return runs.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.FormularioDataSourceTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.CuestionarioDS;

public class DetalleCuestionarioContratistaTR extends FormularioDataSourceTR {
	public DetalleCuestionarioContratistaTR() {
		super(CuestionarioDS.getInstance());
		
		inicializar();
	}
	
	private void inicializar() {
		setVisibleVolverButton(true);
		getButton3().setVisible(false);
		getButton4().setVisible(true);
		
		getFilterForm().setVisible(true);
		getFiltrarButton().setVisible(true);
		getFiltrarButton().setTitle("Guardar");
		getFiltrarButton().setIcon("./icon/ok.png");
		setTitulo("Registrar Formato");
	}
	
	/**
	 * The replacement form items come straight from the data source's own definition.
	 */
	protected FormItem[] defineReplaceFieldItem() {
		return CuestionarioDS.getInstance().defineReplaceFieldItem();
	}
	
	@Override
	public void eventoVolverTransaction() {
		getFilterForm().clearErrors(true);
		getFilterForm().clearValues();
		setAccionItem(ConstanteItem.NINGUNA);
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}
}
