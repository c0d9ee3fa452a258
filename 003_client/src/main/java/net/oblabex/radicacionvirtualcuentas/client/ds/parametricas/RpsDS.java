/*
 * Defines a singleton CRUD data source bound to rvc_rps that supplies only grid columns: id, rp,
 * associated cdp, vigencia, rp date and amount. The schema hook and the form-item hook both return
 * null, so no fields come from either.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RpsDS extends BaseDataSource {

	private static RpsDS instance;
	
	public static enum Fields{
		id,
		rp,		
		vigencia,
		fecha,
		cdp,
		valor
	}
	
	/**
	 * Created on the first call and reused afterwards.
	 */
	public static RpsDS getInstance() {
		
		if (instance == null) {
			instance = new RpsDS(TypeDS.CRUD,"rvc_rps","rvc_rps");
		}
		
		return instance;
	}
	
	public RpsDS(TypeDS typeDS, String mod_name, String jasper_name) {
		super(typeDS, mod_name, jasper_name);
	}

	@Override
	public DataSourceField[] defineDataSourceFields() {		
		return null;
	}

	@Override
	public ListGridField[] defineListGridFields() {

		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		CellFormat cellformat = new CellFormat();

		ListGridField f;

		// Id 
		f = new ListGridField(Fields.id.toString(),"Id");
		f.setHidden(true);
		fields.add(f);

		// Columns appear in the order added, which puts cdp before vigencia even though the enum
		// lists it later.
		f = new ListGridField(Fields.rp.toString(),"Rp");
		fields.add(f);	
		
		f = new ListGridField(Fields.cdp.toString(),"Cdp Asociado");
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(),"Vigencia");
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(),"Fecha Rp");
		fields.add(f);
		
		f = new ListGridField(Fields.valor.toString(),"Valor");
		fields.add(f);	
		
		return fields.toArray(new ListGridField[0]);
	}

	@Override
	public FormItem[] defineReplaceFieldItem() {
		return null;
	}

}
