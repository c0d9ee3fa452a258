/*
 * Handles the reply to a fetch of payment-format records and prepares them for the payment
 * calculation on the DetalleFormatoPagoContratistaTR screen. When records come back, it finds the
 * lowest gap in the id_numero_pago sequence. It copies the record just before that gap into slot
 * 0, then generates the format and recalculates the values. When no records come back, it
 * refetches that contract's records, highest payment number first, and hands them to
 * DetalleFormatoPagoContratistaTRClosure2x1.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaDS;

class DetalleFormatoPagoContratistaTRClosure2 implements DSCallback{
	
	/**
	 * A value of 1 makes the empty-result refetch require radicado=1; any other value makes it
	 * require aprobado=1.
	 */
	final int aplica_emp;
	final DetalleFormatoPagoContratistaTR detalle;

	DetalleFormatoPagoContratistaTRClosure2(DetalleFormatoPagoContratistaTR detalle, int aplica_emp) {
		this.detalle = detalle;
		this.aplica_emp = aplica_emp;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// Any non-success status is ignored, so nothing is generated and no refetch is made.
		if(response.getStatus()==DSResponse.STATUS_SUCCESS){
			Record[] datos = response.getData();
			if(datos.length>0) {
				// The records must arrive sorted by id_numero_pago in descending order, so the
				// last record holds the lowest number and the first holds the highest.
				int minNumero = datos[datos.length-1].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString());
				int maxNumero = datos[0].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString());
				
				// Starting at the highest number means the value stays there when there is no gap;
				// for example, numbers 5,4,2,1 give min 1, max 5 and a gap at 3.
				int minNumeroFaltante = maxNumero;
				
				for (int i = minNumero; i <= maxNumero; i++) {
					boolean isNumeroFaltante = true;
					for (int j = 0; j < datos.length; j++) {
						if(datos[j].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString())==i){
							isNumeroFaltante = false; 
						}
					}
				
					if(isNumeroFaltante && i < minNumeroFaltante) {
						minNumeroFaltante = i;
					}
						
				}
				
				int indiceFaltante =0;
					
				// With 5,4,2,1 the record numbered 2, at index 2, is copied over index 0, which
				// gives 2,4,2,1; the record that held 5 is no longer in the array.
				if(minNumeroFaltante < maxNumero) {
					
					for (int i = 0; i < datos.length; i++) {
						
						if((datos[i].getAttributeAsInt(FormatoPagoContratistaDS.Fields.id_numero_pago.toString())+1)==minNumeroFaltante) {
							indiceFaltante = i;
						}
					}
					
					//hay un faltante, lo pongo en el indice 0 para que le de el calculo
					
					datos[0] = datos[indiceFaltante]; 
			
				}
			
				detalle.genFormatoPagoUno(datos,DetalleFormatoPagoContratistaTR.ciclo_x_valor_cero);
				DetalleFormatoPagoContratistaTR.console("genFormatoPagoUno");DetalleFormatoPagoContratistaTR.console(datos);
				detalle.calcularValores();		
			} else {
				// For an empty result, it refetches by the current item's contract number with
				// estado 1 and sorts by the highest payment number first.
				Criteria cri = new Criteria();
				cri.addCriteria("num_contrato", detalle.getRecordItem().getAttributeAsString("num_contrato"));
				detalle.getRecordItem().getAttributeAsString("id_contratista");
				cri.addCriteria("estado", "1");
				if(aplica_emp==1) {
					cri.addCriteria("radicado", "1");
				} else {
					cri.addCriteria("aprobado", "1");
				}
				
				cri.addCriteria("_sortBy", "-id_numero_pago");
				FormatoPagoContratistaDS.getInstance().fetchData(cri, new DetalleFormatoPagoContratistaTRClosure2x1(this));
			}
		}
	}


}
