/*
 * Department picker over DepartamentoDS, or its query data source. It lists the description plus a
 * 70-pixel code column and keeps id_depto as the value, while showing and sorting by descripcion.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.DepartamentoDS;

public class CcDepartamento extends CcBasic {
	
	private DepartamentoDS consultaDS = DepartamentoDS.getInstance();
	
	public CcDepartamento(){
		super(DepartamentoDS.Fields.id_depto.toString(),"Departamento");
		
		// A non-query data source is swapped for the one from getConsultaDS(); only a QUERY-typed
		// singleton is bound as is.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		// The first pick-list column is descripcion (held in car), and the second, 70 pixels wide,
		// is coddepto (held in des).
		ListGridField car = new ListGridField(DepartamentoDS.Fields.descripcion.toString());
		ListGridField des = new ListGridField(DepartamentoDS.Fields.coddepto.toString(), 70);

		setPickListFields(car, des);
		setValueField(DepartamentoDS.Fields.id_depto.toString());
		setDisplayField(DepartamentoDS.Fields.descripcion.toString());
		setSortField(DepartamentoDS.Fields.descripcion.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(300);
		setOnClickClear(true);
	}
}
