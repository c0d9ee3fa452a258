/*
 * Declares the "certificado_contrato" query data source, keyed by a hidden integer, id_contrato.
 * It also has the hidden integers id_co_contrato, id_contratista and id_modalidad_sel, plus a
 * visible text num_contrato. getInstance creates one shared instance on first use and returns it
 * afterward; because the constructor is public, callers may also build their own instances. Only
 * num_contrato is shown to users, while the hidden fields still travel with each record so their
 * values can be read from it.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde su llamador
// (CertificadoContratoTR: lee id_co_contrato, id_contratista, id_contrato, id_modalidad_sel y num_contrato del contrato seleccionado).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class CertificadoContratoDS extends BaseDataSource {
	
	private static CertificadoContratoDS instance;
	
	public static enum Fields{id_contrato, id_co_contrato, id_contratista, id_modalidad_sel, num_contrato}
	
	public static CertificadoContratoDS getInstance(){
		if(instance == null){
			instance = new CertificadoContratoDS(BaseDataSource.TypeDS.QUERY, "certificado_contrato", null);
		}
		return instance;
	}
	
	public CertificadoContratoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		// id_contrato is the key rather than id_co_contrato, so records are told apart by
		// id_contrato.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_co_contrato.toString(), FieldType.INTEGER, "id_co_contrato");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_modalidad_sel.toString(), FieldType.INTEGER, "id_modalidad_sel");
		f.setHidden(true);
		fieldsDS.add(f);

		// num_contrato is TEXT, so contract numbers containing letters or separators, such as
		// "CPS-012", keep their exact form.
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "No. Contrato");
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
