/*
 * Lazily created singleton that builds a centred 650 by 380 modal window whose OK button reads
 * "Seleccionar", for choosing companies.
 */
package net.oblabex.radicacionvirtualcuentas.client;

import com.smartgwt.client.types.Alignment;

import net.oblabex.client.util.winModal.WinModal;

public class WinModalRVC {

	private static WinModalRVC instance = null;
	
	public static WinModalRVC getInstance(){
		if(instance == null )
			instance = new WinModalRVC();
		return instance;
	}
	
	private WinModalRVC(){}
	
	/**
	 * Returns a new window on every call.
	 */
	public WinModal modalSeleccionCompañias(){
		WinModal winModal = new WinModal();
		winModal.setWidth(650);
		winModal.setHeight(380);
		winModal.setAlign(Alignment.CENTER);
		winModal.setTituloBotonOK("Seleccionar");
		return winModal;
	}
	
}
