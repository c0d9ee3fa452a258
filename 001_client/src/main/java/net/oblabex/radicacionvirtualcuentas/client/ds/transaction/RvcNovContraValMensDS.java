/*
 * Describes changes to a contract's monthly value. Each record holds the contract id, the old and
 * new monthly values and a required observation. The grid shows the contract number, both values
 * money-formatted with the TOKEN_STRONG format, and the observation. The form edits the two values
 * and the observation. Callers share the instance from getInstance, and each
 * defineReplaceFieldItem call replaces the three item fields.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.TextAreaItem;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RvcNovContraValMensDS extends BaseDataSource {

    // datasourceField
    public enum Fields {
        /**
         * Constant names are used as record keys. numero_contrato appears only as a grid column,
         * and usuario_log and fecha_log get no field in this class.
         */
        id,
        id_contrato,
        valor_mensualizado_old,
        valor_mensualizado_new,
        observacion,
        usuario_log,
        fecha_log,
        numero_contrato }

    private static RvcNovContraValMensDS instance;
    public static RvcNovContraValMensDS getInstance() {
        if (instance == null) {
            instance = new RvcNovContraValMensDS(TypeDS.CRUD, "rvc_nov_contra_val_mens", null);
        }
        return instance;
    }

    public RvcNovContraValMensDS(TypeDS typeDS, String mod_name, String jasper_name) {super(typeDS, mod_name, jasper_name);}

    @Override
    public DataSourceField[] defineDataSourceFields() {
        Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();

        // Hidden primary key; every other data source field declared below is required.
        DataSourceField f = new DataSourceField(Fields.id.toString(), FieldType.INTEGER, "id");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_mensualizado_old.toString(), FieldType.FLOAT, "valor_mensualizado_old");
        f.setRequired(true);
        fieldsDS.add(f);

        f = new DataSourceField(Fields.valor_mensualizado_new.toString(), FieldType.FLOAT, "valor_mensualizado_new");
        f.setRequired(true);
        fieldsDS.add(f);

        // Length 4000 matches the limit the form puts on the observation text area.
        f = new DataSourceField(Fields.observacion.toString(), FieldType.TEXT, "Observación",4000);
        f.setRequired(true);
        fieldsDS.add(f);


        return fieldsDS.toArray(new DataSourceField[]{});
    }

    @Override
    public ListGridField[] defineListGridFields() {
        Collection<ListGridField> fields = new ArrayList<ListGridField>();
        CellFormat cellformat = new CellFormat();

        // numero_contrato has no data source field above. The grid shows whatever value the
        // fetched record carries under that key.
        ListGridField f = new ListGridField(Fields.numero_contrato.toString(), "Número Contrato", 200);
        fields.add(f);

        f = new ListGridField(Fields.valor_mensualizado_old.toString(), "Valor Viejo", 200);
        // Both value columns use the same money formatter with TOKEN_STRONG and are right-aligned.
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.valor_mensualizado_new.toString(), "Valor Nuevo", 200);
        f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);

        f = new ListGridField(Fields.observacion.toString(), "Observación ");
        f.setAlign(Alignment.LEFT);
        fields.add(f);

        return fields.toArray(new ListGridField[]{});
    }

    private CcTextItem valor_mensualizado_old;
    private CcTextItem valor_mensualizado_new;
    private TextAreaItem observacion;

    @Override
    public FormItem[] defineReplaceFieldItem() {
            // Both value items get the same setup: money display, a float validator, a key filter
            // allowing digits, comma, dot and minus, a default of 0, and required. Because 0 is a
            // valid float and fills the item, the required flag alone does not force the user to
            // type a value.
            valor_mensualizado_new = new CcTextItem(Fields.valor_mensualizado_new.toString(), "Valor Mensualizado Nuevo");
            valor_mensualizado_new.setTextAlign(Alignment.LEFT);
            valor_mensualizado_new.setWidth(150);
            valor_mensualizado_new.setMoney(true);
            valor_mensualizado_new.setValidators(new IsFloatValidator());
            valor_mensualizado_new.setKeyPressFilter("[0-9,.-]");
            valor_mensualizado_new.setDefaultValue(0);
            valor_mensualizado_new.setRequired(true);

            valor_mensualizado_old = new CcTextItem(Fields.valor_mensualizado_old.toString(), "Valor Mensualizado Viejo");
            valor_mensualizado_old.setTextAlign(Alignment.LEFT);
            valor_mensualizado_old.setWidth(150);
            valor_mensualizado_old.setMoney(true);
            valor_mensualizado_old.setValidators(new IsFloatValidator());
            valor_mensualizado_old.setKeyPressFilter("[0-9,.-]");
            valor_mensualizado_old.setDefaultValue(0);
            valor_mensualizado_old.setRequired(true);

        // setLength(4000) keeps input within the data source field's length. The area spans four
        // columns and the full width.
        observacion = new TextAreaItem(Fields.observacion.toString(), "Observación");
        observacion.setLength(4000);
        observacion.setColSpan(4);
        observacion.setHeight(40);
        observacion.setWidth("100%");

        // The observation comes first, then the new value before the old one. id_contrato gets no
        // form item here.
        FormItem[] array = new FormItem[]{observacion, valor_mensualizado_new,valor_mensualizado_old};


        return array;
    }
}
