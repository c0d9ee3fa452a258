/*
 * Click handler that clears the given CcMaeTer's value, but only when it currently holds a value
 * and its isOnClickClear() returns true.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.cc;

import com.smartgwt.client.widgets.form.fields.events.ClickEvent;
import com.smartgwt.client.widgets.form.fields.events.ClickHandler;

class CcMaeTerClosure implements ClickHandler {
	
	final CcMaeTer owner;

	CcMaeTerClosure(CcMaeTer ter) {
		owner = ter;
	}

	@Override
	public void onClick(ClickEvent event) {
		if (owner.getValue() != null && owner.isOnClickClear()){
			owner.clearValue();
		}
	}
}
