/*
 * Describes a data source created with the QUERY type that lists the attachments of contractors,
 * lazily built once with no report name. Only the hidden primary key and the boolean contract
 * status are declared as record fields. The grid shows document, name, status, type and attachment
 * name, and keeps the contractor id as a hidden column. No replacement form items are supplied.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class AdjuntosContratistasDS  extends BaseDataSource{
	
	/**
	 * Constant names become field and column keys through toString().
	 */
	public enum Fields {
		id_adjuntos,
		id_contratista,
		num_doc,
		razon_social,
		estado_cont,
		tipo,
		nombre_adjunto,
		estado,
	}

	private static AdjuntosContratistasDS instance;

	/**
	 * Created on the first call and reused afterwards. The QUERY type and the module name are
	 * passed to the base constructor.
	 */
	public static AdjuntosContratistasDS getInstance() {
		if(instance == null) {
			instance = new AdjuntosContratistasDS(TypeDS.QUERY, "adjuntos_contratistas",null);
		}
		return instance;
	}

	public AdjuntosContratistasDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name,jasper_name);
	}	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_adjuntos.toString(), FieldType.INTEGER, "id_adjuntos");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Typed BOOLEAN; the Estado grid column uses the same name, so it is bound to this field.
		f = new DataSourceField(Fields.estado_cont.toString(), FieldType.BOOLEAN, "estado_cont");
		fieldsDS.add(f);
		DataSourceField[] ret = {};
		return fieldsDS.toArray(ret);
	}

	/**
	 * Only two columns have a declared data source field here. The others show whatever values the
	 * returned records carry under those names. Fixed widths run from 80 to 230 pixels, and the
	 * attachment name column has none.
	 */
	public ListGridField[] defineListGridFields() {
		CellFormat cellFormat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		// The contractor id is added as a column but hidden, so it stays available on the grid
		// without being shown.
		ListGridField f = new ListGridField(Fields.id_contratista.toString(), "id_contratista",100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(Fields.num_doc.toString(), "Documento",90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.razon_social.toString(), "Nombre",230);
		fields.add(f);
		f = new ListGridField(Fields.estado_cont.toString(), "Estado",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.tipo.toString(), "Tipo",150);
		fields.add(f);
		f = new ListGridField(Fields.nombre_adjunto.toString(), "Adjunto");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		ListGridField[] ret = {};
		return fields.toArray(ret);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null, so this data source supplies no replacement form items.
		return null;
	}



}
