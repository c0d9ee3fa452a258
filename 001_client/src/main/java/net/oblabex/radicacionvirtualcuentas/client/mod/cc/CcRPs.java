/*
 * Builds a picker whose rows come from the RpsAllDS instance and whose stored value and shown text
 * are both the rp field. The constructor first chooses the option data source from the instance's
 * TYPE. It then lays out five pick list columns, with the value column formatted as money, and
 * sets sizes and clear-on-click.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.client.util.tools.CellFormat;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.RpsAllDS;

public class CcRPs extends CcBasic{
	/**
	 * Obtained from getInstance when the picker is created, so the type check in the constructor
	 * already has it.
	 */
	private RpsAllDS rp= RpsAllDS.getInstance(); 
	public CcRPs() {
		super(RpsAllDS.Fields.rp.toString(), "RP");
		// A TYPE matching QUERY uses the instance directly, and any other type passes the data
		// source from getConsultaDS. The check compares toString forms, so the two enums need not
		// be the same type.
		if (rp.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(rp);
		} else {
			setOptionDataSource(rp.getConsultaDS());
		}
		ListGridField car = new ListGridField(RpsAllDS.Fields.rp.toString(), "RP", 60);
		car.setAlign(Alignment.RIGHT);
		ListGridField vig= new ListGridField(RpsAllDS.Fields.vigencia.toString(), "Vigencia", 70);
		vig.setAlign(Alignment.CENTER);
		ListGridField fec= new ListGridField(RpsAllDS.Fields.fecha.toString(), "Fecha RP", 80);
		ListGridField sgr= new ListGridField(RpsAllDS.Fields.sgr.toString(), "SGR", 40);
		sgr.setAlign(Alignment.CENTER);
		fec.setAlign(Alignment.CENTER);
		ListGridField valor= new ListGridField(RpsAllDS.Fields.valor.toString(), "Valor RP");
		valor.setAlign(Alignment.RIGHT);
		CellFormat format = new CellFormat();
		valor.setCellFormatter(format.buildCellFormatter(new CellFormat.Format[] {CellFormat.Format.MONEY}));
		
		// Array order fixes column order, so sgr shows last even though it is built before the
		// value column.
		setPickListFields(new ListGridField[] {car,vig, fec, valor, sgr});

		// Value and display both use rp, so the text box shows exactly the stored value.
		setValueField(RpsAllDS.Fields.rp.toString());
		setDisplayField(RpsAllDS.Fields.rp.toString());

		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}

}
