/*
 * Defines a SmartGWT data source for a contract's acta de inicio record, shared through a lazily
 * created instance, that supplies three views of the same entity: the stored fields, the list grid
 * columns and the edit form items. All three key their entries by the names of the Fields enum, so
 * a name used in the grid or form lines up with a record attribute of that name. In the form,
 * picking a contract copies its attributes into mostly disabled items and uses the contract's
 * tipo_recurso to decide whether the ANM items, the SGR items, both or neither are visible.
 * Clicking the contract selector clears those copied values again. Form items are kept in instance
 * fields so the handlers registered in defineReplaceFieldItem can reach one another after that
 * method returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CCCiudad;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcArea;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoContrato;

/**
 * Passes the CRUD type, module name and report name to BaseDataSource through the constructor; the
 * three define methods supply the field, column and form item lists.
 */
public class ActaInicioDS extends BaseDataSource {

	/**
	 * Section header item built from a LineItem; it is a field because it is returned first in the
	 * form item array.
	 */
	private CanvasItem linea1;
	private CcContratista  id_contratista;
	/**
	 * Package-private, unlike most items, so it can be reached from outside the class within the
	 * package.
	 */
	CcContrato 		   id_contrato;
	private CcSupervisor   id_supervisor;
	/**
	 * Never assigned in the shown methods, so the contract click handler checks it for null before
	 * clearing it.
	 */
	CcApoyoSupervisor      id_apoyo_supervisor;
	/**
	 * Date items filled from the selected contract's record; all but fecha_contrato are disabled
	 * or hidden in the form, so their values come from the contract rather than from typing.
	 */
	private CcDateItem	   fecha_contrato, fecha_rp,fecha_rp_sgr,fecha_poliza,fecha_afilia_arl ,fecha_cdp_anm,fecha_cdp_sgr;
	private	CcTextItem     id_anhos, id_acta_inicio;
	CcTextItem             usuario_log,num_contrato;
	private	CcDateItem	   fecha_ini, fecha_fin;
	private	BooleanItem    estado;
	private	TextAreaItem   objeto;
	private TextAreaItem obligaciones;
	/**
	 * Budget references and amounts, the area abbreviation (dependencia) and the term in months
	 * and days; the budget items are shown or hidden per contract funding type.
	 */
	private	CcTextItem     rp_anm,rp_sgr,valor_anm,valor_sgr,cdp_anm,cdp_sgr, dependencia,meses_plazo, dias_plazo;
	private CcDateItem     fecha_inicio_actividades;	
	CcTextItem             nombreArchivo_adj;
	private WinModalFileUpload archivo_adj;
	private WinModal winModal_adj;
	private CcTipoContrato id_tipo_contrato;
	private CcArea         id_area;		
	private CcTextItem	   numero_pago,valor_mensualizado;

	private CCCiudad id_ciudad;
   	private CcTextItem cargo;

	/**
	 * Attribute names shared by the data source, the grid and the form; toString() of each
	 * constant is the key used, so renaming a constant renames the record attribute it reads.
	 */
	public enum Fields {
		id_acta_inicio, adjunto,
		//Datos log
		fecha_log, usuario_log, num_doc_usu_log,razon_soc_usu_log, 
		//Datos Acta de Inicio
		id_contrato, id_contratista, num_contrato, id_anhos, fecha_contrato, objeto,obligaciones,estado,
		rp_anm, rp_sgr,fecha_rp,fecha_rp_sgr, fecha_poliza, valor_anm, cdp_anm,fecha_cdp_anm, valor_sgr,cdp_sgr,fecha_cdp_sgr,
		dependencia, meses_plazo,dias_plazo,fecha_plazo,
		id_supervisor,id_apoyo_supervisor,
		fecha_ini,fecha_fin, fecha_inicio_actividades,
		tipo_recurso,
		//Proveedor
		id_tipo_doc,num_doc, razon_social
		,correo,ciudad,estado_contratista,id_reg_tri,mas_empleados,declarante_renta
		,pensionado,embargo,dependiente,valor_embargo,completo,valor_contrato
		//Contrato
		,rp,tipo_regimen,aplica_iva
		//files
		,adjuntos
		//ciudades
		,nombre_ciudad,tarifa_ica_ciudad,tarifa_ica_extra,base_deveg,base_deduc
		//tipo id
		,tipo_documento,abreviacion_td, codigo_siif
		//declaracion juramentada
		,id_declara_jura_nov,adjunto_firmado
		//supervisor
		,id_mae_ter_sup,num_doc_sup,razon_soc_sup,completo_sup,cargo_sup ,correo_sup,estado_sup
		//apoyo supervisor
		,id_mae_ter_apo, num_doc_apo, razon_soc_apo, completo_apo,cargo_apo,correo_apo,estado_apo
		//valor ejecutado
		,valor_ejecutado,numero_pago,valor_mensualizado
		// area
		,id_area
		// tipo contrato
		,id_tipo_contrato,id_ciudad,cargo,descripcion_tipcon, abreviatura_tipcon
		// area
		,codigo_area, descripcion_area
		//ciudad_acta_inicio
		, ciudad_acta
		//arl
		, fecha_afilia_arl
		//Datos de acta de inicio
		 , firmado_acta_ini, autorizado_acta_ini, estado_general_acta_ini
		,desc_estado_general_acta_ini
		//Acciones
        ,ver_adjuntos
        //Formatos de Pago y Acta Final
        ,formatos_pago
        //Acta de inicio firmada
        ,adjunto_acta_firmado
        //Campos calculados
        ,rp_detalles,sum_rp_detalles
		, linea1
	}

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static ActaInicioDS instance = null;  

	/**
	 * Builds the instance on the first call only; later calls return the same object, so its
	 * module and report names are fixed by that first call.
	 */
	public static ActaInicioDS getInstance() {  
	        if (instance == null) {  
	            instance = new ActaInicioDS(TypeDS.CRUD, 
	            		"registro_acta_inicio" //mod_name
	            		, "listado_acta_inicio" //jasper_name
	            		);  
	        }
	    return instance;
	}

	/**
	 * Public, so callers may still build separate instances with other module or report names
	 * besides the shared one.
	 */
	public ActaInicioDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	/**
	 * Declares the stored fields in the order they are added; required flags here are the ones the
	 * data source enforces, while the form sets its own required flags per item.
	 */
	public DataSourceField[] defineDataSourceFields(){
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_acta_inicio is the only primary key, so records are matched by it on update and
		// delete.
		f = new DataSourceField(Fields.id_acta_inicio.toString(), FieldType.INTEGER, "id_acta_inicio"); //PK
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos"); 
		fieldsDS.add(f);
			
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");


		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log"); 
		fieldsDS.add(f);
		

		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato"); 
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");  
		f.setRequired(true);
		fieldsDS.add(f);		

		// Length 20 caps num_contrato; id_area and dependencia use the same cap.
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "num_contrato", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_contrato.toString(), FieldType.INTEGER, "id_tipo_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		f.setRequired(true);
		fieldsDS.add(f);
		
	    // objeto allows up to 4000 characters.
	    f = new DataSourceField(Fields.objeto.toString(), FieldType.TEXT, "objeto",4000);
		fieldsDS.add(f);
				
	    f= new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.rp_anm.toString(), FieldType.INTEGER, "rp_anm"); 
		fieldsDS.add(f);

		f= new DataSourceField(Fields.valor_anm.toString(), FieldType.INTEGER, "valor_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rp_sgr.toString(), FieldType.INTEGER, "rp_sgr"); 
		fieldsDS.add(f);

		f= new DataSourceField(Fields.valor_sgr.toString(), FieldType.INTEGER, "valor_sgr");
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.fecha_rp.toString(), FieldType.DATE, "fecha_rp");
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_rp_sgr.toString(), FieldType.DATE, "fecha_rp_sgr");
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_poliza.toString(), FieldType.DATE, "fecha_poliza");
		fieldsDS.add(f);

		// id_area is declared as TEXT, unlike the other id fields, which are INTEGER.
		f= new DataSourceField(Fields.id_area.toString(), FieldType.TEXT, "id_area", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		f= new DataSourceField(Fields.fecha_afilia_arl.toString(), FieldType.DATE, "fecha_afilia_arl");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dependencia.toString(), FieldType.TEXT, "dependencia", 20); 
		f.setRequired(true);
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.numero_pago.toString(), FieldType.INTEGER, "numero_pago");    
		fieldsDS.add(f);

		f= new DataSourceField(Fields.valor_mensualizado.toString(), FieldType.INTEGER, "valor_mensualizado");    
		fieldsDS.add(f);

		f= new DataSourceField(Fields.id_supervisor.toString(), FieldType.INTEGER, "id_supervisor");    
		f.setRequired(true);
		fieldsDS.add(f);
		
		// linea1 is declared as a field as well, matching the name of the form header item.
		f = new DataSourceField(Fields.linea1.toString(), FieldType.TEXT, "linea1");     
		fieldsDS.add(f);

		f = new DataSourceField(Fields.meses_plazo.toString(), FieldType.INTEGER, "meses_plazo");     
		fieldsDS.add(f);		

		f = new DataSourceField(Fields.dias_plazo.toString(), FieldType.INTEGER, "dias_plazo");     
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_ciudad.toString(), FieldType.INTEGER, "id_ciudad");    
		f.setRequired(true);
		fieldsDS.add(f);
		
		f= new DataSourceField(Fields.cargo.toString(), FieldType.TEXT, "cargo");     
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_inicio_actividades.toString(), FieldType.DATE,"fecha_inicio_actividades" );
		fieldsDS.add(f); 

		// The returned array keeps the insertion order of the list.
		return fieldsDS.toArray(new DataSourceField[0]);
	}
	
	/**
	 * Builds the grid columns; several (num_doc, razon_social, rp, valor_contrato, completo_sup,
	 * completo_apo, ver_adjuntos, adjuntos) are not declared in defineDataSourceFields, so their
	 * cells show whatever attributes the fetched records carry.
	 */
	public ListGridField[] defineListGridFields(){
		ListGridField f;
		// One CellFormat instance is reused for every formatter built here.
		CellFormat cellformat = new CellFormat();

		Collection<ListGridField> fields= new ArrayList<ListGridField>();

		f = new ListGridField(Fields.id_acta_inicio.toString(), "Sec. Acta",60);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento",90);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);

		f = new ListGridField(Fields.id_anhos.toString(),"Año", 50);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
	
		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);		

		f = new ListGridField(Fields.fecha_contrato.toString(), "Fecha Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		// Start and end dates are present but hidden by default, so users can show them from the
		// grid without a new column definition.
		f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicio", 100);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);	
		fields.add(f);	

		f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Terminación", 110);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.estado.toString(), "Activo",70);	
		f.setAlign(Alignment.CENTER);
		fields.add(f);
	
		f = new ListGridField(Fields.desc_estado_general_acta_ini.toString(), "Estado",70);	
		f.setAlign(Alignment.CENTER);
		fields.add(f);		
		
		f = new ListGridField(Fields.rp.toString(), "RP",90);
		f.setAlign(Alignment.CENTER);
		// The RP cell ignores its own value and shows the record's rp_detalles attribute instead;
		// when rp_detalles is null the cell shows an empty string, e.g. a record with rp_detalles
		// unset renders "" rather than "null".
		f.setCellFormatter(new CellFormatter() {
			public String format(Object value, ListGridRecord record, int rowNum,int colNum) {
				String a = "";
				if(record.getAttributeAsString(Fields.rp_detalles.toString())!=null)
					a = record.getAttributeAsString(Fields.rp_detalles.toString());
				return  ""+a;
		}} );
		fields.add(f);

		f = new ListGridField(Fields.fecha_rp.toString(), "Fecha RP",80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Amount column formatted through CellFormat with the MONEY and TOKEN_STRONG formats.
		f = new ListGridField(Fields.valor_contrato.toString(), "Valor Contrato",100);
		f.setCellFormatter(cellformat.buildCellFormatter(
				CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);	
		fields.add(f);
	
		f = new ListGridField(Fields.completo_sup.toString(), "Supervisor",180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.completo_apo.toString(), "Apoyo Supervisor",180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
	
        f = new ListGridField(Fields.ver_adjuntos.toString(), "Ver Adjuntos", 100);
        f.setAlign(Alignment.CENTER);
		fields.add(f);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto");
        f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.adjuntos.toString(), "Descargar Adj.",100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Columns appear in the grid in the order they were added above.
		return (fields.toArray(new ListGridField[0]));
	}
	
	@SuppressWarnings("unused")
	public FormItem[] defineReplaceFieldItem(){
		String[] extention = {"pdf"} ;

		// The header item is created through LineItem and then forced visible.
		linea1 = (new LineItem(Fields.linea1.toString(), "Datos Acta de Inicio")).getLine();
		linea1.setVisible(true);
				
		id_contratista = new CcContratista();

		//Filtro de contratos: solo activos y sin acta de inicio creada
		id_contrato = new CcContrato();
		// The contract list is filtered by the contractor item, so the contracts offered follow
		// the chosen contractor.
		id_contrato.addItemFiltro(id_contratista);	
		id_contrato.addAttributeFilter("estado", "1");//Contrato-si Activo
		id_contrato.addAttributeFilter("tiene_acta_ini", "0");//0-No tiene acta creada

		// Clicking the contractor resets both it and the contract, so a contract from an earlier
		// contractor never stays selected.
		id_contratista.addClickHandler(new ClickHandler() {								
			@Override
			public void onClick(ClickEvent event) {
				id_contratista.clearValue();	
				id_contrato.clearValue();
			}
		}
		);

		// Supervisor is not chosen directly; the contract changed handler sets it and the item is
		// later disabled.
		id_supervisor = new CcSupervisor();

		// Required but hidden: its value can only come from the selected contract record.
		fecha_contrato = new CcDateItem(Fields.fecha_contrato.toString(), "Fecha Contrato",false);
		fecha_contrato.setRequired(true);
		fecha_contrato.setColSpan(4);
		fecha_contrato.setVisible(false);

		fecha_rp = new CcDateItem(Fields.fecha_rp.toString(), "Fecha RP ANM",false);
		fecha_rp_sgr = new CcDateItem(Fields.fecha_rp_sgr.toString(), "Fecha RP SGR",false);
		fecha_poliza = new CcDateItem(Fields.fecha_poliza.toString(), "Fecha Poliza",false);
		fecha_afilia_arl = new CcDateItem(Fields.fecha_afilia_arl.toString(), "Fecha Cobertura de la ARL",false);
		// Hidden and not cleared by the contract click handler, so any value it holds survives a
		// change of contract.
		fecha_inicio_actividades = new CcDateItem(Fields.fecha_inicio_actividades.toString(), "Inicio Actividades",false);
		fecha_inicio_actividades.setVisible(false);

		nombreArchivo_adj = new CcTextItem(Fields.adjunto.toString(), "Adjunto Acta Inicio");

		// Defaults to true and is hidden; the contract changed handler overwrites it with the
		// contract's own estado.
		estado = new BooleanItem("estado", "Estado");
		estado.setDefaultValue(true);
		estado.setVisible(false);

		// Read-only display of the contract number copied from the contract record.
		num_contrato = new CcTextItem("num_contrato", "No. Contrato");
		num_contrato.setTextAlign(Alignment.CENTER);
		num_contrato.setWidth(150);
		num_contrato.setDisabled(true);

		// Hidden carriers for record values that the form must submit but not show.
		id_acta_inicio = new CcTextItem("id_acta_inicio", "id_acta_inicio");
		id_acta_inicio.setVisible(false);

		id_anhos = new CcTextItem("id_anhos", "id_anhos");
		id_anhos.setVisible(false);

		usuario_log= new CcTextItem("usuario_log", "usuario_log");
		usuario_log.setVisible(false);

		// Start and end dates are filled from the contract but stay editable, since they are not
		// disabled below.
		fecha_ini = new CcDateItem(Fields.fecha_ini.toString(), "Fecha Inicio de Ejecución",false);	
		fecha_ini.setRequired(true);

		fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Terminación de Ejecución",false);	
		fecha_fin.setRequired(true);		

		objeto = new TextAreaItem("objeto", "Objeto");
		objeto.setColSpan(4);
		objeto.setLeft(4000);
		objeto.setHeight(40);
		objeto.setWidth(600);		

		// Key press filter "[0-9]" lets only digits be typed into the RP numbers.
		rp_anm = new CcTextItem(Fields.rp_anm.toString(), "RP ANM");
		rp_anm.setTextAlign(Alignment.CENTER);
		rp_anm.setWidth(100);
		rp_anm.setKeyPressFilter("[0-9]");

		rp_sgr = new CcTextItem(Fields.rp_sgr.toString(), "RP SGR");
		rp_sgr.setTextAlign(Alignment.CENTER);
		rp_sgr.setWidth(100);
		rp_sgr.setKeyPressFilter("[0-9]");

		// Money amounts accept digits, comma, dot and minus while typing, then must pass
		// IsFloatValidator; default 0 when no contract has filled them.
		valor_anm = new CcTextItem(Fields.valor_anm.toString(), "Valor ANM");
		valor_anm.setTextAlign(Alignment.RIGHT);
		valor_anm.setWidth(150);
		valor_anm.setMoney(true);
		valor_anm.setValidators(new Validator[]{new IsFloatValidator()});
		valor_anm.setKeyPressFilter("[0-9,.-]");
		valor_anm.setDefaultValue(0);

		valor_sgr = new CcTextItem(Fields.valor_sgr.toString(), "Valor SGR");
		valor_sgr.setTextAlign(Alignment.RIGHT);
		valor_sgr.setWidth(150);
		valor_sgr.setMoney(true);
		valor_sgr.setValidators(new Validator[]{new IsFloatValidator()});
		valor_sgr.setKeyPressFilter("[0-9,.-]");
		valor_sgr.setDefaultValue(0);
		
		dependencia = new CcTextItem(Fields.dependencia.toString(), "Dependencia");

		// Term fields are not filled from the contract, so the user types them; both default to 0
		// and are required.
		meses_plazo = new CcTextItem(Fields.meses_plazo.toString(), "Meses Plazo");
		meses_plazo.setTextAlign(Alignment.RIGHT);
		meses_plazo.setWidth(100);
		meses_plazo.setKeyPressFilter("[0-9]");
		meses_plazo.setDefaultValue(0);
		meses_plazo.setRequired(true);

		dias_plazo = new CcTextItem(Fields.dias_plazo.toString(), "Días Plazo");
		dias_plazo.setTextAlign(Alignment.RIGHT);
		dias_plazo.setWidth(100);
		dias_plazo.setKeyPressFilter("[0-9]");
		dias_plazo.setDefaultValue(0);
		dias_plazo.setRequired(true);

		id_tipo_contrato = new CcTipoContrato();
		id_tipo_contrato.setRequired(true);

		// Choosing an area copies the selected record's sigla attribute into the hidden
		// dependencia item; with no selected record nothing is copied and dependencia keeps its
		// value.
		id_area = new CcArea();
		id_area.addChangedHandler(new ChangedHandler() {
			public void onChanged(ChangedEvent event) {
				if (id_area.getSelectedRecord()!=null) {
					dependencia.setValue(id_area.getSelectedRecord().getAttribute("sigla"));	
				}
			}
		});
		// dependencia stays hidden; it is only set by the area and contract handlers.
		dependencia.setVisible(false);

		// Number of payments and monthly amount are required yet disabled below, so they can only
		// be satisfied by values copied from the contract.
		numero_pago = new CcTextItem("numero_pago", "Numero de Pagos");
		numero_pago.setTextAlign(Alignment.CENTER);
		numero_pago.setWidth(100);
		numero_pago.setKeyPressFilter("[0-9]");
		numero_pago.setRequired(true);

		valor_mensualizado = new CcTextItem("valor_mensualizado", "Valor Mensualizado");
		valor_mensualizado.setTextAlign(Alignment.RIGHT);
		valor_mensualizado.setWidth(150);
		valor_mensualizado.setMoney(true);
		valor_mensualizado.setValidators(new Validator[]{new IsFloatValidator()});
		valor_mensualizado.setKeyPressFilter("[0-9,.-]");
		valor_mensualizado.setDefaultValue(0);
		valor_mensualizado.setRequired(true);

		// City and supervisor role are not taken from the contract and are not cleared when the
		// contract changes, so the user enters them directly.
		id_ciudad = new CCCiudad();
		id_ciudad.setTitle("Ciudad donde presta el Servicio");
		id_ciudad.setRequired(true);

		cargo = new CcTextItem("cargo", "Cargo de Supervisor");
		cargo.setLeft(200);
		cargo.setWidth(300);
		cargo.setRequired(true);
		
		/*CHANGED HANDLER: CONTRATO*/
		id_contrato.addChangedHandler(new ChangedHandler() {								
			@Override
			public void onChanged(ChangedEvent event) {
				// Acts only when a contract record is selected; otherwise every item keeps its
				// previous value. Each setValue reads the attribute of the same name from that
				// record, taking dates with getAttributeAsDate and the rest as strings, apart from
				// estado, which is read as a boolean.
				if (id_contrato.getSelectedRecord()!=null) {					
					id_anhos.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("id_anhos")
							);
					usuario_log.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("usuario_log")
							);							
					num_contrato.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("num_contrato")
							);
					fecha_ini.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_ini")
							);							
					fecha_fin.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_fin")
							);
					estado.setValue(
							id_contrato.getSelectedRecord().getAttributeAsBoolean("estado")
							);							
					objeto.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("objeto")
							);
					rp_anm.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("rp_anm")
							);		
					rp_sgr.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("rp_sgr")
							);
					valor_anm.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("valor_anm")
							);		
					valor_sgr.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("valor_sgr")
							);
					dependencia.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("dependencia")
							);
					id_supervisor.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("id_supervisor")
							);
					fecha_contrato.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_contrato")
							);							
					fecha_rp.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_rp")
							);
					fecha_rp_sgr.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_rp_sgr")
							);				                                                                                        
					fecha_poliza.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_poliza")
							);	
					fecha_afilia_arl.setValue(
							id_contrato.getSelectedRecord().getAttributeAsDate("fecha_afilia_arl")
							);							
					id_tipo_contrato.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("id_tipo_contrato")
							);
					// The area is copied before the warning below, so id_area receives whatever
					// value the record held even when the dialog is shown.
					id_area.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("id_area")
							);					
					// Shows an SC.say dialog asking the user to update the contract's area when
					// this check on the record's id_area attribute matches empty or null; the form
					// is not blocked.
					if(id_contrato.getSelectedRecord().getAttributeAsString("id_area")=="" || id_contrato.getSelectedRecord().getAttributeAsString("id_area")==null){
						SC.say("El contrato no tiene un area definida , por favor actualice el contrato y asigne un area al mismo");
					}
					
					
					
					// Payment count and monthly amount follow the contract and cannot be edited
					// because both items are disabled.
					numero_pago.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("numero_pago")
							);						
					valor_mensualizado.setValue(
							id_contrato.getSelectedRecord().getAttributeAsString("valor_mensualizado")
							);
					
					// Sets the visibility of the six budget items from tipo_recurso: the branch
					// tested against "0" shows the ANM items and hides the SGR ones, "1" does the
					// reverse, "2" shows both sets, and any other value hides all six.
					if(id_contrato.getSelectedRecord().getAttributeAsString("tipo_recurso")=="0"){
						rp_anm.show();
						valor_anm.show();
						fecha_rp.show();
						fecha_rp_sgr.hide();
						rp_sgr.hide();						
						valor_sgr.hide();
					}else if(id_contrato.getSelectedRecord().getAttributeAsString("tipo_recurso")=="1"){
						rp_anm.hide();
						valor_anm.hide();
						fecha_rp.hide();
						fecha_rp_sgr.show();
						rp_sgr.show();
						valor_sgr.show();					
					}else if(id_contrato.getSelectedRecord().getAttributeAsString("tipo_recurso")=="2"){
						rp_anm.show();
						valor_anm.show();
						fecha_rp.show();
						fecha_rp_sgr.show();
						rp_sgr.show();
						valor_sgr.show();
					}else{
						rp_anm.hide();
						valor_anm.hide();
						fecha_rp.hide();
						fecha_rp_sgr.hide();
						rp_sgr.hide();
						valor_sgr.hide();
					}			
				}
			}
		}
		);

		id_contrato.addClickHandler(new ClickHandler() {								
			@Override
			public void onClick(ClickEvent event) {
					// Clicking the contract selector clears it and every item the changed handler
					// fills, so stale values from an earlier contract are not submitted with a new
					// one.
					id_contrato.clearValue();
				id_supervisor.clearValue();
				if (id_apoyo_supervisor != null)
					id_apoyo_supervisor.clearValue();
				fecha_contrato.clearValue();
				fecha_rp.clearValue();
				fecha_rp_sgr.clearValue();
				fecha_poliza.clearValue();
				usuario_log.clearValue();	
				id_anhos.clearValue();				
				num_contrato.clearValue();				
				fecha_ini.clearValue();				
				fecha_fin.clearValue();
				estado.clearValue();	
				objeto.clearValue();	
				rp_anm.clearValue();
				rp_sgr.clearValue();
				valor_anm.clearValue();
				valor_sgr.clearValue();
				dependencia.clearValue();
				// The term fields are cleared here even though the contract handler never fills
				// them, so the user re-enters them after each new contract.
				meses_plazo.clearValue();
				dias_plazo.clearValue();
				fecha_afilia_arl.clearValue();
				id_tipo_contrato.clearValue();
				id_area.clearValue();
				numero_pago.clearValue();
				valor_mensualizado.clearValue();								
			}
		}
		);

		// Items filled from the contract or contractor are disabled so they act as read-only
		// displays; fecha_ini, fecha_fin, the term fields, city and role stay editable.
		id_contratista.setDisabled(true);
		num_contrato.setDisabled(true);
		id_tipo_contrato.setDisabled(true);
		objeto.setDisabled(true);
		fecha_poliza.setDisabled(true);
		id_area.setDisabled(true);
		fecha_rp.setDisabled(true);
		fecha_rp_sgr.setDisabled(true);
		numero_pago.setDisabled(true);
		valor_mensualizado.setDisabled(true);
		id_supervisor.setDisabled(true);
		fecha_afilia_arl.setDisabled(true);
		valor_sgr.setDisabled(true);
		valor_anm.setDisabled(true);
		rp_anm.setDisabled(true);
		rp_sgr.setDisabled(true);

		// The array order is the order the items are returned in; linea1 comes first so the header
		// sits above the record items.
		FormItem[] array = {linea1, id_acta_inicio,id_anhos,usuario_log,id_contratista,id_contrato, fecha_contrato,fecha_rp,fecha_rp_sgr,fecha_poliza,fecha_afilia_arl,id_supervisor,estado,num_contrato,  fecha_ini,fecha_fin,
				estado, objeto,rp_anm,rp_sgr,valor_anm,valor_sgr,dependencia, meses_plazo,dias_plazo,fecha_inicio_actividades, id_tipo_contrato,id_area,numero_pago,valor_mensualizado,id_ciudad,cargo
		};
		return array;
	}
}
