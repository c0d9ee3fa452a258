/*
 * Configures an accounting-use picker over the TconUsoDS instance. It lists codigo_uso and nombre
 * sorted by nombre, stores the code and shows completo in the box.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.TconUsoDS;

public class CcTconUso extends CcBasic {
	private  TconUsoDS consultaDS= TconUsoDS.getInstance();
	public CcTconUso() {
		super(TconUsoDS.Fields.codigo_uso.toString(), "Uso Contable");
		// A QUERY-typed instance is used directly, and otherwise getConsultaDS supplies the data
		// source.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else {
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		ListGridField car= new ListGridField(TconUsoDS.Fields.codigo_uso.toString(), "Uso Contable",100);
		ListGridField des= new ListGridField(TconUsoDS.Fields.nombre.toString(), "Descripción");
		car.setAlign(Alignment.CENTER);
		setPickListFields(new ListGridField[] {car, des});

		setValueField(TconUsoDS.Fields.codigo_uso.toString());
		// The displayed completo field is not a pick list column, and only codigo_uso is
		// submitted.
		setDisplayField(TconUsoDS.Fields.completo.toString());
		// Sorting by nombre orders rows by description instead of code.
		setSortField(TconUsoDS.Fields.nombre.toString());
		
		setShowPickerIcon(true);
		setPickListWidth(500);
		setWidth(300);
		setOnClickClear(true);		
	}

}
