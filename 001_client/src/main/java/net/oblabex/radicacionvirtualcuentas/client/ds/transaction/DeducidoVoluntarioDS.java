/*
 * Builds the client-side data source for the "deducido_voluntario" module: a lazily created shared
 * instance, the schema of a record keyed by id_deduc_volun and the grid columns that list such
 * records. The schema covers id_contratista, id_concep_nomina, num_cuotas, valor_cuota,
 * porcentaje_cuota, total_deduc, creation and cancellation data, bank account fields and an
 * attachment. The grid also shows attributes that are not schema fields, such as completo_concepto
 * and the creditor columns, read from whatever the fetched records carry. The status column is
 * worked out on the client from fecha_anu, and no form items are supplied.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DeducidoVoluntarioDS extends BaseDataSource {
	
	/**
	 * Shared instance, null until getInstance first runs.
	 */
	private static DeducidoVoluntarioDS instance = null;

	/**
	 * Constants serve as attribute names through toString(), so renaming one changes the key that
	 * is read from each record.
	 */
	public enum Fields {
		id_deduc_volun, id_contratista, id_concep_nomina, num_cuotas, valor_cuota, porcentaje_cuota,
		total_deduc, fecha_crea, id_mae_ter, estado, fecha_anu, motivo_anu,completo_concepto,
		
		//Campos que vienen del Join con Acreedor para traer el beneficiario ligado a ese deducido
		documento_acree, nombre_acree, cuenta_bancaria, id_ts_tc, tipo_cuenta, tipo_cuenta_abrv, aplica_descuento,
		
		adjunto
	}

	public static DeducidoVoluntarioDS getInstance() {
		if (instance == null) {
			// Built once as a CRUD source with no jasper_name; later calls return this same
			// object.
			instance = new DeducidoVoluntarioDS(TypeDS.CRUD, "deducido_voluntario", null);
		}
		return instance;
	}

	public DeducidoVoluntarioDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// *Begin Create Fields

		DataSourceField f = new DataSourceField(
				Fields.id_deduc_volun.toString(), FieldType.INTEGER,
				"id_deduc_volun");
		// Hidden primary key that identifies each record without being shown.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);		
		
		// The required fields are id_contratista, id_concep_nomina, num_cuotas, valor_cuota,
		// total_deduc and cuenta_bancaria; a record missing any of them fails validation.
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_concep_nomina.toString(), FieldType.INTEGER, "id_concep_nomina");
		f.setRequired(true);
		fieldsDS.add(f);
						
		f = new DataSourceField(Fields.num_cuotas.toString(), FieldType.INTEGER, "num_cuotas");
		f.setRequired(true);
		fieldsDS.add(f);
		

		f = new DataSourceField(Fields.valor_cuota.toString(), FieldType.FLOAT, "valor_cuota");
		f.setRequired(true);
		fieldsDS.add(f);
		
		// Unlike valor_cuota, porcentaje_cuota is optional, so a record may carry a fixed value
		// with no percentage.
		f = new DataSourceField(Fields.porcentaje_cuota.toString(), FieldType.FLOAT, "porcentaje_cuota");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.total_deduc.toString(), FieldType.FLOAT, "total_deduc");
		f.setRequired(true);
		fieldsDS.add(f);

		f = new DataSourceField(Fields.fecha_crea.toString(), FieldType.DATE, "fecha_crea");
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_mae_ter.toString(), FieldType.INTEGER, "id_mae_ter");
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.estado.toString(), FieldType.INTEGER, "estado");
		fieldsDS.add(f);
				
		// Typed INTEGER and required, so the account number must be a whole number.
		f = new DataSourceField(Fields.cuenta_bancaria.toString(), FieldType.INTEGER, "cuenta_bancaria");
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.id_ts_tc.toString(), FieldType.INTEGER, "id_ts_tc");
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.aplica_descuento.toString(), FieldType.BOOLEAN, "aplica_descuento");
		fieldsDS.add(f);
				
		f = new DataSourceField(Fields.adjunto.toString(), FieldType.TEXT, "adjunto");
		fieldsDS.add(f);

		// fecha_anu drives the Estado column below: any non-null value marks the record as
		// cancelled.
		f = new DataSourceField(Fields.fecha_anu.toString(), FieldType.DATE, "fecha_anu");		
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.motivo_anu.toString(), FieldType.TEXT, "motivo_anu");		
		fieldsDS.add(f);
		
		return fieldsDS
				.toArray(new DataSourceField[] {});

	}

	public ListGridField[] defineListGridFields() {
		
		// A single CellFormat builds both MONEY formatters, for valor_cuota and total_deduc.
		CellFormat cellformat = new CellFormat();

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		ListGridField f = null;

		// completo_concepto, documento_acree and nombre_acree are not declared in
		// defineDataSourceFields, so these columns only show values the fetched records already
		// contain under those names.
		f = new ListGridField(Fields.completo_concepto.toString(), "Deducido");		
		fields.add(f);
		
		f = new ListGridField(Fields.documento_acree.toString(), "Documento Acreedor", 120);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.nombre_acree.toString(), "Acreedor");		
		fields.add(f);
		
		f = new ListGridField(Fields.num_cuotas.toString(), "No. Cuotas", 80);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_cuota.toString(), "Valor Cuota", 120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.porcentaje_cuota.toString(), "Porcentaje",70);						
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.total_deduc.toString(), "Total Deducido",120);
		f.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		f = new ListGridField(Fields.estado.toString(), "Estado",80);
		// The formatter ignores the estado value and the row and column numbers, and decides only
		// from fecha_anu.
		f.setCellFormatter(new CellFormatter() {

			// Indicar si es "Activo ó Anulado"
			public String format(Object value, ListGridRecord record,
					int rowNum, int colNum) {
				// A record with fecha_anu set shows "Anulado" whatever estado holds; one where the
				// attribute is missing or null, for which getAttributeAsString returns null, shows
				// "Activo".
				if (record.getAttributeAsString(Fields.fecha_anu.toString()) != null) {
					return "Anulado";
				} else {
					return "Activo";
				}

			}

		});
		f.setAlign(Alignment.CENTER);		
		fields.add(f);
				
		f = new ListGridField(Fields.cuenta_bancaria.toString(), "Cuenta Bancaria",120);						
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// Shows tipo_cuenta_abrv, the short form taken from the joined data, not the id_ts_tc key
		// declared in the schema.
		f = new ListGridField(Fields.tipo_cuenta_abrv.toString(), "Tipo Cuenta",80);						
		f.setAlign(Alignment.LEFT);
		fields.add(f);
		
		f = new ListGridField(Fields.aplica_descuento.toString(), "Para Descuento",100);						
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		return fields.toArray(new ListGridField[] {});
	}	

	/**
	 * Returns null rather than an array, so this data source supplies no replacement form items.
	 */
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
