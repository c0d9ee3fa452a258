/*
 * Describes the query data source for the "cuestionario" module, pairing the data-source field
 * definitions with the list-grid columns used to show them. The Fields enum spells out a header
 * block plus five entries for each of eight questions. Both definition methods, however, register
 * only the header fields and the id, text and observation entries of question 1; the other enum
 * constants are not used here. Callers share one instance from getInstance.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class CuestionarioDS extends BaseDataSource {

	private static CuestionarioDS instance = null;
	
	/**
	 * Each constant's name becomes a field name through toString(), so renaming a constant renames
	 * the field in both definition methods.
	 */
	public enum Fields {
		id_cuestionario, titulo, texto_encabezado, texto_pie, numero_preguntas,

		id_pregunta_1, si_no_pregunta_1, texto_pregunta_1, texto_obs_pregunta_1, aplica_obs_pregunta_1,

		id_pregunta_2, si_no_pregunta_2, texto_pregunta_2, texto_obs_pregunta_2, aplica_obs_pregunta_2,

		id_pregunta_3, si_no_pregunta_3, texto_pregunta_3, texto_obs_pregunta_3, aplica_obs_pregunta_3,

		id_pregunta_4, si_no_pregunta_4, texto_pregunta_4, texto_obs_pregunta_4, aplica_obs_pregunta_4,

		id_pregunta_5, si_no_pregunta_5, texto_pregunta_5, texto_obs_pregunta_5, aplica_obs_pregunta_5,

		id_pregunta_6, si_no_pregunta_6, texto_pregunta_6, texto_obs_pregunta_6, aplica_obs_pregunta_6,

		id_pregunta_7, si_no_pregunta_7, texto_pregunta_7, texto_obs_pregunta_7, aplica_obs_pregunta_7,

		id_pregunta_8, si_no_pregunta_8, texto_pregunta_8, texto_obs_pregunta_8, aplica_obs_pregunta_8,

	}
	
	
	public static CuestionarioDS getInstance() {
		
		// Built lazily with QUERY type and no jasper name; later calls get the same instance.
		if(instance==null) {
			instance = new CuestionarioDS(BaseDataSource.TypeDS.QUERY, "cuestionario", null);
		}
		
		return instance;
	}
	
	public CuestionarioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
				
		DataSourceField f;
		
		// Primary key that identifies each record; it is hidden so bound components do not show it
		// by default.
		f = new DataSourceField(Fields.id_cuestionario.toString(), FieldType.INTEGER, "id_cuestionario");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// Title, header and footer text are required and declared with a length of 200, so in a
		// bound form an empty value fails validation.
		f = new DataSourceField(Fields.titulo.toString(), FieldType.TEXT, "Titulo", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.texto_encabezado.toString(), FieldType.TEXT, "Encabezado", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.texto_pie.toString(), FieldType.TEXT, "Pie", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The question count and the question 1 id carry no required flag, so they may be left
		// empty.
		f = new DataSourceField(Fields.numero_preguntas.toString(), FieldType.INTEGER, "Preguntas");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_pregunta_1.toString(), FieldType.INTEGER, " ID Pregunta 1");
		fieldsDS.add(f);
		
		// Question text may be up to 1000 characters and is required; the observation text below
		// has the same length but is optional.
		f = new DataSourceField(Fields.texto_pregunta_1.toString(), FieldType.TEXT, "Texto Pregunta 1", 1000);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.texto_obs_pregunta_1.toString(), FieldType.TEXT, "Texto Obs Pregunta 1", 1000);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		CellFormat cellformat = new CellFormat();
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		// Columns appear in the order they are added; all have a width of 100 pixels except the
		// last.
		f = new ListGridField(Fields.id_cuestionario.toString(), "id_cuestionario", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.titulo.toString(), "Titulo", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.texto_encabezado.toString(), "Encabezado", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(false);
		fields.add(f);

		f = new ListGridField(Fields.texto_pie.toString(), "Pie", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.numero_preguntas.toString(), "Preguntas", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_pregunta_1.toString(), "ID Pregunta 1", 100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.texto_pregunta_1.toString(), "Texto Pregunta 1", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(false);
		fields.add(f);
		
		// No width is passed, so the grid decides this column's width itself.
		f = new ListGridField(Fields.texto_obs_pregunta_1.toString(), "Texto Obs Pregunta 1");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}
	
}
