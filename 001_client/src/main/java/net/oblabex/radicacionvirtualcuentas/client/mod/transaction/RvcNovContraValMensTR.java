/*
 * Builds the screen for recording monthly-value changes on one contract, opened from a parent
 * screen that supplies the contract record. When the parent asks it to initialise,
 * actualizarEstadoItem builds a header from that record's document, contractor, number, year and
 * formatted monthly value. It then presets the hidden contract id and previous monthly value on
 * the edit form, so each new row carries both. It also copies the contract id into the hidden
 * filter item and refreshes the list, which shows only that contract's rows. Selecting rows only
 * toggles which action buttons are enabled.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.ListGridSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RvcNovContraValMensDS;

public class RvcNovContraValMensTR extends CompoundEditorTR {

	private String titulo = "Novedad de Contratación Añadir Valor Mensualizado";
	private CcTextItem id_contrato;
	private ListGridSH adminGrid;
	private ListGridRecord record;

	public RvcNovContraValMensTR() {
		super(RvcNovContraValMensDS.getInstance());
		init();
	}

	private void init() {
		setTitulo(titulo);
		setVisibleVolverButton(true);
		getButton1().setVisible(true);
		getButton1().setTitle("Nuevo");
		getButton2().setVisible(true);
		getButton2().setTitle("Editar");
		getButton3().setTitle("Eliminar");
		getButton3().setVisible(true);
		getButton4().setVisible(false);
		// These calls override the earlier ones, so of the four numbered buttons only Nuevo ends
		// up visible; Editar and Eliminar keep their titles but stay hidden.
		getButton1().setVisible(true);
		getButton2().setVisible(false);
		getButton3().setVisible(false);
		getFiltrarButton().setVisible(true);
		getPdfButton().setVisible(false);
		getExcelButton().setVisible(false);
		getFilterForm().setVisible(false);
		// This first filter runs before any contract id has been put into the hidden filter item.
		eventoFiltrarTransaction();
	}

	@Override
	public void eventoFiltrarTransaction() {
		super.eventoFiltrarTransaction();
	}

	public void actualizarEstadoItem() {

		// Nothing happens unless the screen has a parent, the requested action is INICIALIZAR and
		// a contract record was passed in.
		if (getPadre() != null && getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
			if (getRecordItem() != null) {

				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				// Keys are header labels and values are ContratoDS field names, except the
				// monthly-value entry, which holds already formatted text.
				map.put("Documento", ContratoDS.Fields.num_doc.toString());
				map.put("Contratista", ContratoDS.Fields.razon_social.toString());
				map.put("No Contrato", ContratoDS.Fields.num_contrato.toString());
				map.put("Año", ContratoDS.Fields.id_anhos.toString());
				// A monthly value of 2500000 becomes "2,500,000.00". If the attribute is missing,
				// unboxing the Double to double throws.
				NumberFormat format = NumberFormat.getFormat("#,##0.00");
				double val = getRecordItem()
						.getAttributeAsDouble(ContratoDS.Fields.valor_mensualizado.toString());
				map.put("Valor Mensualizado", format.format(val));
				createHtmlHead(map, 1);

				// New rows get the contract id as a hidden default, so the user cannot point a
				// change at another contract.
				editForm.getField(ContratoDS.Fields.id_contrato.toString())
						.setDefaultValue(getRecordItem().getAttribute(ContratoDS.Fields.id_contrato.toString()));
				editForm.getField(ContratoDS.Fields.id_contrato.toString()).setVisible(false);

				// The contract's current monthly value is kept as valor_mensualizado_old, so each
				// change also stores the value it replaces.
				editForm.getField(RvcNovContraValMensDS.Fields.valor_mensualizado_old.toString())
						.setDefaultValue(
								getRecordItem().getAttribute(ContratoDS.Fields.valor_mensualizado.toString()));
				editForm.getField(RvcNovContraValMensDS.Fields.valor_mensualizado_old.toString())
						.setVisible(false);

				// The refresh below then lists only this contract's rows.
				id_contrato.setValue(
						getRecordItem().getAttributeAsString(ContratoDS.Fields.id_contrato.toString()));
				eventoFiltrarTransaction();
			}
		}

	}

	/**
	 * Editar and Eliminar are disabled in every branch. Nuevo is enabled only when the selected
	 * row has a contract id, and a null selection leaves it as it was.
	 */
	protected void cambiaSelectedRecord(ListGridRecord listGridRecord) {
		record = listGridRecord;
		getButton2().disable();
		getButton3().disable();
		if (listGridRecord == null) {
			getButton2().disable();
			getButton3().disable();
		} else {
			if (record
					.getAttributeAsString(ContratoDS.Fields.id_contrato.toString()) != null) {
				getButton1().enable();
				getButton2().disable();
				getButton3().disable();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_contrato = new CcTextItem(ContratoDS.Fields.id_contrato.toString(), "Id Contrato");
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
