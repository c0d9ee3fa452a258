/*
 * Detail editor for updating the payment account of one contractor chosen in a parent screen. On
 * the INICIALIZAR action with a record, it shows a header with the contractor's document, name,
 * bank, account type and account number. It puts the contractor id into a hidden edit field and
 * the hidden filter item, presets the bank field, and runs the filter. Saving or going back
 * refreshes the parent before returning to it.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratistaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadPagoContraDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcBanco;

public class NovedadPagoContraTR extends CompoundEditorTR {

	/**
	 * Hidden filter item built in generarFilterItems and filled from the record in
	 * actualizarEstadoItem.
	 */
	private CcTextItem id_contratista;
	private CcBanco id_bn;

	public NovedadPagoContraTR() {
		super(NovedadPagoContraDS.getInstance());
		inicializar();

	}

	private void inicializar() {
		this.setVisibleVolverButton(true);
		this.getButton2().setVisible(false);
		this.getButton3().setVisible(false);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.setTitulo("Actualizar Cuenta para Pago");

		// The parent is refreshed before invocarPadre, so it shows the updated account once
		// control returns to it.
		this.setAccionesPostCRUD(new PostSecuencia() {
			public void accionesPostSecuencia() {
				getPadre().eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage("Registro Actualizado");
			}
		});

	}

	@Override
	public void actualizarEstadoItem() {
		// Runs only when there is a parent and the action is INICIALIZAR; without a record, only
		// the filter call is made.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				// The values are contractor data-source field names, kept in insertion order for
				// the two-column header.
				map.put("Documento", ContratistaDS.Fields.num_doc.toString());
				map.put("Contratista", ContratistaDS.Fields.razon_social.toString());
				map.put("Banco", ContratistaDS.Fields.completo_bn.toString());
				map.put("Tipo Cuenta", ContratistaDS.Fields.descripcion_tc.toString());
				map.put("No. Cuenta", ContratistaDS.Fields.num_cuenta.toString());
				this.createHtmlHead(map, 2);

				editForm.getField(ContratistaDS.Fields.id_contratista.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
				editForm.getField(ContratistaDS.Fields.id_contratista.toString()).setVisible(false);
				id_contratista
						.setValue(getRecordItem().getAttribute(ContratistaDS.Fields.id_contratista.toString()));
				// The edit form's id_bn field must be a CcBanco, or this cast throws
				// ClassCastException.
				id_bn = (CcBanco) editForm.getField(ContratistaDS.Fields.id_bn.toString());
				id_bn.setValue(2);
				id_bn.setAutoFetchData(true);
			}
			this.eventoFiltrarTransaction();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_contratista = new CcTextItem(ContratistaDS.Fields.id_contratista.toString(), "id_contratista");
		id_contratista.setVisible(false);
		FormItem[] array = { id_contratista };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		return null;
	}

	@Override
	public void eventoVolverTransaction() {
		getPadre().eventoFiltrarTransaction();
		super.eventoVolverTransaction();
	}

}
