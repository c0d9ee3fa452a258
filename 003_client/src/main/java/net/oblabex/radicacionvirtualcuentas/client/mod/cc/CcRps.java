/*
 * Builds a picker for Rps records from the shared RpsDS instance. Each row shows vigencia, cdp, rp
 * and a money-formatted valor. The field keeps the record id, shows rp, and sorts rows by rp.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RpsDS;

public class CcRps extends CcBasic {

	private RpsDS rpsDS = RpsDS.getInstance();
	
	public CcRps() {
		
		super(RpsDS.Fields.id.toString(),"Rps");
		
	    if (rpsDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(rpsDS);
        else
        	setOptionDataSource(rpsDS);
	    
	    CellFormat cellformat = new CellFormat();	    
	    
        ListGridField vigencia = new ListGridField(RpsDS.Fields.vigencia.toString(), 80);
        ListGridField rp = new ListGridField(RpsDS.Fields.rp.toString(), 80);
        ListGridField cdp = new ListGridField(RpsDS.Fields.cdp.toString(), 80);
        ListGridField valor = new ListGridField(RpsDS.Fields.valor.toString(), 100);
        valor.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        // Columns appear in the order passed here, so cdp comes before rp even though rp was built
        // first. Their widths add up to 80 × 3 + 100 = 340, which fits within the 400-wide list.
        setPickListFields(vigencia, cdp, rp, valor);		
	
        setValueField(RpsDS.Fields.id.toString());
        setDisplayField(RpsDS.Fields.rp.toString());
        
        setSortField(RpsDS.Fields.rp.toString());
        setPickListWidth(400);
        setWidth(300);
        setOnClickClear(true);
        
	}
}
