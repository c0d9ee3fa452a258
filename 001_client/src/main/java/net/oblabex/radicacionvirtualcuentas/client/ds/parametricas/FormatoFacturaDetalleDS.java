/*
 * Defines the detail lines of an invoice format as a singleton CRUD data source. Each line holds a
 * supplier, a service type, money amounts and meter readings. The form built by
 * defineReplaceFieldItem derives two read-only values as the user types: the line total from
 * subtotal plus VAT, and the consumed quantity from the final reading minus the initial one.
 * Number parsing is delegated to FormatoFacturaDS.leerNumero. The edit items live in instance
 * fields so that the anonymous handlers can read one another's values.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class FormatoFacturaDetalleDS extends BaseDataSource {

	public static enum Fields {
		id_formato_factura_det,
		id_formato_factura,
		id_mae_ter,
		valor,
		subtotal_total_factura,
		iva_total_factura,
		valor_intereses,
		id_tipo_servicio,
		usuario_log,
		fecha_log,
		documento_proveedor,
		nombre_proveedor,
		tipo_servicio,
		consumo_inicial,
		consumo_final,
		cantidad_consumo
	}

	private static FormatoFacturaDetalleDS instance;

	/**
	 * Creates the instance once on first call, with the same module and report name, and returns
	 * it afterwards.
	 */
	public static FormatoFacturaDetalleDS getInstance() {
		if (instance == null)
			instance = new FormatoFacturaDetalleDS(TypeDS.CRUD, "rvsp_formato_factura_det", "rvsp_formato_factura_det");
		return instance;
	}

	public FormatoFacturaDetalleDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// Hidden integer primary key of the detail line; id_formato_factura links the line to its
		// parent invoice format.
		DataSourceField f = new DataSourceField(Fields.id_formato_factura_det.toString(), FieldType.INTEGER,
				"id_formato_factura");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_formato_factura.toString(), FieldType.INTEGER, "id_formato_factura");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.subtotal_total_factura.toString(), FieldType.FLOAT, "subtotal_total_factura");
		fieldsDS.add(f);
		// Only the supplier id is required at the data-source level; the form items below add
		// their own required flags.
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		f.setRequired(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.iva_total_factura.toString(), FieldType.FLOAT, "iva_total_factura");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor total detalle");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.consumo_inicial.toString(), FieldType.FLOAT, "consumo_inicial");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.consumo_final.toString(), FieldType.FLOAT, "consumo_final");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cantidad_consumo.toString(), FieldType.FLOAT, "consumo_final");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();
		// The ID column is kept in the grid but hidden. Supplier document, supplier name and
		// service type are display attributes not declared as stored fields.
		ListGridField f = new ListGridField(Fields.id_formato_factura_det.toString(), "ID", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		f = new ListGridField(Fields.documento_proveedor.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.nombre_proveedor.toString(), "Proveedor");
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.tipo_servicio.toString(), "Tipo Servicio", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		f = new ListGridField(Fields.subtotal_total_factura.toString(), "Subtotal Detalle", 150);
		// The three money columns share one formatter built from the MONEY and TOKEN_STRONG
		// formats.
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.iva_total_factura.toString(), "IVA Detalle", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.valor.toString(), "Valor Total Detalle", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.consumo_inicial.toString(), "Consumo Servicio Inicial", 130);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.consumo_final.toString(), "Consumo Servicio Final", 130);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.cantidad_consumo.toString(), "Cantidad Consumo", 110);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Fields rather than locals, so the change and blur handlers can reach the sibling items; each
	 * defineReplaceFieldItem call overwrites them.
	 */
	private CcTextItem subtotal_total_factura;
	private CcTextItem iva_total_factura;
	private CcTextItem valor;
	private CcTextItem consumo_inicial;
	private CcTextItem consumo_final;
	private CcTextItem cantidad_consumo;

	@Override
	public FormItem[] defineReplaceFieldItem() {
		CcTercero mae_ter = new CcTercero();
		mae_ter.setTitle("Proveedor");
		mae_ter.setRequired(true);

		CcTipoServicio tipo_servicio = new CcTipoServicio();
		tipo_servicio.setName("id_tipo_servicio");
		tipo_servicio.setRequired(true);

		// Minimum of 1, shared by subtotal and total, so neither passes validation at its default
		// of 0 until a value of at least 1 is entered.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(1f);

		subtotal_total_factura = new CcTextItem(Fields.subtotal_total_factura.toString(), "Subtotal Detalle");
		subtotal_total_factura.setTextAlign(Alignment.LEFT);
		subtotal_total_factura.setWidth(150);
		subtotal_total_factura.setMoney(true);
		subtotal_total_factura.setValidators(new Validator[] { dsFloat });
		// Keystrokes are limited to digits, comma, period and minus before the value reaches the
		// parser.
		subtotal_total_factura.setKeyPressFilter("[0-9,.-]");
		subtotal_total_factura.setRequired(true);
		subtotal_total_factura.setDefaultValue(0);

		iva_total_factura = new CcTextItem(Fields.iva_total_factura.toString(), "IVA Detalle");
		iva_total_factura.setTextAlign(Alignment.LEFT);
		iva_total_factura.setWidth(150);
		iva_total_factura.setMoney(true);
		// VAT needs only to be a float, so unlike the subtotal it accepts 0.
		iva_total_factura.setValidators(new Validator[] { new IsFloatValidator() });
		iva_total_factura.setKeyPressFilter("[0-9,.-]");
		iva_total_factura.setDefaultValue(0);
		iva_total_factura.setRequired(true);

		valor = new CcTextItem(Fields.valor.toString(), "Valor Total Detalle");
		valor.setTextAlign(Alignment.LEFT);
		valor.setWidth(150);
		valor.setMoney(true);
		valor.setValidators(new Validator[] { dsFloat });
		valor.setKeyPressFilter("[0-9,.-]");
		valor.setDefaultValue(0);
		valor.setRequired(true);
		// Disabled because its value is written only by the subtotal and VAT change handlers.
		valor.setDisabled(true);
		valor.setColSpan(4);

		// Recomputes the total from both current values on every subtotal change, e.g. subtotal
		// 1000 and VAT 190 give 1190.
		subtotal_total_factura.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				float val_iva = FormatoFacturaDS.leerNumero(iva_total_factura.getValueAsString());
				float val = FormatoFacturaDS.leerNumero(subtotal_total_factura.getValueAsString());
				float total = val + val_iva;

				valor.setValue(total);
			}
		});

		// Mirrors the subtotal handler, so the total stays current whichever of the two amounts is
		// edited last.
		iva_total_factura.addChangedHandler(new ChangedHandler() {

			@Override
			public void onChanged(ChangedEvent event) {
				float val_iva = FormatoFacturaDS.leerNumero(iva_total_factura.getValueAsString());
				float val = FormatoFacturaDS.leerNumero(subtotal_total_factura.getValueAsString());
				float total = val + val_iva;

				valor.setValue(total);
			}
		});

		consumo_inicial = new CcTextItem(Fields.consumo_inicial.toString(), "Consumo Servicio Inicial");
		consumo_inicial.setTextAlign(Alignment.RIGHT);
		consumo_inicial.setWidth(150);
		consumo_inicial.setKeyPressFilter("[0-9,.-]");
		consumo_inicial.setDefaultValue(0);
		consumo_inicial.setRequired(true);

		consumo_final = new CcTextItem(Fields.consumo_final.toString(), "Consumo Servicio Final");
		consumo_final.setTextAlign(Alignment.RIGHT);
		consumo_final.setWidth(150);
		consumo_final.setKeyPressFilter("[0-9,.-]");
		consumo_final.setDefaultValue(0);
		consumo_final.setRequired(true);

		// Disabled and shown as such; its value comes only from the blur handlers on the two
		// readings.
		cantidad_consumo = new CcTextItem(Fields.cantidad_consumo.toString(), "Cantidad Consumo");
		cantidad_consumo.setTextAlign(Alignment.RIGHT);
		cantidad_consumo.setWidth(150);
		cantidad_consumo.setKeyPressFilter("[0-9,.-]");
		cantidad_consumo.setDefaultValue(0);
		cantidad_consumo.setRequired(true);
		cantidad_consumo.setDisabled(true);
		cantidad_consumo.setShowDisabled(true);

		// Runs when focus leaves the initial reading: quantity = final − initial, e.g. 120 and 150
		// give 30. With initial 200 and final 150, the quantity becomes 0 and the final reading is
		// raised to 200.
		consumo_inicial.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				float val_i = FormatoFacturaDS.leerNumero(consumo_inicial.getValueAsString());
				float val_f = FormatoFacturaDS.leerNumero(consumo_final.getValueAsString());

				float total = val_f - val_i;

				cantidad_consumo.setValue(total);

				// the final reading may not be below the initial one
				if (val_i > val_f) {
					cantidad_consumo.setValue(0);
					consumo_final.setValue(val_i);
				}
			}
		});

		// Same computation as the initial-reading handler, so the quantity is rechecked whichever
		// reading is left last.
		consumo_final.addBlurHandler(new BlurHandler() {

			@Override
			public void onBlur(BlurEvent event) {
				float val_i = FormatoFacturaDS.leerNumero(consumo_inicial.getValueAsString());
				float val_f = FormatoFacturaDS.leerNumero(consumo_final.getValueAsString());

				float total = val_f - val_i;

				cantidad_consumo.setValue(total);

				if (val_i > val_f) {
					cantidad_consumo.setValue(0);
					consumo_final.setValue(val_i);
				}
			}

		});
		// Returns the supplier picker and the derived total first, then the amounts, the service
		// type and the three consumption items.
		FormItem[] array = { mae_ter, valor, subtotal_total_factura, iva_total_factura, tipo_servicio, consumo_inicial,
				consumo_final, cantidad_consumo };
		return array;
	}

}
