/*
 * Defines the client-side data source for the contract balance report, registered as a CRUD source
 * named "inf_balance_contrato" and keyed by id_acta_inicio. defineDataSourceFields declares the
 * record schema, defineListGridFields the grid columns, and defineReplaceFieldItem the edit form
 * items. The form items are kept in instance fields so that the anonymous handlers can reach one
 * another. Choosing a contract in id_contrato copies that record's attributes into the other
 * items, and clicking id_contrato clears them. Almost every form item is disabled or hidden, so
 * valor_ejecutado is the one visible editable input; a modal upload window takes a single PDF
 * attachment.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.BooleanItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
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
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.ActaInicioDS;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcApoyoSupervisor;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContratista;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcContrato;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcSupervisor;

public class InformeBalanceContratoDS extends BaseDataSource{
	
	/**
	 * Form items created by defineReplaceFieldItem. The anonymous handlers read and write them
	 * through this instance rather than through locals. Each call reassigns every field, so a
	 * handler attached during an earlier call acts on the items created by the latest call.
	 */
	private CcContratista id_contratista; 
	private CcContrato id_contrato;
	private CcSupervisor id_supervisor;
	private CcApoyoSupervisor id_apoyo_supervisor;
	private CcDateItem fecha_contrato;
	private CcDateItem fecha_rp;
	private CcDateItem fecha_poliza;
	private CcDateItem fecha_cdp_anm;
	private CcDateItem fecha_cdp_sgr;
	private CcTextItem id_anhos;		 
	private CcTextItem id_acta_inicio;
	private CcTextItem usuario_log;
	private CcTextItem num_contrato;
	private CcDateItem fecha_ini;		 
	private CcDateItem fecha_fin; 
	private BooleanItem estado; 
	private TextAreaItem objeto;	 
	private TextAreaItem obligaciones;
	private CcTextItem rp_anm;
	private CcTextItem rp_sgr;
	private CcTextItem valor_anm;
	private CcTextItem valor_sgr;
	private CcTextItem cdp_anm;
	private CcTextItem cdp_sgr;
	private CcTextItem dependencia;
	private CcTextItem meses_plazo;
	private CcTextItem dias_plazo;
	private CcDateItem fecha_plazo;
	private CcDateItem fecha_inicio_actividades;
	private CcTextItem valor_ejecutado;
	
	/**
	 * Holds the attachment file name under the adjunto attribute. It is passed to archivo_adj's
	 * constructor as that upload action's target item.
	 */
	CcTextItem nombreArchivo_adj;
	private WinModalFileUpload archivo_adj;
	private WinModal winModal_adj;
	
	/**
	 * Attribute names shared by the schema, the grid and the form. Since the enum does not
	 * override toString, each constant's own name is the key. Some names, such as num_doc,
	 * razon_social, valor_contrato and saldo_contrato, are used only as grid columns and never
	 * declared in defineDataSourceFields. Many others are not referenced anywhere in this class.
	 */
	public enum Fields{
		id_acta_inicio,adjunto,fecha_log,usuario_log,num_doc_usu_log,razon_soc_usu_log,id_contrato,id_contratista,num_contrato,id_anhos,
		fecha_contrato,objeto,obligaciones,
		estado,rp_anm ,rp_sgr ,fecha_rp ,fecha_poliza ,valor_anm ,cdp_anm ,fecha_cdp_anm ,valor_sgr ,cdp_sgr ,fecha_cdp_sgr ,dependencia ,
		meses_plazo ,dias_plazo ,fecha_plazo,id_supervisor,id_apoyo_supervisor,fecha_ini,fecha_fin,
		tipo_recurso,id_tipo_doc,num_doc,razon_social,correo,ciudad,estado_contratista,
		id_reg_tri,mas_empleados,declarante_renta,pensionado,embargo,dependiente,valor_embargo,completo,
		rp,tipo_regimen,aplica_iva,adjuntos,nombre_ciudad,tarifa_ica_ciudad,tarifa_ica_extra,base_deveg,base_deduc,		
		tipo_documento,abreviacion_td,codigo_siif,id_declara_jura_nov,adjunto_firmado,
		id_mae_ter_sup,num_doc_sup,razon_soc_sup,completo_sup,cargo_sup,correo_sup,estado_sup,
		id_mae_ter_apo,num_doc_apo,razon_soc_apo,completo_apo,cargo_apo,correo_apo,estado_apo,
		fecha_inicio_actividades,valor_contrato,valor_ejecutado,saldo_contrato,
		valor_ibc,aplica_balance_contrato,
		firmado,fecha_firmado,usuario_firmado,
		autorizado,fecha_autorizado,usuario_autorizado,observacion_aut,
		estado_general,desc_estado_general,fecha_estado_general,usuario_estado_general,obs_estado_general
		}
	
	/**
	 * Lazily created shared instance. There is no synchronization; GWT client code runs on a
	 * single thread.
	 */
	private static InformeBalanceContratoDS instance;
	public static InformeBalanceContratoDS getInstance(){
		if(instance == null){
			// The module name and the report name are the same string. Every later call returns
			// this same object, so its form item fields are shared by every caller.
			instance = new InformeBalanceContratoDS(TypeDS.CRUD, "inf_balance_contrato", "inf_balance_contrato");
		}
		return instance;
	}
	
	public InformeBalanceContratoDS(TypeDS typeDS, String mod_name,String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	/**
	 * Builds the schema in declaration order. id_acta_inicio is the only primary key. Ten fields
	 * are marked required: id_contrato, id_contratista, num_contrato, fecha_contrato, fecha_ini,
	 * fecha_fin, dependencia, id_supervisor, adjunto and valor_ejecutado.
	 */
	public DataSourceField[] defineDataSourceFields() {	
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = new DataSourceField(Fields.id_acta_inicio.toString(), FieldType.INTEGER, "id_acta_inicio");
		f.setPrimaryKey(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
		fieldsDS.add(f);
		
		// fecha_log is built but not added to the field list
		f = new DataSourceField(Fields.fecha_log.toString(), FieldType.DATE, "fecha_log");
		
		f = new DataSourceField(Fields.usuario_log.toString(), FieldType.INTEGER, "usuario_log");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// The trailing argument is the field length: 20 here and for dependencia, 4000 for objeto
		// and obligaciones, and 200 for adjunto.
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "num_contrato", 20);
		f.setRequired(true);
		
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
		f.setRequired(true);				
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		f.setRequired(true);				
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.objeto.toString(),FieldType.TEXT,"objeto", 4000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.obligaciones.toString(),FieldType.TEXT,"obligaciones", 4000);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN,"estado");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.rp_anm.toString(), FieldType.INTEGER, "rp_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.rp_sgr.toString(), FieldType.INTEGER, "rp_sgr");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_rp.toString(), FieldType.DATE, "fecha_rp");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_poliza.toString(), FieldType.DATE, "fecha_poliza");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_anm.toString(), FieldType.INTEGER, "valor_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_sgr.toString(), FieldType.INTEGER, "valor_sgr");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.cdp_anm.toString(), FieldType.INTEGER, "cdp_anm");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_cdp_anm.toString(), FieldType.DATE, "fecha_cdp_anm");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.cdp_sgr.toString(), FieldType.INTEGER, "cdp_sgr");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_cdp_sgr.toString(), FieldType.DATE, "fecha_cdp_sgr");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.dependencia.toString(), FieldType.TEXT, "dependencia",20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.meses_plazo.toString(), FieldType.INTEGER, "meses_plazo");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.dias_plazo.toString(), FieldType.INTEGER, "dias_plazo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_plazo.toString(), FieldType.DATE, "fecha_plazo");
		fieldsDS.add(f);
			
		f = new DataSourceField(Fields.id_supervisor.toString(), FieldType.INTEGER, "id_supervisor");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_apoyo_supervisor.toString(), FieldType.INTEGER, "id_apoyo_supervisor");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_inicio_actividades.toString(), FieldType.DATE, "fecha_inicio_actividades");
		fieldsDS.add(f);
		
		// Required, and filled on the form by nombreArchivo_adj, which carries this same field
		// name.
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto",200);
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Required, and valor_ejecutado is the only visible form item that defineReplaceFieldItem
		// leaves enabled.
		f = new DataSourceField(Fields.valor_ejecutado.toString(), FieldType.INTEGER, "valor_ejecutado");
		f.setRequired(true);
		fieldsDS.add(f);

		// An empty typed array lets toArray allocate the result at the collection's size.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * Builds the grid columns; the third constructor argument is the column width in pixels. The
	 * grid reads several column names from each record even though defineDataSourceFields does not
	 * declare them.
	 */
	public ListGridField[] defineListGridFields() {
		String title;
		 
		// A single CellFormat builds the formatter for each of the three money columns.
		CellFormat cellformat = new CellFormat();
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		title="Año";		
		f = new ListGridField(Fields.id_anhos.toString(),title,70);
		f.setAlign(Alignment.CENTER);		
		fields.add(f);

		title="No. Contrato";		
		f = new ListGridField(Fields.num_contrato.toString(),title,100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		title="Fecha Contrato";		
		f = new ListGridField(Fields.fecha_contrato.toString(),title,100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		title="Documento";		
		// num_doc and razon_social are not schema fields, so these columns show whatever the
		// fetched record carries under those names.
		f = new ListGridField(Fields.num_doc.toString(),title,100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		title="Nombre";		
		f = new ListGridField(Fields.razon_social.toString(),title);
		fields.add(f);
		
		title="Fecha Inicio";		
		f = new ListGridField(Fields.fecha_ini.toString(),title,100);
		f.setAlign(Alignment.CENTER);

		fields.add(f);
		
		title="Fecha Terminación";
		f = new ListGridField(Fields.fecha_fin.toString(),title,110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		title="Estado";		
		// Shows the descriptive state text, not a code, under the "Estado" title.
		f = new ListGridField(Fields.desc_estado_general.toString(),title,90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		title="Aplica Balance";		
		// Kept in the column list but hidden, so the value travels with the grid without being
		// displayed.
		f = new ListGridField(Fields.aplica_balance_contrato.toString(),title,90);
		f.setAlign(Alignment.CENTER);
		f.setHidden(true);
		fields.add(f);	
		
		title="RP";		
		f = new ListGridField(Fields.rp.toString(),title,90);
		f.setAlign(Alignment.CENTER);
		fields.add(f);	
		
		title="Valor Contrato";		
		f = new ListGridField(Fields.valor_contrato.toString(),title,130);
		// Valor, ejecutado and saldo columns all use the same MONEY plus TOKEN_STRONG formatter
		// and right alignment.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		title="Valor Ejecutado";		
		f = new ListGridField(Fields.valor_ejecutado.toString(),title,130);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		title="Saldo Contrato";		
		// No subtraction happens here; the saldo is taken from the record as supplied.
		f = new ListGridField(Fields.saldo_contrato.toString(),title,130);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}
		
	/**
	 * Creates every form item, wires their handlers and returns them as one array. It must run
	 * before any handler fires, because the handlers dereference the fields assigned here.
	 */
	public FormItem[] defineReplaceFieldItem() {
		String title;
		// The only extension accepted by the upload action below.
		String[] extention = {"pdf"};
		
		id_contratista = new CcContratista(); 		
		id_contrato = new CcContrato();
		// Passes the contractor item to the contract item through addItemFiltro, tying the
		// contract picker to it.
		id_contrato.addItemFiltro(id_contratista);
		
		// Clicking the contractor clears both the contractor and the contract, so no contract
		// stays selected from a previous contractor.
		id_contratista.addClickHandler(new ClickHandler() {						
			public void onClick(ClickEvent event) {			
				id_contratista.clearValue();
				id_contrato.clearValue();
			}
		});
		
		id_supervisor = new CcSupervisor();
		id_apoyo_supervisor = new CcApoyoSupervisor();
		
		title="Fecha Contrato";
		fecha_contrato = new CcDateItem(Fields.fecha_contrato.toString(), title, false);
		// fecha_rp is required here but optional in the schema; fecha_contrato is required in
		// both.
		fecha_contrato.setRequired(true);
		title="Fecha RP";
		fecha_rp = new CcDateItem(Fields.fecha_rp.toString(), title, false);
		fecha_rp.setRequired(true);
		
		title="Fecha Poliza";
		fecha_poliza = new CcDateItem(Fields.fecha_poliza.toString(), title, false);
		
		title="Fecha CDP ANM";
		fecha_cdp_anm = new CcDateItem(Fields.fecha_cdp_anm.toString(), title, false);
		
		title="Fecha CDP SGR";
		fecha_cdp_sgr = new CcDateItem(Fields.fecha_cdp_sgr.toString(), title, false);
			
		title="Inicio Actividades";
		fecha_inicio_actividades = new CcDateItem(Fields.fecha_inicio_actividades.toString(), title, false);
		
		title = "Adjunto Acta Inicio";
		nombreArchivo_adj = new CcTextItem(Fields.adjunto.toString(), title);		
		nombreArchivo_adj.setRequired(true);
		
		// The time code is computed once per call of this method. Every upload made from these
		// items shares the prefix built from it plus "_Acta_Inicio_".
		String nombre_adj = DateToolSH.getcodigoTimeLog(new Date());
		archivo_adj = new WinModalFileUpload("adjuntos",nombreArchivo_adj,nombre_adj+"_Acta_Inicio_");
		winModal_adj = new WinModal();
		winModal_adj.setHeight(250);
		// Set up for one file at a time, restricted to PDF by the extension list.
		archivo_adj.setMultiCarga(false);
		archivo_adj.setBloquedar_text(false);
		archivo_adj.setValidExtensions(extention);
		// Clicking the name item empties it and re-enables the upload action so that a different
		// file can be chosen.
		nombreArchivo_adj.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				nombreArchivo_adj.clearValue();
				archivo_adj.habilitarNuevaCarga();
			}
		});
		// Binds the upload action to the modal window that hosts it.
		winModal_adj.setWinModalAcciones(archivo_adj);
		
		nombreArchivo_adj.setIcons(new FormItemIcon[]{new FormItemIcon()});
		// The item's single default icon opens the upload window.
		nombreArchivo_adj.addIconClickHandler(new IconClickHandler() {						
			public void onIconClick(IconClickEvent event) {
				winModal_adj.iniciarWinModal();
			}
		});
		
		title="Estado";
		// Hidden and defaulting to true until a contract's estado overwrites it.
		estado = new BooleanItem("estado", title);
		estado.setDefaultValue(true);
		estado.setVisible(false);
		
		title="No. Contrato";
		num_contrato = new CcTextItem("num_contrato", title);
		num_contrato.setTextAlign(Alignment.CENTER);
		num_contrato.setWidth(150);
		num_contrato.setDisabled(true);
		
		title="id_acta_inicio";
		// Hidden items that carry the key, the year and the user attributes in the submitted
		// values.
		id_acta_inicio = new CcTextItem("id_acta_inicio", title);
		id_acta_inicio.setVisible(false);
		
		title="id_anhos";
		id_anhos = new CcTextItem("id_anhos", title);
		id_anhos.setVisible(false);
		
		title="usuario_log";
		usuario_log = new CcTextItem("usuario_log", title);
		usuario_log.setVisible(false);
		
		title="Fecha Inicial";
		fecha_ini = new CcDateItem(Fields.fecha_ini.toString(), title, false);
		fecha_ini.setRequired(true);
		
		title="Fecha Terminación";
		fecha_fin = new CcDateItem(Fields.fecha_fin.toString(), title, false);
		fecha_fin.setRequired(true);
		
		title="Fecha Plazo";
		fecha_plazo = new CcDateItem(Fields.fecha_plazo.toString(), title, false);
		
		title="Objeto";
		objeto = new TextAreaItem("objeto", title);	
		objeto.setColSpan(4);	
		// setLeft here sets the item's position and does not set the 4000 length declared for this
		// field in the schema.
		objeto.setLeft(4000);
		objeto.setHeight(40);
		objeto.setWidth(600);
		
		title="Obligaciones";
		obligaciones = new TextAreaItem("obligaciones", title);	
		obligaciones.setColSpan(4);
		obligaciones.setLeft(4000);
		obligaciones.setHeight(40);
		obligaciones.setWidth(600);
		
		title="RP ANM";
		// These items take their names from ActaInicioDS.Fields, so they bind to attributes
		// spelled as in that enum.
		rp_anm = new CcTextItem(ActaInicioDS.Fields.rp_anm.toString(), title);
		rp_anm.setTextAlign(Alignment.CENTER);
		rp_anm.setWidth(100);
		// Digits only: typing "123" passes, while "-" or "." keystrokes are dropped.
		rp_anm.setKeyPressFilter("[0-9]");

		title="RP SGR";
		rp_sgr = new CcTextItem(ActaInicioDS.Fields.rp_sgr.toString(), title);
		rp_sgr.setTextAlign(Alignment.CENTER);
		rp_sgr.setWidth(100);
		rp_sgr.setKeyPressFilter("[0-9]");
		
		title="Valor ANM";
		valor_anm = new CcTextItem(ActaInicioDS.Fields.valor_anm.toString(), title);
		valor_anm.setTextAlign(Alignment.RIGHT);
		valor_anm.setWidth(150);
		valor_anm.setMoney(true);
		// The key filter lets keystrokes such as "-1250.50" through, and IsFloatValidator then
		// checks the entered text as a number. The default value is 0 when nothing is entered.
		valor_anm.setValidators(new Validator[]{new IsFloatValidator()});
		valor_anm.setKeyPressFilter("[0-9,.-]");		
		valor_anm.setDefaultValue(Integer.valueOf(0));
		
		title="Valor SGR";
		valor_sgr = new CcTextItem(ActaInicioDS.Fields.valor_sgr.toString(), title);
		valor_sgr.setTextAlign(Alignment.RIGHT);
		valor_sgr.setWidth(150);		
		valor_sgr.setMoney(true);
		valor_sgr.setValidators(new Validator[]{new IsFloatValidator()});
		valor_sgr.setKeyPressFilter("[0-9,.-]");		
		valor_sgr.setDefaultValue(Integer.valueOf(0));
		
		title="CDP ANM";
		cdp_anm = new CcTextItem(ActaInicioDS.Fields.cdp_anm.toString(), title);
		cdp_anm.setTextAlign(Alignment.CENTER);
		cdp_anm.setWidth(100);
		cdp_anm.setKeyPressFilter("[0-9]");
		
		title="CDP SGR";
		cdp_sgr = new CcTextItem(ActaInicioDS.Fields.cdp_sgr.toString(), title);
		cdp_sgr.setTextAlign(Alignment.CENTER);
		cdp_sgr.setWidth(100);
		cdp_sgr.setKeyPressFilter("[0-9]");
		
		title="Dependencia";
		dependencia = new CcTextItem(ActaInicioDS.Fields.dependencia.toString(), title);
		
		title="Meses Plazo";
		meses_plazo = new CcTextItem(ActaInicioDS.Fields.meses_plazo.toString(), title);
		meses_plazo.setTextAlign(Alignment.RIGHT);
		meses_plazo.setWidth(100);
		meses_plazo.setKeyPressFilter("[0-9]");
		
		title="Días Plazo";
		dias_plazo = new CcTextItem(ActaInicioDS.Fields.dias_plazo.toString(), title);
		dias_plazo.setTextAlign(Alignment.RIGHT);
		dias_plazo.setWidth(100);
		dias_plazo.setKeyPressFilter("[0-9]");
		
		// Copies the selected contract's data into the form items
		id_contrato.addChangedHandler(new ChangedHandler() {						
			public void onChanged(ChangedEvent event) {
				// With no selected record nothing is copied, and the items keep their previous
				// values.
				if(id_contrato.getSelectedRecord() !=null){
					// Copies the selected contract record's attributes into the matching items,
					// reading dates as Date and estado as Boolean. fecha_inicio_actividades,
					// valor_ejecutado and the attachment are never set here.
					id_anhos.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_anhos"));
					usuario_log.setValue(id_contrato.getSelectedRecord().getAttributeAsString("usuario_log"));
					num_contrato.setValue(id_contrato.getSelectedRecord().getAttributeAsString("num_contrato"));
					fecha_ini.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_ini"));
					fecha_fin.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_fin"));
					estado.setValue(id_contrato.getSelectedRecord().getAttributeAsBoolean("estado"));
					objeto.setValue(id_contrato.getSelectedRecord().getAttributeAsString("objeto"));
					obligaciones.setValue(id_contrato.getSelectedRecord().getAttributeAsString("obligaciones"));
					
					rp_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsString("rp_anm"));
					rp_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsString("rp_sgr"));
					valor_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsString("valor_anm"));
					valor_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsString("valor_sgr"));
					cdp_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsString("cdp_anm"));
					cdp_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsString("cdp_sgr"));
					dependencia.setValue(id_contrato.getSelectedRecord().getAttributeAsString("dependencia"));
					meses_plazo.setValue(id_contrato.getSelectedRecord().getAttributeAsString("meses_plazo"));
					dias_plazo.setValue(id_contrato.getSelectedRecord().getAttributeAsString("dias_plazo"));
					fecha_plazo.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_plazo"));
					
					
					// Supervisor and support-supervisor ids are copied as strings into their
					// pickers.
					id_supervisor.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_supervisor"));
					id_apoyo_supervisor.setValue(id_contrato.getSelectedRecord().getAttributeAsString("id_apoyo_supervisor"));
					
					fecha_contrato.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_contrato"));
					fecha_rp.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_rp"));
					fecha_poliza.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_poliza"));
					fecha_cdp_anm.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_cdp_anm"));
					fecha_cdp_sgr.setValue(id_contrato.getSelectedRecord().getAttributeAsDate("fecha_cdp_sgr"));
				}
			}
		});
		
		// Clicking the contract empties it and every item the changed handler fills. The
		// contractor, fecha_inicio_actividades, valor_ejecutado and the attachment name are left
		// as they were.
		id_contrato.addClickHandler(new ClickHandler() {						
			public void onClick(ClickEvent event) {
				id_contrato.clearValue();
				id_supervisor.clearValue();
				id_apoyo_supervisor.clearValue();
				
				fecha_contrato.clearValue();
				fecha_rp.clearValue();
				fecha_poliza.clearValue();
				fecha_cdp_anm.clearValue();
				fecha_cdp_sgr.clearValue();
				
				usuario_log.clearValue();
				id_anhos.clearValue();			
				num_contrato.clearValue();
				fecha_ini.clearValue();
				fecha_fin.clearValue();
				estado.clearValue();
				objeto.clearValue();
				obligaciones.clearValue();
				
				rp_anm.clearValue();
				rp_sgr.clearValue();
				valor_anm.clearValue();
				valor_sgr.clearValue();
				cdp_anm.clearValue();
				cdp_sgr.clearValue();
				dependencia.clearValue();
				meses_plazo.clearValue();
				dias_plazo.clearValue();
				fecha_plazo.clearValue();
			}
		});
		
		title="Valor Eejcutado";
		// Built like valor_anm: money format, float validation, the same key filter and a default
		// of 0. It is left enabled below.
		valor_ejecutado = new CcTextItem(Fields.valor_ejecutado.toString(), title);
		valor_ejecutado.setTextAlign(Alignment.RIGHT);
		valor_ejecutado.setWidth(150);
		valor_ejecutado.setMoney(true);
		valor_ejecutado.setValidators(new Validator[]{new IsFloatValidator()});
		valor_ejecutado.setKeyPressFilter("[0-9,.-]");		
		valor_ejecutado.setDefaultValue(Integer.valueOf(0));
		
		// From here on the attachment item is hidden and every other contract item is disabled.
		// Together with the hidden id items, this leaves valor_ejecutado as the only visible
		// editable item.
		nombreArchivo_adj.setVisible(false);
		id_contratista.setDisabled(true);		
		id_contrato.setDisabled(true);		
		fecha_contrato.setDisabled(true);
		fecha_rp.setDisabled(true);
		fecha_poliza.setDisabled(true);
		fecha_cdp_anm.setDisabled(true);
		fecha_cdp_sgr.setDisabled(true);
		id_supervisor.setDisabled(true);
		id_apoyo_supervisor.setDisabled(true);
		estado.setDisabled(true);		
		num_contrato.setDisabled(true);
		fecha_ini.setDisabled(true);
		fecha_fin.setDisabled(true);		
		objeto.setDisabled(true);
		obligaciones.setDisabled(true);
		rp_anm.setDisabled(true);
		rp_sgr.setDisabled(true);
		valor_anm.setDisabled(true);
		valor_sgr.setDisabled(true);
		cdp_anm.setDisabled(true);
		cdp_sgr.setDisabled(true);
		dependencia.setDisabled(true);
		meses_plazo.setDisabled(true);
		dias_plazo.setDisabled(true);
		fecha_plazo.setDisabled(true);
		fecha_inicio_actividades.setDisabled(true);
				
		// Items are returned in this order; the id items come first, and the contract details
		// follow.
		FormItem[] array = new FormItem[]{ 
				id_acta_inicio ,id_anhos,usuario_log,id_contratista,id_contrato,
				fecha_contrato,fecha_rp,fecha_poliza,fecha_cdp_anm,fecha_cdp_sgr,id_supervisor,
				id_apoyo_supervisor,estado,nombreArchivo_adj,num_contrato,fecha_ini,
				fecha_fin,estado,objeto,obligaciones,rp_anm,
				rp_sgr,valor_anm,valor_sgr,cdp_anm,cdp_sgr,dependencia,
				meses_plazo,dias_plazo,
				fecha_plazo,fecha_inicio_actividades,valor_ejecutado};

		return array;
		
	}

}
