/*
 * Defines the fields of a CRUD-type BaseDataSource for module formato_fact_adj_op, shared through
 * a lazily created instance and built without a jasper name. Each record pairs an invoice id, used
 * as primary key, with the text of its OP attachment. Both the grid columns and the replacement
 * items are null.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde su llamador
// (RevisionTesoreriaTRR: registra el adjunto OP (adjunto_op) de la factura id_formato_factura).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class FormatoFactAdjOPDS extends BaseDataSource {
	
	private static FormatoFactAdjOPDS instance;
	
	public static enum Fields{id_formato_factura, adjunto_op}
	
	public static FormatoFactAdjOPDS getInstance(){
		if(instance == null){
			instance = new FormatoFactAdjOPDS(BaseDataSource.TypeDS.CRUD, "formato_fact_adj_op", null);
		}
		return instance;
	}
	
	public FormatoFactAdjOPDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_formato_factura.toString(), FieldType.INTEGER, "id_formato_factura");
		// Because id_formato_factura is the primary key, add and update requests identify the
		// invoice row by this value.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.adjunto_op.toString(), FieldType.TEXT, "Adjunto OP");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Returns null, so this source supplies no grid columns.
		return null;
	}
	
	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
