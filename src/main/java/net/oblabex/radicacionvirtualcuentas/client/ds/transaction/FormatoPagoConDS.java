/*
 * Supplies the "formato_pago_con" query data source, keyed by a hidden integer, id_formato_pago.
 * It also has the hidden integers id_contratista and id_contrato and a visible date,
 * fecha_ini_pago. getInstance creates the single shared instance on the first call and returns it
 * afterward, while the public constructor permits separate instances too. Of the four fields only
 * the payment start date is shown; the three identifiers remain readable from each record.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde su llamador
// (InformeRadicacionesTR: consulta con los filtros de la pantalla y lee fecha_ini_pago, id_formato_pago, id_contratista, id_contrato).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class FormatoPagoConDS extends BaseDataSource {
	
	private static FormatoPagoConDS instance;
	
	public static enum Fields{id_formato_pago, id_contratista, id_contrato, fecha_ini_pago}
	
	public static FormatoPagoConDS getInstance(){
		if(instance == null){
			instance = new FormatoPagoConDS(BaseDataSource.TypeDS.QUERY, "formato_pago_con", null);
		}
		return instance;
	}
	
	public FormatoPagoConDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
		// Each payment format is identified by id_formato_pago; the contractor and contract ids
		// are plain fields, so several formats may share one contract.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setHidden(true);
		fieldsDS.add(f);

		// DATE types the value as a calendar date rather than as text.
		f = new DataSourceField(Fields.fecha_ini_pago.toString(), FieldType.DATE, "Fecha Ini. Pago");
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
