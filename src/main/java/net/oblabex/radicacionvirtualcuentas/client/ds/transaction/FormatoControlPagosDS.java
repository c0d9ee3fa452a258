package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde su llamador
// (DetalleFormatoPagoContratistaTR: tras guardar el formato pide el adjunto de control de pagos con id_contratista, id_contrato, id_formato_pago, id_numero_pago y adjunto_control_pagos).

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

/**
 * CRUD data source for the payment-control attachment of a payment format.
 */
public class FormatoControlPagosDS extends BaseDataSource {
	
	private static FormatoControlPagosDS instance;
	
	/**
	 * The names must match the attributes callers send. The criteria use id_contratista,
	 * id_contrato, id_formato_pago and id_numero_pago.
	 */
	public static enum Fields{id_formato_pago, id_contratista, id_contrato, id_numero_pago, adjunto_control_pagos}
	
	/**
	 * Shared instance created on first call. It is CRUD, unlike the query-only sources.
	 */
	public static FormatoControlPagosDS getInstance(){
		if(instance == null){
			instance = new FormatoControlPagosDS(BaseDataSource.TypeDS.CRUD, "formato_control_pagos", null);
		}
		return instance;
	}
	
	public FormatoControlPagosDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	// El llamador pide la generacion del adjunto sin esperar respuesta.
	public void fetchData(Criteria criteria){
		fetchData(criteria, null);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
		// id_formato_pago is the key, so one control-pagos record per payment format is expected.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_numero_pago.toString(), FieldType.INTEGER, "id_numero_pago");
		f.setHidden(true);
		fieldsDS.add(f);

		// The only visible column. The ids above only identify which attachment is meant.
		f = new DataSourceField(Fields.adjunto_control_pagos.toString(), FieldType.TEXT, "Adjunto Control Pagos");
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
