/*
 * Supervisor picker over SupervisorDS. A 600-pixel pick list shows document, name and a 210-pixel
 * cargo column sorted by num_doc, while the 300-pixel box displays completo and stores
 * id_supervisor.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.SupervisorDS;

public class CcSupervisor extends CcBasic {
	
	private SupervisorDS consultaDS = SupervisorDS.getInstance();
	
	public CcSupervisor(){
		super(SupervisorDS.Fields.id_supervisor.toString(),"Supervisor");
		
		// Only a QUERY-typed singleton is bound directly; any other type falls back to
		// getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField num_doc  = new ListGridField(SupervisorDS.Fields.num_doc.toString(), "Documento", 80);
		num_doc.setAlign(Alignment.RIGHT);
		
		ListGridField razon_soc = new ListGridField(SupervisorDS.Fields.razon_soc.toString(), "Nombre");
		ListGridField cargo = new ListGridField(SupervisorDS.Fields.cargo.toString(), "Cargo", 210);
		
		setPickListFields(num_doc, razon_soc, cargo);
		setValueField(SupervisorDS.Fields.id_supervisor.toString());
		// completo is displayed in the box but is not listed as a pick-list column.
		setDisplayField(SupervisorDS.Fields.completo.toString());
		setSortField(SupervisorDS.Fields.num_doc.toString());
		setShowPickerIcon(true);
		setPickListWidth(600);
		setWidth(300);
		setOnClickClear(true);
	}
}
