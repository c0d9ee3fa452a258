/*
 * Payment-number picker over NumeroPagoDS. It shows a centered 80-pixel numero column titled
 * Código and a description column, sorts by numero, stores id_numero_pago and displays descripcion
 * in a 200-pixel box with a 300-pixel list.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.types.Alignment;
import com.smartgwt.client.widgets.grid.ListGridField;

import net.oblabex.client.util.cc.CcBasic;
import net.oblabex.client.util.ds.BaseDataSource;
import net.oblabex.radicacionvirtualcuentas.client.ds.parametricas.NumeroPagoDS;

public class CcNumeroPago extends CcBasic {
	
	private NumeroPagoDS consultaDS = NumeroPagoDS.getInstance();
	
	public CcNumeroPago(){
		super(NumeroPagoDS.Fields.id_numero_pago.toString(),"Número de Pago");
		
		// The singleton is bound only when its TYPE text equals QUERY; otherwise the data source
		// from getConsultaDS() is used.
		if (consultaDS.TYPE.toString().equals(BaseDataSource.TypeDS.QUERY.toString())) {
			setOptionDataSource(consultaDS);
		} else{
			setOptionDataSource(consultaDS.getConsultaDS());
		}
		
		ListGridField codigo  = new ListGridField(NumeroPagoDS.Fields.numero.toString(), "Código", 80);
		codigo.setAlign(Alignment.CENTER);
		
		ListGridField descripcion = new ListGridField(NumeroPagoDS.Fields.descripcion.toString(), "Descripción");
		
		setPickListFields(codigo, descripcion);
		setValueField(NumeroPagoDS.Fields.id_numero_pago.toString());
		setDisplayField(NumeroPagoDS.Fields.descripcion.toString());
		setSortField(NumeroPagoDS.Fields.numero.toString());
		setShowPickerIcon(true);
		setPickListWidth(300);
		setWidth(200);
		setOnClickClear(true);
	}
}
