/*
 * Declares the schema, grid columns and form editors for a contractor's data-change record. The
 * record has general and location data, tax data, fund affiliations and three file attachments.
 * getInstance lazily creates one shared CRUD instance for module "novedad_datos_contra".
 * defineDataSourceFields lists the stored attributes with their types, lengths and required flags.
 * defineListGridFields picks the columns shown in a grid, several of them descriptive names that
 * the data source itself does not declare. defineReplaceFieldItem builds the form items, stores
 * most of them in instance fields and wires change and click handlers that read those fields to
 * toggle which attachments are enabled and required.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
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
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcDepartamento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMaestroFondos;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcMunicipios;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcPais;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoDocumento;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRegTributario;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoRiesgo;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoTercero;

/**
 * Each define method builds its result from scratch on every call, and the only state they share
 * is the set of item fields that defineReplaceFieldItem assigns.
 */
public class NovedadDatosContraDS extends BaseDataSource {
	/**
	 * Section-separator items for the three form blocks; they stay null until
	 * defineReplaceFieldItem runs.
	 */
	private CanvasItem line1;
	private CanvasItem line2;
	private CanvasItem line3;

	/**
	 * Attribute names used as data-source, grid and form names through toString, which returns the
	 * constant's name. It also holds the three separator names and the display-only columns shown
	 * in the grid.
	 */
	public enum Fields {
		linea1,
		linea2,
		linea3,
		id_novedad_contratista,
		id_contratista,		
		rut,
		adjunto_rut,
		id_tipo_regimen,
		mas_empleados,
		declarante_renta,
		pensionado,
		adjunto_pensionado,
		id_fondo_salud,
		id_fondo_pension,
		id_caja_comp,
		id_fondo_arl,
		id_tipo_riesgo,
		adjunto_arl,
		fecha_log,
		usuario_log,
		codigo_fondo_salud,
		razon_social_fondo_salud,
		codigo_fondo_pension,
		razon_social_fondo_pension,
		codigo_caja_comp,
		razon_social_caja_comp,
		codigo_fondo_arl,
		razon_social_fondo_arl,
		descripcion_reg,
		aplica_iva_reg,
		codigo_rie,
		descripcion_rie,
		valor_rie,
		completo_rie,
		id_tip_ter,
		descripcion_tertip,
		id_tipo_doc,
		descripcion_tipdoc,
		num_doc,
		razon_social,
		correo,
		id_ciudad,
		ciudad,
		numero_rut,
		id_pais,
		pais,
		id_depto,
		coddepto,
		departamento,
		codmun,
		municipio,
		direccion,
		telefono,
		correo_alternativo,
		actividad_principal,
		fecha_act_principal,
		actividad_secundaria,
		fecha_act_secundaria,
		otra_actividad_una,
		otra_actividad_dos,
		ocupacion,
		num_establecimientos
	  }
	
	/**
	 * The ARL fund picker is kept in a field because its changed and click handlers query its
	 * selected record.
	 */
	CcMaestroFondos id_fondo_arl;
	/**
	 * Read inside its own changed handler to decide whether the pension attachment is enabled.
	 */
	FormItem pensionado;
	/**
	 * RUT attachment: the text item shows the file name, the upload action writes into that item,
	 * and the modal window hosts the upload action.
	 */
	CcTextItem nombreArchivo_rut ;
	private WinModalFileUpload archivo_rut;
	private WinModal winModal_rut;
	
	/**
	 * Pension attachment trio, built the same way as the RUT one but enabled only by the pensioner
	 * answer.
	 */
	CcTextItem nombreArchivo_pen ;
	private WinModalFileUpload archivo_pen;
	private WinModal winModal_pen;
	
	/**
	 * ARL attachment trio, enabled only while an ARL fund is selected.
	 */
	CcTextItem nombreArchivo_arl ;
	private WinModalFileUpload archivo_arl;
	private WinModal winModal_arl;

	/**
	 * Its required flag is switched on and off by the ARL fund handler.
	 */
	CcTipoRiesgo id_tipo_riesgo;
	CcMaestroFondos id_fondo_salud ;
	
	/**
	 * The general, location and tax items below are created in defineReplaceFieldItem and are null
	 * before it runs.
	 */
	private CcTipoTercero id_tip_ter;
	private CcTipoDocumento id_tipo_doc;
	private CcTextItem num_doc;
	private CcTextItem razon_social;
	private CCCiudad id_ciudad;
	private CcTextItem correo;
	private CcPais id_pais;
	private CcDepartamento id_depto ;
	private CcMunicipios codmun ;
	private CcTextItem correo_alternativo ;
	private CcTextItem direccion;
	private CcTextItem telefono;
	private CcTextItem numero_rut;
	private CcTextItem actividad_principal;
	private CcDateItem fecha_act_principal;
	private CcTextItem actividad_secundaria;
	private CcDateItem fecha_act_secundaria;
	private CcTextItem otra_actividad_una;
	private CcTextItem otra_actividad_dos;
	
	private CcTextItem ocupacion;
	private CcTextItem num_establecimientos;
	
	/**
	 * Creates the instance on the first call with no report name, and every later call returns
	 * that same object.
	 */
	public static NovedadDatosContraDS getInstance() {
		if (instance == null) {
			instance = new NovedadDatosContraDS(TypeDS.CRUD, "novedad_datos_contra", null);
		}
		return instance;
	}

	/**
	 * Holds the lazily created shared instance.
	 */
	private static NovedadDatosContraDS instance;

	/**
	 * Passes the data-source type, module name and report name straight to BaseDataSource. Other
	 * instances can be built alongside the shared one.
	 */
	public NovedadDatosContraDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Fields are added in a fixed order, and the ArrayList keeps that order in the returned array.
	 * The three linea fields give the separator items of defineReplaceFieldItem a schema field
	 * with the same name.
	 */
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		// The integer primary key is hidden from display. No form item is built for it.
		DataSourceField f  = new DataSourceField(Fields.id_novedad_contratista.toString(), FieldType.INTEGER, "id_novedad_contratista");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		// Required, yet defineReplaceFieldItem builds no replacement item for it.
		f  = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);
		
			
		f  = new DataSourceField(Fields.linea1.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);
		
		f  = new DataSourceField(Fields.id_tip_ter.toString(), FieldType.INTEGER, "id_tip_ter");
		f.setRequired(true);
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.id_tipo_doc.toString(), FieldType.INTEGER, "id_tipo_doc");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The fourth constructor argument is the maximum length, 20 characters here. The form item
		// also only accepts digit keys.
		f  = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "num_doc",20);
		f.setRequired(true);
		fieldsDS.add(f);
		// The name is limited to 200 characters and is required.
		f  = new DataSourceField(Fields.razon_social.toString(), FieldType.TEXT, "razon_social",200);
		f.setRequired(true);
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.correo.toString(), FieldType.TEXT, "correo", 200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The country, department and municipality fields carry no required flag here, although
		// the form marks the country and department items as required.
		f  = new DataSourceField(Fields.id_pais.toString(), FieldType.INTEGER, "id_pais");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.id_depto.toString(), FieldType.INTEGER, "id_depto");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.codmun.toString(), FieldType.INTEGER, "codmun");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.correo_alternativo.toString(), FieldType.TEXT, "correo_alternativo");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.direccion.toString(), FieldType.TEXT, "direccion");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.telefono.toString(), FieldType.TEXT, "telefono");
		fieldsDS.add(f);
		
		// Second section separator, which opens the tax block.
		f  = new DataSourceField(Fields.linea2.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);
		// Boolean flag. The form shows it checked and disabled, so a new record starts true.
		f  = new DataSourceField(Fields.rut.toString(), FieldType.BOOLEAN, "rut");
		fieldsDS.add(f);
		// Stores the RUT attachment's file name, up to 200 characters, as written by the upload
		// action into the matching text item.
		f  = new DataSourceField(Fields.adjunto_rut.toString(), FieldType.TEXT, "adjunto_rut",200);
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.id_tipo_regimen.toString(), FieldType.INTEGER, "id_tipo_regimen");
		fieldsDS.add(f);
		
		f  = new DataSourceField(Fields.numero_rut.toString(), FieldType.TEXT, "numero_rut");
		fieldsDS.add(f);
		// Declared INTEGER, but on the form these activity codes are edited through digit-only
		// text items limited to 4 characters.
		f  = new DataSourceField(Fields.actividad_principal.toString(), FieldType.INTEGER, "actividad_principal");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.fecha_act_principal.toString(), FieldType.DATE, "fecha_act_principal");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.actividad_secundaria.toString(), FieldType.INTEGER, "actividad_secundaria");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.fecha_act_secundaria.toString(), FieldType.DATE, "fecha_act_secundaria");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.otra_actividad_una.toString(), FieldType.INTEGER, "otra_actividad_una");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.otra_actividad_dos.toString(), FieldType.INTEGER, "otra_actividad_dos");
		fieldsDS.add(f);
		
		f  = new DataSourceField(Fields.ocupacion.toString(), FieldType.INTEGER, "ocupacion");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.num_establecimientos.toString(), FieldType.INTEGER, "num_establecimientos");
		fieldsDS.add(f);
		
		// The three yes/no answers are BOOLEAN here, while their form selects hold the strings
		// "true" and "false".
		f  = new DataSourceField(Fields.mas_empleados.toString(), FieldType.BOOLEAN, "mas_empleados");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.declarante_renta.toString(), FieldType.BOOLEAN, "declarante_renta");
		fieldsDS.add(f);
		f  = new DataSourceField(Fields.pensionado.toString(), FieldType.BOOLEAN, "pensionado");
		fieldsDS.add(f);
		// Pension attachment file name, up to 200 characters.
		f  = new DataSourceField(Fields.adjunto_pensionado.toString(), FieldType.TEXT, "adjunto_pensionado",200);
		fieldsDS.add(f);
		
		// Third section separator, which opens the fund affiliation block.
		f  = new DataSourceField(Fields.linea3.toString(), FieldType.TEXT, "linea");
		fieldsDS.add(f);
		
		// The four fund ids are all required at the schema level. On the form they are chosen from
		// pickers that differ only by their id_clase_fondo filter.
		f  = new DataSourceField(Fields.id_fondo_salud.toString(), FieldType.INTEGER, "id_fondo_salud");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f  = new DataSourceField(Fields.id_fondo_pension.toString(), FieldType.INTEGER, "id_fondo_pension");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f  = new DataSourceField(Fields.id_caja_comp.toString(), FieldType.INTEGER, "id_caja_comp");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f  = new DataSourceField(Fields.id_fondo_arl.toString(), FieldType.INTEGER, "id_fondo_arl");
		f.setRequired(true);
		fieldsDS.add(f);
		// ARL attachment file name, up to 200 characters.
		f  = new DataSourceField(Fields.adjunto_arl.toString(), FieldType.TEXT, "adjunto_arl",200);
		fieldsDS.add(f);
		
		// Required here, while the form switches the risk picker's required flag with the ARL fund
		// selection.
		f  = new DataSourceField(Fields.id_tipo_riesgo.toString(), FieldType.INTEGER, "id_tipo_riesgo");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Hidden, and the form builds no item for it.
		f  = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		f.setHidden(true);
		fieldsDS.add(f);
		// Hidden text, up to 20 characters, with no form item.
		f  = new DataSourceField(Fields.usuario_log.toString(), FieldType.TEXT, "usuario_log", 20);
		f.setHidden(true);
		
		fieldsDS.add(f);
		
		// Passing a zero-length array lets toArray allocate an array of exactly the collection's
		// size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	/**
	 * Columns appear in insertion order. descripcion_reg, the razon_social_fondo_* names and
	 * completo_rie are not declared in defineDataSourceFields. Their cells show values only when
	 * the fetched records carry those attributes.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellFormat = new CellFormat();
		// The RUT flag and its attachment are added as hidden, untitled columns, so they are
		// present but not shown by default.
		ListGridField f  = new ListGridField(Fields.rut.toString(), "", 150);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);
		
		f  = new ListGridField(Fields.adjunto_rut.toString(), "", 150);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);
		
		// Shows the regime's description instead of id_tipo_regimen.
		f      = new ListGridField(Fields.descripcion_reg.toString(), "Régimen del IVA", 110);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f      = new ListGridField(Fields.mas_empleados.toString(), "Usted tiene dos o más Empleados", 190);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f      = new ListGridField(Fields.declarante_renta.toString(), "Es Declarante de Renta", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f      = new ListGridField(Fields.pensionado.toString(), "Es Pensionado", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// No width is given, so the grid decides the size of each fund-name column.
		f  = new ListGridField(Fields.razon_social_fondo_salud.toString(), "Fondo de Salud");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f  = new ListGridField(Fields.razon_social_fondo_pension.toString(), "Fondo de Pensión");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f  = new ListGridField(Fields.razon_social_caja_comp.toString(), "Caja de Compensación");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f  = new ListGridField(Fields.razon_social_fondo_arl.toString(), "Fondo de ARL");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		// Shows the combined risk text held in completo_rie, not id_tipo_riesgo.
		f  = new ListGridField(Fields.completo_rie.toString(), "Riesgo ARL", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
	
	
	/**
	 * Creates fresh items on each call and reassigns the instance fields. The anonymous handlers
	 * read those fields when they fire, so after a second call every handler acts on the newest
	 * items. The result is one array that holds every item built here.
	 */
	@Override
	public FormItem[] defineReplaceFieldItem() {
		// LineItem builds a titled separator, and getLine returns it as a CanvasItem named after
		// the linea field.
		line1= new LineItem(Fields.linea1.toString(),"Datos Generales y de Ubicación").getLine();
		line1.setVisible(true);
		
		line2= new LineItem(Fields.linea2.toString(),"Datos Tributarios y de Clasificación").getLine();
		line2.setVisible(true);
		
		line3= new LineItem(Fields.linea3.toString(),"Datos Afiliación a Fondos").getLine();
		line3.setVisible(true);
		
		// Checked by default and disabled, so the user cannot clear the RUT flag.
		BooleanItem rut     = new BooleanItem("rut", "Rut");
		rut.setDefaultValue(true);
		rut.setDisabled(true);
		
		// Required on the form. It is kept only as a local, since no handler reads it.
		CcTipoRegTributario id_tipo_regimen = new CcTipoRegTributario();
		id_tipo_regimen.setRequired(true);
		// Created without a required flag. The ARL handler later sets and clears that flag.
		id_tipo_riesgo = new CcTipoRiesgo();
		
		// The four fund pickers share CcMaestroFondos and differ by name, title and the
		// id_clase_fondo value given to addAttributeFilter. All but the ARL picker span 4 columns.
		id_fondo_salud = new CcMaestroFondos();
		id_fondo_salud.setName("id_fondo_salud");
		id_fondo_salud.setTitle("Fondo de Salud");
		id_fondo_salud.addAttributeFilter("id_clase_fondo", "2");
		id_fondo_salud.setColSpan(4);
		CcMaestroFondos id_fondo_pension = new CcMaestroFondos();
		id_fondo_pension.setName("id_fondo_pension");
		id_fondo_pension.setTitle("Fondo de Pensión");
		id_fondo_pension.addAttributeFilter("id_clase_fondo", "1");
		id_fondo_pension.setColSpan(4);
		CcMaestroFondos id_caja_comp = new CcMaestroFondos();
		id_caja_comp.setName("id_caja_comp");
		id_caja_comp.setTitle("Caja de Compensación");
		id_caja_comp.addAttributeFilter("id_clase_fondo", "4");
		id_caja_comp.setColSpan(4);
		// Assigned to the field because its handlers call getSelectedRecord on it.
		id_fondo_arl = new CcMaestroFondos();
		id_fondo_arl.setName("id_fondo_arl");
		id_fondo_arl.setTitle("Fondo de ARL");
		id_fondo_arl.addAttributeFilter("id_clase_fondo", "3");
		
		// The only attachment that is required from the start.
		nombreArchivo_rut = new CcTextItem(Fields.adjunto_rut.toString(), "Adjunto Rut");
		nombreArchivo_rut.setRequired(true);
		
		// timestamp prefix shared by the names of all uploaded attachments
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		
		// The upload target is "adj_contratistas". The file label joins the shared timestamp
		// prefix with a per-attachment suffix, so the three attachments differ only by that
		// suffix.
		archivo_rut=new WinModalFileUpload("adj_contratistas", nombreArchivo_rut, nombre_adj+" Adjunto RUT ");
		
		winModal_rut = new WinModal();
		winModal_rut.setHeight(250);
		// Single-file upload. The same two settings are repeated for the pension and ARL uploads.
		archivo_rut.setMultiCarga(Boolean.FALSE);
		archivo_rut.setBloquedar_text(false);
		// Clicking the name box empties it before calling habilitarNuevaCarga, so a new upload
		// never sits beside a stale name.
		nombreArchivo_rut.addClickHandler(new ClickHandler() {
	
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_rut.clearValue();
				archivo_rut.habilitarNuevaCarga();
			}
		});
		// The modal window hosts the upload action, and the icon added next opens it.
		winModal_rut.setWinModalAcciones(archivo_rut);
		// A bare icon with default settings; its click handler calls iniciarWinModal on the RUT
		// window.
		nombreArchivo_rut.setIcons(new FormItemIcon());
		nombreArchivo_rut.addIconClickHandler(new IconClickHandler() {
	
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_rut.iniciarWinModal();
			}
		});
		
		// Built without a required flag. Its required and disabled state is set after the
		// pensioner select is created.
		nombreArchivo_pen = new CcTextItem(Fields.adjunto_pensionado.toString(), "Adjunto Pensionado");
		archivo_pen=new WinModalFileUpload("adj_contratistas", nombreArchivo_pen, nombre_adj+" Adjunto Pensionado ");
		
		winModal_pen = new WinModal();
		winModal_pen.setHeight(250);
		archivo_pen.setMultiCarga(Boolean.FALSE);
		archivo_pen.setBloquedar_text(false);
		nombreArchivo_pen.addClickHandler(new ClickHandler() {
	
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_pen.clearValue();
				archivo_pen.habilitarNuevaCarga();
			}
		});
		winModal_pen.setWinModalAcciones(archivo_pen);
		nombreArchivo_pen.setIcons(new FormItemIcon());
		nombreArchivo_pen.addIconClickHandler(new IconClickHandler() {
	
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_pen.iniciarWinModal();
			}
		});
		
		
		// Same structure as the pension attachment, but gated by the ARL fund picker.
		nombreArchivo_arl = new CcTextItem(Fields.adjunto_arl.toString(), "Adjunto ARL");
		archivo_arl=new WinModalFileUpload("adj_contratistas", nombreArchivo_arl, nombre_adj+" Adjunto ARL ");
		
		winModal_arl = new WinModal();
		winModal_arl.setHeight(250);
		archivo_arl.setMultiCarga(Boolean.FALSE);
		archivo_arl.setBloquedar_text(false);
		nombreArchivo_arl.addClickHandler(new ClickHandler() {
	
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_arl.clearValue();
				archivo_arl.habilitarNuevaCarga();
			}
		});
		winModal_arl.setWinModalAcciones(archivo_arl);
		nombreArchivo_arl.setIcons(new FormItemIcon());
		nombreArchivo_arl.addIconClickHandler(new IconClickHandler() {
	
			@Override
			public void onIconClick(IconClickEvent event) {
				winModal_arl.iniciarWinModal();
			}
		});
		
		// One insertion-ordered map serves all three yes/no selects, so "Si" is listed before
		// "No". The stored values are the strings "true" and "false".
		LinkedHashMap<String, String> valueMap= new LinkedHashMap<String, String>();
		valueMap.put("true", "Si");
		valueMap.put("false", "No");
		
		// Defaults to "false", which shows as "No".
		FormItem mas_empleados = BuilSelectItem.buildSelectItemMap("mas_empleados", "Tiene dos o más Empleados", valueMap,"false");
		 mas_empleados.setWidth(100);
		 mas_empleados.setColSpan(4);
		 
		FormItem declarante_renta=BuilSelectItem.buildSelectItemMap("declarante_renta", "Declara Renta", valueMap,"false");
		declarante_renta.setWidth(100);
		declarante_renta.setColSpan(4);
		
		 // Stored in the field so that the changed handler can read its current value. Unlike the
		 // other two selects it has no column span.
		 pensionado= BuilSelectItem.buildSelectItemMap("pensionado", "Es Pensionado", valueMap,"false");
		 pensionado.setWidth(100);
		 // The starting state matches the select's default "false": pension attachment not
		 // required and disabled.
		 nombreArchivo_pen.setRequired(false);
		 nombreArchivo_pen.setDisabled(true);
		 // the pension attachment is only enabled and required for pensioners
		 pensionado.addChangedHandler(new ChangedHandler() {
			
			@Override
			public void onChanged(ChangedEvent event) {
				nombreArchivo_pen.clearValue();
				// Any change first empties the attachment name. Picking "Si" stores "true", which
				// enables the attachment and makes it required. Picking "No" takes the else
				// branch.
				if (pensionado.getValue().equals("true")) {
					nombreArchivo_pen.setRequired(true);
					nombreArchivo_pen.setDisabled(false);
				}else {
					nombreArchivo_pen.setRequired(false);
					nombreArchivo_pen.setDisabled(true);
					// Besides disabling the item, its default value is reset to the empty string.
					nombreArchivo_pen.setDefaultValue("");
				}
					
			}
		});
		 
		 
		 // Disabled and optional until an ARL fund is chosen.
		 nombreArchivo_arl.setRequired(false);
		 nombreArchivo_arl.setDisabled(true);
		 // choosing an ARL fund makes the risk type and the ARL attachment required
		id_fondo_arl.addChangedHandler(new ChangedHandler() {
				
				@Override
				public void onChanged(ChangedEvent event) {
					// A non-null selected record means the picker holds a loaded fund. The else
					// branch reverses both flags and disables the attachment, but does not empty
					// its value.
					if (id_fondo_arl.getSelectedRecord()!=null) {
						id_tipo_riesgo.setRequired(true);
						nombreArchivo_arl.setRequired(true);
						nombreArchivo_arl.setDisabled(false);
						
					}else {
						id_tipo_riesgo.setRequired(false);
						nombreArchivo_arl.setRequired(false);
						nombreArchivo_arl.setDisabled(true);
					}
					
				}
			});
		
		// Clicking the fund picker empties the ARL attachment name, so a new fund choice starts
		// without a file.
		id_fondo_arl.addClickHandler(new ClickHandler() {
			
			@Override
			public void onClick(ClickEvent event) {
				nombreArchivo_arl.clearValue();
				if (id_fondo_arl.getSelectedRecord()==null) {
					
				}
			}
		});
		
		// The general-data items are assigned to fields, unlike the tax-regime and most fund
		// pickers.
		id_tip_ter= new CcTipoTercero();
		id_tip_ter.setTitle("Tipo de Contribuyente");
		id_tip_ter.setRequired(true);
		
		id_tipo_doc = new CcTipoDocumento();
		id_tipo_doc.setRequired(true);
		
		num_doc = new CcTextItem("num_doc", "Documento");
		num_doc.setWidth(150);
		// The key filter lets only digit keystrokes through, and the text is right-aligned like a
		// number.
		num_doc.setKeyPressFilter("[0-9]");
		num_doc.setTextAlign(Alignment.RIGHT);
		num_doc.setRequired(true);
		
		razon_social = new CcTextItem("razon_social", "Nombre");
		razon_social.setWidth(300);
		razon_social.setRequired(true);
		
		correo = new CcTextItem("correo", "Correo Corporativo");
		correo.setWidth(300);
		correo.setRequired(true);
		
		id_ciudad = new CCCiudad();
		id_ciudad.setTitle("Ciudad del Servicio");
		id_ciudad.setRequired(true);
		
	
		// The cascade runs country, then department, then municipality, with each picker filtered
		// by the one before it through addItemFiltro. The municipality item is left optional.
		id_pais = new CcPais();
		id_pais.setRequired(true);
		id_depto = new CcDepartamento();
		id_depto.addItemFiltro(id_pais);
		id_depto.setRequired(true);
		codmun = new CcMunicipios();
		codmun.addItemFiltro(id_depto);
		
		correo_alternativo = new CcTextItem("correo_alternativo", "Correo Alternativo");
		correo_alternativo.setWidth(300);
		
		direccion = new CcTextItem("direccion", "Dirección");
		direccion.setWidth(300);
		
		// Up to 20 characters, with no key filter, so any characters are allowed.
		telefono = new CcTextItem("telefono", "Teléfono");
		telefono.setWidth(150);
		telefono.setLength(20);
		telefono.setTextAlign(Alignment.RIGHT);
		
		// Up to 20 digit characters, and required.
		numero_rut = new CcTextItem("numero_rut", "No. Formulario RUT");
		numero_rut.setWidth(150);
		numero_rut.setLength(20);
		numero_rut.setTextAlign(Alignment.RIGHT);
		numero_rut.setKeyPressFilter("[0-9]");
		numero_rut.setRequired(true);
		
		// Activity codes are digit-only text of at most 4 characters. Only the principal activity
		// and its date are required.
		actividad_principal = new CcTextItem("actividad_principal", "Actividad Principal");
		actividad_principal.setWidth(150);
		actividad_principal.setLength(4);
		actividad_principal.setTextAlign(Alignment.RIGHT);
		actividad_principal.setKeyPressFilter("[0-9]");
		actividad_principal.setRequired(true);
		
		fecha_act_principal =new CcDateItem("fecha_act_principal", "Fecha Act. Principal",true);
		fecha_act_principal.setRequired(true);
		
		actividad_secundaria  = new CcTextItem("actividad_secundaria", "Actividad Secundaria");
		actividad_secundaria.setWidth(150);
		actividad_secundaria.setLength(4);
		actividad_secundaria.setTextAlign(Alignment.RIGHT);
		actividad_secundaria.setKeyPressFilter("[0-9]");
		
		// The secondary activity's date is optional, like the activity itself.
		fecha_act_secundaria =new CcDateItem("fecha_act_secundaria", "Fecha Act. Secundaria",true);
		
		otra_actividad_una = new CcTextItem("otra_actividad_una", "Otra Actividad 1");
		otra_actividad_una.setWidth(150);
		otra_actividad_una.setLength(4);
		otra_actividad_una.setTextAlign(Alignment.RIGHT);
		otra_actividad_una.setKeyPressFilter("[0-9]");
		
		otra_actividad_dos = new CcTextItem("otra_actividad_dos", "Otra Actividad 2");
		otra_actividad_dos.setWidth(150);
		otra_actividad_dos.setLength(4);
		otra_actividad_dos.setTextAlign(Alignment.RIGHT);
		otra_actividad_dos.setKeyPressFilter("[0-9]");
		
		// Digit-only code of at most 4 characters.
		ocupacion = new CcTextItem("ocupacion", "Cod. Ocupación");
		ocupacion.setWidth(150);
		ocupacion.setLength(4);
		ocupacion.setTextAlign(Alignment.RIGHT);
		ocupacion.setKeyPressFilter("[0-9]");
		
		num_establecimientos = new CcTextItem("num_establecimientos", "No. Establecimientos");
		num_establecimientos.setWidth(150);
		// A length of 2 digits allows values from 0 to 99.
		num_establecimientos.setLength(2);
		num_establecimientos.setTextAlign(Alignment.RIGHT);
		num_establecimientos.setKeyPressFilter("[0-9]");
		
		// Every item built above goes in: the three separators first, then the tax and fund items,
		// the attachments, and the general and location data.
		FormItem[] array = new FormItem[] {
				line1,line2,line3
				,rut
				,pensionado
				,mas_empleados
				,declarante_renta
			    ,id_tipo_regimen
			    ,id_tipo_riesgo
			    ,id_fondo_salud
				,id_fondo_pension
				,id_caja_comp
				,id_fondo_arl
				,nombreArchivo_rut
				,nombreArchivo_pen
				,nombreArchivo_arl
				,id_tip_ter
				,id_tipo_doc
				,num_doc
				,razon_social
				,id_ciudad
				,correo
				,id_pais
				,id_depto
				,codmun
				,correo_alternativo
				,direccion
				,telefono
				,numero_rut
				,actividad_principal
				,fecha_act_principal
				,actividad_secundaria
				,fecha_act_secundaria
				,otra_actividad_una
				,otra_actividad_dos
				,ocupacion
				,num_establecimientos
				};
				
		        return array;
	}
}
