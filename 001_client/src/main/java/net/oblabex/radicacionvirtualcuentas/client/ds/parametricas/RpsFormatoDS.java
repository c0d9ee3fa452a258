/*
 * Gives the "rvc_rps_formato" module a shared SmartGWT data source that defines only grid columns:
 * a hidden id followed by rp, cdp, vigencia, fecha and valor. It declares no data source fields or
 * form items, and both of those methods return null.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.DataSourceField;
import com.smartgwt.client.widgets.form.fields.FormItem;
import com.smartgwt.client.widgets.grid.ListGridField;

import java.util.ArrayList;
import java.util.Collection;

import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;

public class RpsFormatoDS extends BaseDataSource {
	
	private static RpsFormatoDS instance;
	
	public enum Fields {
		
		id_formato_pago,
		id_legaliza_contrato,
		id,
		rp, 
		vigencia,
		fecha,
		cdp, 
		valor,
		sgr        
	}
	
	/**
	 * Creates the instance on first use and returns that same instance afterwards.
	 */
	public static RpsFormatoDS getInstance() {
	    if(instance == null) {
	        instance = new RpsFormatoDS(TypeDS.CRUD, "rvc_rps_formato", null);
	    }
	    return instance;
	}
	
	
	public RpsFormatoDS(TypeDS typeDS, String mod_name, String jasper_name){
		
		super(typeDS, mod_name, jasper_name);		
	}
	
	@Override
	public DataSourceField[] defineDataSourceFields() {
		
		return null;
	}
	
	/**
	 * Columns are shown in insertion order; id is added hidden so it is present in the grid
	 * without being displayed.
	 */
	@Override
	public ListGridField[] defineListGridFields() {
		
		Collection<ListGridField> fields = new ArrayList<ListGridField>();
		
		new CellFormat();
		
		ListGridField f = new ListGridField(Fields.id.toString(), "Id");
		f.setHidden(true);
		fields.add(f);
		
		f = new ListGridField(Fields.rp.toString(), "Rp");
		fields.add(f);
		
		f = new ListGridField(Fields.cdp.toString(), "Cdp Asociado");
		fields.add(f);
		
		f = new ListGridField(Fields.vigencia.toString(), "Vigencia");
		fields.add(f);
		
		f = new ListGridField(Fields.fecha.toString(), "Fecha Rp");
		fields.add(f);
				
		f = new ListGridField(Fields.valor.toString(), "Valor");
		fields.add(f);
		
		return fields.toArray(new ListGridField[0]);		
	}	
	

	@Override
	public FormItem[] defineReplaceFieldItem() {
		
		return null;
		
	}

}
