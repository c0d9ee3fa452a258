/*
 * Defines the "maestro_fondos" query data source: a hidden integer key, id_mae_fondos, and the
 * text fields codigo, razon_social and completo. The private constructor hands its three arguments
 * to BaseDataSource. getInstance creates one instance on demand and reuses it, so every caller
 * works with the same field list.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcMaestroFondos).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class MaestroFondosDS extends BaseDataSource {
	
	private static MaestroFondosDS instance;
	
	public static MaestroFondosDS getInstance(){
		if(instance == null){
			instance = new MaestroFondosDS(BaseDataSource.TypeDS.QUERY, "maestro_fondos", null);
		}
		return instance;
	}
	
	private MaestroFondosDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_mae_fondos, codigo, razon_social, completo};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_mae_fondos.toString(), FieldType.INTEGER, "id_mae_fondos");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código");
		fieldsDS.add(f);

		// razon_social, captioned "Razón Social", stands where the other parametric sources place
		// descripcion.
		f = new DataSourceField(Fields.razon_social.toString(), FieldType.TEXT, "Razón Social");
		fieldsDS.add(f);

		// completo is titled "Fondo", the caption under which the combined text appears.
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Fondo");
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
