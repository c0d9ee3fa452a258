package net.oblabex.radicacionvirtualcuentas.client.ds.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModal;
import net.oblabex.client.util.winModal.WinModalAcciones;
import net.oblabex.client.util.winModal.WinModalError;

/*Esta clase contiene el callback que recibe la respuesta de la BD para abrir la WinModal*/
class FormatoPagoContratistaEditDSClosure7x1 implements DSCallback { 
	
	final FormatoPagoContratistaEditDSClosure7 outer;
	
	FormatoPagoContratistaEditDSClosure7x1(FormatoPagoContratistaEditDSClosure7 outer) {
		this.outer = outer;
	}
	

	public void execute(DSResponse response, Object rawData, DSRequest request) {
        // A failed response shows the error and opens no modal; the picker opens only on success.
        if (response.getStatus() != DSResponse.STATUS_SUCCESS) {
            WinModalError.mostrarMensaje(response, rawData, request);
        } else {
            final WinModal win = new WinModal();
            // The actions object gets this callback and the window, so it can reach the form and
            // close the window itself.
            WinModalAcciones acc = new FormatoPagoContratistaEditDS$7$1$1(this, win);
            win.setWinModalAcciones(acc);
            
            win.setWidth(850);         //Ancho del WinModal
            win.setHeight(350);        //Alto del WinModal
            win.setEspacioTop( "5%" ); //Modifica la altura, importante para cuerpos muy grandes
            win.setEspacioBottom( "5%" ); //Modifica la altura, importante para cuerpos muy grandes
            win.iniciarWinModal();

            win.setVerBotones(true);
            win.verBotonCerrar(true);
        }
    }

}
