package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;

import net.oblabex.client.util.tools.DateToolSH;
import net.oblabex.client.util.winModal.WinModalError;
import net.oblabex.radicacionvirtualcuentas.client.ds.query.ListaComisionesFormPagoDS;

class DetalleFormatoPagoContratistaTRClosure1x4x3 implements DSCallback {





	final DetalleFormatoPagoContratistaTR$1$4 bloque;

DetalleFormatoPagoContratistaTRClosure1x4x3(
		DetalleFormatoPagoContratistaTR$1$4 bloque) {
	this.bloque = bloque;
}

	@Override
	public void execute(DSResponse response, Object rawData, DSRequest request) {
		if (response.getStatus() != 0) {
			WinModalError.mostrarMensaje(response, rawData, request);
			bloque.contenedor.transaccion.eventoVolverTransaction();
		}else{

			Criteria criteria=new Criteria();
			criteria.setAttribute("nitocc", bloque.contenedor.transaccion.getRecordItem().getAttributeAsString("num_doc"));
			criteria.setAttribute("fecha_ini", DateToolSH.formatDate(bloque.contenedor.transaccion.fecha_ini));
			criteria.setAttribute("fecha_fin", DateToolSH.formatDate(bloque.contenedor.transaccion.fecha_fin_pago));
			criteria.setAttribute("id_contrato", bloque.contenedor.transaccion.getRecordItem().getAttributeAsString("id_contrato"));
			criteria.setAttribute("id_contratista", bloque.contenedor.transaccion.getRecordItem().getAttributeAsString("id_contratista"));
			criteria.setAttribute("ultimo_pago", bloque.contenedor.transaccion.ultimo_pago);

			ListaComisionesFormPagoDS.getInstance().fetchData(criteria,
					new DSCallback() {

						@Override
						public void execute(DSResponse response, Object rawData,
								DSRequest request) {
							if(response.getStatus()!=0){
								WinModalError.mostrarMensaje(response, rawData, request);
							}else{						
								double valor=0;
								String texto="";
								boolean tag=false;
								String texto1="@",texto2=";";
								if(bloque.contenedor.transaccion.getFilterForm().getField("valor_mensual").getValue()==null){bloque.contenedor.transaccion.getFilterForm().getField("valor_mensual").setValue(0);}	
								for(Record item:response.getData()){
									if(tag==true)texto+=texto1;else tag=true;
									valor+=Double.parseDouble(item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString()));
									texto+=item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.sgr.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_rp_comis.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.id_vigencia.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.vigencia.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.resolucion.toString())+texto2+
											item.getAttributeAsString(ListaComisionesFormPagoDS.Fields.valor.toString());
								}
								valor = Math.round(valor);
								bloque.contenedor.transaccion.getFilterForm().getField("valor_comisiones").setValue(valor);
								bloque.contenedor.transaccion.getFilterForm().getField("comision_form_pago").setValue(texto);

								bloque.contenedor.transaccion.getFilterForm().getField("valor_ing_comisiones").clearValue();
								bloque.contenedor.transaccion.getFilterForm().getField("iva_comisiones").clearValue();
								if(bloque.contenedor.transaccion.getFilterForm().getField("valor_comisiones").getValue()!=null){bloque.contenedor.transaccion.getFilterForm().getField("valor_ing_comisiones").setValue(bloque.contenedor.transaccion.getFilterForm().getField("valor_comisiones").getValue());}

								bloque.contenedor.transaccion.calcularValores();
							}
						}
					});
			bloque.contenedor.transaccion.calcularValores();
		}
	}
}
