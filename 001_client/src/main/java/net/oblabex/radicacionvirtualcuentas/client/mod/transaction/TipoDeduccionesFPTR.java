/*
 * Builds the maintenance screen for payment-format deduction types. It filters by a deduction
 * reference code from a fixed list and by city, and carries a hidden report name that defaults to
 * the screen title. Reports use the datasource's JASPER_NAME.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.widgets.form.fields.FormItem;

import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TipoDeduccionesFPDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;

public class TipoDeduccionesFPTR extends CompoundEditorTR {

	private final String titulo = "Tipo Deducciones Formato Pago";
	CCCiudad id_ciudad;
	FormItem codigo_ref;
	private CcTextItem nombre_reporte;

	public TipoDeduccionesFPTR() {
		super(TipoDeduccionesFPDS.getInstance());
		inicializar();
	}

	/**
	 * nombre_reporte is assigned only in generarFilterItems, so that method must have run before
	 * this one.
	 */
	public void inicializar() {

		setTitulo(titulo);
		setDrag(true);
		getButton3().setVisible(true);
		nombre_reporte.setVisible(false);

	}

	@Override
	protected FormItem[] generarFilterItems() {

		nombre_reporte = new CcTextItem("nombre_reporte", "nombre_reporte");
		nombre_reporte.setDefaultValue(titulo);

		// LinkedHashMap keeps insertion order, so the dropdown lists the codes as written. The
		// blank first entry, which is also the default, leaves the code filter unset at first.
		LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
		valueMap.put("", "");
		valueMap.put("RETE", "Retención en la Fuente");
		valueMap.put("IVA", "Rete Iva");
		valueMap.put("ESTAM", "Estampillas");
		valueMap.put("BOMBE", "Tasa Bomberil");
		valueMap.put("EMBAR", "Embargo");
		valueMap.put("AFC", "Descuento AFC");
		valueMap.put("ICA", "Rete ICA");
		// Keys are the stored codes and values are the labels the user sees.
		codigo_ref = BuilSelectItem.buildSelectItemMap("codigo_ref", "Cod. Referencia",
				valueMap, "");
		codigo_ref.setWidth(100);

		id_ciudad = new CCCiudad();

		FormItem[] items = { nombre_reporte, codigo_ref, id_ciudad };

		return items;
	}

	@Override
	protected FormItem[] filterFechas() {

		return null;
	}

	@Override
	protected String defineServicioJasper() {

		// The report name comes from the datasource instance.
		return TipoDeduccionesFPDS.getInstance().JASPER_NAME.toString();
	}

}
