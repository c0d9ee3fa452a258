// Sustituto del framework del fabricante (net.oblabex.client), escrito desde sus llamadores en este modulo.
package net.oblabex.client.util.transactions;

import java.util.ArrayList;
import java.util.List;

import com.smartgwt.client.util.JSOHelper;
import com.smartgwt.client.widgets.form.fields.DateItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.TextItem;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.transactions.items.CompoundEditorTR;

/**
 * Pantalla CRUD generica sobre cualquier BaseDataSource: filtro con los items visibles de texto,
 * lista y fecha de defineReplaceFieldItem del DataSource, grilla con sus columnas y Nuevo / Editar /
 * Eliminar sobre el formulario ligado al DataSource.
 */
public class CeBasicTR extends CompoundEditorTR {

	private FormItem[] fechas;

	/**
	 * @param permiteEditar muestra "Nuevo" y "Editar"
	 * @param permiteEliminar muestra "Eliminar"
	 */
	public CeBasicTR(BaseDataSource dataSource, boolean permiteEditar, boolean permiteEliminar) {
		super(dataSource);
		getButton1().setVisible(permiteEditar);
		getButton2().setVisible(permiteEditar);
		getButton3().setVisible(permiteEliminar);
		eventoFiltrarTransaction();
	}

	@Override
	protected FormItem[] generarFilterItems() {
		List<FormItem> filtro = new ArrayList<FormItem>();
		List<FormItem> soloFechas = new ArrayList<FormItem>();
		FormItem[] items = getDataSourceTR().defineReplaceFieldItem();
		if (items != null) {
			for (FormItem item : items) {
				// getVisible() da false tambien si no se fijo: solo se excluyen los items ocultos a proposito
				boolean visible = item != null
						&& !Boolean.FALSE.equals(JSOHelper.getAttributeAsObject(item.getJsObj(), "visible"));
				if (visible && (item instanceof TextItem || item instanceof SelectItem || item instanceof DateItem)) {
					item.setRequired(false);
					item.setDefaultValue((String) null);
					item.setValue((String) null);
					filtro.add(item);
					if (item instanceof DateItem) {
						soloFechas.add(item);
					}
				}
			}
		}
		fechas = soloFechas.toArray(new FormItem[soloFechas.size()]);
		return filtro.toArray(new FormItem[filtro.size()]);
	}

	@Override
	protected FormItem[] filterFechas() {
		return fechas;
	}

	@Override
	protected String defineServicioJasper() {
		return getDataSourceTR().JASPER_NAME;
	}
}
