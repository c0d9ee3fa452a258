/*
 * Builds the client-side data source for the "declara_otra_entidet" module: a lazily created
 * shared instance, the schema fields passed to the base class, the grid columns and the form items
 * used to enter one row. A row holds a public entity, a contract number, a monthly value and a
 * supervisor's name and phone, plus a required id_declara_otra_entid key. Each of the three define
 * methods adds its items to a list in a fixed order and returns them as an array in that order.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class DeclaraOtraEntidetDS extends BaseDataSource {
	/**
	 * Shared instance handed out by getInstance; it stays null until the first call creates it.
	 */
	private static DeclaraOtraEntidetDS instance = null;

	/**
	 * Each constant is used as an attribute name through toString(), so its spelling must match
	 * the record key it reads or writes.
	 */
	public enum Fields {
		id_declara_otra_entidet, id_declara_otra_entid, entidad_publica, no_contrato, valor_mensualizado, nombre_supervisor, telefono_supervisor,
		id_tipo_doc, num_doc, razon_social, edad, id_tipo_parentezco, id_contratista, fecha, dependiente, id_tipo_condiciones, tipo_condiciones, numero_doc, fecha_doc,
		observaciones, usuario_log, fecha_log, tipo_documento, abreviacion, codigo_siif, tipo_parentezco,id_tipo_condic_depend, adjunto;

	}

	public static DeclaraOtraEntidetDS getInstance() {
		if (instance == null) {
			// Built once as a CRUD source with a null jasper_name; every later call returns this
			// same object.
			instance = new DeclaraOtraEntidetDS(TypeDS.CRUD, "declara_otra_entidet", null);
		}
		return instance;
	}

	public DeclaraOtraEntidetDS(TypeDS typeDS, String mod_name,
			String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {

		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		// *Begin Create Fields

		DataSourceField f = new DataSourceField(
				Fields.id_declara_otra_entidet.toString(), FieldType.INTEGER,
				"id_declara_otra_entidet");
		// The primary key identifies each row but is hidden from the fields built from this
		// schema.
		f.setPrimaryKey(true);
		f.setHidden(true);
		fieldsDS.add(f);
		f = new DataSourceField(
				Fields.id_declara_otra_entid.toString(), FieldType.INTEGER, "id_declara_otra_entid");
		// Required integer key, so a row without it fails validation before it is saved.
		f.setRequired(true);
		fieldsDS.add(f);
		// The schema lengths of 200 here and 20 for no_contrato match the setLength limits on the
		// matching form items below.
		f = new DataSourceField(Fields.entidad_publica.toString(), FieldType.TEXT, "Entidad Publica",
				200);
		f.setRequired(true);
		fieldsDS.add(f);	
		f = new DataSourceField(Fields.no_contrato.toString(), FieldType.TEXT, "No. Contrato",
				20);
		f.setRequired(true);
		fieldsDS.add(f);

		// Declared FLOAT so that monthly values with decimals pass type checks; the grid shows it
		// as money.
		f = new DataSourceField(Fields.valor_mensualizado.toString(),
				FieldType.FLOAT, "valor_mensualizado", 20);
		f.setRequired(true);
		fieldsDS.add(f);
		
		f = new DataSourceField(Fields.nombre_supervisor.toString(), FieldType.TEXT, "Nombre Supervisor");
		fieldsDS.add(f);
		f = new DataSourceField(Fields.telefono_supervisor.toString(), FieldType.TEXT, "Telefono Supervisor");
		fieldsDS.add(f);

		return fieldsDS
				.toArray(new DataSourceField[] {});

	}

	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();

		CellFormat format = new CellFormat();
		ListGridField f = null;

		f = new ListGridField(Fields.entidad_publica.toString(), "Entidad Publica", 320);
		f.setAlign(Alignment.LEFT);
		fields.add(f);		
		f = new ListGridField(Fields.no_contrato.toString(), "No. Contrato", 150);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		f = new ListGridField(Fields.valor_mensualizado.toString(), "Valor Mensualizado", 200);
		// One formatter combines the MONEY and TOKEN_STRONG formats for this column.
		f.setCellFormatter(format.buildCellFormatter(CellFormat.Format.MONEY,
				CellFormat.Format.TOKEN_STRONG));
		f.setAlign(Alignment.RIGHT);
		fields.add(f);
		f = new ListGridField(Fields.nombre_supervisor.toString(), "Supervisor");
		f.setAlign(Alignment.LEFT);
		fields.add(f);	
		f = new ListGridField(Fields.telefono_supervisor.toString(), "Telefono Supervisor",180);
		f.setAlign(Alignment.LEFT);
		fields.add(f);
				
		

		return fields.toArray(new ListGridField[] {});
	}
	
	public FormItem[] defineReplaceFieldItem() {
		// Rejects any value below 1: for example 0.5 or 0 fails and 1 passes, so a monthly value
		// of zero cannot be saved.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(1);
		CcTextItem entidad_publica = new CcTextItem(Fields.entidad_publica.toString(), "Entidad Publica");
		entidad_publica.setLength(200);
		entidad_publica.setWidth(300);
		
		CcTextItem no_contrato = new CcTextItem(Fields.no_contrato.toString(), "No. Contrato");
		no_contrato.setLength(20);
		no_contrato.setWidth(150);
		no_contrato.setTextAlign(Alignment.RIGHT);
		
		CcTextItem valor_mensualizado = new CcTextItem(Fields.valor_mensualizado.toString(), "Valor Mensualizado sin IVA");
		valor_mensualizado.setTextAlign(Alignment.LEFT);
		valor_mensualizado.setWidth(150);
		valor_mensualizado.setMoney(true);
		valor_mensualizado.setValidators(new Validator[] {dsFloat});
		// Only digits, comma, period and minus can be typed, which allows thousand separators and
		// decimals while letters are blocked at the keyboard.
		valor_mensualizado.setKeyPressFilter("[0-9,.-]");
		valor_mensualizado.setRequired(true);
		valor_mensualizado.setDefaultValue(Integer.valueOf(0));
		valor_mensualizado.setColSpan(4);
		
		CcTextItem nombre_supervisor = new CcTextItem(Fields.nombre_supervisor.toString(), "Supervisor");
		nombre_supervisor.setLength(200);
		nombre_supervisor.setWidth(300);
		

		CcTextItem telefono_supervisor = new CcTextItem(Fields.telefono_supervisor.toString(), "Telefono Supervisor");
		telefono_supervisor.setLength(100);
		telefono_supervisor.setWidth(250);
		telefono_supervisor.setTextAlign(Alignment.RIGHT);
		FormItem[] array = {entidad_publica,no_contrato,valor_mensualizado,nombre_supervisor,telefono_supervisor};
		return array; 
	}
	

}
