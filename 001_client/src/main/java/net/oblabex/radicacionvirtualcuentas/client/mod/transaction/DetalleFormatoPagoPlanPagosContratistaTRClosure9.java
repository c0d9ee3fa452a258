package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaValMenDS;

/**
 * Callback for the suspended days lookup. It prorates the monthly value for the payment period
 * and, when the period is under 30 days, weighs it against the last approved payment.
 */
class DetalleFormatoPagoPlanPagosContratistaTRClosure9 implements DSCallback {
	final	DetalleFormatoPagoPlanPagosContratistaTR	detalle;
	final	Record	datosAux[];
	final	int monthsToAdd;
	DetalleFormatoPagoPlanPagosContratistaTRClosure9(DetalleFormatoPagoPlanPagosContratistaTR	detalleFormatoPagoPlanPagosContratistaTR, Record[]	d, int m) {
		this.detalle=detalleFormatoPagoPlanPagosContratistaTR;
		this.datosAux=d;
		this.monthsToAdd=m;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		if(response.getStatus() != DSResponse.STATUS_SUCCESS)
			return;
		
		//Buscar el valor de los dias suspendidos registrados
		Record[] datos = response.getData();
		// Only the first row is read.
		int dias = datos[0].getAttributeAsInt("num_dias");
		detalle.dias_susp = dias;
		
		//Calcular el valor a pagar en el mes segun el mensualizado y el numero de dias que tiene contratado
		int dia_ini = Integer.parseInt(DateToolSH.getDay(detalle.fecha_ini_pago));
		int dia_fin = Integer.parseInt(DateToolSH.getDay(detalle.fecha_fin_pago));
		int mes = Integer.parseInt(DateToolSH.getMonth(detalle.fecha_ini_pago));
		int year = Integer.parseInt(DateToolSH.getYear(detalle.fecha_ini_pago));
		
		//Iniciar variable
		detalle.valor_mens = 0;
		
		double valor_mensual_sus = Double.parseDouble(detalle.getRecordItem().getAttributeAsString("valor_mensualizado"));
		//Definir el numero de dias de cobro
		int dias_val_sus = detalle.cantidad_dias(dia_ini, dia_fin, mes, year, detalle.numero_pago) - detalle.dias_susp;
		//Calcular valor
		valor_mensual_sus = Math.round(valor_mensual_sus/30*(dias_val_sus));
		//Enviar al otro callback
		detalle.valor_mens =   valor_mensual_sus;
		// At 30 days or more, only detalle.valor_mens is set here and the form field is left
		// untouched.
		if(dias_val_sus < 30){//si el numero de dias contratado es menor a 30 se toma el pago que se hizo el mes anterior
			//Buscar el valor pagado el mes anterior
			Criteria crit = new Criteria();
			crit.setAttribute("id_contrato",  detalle.id_contrato);
			crit.setAttribute("id_contratista", detalle.id_contratista);
			crit.addCriteria("estado","1");
			crit.addCriteria("aprobado","1");
			// Sorting descending on id_numero_pago puts the latest active, approved payment in
			// rec[0].
			crit.addCriteria("_sortBy", "-id_numero_pago");
			FormatoPagoContratistaValMenDS.getInstance().fetchData(crit, new DSCallback() {
				
				public void execute(DSResponse response, Object rawData, DSRequest request) {
					// If this fetch fails, nothing is set and no recalculation happens.
					if(response.getStatus() != DSResponse.STATUS_SUCCESS)
						return;
					
					Record[] rec = response.getData();
					// With no earlier payment, f is false and the prorated value is used.
					boolean f = rec.length > 0 && rec[0].getAttributeAsBoolean("paso");
					double valor_mensual = rec.length > 0 ? Double.parseDouble(rec[0].getAttributeAsString("valor_mensual")) : 0;
					
					// The prorated value is capped at the previous payment only when that payment
					// has paso set.
					if(f && detalle.valor_mens > valor_mensual){
						detalle.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
					}else{
						detalle.getFilterForm().getField("valor_mensual").setValue(detalle.valor_mens);
						// A zero value regenerates the format with monthsToAdd advanced by one.
						if(detalle.valor_mens == 0)
							detalle.genFormatoPagoDos(datosAux,monthsToAdd+1);
					}
					detalle.calcularValores();
				}							
			});//Fecth Valor mensualizado
		}		
		
	}
}
