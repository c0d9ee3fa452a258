/*
 * Configures an expense-type picker over the TconGastoDS instance. It lists codigo_gasto and
 * nombre, sorted by nombre, stores the code and shows the completo field in the text box.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TconGastoDS;

public class CcTconGasto extends CcBasic {
	private  TconGastoDS consultaDS= TconGastoDS.getInstance();
	public CcTconGasto() {
		super(TconGastoDS.Fields.codigo_gasto.toString(), "Tipo Gasto");
		// A QUERY-typed instance is used directly, and any other type uses getConsultaDS.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField car= new ListGridField(TconGastoDS.Fields.codigo_gasto.toString(), "Codigo Gasto",100);
		ListGridField des= new ListGridField(TconGastoDS.Fields.nombre.toString(), "Descripción");
		car.setAlign(Alignment.CENTER);
		setPickListFields(new ListGridField[] {car, des});

		setValueField(TconGastoDS.Fields.codigo_gasto.toString());
		// completo is not among the pick list columns, so the box text can differ from what the
		// two columns show.
		setDisplayField(TconGastoDS.Fields.completo.toString());
		// Rows are ordered by description, not by code.
		setSortField(TconGastoDS.Fields.nombre.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(500);
		setWidth(300);
		setOnClickClear(true);		
	}

}
