/*
 * Sets up a picker over the Tcon07DS instance that stores id_tcon07 and shows rubro_gasto. The
 * constructor picks the option data source by TYPE. It then lays out five columns in an 850-pixel
 * pick list, pairing each expense item with its code and accounting account.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.Tcon07DS;

public class CcTcon07 extends CcBasic {
	private Tcon07DS consultaDS = Tcon07DS.getInstance();

	public CcTcon07() {
		super(Tcon07DS.Fields.id_tcon07.toString(), "TCON-07");
		// A QUERY-typed instance is used as is, and any other type supplies its getConsultaDS data
		// source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField car = new ListGridField(Tcon07DS.Fields.rubro_gasto.toString(), "Rubro Gasto", 180);
		// Columns without a width, such as both description columns, split the space left over in
		// the pick list.
		ListGridField des = new ListGridField(Tcon07DS.Fields.descripcion_rubro_gasto.toString(), "Descripción");
		ListGridField car2 = new ListGridField(Tcon07DS.Fields.codigo_gasto.toString(), "Codigo Gasto", 80);
		ListGridField car3 = new ListGridField(Tcon07DS.Fields.codigo_contable_debe.toString(), "Cuenta", 80);
		ListGridField des2 = new ListGridField(Tcon07DS.Fields.nombre_contable_deb.toString(), "Nombre Contable");
		car2.setAlign(Alignment.CENTER);
		car3.setAlign(Alignment.RIGHT);
		des2.setAlign(Alignment.LEFT);
		setPickListFields(new ListGridField[] { car, des, car2, car3, des2 });

		// The form keeps the id, but the box displays rubro_gasto, which is the first column.
		setValueField(Tcon07DS.Fields.id_tcon07.toString());
		setDisplayField(Tcon07DS.Fields.rubro_gasto.toString());

		setShowPickerIcon(true);
		setPickListWidth(850);
		setWidth(300);
		setOnClickClear(true);
	}
}
