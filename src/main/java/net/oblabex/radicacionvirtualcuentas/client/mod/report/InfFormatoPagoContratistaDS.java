/*
 * Describes payment-format records for a query-type BaseDataSource, shared through a lazily
 * created instance. defineDataSourceFields declares one field for each of the 17 Fields constants:
 * the id columns are integer and hidden, the descriptive columns are text or date, and the status
 * flags are boolean. defineListGridFields picks a narrower set of nine visible columns for grids.
 * defineReplaceFieldItem returns null, so no replacement form items are supplied.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.report;

// Clase del modulo que falta en las seis carpetas del primer commit; escrita desde sus llamadores
// (AsignarFormatoFinancieraTR, RadicarFormatoFinancieraTR y sus Closure6/7, que la importan de este paquete):
// consulta de los formatos de pago con sus estados (radicado, asignado, cargasiif, obligado, aprobado).

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;

public class InfFormatoPagoContratistaDS extends BaseDataSource {

	/**
	 * Created on the first getInstance call and reused after that, so every caller gets the same
	 * field definitions.
	 */
	private static InfFormatoPagoContratistaDS instance;

	/**
	 * Each constant's toString() is used as the field name, so renaming a constant changes the
	 * attribute name read from records and grids.
	 */
	public static enum Fields{
		id_formato_pago, id_contratista, id_contrato, id_numero_pago, numero_pago, num_doc, num_contrato,
		razon_social, fecha_ini_pago, estado, estado_general, radicado, asignado, cargasiif, obligado,
		aprobado, nivel_rechazo
	}

	/**
	 * The constructor stays public, so code can still build separate instances that do not share
	 * this cached one.
	 */
	public static InfFormatoPagoContratistaDS getInstance(){
		if(instance == null){
			instance = new InfFormatoPagoContratistaDS(BaseDataSource.TypeDS.QUERY, "inf_formato_pago_contratista", "formato_pago_contratista");
		}
		return instance;
	}

	public InfFormatoPagoContratistaDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {
		// Fields are added in enum order. estado is a boolean, but estado_general is an integer.
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;

		// id_formato_pago is the only primary key, so record identity depends on this column
		// alone.
		f = new DataSourceField(Fields.id_formato_pago.toString(), FieldType.INTEGER, "id_formato_pago");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_contratista.toString(), FieldType.INTEGER, "id_contratista");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_contrato.toString(), FieldType.INTEGER, "id_contrato");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.id_numero_pago.toString(), FieldType.INTEGER, "id_numero_pago");
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(Fields.numero_pago.toString(), FieldType.TEXT, "No. Pago");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.num_doc.toString(), FieldType.TEXT, "Documento");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.num_contrato.toString(), FieldType.TEXT, "No. Contrato");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.razon_social.toString(), FieldType.TEXT, "Nombre");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.fecha_ini_pago.toString(), FieldType.DATE, "Fecha Ini. Pago");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado.toString(), FieldType.BOOLEAN, "Estado");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.estado_general.toString(), FieldType.INTEGER, "Estado General");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.radicado.toString(), FieldType.BOOLEAN, "Radicado");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.asignado.toString(), FieldType.BOOLEAN, "Asignado");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.cargasiif.toString(), FieldType.BOOLEAN, "Carga SIIF");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.obligado.toString(), FieldType.BOOLEAN, "Obligado");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.aprobado.toString(), FieldType.BOOLEAN, "Aprobado");
		fieldsDS.add(f);
		// nivel_rechazo is defined but hidden, and the grid column list below leaves it out.
		f = new DataSourceField(Fields.nivel_rechazo.toString(), FieldType.INTEGER, "Nivel Rechazo");
		f.setHidden(true);
		fieldsDS.add(f);

		// A zero-length array lets toArray allocate one of the right size, here 17 elements.
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Only nine columns are shown: num_doc, razon_social, num_contrato, fecha_ini_pago,
		// numero_pago and four flags. estado, estado_general and cargasiif are not displayed.
		final Collection<ListGridField> fields = new ArrayList<ListGridField>();
		ListGridField f = new ListGridField(Fields.num_doc.toString(), "Documento", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		// No width is given here, unlike the other columns, so Nombre keeps the grid's default
		// sizing.
		f = new ListGridField(Fields.razon_social.toString(), "Nombre");
		fields.add(f);
		f = new ListGridField(Fields.num_contrato.toString(), "No. Contrato", 120);
		fields.add(f);
		f = new ListGridField(Fields.fecha_ini_pago.toString(), "Fecha Ini. Pago", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.numero_pago.toString(), "No. Pago", 100);
		fields.add(f);
		f = new ListGridField(Fields.radicado.toString(), "Radicado", 80);
		// Each flag column is set to BOOLEAN explicitly so it renders as a check value instead of
		// raw text.
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);
		f = new ListGridField(Fields.asignado.toString(), "Asignado", 80);
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);
		f = new ListGridField(Fields.obligado.toString(), "Obligado", 80);
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);
		f = new ListGridField(Fields.aprobado.toString(), "Aprobado", 80);
		f.setType(ListGridFieldType.BOOLEAN);
		fields.add(f);
		return fields.toArray(new ListGridField[] {});
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		// Returns null instead of an empty array.
		return null;
	}

}
