/*
 * Defines the "numero_pago" query data source with a hidden integer key, id_numero_pago, an
 * integer numero and a text descripcion. The private constructor forwards its arguments to
 * BaseDataSource. getInstance builds the single instance on the first call and returns it from
 * then on.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcNumeroPago).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class NumeroPagoDS extends BaseDataSource {
	
	private static NumeroPagoDS instance;
	
	public static NumeroPagoDS getInstance(){
		if(instance == null){
			instance = new NumeroPagoDS(BaseDataSource.TypeDS.QUERY, "numero_pago", null);
		}
		return instance;
	}
	
	private NumeroPagoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_numero_pago, numero, descripcion};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_numero_pago.toString(), FieldType.INTEGER, "id_numero_pago");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// numero is INTEGER, unlike the text codes of the sibling sources, yet it is captioned
		// "Código", so its values are whole numbers such as 1 or 2 rather than text.
		f = new DataSourceField(Fields.numero.toString(), FieldType.INTEGER, "Código");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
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
