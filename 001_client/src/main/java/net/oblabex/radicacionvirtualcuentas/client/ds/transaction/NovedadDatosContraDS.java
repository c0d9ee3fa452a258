/*
 * Declares a SmartGWT data source for a contractor's change-of-data record, covering personal,
 * location, tax, fund-affiliation and bank-account data with attached files. It does this in three
 * parts: defineDataSourceFields lists the stored fields, defineListGridFields lists the grid
 * columns, and defineReplaceFieldItem builds the editor form items. That last method does most of
 * the work. It creates every item, keeps many of them in instance fields, and attaches change,
 * click, blur and validation handlers, which switch other items between required, disabled, hidden
 * and cleared states. getInstance keeps one shared object, so each call to defineReplaceFieldItem
 * replaces the items stored in fields, and those fields are what the handlers reach when they
 * fire. The two native console methods write records or messages to the browser console from those
 * handlers.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.CustomValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;

import net.oblabex.client.util.ServicesPropertiesHandler;
import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcActividadCiiu;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcBanco;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcDepartamento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcDianActividad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaestroFondos;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMunicipios;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcPais;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoCuenta;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoDocumento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRiesgo;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoTercero;

/**
 * Most instance fields below stay null until defineReplaceFieldItem runs, because it is the only
 * method that assigns them; the other two define methods read none of them.
 */
public class NovedadDatosContraDS extends BaseDataSource {

	/**
	 * Section header items for the form, built from LineItem with the names linea1 to linea4 so
	 * they pair with the TEXT placeholder fields of the same names in defineDataSourceFields.
	 */
	private CanvasItem line1;
	private CanvasItem line2;
	private CanvasItem line3;
	private CanvasItem line4;

	/**
	 * These selects and combos are fields rather than locals because anonymous handlers built
	 * later read them, sometimes before the field is assigned in the method body; a handler reads
	 * the field only when its event fires.
	 */
	CcMaestroFondos id_fondo_arl;
	FormItem mas_empleados;
	FormItem declarante_renta;
	FormItem pensionado;
	FormItem responsable_fact_elect;
	
	/**
	 * Each attachment uses the same three objects. A CcTextItem holds the file name and is the
	 * form value. A WinModalFileUpload is bound to that text item. A WinModal hosts the uploader
	 * and is opened from the text item's icon.
	 */
	CcTextItem nombreArchivo_rut;
	private WinModalFileUpload archivo_rut;
	private WinModal winModal_rut;
	
	
	/**
	 * The pension-status attachment starts disabled and not required; only the pensionado change
	 * handler turns it on.
	 */
	CcTextItem nombreArchivo_pen;
	private WinModalFileUpload archivo_pen;
	private WinModal winModal_pen;
	
	/**
	 * The ARL attachment is toggled by the id_fondo_arl change handler and is also hidden before
	 * the form items are returned.
	 */
	CcTextItem nombreArchivo_arl;
	private WinModalFileUpload archivo_arl;
	private WinModal winModal_arl;
	
	/**
	 * The compensation-fund attachment follows the id_caja_comp selection, as does
	 * tarifa_caja_comp.
	 */
	CcTextItem nombreArchivo_caja_comp;
	private WinModalFileUpload archivo_caja_comp;
	private WinModal winModal_caja_comp;
	
	CcTextItem nombreArchivo_fondo_salud;
	private WinModalFileUpload archivo_fondo_salud;
	private WinModal winModal_fondo_salud;
	
	/**
	 * The pension-fund attachment is switched against the pension-status attachment by the
	 * pensionado handler: when one is enabled and required, the other is disabled.
	 */
	CcTextItem nombreArchivo_fondo_pension;
	private WinModalFileUpload archivo_fondo_pension;
	private WinModal winModal_fondo_pension;
	
	
	
	CcTipoRiesgo id_tipo_riesgo;
	CcMaestroFondos id_fondo_salud;
	CcMaestroFondos id_fondo_pension;
	/**
	 * Built visible but hidden near the end of defineReplaceFieldItem, together with the ARL
	 * attachment.
	 */
	private CcDateItem fecha_afilia_arl;
	private CcTipoTercero id_tip_ter;
	private CcTipoDocumento id_tipo_doc;
	private CcTextItem num_doc;
	private CcTextItem razon_social;
	private CCCiudad id_ciudad;
	private CcActividadCiiu actividad;
	private CcTextItem correo;
	private CcPais id_pais;
	private CcDepartamento id_depto;
	private CcMunicipios codmun;
	private CcTextItem correo_alternativo;
	private CcTextItem direccion;
	private CcTextItem telefono;
	private CcTextItem numero_rut;

	/**
	 * The selected DIAN activity fills actividad_principal, which is itself hidden, so the code
	 * reaches the record only through this combo.
	 */
	private CcDianActividad id_dian_actividad;
	private CcTextItem actividad_principal;
	private CcDateItem fecha_act_principal;
	private CcTextItem actividad_secundaria;
	private CcDateItem fecha_act_secundaria;
	private CcTextItem otra_actividad_una;
	private CcTextItem otra_actividad_dos;
	
	private CcTextItem ocupacion;
	private CcTextItem num_establecimientos;
	private FormItem tarifa_caja_comp;
	
	/**
	 * The bank-certificate attachment is required from construction and no handler changes that.
	 */
	CcTextItem nombreArchivo_certif;
	private WinModalFileUpload archivo_certif;
	private WinModal winModal_certif;

	/**
	 * The supervisor-approval attachment is built with no required flag.
	 */
	CcTextItem nombreArchivo_aprob;
	private WinModalFileUpload archivo_aprob;
	private WinModal winModal_aprob;
	/**
	 * Shared object handed out by getInstance; it is created on the first call and reused after
	 * that.
	 */
	private static NovedadDatosContraDS instance = null;
	
	/**
	 * Constant names double as field and item names through toString(), so renaming a constant
	 * changes the attribute name sent and read. Some constants, such as razon_social_fondo_salud
	 * or completo_rie, are used only as grid columns and have no DataSourceField.
	 */
	public enum Fields {
		linea1, linea2, linea3, linea4,  	id_novedad_contratista,
		id_contratista, profesion, rut, adjunto_rut, id_tipo_regimen, mas_empleados,
		declarante_renta, pensionado,adjunto_pensionado, id_fondo_salud, id_fondo_pension, 
		id_caja_comp, id_fondo_arl, id_tipo_riesgo,adjunto_arl,fecha_log,usuario_log,
		codigo_fondo_salud,razon_social_fondo_salud,codigo_fondo_pension,razon_social_fondo_pension,
		codigo_caja_comp,razon_social_caja_comp,codigo_fondo_arl,razon_social_fondo_arl,
		descripcion_reg, aplica_iva_reg,
		codigo_rie, descripcion_rie, valor_rie, completo_rie,
		id_tip_ter, descripcion_tertip, id_tipo_doc, descripcion_tipdoc, num_doc, razon_social, correo,
		id_ciudad, ciudad,
		numero_rut, id_pais, pais, id_depto, coddepto, departamento, codmun, municipio,
		direccion, telefono, correo_alternativo, actividad_principal, fecha_act_principal,
		actividad_secundaria, fecha_act_secundaria, otra_actividad_una, otra_actividad_dos,
		 ocupacion, num_establecimientos,
		 pnombre, snombre, papellido, sapellido, fecha_afilia_arl, tarifa_caja_comp, adjunto_caja_comp,
		adjunto_fondo_salud, adjunto_fondo_pension,  fecha_afilia_salud, fecha_afilia_pension,
		id_bn, tipo_cuenta, num_cuenta, estado, adjunto_certif_bancaria, adjunto_aprobacion_supervisor, por_administrador,fecha_genera_rut, 
		adjuntos, responsable_fact_elect,
		id_actividad_ciiu, id_dian_actividad, id_tipo_estudio, sexo ;
	}

	

	/**
	 * Lazily builds the single instance with CRUD type, module name "novedad_datos_contra" and
	 * report name "list_act_datos_contra"; later calls return the same object whatever the caller
	 * needs.
	 */
	public static NovedadDatosContraDS getInstance() {
		if (instance == null) {
			instance = new NovedadDatosContraDS(TypeDS.CRUD, "novedad_datos_contra", "list_act_datos_contra");
		}
		return instance;
	}
	

	/**
	 * Passes the type, module name and report name straight to BaseDataSource; no fields or items
	 * are built here.
	 */
	public NovedadDatosContraDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	
	/**
	 * Builds the stored field list in a fixed order, adding each field to an ArrayList and
	 * returning it as an array. Order, required flags, hidden flags and lengths are set per field.
	 * The linea entries sit between groups so the section headers have matching fields.
	 */
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_novedad_contratista is the only primary key and is hidden, so the user never edits
		// it.
		f = new DataSourceField(Fields.id_novedad_contratista.toString(), FieldType.INTEGER, "id_novedad_contratista");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.por_administrador.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		// The four linea fields carry no data of their own; they exist so the LineItem headers
		// built in defineReplaceFieldItem have a field with the same name.
		f = new DataSourceField(Fields.linea1.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tip_ter.toString(), FieldType.INTEGER, "id_tip_ter");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.profesion.toString(), FieldType.TEXT, "Profesión");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "id_tipo_doc");
		f.setRequired(true);
		fieldsDS.add(f);

		// num_doc is limited to 20 characters here, and the form item also restricts keystrokes to
		// digits.
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		
		// Only the first name and first surname are required; the second name and second surname
		// are optional at both field and item level.
		f = new DataSourceField(Fields.pnombre.toString(), FieldType.TEXT, "Primer Nombre", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.snombre.toString(), FieldType.TEXT, "Segundo Nombre", 200);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.papellido.toString(), FieldType.TEXT, "Primer Apellido", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.sapellido.toString(), FieldType.TEXT, "Segundo Apellido", 200);
		fieldsDS.add(f);
		
		
		
		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.correo.toString(), FieldType.TEXT, "correo", 200);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "id_pais");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "codmun");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.correo_alternativo.toString(), FieldType.TEXT, "correo_alternativo");
		fieldsDS.add(f);

	    f = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "direccion");
	    fieldsDS.add(f);

		f = new DataSourceField(Fields.telefono.toString(), FieldType.TEXT, "telefono");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.linea2.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);
			
		

		// rut is a BOOLEAN field; its form item defaults to true and is disabled, so the user
		// cannot clear it.
		f = new DataSourceField(Fields.rut.toString(), FieldType.BOOLEAN, "rut");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_rut.toString(), FieldType.TEXT, "adjunto_rut" , 200);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_genera_rut.toString(), FieldType.DATE, "fecha_genera_rut");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_tipo_regimen.toString(), FieldType.INTEGER, "id_tipo_regimen");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_dian_actividad.toString(), FieldType.INTEGER, "id_dian_actividad");
		fieldsDS.add(f);

		// Declared INTEGER, while its form item is a text box that accepts only digits and is
		// filled from the DIAN activity record's codigo_actividad attribute.
		f = new DataSourceField(Fields.actividad_principal.toString(), FieldType.INTEGER, "actividad_principal");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_actividad_ciiu.toString(), FieldType.INTEGER, "id_actividad_ciiu");
		fieldsDS.add(f);

		
		f = new DataSourceField(Fields.mas_empleados.toString(), FieldType.BOOLEAN, "mas_empleados");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.responsable_fact_elect.toString(), FieldType.BOOLEAN, "responsable_fact_elect");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.declarante_renta.toString(), FieldType.BOOLEAN, "declarante_renta");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.pensionado.toString(), FieldType.BOOLEAN, "pensionado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_pensionado.toString(), FieldType.TEXT, "adjunto_pensionado", 200);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.linea3.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);
		
		// The health and pension fund ids are required at field level. For pension, the form
		// item's own required flag is switched by the pensionado handler.
		f = new DataSourceField(Fields.id_fondo_salud.toString(), FieldType.INTEGER, "id_fondo_salud");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_afilia_salud.toString(), FieldType.DATE, "fecha_afilia_salud");
		fieldsDS.add(f);		
		
		f = new DataSourceField(Fields.adjunto_fondo_salud.toString(), FieldType.TEXT, "adjunto_fondo_salud", 200);
		fieldsDS.add(f);
		
				
		f = new DataSourceField(Fields.id_fondo_pension.toString(), FieldType.INTEGER, "id_fondo_pension");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_afilia_pension.toString(), FieldType.DATE, "fecha_afilia_pension");
		fieldsDS.add(f);			

		f = new DataSourceField(Fields.adjunto_fondo_pension.toString(), FieldType.TEXT, "adjunto_fondo_pension", 200);
		fieldsDS.add(f);
		

		f = new DataSourceField(Fields.id_caja_comp.toString(), FieldType.INTEGER, "id_caja_comp");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_caja_comp.toString(), FieldType.TEXT, "adjunto_caja_comp", 200);
		fieldsDS.add(f);
		
		
		// TEXT because the select supplies the string keys "0", "0.6" and "2" rather than numbers.
		f = new DataSourceField(Fields.tarifa_caja_comp.toString(), FieldType.TEXT, "Tarifa_caja_comp");
		fieldsDS.add(f);

		
		// Required at field level. In the form, the ARL selection instead decides whether
		// id_tipo_riesgo and the ARL attachment are required.
		f = new DataSourceField(Fields.id_fondo_arl.toString(), FieldType.INTEGER, "id_fondo_arl");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_afilia_arl.toString(), FieldType.DATE, "fecha_afilia_arl");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_arl.toString(), FieldType.TEXT, "adjunto_arl", 200);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_riesgo.toString(), FieldType.INTEGER, "id_tipo_riesgo");
		f.setRequired(true);
		fieldsDS.add(f);
		

		f = new DataSourceField(Fields.linea4.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);	

        // The bank, account type and account number are all required at field level; num_cuenta
        // holds at most 20 characters.
        f = new DataSourceField(Fields.id_bn.toString(), FieldType.INTEGER, "id_bn");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.tipo_cuenta.toString(), FieldType.INTEGER, "tipo_cuenta");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.num_cuenta.toString(), FieldType.TEXT, "num_cuenta", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado", 1);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_certif_bancaria.toString(), FieldType.TEXT, "adjunto_certif_bancaria", 200);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.adjunto_aprobacion_supervisor.toString(), FieldType.TEXT, "adjunto_aprobacion_supervisor", 200);
		fieldsDS.add(f);
		

		
		// The log date and user are hidden and get no form item in defineReplaceFieldItem.
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");		
		f.setHidden(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log",20);		
		f.setHidden(true);
		fieldsDS.add(f);

		// The typed empty array lets toArray return a DataSourceField[] sized to the collection.
		DataSourceField[] fields = fieldsDS.toArray(new DataSourceField[] {});
		return fields;
	}

	/**
	 * Metodo con esquema establecido para cargar los datos a la grilla.
	 */

	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		CellFormat format_cell = new CellFormat();
		
		// rut and adjunto_rut are present but hidden, so their values are in the grid rows without
		// being shown.
		f = new ListGridField(Fields.rut.toString(), "", 150);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.adjunto_rut.toString(), "", 150);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_log.toString(), "Fecha Proceso", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// The descripcion_reg, razon_social_* and completo_rie columns have no DataSourceField
		// above, so their values come only from attributes under those names on the fetched
		// records.
		f = new ListGridField(Fields.descripcion_reg.toString(), "Régimen del IVA", 110);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.mas_empleados.toString(), "Usted tiene dos o más Empleados", 190);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.declarante_renta.toString(), "Es Declarante de Renta", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.pensionado.toString(), "Es Pensionado", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.razon_social_fondo_salud.toString(), "Fondo de Salud");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.razon_social_fondo_pension.toString(), "Fondo de Pensión");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.razon_social_caja_comp.toString(), "Caja de Compensación");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.razon_social_fondo_arl.toString(), "Fondo de ARL");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_rie.toString(), "Riesgo ARL", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// The adjuntos column also has no stored field; it shows whatever the record carries under
		// that name.
		f = new ListGridField(Fields.adjuntos.toString(), "Ver Adjuntos", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		return fields.toArray(new ListGridField[] {});
	}

	/**
	 * Creates every editor item and connects the dependency handlers, then returns them in one
	 * array. It reads the entidad_cliente property once into aplica_emp, which decides whether
	 * actividad is shown and whether the city handler may change its required flag. Every call
	 * makes new items, reassigns the instance fields and computes a new attachment name prefix.
	 */
	public FormItem[] defineReplaceFieldItem() {
		
		// parseInt throws if the property value is not an integer, so no item is built in that
		// case.
		int aplica_emp= Integer.parseInt(AppPropertiesHolder.getInstance().getPropiedadAplicacion("entidad_cliente").getValue());
		
		// All four section headers are made visible explicitly.
		line1 = new LineItem(Fields.linea1.toString(), "Datos Generales y de Ubicación").getLine();
		line1.setVisible(true);
		line2 = new LineItem(Fields.linea2.toString(), "Datos Tributarios y de Clasificación").getLine();
		line2.setVisible(true);
		line3 = new LineItem(Fields.linea3.toString(), "Datos Afiliación a Fondos").getLine();
		line3.setVisible(true);
		line4 = new LineItem(Fields.linea4.toString(), "Datos Cuenta para Pago").getLine();
		line4.setVisible(true);
		
		
		// Defaults to false, so a change is not marked as made by an administrator unless the user
		// sets it.
		BooleanItem por_administrador = new BooleanItem("por_administrador", "Cambio por Administrador");
		por_administrador.setDefaultValue(false);
		
		// Defaults to true and is disabled, so the form always sends rut as true unless the code
		// sets another value.
		BooleanItem rut = new BooleanItem("rut", "Rut");
		rut.setDefaultValue(true);
		rut.setDisabled(true);

		// The keys are the strings "true" and "false", so the handlers compare getValue() with
		// "true" as text; the map is insertion-ordered, so "Si" is listed before "No". The same
		// map backs responsable_fact_elect, mas_empleados, declarante_renta and pensionado.
		LinkedHashMap<String, String> valueMap =new LinkedHashMap<String, String>();
		valueMap.put("true", "Si");
		valueMap.put("false", "No");
		
		// Starts at "false" and enabled; only the regime handlers below change it.
		responsable_fact_elect = BuilSelectItem.buildSelectItemMap("responsable_fact_elect", "Responsable facturación electronica", valueMap, "false");
		responsable_fact_elect.setWidth(100);
		
		final CcTipoRegTributario id_tipo_regimen = new CcTipoRegTributario();
		id_tipo_regimen.setRequired(true);		
		// Each regime change first resets responsable_fact_elect to "false" and enabled, then sets
		// it again from the selected record, so no earlier lock carries over.
		id_tipo_regimen.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				responsable_fact_elect.setValue("false");
				responsable_fact_elect.setDisabled(false);
				console(id_tipo_regimen.getSelectedRecord());

				// For example, a regime record with aplica_fact_elec true forces "true" and locks
				// the select. A record with it false, or no selection, leaves "false" and
				// editable.
				if (id_tipo_regimen.getSelectedRecord()!= null && id_tipo_regimen.getSelectedRecord().getAttributeAsBoolean("aplica_fact_elec")) {
					console("Ingreso a condicion aplica IVA");
					responsable_fact_elect.setValue("true");
					responsable_fact_elect.setDisabled(true);
					
				}else {
					console("Ingreso a else no palica iva");
					responsable_fact_elect.setValue("false");
					responsable_fact_elect.setDisabled(false);
				}
			
			}
		});

		
		
		
		// A click with nothing selected also resets responsable_fact_elect to "false" and enabled,
		// because clearing the combo may not fire the change handler.
		id_tipo_regimen.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				
				if (id_tipo_regimen.getSelectedRecord() == null) {
					responsable_fact_elect.setValue("false");
					responsable_fact_elect.setDisabled(false);
				}
				
				
			}
		});
		
		// Built with its own defaults; the ARL change handler later switches its required flag.
		id_tipo_riesgo = new CcTipoRiesgo();
		
		// All four fund combos are the same CcMaestroFondos type and differ only by their
		// id_clase_fondo filter value (2 here, 1 for pension, 4 for compensation, 3 for ARL),
		// their name and their title. setOnClickClear(true) is set on each.
		id_fondo_salud = new CcMaestroFondos();				
		id_fondo_salud.setName("id_fondo_salud");				
		id_fondo_salud.setTitle("Fondo de Salud");				
		id_fondo_salud.addAttributeFilter("id_clase_fondo", "2");
		id_fondo_salud.setOnClickClear(true);
		
		
		// The affiliation dates for health and pension are required on the form even though their
		// DataSourceFields are not.
		CcDateItem fecha_afilia_salud= new CcDateItem(Fields.fecha_afilia_salud.toString(), "Fecha Afiliación salud", false);
		fecha_afilia_salud.setRequired(true);
		
		id_fondo_pension = new CcMaestroFondos();				
		id_fondo_pension.setName("id_fondo_pension");				
		id_fondo_pension.setTitle("Fondo de Pensión");				
		id_fondo_pension.addAttributeFilter("id_clase_fondo", "1");
		id_fondo_pension.setOnClickClear(true);
		
		CcDateItem fecha_afilia_pension= new CcDateItem(Fields.fecha_afilia_pension.toString(), "Fecha Afiliación pension", false);
		fecha_afilia_pension.setRequired(true);	
		
		
		
		// Final and local because the change handler, the click handler and the tarifa validator
		// all read it; it is required from the start.
		final CcMaestroFondos id_caja_comp = new CcMaestroFondos();				
		id_caja_comp.setName("id_caja_comp");				
		id_caja_comp.setTitle("Caja de Compensación");				
		id_caja_comp.addAttributeFilter("id_clase_fondo", "4");
		id_caja_comp.setOnClickClear(true);
		id_caja_comp.setRequired(true);
		
		id_fondo_arl = new CcMaestroFondos();				
		id_fondo_arl.setName("id_fondo_arl");				
		id_fondo_arl.setTitle("Fondo de ARL");				
		id_fondo_arl.addAttributeFilter("id_clase_fondo", "3");
		id_fondo_arl.setOnClickClear(true);
				
		// The tooltip asks for the coverage date at contract start; this item is hidden later in
		// this method.
		fecha_afilia_arl= new CcDateItem(Fields.fecha_afilia_arl.toString(), "Fecha Cobertura de la ARL", false);
		fecha_afilia_arl.setTooltip("Digite la fecha de Cobertura del Inicio ejecución del Contrato");
		

		// The RUT attachment and its generation date are required from construction; no handler
		// relaxes them.
		nombreArchivo_rut = new CcTextItem(Fields.adjunto_rut.toString(), "Adjunto Rut");
		nombreArchivo_rut.setRequired(true);
		
		CcDateItem fecha_genera_rut= new CcDateItem(Fields.fecha_genera_rut.toString(), "Fecha Generación RUT PDF", false);
		fecha_genera_rut.setRequired(true);	
		
		// One time-based code is computed per call and used as the prefix of every uploader label
		// built in this call, so all attachments from one form build share it.
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date()); 
		// Binding the uploader to nombreArchivo_rut is what lets it write the uploaded file's name
		// into the form value.
		archivo_rut = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_rut, nombre_adj +" Adjunto RUT ");
		winModal_rut = new WinModal();
		winModal_rut.setHeight(250);		
		archivo_rut.setMultiCarga(false);
		archivo_rut.setBloquedar_text(false);
		// Clicking the name box clears the stored name and calls habilitarNuevaCarga, so each
		// click starts a new upload.
		nombreArchivo_rut.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_rut.clearValue();
				archivo_rut.habilitarNuevaCarga();	
			}
		});
		
		// The modal gets the uploader as its content before the icon can open it.
		winModal_rut.setWinModalAcciones(archivo_rut);		
		nombreArchivo_rut.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		// The icon is the only way to open the upload modal; typing in the box does not upload
		// anything.
		nombreArchivo_rut.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_rut.iniciarWinModal();
                
            }
        });	
		
		// Same wiring as the RUT attachment, but not required here; the pensionado handler and the
		// initial settings further down decide its state.
		nombreArchivo_pen = new CcTextItem(Fields.adjunto_pensionado.toString(), "Adjunto Pensionado");
		
		archivo_pen = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_pen, nombre_adj +" Adjunto Pensionado ");
		winModal_pen = new WinModal();
		winModal_pen.setHeight(250);		
		archivo_pen.setMultiCarga(false);
		archivo_pen.setBloquedar_text(false);
		nombreArchivo_pen.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_pen.clearValue();
				archivo_pen.habilitarNuevaCarga();
				
			}
		});
		
		winModal_pen.setWinModalAcciones(archivo_pen);		
		nombreArchivo_pen.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_pen.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_pen.iniciarWinModal();
            }
        });	
		
		// Same wiring; the required and disabled state is set below, right before the id_fondo_arl
		// handlers.
		nombreArchivo_arl = new CcTextItem(Fields.adjunto_arl.toString(), "Adjunto Afiliación ARL");
		
		archivo_arl = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_arl, nombre_adj +" Adjunto ARL ");
		winModal_arl = new WinModal();
		winModal_arl.setHeight(250);		
		archivo_arl.setMultiCarga(false);
		archivo_arl.setBloquedar_text(false);
		nombreArchivo_arl.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_arl.clearValue();
				archivo_arl.habilitarNuevaCarga();
				
			}
		});
		winModal_arl.setWinModalAcciones(archivo_arl);		
		nombreArchivo_arl.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_arl.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_arl.iniciarWinModal();
                
            }
        });	
		
		

		// The health-fund attachment is required from construction, and unlike the pension
		// attachment no handler changes that.
		nombreArchivo_fondo_salud = new CcTextItem(Fields.adjunto_fondo_salud.toString(), "Adjunto Fondo Salud");
		

		archivo_fondo_salud = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_fondo_salud,nombre_adj +" fondo_salud ");
		winModal_fondo_salud = new WinModal();
		winModal_fondo_salud.setHeight(250);		
		archivo_fondo_salud.setMultiCarga(false);
		archivo_fondo_salud.setBloquedar_text(false);
		
		nombreArchivo_fondo_salud.setRequired(true);
		
		nombreArchivo_fondo_salud.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_fondo_salud.clearValue();
				archivo_fondo_salud.habilitarNuevaCarga();
				
			}
		});
		
		winModal_fondo_salud.setWinModalAcciones(archivo_fondo_salud);		
		nombreArchivo_fondo_salud.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_fondo_salud.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_fondo_salud.iniciarWinModal();
                
            }
        });	
		
		
		// Spans four columns, like the pension attachment, tarifa_caja_comp and declarante_renta.
		nombreArchivo_fondo_salud.setColSpan(4);
		
		nombreArchivo_fondo_pension = new CcTextItem(Fields.adjunto_fondo_pension.toString(), "Adjunto Fondo Pensión");
		
		archivo_fondo_pension = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_fondo_pension,nombre_adj +" fondo_pension ");
		winModal_fondo_pension = new WinModal();
		winModal_fondo_pension.setHeight(250);		
		archivo_fondo_pension.setMultiCarga(false);
		archivo_fondo_pension.setBloquedar_text(false);
		
		nombreArchivo_fondo_pension.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_fondo_pension.clearValue();
				archivo_fondo_pension.habilitarNuevaCarga();
					
			}
		});
		
		winModal_fondo_pension.setWinModalAcciones(archivo_fondo_pension);		
		nombreArchivo_fondo_pension.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_fondo_pension.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_fondo_pension.iniciarWinModal();
                
            }
        });	
		
		nombreArchivo_fondo_pension.setColSpan(4);
		
		// Same wiring; its required and disabled state follows id_caja_comp through the handlers
		// below.
		nombreArchivo_caja_comp = new CcTextItem(Fields.adjunto_caja_comp.toString(), "Adjunto Caja Compensación");
				

		archivo_caja_comp = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_caja_comp,nombre_adj +" caja_comp ");
		winModal_caja_comp = new WinModal();
		winModal_caja_comp.setHeight(250);		
		archivo_caja_comp.setMultiCarga(false);
		archivo_caja_comp.setBloquedar_text(false);
		
		
	
		nombreArchivo_caja_comp.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_caja_comp.clearValue();
				archivo_caja_comp.habilitarNuevaCarga();
				
			}
		});
		
		winModal_caja_comp.setWinModalAcciones(archivo_caja_comp);		
		nombreArchivo_caja_comp.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_caja_comp.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_caja_comp.iniciarWinModal();
                
            }
        });
		
		// The keys are percentages written as strings; insertion order puts 0, 0.6 and 2 in that
		// order in the list.
		LinkedHashMap<String, String> tarifaCajaCompMap=new LinkedHashMap<String, String>();
		tarifaCajaCompMap.put("0", "0");
		tarifaCajaCompMap.put("0.6", "0.6");
		tarifaCajaCompMap.put("2", "2");
		
		
		// The default "0" is also the value the validator rejects when a qualifying compensation
		// fund is selected, so the user must pick 0.6 or 2 in that case.
		tarifa_caja_comp = BuilSelectItem.buildSelectItemMap("tarifa_caja_comp", "Tarifa Caja Compensación (%)", tarifaCajaCompMap, "0");		
		tarifa_caja_comp.setWidth(100);
		tarifa_caja_comp.setColSpan(4);

		

		// The handler reads declarante_renta, which is assigned a few lines later. This works
		// because the field is read only when the change event fires.
		mas_empleados = BuilSelectItem.buildSelectItemMap("mas_empleados", "Tiene dos o más Empleados", valueMap, "false");
		mas_empleados.setWidth(100);		
		mas_empleados.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// Choosing "true" shows declarante_renta. Anything else resets it to "false"
				// before hiding it, so a hidden select never keeps "true".
				if (mas_empleados.getValue().equals("true")) {
					declarante_renta.show();
				}else {
					declarante_renta.setValue("false");
					declarante_renta.hide();
				}
				
			}
		});

		// Starts visible with "false"; setRedrawOnChange(true) is set on it.
		declarante_renta = BuilSelectItem.buildSelectItemMap("declarante_renta", "Declara Renta", valueMap, "false");
		declarante_renta.setVisible(true);
		declarante_renta.setColSpan(4);
		declarante_renta.setDefaultValue("false");
		declarante_renta.setRedrawOnChange(true);

		pensionado = BuilSelectItem.buildSelectItemMap("pensionado", "Es Pensionado", valueMap, "false");
		pensionado.setWidth(100);		
		
		// Matches the default "false" of pensionado: with no pension status, the pension
		// attachment is neither needed nor editable.
		nombreArchivo_pen.setRequired(false);
		nombreArchivo_pen.setDisabled(true);
		pensionado.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// The pension attachment name is cleared on every change, so switching back and
				// forth drops any previously uploaded file name.
				nombreArchivo_pen.clearValue();
				
				// For "true", the pension attachment becomes required and the pension fund and its
				// attachment become optional, with the attachment disabled. For "false", the roles
				// are reversed and the pension fund is required again.
				if (pensionado.getValue().equals("true")) {					
					
					nombreArchivo_pen.setRequired(true);
					nombreArchivo_pen.setDisabled(false);
					nombreArchivo_fondo_pension.setRequired(false);
					nombreArchivo_fondo_pension.setDisabled(true);
					nombreArchivo_fondo_pension.setDefaultValue("");
					id_fondo_pension.setRequired(false);
				}else{
					nombreArchivo_pen.setRequired(false);
					nombreArchivo_pen.setDisabled(true);
					nombreArchivo_pen.setDefaultValue("");
					nombreArchivo_fondo_pension.setRequired(true);
					nombreArchivo_fondo_pension.setDisabled(false);
					id_fondo_pension.setRequired(true);
				}
			}
		});
		
		// Starts disabled and not required, which matches the ARL combo starting empty.
		nombreArchivo_arl.setRequired(false);
		nombreArchivo_arl.setDisabled(true);

		id_fondo_arl.addChangedHandler(new ChangedHandler() {			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// With an ARL fund selected, both the risk type and the ARL attachment are
				// required and the attachment is enabled. With none, both become optional and the
				// attachment is disabled.
				if (id_fondo_arl.getSelectedRecord()!= null) {
					id_tipo_riesgo.setRequired(true);
					nombreArchivo_arl.setRequired(true);
					nombreArchivo_arl.setDisabled(false);
				}else{
					id_tipo_riesgo.setRequired(false);
					nombreArchivo_arl.setRequired(false);
					nombreArchivo_arl.setDisabled(true);
				}
			}
		});
		
		
		
		// Any click on the ARL combo clears the attachment name, so the file does not remain from
		// a previous fund.
		id_fondo_arl.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_arl.clearValue();
				if (id_fondo_arl.getSelectedRecord()== null) {
					
				}	
			}
		});
		
		// Runs on each compensation-fund change and sets the tarifa and attachment rule used by
		// the validator below.
		id_caja_comp.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				
				// Enables the fields only when a record is selected and its value is not "168".
				// For example, value "168" or an empty combo sets the tarifa to "0", disabled and
				// optional, and disables the attachment.
				if (id_caja_comp.getSelectedRecord()!= null && !"168".equals(id_caja_comp.getValueAsString())) {
					tarifa_caja_comp.setRequired(true);	
					tarifa_caja_comp.setDisabled(false);
					nombreArchivo_caja_comp.setRequired(true);
					nombreArchivo_caja_comp.setDisabled(false);
				}else {
					tarifa_caja_comp.setRequired(false);
					tarifa_caja_comp.setValue("0");
					tarifa_caja_comp.setDisabled(true);
					nombreArchivo_caja_comp.setRequired(false);
					nombreArchivo_caja_comp.setDisabled(true);
				}	
				
			}
		});
		
		// The click clears the attachment name each time, and when nothing is selected it applies
		// the same reset as the else branch of the change handler.
		id_caja_comp.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
			
				nombreArchivo_caja_comp.clearValue();
				if (id_caja_comp.getSelectedRecord()== null) {
					tarifa_caja_comp.setRequired(false);
					tarifa_caja_comp.setValue("0");
					tarifa_caja_comp.setDisabled(true);
					nombreArchivo_caja_comp.setRequired(false);
					nombreArchivo_caja_comp.setDisabled(true);
				}		
			}
		});
		// Repeats the change handler's test at validation time, so the rule holds even if the
		// value was set without a change event.
		CustomValidator tarifa_caja_comp_validacion = new CustomValidator() {
			@Override
			protected boolean condition(Object value) {
				if (id_caja_comp.getSelectedRecord()!= null && !"168".equals(id_caja_comp.getValueAsString())) {
					// For example, a selected fund other than "168" with tarifa "0" fails, while
					// "0.6" or "2" passes. With "168" or no fund, any tarifa passes.
					if ("0".equals(value)) {
						return false;
					}else {
						return true;
					}				
				}else {
					return true;
				}			
			}
		};
		tarifa_caja_comp.setValidators(new Validator[] {tarifa_caja_comp_validacion});		
		
		
		
		// The contributor type and the document type are both required, matching their
		// DataSourceFields.
		id_tip_ter = new CcTipoTercero();
		id_tip_ter.setTitle("Tipo de Contribuyente");
		id_tip_ter.setRequired(true);

		
		id_tipo_doc = new CcTipoDocumento();
		id_tipo_doc.setRequired(true);

		// Digits only through the key filter and right-aligned; the 20-character limit comes from
		// the DataSourceField.
		num_doc = new CcTextItem("num_doc", "Documento");
		num_doc.setWidth(150);
		num_doc.setKeyPressFilter("[0-9]");
		num_doc.setTextAlign(Alignment.RIGHT);
		num_doc.setRequired(true);
		
		
		CcTextItem profesion = new CcTextItem("profesion", "Profesión");
		profesion.setWidth(300);
		profesion.setRequired(true);		
		
		CcTextItem pnombre = new CcTextItem("pnombre", "Primer Nombre");
		pnombre.setWidth(300);	
		pnombre.setRequired(true);
		// The names are upper-cased when focus leaves the box, so stored names are in capitals
		// whatever the user typed; an empty box is left as it is.
		pnombre.addBlurHandler(new BlurHandler() {						
			@Override
			public void onBlur(BlurEvent event) {
				if (pnombre.getValue() != null) {
					pnombre.setValue(pnombre.getValue().toString().toUpperCase());
				}
			}
		});
		
		CcTextItem snombre = new CcTextItem("snombre", "Segundo Nombre");
		snombre.setWidth(300);	
		snombre.addBlurHandler(new BlurHandler() {						
			@Override
			public void onBlur(BlurEvent event) {
				if (snombre.getValue() != null) {
					snombre.setValue(snombre.getValue().toString().toUpperCase());
				}
			}
		});
		
		CcTextItem papellido = new CcTextItem("papellido", "Primer Apellido");
		papellido.setWidth(300);
		papellido.setRequired(true);
		papellido.addBlurHandler(new BlurHandler() {						
			@Override
			public void onBlur(BlurEvent event) {
				if (papellido.getValue() != null) {
					papellido.setValue(papellido.getValue().toString().toUpperCase());
				}
			}
		});
		
		CcTextItem sapellido = new CcTextItem("sapellido", "Segundo Apellido");
		sapellido.setWidth(300);
		sapellido.addBlurHandler(new BlurHandler() {						
			@Override
			public void onBlur(BlurEvent event) {
				if (sapellido.getValue() != null) {
					sapellido.setValue(sapellido.getValue().toString().toUpperCase());
				}
			}
		});
		
		CcTextItem correo = new CcTextItem("correo", "Correo");
		correo.setWidth(300);		
		
		correo = new CcTextItem("correo", "Correo Corporativo");
		correo.setWidth(300);
		correo.setRequired(true);
		
		// Only cities whose ciudad_sede attribute is "1" are offered. The selected city also
		// drives the actividad filter and its required flag.
		id_ciudad = new  CCCiudad();		
		id_ciudad.setTitle("Ciudad donde presta el servicio");
		id_ciudad.setRequired(true);
		id_ciudad.addAttributeFilter("ciudad_sede", "1");
		
		
		// Country, department and municipality are all required. Each later combo is given the one
		// before it through addItemFiltro.
		id_pais = new CcPais();
		id_pais.setRequired(true);
		id_pais.setTitle("Pais de residencia");

		id_depto = new CcDepartamento();
		id_depto.addItemFiltro(id_pais);
		id_depto.setRequired(true);
		id_depto.setTitle("Departamento de residencia");

		codmun = new CcMunicipios();
		codmun.addItemFiltro(id_depto);
		codmun.setRequired(true);
		codmun.setTitle("Municipio de residencia");

		correo_alternativo = new CcTextItem("correo_alternativo", "Correo Alternativo");
		correo_alternativo.setWidth(300);

		direccion = new CcTextItem("direccion", "Dirección");
		direccion.setWidth(300);
		direccion.setRequired(true);
		direccion.setTooltip("Recuerde que la dirección debe ser como aparece en el RUT");
		

		// The phone is limited to 20 characters; it is free text with no key filter, unlike
		// num_doc.
		telefono = new CcTextItem("telefono", "Teléfono");
		telefono.setWidth(150);
		telefono.setLength(20);
		telefono.setTextAlign(Alignment.RIGHT);
		telefono.setRequired(true);
		
		
		// Required; selecting an activity is what fills the hidden actividad_principal code.
		id_dian_actividad = new CcDianActividad();
		id_dian_actividad.setTitle("Actividad Principal");
		id_dian_actividad.setRequired(true);

		// Required and digits-only, but hidden at the end of this method, so its value normally
		// comes from the id_dian_actividad selection.
		actividad_principal = new CcTextItem("actividad_principal", "Codigo Actividad Principal");
		actividad_principal.setWidth(150);
		actividad_principal.setTextAlign(Alignment.RIGHT);
		actividad_principal.setKeyPressFilter("[0-9]");
		actividad_principal.setRequired(true);

		// A click empties both the combo and the code, so a new search starts with no stale code.
		id_dian_actividad.addClickHandler(new ClickHandler() {

			@Override
			public void onClick(ClickEvent event) {

				id_dian_actividad.clearValue();
				actividad_principal.clearValue();

			}
		});

		// Copies the record's codigo_actividad into actividad_principal; clearing the selection
		// leaves the code as it was until the next click.
		id_dian_actividad.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {

				if (id_dian_actividad.getSelectedRecord() != null) {
					actividad_principal.setValue(id_dian_actividad.getSelectedRecord().getAttributeAsString("codigo_actividad"));
				}

			}
		});
		
		
		

		// The bank and account type use their own defaults. Their required rule comes from the
		// DataSourceFields.
		CcBanco id_bn = new CcBanco();
		
		CcTipoCuenta tipo_cuenta= new CcTipoCuenta();
		tipo_cuenta.setName("tipo_cuenta");

        // Digits only, right-aligned and at most 20 characters, matching the num_cuenta field
        // length.
        CcTextItem num_cuenta= new CcTextItem(Fields.num_cuenta.toString(),"No. de Cuenta");
        num_cuenta.setLength(20);
        num_cuenta.setWidth(150);
        num_cuenta.setKeyPressFilter("[0-9]");
        num_cuenta.setTextAlign(Alignment.RIGHT);
        
        

		// Defaults to true and is disabled, so new records are sent with estado true.
		BooleanItem estado = new BooleanItem("estado", "Estado");
		estado.setDefaultValue(true);
		estado.setDisabled(true);
		
		nombreArchivo_certif = new CcTextItem(Fields.adjunto_certif_bancaria.toString(), "Adjunto Certif. Bancaria");
		nombreArchivo_certif.setRequired(true);
		
		archivo_certif = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_certif,nombre_adj +" Adjunto Certificado Bancario ");
		winModal_certif = new WinModal();
		winModal_certif.setHeight(250);		
		archivo_certif.setMultiCarga(false);
		archivo_certif.setBloquedar_text(false);
		
		nombreArchivo_certif.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_certif.clearValue();
				archivo_certif.habilitarNuevaCarga();
				
			}
		});
		
		winModal_certif.setWinModalAcciones(archivo_certif);		
		nombreArchivo_certif.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_certif.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_certif.iniciarWinModal();
                
            }
        });	
		
		
		
		
		// Same upload wiring as the certificate, but it is built without a required flag.
		nombreArchivo_aprob = new CcTextItem(Fields.adjunto_aprobacion_supervisor.toString(), "Adjunto Aprob. Supervisor");
				
		archivo_aprob = new WinModalFileUpload("adj_contratistas",
				nombreArchivo_aprob,nombre_adj +" Adjunto Aprobacion Supervisor ");
		winModal_aprob = new WinModal();
		winModal_aprob.setHeight(250);		
		archivo_aprob.setMultiCarga(false);
		archivo_aprob.setBloquedar_text(false);
		nombreArchivo_aprob.addClickHandler(new ClickHandler() {
		
			public void onClick(ClickEvent event) {

				nombreArchivo_aprob.clearValue();
				archivo_aprob.habilitarNuevaCarga();
				
			}
		});
		
		winModal_aprob.setWinModalAcciones(archivo_aprob);		
		nombreArchivo_aprob.setIcons(new FormItemIcon[] {
				new FormItemIcon()});
		nombreArchivo_aprob.addIconClickHandler(new IconClickHandler() {
            public void onIconClick (IconClickEvent event)
            {
            	winModal_aprob.iniciarWinModal();
                
            }
        });	
		
		
		// Both ARL items are hidden, but the ARL change handler still changes the attachment's
		// required flag; a hidden required item is not filled by the user.
		nombreArchivo_arl.setVisible(false);
		fecha_afilia_arl.setVisible(false);
		
		// The CIIU activity combo is narrowed by the selected city and by id_anhos, the current
		// vigencia year read from ServicesPropertiesHandler.
		actividad = new CcActividadCiiu();		
		actividad.addItemFiltro(id_ciudad);
		int year = ServicesPropertiesHandler.getInstance().getVigencia();		
    	actividad.addAttributeFilter("id_anhos", String.valueOf(year));
    	actividad.setRedrawOnChange(true);
    	actividad.setRequired(true);
    	
    	
    	// On blur, typed text that does not match a record is cleared, so only a real selection is
    	// kept.
    	actividad.addBlurHandler(new BlurHandler() {						
			@Override
			public void onBlur(BlurEvent event) {
				if (actividad.getSelectedRecord()==null && actividad.getValue()!= null) {
					actividad.clearValue();
				}
			}
		});
    	
		// A city change always clears actividad. Its required flag is then recalculated from the
		// city's tarifa_ica_ciudad attribute.
		id_ciudad.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				actividad.setDefaultValue("");
				actividad.clearValue();
				
				double tarifa_min= 0.000;
				if (id_ciudad.getValue()!= null) {
					// Parses the city's tax rate as a double. For example, "0" equals tarifa_min,
					// so actividad becomes optional, while "9.66" makes it required.
					double tarifa_ica= Double.parseDouble(id_ciudad.getSelectedRecord().getAttributeAsString("tarifa_ica_ciudad"));
					
					// When aplica_emp is 2, the required flag is left as it was; in that case
					// actividad is hidden below.
					if (aplica_emp !=2) {			
						if (tarifa_ica!= tarifa_min) {					
							actividad.setRequired(true);
							
						}else {
							actividad.setRequired(false);
							
						}
					}				
					
				}else {
					actividad.setRequired(false);
				}
				
			}
		});
		
		
		// With aplica_emp 2, the DIAN items widen to four columns and the CIIU activity combo is
		// hidden.
		if (aplica_emp == 2) {
			id_dian_actividad.setColSpan(4);
			actividad_principal.setColSpan(4);			
			actividad.setVisible(false);
		}		
		// Always hidden, whatever aplica_emp is.
		actividad_principal.setVisible(false);
		
		// Every item built above is returned here, including the locals that are not kept in
		// fields. The items keep their names, such as "correo" and "num_doc", which match the
		// DataSourceField names.
		FormItem[] array = { line1, line2, line3, line4,
				rut, pensionado, mas_empleados, profesion, declarante_renta, id_tipo_regimen
				, id_tipo_riesgo
				, id_fondo_salud, fecha_afilia_salud, id_fondo_pension,fecha_afilia_pension, id_caja_comp
				, id_fondo_arl ,fecha_afilia_arl , nombreArchivo_rut,nombreArchivo_pen, nombreArchivo_arl,
				nombreArchivo_caja_comp ,nombreArchivo_fondo_salud ,nombreArchivo_fondo_pension, tarifa_caja_comp
				, id_tip_ter, id_tipo_doc, num_doc, pnombre, snombre, 
				papellido, sapellido,id_ciudad ,correo, id_pais, id_depto, codmun, correo_alternativo, direccion, telefono,
				id_dian_actividad, actividad_principal,
				id_bn,tipo_cuenta, num_cuenta, estado,
				nombreArchivo_certif, nombreArchivo_aprob, por_administrador, fecha_genera_rut, responsable_fact_elect, actividad

						};
		return array;
	}
	
	/**
	 * JSNI methods that pass their argument to the browser's console.log; the Record overload logs
	 * the object itself rather than a string.
	 */
	public static native void console(Record data) /*-{
	console.log(data);
	}-*/;
	
	public static native void console(String data) /*-{
	console.log(data);
	}-*/;


}
