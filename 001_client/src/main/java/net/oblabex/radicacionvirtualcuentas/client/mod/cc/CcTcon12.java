/*
 * Sets up a picker over the Tcon12DS instance that stores id_tcon12 and shows rubro_gasto. It
 * follows the same order as the other pickers: data source by TYPE, five pick list columns, value
 * and display fields, then sizing. Here the third column is codigo_uso rather than an expense
 * code.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.Tcon12DS;

public class CcTcon12 extends CcBasic {
	private Tcon12DS consultaDS = Tcon12DS.getInstance();

	public CcTcon12() {
		super(Tcon12DS.Fields.id_tcon12.toString(), "TCON-12");
		// A QUERY-typed instance is used as is, and otherwise the data source from getConsultaDS
		// is used.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField car = new ListGridField(Tcon12DS.Fields.rubro_gasto.toString(), "Rubro Gasto", 130);
		// The two columns built without a width share whatever space the 130 and two 80-pixel
		// columns leave.
		ListGridField des = new ListGridField(Tcon12DS.Fields.descripcion_rubro_gasto.toString(), "Descripción");
		ListGridField car2 = new ListGridField(Tcon12DS.Fields.codigo_uso.toString(), "Uso Contable", 80);
		ListGridField car3 = new ListGridField(Tcon12DS.Fields.codigo_contable.toString(), "Cuenta", 80);
		ListGridField des2 = new ListGridField(Tcon12DS.Fields.nombre_contable.toString(), "Nombre Contable");
		car2.setAlign(Alignment.CENTER);
		car3.setAlign(Alignment.RIGHT);
		des2.setAlign(Alignment.LEFT);
		setPickListFields(new ListGridField[] { car, des, car2, car3, des2 });

		// The stored value is id_tcon12, while the displayed text is rubro_gasto.
		setValueField(Tcon12DS.Fields.id_tcon12.toString());
		setDisplayField(Tcon12DS.Fields.rubro_gasto.toString());

		setShowPickerIcon(true);
		setPickListWidth(850);
		setWidth(300);
		setOnClickClear(true);
	}
}
