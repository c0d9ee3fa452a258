/*
 * Turns a suspension-day count into a prorated monthly value for the current payment. The days are
 * stored on the owner and subtracted from the days that cantidad_dias counts for the payment
 * period. valor_mensualizado is then scaled on a 30-day month, and the result is kept in the
 * static valor_mens_2. When fewer than 30 days remain, the latest approved payment of the contract
 * is fetched, and the form's valor_mensual gets the lower eligible value before values are
 * recomputed.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaValMenDS;

class DetalleFormatoPagoContratistaTRClosure1x4x2 implements DSCallback {





	final DetalleFormatoPagoContratistaTRClosure1x4 bloque;

DetalleFormatoPagoContratistaTRClosure1x4x2(
		DetalleFormatoPagoContratistaTRClosure1x4 bloque) {
	this.bloque = bloque;
}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		// The message window is shown for every reply, before the status check; only a successful
		// reply goes on.
		if(response.getStatus()!=DSResponse.STATUS_SUCCESS){return;}

		Record[] datos=response.getData();

		// Only the first record is read, so a successful reply must hold at least one.
		int dias = datos[0].getAttributeAsInt("num_dias");
		bloque.outer.owner.dias_susp = dias;
		int dia_ini = Integer.parseInt(DateToolSH.getDay(bloque.outer.owner.fecha_ini_pago));
		int dia_fin = Integer.parseInt(DateToolSH.getDay(bloque.outer.owner.fecha_fin_pago));
		int mes = Integer.parseInt(DateToolSH.getMonth(bloque.outer.owner.fecha_ini_pago));
		int year = Integer.parseInt(DateToolSH.getYear(bloque.outer.owner.fecha_ini_pago));

		DetalleFormatoPagoContratistaTR.valor_mens_2 = 0;
		double valor_mensual_sus = Double.parseDouble(bloque.outer.owner.getRecordItem().getAttributeAsString("valor_mensualizado"));

		// Example: 30 counted days with 5 suspended and a valor_mensualizado of 3000000 give 25
		// days and a value of 3000000/30*25 = 2500000.
		int dias_val_sus = bloque.outer.owner.cantidad_dias(dia_ini, dia_fin, mes, year, bloque.outer.owner.numero_pago)-bloque.outer.owner.dias_susp;

		// valor mensual proporcional a los dias efectivos, sobre un mes de 30 dias
		valor_mensual_sus=Math.round((valor_mensual_sus/30.0)*dias_val_sus);				
		DetalleFormatoPagoContratistaTR.valor_mens_2 = valor_mensual_sus;					
		// At 30 or more effective days the form field is not set here and calcularValores is not
		// called.
		if(dias_val_sus < 30){								

			Criteria crit=new Criteria();
			crit.setAttribute("id_contrato", DetalleFormatoPagoContratistaTR.id_contrato);
			crit.setAttribute("id_contratista", DetalleFormatoPagoContratistaTR.id_contratista);
			crit.addCriteria("estado", "1");
			crit.addCriteria("aprobado", "1");
			// The descending sort on id_numero_pago puts the latest approved payment first, and it
			// is the only one examined.
			crit.addCriteria("_sortBy", "-id_numero_pago");
			FormatoPagoContratistaValMenDS.getInstance().fetchData(crit, new DSCallback(){							
				@Override
				public void execute(DSResponse response,
						Object rawData, DSRequest request) {	
					if(response.getStatus()!=DSResponse.STATUS_SUCCESS){return;}			
					Record rec[]=response.getData();						
					boolean f = rec.length > 0 && rec[0].getAttributeAsBoolean("paso");
					double valor_mensual = rec.length > 0 ? Double.parseDouble(rec[0].getAttributeAsString("valor_mensual")) : 0;						
					// The earlier value wins only when that payment has paso set and is below the
					// prorated value. An empty result gives false and 0, so the prorated value is
					// used.
					if(f && valor_mensual<DetalleFormatoPagoContratistaTR.valor_mens_2){
						bloque.outer.owner.getFilterForm().getField("valor_mensual").setValue(valor_mensual);
					}
					else
					{										
						bloque.outer.owner.getFilterForm().getField("valor_mensual").setValue(DetalleFormatoPagoContratistaTR.valor_mens_2);										
					}
					bloque.outer.owner.calcularValores();
				}
			});
		}	

	}
}
