package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

import net.oblabex.client.util.transactions.ConstanteItem;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.FormatoPagoContratistaValorDS;
import net.oblabex.radicacionvirtualcuentas.client.ds.transaction.RvcPlanPagosContDS;

// Clase faltante del modulo, escrita desde su llamador (CabeceraFormatoPagoContratistaTR.eventoBoton1,
// "Registrar Formato"): segun el campo paso de FormatoPagoContratistaValorDS abre la pantalla de detalle
// del formato de pago; si el contrato tiene plan de pagos (RvcPlanPagosContDS) abre la de plan de pagos.
class CabeceraFormatoPagoContratistaTRClosure3 implements DSCallback {
	final CabeceraFormatoPagoContratistaTR owner;
	final Criteria criteria;

	CabeceraFormatoPagoContratistaTRClosure3(CabeceraFormatoPagoContratistaTR owner, Criteria criteria) {
		this.owner = owner;
		this.criteria = criteria;
	}

	public void execute(DSResponse response, Object rawData, DSRequest request) {
		// On a failed fetch no screen opens and no message is shown here.
		if (response.getStatus() == DSResponse.STATUS_SUCCESS) {
			Record[] datos = response.getData();
			// Only an explicit false in paso on the first row blocks registration. No rows, null
			// or true let it continue.
			if (datos != null && datos.length > 0
					&& Boolean.FALSE.equals(datos[0].getAttributeAsBoolean(FormatoPagoContratistaValorDS.Fields.paso.toString()))) {
				SC.say("No es posible registrar un nuevo formato de pago para este contrato.");
				return;
			}
			Criteria cri = new Criteria();
			// The plan-of-payments lookup uses only id_contrato from the original criteria.
			cri.addCriteria("id_contrato", criteria.getAttributeAsString("id_contrato"));
			RvcPlanPagosContDS.getInstance().fetchData(cri, new DSCallback() {
				public void execute(DSResponse dsResponse, Object data, DSRequest dsRequest) {
					// The record item and INICIALIZAR are set before either child opens, whatever
					// the lookup returned.
					owner.setRecordItem(owner.record);
					owner.setAccionItem(ConstanteItem.INICIALIZAR);
					// A failed lookup or a contract with no plan rows falls back to the plain
					// detail screen. On success, getData() is read without a null check.
					if (dsResponse.getStatus() == DSResponse.STATUS_SUCCESS && dsResponse.getData().length > 0) {
						owner.invocarHijo(owner.detalle_plan_pagos);
					} else {
						owner.invocarHijo(owner.detalle);
					}
				}
			});
		}
	}
}
