/*
 * Describes the invoice-format record for a SmartGWT client: the data source fields exchanged with
 * the server, the grid columns used to list records, and the form items used to enter one. The
 * base class calls the three define methods, and the Fields enum supplies the name key shared by
 * each field, column and form item so they bind to the same record attribute.
 * defineReplaceFieldItem builds the form and wires change handlers that recompute two derived
 * amounts, total to pay and total before VAT, from the entered amounts through leerNumero. Several
 * items are kept in instance fields so those handlers can read and update one another after the
 * method returns.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
import com.smartgwt.client.widgets.form.fields.CanvasItem;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.FormItemIcon;
import com.smartgwt.client.widgets.form.fields.events.ChangeEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangeHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.fields.events.IconClickEvent;
import com.smartgwt.client.widgets.form.fields.events.IconClickHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.AppPropertiesHolder;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.tools.interfaces.LineItem;
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;

/**
 * One shared instance is served by getInstance, and the item fields below are reassigned each time
 * defineReplaceFieldItem runs, so the handlers act on the most recently built form.
 */
public class FormatoFacturaDS extends BaseDataSource {

	final String extention[] ={ "pdf"};

	private static FormatoFacturaDS instance;
	/**
	 * Kept as fields rather than locals because the anonymous handlers in defineReplaceFieldItem
	 * read and set these items when the user edits the form.
	 */
	private CcTextItem no_factura;
	private CcTextItem valor_vencido;
	private CcDateItem fecha_vencimiento;
	private CheckboxItem vencimiento;
	private CcTextItem valor_total;
	private CcTextItem saldo_anterior;
	private CcTextItem total_a_pagar;
	private CcTextItem valor_iva;
	private CcTextItem valor_int_mora;
	private CcTextItem total_ant_iva;
	private CanvasItem line1;
	private CanvasItem line2;

	/**
	 * Each constant's toString is the attribute name used as the key for fields, columns and form
	 * items, so renaming a constant changes that key everywhere. Constants such as
	 * documento_proveedor, nombre_proveedor, numero_radicado and estado_desc appear only as grid
	 * columns, not as data source fields.
	 */
	public static enum Fields {
		
		id_formato_factura, //Integer (LG)
		id_mae_ter, //Integer (ITEM)
		no_factura, //String (ITEM)
		fecha_emision, //Date (ITEM)
		fecha_vencimiento, //Date (ITEM)
		vencimiento, //Boolean (ITEM)
		id_tipo_servicio,
		id_estado, //Integer (ITEM)
		usuario_log,
		fecha_log,

		id_cen_op, //Integer (ITEM)
		sede_recepcion, //Integer (ITEM)
		estado_desc, //String (LG)
		adjunto, //String (ITEM)
		fecha_ini_periodo,
		fecha_fin_periodo,
		no_referencia,
		archivo_adjunto,
		documento_proveedor, 
		nombre_proveedor,
		no_cliente,
		numero_radicado,
		pendiente, 
		firmado,
		autorizado,
		radicado,
		rechazado,
		valor_vencido,
		tiene_detalles,
		adjunto_op,
		line1,
		line2,
		valor_total,
		saldo_anterior,
		total_a_pagar,
		valor_iva,
		valor_int_mora,
		total_ant_iva,
		valor, valor_intereses, subtotal_total_factura, iva_total_factura
	}
	
	/**
	 * Lazily creates the single instance on the first call, with the CRUD type and the same name
	 * for module and report. Later calls return that instance unchanged.
	 */
	public static FormatoFacturaDS getInstance() {
		if (instance == null) {
			instance = new FormatoFacturaDS(TypeDS.CRUD, "rvsp_formato_factura","rvsp_formato_factura");
		}
		return instance;
	}

	public FormatoFacturaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are collected in the order they are added and returned as an array. Only the
		// primary key is hidden.
		Collection<DataSourceField> fieldsDS = new ArrayList<>();
		DataSourceField f;

		// Primary key, hidden from generated UI; the data source identifies records by this value
		// on update and delete.
		f = new DataSourceField(Fields.id_formato_factura.toString(), FieldType.INTEGER,"id_formato_factura");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
	
		// Provider and operation center are the only required non-amount fields at this level. The
		// form sets its own required flags separately.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		f.setRequired(true);
		fieldsDS.add(f);

		// Text fields declared with 50 as their length, like no_referencia and no_cliente below.
		f = new DataSourceField(Fields.no_factura.toString(), FieldType.TEXT, "no_factura", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_emision.toString(), FieldType.DATE, "fecha_emision");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_vencimiento.toString(), FieldType.DATE, "fecha_vencimiento");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ini_periodo.toString(), FieldType.DATE, "fecha_ini_periodo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin_periodo.toString(), FieldType.DATE, "fecha_fin_periodo");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_estado.toString(), FieldType.INTEGER,
				"id_estado");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.no_referencia.toString(), FieldType.TEXT, "no_referencia", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.no_cliente.toString(), FieldType.TEXT, "no_cliente", 50);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER,	"id_cen_op");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.sede_recepcion.toString(), FieldType.INTEGER,	"sede_recepcion");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.line1.toString(), FieldType.TEXT,	"line1");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.line2.toString(), FieldType.TEXT,	"line2");
		fieldsDS.add(f);

		// All six amount fields are required floats at the data source level. valor_vencido below
		// is not.
		f = new DataSourceField(Fields.valor_total.toString(), FieldType.FLOAT,	"valor_total");
		f.setRequired(true);
		fieldsDS.add(f);
	
		f = new DataSourceField(Fields.valor_iva.toString(), FieldType.FLOAT,	"valor_iva");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.saldo_anterior.toString(), FieldType.FLOAT,	"saldo_anterior");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_int_mora.toString(), FieldType.FLOAT,	"valor_int_mora");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.total_a_pagar.toString(), FieldType.FLOAT,	"total_a_pagar");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.total_ant_iva.toString(), FieldType.FLOAT,	"total_ant_iva");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor_vencido.toString(), FieldType.FLOAT,	"valor_vencido");
		fieldsDS.add(f);

		// Boolean holding the immediate-due checkbox value, declared with length 0.
		f = new DataSourceField(Fields.vencimiento.toString(), FieldType.BOOLEAN, "vencimiento", 0);
		fieldsDS.add(f);
		
		// Holds the attachment file name set through the upload item in the form, with up to 1000
		// characters.
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT,"Adjunto", 1000);
		fieldsDS.add(f);
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		// One CellFormat instance builds the money formatter for every amount column.
		CellFormat cellformat = new CellFormat();
		
		// Key column kept in the grid but hidden.
		f = new ListGridField(Fields.id_formato_factura.toString(), "id_formato_factura",100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);

		// documento_proveedor and nombre_proveedor are not declared in defineDataSourceFields, so
		// the grid shows whatever values the fetched records carry under those names.
		f=new ListGridField(Fields.documento_proveedor.toString(),"Documento",80);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f=new ListGridField(Fields.nombre_proveedor.toString(),"Proveedor");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.no_factura.toString(),"No. Factura",100);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Hidden by default; the user can show it from the grid.
		f = new ListGridField(Fields.no_referencia.toString(),"No. Referencia",120);
		f.setAlign(Alignment.LEFT);
		f.setHidden(true);
		fields.add(f);

		f= new ListGridField(Fields.numero_radicado.toString(),"No. Radicado",100);
		fields.add(f);

		f = new ListGridField(Fields.estado_desc.toString(), "Estado", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f=new ListGridField(Fields.fecha_emision.toString(),"Fecha Emisión Fact.",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f=new ListGridField(Fields.fecha_vencimiento.toString(),"Fecha Vencimiento Fact.",140);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f=new ListGridField(Fields.vencimiento.toString(),"Vencimiento Inmediato",130);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f=new ListGridField(Fields.valor_total.toString(),"Valor Total",100);
		// Money format plus the strong token for the value, right-aligned so digits line up across
		// rows.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.saldo_anterior.toString(),"Saldo Anterior",100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.total_a_pagar.toString(),"Total a Pagar",100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_iva.toString(),"Valor IVA",80);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor_int_mora.toString(),"Valor intereses de Mora",80);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);

		f = new ListGridField(Fields.total_ant_iva.toString(),"Total antes IVA",100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);

		f=new ListGridField(Fields.archivo_adjunto.toString(),"Ver Adjunto",100);
		f.setAlign(Alignment.CENTER);

		f=new ListGridField(Fields.adjunto.toString(),"Adjunto",150);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		// Array order is the column order.
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Time-based code computed once per form build. It prefixes the upload name, so each build
		// uses its own file name prefix.
		String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());

		String nombre_adj=codigoTimeLog;

		String[] extention={"pdf"};

		// Provider picker, required before the form can be saved.
		CcTercero mae_ter = new CcTercero();
		mae_ter.setTitle("Proveedor");
		mae_ter.setRequired(true);
	
		no_factura = new CcTextItem("no_factura", "Nº Factura");

		// Single validator instance requiring a value of at least 1. It is attached only to the
		// two computed totals, so a form fails validation when either total falls below 1, for
		// example valor_total 500 with saldo_anterior 500, which gives 0.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(1);

		
		// Each amount item accepts only digit, comma, dot and minus keystrokes, starts at 0 and
		// shows money formatting. leerNumero later strips the commas from these strings.
		valor_total = new CcTextItem(Fields.valor_total.toString(),"Valor Total Factura");
		valor_total.setTextAlign(Alignment.LEFT);
		valor_total.setWidth(150);
		valor_total.setMoney(true);
        valor_total.setValidators(new IsFloatValidator());
        valor_total.setKeyPressFilter("[0-9,.-]");
        valor_total.setDefaultValue(0);
        valor_total.setRequired(true);

        saldo_anterior = new CcTextItem(Fields.saldo_anterior.toString(),"Saldo Anterior Pagado");
		saldo_anterior.setTextAlign(Alignment.LEFT);
		saldo_anterior.setWidth(150);
		saldo_anterior.setMoney(true);
        saldo_anterior.setValidators(new IsFloatValidator());
        saldo_anterior.setKeyPressFilter("[0-9,.-]");
        saldo_anterior.setDefaultValue(0);
        saldo_anterior.setRequired(true);

        total_a_pagar = new CcTextItem(Fields.total_a_pagar.toString(),"Total Factura a Pagar");
		total_a_pagar.setTextAlign(Alignment.LEFT);
		total_a_pagar.setWidth(150);
		total_a_pagar.setMoney(true);
        total_a_pagar.setValidators(dsFloat);
        total_a_pagar.setKeyPressFilter("[0-9,.-]");
        total_a_pagar.setDefaultValue(0);
        total_a_pagar.setRequired(true);
        // Disabled because its value is computed by the change handlers rather than typed.
        // setShowDisabled keeps it visibly greyed.
        total_a_pagar.setDisabled(true);
        total_a_pagar.setShowDisabled(true);

        valor_iva = new CcTextItem(Fields.valor_iva.toString(),"Valor IVA");
		valor_iva.setTextAlign(Alignment.LEFT);
		valor_iva.setWidth(150);
		valor_iva.setMoney(true);
        valor_iva.setValidators(new IsFloatValidator());
        valor_iva.setKeyPressFilter("[0-9,.-]");
        valor_iva.setDefaultValue(0);
        valor_iva.setRequired(true);

        valor_int_mora = new CcTextItem(Fields.valor_int_mora.toString(),"Valor intereses de Mora");
		valor_int_mora.setTextAlign(Alignment.LEFT);
		valor_int_mora.setWidth(150);
		valor_int_mora.setMoney(true);
        valor_int_mora.setValidators(new IsFloatValidator());
        valor_int_mora.setKeyPressFilter("[0-9,.-]");
        valor_int_mora.setDefaultValue(0);
        valor_int_mora.setRequired(true);

        total_ant_iva = new CcTextItem(Fields.total_ant_iva.toString(),"Total factura antes de IVA");
		total_ant_iva.setTextAlign(Alignment.LEFT);
		total_ant_iva.setWidth(150);
		total_ant_iva.setMoney(true);
        total_ant_iva.setValidators(dsFloat);
        total_ant_iva.setKeyPressFilter("[0-9,.-]");
        total_ant_iva.setDefaultValue(0);
        total_ant_iva.setRequired(true);
        total_ant_iva.setDisabled(true);
        total_ant_iva.setShowDisabled(true);


        // valor_vencido has no float validator, so only the key filter limits its input.
        valor_vencido = new CcTextItem(Fields.valor_vencido.toString(),"Valor Vencido");
		valor_vencido.setTextAlign(Alignment.LEFT);
		valor_vencido.setWidth(150);
		valor_vencido.setMoney(true);
        valor_vencido.setKeyPressFilter("[0-9,.-]");
        valor_vencido.setDefaultValue(0);
        valor_vencido.setRequired(true);



		// Dates are typed into a text field. setEnforceDate(false) lets the item hold text that is
		// not yet a valid date, and the null default makes the field start empty.
		CcDateItem fecha_emision = new CcDateItem(Fields.fecha_emision.toString(),"Fecha Emisión Factura",true);
		fecha_emision.setRequired(true);
		fecha_emision.setUseTextField(true);
		fecha_emision.setEnforceDate(false);
		fecha_emision.setDefaultValue((String) null);

		fecha_vencimiento = new CcDateItem(Fields.fecha_vencimiento.toString(),"Fecha Vencimiento Factura",true);
		fecha_vencimiento.setUseTextField(true);
		fecha_vencimiento.setEnforceDate(false);
		fecha_vencimiento.setDefaultValue((String) null);
		fecha_vencimiento.setDisabled(false);
		fecha_vencimiento.setRequired(true);

		CcDateItem fecha_ini_periodo= new CcDateItem(Fields.fecha_ini_periodo.toString(),"Fecha de Corte Desde",true); 
		fecha_ini_periodo.setRequired(true);
		fecha_ini_periodo.setUseTextField(true);
		fecha_ini_periodo.setEnforceDate(false);
		fecha_ini_periodo.setDefaultValue((String) null);

		CcDateItem fecha_fin_periodo= new CcDateItem(Fields.fecha_fin_periodo.toString(),"Fecha de Corte Hasta",true); 
		fecha_fin_periodo.setUseTextField(true);
		fecha_fin_periodo.setEnforceDate(false);
		fecha_fin_periodo.setDefaultValue((String) null);
		fecha_fin_periodo.setRequired(true);

		// Hidden state item defaulting to "1", so new records are saved with that state unless it
		// is set elsewhere.
		CcTextItem id_estado = new CcTextItem("id_estado", "Estado");
		id_estado.setDefaultValue("1");
		id_estado.setVisible(false);

		// The operation center is read from application properties under id_cen_op_log.
		String centro =String.valueOf(AppPropertiesHolder.getInstance().getProperty("id_cen_op_log"));

		// Defaults to the property value and is locked. Its choice list is filtered by the current
		// username.
		CcCentroOperacion cen_op = new CcCentroOperacion();
		cen_op.setName("id_cen_op");
		cen_op.setTitle("Centro Operación");
		if (centro != null) {
			cen_op.setDefaultValue(centro);
			cen_op.setDisabled(true);
		}
		cen_op.addAttributeFilter("username_cen_op", String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));

		// Same default and username filter as cen_op but left editable, so the receiving center
		// can differ from the operation center.
		CcCentroOperacion cen_recep = new CcCentroOperacion();
		cen_recep.setName("sede_recepcion");
		cen_recep.setTitle("Centro Recepción");
		if (centro != null) {
			cen_recep.setDefaultValue(centro);
		}
		cen_recep.addAttributeFilter("username_cen_op", String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));



		// Upload item for a single PDF. The upload action is given this item, the adj_facturasp
		// name and a prefix made of the time code plus " Adjunto_factura_".
		CcTextItem nombreArchivo_factura = new CcTextItem(Fields.adjunto.toString(),"Adjunto");
		//Adjunto de Factura
		WinModalFileUpload archivo_factura = new WinModalFileUpload("adj_facturasp",nombreArchivo_factura,nombre_adj+" Adjunto_factura_");
		final WinModal winModal_factura = new WinModal();
		winModal_factura.setHeight(250);
		archivo_factura.setMultiCarga(false);
		nombreArchivo_factura.setOnClickClear(true);
		archivo_factura.habilitarNuevaCarga();
		winModal_factura.setWinModalAcciones(archivo_factura);
		archivo_factura.setValidExtensions(extention);
		archivo_factura.setBloquedar_text(false);
		// An icon is added to the item so the click handler below has something to attach to.
		// Clicking it opens the upload window.
		nombreArchivo_factura.setIcons(new FormItemIcon() );
		nombreArchivo_factura.addIconClickHandler(new IconClickHandler() {
			public void onIconClick(IconClickEvent event) {
				winModal_factura.iniciarWinModal();

			}
		});
		// The pattern [] matches no character, so typing is blocked and the name can only come
		// through the upload window, while the item stays required.
		nombreArchivo_factura.setKeyPressFilter("[]");
		archivo_factura.setValidExtensions(extention);
		nombreArchivo_factura.setRequired(true);

		CcTextItem no_referencia = new CcTextItem("no_referencia", "Nº Referencia");

		CcTextItem no_cliente = new CcTextItem("no_cliente", "Nº Cliente (Contrato)");

		// Immediate-due checkbox, starting unchecked. Its change handler and the showIf condition
		// on fecha_vencimiento both set that item's disabled and required state.
		vencimiento = new CheckboxItem(Fields.vencimiento.toString(),"Vencimiento Inmediato");
		vencimiento.setDefaultValue(false);
		vencimiento.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                // Branches on the checkbox item's value as read at change time. False clears,
                // disables and un-requires the due date; true enables it and makes it required.
                if (!vencimiento.getValueAsBoolean()){
                    fecha_vencimiento.setValue((String)null);
                    fecha_vencimiento.setDisabled(true);
                    fecha_vencimiento.setRequired(false);
                }else{
                    fecha_vencimiento.setDisabled(false);
                    fecha_vencimiento.setRequired(true);
				}
            }
        });
		// Redraw on change makes the form re-evaluate showIf conditions after this item changes.
		fecha_vencimiento.setRedrawOnChange(true);
		fecha_vencimiento.setShowIfCondition(new FormItemIfFunction() {
            @Override
            public boolean execute(FormItem item, Object value, DynamicForm form) {
                // Both branches return true, so the due date is never hidden; the condition only
                // re-applies state on each evaluation. Unchecked enables and requires the date,
                // while checked clears, disables and un-requires it.
                if (!vencimiento.getValueAsBoolean()){
                    fecha_vencimiento.setDisabled(false);
                    fecha_vencimiento.setRequired(true);
                    return true;
                }else{
                    fecha_vencimiento.setValue((String)null);
                    fecha_vencimiento.setDisabled(true);
                    fecha_vencimiento.setRequired(false);
				}
				return true;
            }
        });

		// Recomputes both totals in order: total_a_pagar is valor_total minus saldo_anterior, then
		// total_ant_iva is that result minus valor_iva. Example: 1,000 total and 200 prior balance
		// give 800, and with 152 VAT, 648 before VAT.
		valor_total.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {

				float val_a = leerNumero(valor_total.getValueAsString());
				float val_b = leerNumero(saldo_anterior.getValueAsString());

				float total = val_a - val_b;
				total_a_pagar.setValue(total);


				// Reads total_a_pagar back from the item just set rather than reusing total, so
				// this step parses its input through leerNumero like the others.
				float val_c = leerNumero(total_a_pagar.getValueAsString());
				float val_d = leerNumero(valor_iva.getValueAsString());
				float totaliva = val_c - val_d;
				total_ant_iva.setValue(totaliva);
			}
		});

		// Same two-step recomputation as the valor_total handler, so editing either input keeps
		// both totals in step.
		saldo_anterior.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {

				float val_a = leerNumero(valor_total.getValueAsString());
				float val_b = leerNumero(saldo_anterior.getValueAsString());

				float total = val_a - val_b;
				total_a_pagar.setValue(total);


				float val_c = leerNumero(total_a_pagar.getValueAsString());
				float val_d = leerNumero(valor_iva.getValueAsString());
				float totaliva = val_c - val_d;
				total_ant_iva.setValue(totaliva);
			}
		});

		// Changing VAT updates only total_ant_iva, and total_a_pagar keeps its last computed
		// value. Example: total to pay 800 and VAT 100 give 700.
		valor_iva.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				float val_c = leerNumero(total_a_pagar.getValueAsString());
				float val_d = leerNumero(valor_iva.getValueAsString());
				float total = val_c - val_d;
				total_ant_iva.setValue(total);
			}
		});

		// Separator lines between form sections. line1 is shown with width 50, and line2 is hidden
		// and spans two columns.
		line1 = new LineItem(Fields.line1.toString(), "VALOR A PAGAR ............................................................................................................................. INFORMACION ADICIONAL").getLine();
		line1.setVisible(true);
		line2 = new LineItem(Fields.line2.toString(), " INFORMACION ADICIONAL").getLine();
		line2.setVisible(false);
		line2.setColSpan(2);

		line1.setWidth(50);

		// The array order sets the order of items in the form.
		FormItem[] array = { mae_ter,no_factura,fecha_emision,fecha_vencimiento,vencimiento,id_estado,
				cen_op,cen_recep,fecha_ini_periodo,fecha_fin_periodo,
				nombreArchivo_factura, no_referencia, no_cliente, valor_vencido, line1, line2, valor_total, 
				saldo_anterior, total_a_pagar, valor_iva, valor_int_mora, total_ant_iva};
		return array;
	}

	/**
	 * Converts an amount string to float. Null or blank gives 0; otherwise commas are removed as
	 * group separators and the text is parsed, so "1,234.50" yields 1234.5. Text that is still not
	 * a number, such as a lone "-" or ".", makes Float.parseFloat throw NumberFormatException,
	 * which propagates to the calling handler.
	 */
	static float leerNumero(String texto) {
		if (texto == null || texto.trim().length() == 0) {
			return 0;
		}
		return Float.parseFloat(texto.replace(",", "").trim());
	}


}
