package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

class RpsContratoDSClosure2 implements ChangedHandler{
	
	final RpsContratoDS ds;
	
	RpsContratoDSClosure2(RpsContratoDS ds) {
		this.ds=ds;
	}	
	
	
	@Override
	public void onChanged(ChangedEvent event) {
		RpsContratoDS.access$100(ds).addAttributeFilter("cdp", RpsContratoDS.access$000(ds).getValueAsString());		
	}

}
