/*
 * Defines the CRUD data source for module "salario_minimo", which also names "salario_minimo" as
 * its report. It describes records with a year (`vigencia`), a date range, and monthly and daily
 * money values. The grid shows both amounts with money formatting. In the form, leaving the
 * monthly field sets the read-only daily field to one thirtieth of it. The year select rewrites
 * the year part of both dates, and the date handlers pull each edited date into that year and warn
 * when start and end are out of order.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.util.BooleanCallback;
import com.smartgwt.client.util.SC;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.fields.SelectItem;
import com.smartgwt.client.widgets.form.fields.events.BlurEvent;
import com.smartgwt.client.widgets.form.fields.events.BlurHandler;
import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.IntegerRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.DateToolSH;

public class SalarioMinimoDS extends BaseDataSource {
	
	private static SalarioMinimoDS instance;
	
	public static SalarioMinimoDS getInstance(){
		if(instance == null){
			instance = new SalarioMinimoDS(TypeDS.CRUD, "salario_minimo", "salario_minimo");
		}
		return instance;
	}
	
	public SalarioMinimoDS(TypeDS typeDS, String mod_name, String jasper_name){
		super(typeDS, mod_name, jasper_name);
	}
	
	public enum Fields{id_smdlv, valor_dia, valor_mensual, fecha_ini, fecha_null, fecha_fin, vigencia};

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		// Both validators set only a minimum of 0, and each one is shared by every field that
		// lists it.
		IntegerRangeValidator numero = new IntegerRangeValidator();
		numero.setMin(0);
		
		FloatRangeValidator decimal = new FloatRangeValidator();
		decimal.setMin(0F);
		
		/* Definicion Campos Ficha */
		f = new DataSourceField(Fields.id_smdlv.toString(), FieldType.INTEGER, "Id SMDLV");
		// The key is hidden from the schema and also from the grid column below.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
		// The year is an integer that must not be negative, but it is not marked required.
		f = new DataSourceField(Fields.vigencia.toString(), FieldType.INTEGER, "Vigencia");
		f.setValidators(new Validator[]{numero});
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "Fecha Inicial");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.fecha_null.toString(), FieldType.BOOLEAN, "Fecha Final vacia");
		
		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "Fecha Final");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_mensual.toString(), FieldType.FLOAT, "Valor Mensual");
		f.setValidators(new Validator[]{decimal});
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.valor_dia.toString(), FieldType.FLOAT, "Valor Diario");
		f.setValidators(new Validator[]{decimal});
		f.setRequired(true);
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;
		
		CellFormat format = new CellFormat();
		
		f = new ListGridField(Fields.id_smdlv.toString(), "Id SMDLV", 10);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 120);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicial",120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Final", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Each money column gets a formatter built from the `MONEY` and `TOKEN_STRONG` formats.
		f = new ListGridField(Fields.valor_mensual.toString(), "Valor Mensual");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		f = new ListGridField(Fields.valor_dia.toString(), "Valor Diario");
		f.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		Collection<FormItem> items = new ArrayList<FormItem>();
		
		// Both items are final so the blur handler can read the monthly value and write the daily
		// one.
		final CcTextItem mensual = new CcTextItem(Fields.valor_mensual.toString(), "Valor Mensual");
		final CcTextItem dia = new CcTextItem(Fields.valor_dia.toString(), "Valor Diario");
		mensual.setMoney(true);
		mensual.setWidth(200);
		// Typing is limited to digits and dots.
		mensual.setKeyPressFilter("[0-9.]");
		mensual.setOnClickClear(true);
		// On blur, a null or empty monthly value clears the daily value. Otherwise the text is
		// parsed as a double and divided by 30, so "900000" sets the daily value to 30000.0. Text
		// that `Double.valueOf` cannot parse, such as "1.2.3", throws `NumberFormatException`
		// here.
		mensual.addBlurHandler(new BlurHandler() {
			public void onBlur(BlurEvent event) {
				mensual.redraw();
				if(mensual.getValue() == null)
					dia.clearValue();
				else{
					if(mensual.getValueAsString().length() == 0)
						dia.clearValue();
					else{
						double valor = Double.valueOf(mensual.getValueAsString());
						dia.setValue(valor / 30);
					}
				}
			}
		});
		items.add(mensual);
		
		
		dia.setMoney(true, 10);
		dia.setWidth(200);
		// The daily field is disabled, so its value comes only from the monthly blur handler.
		dia.setDisabled(true);
		items.add(dia);
		
		final CcDateItem ini = new CcDateItem(Fields.fecha_ini.toString(), "Fecha Inicial", true);
		items.add(ini);
		
		final CcDateItem fin = new CcDateItem(Fields.fecha_fin.toString(), "Fecha Final", false);
		items.add(fin);
		
		// The year select is created before the date handlers because they read it. It is added to
		// the items last, after both dates.
		final SelectItem vigencia = BuilSelectItem.buildVigencia(Fields.vigencia.toString(), "Vigencia", 2000, false);
		
		// Rebuilds the start date as "year-month-day" from the selected year plus the entered
		// month and day, then passes it through `DateToolSH.invertFormat`. With year 2024 and an
		// entry of 2023-03-15, this gives "2024-03-15" before conversion. If the start is then
		// later than the end, a confirm dialog is shown, and the callback sets the start to the
		// end date whatever the answer is. Equal dates show no dialog.
		ini.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				ini.setValue(DateToolSH.invertFormat(vigencia.getValueAsString()
						+ "-" + DateToolSH.getMonth(ini.getValueAsDate())
						+ "-" + DateToolSH.getDay(ini.getValueAsDate())));
				if(ini.getValueAsDate().compareTo(fin.getValueAsDate()) != 0)
					if(ini.getValueAsDate().compareTo(fin.getValueAsDate()) > 0)
						SC.confirm(
								ini.getTitle(),
								"Fecha no puede ser mayor a "
										+ fin.getValueAsStringOblaBex(),
								new BooleanCallback() {
									@Override
									public void execute(Boolean value) {
										ini.setValue(fin.getValueAsDate());
										ini.focusInItem();
									}
								});
			}
		});
		
		// Does the same as the start handler for the end date. The first check skips equal dates,
		// so the `<= 0` test only fires when the end is strictly earlier than the start, in which
		// case the callback copies the start into the end.
		fin.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				fin.setValue(DateToolSH.invertFormat(vigencia.getValueAsString()
						+ "-" + DateToolSH.getMonth(fin.getValueAsDate())
						+ "-" + DateToolSH.getDay(fin.getValueAsDate())));
				if(fin.getValueAsDate().compareTo(ini.getValueAsDate()) != 0)
					if(fin.getValueAsDate().compareTo(ini.getValueAsDate()) <= 0)
						SC.confirm(
								fin.getTitle(),
								"Fecha no puede ser menor a "
										+ ini.getValueAsStringOblaBex(),
								new BooleanCallback() {
									@Override
									public void execute(Boolean value) {
										fin.setValue(ini.getValueAsDate());
										fin.focusInItem();
									}
								});
			}
		});
		
		// Changing the year keeps the month and day of both dates and moves each one into the new
		// year. For example, with year 2025, an end date of 2024-12-31 becomes "2025-12-31".
		vigencia.addChangedHandler(new ChangedHandler() {
			@Override
			public void onChanged(ChangedEvent event) {
				String year = vigencia.getValueAsString();
				ini.setValue(DateToolSH.invertFormat(year
						+ "-" + DateToolSH.getMonth(ini.getValueAsDate())
						+ "-" + DateToolSH.getDay(ini.getValueAsDate())));
				fin.setValue(DateToolSH.invertFormat(year
						+ "-" + DateToolSH.getMonth(fin.getValueAsDate())
						+ "-" + DateToolSH.getDay(fin.getValueAsDate())));
			}
		});
		
		vigencia.setColSpan(4);
		items.add(vigencia);

		return items.toArray(new FormItem[0]);
	}

}
