/*
 * Builds the client data source for records tied to a contractor, holding an other-entity flag, a
 * supporting document number and date, observations, and signed-state fields. It defines the data
 * source fields, the list grid columns and the edit form items. In the form, a contractor picker
 * sits beside two boolean items, a disabled record date, a free-text support date, observations,
 * and a hidden attachment item that opens an upload window. getInstance hands out one shared CRUD
 * instance for the module declara_otra_entid, with the jasper name list_declara_otra_entid.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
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
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;

public class DeclaraOtraEntidDS extends BaseDataSource {
	
	/**
	 * Created in defineReplaceFieldItem and defaulting to false.
	 */
	private BooleanItem otra_entidad;
	private BooleanItem firmado;
	
	/**
	 * Holds the uploaded file name and is bound to adjunto_firmado; it is created hidden in the
	 * form.
	 */
	CcTextItem nombreArchivo;
	private WinModalFileUpload archivo;
	private WinModal winModal;

	private static DeclaraOtraEntidDS instance = null;
	
	public static enum Fields {
		id_declara_otra_entid, id_contratista, fecha, otra_entidad, id_tipo_condiciones, numero_doc, fecha_doc, observaciones, usuario_log, fecha_log, tipo_recurso, id_tipo_doc, num_doc, razon_social, correo, id_ciudad, estado_contratista, id_tipo_regimen, mas_empleados, declarante_renta, pensionado, embargo, dependiente_contra, valor_embargo_contra, completo, firmado, fecha_firmado, adjunto_firmado
	}

	/**
	 * Creates the instance lazily on first call and returns the same one afterwards.
	 */
	public static DeclaraOtraEntidDS getInstance() {
		if (instance == null) {
			instance = new DeclaraOtraEntidDS(TypeDS.CRUD, "declara_otra_entid", "list_declara_otra_entid" );
		}
		return instance;
	}
	public DeclaraOtraEntidDS(TypeDS typeDS,  String mod_name, String jasper_name)
	{
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
			Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		    DataSourceField f;
			f = new DataSourceField(Fields.id_declara_otra_entid.toString(), FieldType.INTEGER, "id_declara_otra_entid");
			f.setPrimaryKey(true);
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
			f.setRequired(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.otra_entidad.toString(), FieldType.BOOLEAN, "otra_entidad");
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.numero_doc.toString(), FieldType.TEXT , "numero_doc", 20);
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.fecha_doc.toString(), FieldType.DATE, "fecha_doc");
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "observaciones", 4000);
			fieldsDS.add(f);
					
			f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20);
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.firmado.toString(), FieldType.BOOLEAN, "Firmado");
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.fecha_firmado.toString(), FieldType.DATE, "fecha_firmado");
			f.setHidden(true);
			fieldsDS.add(f);
			
			f = new DataSourceField(Fields.adjunto_firmado.toString(), FieldType.TEXT, "Adjunto Firmado", 200);
			f.setHidden(true);
			fieldsDS.add(f);
			
			return fieldsDS.toArray(new DataSourceField[0]);		
		}
	
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		new CellFormat();
		ListGridField f;
		
		f = new ListGridField(Fields.num_doc.toString(),"Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_social.toString(),"Contratista", 320);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(),"Fecha Nov.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.otra_entidad.toString(),"Otra Entidad", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.numero_doc.toString(),"No. Doc. Soporte", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
	
		f = new ListGridField(Fields.fecha_doc.toString(),"Fecha Doc.", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.observaciones.toString(),"Observaciones");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.firmado.toString(),"Firmado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	
	@Override
	public FormItem[] defineReplaceFieldItem() {
			
		// The uploaded file name prefix is just the time code taken when the form is built.
		Date fechaNueva = new Date();
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(fechaNueva);
		String nombre_adj = codigoTimeLog;
						
		CcContratista id_contratista = new CcContratista();
		
		otra_entidad = new BooleanItem("otra_entidad", "Otra entidad");
		otra_entidad.setDefaultValue(false);
		
		// Defaults to false and is hidden, so this form never lets the user change it.
		firmado = new BooleanItem("firmado", "Firmado");
		firmado.setDefaultValue(false);
		firmado.setVisible(false);
		
		CcTextItem numero_doc = new CcTextItem(Fields.numero_doc.toString(), "No. Doc. Soporte");
		numero_doc.setLength(20);
		numero_doc.setWidth(150);
		
		// Disabled, so the record date is displayed but cannot be edited here.
		CcDateItem fecha = new CcDateItem(Fields.fecha.toString(), "Fecha Nov.", false);
		fecha.setDisabled(true);
		
		// Free-text date entry that starts empty.
		CcDateItem fecha_doc = new CcDateItem(Fields.fecha_doc.toString(), "Fecha Doc. Soporte", false);
		fecha_doc.setUseTextField(true);
		fecha_doc.setEnforceDate(false);	
		fecha_doc.setValue((String) null);
		
		TextAreaItem observaciones = new TextAreaItem("observaciones", "Observaciones");
		observaciones.setLength(4000);
		observaciones.setWidth(600);
		observaciones.setColSpan(4);
		
		nombreArchivo = new CcTextItem(Fields.adjunto_firmado.toString(), "Adjunto");
		nombreArchivo.setColSpan(4);
		
//Archivo Upload 
		archivo = new WinModalFileUpload("adj_declaracion", nombreArchivo, nombre_adj + " Adjunto Declara Otra Entid ");
		winModal = new WinModal();
		winModal.setHeight(250);
		
		archivo.setMultiCarga(true);
		archivo.setBloquedar_text(true);

		// Clicking the text clears the current name and re-enables loading, so a fresh upload
		// replaces it.
		nombreArchivo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo.clearValue();
				archivo.habilitarNuevaCarga();

			}
		});
		winModal.setWinModalAcciones(archivo);

		// A single default icon is added; clicking it opens the upload window.
		nombreArchivo.setIcons(new FormItemIcon[] { new FormItemIcon() });

		nombreArchivo.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal.iniciarWinModal();
			}
		});
		
		// Hidden and optional; nothing in this form makes it visible.
		nombreArchivo.setRequired(false);
		nombreArchivo.setVisible(false);
		
		// This order sets the form layout, with the contractor first and the hidden attachment
		// last.
		FormItem[] array = new FormItem[] { id_contratista, otra_entidad, firmado, numero_doc, fecha, fecha_doc, observaciones, nombreArchivo};

		return array;
	}

}
