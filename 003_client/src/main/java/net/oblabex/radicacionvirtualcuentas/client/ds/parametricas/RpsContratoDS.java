/*
 * Defines a singleton CRUD data source, bound to the module name rvc_rps_cdps_contrato, for
 * contract rows that pair an rp number and a cdp number with their dates, a resource type, an
 * amount and a principal value. Its three overrides return the record schema, the grid columns and
 * the edit-form items. Building the form items stores seven of them in instance fields. A changed
 * handler on the cdp item later reads the rp and cdp items back through two package-level
 * accessors, so it acts on whichever items the most recent form build created.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.FieldType;
import com.smartgwt.client.widgets.form.fields.CheckboxItem;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.form.validator.FloatRangeValidator;
import com.smartgwt.client.widgets.form.validator.Validator;
import com.smartgwt.client.widgets.grid.CellFormatter;
import com.smartgwt.client.widgets.grid.ListGridField;
import com.smartgwt.client.widgets.grid.ListGridRecord;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import net.oblabex.client.util.cc.CcDateItem;
import net.oblabex.client.util.cc.CcTextItem;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.BuilSelectItem;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.client.util.tools.CellFormat.Format;

public class RpsContratoDS extends BaseDataSource{

	/**
	 * Form items kept as fields because defineReplaceFieldItem reassigns them on every call, and
	 * the cdp changed handler reads ccrps and cccdps back later.
	 */
	private  CcTextItem valor_rp;
	private  CcTextItem ccrps;
	private  CcTextItem cccdps;
	private  CcDateItem fecha_rp;
	private  CcDateItem fecha_cdp;
	private  FormItem tipo_recurso;
	private CcTextItem principal;
	
	/**
	 * Shared instance created lazily by getInstance; the public constructor can still build
	 * separate instances.
	 */
	private static RpsContratoDS instance;
	
	/**
	 * Attribute names shared by the schema, grid and form; each constant's toString is the exact
	 * record key, so renaming a constant changes the key everywhere.
	 */
	public static enum Fields{
		id_rps_cdps_contrato,
		id_contrato,
		num_contrato,
		estado,
		rp,
		fecha_rp,
		cdp,
		fecha_cdp,
		tipo_recurso,
		valor_rp,
		principal		
	}

		
	/**
	 * Builds the shared data source on the first call, with CRUD type and the same string for
	 * module and report name, and returns that same object on later calls.
	 */
	public static RpsContratoDS getInstance() {
		
		if (instance == null) {
			instance = new RpsContratoDS(TypeDS.CRUD,"rvc_rps_cdps_contrato","rvc_rps_cdps_contrato");
		}
		
		return instance;
	}
	
	public RpsContratoDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);	
		
	}
	
	// Accessors used by RpsContratoDSClosure2 to reach the private items
	static CcTextItem getCccdps(RpsContratoDS ds) {
		return ds.cccdps;
	}
	
	static CcTextItem getCcrps(RpsContratoDS ds) {
		return ds.ccrps;
	}
	
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		Collection<DataSourceField> fieldsDS = new ArrayList<DataSourceField>();
		DataSourceField f;
		
		f = new DataSourceField(Fields.id_rps_cdps_contrato.toString(),FieldType.INTEGER, "id_rps_cdps_contrato");
		f.setPrimaryKey(true);
        f.setHidden(true);
    	fieldsDS.add(f);
    	
		f = new DataSourceField(Fields.id_contrato.toString(),FieldType.INTEGER, "id_contrato");		
    	fieldsDS.add(f);
        
        //Num Contrato
        f = new DataSourceField(Fields.num_contrato.toString(),FieldType.TEXT, "num_contrato",20);
        f.setRequired(true);
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.tipo_recurso.toString(),FieldType.INTEGER, "Tipo Recurso");        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.estado.toString(),FieldType.BOOLEAN, "estado");        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.rp.toString(),FieldType.INTEGER, "rp");                
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.cdp.toString(),FieldType.INTEGER, "cdp");                
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_rp.toString(),FieldType.DATE, "fecha_rp");        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.fecha_cdp.toString(),FieldType.DATE, "fecha_cdp");        
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.valor_rp.toString(), FieldType.FLOAT ,"Valor Rp");
        fieldsDS.add(f);
        
        f = new DataSourceField(Fields.principal.toString(),FieldType.INTEGER, "Principal");   
        fieldsDS.add(f);
        
       
		return fieldsDS.toArray(new DataSourceField[0]);

	}

	@Override
	public ListGridField[] defineListGridFields() {
		
		CellFormat cellformat = new CellFormat();		
		Collection<ListGridField> fields = new  ArrayList<ListGridField>();
		
		ListGridField f;
		
		f = new ListGridField(Fields.rp.toString(), "RP", 160);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.valor_rp.toString(),"Valor Rp", 120);
		f.setAlign(Alignment.CENTER);
		f.setCellFormatter(cellformat.buildCellFormatter(
				new Format[] { Format.MONEY, Format.TOKEN_STRONG }));
		fields.add(f);
        
        f = new ListGridField(Fields.fecha_rp.toString(),"Fecha RP", 100);
        f.setAlign(Alignment.CENTER);
        fields.add(f);
		
		f = new ListGridField(Fields.cdp.toString(), "CDP", 120);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.fecha_cdp.toString(),"Fecha CDP", 100);
		f.setAlign(Alignment.CENTER);
		fields.add(f);
		
		f = new ListGridField(Fields.tipo_recurso.toString(), "Tipo Recurso");
		f.setAlign(Alignment.CENTER);
		f.setCellFormatter(new CellFormatter() {
			
			@Override
			public String format(Object value, ListGridRecord record, int rowNum, int colNum) {
				
				if ( record.getAttributeAsInt(Fields.tipo_recurso.toString()) == 0)
				{
					return "ANM";
				}
				else if ( record.getAttributeAsInt(Fields.tipo_recurso.toString()) == 1)
				{
					return "SGR";
				}
				else if ( record.getAttributeAsInt(Fields.tipo_recurso.toString()) == 2)
				{
					return "RECURSO COMPARTIDO";
				}
				
				return "";
			}
		});
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);
		
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {	
			
		// Sets only a lower bound: the amount must be at least 1, so the default of 0 set further
		// down does not pass.
		FloatRangeValidator dsFloat = new FloatRangeValidator();
		dsFloat.setMin(1);
		
		CheckboxItem estado = new CheckboxItem(Fields.estado.toString(), "Estado"); // Activo
		estado.setDefaultValue(false);		
		
		fecha_rp = new CcDateItem(Fields.fecha_rp.toString(), "Fecha RP", false);
		fecha_rp.setRequired(true);
		
		fecha_cdp = new CcDateItem(Fields.fecha_cdp.toString(), "Fecha CDP", false);
		fecha_cdp.setRequired(true);
		
        ccrps = new CcTextItem(Fields.rp.toString(), "Rps");
        // Keystrokes are limited to digits, comma, period and minus.
        ccrps.setKeyPressFilter("[0-9,.-]");
        ccrps.setRequired(true);
        ccrps.setTextAlign(Alignment.CENTER);
        
        cccdps = new CcTextItem(Fields.cdp.toString(), "Cdps");
        cccdps.setKeyPressFilter("[0-9,.-]");
        cccdps.setRequired(true);
        cccdps.setTextAlign(Alignment.CENTER);	
        // The handler keeps this instance and fetches ccrps and cccdps through the accessors only
        // when the cdp value changes, so it always uses the current items.
        cccdps.addChangedHandler(new RpsContratoDSClosure2(this));
        
        // A LinkedHashMap keeps the options in the order 0, 1, 2; these keys are the codes stored
        // in tipo_recurso and must match the grid formatter's cases.
        LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>();
        valueMap.put("0", "ANM");
        valueMap.put("1", "SGR");
        valueMap.put("2", "RECURSO COMPARTIDO");
		tipo_recurso = BuilSelectItem.buildSelectItemMap("tipo_recurso","Tipo Recurso", valueMap, null);
		tipo_recurso.setRequired(true);
		tipo_recurso.setWidth(100);
		
		valor_rp = new CcTextItem(Fields.valor_rp.toString(), "Valor Total Rp");
		valor_rp.setTextAlign(Alignment.LEFT);
		valor_rp.setWidth(150);
		valor_rp.setMoney(true);
		valor_rp.setValidators(new Validator[] { dsFloat });
		valor_rp.setKeyPressFilter("[0-9,.-]");
		valor_rp.setDefaultValue(0);		
		valor_rp.setRequired(true);
		
		// Hidden item that starts at 0, so the form holds a principal value without showing it.
		principal = new CcTextItem(Fields.principal.toString(), "Principal");
		principal.setValue(0);
		principal.setVisible(false);
		
		FormItem items [] = { 
				ccrps, 
				cccdps,
				estado,
				fecha_rp,
				fecha_cdp,
				tipo_recurso,
				valor_rp,
				principal
		};

		return items;
	}

	
}
