/*
 * Report filter screen for the PAC catalogue position, built on a compound editor bound to its
 * data source. Its filter form holds a hidden report-name field that defaults to the title, and a
 * resource select with two groupings. It has no date filters, and the report service name comes
 * from the data source's JASPER_NAME.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.PosicionCatalogoPACDS;

public class PosicionCatalogoPACTR extends CompoundEditorTR {

	private final String titulo = "Posici\u00f3n Catalogo PAC";
	private CcTextItem nombre_reporte;
	FormItem id_agrup_rec;

	public PosicionCatalogoPACTR() {
		super(PosicionCatalogoPACDS.getInstance());
		inicializar();
	}

	public void inicializar() {
		setTitulo(titulo); 
		setDrag(true);
		this.getButton3().setVisible(true);
		
		// nombre_reporte is assigned only in generarFilterItems, so that method must already have
		// run for this call to find the field.
		this.nombre_reporte.setVisible(false);
	}

	protected FormItem[] generarFilterItems() {

		
		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);
		LinkedHashMap<String,String> valueMap = new LinkedHashMap<String,String>();
		valueMap.put("", "");
		// Keys 5 and 6 are the values submitted for the two resource groupings, and insertion
		// order is display order.
		valueMap.put("5", "PRESUPUESTO NACIONAL");
		valueMap.put("6", "RECURSOS PROPIOS");
		id_agrup_rec = BuilSelectItem.buildSelectItemMap("id_agrup_rec",
				"Recurso", valueMap, "");
		id_agrup_rec.setWidth(200);
		id_agrup_rec.setRequired(false);

		FormItem[] array = { nombre_reporte, id_agrup_rec };
		return array;
	}

	protected FormItem[] filterFechas() {

		// null here means this screen offers no date filter items.
		return null;
	}
	
	
	protected String defineServicioJasper() {
			return PosicionCatalogoPACDS.getInstance().JASPER_NAME
					.toString();
	}
}
