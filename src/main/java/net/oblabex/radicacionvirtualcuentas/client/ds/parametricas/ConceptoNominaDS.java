/*
 * Provides the "concepto_nomina" query data source, keyed by a hidden integer, id_concep_nomina,
 * and carrying the text fields codigo, descripcion and completo. getInstance creates the instance
 * lazily through the private constructor with a null report name, then keeps returning it.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores (CcConceptoNomina).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class ConceptoNominaDS extends BaseDataSource {
	
	private static ConceptoNominaDS instance;
	
	public static ConceptoNominaDS getInstance(){
		if(instance == null){
			instance = new ConceptoNominaDS(BaseDataSource.TypeDS.QUERY, "concepto_nomina", null);
		}
		return instance;
	}
	
	private ConceptoNominaDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}

	public enum Fields{id_concep_nomina, codigo, descripcion, completo};
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// The field name comes from the enum constant, so it must match the abbreviated
		// id_concep_nomina exactly, not a longer spelling.
		f = new DataSourceField(Fields.id_concep_nomina.toString(), FieldType.INTEGER, "id_concep_nomina");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codigo.toString(), FieldType.TEXT, "Código");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT, "Descripción");
		fieldsDS.add(f);

		// The combined text field is titled "Deducido" rather than after the source's own name,
		// and that title is the caption users see for it.
		f = new DataSourceField(Fields.completo.toString(), FieldType.TEXT, "Deducido");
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
