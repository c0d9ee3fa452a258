/*
 * Child editor over FormatoFacturaDetalleDS that lists the detail rows of one invoice. Its filter
 * form and filter button are hidden, so rows are selected only by the id the parent passes. When
 * opened with INICIALIZAR and a record, it builds a header table of invoice data and pins
 * id_formato_factura in both the edit form and the hidden filter item. It then filters.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.google.gwt.i18n.client.NumberFormat;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.detail.HTMLTable;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.FormatoFacturaDetalleDS;

public class FormatoFacturaDetalleTR extends CompoundEditorTR {

	public HTMLTable table;
	private CcTextItem id_formato_factura;
	private ListGridRecord record;

	public FormatoFacturaDetalleTR() {
		super(FormatoFacturaDetalleDS.getInstance());
		inicializar();
	}

	private void inicializar() {
		setVisibleVolverButton(true);
		getButton3().setVisible(true);
		getFilterForm().setVisible(false);
		getFiltrarButton().setVisible(false);
		setTitulo("Detalle Factura Servicios Publicos");
	}

	@Override
	public void actualizarEstadoItem() {
		// Acts only when opened by a parent with INICIALIZAR. The filter runs even when no record
		// was passed.
		if (getPadre() != null) {
			if (getAccionItem().equals(ConstanteItem.INICIALIZAR)) {
				if (getRecordItem() != null) {
					LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
					map.put("Proveedor", FormatoFacturaDS.Fields.nombre_proveedor.toString());
					map.put("Nº Facura", FormatoFacturaDS.Fields.no_factura.toString());
					String date = DateToolSH.formatDate(
							getRecordItem().getAttributeAsDate(FormatoFacturaDS.Fields.fecha_emision.toString()));
					map.put("Fecha Emisión", date);
					date = DateToolSH.formatDate(
							getRecordItem().getAttributeAsDate(FormatoFacturaDS.Fields.fecha_vencimiento.toString()));
					map.put("Fecha Vencimiento", date);
					
					// Amounts use two fixed decimals and grouping; in the default locale 1234567.5
					// becomes "1,234,567.50". A null value becomes an empty cell.
					NumberFormat nf = NumberFormat.getFormat("#,##0.00");
					Double val = getRecordItem().getAttributeAsDouble(FormatoFacturaDS.Fields.valor.toString());
					Double val_int = getRecordItem().getAttributeAsDouble(FormatoFacturaDS.Fields.valor_intereses.toString());
					
					
					map.put("Valor", val != null ? nf.format(val) : "");
					map.put("Valor Intereses Mora", val_int != null ? nf.format(val_int) : "");
					
					
					createHtmlHead(map, 2);
					// The default value gives new detail rows this invoice's id. The field is
					// hidden so it cannot be changed.
					editForm.getField(FormatoFacturaDetalleDS.Fields.id_formato_factura.toString())
							.setDefaultValue(getRecordItem()
									.getAttribute(FormatoFacturaDetalleDS.Fields.id_formato_factura.toString()));
					editForm.getField(FormatoFacturaDetalleDS.Fields.id_formato_factura.toString())
							.setVisible(false);
					// Setting the hidden filter item restricts the listing to this invoice's
					// details.
					id_formato_factura
							.setValue(
									getRecordItem().getAttribute(FormatoFacturaDetalleDS.Fields.id_formato_factura.toString()));

				}
				eventoFiltrarTransaction();
			}
		}
	}

	@Override
	protected FormItem[] generarFilterItems() {
		id_formato_factura = new CcTextItem(FormatoFacturaDetalleDS.Fields.id_formato_factura.toString(),
				"id_formato_factura");
		id_formato_factura.setVisible(false);

		FormItem[] array = new FormItem[] { id_formato_factura };
		return array;
	}

	@Override
	protected FormItem[] filterFechas() {
		return null;
	}

	@Override
	protected String defineServicioJasper() {
		// Name of the report service used for this screen.
		return "rvsp_formato_factura_det";
	}

}
