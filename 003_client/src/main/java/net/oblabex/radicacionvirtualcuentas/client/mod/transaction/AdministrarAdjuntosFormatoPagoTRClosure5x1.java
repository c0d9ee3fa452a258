/*
 * Data source callback that reports a failed response through WinModalError and, on success,
 * reruns eventoFiltrarTransaction on the object reached through outer.outer.
 */
package net.oblabex.radicacionvirtualcuentas.client.mod.transaction;

import com.smartgwt.client.data.DSCallback;
import com.smartgwt.client.data.DSRequest;
import com.smartgwt.client.data.DSResponse;

import net.oblabex.client.util.winModal.WinModalError;

class AdministrarAdjuntosFormatoPagoTRClosure5x1
  implements DSCallback
{
	final AdministrarAdjuntosFormatoPagoTR$5 outer;

	AdministrarAdjuntosFormatoPagoTRClosure5x1(AdministrarAdjuntosFormatoPagoTR$5 paramOuter) {
		this.outer = paramOuter;
	}
		      
  public void execute(DSResponse paramDSResponse, Object paramObject, DSRequest paramDSRequest)
  {
    // Any status other than zero, which is SmartGWT's success code, ends here, so the filter is
    // not rerun after a failed request.
    if (paramDSResponse.getStatus() != 0)
    {
      WinModalError.mostrarMensaje(paramDSResponse, paramObject, paramDSRequest);
      return;
	}
    
    outer.outer.eventoFiltrarTransaction();
  }
}
