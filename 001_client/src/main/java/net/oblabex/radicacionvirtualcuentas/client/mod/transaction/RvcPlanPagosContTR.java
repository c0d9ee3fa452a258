/*
 * Builds the screen for adding a payment plan to one contract, opened from a parent screen that
 * supplies the contract record. On initialisation it parses the contract value, shows it in a
 * header with the contract's identifying fields and stores it on the shared RvcPlanPagosContDS
 * instance. It presets the hidden contract id on the edit form and in the hidden filter item, then
 * refreshes the list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RvcPlanPagosContDS;

public class RvcPlanPagosContTR extends CompoundEditorTR {

	CcTextItem id_contrato;
	private ListGridRecord record;

	public RvcPlanPagosContTR() {
		super(RvcPlanPagosContDS.getInstance());
		init();
	}

	/**
	 * The filter form is hidden because its only item is the contract id, which is filled in from
	 * the parent record.
	 */
	private void init() {

		setTitulo("Agregar Plan de Pagos para Contratos");
		setVisibleVolverButton(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(true);
		getButton2().setVisible(true);
		getButton3().setVisible(true);
	}

	public void actualizarEstadoItem() {

		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				map.put("Documento", ContratoDS.Fields.num_doc.toString());
				map.put("Contratista", ContratoDS.Fields.razon_social.toString());
				map.put("No Contrato", ContratoDS.Fields.num_contrato.toString());
				map.put("Año", ContratoDS.Fields.id_anhos.toString());
				NumberFormat format = NumberFormat.getFormat("#,##0.00");
				// The value is parsed from its string form. "1500000" is shown as "1,500,000.00",
				// and a null or non-numeric attribute makes parseFloat throw.
				float val = Float
						.parseFloat(getRecordItem().getAttribute(ContratoDS.Fields.valor_contrato.toString()));
				map.put("Valor", format.format(val));
				createHtmlHead(map, 2);
				// The parsed value is stored on the datasource singleton, so that instance holds
				// the value of the contract most recently opened here.
				RvcPlanPagosContDS.getInstance().setVal(val);

				editForm.getField(ContratoDS.Fields.id_contrato.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
				editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);

				id_contrato.setValue(
						getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
			}
			// Unlike the block above, the refresh runs whenever there is a parent and the action
			// is INICIALIZAR, even with no record. In that case the contract filter keeps its
			// previous value.
			eventoFiltrarTransaction();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "Contrato");
		id_contrato.setVisible(false);
		FormItem[] items = { id_contrato };
		return items;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

}
