/*
 * Handles the lookup result for the typed contract number. On success, a match means the number is
 * already taken, so it warns and clears the field. No match starts a second fetch for the
 * contractor's active contracts, which ContratoActivoCallback answers. In both cases the number's
 * first three characters then set the resource type and switch the form between ANM and SGR items.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.data.Criteria;
import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;
import com.smartgwt.client.data.Record;
import com.smartgwt.client.util.SC;

class ContratoDSClosure1x1 implements DSCallback{
	final ContratoDSClosure formatter;
	ContratoDSClosure1x1(ContratoDSClosure o){formatter=o;}
	@Override
	public void execute(DSResponse response, Object rawData,
			DSRequest request) {
		if(response.getStatus() == DSResponse.STATUS_SUCCESS){                    
			Record[] datos = response.getData();
			if(datos.length>0){					
				SC.say("No se puede asignar el No contrato: "+ formatter.ds.num_contrato.getValueAsString() +", ya se encuentra registrado.");
				formatter.ds.num_contrato.clearValue();
			}else{
				// Selects this contractor's contracts with estado 1. The answer arrives through
				// its own callback, so the prefix handling below does not wait for it.
				Criteria cri = new Criteria();
				cri.addCriteria("id_contratista", formatter.ds.id_contratista.getValueAsString());
				cri.addCriteria("estado", "1");
				ContratoDS.getInstance().fetchData(cri, new ContratoActivoCallback(this));
			}
			// El prefijo del numero de contrato indica el tipo de recurso
			String num_contrato = formatter.ds.num_contrato.getValueAsString();
			// The number is read after any clearValue above. A null value, or one shorter than
			// three characters, gives a null prefix. For example, SGR-0452 gives SGR and AB gives
			// null.
			String tipo_contrato = num_contrato != null && num_contrato.length() >= 3 ? num_contrato.substring(0, 3) : null;

			// The match is case-sensitive, so a number starting with anm falls to the last branch.
			if("ANM".equals(tipo_contrato)){
				// 0 and 1 are the same codes that ContratistaDS maps to ANM and SGR.
				formatter.ds.tipo_recurso.setValue("0");
				formatter.ds.rp_anm.show();
				formatter.ds.rp_sgr.hide();
				formatter.ds.valor_anm.show();
				formatter.ds.valor_sgr.hide();
				formatter.ds.cdp_anm.show();
				formatter.ds.cdp_sgr.hide();
				formatter.ds.fecha_cdp_anm.show();
				formatter.ds.fecha_cdp_sgr.hide();
				formatter.ds.fecha_rp.show();
				formatter.ds.fecha_rp_sgr.hide();
				
				// The required flags follow visibility, so only the shown set is demanded.
				formatter.ds.fecha_rp.setRequired(true);
				formatter.ds.fecha_rp_sgr.setRequired(false);
				formatter.ds.rp_anm.setRequired(true);
				formatter.ds.rp_sgr.setRequired(false);
				formatter.ds.valor_anm.setRequired(true);
				formatter.ds.valor_sgr.setRequired(false);
				formatter.ds.cdp_anm.setRequired(true);
				formatter.ds.cdp_sgr.setRequired(false);
				formatter.ds.fecha_cdp_anm.setRequired(true);
				formatter.ds.fecha_cdp_sgr.setRequired(false);

			}else if("SGR".equals(tipo_contrato)){
				formatter.ds.tipo_recurso.setValue("1");
				formatter.ds.rp_anm.hide();
				formatter.ds.rp_sgr.show();
				formatter.ds.valor_anm.hide();
				formatter.ds.valor_sgr.show();
				formatter.ds.cdp_anm.hide();
				formatter.ds.cdp_sgr.show();
				formatter.ds.fecha_cdp_anm.hide();
				formatter.ds.fecha_cdp_sgr.show();
				formatter.ds.fecha_rp.hide();
				formatter.ds.fecha_rp_sgr.show();
				
				formatter.ds.fecha_rp.setRequired(false);
				formatter.ds.fecha_rp_sgr.setRequired(true);
				formatter.ds.rp_anm.setRequired(false);
				formatter.ds.rp_sgr.setRequired(true);
				formatter.ds.valor_anm.setRequired(false);
				formatter.ds.valor_sgr.setRequired(true);
				formatter.ds.cdp_anm.setRequired(false);
				formatter.ds.cdp_sgr.setRequired(true);
				formatter.ds.fecha_cdp_anm.setRequired(false);
				formatter.ds.fecha_cdp_sgr.setRequired(true);
			}else{
				// With no recognized prefix, only the resource type is cleared; the items keep
				// their current visibility and required flags.
				formatter.ds.tipo_recurso.clearValue();
			}
		}
	}
}
