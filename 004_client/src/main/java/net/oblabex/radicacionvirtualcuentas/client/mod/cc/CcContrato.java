/*
 * Builds a contract picker on top of CcBasic. It binds the shared ContratoDS instance, or its
 * query data source, as the option source. A 400-pixel pick list shows year, number, date,
 * contractor and status columns, and the item stores the contract id while displaying the contract
 * number.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.ContratoDS;

public class CcContrato extends CcBasic {
	
	private ContratoDS consultaDS = ContratoDS.getInstance();
	
	public CcContrato(){
		super(ContratoDS.Fields.id_contrato.toString(),"Contrato No.");
		
		// The singleton is used directly only when its TYPE text equals the QUERY text; any other
		// type falls back to the data source returned by getConsultaDS().
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField id_anhos  = new ListGridField(ContratoDS.Fields.id_anhos.toString(), "A\u00f1o", 60);
		id_anhos.setAlign(Alignment.CENTER);
		
		ListGridField num_contrato = new ListGridField(ContratoDS.Fields.num_contrato.toString(), "No. Contrato");
		num_contrato.setAlign(Alignment.RIGHT);
		
		ListGridField fecha_contrato = new ListGridField(ContratoDS.Fields.fecha_contrato.toString(), "Fecha Contrato", 100);
		fecha_contrato.setAlign(Alignment.CENTER);
		
		ListGridField num_doc = new ListGridField(ContratoDS.Fields.num_doc.toString(), "Contratista");
		num_doc.setAlign(Alignment.RIGHT);
		
		ListGridField estado = new ListGridField(ContratoDS.Fields.estado.toString(), "Estado", 60);
		estado.setAlign(Alignment.CENTER);

		
		setPickListFields(id_anhos, num_contrato, fecha_contrato, num_doc, estado);
		// The form value is id_contrato, so code reading this item gets the key while the user
		// sees num_contrato.
		setValueField(ContratoDS.Fields.id_contrato.toString());
		setDisplayField(ContratoDS.Fields.num_contrato.toString());
		setShowPickerIcon(true);
		setPickListWidth(400);
		setWidth(300);
		setOnClickClear(true);
	}
}
