/*
 * Defines the invoice-detail records of the rvsp_formato_factura_det module for the client UI: the
 * stored fields, the grid columns and the edit-form items. getInstance hands out one shared
 * instance that is built on first use. defineReplaceFieldItem stores four items in fields, and its
 * change handlers read those fields. In the form, the total item is disabled and is recomputed as
 * subtotal plus IVA whenever either of those two items changes, so the user never types it. The
 * grid shows provider and service-type columns that are not declared as data source fields, next
 * to three money columns formatted through CellFormat.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.IsFloatValidator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTercero;
import net.oblabex.radicacionvirtualcuentas.client.mod.cc.CcTipoServicio;

public class FormatoFacturaDetalleDS extends BaseDataSource {
	/**
	 * Names shared by data source fields, grid columns and form items; documento_proveedor,
	 * nombre_proveedor and tipo_servicio appear only as grid columns, not as declared data source
	 * fields.
	 */
	public enum Fields {
		id_formato_factura_det, id_formato_factura, id_mae_ter, valor, subtotal_total_factura, iva_total_factura,
		valor_intereses, id_tipo_servicio, usuario_log, fecha_log, documento_proveedor, nombre_proveedor, tipo_servicio
	}

	private static FormatoFacturaDetalleDS instance;
	/**
	 * Kept as fields so the handlers built in defineReplaceFieldItem can reach them; each call to
	 * that method replaces them, and the handlers read the fields when they fire, so they see the
	 * items from the latest call.
	 */
	CcTextItem subtotal_total_factura;
	CcTextItem iva_total_factura;
	CcTextItem valor_intereses;
	CcTextItem valor;

	/**
	 * The first call creates the instance with the CRUD type and rvsp_formato_factura_det as both
	 * module and report name; every later call returns that same object.
	 */
	public static FormatoFacturaDetalleDS getInstance() {
		if (instance == null) {
			instance = new FormatoFacturaDetalleDS(TypeDS.CRUD, "rvsp_formato_factura_det", "rvsp_formato_factura_det");
		}
		return instance;
	}

	public FormatoFacturaDetalleDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f = new DataSourceField(Fields.id_formato_factura_det.toString(), FieldType.INTEGER,
				"id_formato_factura");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_formato_factura.toString(), FieldType.INTEGER, "id_formato_factura");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.subtotal_total_factura.toString(), FieldType.FLOAT, "subtotal_total_factura");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.iva_total_factura.toString(), FieldType.FLOAT, "iva_total_factura");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_tipo_servicio.toString(), FieldType.INTEGER, "id_tipo_servicio");
		fieldsDS.add(f);

		f = new DataSourceField(Fields.valor.toString(), FieldType.FLOAT, "Valor total detalle");
		fieldsDS.add(f);

		return fieldsDS.toArray(new DataSourceField[0]);
	}

	/**
	 * The ID column is declared but hidden, and one CellFormat builds a formatter applying MONEY
	 * and TOKEN_STRONG for each of the three money columns.
	 */
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();

		ListGridField f = new ListGridField(Fields.id_formato_factura_det.toString(), "ID", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);

		f = new ListGridField(Fields.documento_proveedor.toString(), "Documento", 150);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.nombre_proveedor.toString(), "Proveedor");
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.tipo_servicio.toString(), "Tipo Servicio", 200);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.subtotal_total_factura.toString(), "Subtotal Detalle", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.iva_total_factura.toString(), "IVA Detalle", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		f = new ListGridField(Fields.valor.toString(), "Valor Total Detalle", 150);
		f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] { CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG }));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);

		return fields.toArray(new ListGridField[0]);
	}

	/**
	 * Builds the edit items and wires the total calculation; the array is returned in the order
	 * provider, total, subtotal, IVA, service type.
	 */
	public FormItem[] defineReplaceFieldItem() {
		CcTercero mae_ter=new CcTercero();
		mae_ter.setTitle("Proveedor");
		mae_ter.setRequired(true);

		CcTipoServicio tipo_servicio=new CcTipoServicio();
		// Names the service-type picker id_tipo_servicio so its value is bound to the declared
		// field of that name.
		tipo_servicio.setName("id_tipo_servicio");
		tipo_servicio.setRequired(true);

		// One validator instance is shared by subtotal and total, so both must be at least 1,
		// while the IVA item only has to be a number, so an IVA of 0 passes.
		FloatRangeValidator dsFloat=new FloatRangeValidator();
		dsFloat.setMin(1);

		// Item names come from FormatoFacturaDS.Fields rather than from this class's enum.
		subtotal_total_factura = new CcTextItem(FormatoFacturaDS.Fields.subtotal_total_factura.toString(),"Subtotal Detalle");
		subtotal_total_factura.setTextAlign(Alignment.LEFT);
		subtotal_total_factura.setWidth(150);
		subtotal_total_factura.setMoney(true);
		subtotal_total_factura.setValidators(dsFloat);
		// Keystrokes are limited to digits, comma, point and minus, so formatted amounts can be
		// typed but letters cannot.
		subtotal_total_factura.setKeyPressFilter("[0-9,.-]");
		subtotal_total_factura.setRequired(true);
		subtotal_total_factura.setDefaultValue(0);

		iva_total_factura=new CcTextItem(FormatoFacturaDS.Fields.iva_total_factura.toString(),"IVA Detalle");
		iva_total_factura.setTextAlign(Alignment.LEFT);
		iva_total_factura.setWidth(150);
		iva_total_factura.setMoney(true);
		iva_total_factura.setValidators(new IsFloatValidator());
		iva_total_factura.setKeyPressFilter("[0-9,.-]");
		iva_total_factura.setDefaultValue(0);
		iva_total_factura.setRequired(true);

		valor = new CcTextItem(Fields.valor.toString(),"Valor Total Detalle");
		valor.setTextAlign(Alignment.LEFT);
		valor.setWidth(150);
		valor.setMoney(true);
		valor.setValidators(dsFloat);
		valor.setKeyPressFilter("[0-9,.-]");
		valor.setDefaultValue(0);
		valor.setRequired(true);
		// Disabled because its value is derived: the handlers below overwrite it on every subtotal
		// or IVA change.
		valor.setDisabled(true);

		// Both handlers read both items and compute the same sum, so the total is right whichever
		// one changed; with subtotal 100 and IVA 19 the total becomes 119.
		subtotal_total_factura.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				// Reads the current text of each item and converts it to float with
				// FormatoFacturaDS.leerNumero before adding.
				float val_iva = FormatoFacturaDS.leerNumero(iva_total_factura.getValueAsString());
				float val = FormatoFacturaDS.leerNumero(subtotal_total_factura.getValueAsString());
				float total = val + val_iva;
				valor.setValue(total);
			}
		});
		iva_total_factura.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				float val_iva = FormatoFacturaDS.leerNumero(iva_total_factura.getValueAsString());
				float val = FormatoFacturaDS.leerNumero(subtotal_total_factura.getValueAsString());
				float total = val + val_iva;
				valor.setValue(total);
			}
		});
		FormItem[] array = { mae_ter, valor, subtotal_total_factura, iva_total_factura, tipo_servicio };
		return array;
	}
}
