/*
 * Detail editor for recording a suspension against one contract chosen in a parent screen. When
 * the parent opens it with the INICIALIZAR action and a record, actualizarEstadoItem builds a
 * two-column header from the contract. It then copies the contract and contractor ids into hidden
 * edit fields and the contract id into the hidden filter item, and runs the filter. After a save,
 * or when the user goes back, the parent's list is refreshed before control returns to the parent.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.PostSecuencia;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.AlertMessagePanel;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.NovedadSuspensionDS;

public class NovedadDetSuspensionTR extends CompoundEditorTR {

	/**
	 * Hidden filter item created in generarFilterItems and filled in actualizarEstadoItem, so it
	 * is null until the framework has called generarFilterItems.
	 */
	private CcTextItem id_contrato;

	public NovedadDetSuspensionTR() {
		super(NovedadSuspensionDS.getInstance());
		inicializar();

	}

	private void inicializar() {
		this.setVisibleVolverButton(true);
		this.getButton2().setVisible(true);
		this.getButton3().setVisible(true);
		this.getFilterForm().setVisible(false);
		this.getFiltrarButton().setVisible(false);
		this.setTitulo("Registro de Suspensión");

		// Order matters here: the parent is refreshed first, so it already holds the saved row
		// when invocarPadre hands control back to it, and the success message comes last.
		this.setAccionesPostCRUD(new PostSecuencia() {
			public void accionesPostSecuencia() {
				getPadre().eventoFiltrarTransaction();
				invocarPadre();
				AlertMessagePanel.getInstance().successfulMessage("Registro guardado");
			}
		});

	}

	@Override
	public void actualizarEstadoItem() {
		// Does nothing unless a parent exists and the action is INICIALIZAR; when there is no
		// record, only the filter call at the end runs.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (this.getRecordItem() != null) {

				// LinkedHashMap keeps insertion order, so the header labels appear in the order
				// they are put here. Most values are field names, while the two dates and the
				// amount are values already read from the record and formatted.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				map.put("Documento", ContratoDS.Fields.num_doc.toString());
				map.put("Contratista", ContratoDS.Fields.razon_social.toString());
				map.put("No. Contrato", ContratoDS.Fields.num_contrato.toString());
				Date temp = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_contrato.toString());
				map.put("Fecha Contrato", DateToolSH.formatDate(temp));
				// With this pattern 1234567.5 becomes 1,234,567.50, using the locale's separators.
				NumberFormat nf = NumberFormat.getFormat("#,##0.00");
				double val = getRecordItem().getAttributeAsDouble(ContratoDS.Fields.valor_contrato.toString());
				map.put("Valor Contrato", nf.format(val));
				Date temp2 = getRecordItem().getAttributeAsDate(ContratoDS.Fields.fecha_fin.toString());
				map.put("Fecha Terminación", DateToolSH.formatDate(temp2));
				map.put("Supervisor", ContratoDS.Fields.completo_sup.toString());
				map.put("Apoyo Supervisor", ContratoDS.Fields.completo_apo.toString());
				this.createHtmlHead(map, 2);

				editForm.getField(ContratoDS.Fields.id_contrato.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
				editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);
				editForm.getField(ContratoDS.Fields.id_contratista.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contratista.toString()));
				editForm.getField(ContratoDS.Fields.id_contratista.toString()).setVisible(false);
				// The hidden filter item gets the same contract id, so the filter call that
				// follows carries this contract.
				id_contrato.setValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));

			}
			this.eventoFiltrarTransaction();
		}

	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "id_contrato");
		id_contrato.setVisible(false);
		FormItem[] array = { id_contrato };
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
