/*
 * Describes one contractor questionnaire record for the client UI, with up to eight questions, and
 * hands its layout to BaseDataSource through three overrides. Every grid column, data source field
 * and form item is keyed by the name of a constant in the nested Fields enum.
 * defineDataSourceFields gives the record's typed fields, defineListGridFields gives the columns
 * for the list of contractors, and defineReplaceFieldItem builds the form that shows one
 * questionnaire and takes its answers. All three repeat the same group of fields for each question
 * number from 1 to 8, so adding or removing a question means editing each of them plus the enum.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.StaticTextItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;

/**
 * The shared instance from getInstance is built as a CRUD data source named
 * "contratistacuestionario" with report name "cuestionario_resolucion_1273"; the public
 * constructor still lets callers create others with different arguments.
 */
public class ContratistaCuestionarioDS extends BaseDataSource {
  /**
   * Field keys shared by the data source fields, grid columns and form items, each used through
   * toString(), which for these plain constants returns the constant's name. The 59 constants are
   * eleven header and contractor keys plus six keys for each of eight questions. A new question
   * needs six new constants here and matching entries in all three define methods.
   */
  public enum Fields {
    id_contratista, num_doc, tipo_doc, razon_social, estado_cuestionario, fecha_cuestionario, id_cuestionario, titulo,
    texto_encabezado, texto_pie, numero_preguntas, 
    titulo_pregunta_1, id_pregunta_1, respuesta_pregunta_1, respuesta_si_no_pregunta_1, titulo_obs_pregunta_1,respuesta_obs_pregunta_1,
    titulo_pregunta_2, id_pregunta_2, respuesta_pregunta_2, respuesta_si_no_pregunta_2, titulo_obs_pregunta_2,respuesta_obs_pregunta_2,
    titulo_pregunta_3, id_pregunta_3, respuesta_pregunta_3, respuesta_si_no_pregunta_3, titulo_obs_pregunta_3,respuesta_obs_pregunta_3,
    titulo_pregunta_4, id_pregunta_4, respuesta_pregunta_4, respuesta_si_no_pregunta_4, titulo_obs_pregunta_4,respuesta_obs_pregunta_4,
    titulo_pregunta_5, id_pregunta_5, respuesta_pregunta_5, respuesta_si_no_pregunta_5, titulo_obs_pregunta_5,respuesta_obs_pregunta_5,
    titulo_pregunta_6, id_pregunta_6, respuesta_pregunta_6, respuesta_si_no_pregunta_6, titulo_obs_pregunta_6,respuesta_obs_pregunta_6,
    titulo_pregunta_7, id_pregunta_7, respuesta_pregunta_7, respuesta_si_no_pregunta_7, titulo_obs_pregunta_7,respuesta_obs_pregunta_7,
    titulo_pregunta_8, id_pregunta_8, respuesta_pregunta_8, respuesta_si_no_pregunta_8, titulo_obs_pregunta_8,respuesta_obs_pregunta_8
    
  }

  /**
   * Created on the first call to getInstance and returned unchanged from then on.
   */
  private static ContratistaCuestionarioDS instance;

  /**
   * Lazy creation: the first call builds the CRUD instance and stores it, and each later call
   * returns that same object. The module and report names passed here are fixed, so every caller
   * of getInstance shares them.
   */
  public static ContratistaCuestionarioDS getInstance() {
    if (instance == null) {
      instance =
          new ContratistaCuestionarioDS(BaseDataSource.TypeDS.CRUD, "contratistacuestionario",
              "cuestionario_resolucion_1273");
    }
    return instance;
  }

  /**
   * Passes all three arguments to BaseDataSource unchanged; this class keeps no state of its own
   * beyond the static instance.
   */
  public ContratistaCuestionarioDS(TypeDS typeDS, String mod_name, String jasper_name) {
    super(typeDS, mod_name, jasper_name);
  }

  /**
   * Collects the typed fields in an ArrayList, so the returned array keeps the order in which they
   * are added: header fields, then questions 1 to 8 in turn, then texto_pie. It declares 54 of the
   * 59 Fields constants; num_doc, tipo_doc, razon_social, estado_cuestionario and
   * fecha_cuestionario are not among them.
   */
  @Override
  public DataSourceField[] defineDataSourceFields() {
    DataSourceField f;
    // A single variable f is reused for each new field; every instance is added to the list before
    // f is reassigned, so no field is lost.
    Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
    // Both ids are INTEGER fields titled with their own key names.
    f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_cuestionario.toString(), FieldType.INTEGER, "id_cuestionario");
    fieldsDS.add(f);
    // Text fields in this method get a length of 1000.
    f = new DataSourceField(Fields.titulo.toString(), FieldType.TEXT, "Titulo", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.texto_encabezado.toString(), FieldType.TEXT, "Encabezado", 1000);
    fieldsDS.add(f);
    
    // Integer count of questions; no form item or grid column shown in this file uses it.
    f = new DataSourceField(Fields.numero_preguntas.toString(), FieldType.INTEGER, "Preguntas");
    fieldsDS.add(f);
    
    // Question 1 group: title text, integer question id, text answer, yes/no answer, observation
    // title and observation answer, in that order. Questions 2 to 8 below repeat the same six
    // fields with their own number.
    f = new DataSourceField(Fields.titulo_pregunta_1.toString(), FieldType.TEXT, "Texto Pregunta 1", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_1.toString(), FieldType.INTEGER," ID Pregunta 1" );
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.respuesta_pregunta_1.toString(), FieldType.TEXT, "Texto Pregunta 1", 1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_1.toString(), FieldType.TEXT,"Texto Pregunta 1",1000);
    fieldsDS.add(f);
    
    f=new DataSourceField(Fields.titulo_obs_pregunta_1.toString(), FieldType.TEXT,"Texto Pregunta 1",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_1.toString(),FieldType.TEXT,"Texto Obs Pregunta 1",1000);
    fieldsDS.add(f);
    
    // Question 2 uses the same six-field pattern as question 1.
    f = new DataSourceField(Fields.titulo_pregunta_2.toString(), FieldType.TEXT, "Texto Pregunta 2", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_2.toString(), FieldType.INTEGER," ID Pregunta 2" );
    fieldsDS.add(f);
    // Marked required; respuesta_pregunta_2 is the only field in this method with
    // setRequired(true).
    f =new DataSourceField(Fields.respuesta_pregunta_2.toString(),FieldType.TEXT,"Texto Pregunta 2",1000);
    f.setRequired(true);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_2.toString(), FieldType.TEXT,"Texto Pregunta 2",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_2.toString(), FieldType.TEXT,"Texto Pregunta 2",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_2.toString(),FieldType.TEXT,"Texto Obs Pregunta 2",1000);
    fieldsDS.add(f);
    
    // Questions 3 to 8 each add the same six fields with only the number changed; a change to one
    // question's fields has to be copied to the rest.
    f = new DataSourceField(Fields.titulo_pregunta_3.toString(), FieldType.TEXT, "Texto Pregunta 3", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_3.toString(), FieldType.INTEGER," ID Pregunta 3" );
    fieldsDS.add(f);
    
    f =new DataSourceField(Fields.respuesta_pregunta_3.toString(),FieldType.TEXT,"Texto Pregunta 3",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_3.toString(), FieldType.TEXT,"Texto Pregunta 3",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_3.toString(), FieldType.TEXT,"Texto Pregunta 3",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_3.toString(),FieldType.TEXT,"Texto Obs Pregunta 3",1000);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.titulo_pregunta_4.toString(), FieldType.TEXT, "Texto Pregunta 4", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_4.toString(), FieldType.INTEGER," ID Pregunta 4" );
    fieldsDS.add(f);
    
    f =new DataSourceField(Fields.respuesta_pregunta_4.toString(),FieldType.TEXT,"Texto Pregunta 4",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_4.toString(), FieldType.TEXT,"Texto Pregunta 4",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_4.toString(), FieldType.TEXT,"Texto Pregunta 4",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_4.toString(),FieldType.TEXT,"Texto Obs Pregunta 4",1000);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.titulo_pregunta_5.toString(), FieldType.TEXT, "Texto Pregunta 5", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_5.toString(), FieldType.INTEGER," ID Pregunta 5" );
    fieldsDS.add(f);
    
    f =new DataSourceField(Fields.respuesta_pregunta_5.toString(),FieldType.TEXT,"Texto Pregunta 5",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_5.toString(), FieldType.TEXT,"Texto Pregunta 5",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_5.toString(), FieldType.TEXT,"Texto Pregunta 5",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_5.toString(),FieldType.TEXT,"Texto Obs Pregunta 5",1000);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.titulo_pregunta_6.toString(), FieldType.TEXT, "Texto Pregunta 6", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_6.toString(), FieldType.INTEGER," ID Pregunta 6" );
    fieldsDS.add(f);
    
    f =new DataSourceField(Fields.respuesta_pregunta_6.toString(),FieldType.TEXT,"Texto Pregunta 6",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_6.toString(), FieldType.TEXT,"Texto Pregunta 6",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_6.toString(), FieldType.TEXT,"Texto Pregunta 6",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_6.toString(),FieldType.TEXT,"Texto Obs Pregunta 6",1000);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.titulo_pregunta_7.toString(), FieldType.TEXT, "Texto Pregunta 7", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_7.toString(), FieldType.INTEGER," ID Pregunta 7" );
    fieldsDS.add(f);
    
    f =new DataSourceField(Fields.respuesta_pregunta_7.toString(),FieldType.TEXT,"Texto Pregunta 7",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_7.toString(), FieldType.TEXT,"Texto Pregunta 7",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_7.toString(), FieldType.TEXT,"Texto Pregunta 7",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_7.toString(),FieldType.TEXT,"Texto Obs Pregunta 7",1000);
    fieldsDS.add(f);
    
    f = new DataSourceField(Fields.titulo_pregunta_8.toString(), FieldType.TEXT, "Texto Pregunta 8", 1000);
    fieldsDS.add(f);
    f = new DataSourceField(Fields.id_pregunta_8.toString(), FieldType.INTEGER," ID Pregunta 8" );
    fieldsDS.add(f);
    
    f =new DataSourceField(Fields.respuesta_pregunta_8.toString(),FieldType.TEXT,"Texto Pregunta 8",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_si_no_pregunta_8.toString(), FieldType.TEXT,"Texto Pregunta 8",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.titulo_obs_pregunta_8.toString(), FieldType.TEXT,"Texto Pregunta 8",1000);
    fieldsDS.add(f);
    f=new DataSourceField(Fields.respuesta_obs_pregunta_8.toString(),FieldType.TEXT,"Texto Obs Pregunta 8",1000);
    fieldsDS.add(f);
   
    
    // Footer text comes after all eight question groups, matching its last place in the form built
    // by defineReplaceFieldItem.
    f = new DataSourceField(Fields.texto_pie.toString(), FieldType.TEXT, "Pie", 1000);
    fieldsDS.add(f);

    // An empty array is passed, so toArray allocates a new array with exactly one slot per field
    // collected above, 54 here.
    return fieldsDS.toArray(new DataSourceField[] {});
  }

  /**
   * Builds the six list columns in display order: hidden contractor id, document type, document
   * number, name, questionnaire date and status. The question fields are not shown in the grid.
   */
  @Override
  public ListGridField[] defineListGridFields() {
    // Built but not passed to any column in this method.
    CellFormat cellFormat = new CellFormat(); 
    Collection<ListGridField> fields = new ArrayList<ListGridField>();
    ListGridField f;

    // The contractor id column is kept in the grid but hidden, so each row still holds its id
    // without showing it.
    f =
        new ListGridField(Fields.id_contratista.toString(), "id_contratista", 50);
    f.setAlign(Alignment.RIGHT);
    f.setHidden(true);
    fields.add(f);
    
    // Document type and number are right-aligned with fixed widths of 100 and 90.
    f = new ListGridField(Fields.tipo_doc.toString(), "Tipo Documento", 100);
    f.setAlign(Alignment.RIGHT);
    fields.add(f);
    
    f = new ListGridField(Fields.num_doc.toString(), "Documento", 90);
    f.setAlign(Alignment.RIGHT);
    fields.add(f);
    
    // Name is the only column created without a width argument.
    f = new ListGridField(Fields.razon_social.toString(), "Nombre");
    fields.add(f);
    
    // Date column, 230 wide, with no alignment set.
    f = new ListGridField(Fields.fecha_cuestionario.toString(), "Fecha Cuestionario", 230);  
    fields.add(f);
    
    // Status is centered in an 80-wide column.
    f = new ListGridField(Fields.estado_cuestionario.toString(), "Estado", 80);
    f.setAlign(Alignment.CENTER);
    fields.add(f);

    // The empty array is only a type hint; toArray returns a six-element array in the order the
    // columns were added.
    return fields.toArray(new ListGridField[] {});
  }

  /**
   * Builds the questionnaire form as a flat list of items: title, header, then five items per
   * question (question text, yes/no select, answer text, observation title, observation answer),
   * and the footer last. All items hide their titles and use colSpan 4. Each item is named by a
   * Fields constant. id fields and numero_preguntas get no item.
   */
  @Override
  public FormItem[] defineReplaceFieldItem() 
  {  
	  // Filled once at the end and returned; it is not shared between calls.
	  FormItem[] array ;
	  // Read-only items show text and take no input. The literal passed to setValue is each item's
	  // initial text.
	  StaticTextItem titulo = new StaticTextItem();
	  titulo.setShowTitle(false);
	  titulo.setColSpan(4);
	  titulo.setName(Fields.titulo.toString());
	  titulo.setValue("titulo");
	  // Only the title item gets the "h1" text box style; the other static items keep the default
	  // style.
	  titulo.setTextBoxStyle("h1");
	  
	  // Header text item; it appears right after the title in the returned array.
	  StaticTextItem texto_encabezado = new StaticTextItem();
	  texto_encabezado.setShowTitle(false);
	  texto_encabezado.setColSpan(4);
	  texto_encabezado.setName(Fields.texto_encabezado.toString());
	  texto_encabezado.setValue("encabezado");
	  
	  // Footer item, created here but placed last in the returned array.
	  StaticTextItem texto_pie = new StaticTextItem();
	  texto_pie.setShowTitle(false);
	  texto_pie.setColSpan(4);
	  texto_pie.setName(Fields.texto_pie.toString());
	  texto_pie.setValue("Pie de PAgina");
	  
	  // Question 1's text as a read-only item.
	  StaticTextItem titulo_pregunta_1 = new StaticTextItem();
	  titulo_pregunta_1.setShowTitle(false);
	  titulo_pregunta_1.setColSpan(4);
	  titulo_pregunta_1.setName(Fields.titulo_pregunta_1.toString());
	  titulo_pregunta_1.setValue("La pregunta 1");
	  
	  // Read-only label for question 1's observation answer; it comes after the yes/no select and
	  // answer text in the final order.
	  StaticTextItem titulo_obs_pregunta_1 = new StaticTextItem();
	  titulo_obs_pregunta_1.setShowTitle(false);
	  titulo_obs_pregunta_1.setColSpan(4);
	  titulo_obs_pregunta_1.setName((Fields.titulo_obs_pregunta_1.toString()));
	  titulo_obs_pregunta_1.setValue("titulo obs 1");
	  
	  // One map is reused by all eight yes/no selects. Keys "SI" and "NO" are the stored values
	  // and "Si" and "No" their labels. LinkedHashMap keeps insertion order, so "SI" is listed
	  // before "NO".
	  LinkedHashMap<String,String> valueMap = new LinkedHashMap<String,String>() ;  
  	  valueMap.put("SI", "Si");  
      valueMap.put("NO", "No"); 
	  // Yes/no select for question 1, built by BuilSelectItem.buildSelectItemMap from its field
	  // name, a title, the shared map and the default "NO". Question 1 passes an empty title,
	  // while questions 2 to 8 pass "Respuesta n"; with setShowTitle(false) below, none of those
	  // titles is displayed.
	  FormItem respuesta_si_no_pregunta_1 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_1.toString(), "",valueMap, "NO");
		  respuesta_si_no_pregunta_1.setWidth(100);
		  respuesta_si_no_pregunta_1.setColSpan(4);
		  respuesta_si_no_pregunta_1.setShowTitle(false);
		  // redrawOnChange makes the form redraw when this value changes. It is set on every
		  // select and text item in this method.
		  respuesta_si_no_pregunta_1.setRedrawOnChange(true);
		  
	  // Free-text answer for question 1. The field name is passed as both constructor arguments,
	  // and the width is 300 against 100 for the select.
	  CcTextItem respuesta_pregunta_1 = new CcTextItem(Fields.respuesta_pregunta_1.toString(),Fields.respuesta_pregunta_1.toString());
	  respuesta_pregunta_1.setWidth(300);
	  respuesta_pregunta_1.setColSpan(4);
	  respuesta_pregunta_1.setShowTitle(false);
	  respuesta_pregunta_1.setRedrawOnChange(true);
	  
	  // Observation answer for question 1, set up the same way as the answer text item.
	  CcTextItem respuesta_obs_pregunta_1=new CcTextItem(Fields.respuesta_obs_pregunta_1.toString(),Fields.respuesta_obs_pregunta_1.toString());
	  respuesta_obs_pregunta_1.setWidth(300);
	  respuesta_obs_pregunta_1.setColSpan(4);
	  respuesta_obs_pregunta_1.setShowTitle(false);
	  respuesta_obs_pregunta_1.setRedrawOnChange(true);
	  
	  
	  // Question 2 repeats question 1's five items with its own Fields constants and "Respuesta 2"
	  // as the select title.
	  StaticTextItem titulo_pregunta_2 = new StaticTextItem();
	  titulo_pregunta_2.setShowTitle(false);
	  titulo_pregunta_2.setColSpan(4);
	  titulo_pregunta_2.setName(Fields.titulo_pregunta_2.toString());
	  titulo_pregunta_2.setValue("pregunta 2");
	  
	  StaticTextItem titulo_obs_pregunta_2=new StaticTextItem();
	  titulo_obs_pregunta_2.setShowTitle(false);
	  titulo_obs_pregunta_2.setColSpan(4);
	  titulo_obs_pregunta_2.setName((Fields.titulo_obs_pregunta_2.toString()));
	  titulo_obs_pregunta_2.setValue("titulo obs 2");

	  // Uses the same valueMap and default "NO" as question 1, so a new question's select starts
	  // on "NO" unless a different default is passed here.
	  FormItem respuesta_si_no_pregunta_2 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_2.toString(), "Respuesta 2",valueMap, "NO");
		  respuesta_si_no_pregunta_2.setWidth(100);
		  respuesta_si_no_pregunta_2.setColSpan(4);
		  respuesta_si_no_pregunta_2.setShowTitle(false);
		  respuesta_si_no_pregunta_2.setRedrawOnChange(true);

	  // Answer text for question 2, bound to the one data source field marked required in
	  // defineDataSourceFields.
	  CcTextItem respuesta_pregunta_2=new CcTextItem(Fields.respuesta_pregunta_2.toString(),Fields.respuesta_pregunta_2.toString());
	  respuesta_pregunta_2.setWidth(300);
	  respuesta_pregunta_2.setColSpan(4);
	  respuesta_pregunta_2.setShowTitle(false);
	  respuesta_pregunta_2.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_2=new CcTextItem(Fields.respuesta_obs_pregunta_2.toString(),Fields.respuesta_obs_pregunta_2.toString());
	  respuesta_obs_pregunta_2.setWidth(300);
	  respuesta_obs_pregunta_2.setColSpan(4);
	  respuesta_obs_pregunta_2.setShowTitle(false);
	  respuesta_obs_pregunta_2.setRedrawOnChange(true);
	  
	  
	  // Questions 3 to 8 repeat the five-item block unchanged except for the number in names,
	  // initial texts and select titles; each block must be edited the same way when the layout
	  // changes.
	  StaticTextItem titulo_pregunta_3 = new StaticTextItem();
	  titulo_pregunta_3.setShowTitle(false);
	  titulo_pregunta_3.setColSpan(4);
	  titulo_pregunta_3.setName(Fields.titulo_pregunta_3.toString());
	  titulo_pregunta_3.setValue("pregunta 3");
	  
	  StaticTextItem titulo_obs_pregunta_3=new StaticTextItem();
	  titulo_obs_pregunta_3.setShowTitle(false);
	  titulo_obs_pregunta_3.setColSpan(4);
	  titulo_obs_pregunta_3.setName((Fields.titulo_obs_pregunta_3.toString()));
	  titulo_obs_pregunta_3.setValue("titulo obs 3");

	  FormItem respuesta_si_no_pregunta_3 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_3.toString(), "Respuesta 3",valueMap, "NO");
		  respuesta_si_no_pregunta_3.setWidth(100);
		  respuesta_si_no_pregunta_3.setColSpan(4);
		  respuesta_si_no_pregunta_3.setShowTitle(false);
		  respuesta_si_no_pregunta_3.setRedrawOnChange(true);

	  CcTextItem respuesta_pregunta_3=new CcTextItem(Fields.respuesta_pregunta_3.toString(),Fields.respuesta_pregunta_3.toString());
	  respuesta_pregunta_3.setWidth(300);
	  respuesta_pregunta_3.setColSpan(4);
	  respuesta_pregunta_3.setShowTitle(false);
	  respuesta_pregunta_3.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_3=new CcTextItem(Fields.respuesta_obs_pregunta_3.toString(),Fields.respuesta_obs_pregunta_3.toString());
	  respuesta_obs_pregunta_3.setWidth(300);
	  respuesta_obs_pregunta_3.setColSpan(4);
	  respuesta_obs_pregunta_3.setShowTitle(false);
	  respuesta_obs_pregunta_3.setRedrawOnChange(true);
	 
	  
	  // Question 4 block, same shape as question 3.
	  StaticTextItem titulo_pregunta_4 = new StaticTextItem();
	  titulo_pregunta_4.setShowTitle(false);
	  titulo_pregunta_4.setColSpan(4);
	  titulo_pregunta_4.setName(Fields.titulo_pregunta_4.toString());
	  titulo_pregunta_4.setValue("pregunta 4");
	  
	  StaticTextItem titulo_obs_pregunta_4=new StaticTextItem();
	  titulo_obs_pregunta_4.setShowTitle(false);
	  titulo_obs_pregunta_4.setColSpan(4);
	  titulo_obs_pregunta_4.setName((Fields.titulo_obs_pregunta_4.toString()));
	  titulo_obs_pregunta_4.setValue("titulo obs 4");

	  FormItem respuesta_si_no_pregunta_4 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_4.toString(), "Respuesta 4",valueMap, "NO");
		  respuesta_si_no_pregunta_4.setWidth(100);
		  respuesta_si_no_pregunta_4.setColSpan(4);
		  respuesta_si_no_pregunta_4.setShowTitle(false);
		  respuesta_si_no_pregunta_4.setRedrawOnChange(true);

	  CcTextItem respuesta_pregunta_4=new CcTextItem(Fields.respuesta_pregunta_4.toString(),Fields.respuesta_pregunta_4.toString());
	  respuesta_pregunta_4.setWidth(300);
	  respuesta_pregunta_4.setColSpan(4);
	  respuesta_pregunta_4.setShowTitle(false);
	  respuesta_pregunta_4.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_4=new CcTextItem(Fields.respuesta_obs_pregunta_4.toString(),Fields.respuesta_obs_pregunta_4.toString());
	  respuesta_obs_pregunta_4.setWidth(300);
	  respuesta_obs_pregunta_4.setColSpan(4);
	  respuesta_obs_pregunta_4.setShowTitle(false);
	  respuesta_obs_pregunta_4.setRedrawOnChange(true);
	  
	  
	  // Question 5 block, same shape as question 3.
	  StaticTextItem titulo_pregunta_5 = new StaticTextItem();
	  titulo_pregunta_5.setShowTitle(false);
	  titulo_pregunta_5.setColSpan(4);
	  titulo_pregunta_5.setName(Fields.titulo_pregunta_5.toString());
	  titulo_pregunta_5.setValue("pregunta 5");
	  
	  StaticTextItem titulo_obs_pregunta_5=new StaticTextItem();
	  titulo_obs_pregunta_5.setShowTitle(false);
	  titulo_obs_pregunta_5.setColSpan(4);
	  titulo_obs_pregunta_5.setName((Fields.titulo_obs_pregunta_5.toString()));
	  titulo_obs_pregunta_5.setValue("titulo obs 5");

	  FormItem respuesta_si_no_pregunta_5 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_5.toString(), "Respuesta 5",valueMap, "NO");
		  respuesta_si_no_pregunta_5.setWidth(100);
		  respuesta_si_no_pregunta_5.setColSpan(4);
		  respuesta_si_no_pregunta_5.setShowTitle(false);
		  respuesta_si_no_pregunta_5.setRedrawOnChange(true);

	  CcTextItem respuesta_pregunta_5=new CcTextItem(Fields.respuesta_pregunta_5.toString(),Fields.respuesta_pregunta_5.toString());
	  respuesta_pregunta_5.setWidth(300);
	  respuesta_pregunta_5.setColSpan(4);
	  respuesta_pregunta_5.setShowTitle(false);
	  respuesta_pregunta_5.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_5=new CcTextItem(Fields.respuesta_obs_pregunta_5.toString(),Fields.respuesta_obs_pregunta_5.toString());
	  respuesta_obs_pregunta_5.setWidth(300);
	  respuesta_obs_pregunta_5.setColSpan(4);
	  respuesta_obs_pregunta_5.setShowTitle(false);
	  respuesta_obs_pregunta_5.setRedrawOnChange(true);
	  
	  
	  // Question 6 block, same shape as question 3.
	  StaticTextItem titulo_pregunta_6 = new StaticTextItem();
	  titulo_pregunta_6.setShowTitle(false);
	  titulo_pregunta_6.setColSpan(4);
	  titulo_pregunta_6.setName(Fields.titulo_pregunta_6.toString());
	  titulo_pregunta_6.setValue("pregunta 6");
	  
	  StaticTextItem titulo_obs_pregunta_6=new StaticTextItem();
	  titulo_obs_pregunta_6.setShowTitle(false);
	  titulo_obs_pregunta_6.setColSpan(4);
	  titulo_obs_pregunta_6.setName((Fields.titulo_obs_pregunta_6.toString()));
	  titulo_obs_pregunta_6.setValue("titulo obs 6");

	  FormItem respuesta_si_no_pregunta_6 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_6.toString(), "Respuesta 6",valueMap, "NO");
		  respuesta_si_no_pregunta_6.setWidth(100);
		  respuesta_si_no_pregunta_6.setColSpan(4);
		  respuesta_si_no_pregunta_6.setShowTitle(false);
		  respuesta_si_no_pregunta_6.setRedrawOnChange(true);

	  CcTextItem respuesta_pregunta_6=new CcTextItem(Fields.respuesta_pregunta_6.toString(),Fields.respuesta_pregunta_6.toString());
	  respuesta_pregunta_6.setWidth(300);
	  respuesta_pregunta_6.setColSpan(4);
	  respuesta_pregunta_6.setShowTitle(false);
	  respuesta_pregunta_6.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_6=new CcTextItem(Fields.respuesta_obs_pregunta_6.toString(),Fields.respuesta_obs_pregunta_6.toString());
	  respuesta_obs_pregunta_6.setWidth(300);
	  respuesta_obs_pregunta_6.setColSpan(4);
	  respuesta_obs_pregunta_6.setShowTitle(false);
	  respuesta_obs_pregunta_6.setRedrawOnChange(true);
	  
	  
	  // Question 7 block, same shape as question 3.
	  StaticTextItem titulo_pregunta_7 = new StaticTextItem();
	  titulo_pregunta_7.setShowTitle(false);
	  titulo_pregunta_7.setColSpan(4);
	  titulo_pregunta_7.setName(Fields.titulo_pregunta_7.toString());
	  titulo_pregunta_7.setValue("pregunta 7");
	  
	  StaticTextItem titulo_obs_pregunta_7=new StaticTextItem();
	  titulo_obs_pregunta_7.setShowTitle(false);
	  titulo_obs_pregunta_7.setColSpan(4);
	  titulo_obs_pregunta_7.setName((Fields.titulo_obs_pregunta_7.toString()));
	  titulo_obs_pregunta_7.setValue("titulo obs 7");

	  FormItem respuesta_si_no_pregunta_7 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_7.toString(), "Respuesta 7",valueMap, "NO");
		  respuesta_si_no_pregunta_7.setWidth(100);
		  respuesta_si_no_pregunta_7.setColSpan(4);
		  respuesta_si_no_pregunta_7.setShowTitle(false);
		  respuesta_si_no_pregunta_7.setRedrawOnChange(true);

	  CcTextItem respuesta_pregunta_7=new CcTextItem(Fields.respuesta_pregunta_7.toString(),Fields.respuesta_pregunta_7.toString());
	  respuesta_pregunta_7.setWidth(300);
	  respuesta_pregunta_7.setColSpan(4);
	  respuesta_pregunta_7.setShowTitle(false);
	  respuesta_pregunta_7.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_7=new CcTextItem(Fields.respuesta_obs_pregunta_7.toString(),Fields.respuesta_obs_pregunta_7.toString());
	  respuesta_obs_pregunta_7.setWidth(300);
	  respuesta_obs_pregunta_7.setColSpan(4);
	  respuesta_obs_pregunta_7.setShowTitle(false);
	  respuesta_obs_pregunta_7.setRedrawOnChange(true);
	  
	  
	  // Question 8 block, the last one; its items come just before the footer in the array.
	  StaticTextItem titulo_pregunta_8 = new StaticTextItem();
	  titulo_pregunta_8.setShowTitle(false);
	  titulo_pregunta_8.setColSpan(4);
	  titulo_pregunta_8.setName(Fields.titulo_pregunta_8.toString());
	  titulo_pregunta_8.setValue("pregunta 8");
	  
	  StaticTextItem titulo_obs_pregunta_8=new StaticTextItem();
	  titulo_obs_pregunta_8.setShowTitle(false);
	  titulo_obs_pregunta_8.setColSpan(4);
	  titulo_obs_pregunta_8.setName((Fields.titulo_obs_pregunta_8.toString()));
	  titulo_obs_pregunta_8.setValue("titulo obs 8");

	  FormItem respuesta_si_no_pregunta_8 =
		          BuilSelectItem.buildSelectItemMap(Fields.respuesta_si_no_pregunta_8.toString(), "Respuesta 8",valueMap, "NO");
		  respuesta_si_no_pregunta_8.setWidth(100);
		  respuesta_si_no_pregunta_8.setColSpan(4);
		  respuesta_si_no_pregunta_8.setShowTitle(false);
		  respuesta_si_no_pregunta_8.setRedrawOnChange(true);

	  CcTextItem respuesta_pregunta_8=new CcTextItem(Fields.respuesta_pregunta_8.toString(),Fields.respuesta_pregunta_8.toString());
	  respuesta_pregunta_8.setWidth(300);
	  respuesta_pregunta_8.setColSpan(4);
	  respuesta_pregunta_8.setShowTitle(false);
	  respuesta_pregunta_8.setRedrawOnChange(true);
	  
	  CcTextItem respuesta_obs_pregunta_8=new CcTextItem(Fields.respuesta_obs_pregunta_8.toString(),Fields.respuesta_obs_pregunta_8.toString());
	  respuesta_obs_pregunta_8.setWidth(300);
	  respuesta_obs_pregunta_8.setColSpan(4);
	  respuesta_obs_pregunta_8.setShowTitle(false);
	  respuesta_obs_pregunta_8.setRedrawOnChange(true);
	  
	  
	  
        // The form draws items in array order: 2 header items, 5 items for each of 8 questions,
        // then the footer, which gives 43 items. Inside each question, the select comes before the
        // free-text answer, which is not the data source field order. An item built above but left
        // out of this array never appears on the form.
        array= new FormItem[]{titulo,texto_encabezado,titulo_pregunta_1,respuesta_si_no_pregunta_1,respuesta_pregunta_1,titulo_obs_pregunta_1,respuesta_obs_pregunta_1,
        titulo_pregunta_2,respuesta_si_no_pregunta_2,respuesta_pregunta_2,titulo_obs_pregunta_2,respuesta_obs_pregunta_2,
        titulo_pregunta_3,respuesta_si_no_pregunta_3,respuesta_pregunta_3,titulo_obs_pregunta_3,respuesta_obs_pregunta_3,
        titulo_pregunta_4,respuesta_si_no_pregunta_4,respuesta_pregunta_4,titulo_obs_pregunta_4,respuesta_obs_pregunta_4,
        titulo_pregunta_5,respuesta_si_no_pregunta_5,respuesta_pregunta_5,titulo_obs_pregunta_5,respuesta_obs_pregunta_5,
        titulo_pregunta_6,respuesta_si_no_pregunta_6,respuesta_pregunta_6,titulo_obs_pregunta_6,respuesta_obs_pregunta_6,
        titulo_pregunta_7,respuesta_si_no_pregunta_7,respuesta_pregunta_7,titulo_obs_pregunta_7,respuesta_obs_pregunta_7,
        titulo_pregunta_8,respuesta_si_no_pregunta_8,respuesta_pregunta_8,titulo_obs_pregunta_8,respuesta_obs_pregunta_8,
        texto_pie };
        
        // A new array is returned on each call, so callers get fresh FormItem objects every time.
        return array;
  }
}
