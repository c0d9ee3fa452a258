/*
 * Reacts to edits of the cdp item by passing that item's current text to the rp item as a cdp
 * attribute filter.
 */
package net.oblabex.radicacionvirtualcuentas.client.ds.parametricas;

import com.smartgwt.client.widgets.form.fields.events.ChangedEvent;
import com.smartgwt.client.widgets.form.fields.events.ChangedHandler;

class RpsContratoDSClosure2 implements ChangedHandler{
	
	/**
	 * The data source whose form items are read again on each change.
	 */
	final RpsContratoDS ds;
	
	RpsContratoDSClosure2(RpsContratoDS ds) {
		this.ds=ds;
	}	
	
	
	@Override
	public void onChanged(ChangedEvent event) {
		RpsContratoDS.getCcrps(ds).addAttributeFilter("cdp", RpsContratoDS.getCccdps(ds).getValueAsString());		
	}

}
