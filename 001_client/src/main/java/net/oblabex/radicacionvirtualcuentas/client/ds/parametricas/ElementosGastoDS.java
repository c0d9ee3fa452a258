/*
 * Registers a singleton CRUD data source for expense elements under its module name. The Fields
 * enum lists attribute names, but every define method here returns null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.ds.BaseDataSource;

public class ElementosGastoDS extends BaseDataSource {

	public static enum Fields {
		sgr,
		id_elementos_gasto,
		codigo_gasto,
		descripcion_gasto,
		id_objeto_gasto,
		id_concep_nomina,
		viatico,
		viaje,
		id_rubro,
		id_tipo_comisionado,
		tipo_viatico_leg,
		excep_costeo,
		codigo_uso
	}

	private static ElementosGastoDS instance;

	/**
	 * Passes null as the report name, unlike data sources that pass one.
	 */
	public static ElementosGastoDS getInstance() {
		if (instance == null)
			instance = new ElementosGastoDS(TypeDS.CRUD, "rvc_elementos_gasto", null);
		return instance;
	}
	
	public ElementosGastoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Returns null instead of a field array, and so do the grid and form hooks below.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {
		return null;
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
