/*
 * Defines SmartGWT data source fields, list grid columns and form editors for records tied to a
 * contract through id_contrato, each holding an amount, its percentage of the contract value and
 * remarks. The amount and percentage editors are linked through the contract value in
 * valor_contrato_f, which setVal stores and both change handlers read, so setVal must run before
 * the user edits either field. Editing one field recomputes the other, rounded to two decimals by
 * fijarNumero.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RvcPlanPagosContDS extends BaseDataSource {
    /**
     * Contract value used as the 100% base; a single instance from getInstance shares it with
     * every caller.
     */
    public Float valor_contrato_f;
    /**
     * Constant names double as the field names, so renaming a constant changes the record key it
     * binds to.
     */
    public enum Fields{id,id_contrato,numero,valor,porcentaje,observaciones,num_contrato}

    public static RvcPlanPagosContDS instance;
    /**
     * Lazily builds one shared CRUD instance bound to the module name rvc_plan_pago_cont, with no
     * report name.
     */
    public static RvcPlanPagosContDS getInstance() {
        if (instance == null) {
            instance = new RvcPlanPagosContDS(TypeDS.CRUD,"rvc_plan_pago_cont",null);
        }
        return instance;
    }

    public RvcPlanPagosContDS(TypeDS typeDS, String mod_name, String jasper_name) {super(typeDS, mod_name, jasper_name);}

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "Id");
        // The hidden integer id is the primary key that identifies each record for CRUD
        // operations.
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "Contrato", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.porcentaje.toString(), FieldType.FLOAT, "Porcentaje", 20);
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.observaciones.toString(), FieldType.TEXT, "Observaciones");
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat format = new CellFormat();

        // num_contrato and numero are shown in the grid without being declared as data source
        // fields above.
        ListGridField f = new ListGridField(Fields.num_contrato.toString(),"Nro. Contrato",160);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.numero.toString(), "Número", 140);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.valor.toString(), "Valor", 200);
        // Amounts are rendered through the shared money formatter, combined with the strong token
        // style.
        f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.porcentaje.toString(), "Porcentaje", 200);
        f.setAlign(Alignment.CENTER);
        fields.add(f);

        f = new ListGridField(Fields.observaciones.toString(), "Observaciones");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    private CcTextItem valor;
    private CcTextItem porcentaje;

    @Override
    public FormItem[] defineReplaceFieldItem() {
        // Amount must be at least 1, with no upper bound.
        FloatRangeValidator dsFloat = new FloatRangeValidator();
        dsFloat.setMin(1f);

        // Percentage is restricted to the range 1 to 100.
        FloatRangeValidator dsFloatP = new FloatRangeValidator();
        dsFloatP.setMin(1f);
        dsFloatP.setMax(100f);

        valor = new CcTextItem(RvcPlanPagosContDS.Fields.valor.toString(),"Valor");
        valor.setTextAlign(Alignment.RIGHT);
        valor.setWidth(180);
        valor.setLength(20);
        valor.setValidators(dsFloat);
        // Only digits may be typed into the amount, so it cannot hold a decimal separator or a
        // sign.
        valor.setKeyPressFilter("[0-9]");
        valor.setMoney(true);
        valor.setRequired(true);
        valor.setDefaultValue(0);

        porcentaje = new CcTextItem(RvcPlanPagosContDS.Fields.porcentaje.toString(),"Porcentaje");
        porcentaje.setTextAlign(Alignment.RIGHT);
        porcentaje.setWidth(180);
        porcentaje.setLength(5);
        porcentaje.setValidators(dsFloatP);
        // Percentage accepts digits, comma, dot and minus; the change handler turns a comma into a
        // dot before parsing.
        porcentaje.setKeyPressFilter("[0-9,.-]");
        porcentaje.setRequired(true);
        porcentaje.setDefaultValue(0);

        // Keep valor and porcentaje in sync relative to the contract value
        valor.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {
                // Worked example: with a contract value of 1000 and an amount of 250, 250/1000 =
                // 0.25, times 100 gives 25.0 for the percentage.
                Float v = Float.valueOf(valor.getValueAsString());
                Float porc = (v/valor_contrato_f);
                porc = (porc*100);
                porcentaje.clearValue();
                porcentaje.setValue(fijarNumero(porc,2));
            }
        });

        porcentaje.addChangedHandler(new ChangedHandler() {
            @Override
            public void onChanged(ChangedEvent event) {

                String texto = porcentaje.getValueAsString();
                // Empty or blank input leaves the amount unchanged instead of recomputing it.
                if (texto == null || texto.trim().length() == 0) {
                    return;
                }
                Float porc;
                try {
                    porc = Float.valueOf(texto.trim().replace(',', '.'));
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed, such as a lone comma or dot, is ignored and the
                    // amount is not changed.
                    return;
                }
                // Worked example: "12,5" parses as 12.5, divided by 100 gives 0.125, and with a
                // contract value of 2000 the amount becomes 250.0.
                porc=porc/100;
                Float valor_plan = valor_contrato_f*porc;
                valor.clearValue();
                valor.setValue(fijarNumero(valor_plan,2));
            }
        });

        TextAreaItem observaciones = new TextAreaItem(RvcPlanPagosContDS.Fields.observaciones.toString(),"Observaciones");
        observaciones.setLength(2000);
        observaciones.setColSpan(4);
        observaciones.setHeight(100);
        observaciones.setWidth(160);
        observaciones.setWidth("100%");
        observaciones.setRequired(true);

        // The order of this array is the order of the editors that replace the default ones.
        FormItem[] array = new FormItem[] {valor, porcentaje,observaciones};

        return array;
    }

    public Float getVal() {
        return this.valor_contrato_f;
    }

    /**
     * Stores the contract value that both change handlers use as the base for their conversions.
     */
    public void setVal(Float valor_contrato ) {
        this.valor_contrato_f = valor_contrato;
    }

    // Rounds numero to the given number of decimal digits
    public static float fijarNumero(float numero, int digitos) {
        // Scales by 10^digits, rounds to the nearest whole number and scales back; 3.14159 with 2
        // digits gives 314.159, then 314, then 3.14.
        float resultado = (float) (numero * (Math.pow(10, digitos)));
        resultado = Math.round((double) resultado);
        resultado = (float) (resultado / (Math.pow(10, digitos)));
        return resultado;
    }
}
