/*
 * Describes a query data source for a contract-level social security balance report, and the list
 * grid columns that display it. getInstance lazily builds one shared QUERY-type instance that uses
 * the same name for module and report. BaseDataSource calls the three overridden define methods to
 * get the data source fields, grid columns and replacement form items. The data source declares
 * eight fields, mostly keys, the contract number and dates. The grid shows sixteen columns, among
 * them names, contract values and four contributions that are not declared as data source fields.
 * Both lists take their names from the Fields enum.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.report;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class InformeBalanceSeguridadSocialDS extends BaseDataSource {
	/**
	 * Constant names double as field names through toString(), so they must keep this exact
	 * spelling to bind the same values.
	 */
	public static enum Fields {
		id_contrato, id_contratista, num_contrato, id_anhos, fecha_contrato, objeto, obligaciones,
		estado, rp_anm, rp_sgr, fecha_rp, fecha_poliza, valor_anm, cdp_anm, fecha_cdp_anm,
		valor_sgr, cdp_sgr, fecha_cdp_sgr, dependencia, meses_plazo, dias_plazo, fecha_plazo,
		id_supervisor, id_apoyo_supervisor, fecha_ini, fecha_fin, year, id_mae_ter_sup,
		num_doc_sup, razon_soc_sup, cargo_sup, correo_sup, estado_sup,
		id_mae_ter_apo, num_doc_apo, razon_soc_apo, cargo_apo, correo_apo, estado_apo,
		rp, tipo_recurso, num_doc, razon_social, correo,
		valor_mensual, valor_comisiones, valor_pagar, valor_a_pagar, valor_total_reten,
		aporte_salud, aporte_pension, aporte_fsp, aporte_arl,
		aporte_volun_afc, aporte_volun_pen, valor_intereses_vivienda, valor_dependientes,
		valor_medicina, valor_embargo, valor_contrato, valor_ejecutado,
		saldo_contrato, valor_ibc
	}
	
	private static InformeBalanceSeguridadSocialDS instance;
	/**
	 * Created on the first call and returned unchanged afterwards; the QUERY type and the report
	 * name are fixed here.
	 */
	public static InformeBalanceSeguridadSocialDS getInstance() {
		if (instance == null) {
			instance = new InformeBalanceSeguridadSocialDS(BaseDataSource.TypeDS.QUERY, "inf_balance_segur_social", "inf_balance_segur_social");
		}
		return instance;
	}

	public InformeBalanceSeguridadSocialDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// Hidden integer primary key: it identifies each row but is not displayed as a data source
		// field.
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true); // No debe permitir un nuevo registro hasta que sea seleccionado el maestro de terceros
		fieldsDS.add(f);
		
		// Required text field; the fourth argument caps it at 20 characters.
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "num_contrato", 20);
		f.setRequired(true);
		fieldsDS.add(f);

		// Hidden at the data source level, although the grid below still lists it as its first
		// column, titled "Año".
		f = new DataSourceField(Fields.id_anhos.toString(), FieldType.INTEGER, "id_anhos");
		f.setHidden(true);
		fieldsDS.add(f);

		// The contract, start and end dates are all required DATE fields, and each one gets a
		// centred grid column.
		f = new DataSourceField(Fields.fecha_contrato.toString(), FieldType.DATE, "fecha_contrato");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_ini.toString(), FieldType.DATE, "fecha_ini");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_fin.toString(), FieldType.DATE, "fecha_fin");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Boolean without a required flag, so a record may leave it unset.
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "estado");
		fieldsDS.add(f);
		
		return fieldsDS.toArray(new DataSourceField[]{});
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// A single builder supplies the formatters for all seven money columns below.
		CellFormat cellformat = new CellFormat();	// PROVEE FORMATOS DE SALIDA PARA CADA LOS REGISTROS DEL LIST GRID
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f;

		f = new ListGridField(Fields.id_anhos.toString(), "Año", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
				
		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 90);
		f.setAlign(Alignment.LEFT);
		fields.add(f);

		f = new ListGridField(Fields.fecha_contrato.toString(), "Fecha Contrato", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_ini.toString(), "Fecha Inicio", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);

		f = new ListGridField(Fields.fecha_fin.toString(), "Fecha Terminación", 110);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado", 60);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Like num_doc and razon_social, this column has no matching data source field; it is
		// bound only by its name.
		f = new ListGridField(Fields.rp.toString(), "RP", 70);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		// Contract value, executed value and the "Valor 40%" column pass both MONEY and
		// TOKEN_STRONG, while the four contribution columns after them pass MONEY alone, so the
		// two groups are formatted differently.
		f = new ListGridField(Fields.valor_contrato.toString(), "Valor Contrato", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_ejecutado.toString(), "Valor Ejecutado", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_ibc.toString(), "Valor 40%", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// Health, pension, FSP and ARL contributions share a width of 100 and right alignment, as
		// the money columns before them do.
		f = new ListGridField(Fields.aporte_salud.toString(), "Aporte Salud", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.aporte_pension.toString(), "Aporte Pensión", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.aporte_fsp.toString(), "Aporte FSP", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.aporte_arl.toString(), "Aporte ARL", 100);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
				
		return fields.toArray(new ListGridField[]{});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
