/*
 * Builds the client data source for person records that carry a document type and number, a name,
 * an age, a kinship type, a dependent condition, an optional birth date and an optional PDF
 * attachment. It defines three things: the data source fields, the list grid columns and the edit
 * form items. In the form, the dependent-condition combo drives two rules. Its changed handler
 * sets the shared aplica_adj flag, which decides whether the attachment is shown and required. Its
 * redraw-on-change makes both show-if functions run again, so the birth date is shown and required
 * only when the chosen condition has an age range. getInstance hands out one shared CRUD instance
 * for the module declara_jura_novdet.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.DateDisplayFormat;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCondicDepend;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoDocumento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoParentezco;

public class DeclaraJuraNovdetDS extends BaseDataSource  {

	/**
	 * Holds the name of the uploaded support file and is bound to the adjunto field; it is
	 * reassigned each time defineReplaceFieldItem runs.
	 */
	CcTextItem nombreArchivo_soporte;
	private WinModalFileUpload archivo_soporte;
	private WinModal winModal_soporte;
	/**
	 * Written only by the condition changed handler and read by the attachment show-if. It is true
	 * only while the selected condition's aplica_soporte attribute is the string "true".
	 */
	Boolean aplica_adj = false;

	private CcDateItem fecha_nacimiento;

	private static DeclaraJuraNovdetDS instance = null;
	public static enum Fields {
		id_declara_jura_novdet, id_declara_jura_nov, id_tipo_doc, num_doc, razon_social, edad, id_tipo_parentezco, id_contratista, fecha, dependiente, id_tipo_condiciones, tipo_condiciones, numero_doc, fecha_doc, observaciones, usuario_log, fecha_log, tipo_documento, abreviacion, codigo_siif, tipo_parentezco, id_tipo_condic_depend, adjunto, fecha_nacimiento, abreviatura_det	}

	/**
	 * Creates the instance lazily on first call and returns the same one afterwards; no jasper
	 * name is passed.
	 */
	public static DeclaraJuraNovdetDS getInstance() {
		if (instance == null) {
			instance = new DeclaraJuraNovdetDS(TypeDS.CRUD, "declara_jura_novdet" ,null);
		}
		return instance;
	}

	public DeclaraJuraNovdetDS(TypeDS typeDS,  String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
			Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		    DataSourceField f;
			f = new DataSourceField(Fields.id_declara_jura_novdet.toString(), FieldType.INTEGER, "id_declara_jura_novdet");
			f.setPrimaryKey(true);
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_declara_jura_nov.toString(), FieldType.INTEGER, "id_declara_jura_nov");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "id_tipo_doc");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT , "num_doc" , 12);
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.razon_social.toString(), FieldType.TEXT, "razon_social", 200);
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.edad.toString(), FieldType.INTEGER, "edad");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_tipo_parentezco.toString(), FieldType.INTEGER, "id_tipo_parentezco");
			f.setRequired(true);
			fieldsDS.add(f);

			f = new DataSourceField(Fields.id_tipo_condic_depend.toString(), FieldType.INTEGER, "Condición Dependiente");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.fecha_nacimiento.toString(), FieldType.DATE, "Fecha Nacimiento");
			fieldsDS.add(f);

			f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 200);
			fieldsDS.add(f);
			
			return fieldsDS.toArray(new DataSourceField[0]);		
		}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f;
		f = new ListGridField(Fields.tipo_documento.toString(),"Tipo Documento", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(),"Documento", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_social.toString(),"Nombres y Apellidos");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.edad.toString(),"Edad", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		
		f = new ListGridField(Fields.tipo_parentezco.toString(),"Tipo Parentesco", 180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.abreviatura_det.toString(),"Condición Dependiente", 230);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_nacimiento.toString(),"Fecha Nacimiento", 120);
		f.setAlign(Alignment.CENTER);
		// Birth date is shown in the European short form, day before month.
		f.setDateFormatter(DateDisplayFormat.TOEUROPEANSHORTDATE);
		fields.add(f);
		return fields.toArray(new ListGridField[0]);
	}

	
	@Override
	public FormItem[] defineReplaceFieldItem() {
	
		// Passed to the uploader further down, so only PDF files are accepted.
		String[] extention = { "pdf" };
		
		// The file name prefix is fixed when the form is built. For example, "Doc-" plus the time
		// code, and the uploader then receives that prefix with "dependiente " appended.
		Date fechaNueva = new Date();
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(fechaNueva);
		String nombre_adj = "Doc-" + codigoTimeLog;
		
		
		
		CcTipoDocumento id_tipo_doc = new CcTipoDocumento();
		
		CcTipoParentezco id_tipo_parentezco = new CcTipoParentezco();
		
		// Declared final so the inner handlers below can read it. The name is set to match the
		// id_tipo_condic_depend data source field. Redraw on change is what makes the show-if
		// functions re-evaluate after each pick.
		final CcTipoCondicDepend id_tipo_condiciones = new CcTipoCondicDepend();
		id_tipo_condiciones.setName("id_tipo_condic_depend");
		id_tipo_condiciones.setRedrawOnChange(true);
		
		nombreArchivo_soporte = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
		
//Archivo Upload 
		archivo_soporte = new WinModalFileUpload("adj_declaracion", nombreArchivo_soporte, nombre_adj + "dependiente ");
		winModal_soporte = new WinModal();
		winModal_soporte.setHeight(250);
		
		// Single-file upload, and the text item is not locked by the uploader.
		archivo_soporte.setMultiCarga(false);
		archivo_soporte.setBloquedar_text(false);

		// Clicking the text clears the previous file name and re-enables loading, so a new upload
		// replaces the old one.
		nombreArchivo_soporte.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo_soporte.clearValue();
				archivo_soporte.habilitarNuevaCarga();

			}
		});
		winModal_soporte.setWinModalAcciones(archivo_soporte);

		// A single default icon is added; clicking it opens the upload window.
		nombreArchivo_soporte.setIcons(new FormItemIcon[] { new FormItemIcon() });

		nombreArchivo_soporte.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal_soporte.iniciarWinModal();
			}
		});
		
		// First resets the attachment to hidden, disabled, optional and empty, so switching away
		// from a condition that needed support drops the earlier file. It then re-enables the
		// attachment only if the selected record has aplica_soporte equal to "true", and shows
		// observaciones_soporte as the prompt. A condition whose aplica_soporte is "false" or
		// null, or a cleared selection, leaves it hidden.
		id_tipo_condiciones.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				nombreArchivo_soporte.setRequired(false);
				nombreArchivo_soporte.setVisible(false);
				nombreArchivo_soporte.setDisabled(true);
				nombreArchivo_soporte.setPrompt("");
				nombreArchivo_soporte.clearValue();
				aplica_adj = false;
				if (id_tipo_condiciones.getSelectedRecord() != null){
					if ("true".equals(id_tipo_condiciones.getSelectedRecord().getAttributeAsString("aplica_soporte"))){ 
						nombreArchivo_soporte.setRequired(true);
						nombreArchivo_soporte.setVisible(true);
						nombreArchivo_soporte.setDisabled(false);
						nombreArchivo_soporte.setPrompt(id_tipo_condiciones.getSelectedRecord().getAttributeAsString("observaciones_soporte"));
						aplica_adj = true;
					}
					
				}
			}
		});
		// Starts hidden until a condition that requires support is chosen.
		nombreArchivo_soporte.setRequired(false);
		nombreArchivo_soporte.setVisible(false);
		nombreArchivo_soporte.setDisabled(true);
		// Mirrors aplica_adj, so every redraw keeps visibility in step with the last condition
		// change.
		nombreArchivo_soporte.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if (aplica_adj ){
				
					return true;
				}else{
					
					return false;
				}
			}
		});
		
		
		archivo_soporte.setValidExtensions(extention);
		
		// Accepts digits only, at most 10 characters, right aligned.
		final CcTextItem num_doc = new CcTextItem(Fields.num_doc.toString(), "Documento");
		num_doc.setLength(10);
		num_doc.setWidth(150);
		num_doc.setKeyPressFilter("[0-9]");
		num_doc.setTextAlign(Alignment.RIGHT);
		
		CcTextItem razon_social = new CcTextItem(Fields.razon_social.toString(), "Nombres y Apellidos");
		razon_social.setLength(200);
		razon_social.setWidth(600);
		razon_social.setColSpan(4);
		
		// Accepts digits only, at most 3 characters, so values run from 0 to 999.
		CcTextItem edad = new CcTextItem("edad", "Edad");
		edad.setLength(3);
		edad.setWidth(100);
		edad.setKeyPressFilter("[0-9]");
		edad.setTextAlign(Alignment.RIGHT);
		
		 
		// Free-text date entry that starts empty.
		fecha_nacimiento = new CcDateItem("fecha_nacimiento", "Fecha Nacimiento", false);
		fecha_nacimiento.setRequired(false);
		fecha_nacimiento.setUseTextField(true);
		fecha_nacimiento.setEnforceDate(false);	
		fecha_nacimiento.setValue((String) null);
		// Shown and required when the selected condition has either rango_desde or rango_hasta.
		// For example, a record with rango_desde set and rango_hasta null shows the field.
		// Otherwise the value is cleared and the requirement dropped, so a hidden date neither
		// blocks validation nor keeps a stale value.
		fecha_nacimiento.setShowIfCondition(new FormItemIfFunction() {
			
			@Override
			public boolean execute(FormItem item, Object value, DynamicForm form) {
				if( id_tipo_condiciones.getSelectedRecord() != null){
					if (id_tipo_condiciones.getSelectedRecord().getAttributeAsString("rango_desde") != null){
						fecha_nacimiento.setRequired(true);
						return true;
					}else if (id_tipo_condiciones.getSelectedRecord().getAttributeAsString("rango_hasta") != null){
						fecha_nacimiento.setRequired(true);
						return true;
					}
				}
				fecha_nacimiento.clearValue();
				fecha_nacimiento.setRequired(false);
				return false;
			}
		});
		
		
		// This order sets the order of the form, with the condition combo ahead of the birth date
		// and attachment it controls.
		FormItem[] array = new FormItem[] { id_tipo_doc, id_tipo_parentezco, num_doc, razon_social, edad, id_tipo_condiciones, fecha_nacimiento, nombreArchivo_soporte };

		return array;
	}

}
