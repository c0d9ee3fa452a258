/*
 * Builds a picker for Cdps records from the shared CdpsDS instance. The list shows vigencia, cdp
 * and a money-formatted valor. The field stores the record id, shows its cdp, and sorts entries by
 * cdp.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.CdpsDS;

public class CcCdps extends CcBasic {

	private CdpsDS cdpsDS = CdpsDS.getInstance();
	
	public CcCdps() {
		
		super(CdpsDS.Fields.id.toString(),"Cdps");
		
	    if (cdpsDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString()))
        	setOptionDataSource(cdpsDS);
        else
        	setOptionDataSource(cdpsDS);
	    
	    CellFormat cellformat = new CellFormat();	    
	    
        // Column widths 80 + 80 + 100 = 260 fit inside the 400-wide pick list set below, which is
        // wider than the 300-wide field itself.
        ListGridField vigencia = new ListGridField(CdpsDS.Fields.vigencia.toString(), 80);
        ListGridField cdp = new ListGridField(CdpsDS.Fields.cdp.toString(), 80);
        ListGridField valor = new ListGridField(CdpsDS.Fields.valor.toString(), 100);
        valor.setCellFormatter(cellformat.buildCellFormatter(CellFormat.Format.MONEY, CellFormat.Format.TOKEN_STRONG));
        setPickListFields(vigencia, cdp, valor);		
	
        setValueField(CdpsDS.Fields.id.toString());
        setDisplayField(CdpsDS.Fields.cdp.toString());
        
        setSortField(CdpsDS.Fields.cdp.toString());
        setPickListWidth(400);
        setWidth(300);
        setOnClickClear(true);
        
	}
}
