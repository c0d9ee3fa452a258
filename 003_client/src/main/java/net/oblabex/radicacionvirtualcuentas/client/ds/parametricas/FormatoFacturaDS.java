/*
 * Client-side data source for invoice records: it declares the record fields exchanged with a CRUD
 * module, the columns of the listing grid, and the form items used to enter an invoice.
 * getInstance hands out one shared instance, and the three define methods override BaseDataSource
 * hooks. In the form, changed handlers keep the read-only total equal to subtotal plus IVA. A
 * checkbox and a show-if condition switch the due-date item on and off. A modal upload window
 * attaches a single PDF whose name is prefixed with a timestamp code.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.DynamicForm;
import com.smartgwt.client.widgets.form.FormItemIfFunction;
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
import com.smartgwt.client.widgets.form.validator.Validator;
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
import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.acciones.WinModalFileUpload;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcCentroOperacion;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;

public class FormatoFacturaDS extends BaseDataSource {
    final String[] extention = {"pdf"};
    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    private static FormatoFacturaDS instance;
    /**
     * Form items the anonymous handlers in defineReplaceFieldItem must reach are kept as fields.
     * Each call to that method replaces them, so the handlers read whichever items the latest call
     * built.
     */
    private CcTextItem no_factura;
    private CcTextItem cosumo_inicial;
    private CcTextItem cosumo_final;
    private CcTextItem subtotal_total_factura;
    private CcTextItem iva_total_factura;
    private CcTextItem valor_intereses;
    private CcTextItem valor;
    private CcDateItem fecha_vencimiento;
    private CheckboxItem vencimiento;

    /**
     * Constant names double as record field names through toString. documento_proveedor,
     * nombre_proveedor, numero_radicado and estado_desc appear only as grid columns and have no
     * DataSourceField below.
     */
    public enum Fields {

        id_formato_factura, id_mae_ter, no_factura, fecha_emision, fecha_vencimiento, vencimiento, valor,
        valor_intereses, subtotal_total_factura, iva_total_factura, id_tipo_servicio, id_estado, usuario_log, fecha_log,
        id_cen_op, sede_recepcion, estado_desc, adjunto,
        fecha_ini_periodo, fecha_fin_periodo, no_referencia, archivo_adjunto, documento_proveedor,
        nombre_proveedor, no_cliente, numero_radicado, pendiente, firmado, autorizado, radicado, rechazado, cosumo_inicial, cosumo_final;

    }

    /**
     * Creates the instance on the first call with TypeDS.CRUD, passing the same name as module and
     * report name. Later calls return that same object.
     */
    public static FormatoFacturaDS getInstance() {
        if (instance == null) {
            instance = new FormatoFacturaDS(TypeDS.CRUD, "rvsp_formato_factura", "rvsp_formato_factura");
        }
        return instance;
    }

    /**
     * Passes the type, module name and report name straight to BaseDataSource.
     */
    public FormatoFacturaDS(TypeDS typeDS, String mod_name, String jasper_name) {
        super(typeDS, mod_name, jasper_name);
    }

    @Override
    public DataSourceField[] defineDataSourceFields() {
        // Fields are added in this order and returned as an array in the same order.
        Collection<DataSourceField> fieldsDS = new ArrayList();
        DataSourceField f;

        // Primary key of the record, hidden from default display.
        f = new DataSourceField(Fields.id_formato_factura.toString(), FieldType.INTEGER, "id_formato_factura");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        // Provider id is required, as is id_cen_op below; these two are the only required fields
        // at this level.
        f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
        f.setRequired(true);
        fieldsDS.add(f);

        // Text fields here take a length of 50 as the fourth argument.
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

        f = new DataSourceField(Fields.id_estado.toString(), FieldType.INTEGER, "id_estado");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_cen_op.toString(), FieldType.INTEGER, "id_cen_op");
        f.setRequired(true);
        fieldsDS.add(f);

        // Money amounts and consumption readings are declared FLOAT, matching the float arithmetic
        // in the form handlers.
        f = new DataSourceField(Fields.subtotal_total_factura.toString(), FieldType.FLOAT, "subtotal_total_factura");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.sede_recepcion.toString(), FieldType.INTEGER, "sede_recepcion");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.iva_total_factura.toString(), FieldType.FLOAT, "iva_total_factura");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_referencia.toString(), FieldType.TEXT, "no_referencia", 50);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_intereses.toString(), FieldType.FLOAT, "valor_intereses");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.no_cliente.toString(), FieldType.TEXT, "no_cliente", 50);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "valor");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cosumo_inicial.toString(), FieldType.FLOAT, "cosumo_inicial");
        fieldsDS.add(f);

        f = new DataSourceField(Fields.cosumo_final.toString(), FieldType.FLOAT, "cosumo_final");
        fieldsDS.add(f);

        // Stores the uploaded file name, so it allows up to 1000 characters, unlike the other text
        // fields.
        f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "Adjunto", 1000);
        fieldsDS.add(f);

        // Boolean flag behind the "Vencimiento Inmediato" checkbox in the form.
        f = new DataSourceField(Fields.vencimiento.toString(), FieldType.BOOLEAN, "vencimiento", 0);
        fieldsDS.add(f);

        // Passing a zero-length array lets toArray allocate a DataSourceField array of the right
        // size.
        return fieldsDS.toArray(new DataSourceField[0]);
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        // One CellFormat builds the formatters for all money columns.
        CellFormat cellformat = new CellFormat();
        ListGridField f;

        // Id column kept in the grid but hidden.
        f = new ListGridField(Fields.id_formato_factura.toString(), "id_formato_factura", 100);
        f.setAlign(Alignment.RIGHT);
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(Fields.documento_proveedor.toString(), "Documento", 80);
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        // Provider name has no width argument, so it takes the grid's default width.
        f = new ListGridField(Fields.nombre_proveedor.toString(), "Proveedor");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.no_factura.toString(), "No. Factura", 120);
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        f = new ListGridField(Fields.no_referencia.toString(), "No. Referencia", 120);
        f.setAlign(Alignment.LEFT);
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(Fields.numero_radicado.toString(), "No. Radicado", 120);
        fields.add(f);

        f = new ListGridField(Fields.estado_desc.toString(), "Estado", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_emision.toString(), "Fecha Emisión Fact.", 130);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.fecha_vencimiento.toString(), "Fecha Vencimiento Fact.", 140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.vencimiento.toString(), "Vencimiento Inmediato", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.valor.toString(), "Valor Total", 130);
        // Money columns share the MONEY plus TOKEN_STRONG formatter and right alignment so figures
        // line up.
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_intereses.toString(), "Total intereses por Mora", 100);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.subtotal_total_factura.toString(), "Subtotal factura", 130);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.iva_total_factura.toString(), "IVA total factura", 100);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.archivo_adjunto.toString(), "Ver Adjunto", 100);
        f.setAlign(Alignment.CENTER);

        f = new ListGridField(Fields.adjunto.toString(), "Adjunto", 150);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        // Consumption readings are available as columns but hidden by default.
        f = new ListGridField(Fields.cosumo_inicial.toString(), "Consumo Incial", 150);
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);

        f = new ListGridField(Fields.cosumo_final.toString(), "Consumo Final", 150);
        f.setAlign(Alignment.CENTER);
        f.setHidden(true);
        fields.add(f);

        return fields.toArray(new ListGridField[0]);
    }

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // The timestamp code is taken once per form build and becomes the prefix of the uploaded
        // file name, followed by " Adjunto_factura_".
        String codigoTimeLog = DateToolSH.getcodigoTimeLog(new Date());
        String nombre_adj = codigoTimeLog;
        final String[] extention = {"pdf"};

        // Required provider picker; its name comes from CcTercero itself.
        CcTercero mae_ter;
        mae_ter = new CcTercero();
        mae_ter.setTitle("Proveedor");
        mae_ter.setRequired(true);

        no_factura = new CcTextItem("no_factura", "Nº Factura");
        // Only digits can be typed into the invoice number.
        no_factura.setKeyPressFilter("[0-9]");

        // A minimum of 1 is shared by subtotal, total and both consumption items, so their default
        // 0 fails validation until a value of at least 1 is entered. Float.valueOf accepts the "f"
        // suffix and yields 1.0.
        FloatRangeValidator dsFloat = new FloatRangeValidator();
        dsFloat.setMin(Float.valueOf("1f"));

        subtotal_total_factura = new CcTextItem(Fields.subtotal_total_factura.toString(), "Subtotal Facturado");
        subtotal_total_factura.setTextAlign(Alignment.LEFT);
        subtotal_total_factura.setWidth(150);
        subtotal_total_factura.setMoney(true);
        subtotal_total_factura.setValidators(dsFloat);
        // Digits, comma, period and minus are the only keys allowed; commas are later dropped by
        // leerNumero before parsing.
        subtotal_total_factura.setKeyPressFilter("[0-9,.-]");
        subtotal_total_factura.setRequired(true);
        subtotal_total_factura.setDefaultValue(0);

        iva_total_factura = new CcTextItem(Fields.iva_total_factura.toString(), "IVA Facturado");
        iva_total_factura.setTextAlign(Alignment.LEFT);
        iva_total_factura.setWidth(150);
        iva_total_factura.setMoney(true);
        // IVA and interest use only a float check, with no range, so zero passes for them.
        iva_total_factura.setValidators(new IsFloatValidator());
        iva_total_factura.setKeyPressFilter("[0-9,.-]");
        iva_total_factura.setDefaultValue(0);
        iva_total_factura.setRequired(true);

        valor_intereses = new CcTextItem(Fields.valor_intereses.toString(), "Total intereses por Mora");
        valor_intereses.setTextAlign(Alignment.LEFT);
        valor_intereses.setWidth(150);
        valor_intereses.setMoney(true);
        valor_intereses.setValidators(new IsFloatValidator());
        valor_intereses.setKeyPressFilter("[0-9,.-]");
        valor_intereses.setDefaultValue(0);
        valor_intereses.setRequired(true);

        // The total is disabled, so its value comes only from the changed handlers below.
        valor = new CcTextItem(FormatoFacturaDetalleDS.Fields.valor.toString(), "Valor Total Factura");
        valor.setTextAlign(Alignment.LEFT);
        valor.setWidth(150);
        valor.setMoney(true);
        valor.setValidators(dsFloat);
        valor.setKeyPressFilter("[0-9,.-]");
        valor.setDefaultValue(0);
        valor.setRequired(true);
        valor.setDisabled(true);
        
        cosumo_inicial = new CcTextItem(Fields.cosumo_inicial.toString(), "Consumo Inicial");
        cosumo_inicial.setTextAlign(Alignment.LEFT);
        cosumo_inicial.setWidth(150);
        cosumo_inicial.setValidators(dsFloat);
        cosumo_inicial.setKeyPressFilter("[0-9,.-]");
        cosumo_inicial.setDefaultValue(0);
        cosumo_inicial.setRequired(true);

        cosumo_final = new CcTextItem(Fields.cosumo_final.toString(), "Consumo Final");
        cosumo_final.setTextAlign(Alignment.LEFT);
        cosumo_final.setWidth(150);
        cosumo_final.setValidators(dsFloat);
        cosumo_final.setKeyPressFilter("[0-9,.-]");
        cosumo_final.setDefaultValue(0);
        cosumo_final.setRequired(true);

        CcDateItem fecha_emision = new CcDateItem(Fields.fecha_emision.toString(), "Fecha Emisión Factura", true);
        fecha_emision.setRequired(true);
        fecha_emision.setUseTextField(true);
        fecha_emision.setEnforceDate(false);
        fecha_emision.setDefaultValue((String) null);

        // Starts enabled and required; the vencimiento checkbox and the show-if condition later
        // toggle both settings.
        fecha_vencimiento = new CcDateItem(Fields.fecha_vencimiento.toString(), "Fecha Vencimiento Factura", true);
        fecha_vencimiento.setUseTextField(true);
        fecha_vencimiento.setEnforceDate(false);
        fecha_vencimiento.setDefaultValue((String) null);
        fecha_vencimiento.setDisabled(false);
        fecha_vencimiento.setRequired(true);

        CcDateItem fecha_ini_periodo = new CcDateItem(Fields.fecha_ini_periodo.toString(), "Fecha de Corte Desde", true);
        fecha_ini_periodo.setRequired(true);
        fecha_ini_periodo.setUseTextField(true);
        fecha_ini_periodo.setEnforceDate(false);
        fecha_ini_periodo.setDefaultValue((String) null);

        CcDateItem fecha_fin_periodo = new CcDateItem(Fields.fecha_fin_periodo.toString(), "Fecha de Corte Hasta", true);
        fecha_fin_periodo.setUseTextField(true);
        fecha_fin_periodo.setEnforceDate(false);
        fecha_fin_periodo.setDefaultValue((String) null);
        fecha_fin_periodo.setRequired(true);

        // Hidden state item, so every new record is submitted with state "1" without the user
        // seeing it.
        CcTextItem id_estado = new CcTextItem("id_estado", "Estado");
        id_estado.setDefaultValue("1");
        id_estado.setVisible(false);

        // When the session property id_cen_op_log is present, both operation centre and reception
        // centre default to it.
        Object centroLog = AppPropertiesHolder.getInstance().getProperty("id_cen_op_log");
        String centro = centroLog == null ? null : String.valueOf(centroLog);
        CcCentroOperacion cen_op = new CcCentroOperacion();
        cen_op.setName("id_cen_op");
        cen_op.setTitle("Centro Operación");
        if (centro != null) {
            cen_op.setDefaultValue(centro);
            // The operation centre is locked to the session value, while the reception centre at
            // 343 keeps the default but stays editable.
            cen_op.setDisabled(true);
        }
        // Centre choices are filtered by the session user name. String.valueOf turns a missing
        // property into the text "null".
        cen_op.addAttributeFilter("username_cen_op", String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));

        CcCentroOperacion cen_recep = new CcCentroOperacion();
        cen_recep.setName("sede_recepcion");
        cen_recep.setTitle("Centro Recepción");
        if (centro != null) {
            cen_recep.setDefaultValue(centro);
        }
        cen_recep.addAttributeFilter("username_cen_op", String.valueOf(AppPropertiesHolder.getInstance().getProperty("username")));

        final CcTextItem nombreArchivo_factura = new CcTextItem(Fields.adjunto.toString(), "Adjunto");
        // Upload action bound to the name item; the uploaded file name gets the timestamp prefix
        // built above.
        final WinModalFileUpload archivo_factura = new WinModalFileUpload("adj_facturasp", nombreArchivo_factura, nombre_adj + " Adjunto_factura_");
        final WinModal winModal_factura = new WinModal();
        winModal_factura.setHeight(250);
        // Only one file per upload, restricted to the pdf extension.
        archivo_factura.setMultiCarga(false);
        nombreArchivo_factura.setOnClickClear(true);
        archivo_factura.habilitarNuevaCarga();
        winModal_factura.setWinModalAcciones(archivo_factura);
        archivo_factura.setValidExtensions(extention);
        archivo_factura.setBloquedar_text(false);
        nombreArchivo_factura.setIcons(new FormItemIcon());
        // Clicking the item's icon opens the modal upload window.
        nombreArchivo_factura.addIconClickHandler(new IconClickHandler() {
            @Override
            public void onIconClick(IconClickEvent event) {
                winModal_factura.iniciarWinModal();
            }
        });
        // An empty character class matches no key, so the name cannot be typed and is filled only
        // by the upload.
        nombreArchivo_factura.setKeyPressFilter("[]");
        archivo_factura.setValidExtensions(extention);
        nombreArchivo_factura.setRequired(true);

        CcTextItem no_referencia = new CcTextItem("no_referencia", "Nº Referencia");

        CcTextItem no_cliente = new CcTextItem("no_cliente", "Nº Cliente (Contrato)");

        // The total is subtotal plus IVA; interests are not added to it
        subtotal_total_factura.addChangedHandler(new ChangedHandler() {

            // Each of the three handlers recomputes the same total from the current texts of
            // subtotal and IVA, whichever field fired.
            public void onChanged(ChangedEvent event) {
                float val_i = 0, total;
                // Example: subtotal "1,000.50" and IVA "190" read as 1000.5 and 190, so valor
                // becomes 1190.5.
                float val_iva = leerNumero(iva_total_factura.getValueAsString());
                float val = leerNumero(subtotal_total_factura.getValueAsString());
                total = val + val_iva - val_i;
                valor.setValue(total);

            }
        });

        iva_total_factura.addChangedHandler(new ChangedHandler() {

            public void onChanged(ChangedEvent event) {
                float val_i = 0, total;
                float val_iva = leerNumero(iva_total_factura.getValueAsString());
                float val = leerNumero(subtotal_total_factura.getValueAsString());
                total = val + val_iva - val_i;
                valor.setValue(total);

            }
        });

        // Changing the interest value triggers the same recomputation, so the total's value does
        // not change.
        valor_intereses.addChangedHandler(new ChangedHandler() {

            public void onChanged(ChangedEvent event) {
                float val_i = 0, total;
                float val_iva = leerNumero(iva_total_factura.getValueAsString());
                float val = leerNumero(subtotal_total_factura.getValueAsString());
                total = val + val_iva - val_i;
                valor.setValue(total);

            }
        });

        // Starts unchecked; its change handler and the show-if condition below both set the
        // due-date item's state.
        vencimiento = new CheckboxItem(Fields.vencimiento.toString(), "Vencimiento Inmediato");
        vencimiento.setDefaultValue(false);
        vencimiento.addChangeHandler(new ChangeHandler() {
            public void onChange(ChangeEvent event) {
                // Unchecked: the due date is cleared, disabled and made optional. Checked: it is
                // enabled and made required again.
                if (!vencimiento.getValueAsBoolean()) {

                    fecha_vencimiento.setValue((String) null);
                    fecha_vencimiento.setDisabled(true);
                    fecha_vencimiento.setRequired(false);
                } else {
                    fecha_vencimiento.setDisabled(false);
                    fecha_vencimiento.setRequired(true);
                }
            }
        });

        // Redrawing the form on every change of this item makes the show-if condition run again.
        fecha_vencimiento.setRedrawOnChange(true);
        // The condition returns true on every path, so the item is never hidden; it runs only for
        // its effect on the date's state.
        fecha_vencimiento.setShowIfCondition(new FormItemIfFunction() {
            public boolean execute(FormItem item, Object value,
                    DynamicForm form) {
                // With the checkbox unchecked, the date is enabled and required.
                if (!vencimiento.getValueAsBoolean()) {

                    fecha_vencimiento.setDisabled(false);
                    fecha_vencimiento.setRequired(true);

                    return true;
                }
                // With the checkbox checked, the date is cleared, disabled and made optional.
                fecha_vencimiento.setValue((String) null);
                fecha_vencimiento.setDisabled(true);
                fecha_vencimiento.setRequired(false);
                return true;
            }
        }
        );

        // The array order is the order in which the form lays out the items; each item name must
        // match a record field to be saved.
        FormItem[] array = new FormItem[]{mae_ter, no_factura, valor, valor_intereses, fecha_emision, fecha_vencimiento, vencimiento, id_estado, cen_op, cen_recep,
            fecha_ini_periodo, fecha_fin_periodo, nombreArchivo_factura, no_referencia, no_cliente, subtotal_total_factura, iva_total_factura, cosumo_inicial, cosumo_final};

        return array;

    }

    /**
     * Turns the text of a money or number item into a float for the total calculation.
     */
    static float leerNumero(String texto) {
        // Null, empty or blank text counts as 0, so an untouched item adds nothing to the total.
        if (texto == null || texto.trim().length() == 0) {
            return 0;
        }
        // Thousands commas are removed before parsing; "12,345.6" gives 12345.6. Text that is
        // still not a number, such as "-" alone or "1.2.3", makes Float.parseFloat throw
        // NumberFormatException.
        return Float.parseFloat(texto.replace(",", "").trim());
    }

}
