/*
 * Describes the "lista_comisiones_form_pago" query results as commission records identified by the
 * pair sgr and id_rp_comis. defineDataSourceFields types the keys, the three dates and valor,
 * while defineListGridFields lays out grid columns that also use enum names with no field
 * declaration, such as vigencia, resolucion and estado_text. getInstance lazily creates and reuses
 * one instance, and no replacement form items are given.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.query;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class ListaComisionesFormPagoDS extends BaseDataSource {

	public enum Fields {
		sgr,
		id_rp_comis,
		id_vigencia,
		vigencia,
		fecha,
		resolucion,
		id_comision,
		id_tipo_nov_comis,
		estado_text,
        valor,
        fecha_ini_comi,
        fecha_fin_comi
	}
	
	private static ListaComisionesFormPagoDS instance = null;
	
	/**
	 * First call builds the QUERY instance with no jasper name; later calls return it.
	 */
	public static ListaComisionesFormPagoDS getInstance() {
		if (instance == null) {
			instance = new ListaComisionesFormPagoDS(TypeDS.QUERY, "lista_comisiones_form_pago", null);
		}
		return instance;
	}
	
	public ListaComisionesFormPagoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		
		DataSourceField f = null;
		
		// Both sgr and id_rp_comis are marked primary key, so a record is identified by the pair:
		// the same id_rp_comis with sgr true and with sgr false are two distinct records. Both are
		// hidden at data source level.
		f = new DataSourceField(Fields.sgr.toString(), FieldType.BOOLEAN, "sgr");
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		
        f = new DataSourceField(Fields.id_rp_comis.toString(), FieldType.INTEGER, "id_rp_comis");
        f.setPrimaryKey(true);
        f.setHidden(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha.toString(), FieldType.DATE, "fecha");
        fieldsDS.add(f);
		
        // The commission start and end dates are typed DATE but get no grid column below.
        f = new DataSourceField(Fields.fecha_ini_comi.toString(), FieldType.DATE, "fecha_ini_comi");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_fin_comi.toString(), FieldType.DATE, "fecha_fin_comi");
        fieldsDS.add(f);
        
        // valor is an INTEGER field, so the grid's money formatting works on whole-number values.
        f = new DataSourceField(Fields.valor.toString(), FieldType.INTEGER, "valor");
        fieldsDS.add(f);
        
		return fieldsDS.toArray(new DataSourceField[0]);
	}

	@Override
	public ListGridField[] defineListGridFields() {
		// Used only for the valor column's formatter.
		CellFormat cellformat = new CellFormat();
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		ListGridField f = null;
		
		// The two key fields get visible columns with headings, though they are hidden in the data
		// source definition.
		f = new ListGridField(Fields.sgr.toString(), "SGR", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.id_rp_comis.toString(), "RP No.", 100);
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		
		// id_vigencia is kept as a hidden column, as is id_comision further down.
		f = new ListGridField(Fields.id_vigencia.toString(), "id_vigencia", 100);
		f.setAlign(Alignment.RIGHT);
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha RP", 100);
		f.setAlign(Alignment.CENTER);
        fields.add(f);
        
        f = new ListGridField(Fields.resolucion.toString(), "Resolución", 100);
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.id_comision.toString(), "id_comision", 100);
        f.setAlign(Alignment.RIGHT);
        f.setHidden(true);
        fields.add(f);
		
        // Given no width, unlike every other column here.
        f = new ListGridField(Fields.estado_text.toString(), "Estado");
        f.setAlign(Alignment.LEFT);
        fields.add(f);
        
        f = new ListGridField(Fields.valor.toString(), "Valor", 100);
        // The formatter is built from the MONEY and TOKEN_STRONG formats in that order, and the
        // cell is right-aligned like the other numeric columns.
        f.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[]{CellFormat.Format.MONEY,
        		CellFormat.Format.TOKEN_STRONG}));
        f.setAlign(Alignment.RIGHT);
        fields.add(f);
        
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
