/*
 * Handles a response that gives the suspension days for the payment period. It shows any message
 * from the response, stores num_dias on the owner and counts the period days minus the suspended
 * ones. It then prorates valor_mensualizado into the shared static valor_mens_2. When fewer than
 * 30 days remain, it fetches the active, approved payment records and lets Closure1x3x1 choose the
 * final value.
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

class DetalleFormatoPagoContratistaTRClosure1x3 implements DSCallback {
	final DetalleFormatoPagoContratistaTRClosure parent;

	DetalleFormatoPagoContratistaTRClosure1x3(DetalleFormatoPagoContratistaTRClosure parent) {
		this.parent = parent;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		WinModalError.mostrarMensaje(response, rawData, request);
		if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
			// fetchRequest is set to 1 on both failure and success.
			DetalleFormatoPagoContratistaTR.fetchRequest = 1;
		} else {
			Record[] datos = response.getData();
			// Only the first record is read, so an empty result throws
			// ArrayIndexOutOfBoundsException.
			int dias = datos[0].getAttributeAsInt("num_dias");
			this.parent.owner.dias_susp = dias;
			int dia_ini = Integer.parseInt(DateToolSH.getDay(this.parent.owner.fecha_ini_pago));
			int dia_fin = Integer.parseInt(DateToolSH.getDay(this.parent.owner.fecha_fin_pago));
			int mes = Integer.parseInt(DateToolSH.getMonth(this.parent.owner.fecha_ini_pago));
			int year = Integer.parseInt(DateToolSH.getYear(this.parent.owner.fecha_ini_pago));
			DetalleFormatoPagoContratistaTR.valor_mens_2 = 0.0D;
			double valor_mensual_sus = Double.parseDouble(this.parent.owner.getRecordItem().getAttributeAsString("valor_mensualizado"));
			int dias_val_sus = this.parent.owner.cantidad_dias(dia_ini, dia_fin, mes, year, this.parent.owner.numero_pago) - this.parent.owner.dias_susp;
			// Example: 3,000,000 with 30 counted days and 6 suspended gives 24 days, so 3,000,000
			// / 30 * 24 = 2,400,000.
			valor_mensual_sus = Math.round(valor_mensual_sus / 30.0D * dias_val_sus);
			DetalleFormatoPagoContratistaTR.valor_mens_2 = valor_mensual_sus;
			DetalleFormatoPagoContratistaTR.console("Dias a pagar " + dias_val_sus);
			DetalleFormatoPagoContratistaTR.console("Valor mensual suspencion " + DetalleFormatoPagoContratistaTR.valor_mens_2);
			DetalleFormatoPagoContratistaTR.fetchRequest = 1;
			// At 30 or more days, nothing is fetched, and the form field is not set here.
			if (dias_val_sus < 30) {
				Criteria crit = new Criteria();
				crit.setAttribute("id_contrato", DetalleFormatoPagoContratistaTR.id_contrato);
				crit.setAttribute("id_contratista", DetalleFormatoPagoContratistaTR.id_contratista);
				crit.addCriteria("estado", "1");
				crit.addCriteria("aprobado", "1");
				// The leading '-' sorts by id_numero_pago in descending order, so the first record
				// returned has the highest payment number.
				crit.addCriteria("_sortBy", "-id_numero_pago");
				FormatoPagoContratistaValMenDS.getInstance().fetchData(crit, new DetalleFormatoPagoContratistaTRClosure1x3x1(this));
			}
		}

	}
}
