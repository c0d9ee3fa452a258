/*
 * Sets up a picker over the RpsFormatoDS instance that stores a record's id while showing its rp
 * field. The constructor assigns the option data source and builds four pick list columns. In
 * those columns sgr is drawn as a boolean and the value column uses a formatter made from two
 * formats. It then fixes widths and turns on clear-on-click.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.types.ListGridFieldType;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RpsFormatoDS;

public class CcRpsFormato extends CcBasic{
	private RpsFormatoDS rpsDS= RpsFormatoDS.getInstance(); 
	public CcRpsFormato() {
		super(RpsFormatoDS.Fields.rp.toString(), "Rp");
		// Both branches pass the instance itself, so getConsultaDS is never consulted here.
		if (rpsDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(rpsDS);
		} else {
			setOptionDataSource(rpsDS);
		}
		
		CellFormat cellformat = new CellFormat();
		ListGridField vigencia= new ListGridField(RpsFormatoDS.Fields.vigencia.toString(), "Vigencia", 80);
		ListGridField rp= new ListGridField(RpsFormatoDS.Fields.rp.toString(), "RP", 80);
		ListGridField sgr= new ListGridField(RpsFormatoDS.Fields.sgr.toString(), "SGR", 80);
		ListGridField valor= new ListGridField(RpsFormatoDS.Fields.valor.toString(), "Valor");
		vigencia.setAlign(Alignment.CENTER);
		rp.setAlign(Alignment.CENTER);
		 sgr.setType(ListGridFieldType.BOOLEAN);
		sgr.setAlign(Alignment.CENTER);
		valor.setAlign(Alignment.RIGHT);
		// MONEY and TOKEN_STRONG go to buildCellFormatter in one array, and that method decides
		// how they combine.
		valor.setCellFormatter(cellformat.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY,CellFormat.Format.TOKEN_STRONG}));
		setPickListFields(new ListGridField[] {vigencia,sgr,rp,valor});
		// The form holds id while the user sees rp, so two rows sharing an rp remain distinct
		// values.
		setValueField(RpsFormatoDS.Fields.id.toString());
		setDisplayField(RpsFormatoDS.Fields.rp.toString());

		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}

}
