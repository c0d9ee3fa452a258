/*
 * Defines a singleton CRUD data source for document-type rows bound to tipo_documento. The schema
 * has a hidden integer key and three required text fields: a description of up to 250 characters,
 * an abbreviation and a Siif code. The grid shows the description and the abbreviation, and
 * defineReplaceFieldItem returns null, so no form items are supplied.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class TipoDocumentoIdenDS extends BaseDataSource {

	/**
	 * Unlike the other data sources here, this holder is public; getInstance creates it only while
	 * it is still null.
	 */
	public static TipoDocumentoIdenDS instance;

	public static enum Fields {
		id_tipo_doc,
		descripcion,
		abreviacion,
		codigo_siif
	}


	public static TipoDocumentoIdenDS getInstance() {
		if(instance == null){
			instance = new TipoDocumentoIdenDS(TypeDS.CRUD,"tipo_documento","tipo_documento");
		}
		return instance;
	}

	public TipoDocumentoIdenDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);		
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		f = new DataSourceField(Fields.id_tipo_doc.toString(),FieldType.INTEGER,"Id Tipo Documento");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		// Descripcion
		f = new DataSourceField(Fields.descripcion.toString(), FieldType.TEXT,"Descripci\u00f3n", 250);
		f.setRequired(true);
		fieldsDS.add(f);

		// Abreviacion
		f = new DataSourceField(Fields.abreviacion.toString(), FieldType.TEXT,"Abreviaci\u00f3n");
		f.setRequired(true);
		fieldsDS.add(f);

		// Codigo Siif
		f = new DataSourceField(Fields.codigo_siif.toString(), FieldType.TEXT,"Codigo Siif");
		f.setRequired(true);
		fieldsDS.add(f);

		
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new  ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		ListGridField f;
		
		//Descripcion
		f = new ListGridField(Fields.descripcion.toString(),"Descripci\u00f3n");
		// The description is left-aligned, and the next column shows the abbreviation values
		// centered.
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		//Abreviacion
		f = new ListGridField(Fields.abreviacion.toString(),"Estado");
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {


		return null;
	}






}
